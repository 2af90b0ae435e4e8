/*
 * Query holder for a sport, a metric filter, a map bounding box given as bottom-left and top-right
 * integer corners, a zoom level and optional spot types.
 */
package com.dradaren.pro.net.request;

import java.util.List;

public class CoordRequest {

    public int sport;
    public Metrics metrics;
    public Location location;
    public int zoom;
    /**
     * Starts null, so there is no spot type list until one is assigned.
     */
    public List<Integer> spotTypes=null;


    class Metrics {
        public String metric;
        public String value;
    }
    class Location{
        public int latitudeBottomLeft;
        public int longitudeBottomLeft;
        public int latitudeTopRight;
        public int longitudeTopRight;
    }
}
