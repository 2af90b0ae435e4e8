/*
 * Room table of named subregions keyed by id, each carrying a numeric region value, with all three
 * fields printed by toString.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Subregion {

    @PrimaryKey
    public int id;

    public String name;
    public int region;

    @Override
    public String toString() {
        return "Subregion{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", region=" + region +
                '}';
    }

}
