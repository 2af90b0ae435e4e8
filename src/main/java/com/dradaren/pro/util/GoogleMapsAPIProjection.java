package com.dradaren.pro.util;

import android.graphics.PointF;

/**
 * Web Mercator projection as Google Maps uses it: a globe of tileSize * 2^zoom pixels.
 * Points come in as (x = latitude, y = longitude).
 */
public class GoogleMapsAPIProjection {

    private final double xPixelsToDegreesRatio;
    private final double yPixelsToRadiansRatio;
    private final double pixelGlobeCenter;

    public GoogleMapsAPIProjection(int tileSize, double zoomLevel) {
        double pixelGlobeSize = tileSize * Math.pow(2d, zoomLevel);
        xPixelsToDegreesRatio = pixelGlobeSize / 360d;
        yPixelsToRadiansRatio = pixelGlobeSize / (2d * Math.PI);
        pixelGlobeCenter = pixelGlobeSize / 2d;
    }

    public PointF fromCoordinatesToPixel(PointF coordinates) {
        double latitude = coordinates.x;
        double longitude = coordinates.y;
        double x = pixelGlobeCenter + longitude * xPixelsToDegreesRatio;
        double f = Math.min(Math.max(Math.sin(Math.toRadians(latitude)), -0.9999d), 0.9999d);
        double y = pixelGlobeCenter - 0.5d * Math.log((1d + f) / (1d - f)) * yPixelsToRadiansRatio;
        return new PointF((float) x, (float) y);
    }
}
