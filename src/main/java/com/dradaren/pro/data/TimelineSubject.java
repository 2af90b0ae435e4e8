/*
 * Serializable type that defines only its fixed serialization version id and no data.
 */
package com.dradaren.pro.data;

import java.io.Serializable;

public class TimelineSubject implements Serializable {
    private static final long serialVersionUID = 1355234987835391972L;
}
