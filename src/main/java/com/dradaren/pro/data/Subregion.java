/*
 * Serializable type holding nothing except its fixed serialization version id.
 */
package com.dradaren.pro.data;

import java.io.Serializable;

public class Subregion implements Serializable {
    private static final long serialVersionUID = 3318769719428926855L;
}
