/*
 * Keeps a process-wide cached position in two static fields and offers geometry helpers around it.
 * The cache is written by setMyPosition and by the nested MyLocationSource, which serves a Google
 * Maps layer and also listens to the platform LocationManager. Once getBestAvailableProvider has
 * picked an enabled provider, activate subscribes. The first fix is then forwarded to the map,
 * updates stop, the coordinates are stored and an optional UtilLocationListener is notified. The
 * remaining static methods compute bearings and destination points, draw a small bearing bitmap,
 * and derive total distance and time span from lists of GPSPoint records.
 */
package com.dradaren.pro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.GPSPoint;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.List;
import java.util.Timer;

public class LocationUtils {
    private final static String TAG = "LOCATION UTILS";

    private static final int TIMEOUT_LOCATION_REQUESTS = 90000;
    /**
     * Application context captured when the class first loads; MyLocationSource uses it for the
     * location service and string lookups, so the application must exist before this class is
     * touched.
     */
    private static Context context = MyApplication.getContext();

    /**
     * Cached position shared across the process; both stay 0.0 until setMyPosition, a location fix
     * or getLastKnownLocation writes them.
     */
    private static double latitude;
    private static double longitude;

    /**
     * Builds a new LatLng from the cached fields on each call, so before any write it returns (0,
     * 0).
     */
    public static LatLng getMyPosition() {
        return new LatLng(latitude, longitude);
    }

    public static void setMyPosition(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    /**
     * Delegates with zero time and distance thresholds and no listener.
     */
    public static void requestCurrentPosition() {
        requestCurrentPosition(0, 0, null);
    }

    public static void requestCurrentPosition(int minTime, int minDistance, final UtilLocationListener listener) {
        Log.d(TAG, "Current position: (Lat: " + LocationUtils.latitude + " - Long: " + LocationUtils.longitude + ")");
    }

    /**
     * The confirm button opens the system location settings screen and cancel does nothing. The
     * activity must be a GLBaseActivity, since it is cast to one to reach its support fragment
     * manager; a null activity means the dialog is built but never shown.
     */
    public static void showAdviceLocationIsUnavailable(final Activity activity) {
        final AlertDialogFragment dialog = AlertDialogFragment.newInstance(0, R.string.SPOTS_NO_LOCATION_SERVICE_MESSAGE, R.string.UTILS_GO_TO_SETTINGS, R.string.UTILS_CANCEL, new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(i);
            }

            @Override
            public void cancelPressed() {
            }
        });
        if (activity != null) {
            try {
                dialog.show(((GLBaseActivity) activity).getSupportFragmentManager(), null);
            } catch (IllegalStateException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * Returns the initial great-circle bearing from point 1 to point 2 in degrees within [0, 360).
     * Math.sin and Math.cos read the inputs as radians, and only the result is converted to
     * degrees. Example: both latitudes 0 and dLon = π/2 give y = 1, x = 0, atan2 = π/2, so 90.
     */
    public static double calculateBearing(double latitude1, double longitude1, double latitude2, double longitude2) {
        double lat1 = latitude1;
        double lat2 = latitude2;
        double lon1 = longitude1;
        double lon2 = longitude2;
        double dLon = (lon2 - lon1);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        double brng = Math.atan2(y, x);
        brng = Math.toDegrees(brng);
        // After conversion atan2 lies in -180 to 180; adding 360 and taking the remainder maps -90
        // to 270 and leaves 90 as 90.
        return (brng + 360.0D) % 360.0D;
    }

    /**
     * The trigonometry expects latitude, longitude and bearing in radians, with distance in metres
     * measured against a mean Earth radius of 6371000 m. The LatLng constructor receives
     * latitude2 as its first argument and longitude2 as its second.
     */
    public static LatLng getLocationFromBearing(double latitude, double longitude, double bearing, double distance) {
        final double EARTH_R = 6371000D;
        // Worked example: latitude 0, longitude 0, bearing 0 and distance 6371000·π/180 ≈ 111195 m
        // give an angular distance of π/180, so latitude2 = asin(sin(π/180)), which is 1 degree,
        // while the atan2 numerator is 0 and longitude2 stays 0, giving LatLng(1, 0).
        double latitude2 = Math.asin(Math.sin(latitude) * Math.cos(distance / EARTH_R) + Math.cos(latitude) * Math.sin(distance / EARTH_R) * Math.cos(bearing));
        double longitude2 = longitude + Math.atan2(Math.sin(bearing) * Math.sin(distance / EARTH_R) * Math.cos(latitude), Math.cos(distance / EARTH_R) - Math.sin(latitude) * Math.sin(latitude2));
        return new LatLng(Math.toDegrees(latitude2), Math.toDegrees(longitude2));
    }

    /**
     * Offsets a point by a flat step with no sphere model: bearing is taken in degrees, and
     * distance is added straight to the coordinate values, so it is in their units. Longitude
     * comes before latitude here, unlike LatLng. Example: bearing 90 adds the full distance to
     * longitude and nearly nothing to latitude; bearing 0 does the reverse.
     */
    public static LatLng getBearingLine(double longitude1, double latitude1, double bearing, double distance) {
        double longitude2 = longitude1 + Math.sin(Math.toRadians(bearing)) * distance;
        double latitude2 = latitude1 + distance * Math.cos(Math.toRadians(bearing));
        return new LatLng(latitude2, longitude2);
    }

    /**
     * Draws one line on a transparent 80×80 ARGB bitmap starting at the centre (40, 40), blue for
     * the user's own marker and white otherwise. bearing goes straight into Math.sin and Math.cos,
     * so it is read as radians; bearing 0 ends the line at (40, 120), pointing down since canvas y
     * grows downward.
     */
    public static Bitmap createBearingIcon(double bearing, boolean isMyLocation) {
        Bitmap bearingBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas bearingCanvas = new Canvas(bearingBitmap);
        bearingCanvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setStrokeWidth(1);
        if (isMyLocation) {
            paint.setColor(Color.BLUE);
        } else {
            paint.setColor(Color.WHITE);
        }
        paint.setStyle(Paint.Style.FILL);
        bearingCanvas.drawLine(40, 40, (float) (40 + (Math.sin(bearing) * 80)), (float) (40 + (Math.cos(bearing) * 80)), paint);
        return bearingBitmap;
    }

    /**
     * Sums the great-circle distance between each consecutive pair in list order; SphericalUtil
     * returns metres, accumulated in a float. An empty or single-point list skips the loop and
     * yields 0, and points A, B, C yield d(A,B) + d(B,C). The list must not be null.
     */
    public static float calculateDistance(List<GPSPoint> points) {
        float km = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            km += SphericalUtil.computeDistanceBetween(new LatLng(points.get(i).latitude, points.get(i).longitude), new LatLng(points.get(i + 1).latitude, points.get(i + 1).longitude));
        }
        return km;
    }

    /**
     * Linear scan for the smallest timestamp; null or empty lists return 0. Example: timestamps 5,
     * 2, 9 return 2.
     */
    public static long getMinTime(List<GPSPoint> points) {
        if (points == null || points.size() == 0) return 0;
        long time = points.get(0).timestamp;
        for (int i = 1; i < points.size(); i++) {
            if (points.get(i).timestamp < time)
                time = points.get(i).timestamp;
        }
        return time;
    }

    /**
     * Same scan as getMinTime but keeps the largest: 5, 2, 9 return 9, and null or empty lists
     * also return 0.
     */
    public static long getMaxTime(List<GPSPoint> points) {
        if (points == null || points.size() == 0) return 0;
        long time = points.get(0).timestamp;
        for (int i = 1; i < points.size(); i++) {
            if (points.get(i).timestamp > time)
                time = points.get(i).timestamp;
        }
        return time;
    }

    /**
     * Delivers a single fix per activation. Call getBestAvailableProvider before activate;
     * otherwise bestAvailableProvider stays null and activate only logs an error.
     */
    private static class MyLocationSource implements LocationSource, LocationListener {
        private final Criteria criteria = new Criteria();
        private final int minTime;
        private final int minDistance;
        private final UtilLocationListener utilLocationListener;
        private LocationManager locationManager;
        private OnLocationChangedListener mListener;
        private String bestAvailableProvider;
        private Timer timer;

        /**
         * The criteria ask for a coarse, low-power provider that may incur cost but must report
         * altitude, bearing and speed.
         */
        private MyLocationSource(final int minTime, final int minDistance, final UtilLocationListener utilLocationListener) {
            this.minTime = minTime;
            this.minDistance = minDistance;
            this.utilLocationListener = utilLocationListener;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            criteria.setAltitudeRequired(true);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setCostAllowed(true);
            this.timer = new Timer();
        }

        private void getBestAvailableProvider() {
            // With enabledOnly true only enabled providers qualify, and null comes back when none
            // match, which activate checks for.
            bestAvailableProvider = locationManager.getBestProvider(criteria, true);
            Log.d(TAG, "BestAvailableProvider: " + bestAvailableProvider);
        }

        /**
         * minTime is in milliseconds and minDistance in metres for requestLocationUpdates. The map
         * listener is stored before subscribing so the first fix can reach it. A missing location
         * permission surfaces as SecurityException, which is reported to Crashlytics rather than
         * thrown.
         */
        @Override
        public void activate(OnLocationChangedListener listener) {
            try {
                mListener = listener;
                if (bestAvailableProvider != null) {
                    Log.d(TAG, "Activate!");
                    locationManager.requestLocationUpdates(bestAvailableProvider, minTime, minDistance, this);
                } else {
                    Log.d(TAG, "Activate error: No location providers available - Could not activate!");
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void deactivate() {
            try {
                // Unsubscribes, then clears mListener; onLocationChanged calls this, so each
                // activation ends after one fix.
                locationManager.removeUpdates(this);
                Log.d(TAG, "Deactivate!");
                mListener = null;
            } catch (SecurityException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // This log still shows the previous cached position, since the fields are updated only
            // below.
            Log.d(TAG, "MyLocationSource - onLocationChanged (Lat: " + latitude + " - Long: " + longitude + ")");
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
            // Updates stop before the cache is written, so a later fix needs another activate
            // call.
            deactivate();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // The optional callback receives the newly cached coordinates.
            if (utilLocationListener != null) {
                utilLocationListener.locationChanged(latitude, longitude);
            }
            Log.d(TAG, "MyLocationSource - LocationChanged (Lat: " + latitude + " - Long: " + longitude + ")");
        }

        @Override
        public void onStatusChanged(String arg0, int status, Bundle arg2) {
            // Only logs; statuses other than the three handled are ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    Log.d(TAG, "onStatusChanged " + context.getString(R.string.UTILS_GPS_OUT_OF_SERVICE));
                    break;

                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.d(TAG, "onStatusChanged " + context.getString(R.string.UTILS_GPS_TEMPORARYLY_UNAVAILABLE));
                    break;

                case LocationProvider.AVAILABLE:
                    Log.d(TAG, "onStatusChanged " + context.getString(R.string.UTILS_GPS_AVAILABLE));
                    break;
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "Provider enabled! " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "Provider disabled! " + provider);
        }

        /**
         * Seeds the cache from the platform's last fix, trying GPS first and then the network
         * provider; if both are null the earlier cached values remain.
         */
        public void getLastKnownLocation() {
            try {
                Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gps == null)
                    gps = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (gps != null) {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            Log.d(TAG, "GetLastKnowPosition (Lat: " + latitude + " - Long: " + longitude + ")");
        }
    }

    /**
     * Receives the coordinates each time MyLocationSource caches a fix.
     */
    public interface UtilLocationListener {
        public void locationChanged(double latitude, double longitude);
    }
}
