/*
 * Serializable type with no data fields, just a fixed serialization version id.
 */
package com.dradaren.pro.data;

import java.io.Serializable;

public class TimelineBody implements Serializable {
    private static final long serialVersionUID = 2104041254964644907L;
}
