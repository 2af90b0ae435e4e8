package com.dradaren.pro.components.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaren.pro.R;
import com.dradaren.pro.checkins.CheckinPhotoActivity;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.google.android.gms.maps.model.LatLng;

/**
 * Base of the app's activities: sends the screen view to analytics on resume (unless the screen
 * says it is not trackeable), slides back out on onBackPressed(true), and holds the shared
 * check-in entry used by the bottom navigation bar.
 */
public class GLBaseActivity extends AppCompatActivity {

    private static final String TAG = "GLBaseActivity";

    private SpotRepository spotRepository;

    /**
     * Screens that send their own screen views (or none) return false.
     */
    public boolean isTrackeable() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTrackeable()) {
            // Runs on every resume, including a return from another activity, so each return
            // counts as a new screen view.
            AnalyticsManager.sendScreenView(this);
        }
    }

    /**
     * Goes back like the system Back button; animated slides the screen out to the right.
     */
    public void onBackPressed(boolean animated) {
        // overridePendingTransition must follow the call that finishes the activity to apply to
        // it; without it the default transition plays.
        super.onBackPressed();
        if (animated) {
            overridePendingTransition(R.anim.left2center, R.anim.center2right);
        }
    }

    public int getStatusBarHeight() {
        // Platform dimension looked up by name; 0 when the platform has none.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Last fix known by the GPS provider, else by the network one; null without fix or permission.
     */
    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return null;
        // SecurityException without location permission; IllegalArgumentException when a provider
        // does not exist on the device.
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS comes first and network is the fallback; either fix may be old.
            if (location == null) location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location;
        } catch (SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "last location", e);
            return null;
        }
    }

    public void setSpotRepository(SpotRepository spotRepository) {
        this.spotRepository = spotRepository;
    }

    /**
     * A check-in needs a position and a spot near it: without a position the location advice is
     * shown, without near spots the advice to add one, otherwise the check-in photo screen opens.
     */
    public void manageCheckinSituations(SpotRepository spotRepository) {
        // A null argument keeps the repository set earlier through setSpotRepository.
        if (spotRepository != null) this.spotRepository = spotRepository;
        // Uses the position from LocationUtils, not getLastLocation().
        LatLng myPosition = LocationUtils.getMyPosition();
        // A position of exactly (0, 0) is treated as no position.
        if (myPosition != null && (myPosition.latitude != 0 || myPosition.longitude != 0)) {
            NearSpotsChecker.newInstance(this.spotRepository, myPosition, null).thereAreCloserSpots(new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean thereAreCloserSpots) {
                    if (thereAreCloserSpots) {
                        startActivity(new Intent(GLBaseActivity.this, CheckinPhotoActivity.class));
                    } else {
                        SpotUtil.showAdviceAddSpot(GLBaseActivity.this);
                    }
                }

                @Override
                public void responseFailed(APIError error) {
                    // A failed lookup shows the same advice as having no near spots.
                    SpotUtil.showAdviceAddSpot(GLBaseActivity.this);
                }
            });
        } else {
            LocationUtils.showAdviceLocationIsUnavailable(this);
        }
    }
}
