/*
 * Builds a spot through step fragments and then a form. Without a spot in the extras, the flow
 * goes: location selector at the device position, then onLocationSelected stores the coordinates
 * and shows the spots nearby, then onNewSpotConfirmed shows the form. When editing, the form
 * appears at once or after the spot loads by id, and a new location goes straight back to the
 * form. save trims the text fields, checks the mandatory fields, and for new spots asks
 * NearSpotsChecker about similar spots nearby before send creates or updates the spot. Every step
 * and chooser writes into the single spot field.
 */
package com.dradaren.pro.spots.addSpot;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.form.SimpleEditField;
import com.dradaren.pro.components.form.SimpleField;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Adds a spot (position, then the spots already near it, then the form) or edits one given as
 * "SPOT_ID", "EXTRA_SPOT" or a rejected "EXTRA_SPOT_REJECTED". The server reviews new spots.
 */
public class AddSpotActivity extends GLBaseActivity implements AddSpotLocationSelectorFragment.LocationSelectorListener,
        AddSpotNearSpotsFragment.NearSpotsListener {

    /**
     * Only one step fragment exists at a time: showStep replaces it under this tag and showForm
     * removes it by the same tag.
     */
    private static final String STEP_FRAGMENT_TAG = "AddSpotStep";

    @Inject
    SpotRepository spotRepository;
    @Inject
    UserRepository userRepository;

    /**
     * Edited in place by the steps, the choosers and save, then sent as it is. It starts as an
     * empty Spot when adding.
     */
    private Spot spot = new Spot();
    /**
     * Decides the title, whether a picked location passes through the near-spots step, whether
     * save looks for similar spots, update versus create, and the success message.
     */
    private boolean editing;

    private View layoutForm;
    private View stepContainer;
    private SimpleEditField fieldName;
    private SimpleEditField fieldDescription;
    private SimpleField fieldLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_spot);
        layoutForm = findViewById(R.id.add_spot_layoutForm);
        stepContainer = findViewById(R.id.add_spot_stepContainer);
        fieldName = (SimpleEditField) findViewById(R.id.add_spot_fieldName);
        fieldDescription = (SimpleEditField) findViewById(R.id.add_spot_fieldDescription);
        fieldLocation = (SimpleField) findViewById(R.id.add_spot_fieldLocation);
        fieldLocation.setOnClickListener(v -> showLocationSelector());
        ((Button) findViewById(R.id.add_spot_btnSave)).setOnClickListener(v -> save());
        // Runs before the title is set, because the title depends on editing. For "SPOT_ID",
        // editing is set before the request is sent, so the edit title appears while the spot is
        // still loading.
        recoverExtras();

        BasicMenu basicMenu = (BasicMenu) findViewById(R.id.add_spot_basicMenu);
        basicMenu.setTitle(getString(editing ? R.string.ADD_SPOT_EDIT_TITLE : R.string.ADD_SPOT_TITLE));
        basicMenu.setButtonLeftConfig(R.drawable.navbar_back, v -> finish());
        basicMenu.setButtonRightInvisible();
    }

    /**
     * Looks for "EXTRA_SPOT" first, then "EXTRA_SPOT_REJECTED", then "SPOT_ID". A passed spot with
     * id 0 counts as new and will be created, yet it still goes straight to the form without the
     * near-spots step.
     */
    private void recoverExtras() {
        Bundle extras = getIntent().getExtras();
        Spot given = null;
        if (extras != null) {
            given = extras.getParcelable("EXTRA_SPOT");
            if (given == null) {
                given = extras.getParcelable("EXTRA_SPOT_REJECTED");
            }
        }
        if (given != null) {
            spot = given;
            editing = spot.id != 0;
            showForm();
        } else if (extras != null && extras.containsKey("SPOT_ID")) {
            editing = true;
            // If the request fails or returns no spot, the activity closes, so the form never
            // shows for an unknown id.
            spotRepository.getSpot(extras.getInt("SPOT_ID"), new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(Spot response) {
                    if (response != null) {
                        spot = response;
                        showForm();
                    } else {
                        finish();
                    }
                }

                @Override
                public void responseFailed(APIError error) {
                    finish();
                }
            });
        } else {
            // Without extras, adding starts with the location selector at the device position.
            showStep(AddSpotLocationSelectorFragment.newInstance(LocationUtils.getMyPosition()));
        }
    }

    private void showLocationSelector() {
        // Reopens the selector at the spot's current coordinates, which are 0,0 when none has been
        // chosen yet.
        showStep(AddSpotLocationSelectorFragment.newInstance(new LatLng(spot.latitude, spot.longitude)));
    }

    private void showStep(Fragment fragment) {
        layoutForm.setVisibility(View.GONE);
        stepContainer.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss avoids an exception when this runs after the activity state was
        // saved; the transaction may then be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.add_spot_stepContainer, fragment, STEP_FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Override
    public void onLocationSelected(LatLng position) {
        spot.latitude = position.latitude;
        spot.longitude = position.longitude;
        // When editing, a new location skips the near-spots step and returns straight to the form.
        if (editing) {
            showForm();
        } else {
            showStep(AddSpotNearSpotsFragment.newInstance(position));
        }
    }

    @Override
    public void onNewSpotConfirmed() {
        showForm();
    }

    private void showForm() {
        Fragment step = getSupportFragmentManager().findFragmentByTag(STEP_FRAGMENT_TAG);
        if (step != null) {
            getSupportFragmentManager().beginTransaction().remove(step).commitAllowingStateLoss();
        }
        stepContainer.setVisibility(View.GONE);
        layoutForm.setVisibility(View.VISIBLE);
        // The name and description fields are only filled while empty, so text typed before
        // reopening the location selector is kept when the form comes back.
        if (fieldName.getText().isEmpty() && spot.name != null) fieldName.setText(spot.name);
        if (fieldDescription.getText().isEmpty() && spot.description != null) fieldDescription.setText(spot.description);
        // Shows five decimals with a dot in every locale; for example 43.1234567, -8.5 becomes
        // "43.12346, -8.50000". A position of 0,0 is shown as blank.
        fieldLocation.setText(spot.latitude == 0 && spot.longitude == 0 ? "" : String.format(Locale.US, "%.5f, %.5f", spot.latitude, spot.longitude));

        // Multi-value features are stored as lists of id strings. Single-value ones are wrapped by
        // single() for reading and stored from the first chosen id; the count gives the number of
        // ids, from 1 upward.
        setChooser(R.id.add_spot_fieldType, R.string.ADD_SPOT_TYPE, true, 4, i -> SpotUtil.getSpotTypeString(this, i), () -> spot.getSpotTypes(), ids -> spot.setSpotTypes(ids));
        setChooser(R.id.add_spot_fieldWaveDirection, R.string.ADD_SPOT_WAVE_DIRECTION, false, 3, i -> SpotUtil.getWaveDirectionString(this, i), () -> single(spot.getWaveDirection()), ids -> spot.setWaveDirection(ids.get(0)));
        setChooser(R.id.add_spot_fieldBottom, R.string.ADD_SPOT_BOTTOM, true, 4, i -> SpotUtil.getBottomTypeString(this, i), () -> spot.getBottomTypes(), ids -> spot.setBottomTypes(ids));
        setChooser(R.id.add_spot_fieldLevel, R.string.ADD_SPOT_LEVEL, false, 5, i -> SpotUtil.getRecommendedLevelString(this, i), () -> single(spot.getRecommendedLevelId()), ids -> spot.setRecommendedLevelId(ids.get(0)));
        setChooser(R.id.add_spot_fieldFrequency, R.string.ADD_SPOT_FREQUENCY, false, 4, i -> SpotUtil.getFrequencyString(this, i), () -> single(spot.getFrequencyId()), ids -> spot.setFrequencyId(ids.get(0)));
        setChooser(R.id.add_spot_fieldTides, R.string.ADD_SPOT_TIDES, true, 5, i -> SpotUtil.getTideString(this, i), () -> spot.getBestTides(), ids -> spot.setBestTides(ids));
        setChooser(R.id.add_spot_fieldSeasons, R.string.ADD_SPOT_SEASONS, true, 7, i -> SpotUtil.getSeasonString(this, i), () -> spot.getSeasons(), ids -> spot.setSeasons(ids));
    }

    /**
     * 0 means unset and gives an empty list; for example 3 gives ["3"].
     */
    private static List<String> single(int value) {
        return value == 0 ? Collections.<String>emptyList() : Collections.singletonList(String.valueOf(value));
    }

    /**
     * A form row whose values (ids 1..count, as the spot features store them) are picked in a dialog.
     */
    private void setChooser(int fieldId, int title, boolean multiple, int count, Labels labels, Values current, Chosen chosen) {
        // The row text is rebuilt from current after each choice, so it always shows what is
        // stored in the spot.
        final SimpleField field = (SimpleField) findViewById(fieldId);
        field.setTitle(getString(title));
        field.setText(joinLabels(current.get(), labels));
        field.setOnClickListener(v -> {
            // The dialog state is built fresh on every click: row i shows the label for id i+1 and
            // is checked when the stored values hold that id. checkedItem ends as the last checked
            // index, or -1 for no preselection.
            String[] items = new String[count];
            boolean[] checked = new boolean[count];
            List<String> values = current.get();
            int checkedItem = -1;
            for (int i = 0; i < count; i++) {
                items[i] = labels.get(i + 1);
                checked[i] = values.contains(String.valueOf(i + 1));
                if (checked[i]) checkedItem = i;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title);
            if (multiple) {
                // Ticks only change the local checked array. The spot changes only when OK is
                // pressed, so dismissing the dialog discards them.
                builder.setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            List<Integer> ids = new ArrayList<>();
                            // Ids are collected in ascending order; for example, ticking rows 0
                            // and 2 stores [1, 3].
                            for (int i = 0; i < count; i++) if (checked[i]) ids.add(i + 1);
                            chosen.set(ids);
                            field.setText(joinLabels(current.get(), labels));
                        });
            } else {
                // A single choice is stored at once and closes the dialog; which+1 turns the row
                // index into the id, so the third row stores 3.
                builder.setSingleChoiceItems(items, checkedItem, (dialog, which) -> {
                    chosen.set(Collections.singletonList(which + 1));
                    field.setText(joinLabels(current.get(), labels));
                    dialog.dismiss();
                });
            }
            builder.show();
        });
    }

    /**
     * Each stored value is parsed as an id and replaced by its label; for example ["1","3"] gives
     * "label of 1, label of 3". Non-numeric values make parseInt throw NumberFormatException.
     */
    private static String joinLabels(List<String> values, Labels labels) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            if (text.length() > 0) text.append(", ");
            text.append(labels.get(Integer.parseInt(value)));
        }
        return text.toString();
    }

    private void save() {
        // The trimmed texts are written into the spot before the mandatory check, so the check
        // sees what would be sent; if any fault is reported, nothing is sent.
        spot.setName(fieldName.getText().trim());
        spot.setDescription(fieldDescription.getText().trim());
        if (!spot.getMandatoryFieldFaults().isEmpty()) {
            showMessage(R.string.FEEDBACK_ERROR, R.string.ADD_SPOT_MANDATORY_FIELDS);
        } else if (editing) {
            send();
        } else {
            // A spot of a similar name close by is most likely the same one.
            NearSpotsChecker.newInstance(spotRepository, new LatLng(spot.latitude, spot.longitude), spot.getName()).thereAreSpotsNear(new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean thereAreSpots) {
                    if (thereAreSpots) {
                        AlertDialogFragment.newInstance(R.string.ADD_SPOT_SIMILAR_SPOT_TITLE, R.string.ADD_SPOT_SIMILAR_SPOT_MESSAGE, new AlertDialogFragment.OptionListener() {
                            @Override
                            public void okPressed() {
                                send();
                            }

                            @Override
                            public void cancelPressed() {
                            }
                        }).show(getSupportFragmentManager(), null);
                    } else {
                        send();
                    }
                }

                @Override
                public void responseFailed(APIError error) {
                    // A failed similarity check does not block saving; the spot is sent anyway.
                    send();
                }
            });
        }
    }

    private void send() {
        // One listener serves both update and create; editing picks the tracking call and the
        // message.
        ResponseListener<Spot> listener = new ResponseListener<Spot>() {
            @Override
            public void responseSuccessful(Spot saved) {
                if (editing) {
                    MixpanelManager.trackEditSpot();
                } else {
                    MixpanelManager.trackAddSpot();
                }
                // The cancel button is hidden, but both callbacks close the activity, so any way
                // of confirming the dialog ends the screen.
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.CHECK_IN_ADD_SPOT_TITLE,
                        editing ? R.string.ADD_SPOT_EDITED_MESSAGE : R.string.CHECK_IN_ADD_SPOT_MESSAGE, new AlertDialogFragment.OptionListener() {
                            @Override
                            public void okPressed() {
                                finish();
                            }

                            @Override
                            public void cancelPressed() {
                                finish();
                            }
                        });
                dialog.setShowCancelButton(false);
                dialog.show(getSupportFragmentManager(), null);
            }

            @Override
            public void responseFailed(APIError error) {
                // On failure the activity stays open with the form filled, so the user can retry.
                showMessage(R.string.FEEDBACK_ERROR, R.string.ADD_SPOT_ERROR);
            }
        };
        if (editing) {
            spotRepository.updateSpot(spot, listener);
        } else {
            spotRepository.createSpot(spot, listener);
        }
    }

    /**
     * Shows an OK-only dialog built from string resource ids.
     */
    private void showMessage(int title, int message) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(title, message);
        dialog.setShowCancelButton(false);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Gives the display label for a feature id from 1 to count.
     */
    private interface Labels {
        String get(int id);
    }

    /**
     * Reads the spot's current ids as strings each time it is called, so it reflects the latest
     * choice.
     */
    private interface Values {
        List<String> get();
    }

    /**
     * Writes the chosen ids back into the spot.
     */
    private interface Chosen {
        void set(List<Integer> ids);
    }
}
