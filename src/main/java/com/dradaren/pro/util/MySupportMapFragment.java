/*
 * Hosts a hybrid Google map inside a touch-capturing wrapper and keeps one stored centre
 * coordinate on it. The map loads asynchronously. setCenter always saves the coordinate, and once
 * the map is ready it moves the camera and adds a marker. onResume and onMapReady apply the saved
 * centre and turn map gestures off. A tap on the map turns gestures back on and, if the hosting
 * activity implements OnMapTouchListener, tells the activity. A centre of exactly (0, 0) counts as
 * not set.
 */
package com.dradaren.pro.util;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dradaren.pro.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MySupportMapFragment extends SupportMapFragment implements OnMapReadyCallback{

    public View mOriginalContentView;
    public TouchableWrapper mTouchView;

    private OnMapTouchListener onMapTouchListener;
    private GoogleMap mapview;

    private double latitude;
    private double longitude;

    @Override
    public void onAttach(Activity activity) {
        // The listener is only kept when the activity implements the interface; otherwise taps
        // still re-enable gestures but notify no one.
        if (activity instanceof OnMapTouchListener) {
            onMapTouchListener = (OnMapTouchListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        long millis = System.currentTimeMillis();
        // The map's own view is built first and then nested inside TouchableWrapper, which becomes
        // the fragment's root view; getOriginalView still returns the inner map view.
        mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
        Log.i("SessionDetails", "onCreate (MySupportMapFragment): " + (System.currentTimeMillis()-millis) + " ms.");
        mTouchView = new TouchableWrapper(getActivity());
        mTouchView.addView(mOriginalContentView);

        //Checking whether Android version is below 4.1 (API 16)
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setMapTransparent((ViewGroup) mOriginalContentView);
        }

        return mTouchView;
    }
    //Recursively makes the map's SurfaceViews transparent; only used below Android 4.1 (API 16)
    private void setMapTransparent(ViewGroup group) {
        // Walks the tree depth-first: nested ViewGroups recurse, and each SurfaceView gets a fully
        // transparent background (alpha 0).
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setMapTransparent((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                child.setBackgroundColor(0x00000000);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until the callback runs, mapview stays null, so setCenter only stores coordinates and
        // toggleUserInteraction just logs an error.
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap){
        mapview = googleMap;

        if(null != mapview) {
            mapview.setOnMapClickListener(point -> {
                // A tap on the map turns gestures back on after they were turned off for a
                // preset centre.
                toggleUserInteraction(true);
                if (null != onMapTouchListener)
                    onMapTouchListener.mapTouched();

            });
            mapview.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            // A centre set before the map was ready is applied here when the fragment has already
            // resumed; otherwise onResume applies it.
            if (isResumed() && (0 != latitude || 0 != longitude)) {
                setCenter(latitude, longitude, false);
                toggleUserInteraction(false);
            }

        } else Log.e("MySupportMapFragment", "onActivityCreated: mapview is null");
    }

    public void toggleUserInteraction(boolean enable){
        if(null != mapview) {
            final UiSettings settings = mapview.getUiSettings();
            // Zoom buttons stay hidden in both states; only the scroll, zoom and rotate gestures
            // follow the flag.
            settings.setZoomControlsEnabled(false);
            settings.setScrollGesturesEnabled(enable);
            settings.setZoomGesturesEnabled(enable);
            settings.setRotateGesturesEnabled(enable);
        } else Log.e("MySupportMapFragment", "toggleUserInteraction: mapview is null");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored centre of exactly (0, 0) is indistinguishable from no centre, so it is never
        // applied here.
        if(0 != latitude || 0 != longitude){
            setCenter(latitude, longitude, false);
            toggleUserInteraction(false);
        }
    }

    /**
     * With animate true the camera glides to the point; false jumps there at once.
     */
    public void setCenter(final double latitude,
                          final double longitude,
                          final boolean animate) {
        // The coordinates are stored even while the map is not ready, so onResume or onMapReady
        // can apply them later.
        this.latitude = latitude;
        this.longitude = longitude;
        if (null != mapview) {
            createMarker(latitude, longitude, animate);
        }
    }

    /**
     * Needs a ready map, because mapview is used without a null check; setCenter checks this, but
     * direct callers must do so themselves. Each call adds another marker and leaves earlier ones
     * in place, so repeated resumes stack markers at the same spot.
     */
    public void createMarker(final double latitude, final double longitude, final boolean animate) {
        final LatLng latLng = new LatLng(latitude, longitude);

        // The zoom is fixed at 14 whatever zoom the map had before.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14f);
        if(animate)
            mapview.animateCamera(cameraUpdate);
        else
            mapview.moveCamera(cameraUpdate);

        final BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_spot);

        mapview.addMarker(new MarkerOptions().position(latLng).icon(markerIcon));
    }

    public View getOriginalView(){ return mOriginalContentView; }

    public interface OnMapTouchListener{
        void mapTouched();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener means a tap after the view is gone can no longer reach
        // toggleUserInteraction or the activity.
        if(null != mapview)
            mapview.setOnMapClickListener(null);
    }
}
