/*
 * Plain holder for one position sample whose public fields Gson writes and reads by name when a
 * path list is stored or loaded.
 */
package com.dradaren.pro.database;

import java.io.Serializable;

/**
 * One GPS fix of a wave or paddling path; stored inside the path column through Converters.
 */
public class GPSPoint implements Serializable {

    public float latitude;
    public float longitude;
    public float speed;
    public int bearing;
    public long timestamp;

    /**
     * Gson uses this no-argument constructor when rebuilding points from stored JSON.
     */
    public GPSPoint() {
    }

    /**
     * Copies the five values as given, without checking ranges or units.
     */
    public GPSPoint(float latitude, float longitude, float speed, int bearing, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.bearing = bearing;
        this.timestamp = timestamp;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "GPSPoint{" + latitude + "," + longitude + ", speed=" + speed + ", bearing=" + bearing + ", timestamp=" + timestamp + '}';
    }
}
