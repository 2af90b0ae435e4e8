/*
 * Searches the spots by name as the user types. Each text change sends the trimmed text to
 * SpotRepository.searchSpots, and an answer only replaces the list if the text still matches the
 * term that was sent. A footer below the results offers to add a missing spot: logged users get a
 * notice that new spots must be approved, and others get an offer to join. Tapping a row either
 * returns the spot to a caller that started this screen for a result, as Map's search button does,
 * or opens the spot's details.
 */
package com.dradaren.pro.spots;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.AppMode;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Finds spots of the database by name. Opened for a result, the chosen spot goes back under EXTRA_SPOT;
 * otherwise it opens the spot's details.
 */
public class SpotsSearch extends GLBaseActivity {

    /**
     * Set by SpotsSearch_MembersInjector when onCreate calls inject, before super.onCreate.
     */
    @Inject
    UserRepository userRepository;
    @Inject
    SpotRepository spotRepository;

    private EditText editSearch;
    private ListView listSpots;
    /**
     * The adapter works on this same list, so results are shown by changing it in place and then
     * calling notifyDataSetChanged; final keeps the shared reference fixed.
     */
    private final List<Spot> spots = new ArrayList<>();
    private ArrayAdapter<Spot> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spots_search);

        BasicMenu basicMenu = (BasicMenu) findViewById(R.id.spots_search_basicMenu);
        basicMenu.setTitle(getString(R.string.SPOTS_SEARCH_TITLE));
        basicMenu.setButtonLeftConfig(R.drawable.navbar_back, v -> finish());
        basicMenu.setButtonRightInvisible();

        editSearch = (EditText) findViewById(R.id.spots_search_editSearch);
        listSpots = (ListView) findViewById(R.id.spots_search_list);
        configureList();
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including deletions, with no delay, so each keystroke can
                // send its own request.
                search(s.toString().trim());
            }
        });
    }

    /**
     * The footer is added before setAdapter, which older Android versions require for ListView.
     */
    private void configureList() {
        adapter = new ArrayAdapter<Spot>(this, R.layout.spots_search_row, spots) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is passed in and inflates a new one only when it
                // is not.
                View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.spots_search_row, parent, false);
                Spot spot = getItem(position);
                ((TextView) row.findViewById(R.id.spots_search_row_txtSpotName)).setText(spot.getName());
                ((TextView) row.findViewById(R.id.spots_search_row_txtLocation)).setText(spot.country_name != null ? spot.getFormattedLocation() : "");
                return row;
            }
        };
        View missingSpot = getLayoutInflater().inflate(R.layout.spots_search_missing_spot, listSpots, false);
        Button addSpotButton = (Button) missingSpot.findViewById(R.id.spots_search_addSpotButton);
        addSpotButton.setOnClickListener(v -> addSpot());
        listSpots.addFooterView(missingSpot);
        listSpots.setAdapter(adapter);
        listSpots.setOnItemClickListener((parent, view, position, id) -> {
            // The footer sits at position spots.size(), so this check keeps taps on the footer
            // from indexing past the list; the footer's button has its own listener.
            if (position < spots.size()) {
                spotChosen(spots.get(position));
            }
        });
    }

    private void search(final String term) {
        // An empty term clears the list without a request. The text no longer matches any earlier
        // term, so late answers are dropped as well.
        if (term.isEmpty()) {
            spots.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        spotRepository.searchSpots(term, new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> result) {
                // Answers to earlier keystrokes are dropped.
                if (term.equals(editSearch.getText().toString().trim())) {
                    spots.clear();
                    spots.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    private void spotChosen(Spot spot) {
        // getCallingActivity is non-null only when the screen was started for a result.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra(FavoritesIntentFactory.EXTRA_SPOT, spot);
            setResult(RESULT_OK, data);
            finish();
        } else {
            startActivity(SpotsIntentFactory.createIntentForSpotDetails(spot.getId()));
        }
    }

    /**
     * Logged users only see the approval notice from SpotUtil. For guests, the join option closes
     * this screen and opens the intro screen.
     */
    private void addSpot() {
        if (AppMode.getInstance().isModeUserLogged()) {
            SpotUtil.showAdviceNewSpotsMustBeApproved(this);
        } else {
            AlertDialogFragment.newInstance(0, R.string.GUEST_MODE_JOIN_NOW_MESSAGE, R.string.GUEST_MODE_JOIN_NOW, R.string.UTILS_NOT_NOW, new AlertDialogFragment.OptionListener() {
                @Override
                public void okPressed() {
                    finish();
                    startActivity(new Intent(SpotsSearch.this, IntroActivity.class));
                }

                @Override
                public void cancelPressed() {
                }
            }).show(getSupportFragmentManager(), null);
        }
    }
}
