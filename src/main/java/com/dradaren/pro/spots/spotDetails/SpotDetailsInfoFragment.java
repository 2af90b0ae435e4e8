/*
 * Shows a spot's info tab: the current forecast, the tide, sunrise and sunset, and spot details,
 * plus links to the full forecast, the spot editor and driving directions. The host passes the
 * spot and profile through setSpot, which draws them only while an activity is attached, using
 * views found in onCreateView. setCanEditSpot shows or hides the edit button, and that visibility
 * also decides whether the edit action opens the editor. Guests get a join-now dialog in place of
 * the editor.
 */
package com.dradaren.pro.spots.spotDetails;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.spots.ForecastView;
import com.dradaren.pro.components.spots.SpotDetailsView;
import com.dradaren.pro.components.spots.SunCycleView;
import com.dradaren.pro.components.spots.TidesView;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.spots.ForecastAll;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;

public class SpotDetailsInfoFragment extends GLBaseFragment {

    private static final String TAG = SpotDetailsInfoFragment.class.getSimpleName();
    private Spot spot;
    /**
     * Passed to the forecast view and to the full-forecast screen, and it supplies the height unit
     * for spot details. It may be null, in which case spot details are skipped.
     */
    private Profile profile;
    private TextView txtCurrentConditions;
    private ImageView imgDetailedForecast;
    private ForecastView forecastView;
    private TextView txtTides;
    private TidesView tidesView;
    private TextView txtSunCycle;
    private SunCycleView sunCycleView;
    private TextView txtSpotDetails;
    private SpotDetailsView spotDetailsView;
    private ImageButton btnEditSpot;
    private TextView txtGetDrivingDirections;

    public void setSpot(Spot s, Profile profile) {
        this.spot = s;
        this.profile = profile;
        // This is the only call to fillData, so a spot set while the fragment is detached is not
        // drawn until setSpot is called again.
        if (getActivity() != null) fillData();
    }

    private void fillData() {
        Log.e(TAG, "fillData:" + spot);
        if (spot!=null){
            // Must run before the getters below, which read the prediction and tide it computes
            // for the current moment.
            spot.calculateForecastAndTideNow();
            Log.e(TAG, "fillData:" + spot.getPredictionNow());

            // With no current prediction the forecast view keeps whatever it showed before, and
            // only a log line is written.
            if(spot.getPredictionNow() != null){
                forecastView.setForecast(spot.getPredictionNow(),profile, spot);
                forecastView.invalidate();
            } else {
                Log.e(TAG,"fillData=" + spot);
            }
            if (spot.getTideNow() != null) {
                tidesView.setTide(spot.getTideNow());
            }
            sunCycleView.setData(spot.getSunrise(), spot.getSunset());

            // The details view needs the profile's height unit, so without a profile it is left
            // unchanged.
            if(profile!=null)
                spotDetailsView.setSpot(spot, profile.getHeightUnit());
        }
    }

    public void onResume() {
        super.onResume();
    }

    // LIFECYCLE -----------------------------------
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.spot_details_info_fragment, container, false);
        recoverComponents(v);
        setEvents();
        setFonts();

        return v;
    }

    // INITIALIZATION ------------------------------------

        private void recoverComponents(View v) {
        // current conditions
        txtCurrentConditions = (TextView) v.findViewById(R.id.spot_details_info_txtCurrentConditions);
        imgDetailedForecast = (ImageView) v.findViewById(R.id.spot_details_info_imgDetailedForecast);
        forecastView = (ForecastView) v.findViewById(R.id.spot_details_info_forecastView);

        // tides
        txtTides = (TextView) v.findViewById(R.id.spot_details_info_txtTides);
        tidesView = (TidesView) v.findViewById(R.id.spot_details_info_tidesView);

        // suncycle
        txtSunCycle = (TextView) v.findViewById(R.id.spot_details_info_txtSunCycle);
        sunCycleView = (SunCycleView) v.findViewById(R.id.spot_details_info_sunCycleView);

        // spot details
        txtSpotDetails = (TextView) v.findViewById(R.id.spot_details_info_txtSpotDetails);
        spotDetailsView = (SpotDetailsView) v.findViewById(R.id.spot_details_info_spotDetailsView);

        btnEditSpot = (ImageButton) v.findViewById(R.id.spot_details_info_btnEditSpot);
        txtGetDrivingDirections = (TextView) v.findViewById(R.id.spot_details_info_txtGetDrivingDirections);
    }

    private void openDetailedForecast() {
        // Does nothing when the spot has no predictions; the profile goes to the full-forecast
        // screen along with the spot id.
        if (spot != null && spot.getPredictions().size() > 0) {
            Intent intent = new Intent(getActivity(), ForecastAll.class);
            intent.putExtra("SPOT_ID", spot.getId());
            intent.putExtra("extra_profile", profile);
            startActivity(intent);
        }
    }

    private void setEvents() {
        // Both the forecast icon and the forecast view itself open the full forecast.
        imgDetailedForecast.setOnClickListener(v -> openDetailedForecast());
            forecastView.setOnClickListener(v -> openDetailedForecast());
            btnEditSpot.setOnClickListener(v -> {
            if (AppMode.getInstance().isModeGuest()) {
                showLogginAdvice();
            } else {
                if(Util.isOnline())
                {
                    // A hidden edit button means edit rights are not known yet, and a page without
                    // its spot has nothing to edit yet, so a "retrieving info" toast is shown
                    // instead of opening the editor.
                    if(btnEditSpot.getVisibility() == View.VISIBLE && spot != null)
                    {
                        // open edit container
                        Intent intent = new Intent(getActivity(), AddSpotActivity.class);
                        intent.putExtra("SPOT_ID", spot.getId());
                        startActivity(intent);
                    }else
                    {
                        Toast.makeText(MyApplication.getContext(), getString(R.string.SPOT_DETAILS_RETRIEVING_INFO), Toast.LENGTH_SHORT).show();
                    }
                }else
                {
                    Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
                }
            }
        });

        txtGetDrivingDirections.setOnClickListener(v -> {
            if(Util.isOnline() && spot!=null){
                // Create a Uri from an intent string. Use the result to create an Intent.
                AnalyticsManager.sendEvent("/surf-spot/googlemaps");
                String lat = spot.getLatitude()+"";
                String lng = spot.getLongitude()+"";
                String name = spot.getName();

                // For lat 43.5, lng -1.5 and name Beach this yields
                // geo:43.5,-1.5?q=43.5%2C-1.5(Beach). Uri.encode escapes the comma and spaces but
                // leaves the parentheses, which carry the label.
                String strUri = "geo:" + lat + "," + lng;
                strUri += "?q=" + Uri.encode( lat + "," + lng + "(" + name + ")" );
                Uri gmmIntentUri = Uri.parse(strUri);

                // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // startActivity throws when no installed app handles the geo URI, and the popup
                // then names the spot.
                try {
                    startActivity(mapIntent);
                }catch(Exception e) {
                    Util.showPopup(getActivity(), getString(R.string.UTILS_NOT_FOUND_ANY_MAPS_APP,spot.getName()));
                }
            }else{
                Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
            }
        });
    }

    private void showLogginAdvice() {
        AlertDialogFragment.newInstance(0, R.string.GUEST_MODE_JOIN_NOW_MESSAGE, R.string.GUEST_MODE_JOIN_NOW, R.string.UTILS_NOT_NOW, new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                openIntro();
            }
            @Override
            public void cancelPressed() {}
        }).show(getActivity().getSupportFragmentManager(), null);
    }

    private void openIntro() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void setFonts() {
        // One Regular typeface is applied to all five section labels.
        Typeface fontMediumRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtCurrentConditions.setTypeface(fontMediumRegular);
        txtTides.setTypeface(fontMediumRegular);
        txtSunCycle.setTypeface(fontMediumRegular);
        txtSpotDetails.setTypeface(fontMediumRegular);
        txtGetDrivingDirections.setTypeface(fontMediumRegular);
    }

    public void setCanEditSpot(boolean canEdit) {
        // btnEditSpot is found in onCreateView, so this must not be called before the view exists.
        // GONE also removes the button from the layout.
        if (canEdit) {
            btnEditSpot.setVisibility(ImageButton.VISIBLE);
        }
        else{
            btnEditSpot.setVisibility(ImageButton.GONE);
        }
    }

    private void showAdviceIfSpotHasNoForecast() {
        Toast.makeText(getContext(),getString(R.string.SPOT_DETAILS_NO_FORECAST_AVAILABLE), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
