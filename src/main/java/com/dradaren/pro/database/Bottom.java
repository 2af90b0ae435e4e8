/*
 * Plain holder of a spot id, a bottom id and a bottom text; only the spot id can be set, through
 * the constructor, and `toString` is the only reader.
 */
package com.dradaren.pro.database;

public class Bottom {
    private int spot_id;
    private int bottom_id;
    private String bottom;

    public Bottom(int spot_id){
        this.spot_id = spot_id;
    }

    @Override
    public String toString(){
        return "Bottom{" +
                "spot_id=" + spot_id +
                ", bottom_id=" + bottom_id +
                ", bottom='" + bottom + '\'' +
                '}';
    }
}
