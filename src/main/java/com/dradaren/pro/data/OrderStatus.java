/*
 * Serializable type with no fields of its own, only a fixed version id.
 */
package com.dradaren.pro.data;

import java.io.Serializable;

public class OrderStatus implements Serializable {
    private static final long serialVersionUID = 2369973292656665331L;
}
