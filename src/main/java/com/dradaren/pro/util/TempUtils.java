/*
 * Stateless float conversions between metres and feet, Celsius and Fahrenheit, and among m/s,
 * km/h, mph and knots, each one expression over a fixed factor.
 */
package com.dradaren.pro.util;

/**
 * Unit conversions for wave heights, wind speeds and temperatures.
 */
public class TempUtils {

    private static final float FEET_PER_METER = 3.28084f;
    private static final float MPS_PER_KNOT = 0.5144444f;
    private static final float KMH_PER_KNOT = 1.852f;

    public static float m2ft(float meters) {
        return meters * FEET_PER_METER;
    }

    public static float ft2m(float feet) {
        return feet / FEET_PER_METER;
    }

    /**
     * Scales before adding the offset: 20 °C gives 20 * 9 / 5 + 32 = 68.
     */
    public static float celsiusToFarenheit(float celsius) {
        return celsius * 9f / 5f + 32f;
    }

    public static float mps2Kmh(float mps) {
        return mps * 3.6f;
    }

    public static float mps2mph(float mps) {
        return mps * 2.2369363f;
    }

    public static float kmhToknots(float kmh) {
        return kmh / KMH_PER_KNOT;
    }

    public static float knots2mps(float knots) {
        return knots * MPS_PER_KNOT;
    }
}
