/*
 * Plain holder for a circuit that pairs an id and a type string with an ordered list of GPS
 * points, and prints all three in toString.
 */
package com.dradaren.pro.database;

import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Circuit
{
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String type;

    public List<GPSPoint> coordinates = new ArrayList<>();

    @Override
    public String toString()
    {
        return "Circuit{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", coordinates=" + coordinates +
                '}';
    }
}
