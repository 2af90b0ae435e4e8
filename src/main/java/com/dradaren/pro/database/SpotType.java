/*
 * Holds a spot type's id and name together with a spot id, printable through toString.
 */
package com.dradaren.pro.database;

public class SpotType {


    private int spot_type_id;
    private int spot_id;
    private String spot_type ;

    /**
     * spot_id is not set here, so it keeps the int default 0.
     */
    public SpotType(int spot_type_id, String spot_type){
        this.spot_type_id = spot_type_id;
        this.spot_type = spot_type;
    }

    @Override
    public String toString() {
        return "SpotType{" +
                "spot_type_id=" + spot_type_id +
                ", spot_id=" + spot_id +
                ", spot_type='" + spot_type + '\'' +
                '}';
    }
}
