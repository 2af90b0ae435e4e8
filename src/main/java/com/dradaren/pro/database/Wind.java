/*
 * Plain holder of a wind id, spot id and wind text; the constructor sets only wind_id, and
 * toString prints all three.
 */
package com.dradaren.pro.database;

public class Wind {

    private int spot_id;
    private int wind_id;
    private String wind;

    public Wind(int wind_id) {
        this.wind_id = wind_id;
    }

    @Override
    public String toString() {
        return "Wind{" +
                "spot_id=" + spot_id +
                ", wind_id=" + wind_id +
                ", wind='" + wind + '\'' +
                '}';
    }
}
