/*
 * Configuration screen that lets a logged-in user pick a spot and four forecast hours for a
 * widget. It saves them through ForecastWidgetSettings and then queues ForecastJobIntentService to
 * draw the widget. onCreate first loads the current profile, and only when one exists and the
 * token is valid does it inflate the layout and run recoverExtras, retrieveComponents, setEvents
 * and setData in that order. Each of those steps needs the widget id or the views found by the one
 * before it. The shared state is forecastWidgetId, selectedSpotId and the hours list, written by
 * the time pickers, the spot picker result and the saved settings, and read by saveWidgetInfo.
 */
package com.dradaren.pro.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.form.SimpleField;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.FavoritesIntentFactory;
import com.dradaren.pro.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class ForecastWidgetConfigurationActivity extends GLBaseActivity {
    private static final String TAG = "WidgetConfigurationAct";
    /**
     * Request code that onActivityResult matches to recognise the result of the favorites spot
     * picker.
     */
    private static final int REQUEST_CODE_SPOT = 2;

    /**
     * Starts at 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so saving is refused unless
     * an id extra arrives.
     */
    private int forecastWidgetId = 0;
    /**
     * 0 means no spot has been chosen, and saveWidgetInfo refuses to save while it is 0.
     */
    private int selectedSpotId = 0;
    /**
     * The four forecast hours of day, with index 0 for hour1field through index 3 for hour4field
     * once the list holds four entries.
     */
    private List<Integer> hours = new ArrayList<>();
    /**
     * Set in onCreate's profile callback and handed to the favorites picker in openSpotSelector.
     */
    private Profile currentProfile;

    private SimpleField spotSimpleField;
    private SimpleField hour1field;
    private SimpleField hour2field;
    private SimpleField hour3field;
    private SimpleField hour4field;
    private Button btnSave;

    @Inject
    UserRepository userRepository;

    @Inject
    SpotRepository spotRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // The layout is inflated only inside this callback, so the fields below stay null until
        // the profile arrives. A missing profile or an invalid token shows a toast and closes the
        // screen without setting RESULT_OK.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                currentProfile = profile;

                if (profile != null && isUserLogged()) {
                    setContentView(R.layout.widget_configuration_activity);
                    recoverExtras();
                    retrieveComponents();
                    setEvents();
                    setData();
                } else {
                    Toast.makeText(ForecastWidgetConfigurationActivity.this, getString(R.string.WIDGET_LOGGED_OUT), Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private boolean isUserLogged() {
        return TokenManager.getInstance().isValidToken();
    }

    /**
     * Reads the id that the widget host passes in EXTRA_APPWIDGET_ID; if the bundle lacks it, the
     * id becomes INVALID_APPWIDGET_ID.
     */
    private void recoverExtras() {
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            forecastWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    private void retrieveComponents() {
        spotSimpleField = (SimpleField) findViewById(R.id.widget_configuration_fieldSpot);
        hour1field = (SimpleField) findViewById(R.id.widget_configuration_fieldHour1);
        hour2field = (SimpleField) findViewById(R.id.widget_configuration_fieldHour2);
        hour3field = (SimpleField) findViewById(R.id.widget_configuration_fieldHour3);
        hour4field = (SimpleField) findViewById(R.id.widget_configuration_fieldHour4);
        btnSave = (Button) findViewById(R.id.widget_configuration_btnSave);
    }

    private void setEvents() {
        spotSimpleField.setOnClickListener(view -> openSpotSelector());
        // Each hour field opens its own radial picker. The chosen minute only affects the label,
        // while the list stores the hour alone, so picking 14:30 stores 14.
        hour1field.setOnClickListener(view -> {
            final RadialTimePickerDialog radialTimePickerDialog = new RadialTimePickerDialog();
            radialTimePickerDialog.setOnTimeSetListener((dialog, hourOfDay, minute) -> {
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);

                // Each field owns its slot in the list
                if (hours.size() >= 1) {
                    // When four entries are already present, this replaces index 0; on an empty
                    // list the hour is appended instead.
                    hours.set(0, cal.get(Calendar.HOUR_OF_DAY));
                } else {
                    hours.add(cal.get(Calendar.HOUR_OF_DAY));
                }
                hour1field.setText(DateUtils.showHourInAmPm(cal.getTime()));
            });
            radialTimePickerDialog.show(getSupportFragmentManager(), null);
        });
        // Same pattern as hour1field, writing index 1; the next two fields write indexes 2 and 3.
        hour2field.setOnClickListener(view -> {
            final RadialTimePickerDialog radialTimePickerDialog = new RadialTimePickerDialog();
            radialTimePickerDialog.setOnTimeSetListener((dialog, hourOfDay, minute) -> {
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);

                if (hours.size() >= 2) {
                    hours.set(1, cal.get(Calendar.HOUR_OF_DAY));
                } else {
                    hours.add(cal.get(Calendar.HOUR_OF_DAY));
                }
                hour2field.setText(DateUtils.showHourInAmPm(cal.getTime()));
            });
            radialTimePickerDialog.show(getSupportFragmentManager(), null);
        });

        hour3field.setOnClickListener(view -> {
            final RadialTimePickerDialog radialTimePickerDialog = new RadialTimePickerDialog();
            radialTimePickerDialog.setOnTimeSetListener((dialog, hourOfDay, minute) -> {
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);

                if (hours.size() >= 3) {
                    hours.set(2, cal.get(Calendar.HOUR_OF_DAY));
                } else {
                    hours.add(cal.get(Calendar.HOUR_OF_DAY));
                }
                hour3field.setText(DateUtils.showHourInAmPm(cal.getTime()));
            });
            radialTimePickerDialog.show(getSupportFragmentManager(), null);
        });

        hour4field.setOnClickListener(view -> {
            final RadialTimePickerDialog radialTimePickerDialog = new RadialTimePickerDialog();
            radialTimePickerDialog.setOnTimeSetListener((dialog, hourOfDay, minute) -> {
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cal.set(Calendar.MINUTE, minute);

                if (hours.size() >= 4) {
                    hours.set(3, cal.get(Calendar.HOUR_OF_DAY));
                } else {
                    hours.add(cal.get(Calendar.HOUR_OF_DAY));
                }
                hour4field.setText(DateUtils.showHourInAmPm(cal.getTime()));
            });
            radialTimePickerDialog.show(getSupportFragmentManager(), null);
        });

        btnSave.setOnClickListener(view -> saveWidgetInfo());

    }

    /**
     * When the widget already has saved settings, it looks up the saved spot to show its name,
     * makes that spot's id selectedSpotId and replaces the list with the saved hours. For a new
     * widget it shows the profile's own spot and sets the hours to 8, 12, 16 and 20.
     */
    private void setData() {
        final ForecastWidgetSettingsData forecastWidgetSettingsData = ForecastWidgetSettings.create(forecastWidgetId, this).retrieveWidgetSettingsData();

        if (forecastWidgetSettingsData != null) {

            selectedSpotId = forecastWidgetSettingsData.getSpotId();

            spotRepository.getSpot(selectedSpotId, new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(Spot spot) {
                    setSpotData(spot);
                }

                @Override
                public void responseFailed(APIError error) {
                    Log.e(TAG, error.toString());
                }
            });


            // Assigned right after the spot lookup starts, so filling the hour labels below does
            // not wait for the spot callback.
            hours = forecastWidgetSettingsData.getHours();

        } else {//We set default favorite spot from current user.

            userRepository.getCurrentProfile(new ResponseListener<Profile>() {
                @Override
                public void responseSuccessful(Profile profile) {
                    setSpotData(profile.getSpot());
                }

                @Override
                public void responseFailed(APIError error) {
                    Log.e(TAG, error.toString());
                }
            });

            hours.clear();
            hours.add(8);
            hours.add(12);
            hours.add(16);
            hours.add(20);


        }

        // Labels are filled only when there are exactly four hours. The same Calendar is reused
        // with only HOUR_OF_DAY changed, so the defaults give labels for 8, 12, 16 and 20 o'clock
        // today.
        if (hours.size() == 4) {

            final Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, hours.get(0));
            hour1field.setText(DateUtils.showHourInAmPm(calendar.getTime()));

            calendar.set(Calendar.HOUR_OF_DAY, hours.get(1));
            hour2field.setText(DateUtils.showHourInAmPm(calendar.getTime()));

            calendar.set(Calendar.HOUR_OF_DAY, hours.get(2));
            hour3field.setText(DateUtils.showHourInAmPm(calendar.getTime()));

            calendar.set(Calendar.HOUR_OF_DAY, hours.get(3));
            hour4field.setText(DateUtils.showHourInAmPm(calendar.getTime()));

        }


    }

    /**
     * Shared by the saved-settings path and the default-profile path; a null spot leaves the field
     * and selectedSpotId unchanged.
     */
    private void setSpotData(Spot spot) {
        if (spot != null) {
            spotSimpleField.setText(spot.getName());
            selectedSpotId = spot.getId();
        }
    }

    /**
     * The favorites screen returns the chosen Spot as the "EXTRA_SPOT" extra, which
     * onActivityResult handles.
     */
    private void openSpotSelector() {
        startActivityForResult(FavoritesIntentFactory.createIntentForFavoritesWithSelection(currentProfile), REQUEST_CODE_SPOT);
    }

    /**
     * The settings are written first because ForecastJobIntentService reads them back by widget
     * id; then RESULT_OK is set and the screen closes. If the id, the spot or any of the four
     * hours is missing, a dialog asks the user to fill all fields and nothing is saved.
     */
    private void saveWidgetInfo() {

        if (forecastWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && selectedSpotId != 0 && hours.size() == 4) {
            sortHoursArrayLowestToHighest();
            final ForecastWidgetSettings widgetSettings = ForecastWidgetSettings.create(forecastWidgetId, this);

            widgetSettings.saveWidgetSettingsData(selectedSpotId, hours);

            updateWidget();

            notifyWidgetConfiguredSuccessfully();

            finish();


        } else {

            final AlertDialogFragment infoDialog = AlertDialogFragment
                    .newInstance(R.string.FEEDBACK_ERROR, R.string.INBOX_FILL_ALL_FIELDS_ADVICE);
            infoDialog.setShowCancelButton(false);
            infoDialog.show(getSupportFragmentManager(), null);

        }

    }

    /**
     * Sorts the four hours ascending, so [20, 8, 16, 12] becomes [8, 12, 16, 20]. The list is
     * replaced by Arrays.asList over the array, a fixed-size list on which set works but add
     * throws UnsupportedOperationException.
     */
    private void sortHoursArrayLowestToHighest() {
        final Integer[] sortedArray = new Integer[]{hours.get(0), hours.get(1), hours.get(2), hours.get(3)};
        Arrays.sort(sortedArray, new Comparator<Integer>() {

            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });
        hours = Arrays.asList(sortedArray);
    }

    /**
     * The "refresh" action replaces the one given to the constructor. The service reads only the
     * "widgetId" extra and neither action.
     */
    private void updateWidget() {

        final Intent intent = new Intent("com.dradaren.pro.action.FORECAST_WIDGET_UPDATE");
        intent.putExtra("widgetId",forecastWidgetId);
        intent.setAction("refresh");

        ForecastJobIntentService.enqueueWork(this, ForecastJobIntentService.class, ForecastJobIntentService.JOB_ID, intent);

    }


    /**
     * Under the app widget configuration contract, RESULT_OK with EXTRA_APPWIDGET_ID tells the
     * host to add the widget.
     */
    private void notifyWidgetConfiguredSuccessfully() {
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, forecastWidgetId);
        setResult(RESULT_OK, resultValue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the spot picker's result is handled here; a cancelled pick keeps the previous spot.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SPOT) {
            Spot selectedSpot = (Spot) data.getParcelableExtra("EXTRA_SPOT");

            if (selectedSpot != null) {
                selectedSpotId = selectedSpot.getId();
                spotSimpleField.setText(selectedSpot.getName());
            }
        }

    }
}
