/*
 * Plain holder, not a Room entity, for a hazard id set at construction; spot_id and hazard stay at
 * their defaults and surface only in toString.
 */
package com.dradaren.pro.database;

public class Hazard {

    private int spot_id;
    private int hazard_id;
    private String hazard;

    public Hazard(int hazard_id) {
        this.hazard_id = hazard_id;
    }

    @Override
    public String toString() {
        return "Hazard{" +
                "spot_id=" + spot_id +
                ", hazard_id=" + hazard_id +
                ", hazard='" + hazard + '\'' +
                '}';
    }
}
