/*
 * Serializable type that carries no data beyond its fixed serialization version id.
 */
package com.dradaren.pro.data;

import java.io.Serializable;

public class Like implements Serializable {
    private static final long serialVersionUID = 337714544335253380L;
}
