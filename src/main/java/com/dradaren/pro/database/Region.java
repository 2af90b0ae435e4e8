/*
 * Room row for a region, keyed by a fixed id that Room does not generate, with a name, a timezone
 * string and an int country column; toString prints all four.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Region {
    @PrimaryKey
    public int id;
    public String name;
    public String timezone;
    public int country;

    public Region() {
    }

    @Override
    public String toString() {
        return "Region{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", timezone='" + timezone + '\'' +
                ", country=" + country +
                '}';
    }
}
