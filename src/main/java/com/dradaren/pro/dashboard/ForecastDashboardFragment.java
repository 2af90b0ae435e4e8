/*
 * Shows one spot's name and current forecast as a dashboard card. `create` or `setData` supplies a
 * spot id and a profile, `onCreate` restores them from saved state or arguments, and
 * `onCreateView` binds the views, click handlers and font. On every resume, `checkSpot` asks
 * `spotRepository` for the spot and then, when online, for a remote copy. Each successful answer
 * replaces `spot` and redraws through `updateData`. `spotRepository` is injected in `onAttach`, so
 * it is set before `onResume` uses it.
 */
package com.dradaren.pro.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.spots.ForecastView;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.ForecastAll;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public class ForecastDashboardFragment extends GLBaseFragment {
    private static final String TAG= "ForecastDashboardFragment";

    /**
     * Bundle keys shared by the creation arguments and the saved instance state, so
     * `recoverExtras` reads both sources with the same names.
     */
    private static final String EXTRA_SPOT = "SPOT";
    private static final String EXTRA_PROFILE = "PROFILE";
    private static final String EXTRA_SPOT_ID = "SPOT_ID";

    /**
     * Zero or negative means no spot is known, and `checkSpot` then skips loading altogether.
     */
    private int spot_id;
    /**
     * Null until a repository callback delivers a spot; `openDetailedForecast` and `updateData`
     * both check for null before using it.
     */
    private Spot spot;
    private Profile profile;
    // SPOT VIEW COMPONENTS
    private TextView txtSpotName;
    private ImageView imgDetailedForecast;
    private ForecastView forecastView;
    private ProgressBar progressBar;

    @Inject
    SpotRepository spotRepository;

    /**
     * Only the id and profile go into the arguments, not a `Spot`, so the spot itself is always
     * fetched in `onResume`.
     */
    public static ForecastDashboardFragment create(int spot_id, Profile profile) {
        ForecastDashboardFragment fragment = new ForecastDashboardFragment();

        // Put args to bundle
        Bundle args = new Bundle();
        args.putInt(EXTRA_SPOT_ID, spot_id);
        args.putParcelable(EXTRA_PROFILE, profile);

        // Attach to fragment
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Injection runs before `super.onAttach`, which guarantees `spotRepository` is set long before
     * `onResume` calls `checkSpot`.
     */
    @Override
    public void onAttach(Activity activity) {
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
        super.onAttach(activity);
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recoverExtras(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the id and profile are saved, not the loaded spot, because `onResume` fetches the
        // spot again anyway.
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_SPOT_ID, spot_id);
        outState.putParcelable(EXTRA_PROFILE, profile);
    }

    /**
     * Saved state wins over arguments: arguments are read only when `savedInstanceState` is null.
     * Missing keys leave the fields at their defaults (0 or null).
     */
    private void recoverExtras(Bundle savedInstanceState){
        if(savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_SPOT)) {
                this.spot = savedInstanceState.getParcelable(EXTRA_SPOT);
                this.spot_id = spot.getId();
            }

            // Read after the spot, so an explicit id overrides the id taken from a saved spot.
            if (savedInstanceState.containsKey(EXTRA_SPOT_ID))
                this.spot_id = savedInstanceState.getInt(EXTRA_SPOT_ID);

            if (savedInstanceState.containsKey(EXTRA_PROFILE))
                this.profile = savedInstanceState.getParcelable(EXTRA_PROFILE);
        }
        else if(getArguments() != null){
            Bundle extras = getArguments();

            if (extras.containsKey(EXTRA_SPOT))
                this.spot = extras.getParcelable(EXTRA_SPOT);

            if (extras.containsKey(EXTRA_SPOT_ID))
                this.spot_id = extras.getInt(EXTRA_SPOT_ID);

            if (extras.containsKey(EXTRA_PROFILE))
                this.profile = extras.getParcelable(EXTRA_PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        // `attachToRoot` is false because the fragment machinery attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.forecast_dashboard_fragment, container, false);

        // Must run first, since `setEvents` and `setFonts` dereference the view fields it fills.
        recoverComponents(view);
        setEvents();
        setFonts();

        return view;
    }

    private void recoverComponents(View view){
        this.txtSpotName = view.findViewById(R.id.forecast_txtSpotName);
        this.imgDetailedForecast = view.findViewById(R.id.forecast_imgDetailedForecast);
        this.forecastView = view.findViewById(R.id.forecast_forecastView);
        this.progressBar = view.findViewById(R.id.forecast_progress);
    }

    private void setEvents(){
        // Spot details need only the id, so tapping the name works even before any spot has
        // loaded.
        this.txtSpotName.setOnClickListener(view -> openSpotDetails());
        this.imgDetailedForecast.setOnClickListener(view -> openDetailedForecast());
        this.forecastView.setOnClickListener(view -> openDetailedForecast());
    }

    private void openSpotDetails(){
        startActivity(SpotsIntentFactory.createIntentForSpotDetails(spot_id));
    }

    private void openDetailedForecast(){
        // Taps on the forecast do nothing until a spot with at least one prediction has been
        // loaded.
        if(spot != null && spot.getPredictions() != null && spot.getPredictions().size() > 0) {

            Intent intent = new Intent(getActivity(), ForecastAll.class);
            // These literal extra names are separate from this fragment's own bundle keys.
            intent.putExtra("SPOT_ID", spot.getId());
            intent.putExtra("extra_profile", profile);

            startActivity(intent);
        }
    }

    private void setFonts(){
        // Only the spot name label gets this typeface.
        Typeface typeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        this.txtSpotName.setTypeface(typeface);
    }

    /**
     * Set data to show spot forecast If we know the spot or we will get it
     * @param spot_id
     */
    public void setData(int spot_id, Profile profile) {
        // Takes effect on the next `onResume`, when `checkSpot` loads the new id.
        // `onSaveInstanceState` stores these fields, so they also survive recreation.
        this.spot_id = spot_id;
        this.profile = profile;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the card refreshes when the user comes back from another
        // screen.
        checkSpot();
    }

    /**
     * Try to get current spot in DB, then refresh it from remote
     */
    private void checkSpot(){
        // With no positive id, no request is made and the views keep their layout defaults.
        if(spot_id > 0) {
            spotRepository.getSpot(spot_id,
                    new ResponseListener<Spot>() {
                        @Override
                        public void responseSuccessful(Spot response) {
                            // The first answer is shown at once, and a remote refresh follows. On
                            // failure `refreshData` still runs, so a remote fetch is tried either
                            // way.
                            spot = response;
                            updateData();

                            refreshData();
                        }

                        @Override
                        public void responseFailed(APIError error) {
                            refreshData();
                        }
                    }
            );
        }
    }

    /**
     * Refresh current spot from remote
     */
    private void refreshData(){
        // When offline no remote request is made, and whatever the first lookup showed stays on
        // screen.
        if (Util.isOnline()) {
            spotRepository.getRemoteSpot(spot_id,
                    new ResponseListener<Spot>() {
                        @Override
                        public void responseSuccessful(Spot response) {
                            spot = response;
                            updateData();
                        }

                        // A failed remote fetch is ignored, leaving the last shown spot in place.
                        @Override
                        public void responseFailed(APIError error) {
                        }
                    }
            );
        }
    }

    private void updateData(){
        // A profile is required too: with a null profile, even a loaded spot is not drawn.
        if (spot != null && profile != null) {
            System.currentTimeMillis();

            // Calculate pred and tide now
            spot.calculateForecastAndTideNow();

            // Set spot basic info
            this.txtSpotName.setText(spot.getName());

            // Without a prediction for now, the forecast is hidden but keeps its space (INVISIBLE)
            // while the spinner shows.
            Prediction predictionNow = spot.getPredictionNow();
            if (predictionNow != null) {
                showSpotInfo(predictionNow);
            } else {
                this.forecastView.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Update current spot info
     */
    private void showSpotInfo(Prediction predictionNow){
        this.forecastView.setForecast(predictionNow, profile, spot);
        this.forecastView.setVisibility(View.VISIBLE);
        // GONE removes the spinner from layout entirely, unlike the INVISIBLE used for the
        // forecast above.
        this.progressBar.setVisibility(View.GONE);
        // Forces a redraw so the view paints the forecast it was just given.
        this.forecastView.invalidate();
    }

}
