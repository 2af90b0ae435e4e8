/*
 * Holds three integer readings (surf hours, step count and a UV value) set in the constructor and
 * read through getters. With no setters they cannot change after construction, and toString prints
 * all three.
 */
package com.dradaren.pro.clean.contract;

public class GlassyZoneValues {
    private int surf_hours;
    private int num_steps;
    private int uv_value;

    public GlassyZoneValues(int surf_hours, int num_steps, int uv_value) {
        this.surf_hours = surf_hours;
        this.num_steps = num_steps;
        this.uv_value = uv_value;
    }

    public int getSurf_hours() {
        return surf_hours;
    }

    public int getNum_steps() {
        return num_steps;
    }

    public int getUv_value() {
        return uv_value;
    }

    @Override
    public String toString() {
        return "GlassyZoneValues{" +
                "surf_hours=" + surf_hours +
                ", num_steps=" + num_steps +
                ", uv_value=" + uv_value +
                '}';
    }
}
