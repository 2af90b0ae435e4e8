/*
 * Plain holder of a swell id, spot id and swell text; the constructor sets only swell_id, and all
 * three appear only in toString.
 */
package com.dradaren.pro.database;

public class Swell {

    private int spot_id;
    private int swell_id;
    private String swell;

    public Swell(int swell_id) {
        this.swell_id = swell_id;
    }

    @Override
    public String toString() {
        return "Swell{" +
                "spot_id=" + spot_id +
                ", swell_id=" + swell_id +
                ", swell='" + swell + '\'' +
                '}';
    }
}
