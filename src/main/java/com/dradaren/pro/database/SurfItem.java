/*
 * Room entity for a timed surf segment keyed by its timestamp, with distance, calories, speed
 * figures and a path of GPS points; Gson reads session into session_id and gpspoints into path.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public class SurfItem implements Serializable {

    @PrimaryKey
    public long timestamp;
    public float distance;
    public float calories;
    public float speed;
    public float max_speed;
    public float min_speed;
    public long time;
    @SerializedName("session")
    public long session_id;

    @SerializedName("gpspoints")
    public List<GPSPoint> path;

    public SurfItem()
    {
        path = new ArrayList<>();
    }
}
