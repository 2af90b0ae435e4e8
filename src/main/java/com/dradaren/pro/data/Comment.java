/*
 * Serializable type with no fields, so an instance carries nothing but its type.
 */
package com.dradaren.pro.data;

import java.io.Serializable;

public class Comment implements Serializable {
    private static final long serialVersionUID = -1491425845769417827L;
}
