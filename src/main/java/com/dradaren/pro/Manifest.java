/*
 * Holds two permission names as string constants for code to refer to.
 */
package com.dradaren.pro;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
        public static final String MAPS_RECEIVE = "com.dradaren.pro.permission.MAPS_RECEIVE";
    }
}
