/*
 * Lets the user pick a spot near their current position and returns it to the calling activity.
 * onCreate inflates the layout, injects the repositories, wires the views and the back button,
 * then loads the current profile. Only after the profile arrives does it build the adapter, which
 * needs the profile's local spot id and unit, and request the nearby spots. When those arrive they
 * replace the shared nearSpots list and the adapter is told to redraw. Tapping a row finishes with
 * RESULT_OK and the spot under "EXTRA_SPOT", the left menu button finishes with RESULT_CANCELED,
 * and a footer below the list offers adding a missing spot.
 */
package com.dradaren.pro.checkins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.CheckinUtil;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.Typefaces;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CheckinNearSpotsActivity extends GLBaseActivity {
    @Inject
    SpotRepository spotRepository;
    @Inject
    UserRepository userRepository;

    private BasicMenu basicMenu;
    private ListView listViewSpots;
    private LinearLayout missingSpotContainer;
    private NearSpotsAdapter adapter;
    /**
     * Starts empty so the adapter always has a list. The spots callback replaces this reference
     * rather than filling the list, which is why the adapter reads this field and not its own
     * copy.
     */
    private List<Spot> nearSpots = new ArrayList<>();
    /**
     * Null until getCurrentProfile succeeds; configureAdapter dereferences it, so the adapter
     * cannot be built earlier.
     */
    private Profile profile;
    private TextView txtAddSpotMessage;
    private Button addSpotButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_near_spots);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // Views must be looked up before setEvents and setTypefaces touch them, so this call comes
        // first.
        recoverComponents();
        configureNavigationBar();
        setEvents();
        setTypefaces();

        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile responseObject) {
                profile = responseObject;
                // The adapter is built before the spots are requested because the spots callback
                // calls notifyDataSetChanged on it and would hit a null adapter if it ran first.
                configureAdapter();
                getNearSpots();
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private void recoverComponents() {
        basicMenu = (BasicMenu) findViewById(R.id.checkin_near_spots_basicMenu);

        listViewSpots = (ListView) findViewById(R.id.checkin_near_spots_list);
        // Inflated against the list so it gets the list's layout parameters, but not attached;
        // configureAdapter later adds it as the list footer.
        missingSpotContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.spots_search_missing_spot, listViewSpots, false);
        txtAddSpotMessage = (TextView) missingSpotContainer.findViewById(R.id.spots_search_addSpotMessage);
        addSpotButton = (Button) missingSpotContainer.findViewById(R.id.spots_search_addSpotButton);
    }

    private void configureNavigationBar() {
        View.OnClickListener onDoneLeftButtonListener = view -> {
            // On back the caller receives a cancelled result and no spot.
            setResult(RESULT_CANCELED);
            finish();
        };
        basicMenu.setButtonLeftListener(onDoneLeftButtonListener);
    }

    private void setEvents() {
        addSpotButton.setOnClickListener(view -> CheckinUtil.showAdviceNewSpotsMustBeApproved(CheckinNearSpotsActivity.this));
    }

    private void configureAdapter() {
        adapter = new NearSpotsAdapter(this);

        listViewSpots.setAdapter(adapter);
        missingSpotContainer.setVisibility(View.VISIBLE);
        listViewSpots.addFooterView(missingSpotContainer);
    }

    private void setTypefaces() {
        Typeface typeface = Typefaces.getInstance().getTypeface("fonts/Roboto-Thin.ttf");
        txtAddSpotMessage.setTypeface(typeface);
        addSpotButton.setTypeface(typeface);
    }

    private void getNearSpots() {
        LatLng myLocation = LocationUtils.getMyPosition();

        // The spots passed to the callback replace nearSpots wholesale; if the request fails the
        // list keeps showing only the footer.
        NearSpotsChecker nearSpotChecker = NearSpotsChecker.newInstance(spotRepository, myLocation, null);
        nearSpotChecker.getSpotsIn5kmRadius(new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> responseObject) {
                nearSpots = responseObject;

                // Notify list changed
                adapter.notifyDataSetChanged();
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private class NearSpotsAdapter extends ArrayAdapter<Spot> {
        private LayoutInflater layoutInflater;
        private String distanceUnits;
        private int localSpotId;

        NearSpotsAdapter(Activity context) {
            // ArrayAdapter keeps the list object passed here, the initial empty one, so getCount
            // and getView read the outer nearSpots field instead, because the spots callback
            // reassigns it.
            super(context, R.layout.checkin_near_spot_row, nearSpots);
            layoutInflater = context.getLayoutInflater();

            // Read once when the adapter is built. The profile's spot id marks which row gets the
            // local-spot icon, and its height unit is appended to every distance.
            localSpotId = profile.getSpot().getId();
            distanceUnits = profile.getHeightUnit();

        }

        @Override
        public int getCount() {
            return nearSpots.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final Spot selectedSpot;

            // Typefaces and view lookups happen only when a row is first inflated; recycled rows
            // keep them, and the holder stored in the tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.checkin_near_spot_row, null);
                holder = new ViewHolder();
                holder.imgSpot = (ImageView) convertView.findViewById(R.id.checkin_near_spot_row_img);
                holder.txtSpotname = (TextView) convertView.findViewById(R.id.checkin_near_spot_row_txtSpotname);
                holder.txtDistance = (TextView) convertView.findViewById(R.id.checkin_near_spot_row_txtDistance);

                holder.txtSpotname.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
                holder.txtDistance.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Thin.ttf"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            selectedSpot = nearSpots.get(position);
            holder.txtSpotname.setText(selectedSpot.getName());
            // Distance and unit are joined by one space, so a distance of 3 with unit text "m"
            // shows as "3 m".
            holder.txtDistance.setText(selectedSpot.getDistance() + " " + distanceUnits);

            // The local spot takes priority over favorite, so a spot that is both shows the
            // local-spot icon; only the remaining spots are checked for favorite.
            if (selectedSpot.getId() == localSpotId) {
                holder.imgSpot.setImageResource(R.drawable.spots_favorites_localspot);
            } else if (selectedSpot.isFavorite()) {
                holder.imgSpot.setImageResource(R.drawable.timeline_favorite);
            } else {
                holder.imgSpot.setImageResource(R.drawable.spots_favorites_spot);
            }

            // On click list item
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("EXTRA_SPOT", selectedSpot);
                    // Ends the picker; the caller reads the chosen spot from the result intent
                    // under "EXTRA_SPOT".
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView imgSpot;
            TextView txtSpotname;
            TextView txtDistance;
        }
    }
}
