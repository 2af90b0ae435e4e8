/*
 * Splits a list of spots into multi-spot clusters and lone spots in a greedy pass, with a merge
 * radius that shrinks as zoom grows. The constructor turns a null list into an empty one, clamps
 * zoom to 1..24 and derives the radius. clusterize then repeatedly takes the last remaining spot,
 * absorbs every remaining spot closer than the radius, and records the result. The results are
 * read through the two getters after clusterize. The list passed in is consumed in place and is
 * empty afterwards.
 */
package com.dradaren.pro.tasks;

import android.util.Log;

import com.dradaren.pro.clean.util.Cluster;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.database.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups nearby spots into clusters depending on the zoom level
 *
 */

public class SpotClusterizer {

    /**
     * At this zoom or below, a spot with no neighbours is still wrapped as a one-spot Cluster
     * instead of going to singleSpots.
     */
    private static final int ZOOM_LIMIT_TO_SHOW_SINGLE_SPOTS = 4;

    private List<Spot> spotsToClusterize;
    private List<Spot> singleSpots;
    private List<Cluster> clusteredSpots;
    /**
     * Running totals for the main spot being processed, reset before each one; distance is the
     * merge radius fixed in the constructor.
     */
    private double auxLatitude, auxLongitude, distance;
    private int numElementsInCluster, zoom;

    public SpotClusterizer(List<Spot> spotsToClusterize, int zoom) {
        this.spotsToClusterize = spotsToClusterize;
        checkSpotsToClusterize();
        this.zoom = zoom;
        checkZoomValues();
        initializeArrays();
        initializeMinimumDistance();
    }

    /**
     * The constructor already calls this; with a null list, clusterize just produces empty
     * results.
     */
    public void checkSpotsToClusterize() {
        if(spotsToClusterize == null) {
            spotsToClusterize = new ArrayList<>();
        }
    }

    private void checkZoomValues() {
        if(zoom < 1) {
            zoom = 1;
        }

        if(zoom > 24) {
            zoom = 24;
        }
    }

    private void initializeArrays() {
        singleSpots = new ArrayList<>();
        clusteredSpots = new ArrayList<>();
    }

    public void clusterize() {
        // Each pass removes at least the main spot, so the loop ends, and a second call finds the
        // list empty and adds nothing.
        while(thereAreSpotsToClusterize()) {
            Spot spot = getLastSpotToClusterize();
            resetCurrentInfo();
            calculateInfoForSpot(spot);
            createClusterOrSpotFromInfo(spot);
        }
    }

    private boolean thereAreSpotsToClusterize() {
        return !spotsToClusterize.isEmpty();
    }

    private Spot getLastSpotToClusterize() {
        int lastIndex = spotsToClusterize.size() - 1;
        return spotsToClusterize.remove(lastIndex);
    }

    private void resetCurrentInfo() {
        numElementsInCluster = 0;
        auxLatitude = 0;
        auxLongitude = 0;
    }

    private void calculateInfoForSpot(Spot mainSpot) {
        /**
         * Iterate the list from back to front, so we can remove the elements in the list while
         * iterating over it
         */
        for(int j = spotsToClusterize.size() - 1; j >= 0; j-- ) {
            Spot spotToCheck = spotsToClusterize.get(j);
            // Neighbours are measured against the main spot only, not against the growing cluster,
            // so chains of spots are not merged transitively.
            if(SpotUtil.clusterDistanceToSpot(mainSpot, spotToCheck) < distance) {
                auxLatitude += spotToCheck.getLatitude();
                auxLongitude += spotToCheck.getLongitude();
                numElementsInCluster ++;
                spotsToClusterize.remove(j);
            }
        }
    }

    private void createClusterOrSpotFromInfo(Spot mainSpot) {
        if(numElementsInCluster > 0) {
            Cluster clusteredSpot = createClusterFromInfo();
            clusteredSpots.add(clusteredSpot);
        } else if(zoom <= ZOOM_LIMIT_TO_SHOW_SINGLE_SPOTS) {
            Cluster singleSpot = Cluster.createSingleClusterFromSpot(mainSpot);
            clusteredSpots.add(singleSpot);
        } else {
            singleSpots.add(mainSpot);
        }
    }

    /**
     * Example: a main spot with two neighbours at latitudes 10 and 12 gives latitude 11 and count
     * 3, named "Cluster 3". The main spot counts toward the total, but its coordinates are not
     * part of the average.
     */
    private Cluster createClusterFromInfo() {
        Cluster cluster = new Cluster();
        cluster.setLatitude(auxLatitude/numElementsInCluster);
        cluster.setLongitude(auxLongitude/numElementsInCluster);
        cluster.setSpotName("Cluster " + (numElementsInCluster + 1));
        cluster.setCount(numElementsInCluster + 1);
        return cluster;
    }

    private void initializeMinimumDistance() {
        // Example: zoom 4 gives (10000000>>4)/160000.0 = 625000/160000 = 3.90625, and zoom 6 gives
        // 156250/200000 = 0.78125. At zoom 24 the shift yields 0, so the radius is 0.0.
        if(zoom <= 5) {
            distance = (10000000>>zoom)/160000.0;
        } else {
            distance = (10000000>>zoom)/200000.0;
        }
        Log.e("SpotClusterizer", String.format("Zoom: %d, Distante: %f", zoom, distance));
    }

    public List<Spot> getSingleSpots() {
        return singleSpots;
    }

    public List<Cluster> getClusteredSpots() {
        return clusteredSpots;
    }
}
