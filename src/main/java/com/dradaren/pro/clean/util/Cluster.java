/*
 * Plain mutable holder for one map marker's centre, label and spot count, filled through setters.
 */
package com.dradaren.pro.clean.util;

import com.dradaren.pro.database.Spot;

/**
 * A group of nearby spots drawn as one marker on the map: its centre, a label and how many spots it holds.
 */
public class Cluster {

    private double latitude;
    private double longitude;
    private String spotName;
    private int count;

    /**
     * Turns one spot into a cluster of its own: the centre is the spot's coordinates, the label
     * its name, and the count 1, so an ungrouped spot has the same shape as a group.
     */
    public static Cluster createSingleClusterFromSpot(Spot spot) {
        Cluster cluster = new Cluster();
        cluster.setLatitude(spot.latitude);
        cluster.setLongitude(spot.longitude);
        cluster.setSpotName(spot.getName());
        cluster.setCount(1);
        return cluster;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
