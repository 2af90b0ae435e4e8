/*
 * Screen for creating or editing a forecast alert for one spot: swell height, swell and wind
 * directions, swell period, wind speed and an on/off switch, all held in a single Alert object.
 * onCreate finds the views and reads the Alert passed in the intent, which decides whether this is
 * a new alert or an existing one. It then loads the user profile asynchronously and draws the form
 * only once the profile arrives. Edits come back either from child activities through
 * onActivityResult or from in-place number pickers through onValueSelected; each writes into
 * forecastNotification, redraws its own field and marks unsaved changes. Saving creates or updates
 * the alert through AlertsRepository, with the form disabled while the request runs.
 */
package com.dradaren.pro.alerts;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.MultipleNumberPicker;
import com.dradaren.pro.components.MultipleNumberPickerDialog;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.form.SimpleField;
import com.dradaren.pro.components.form.SimpleFieldDirection;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.FavoritesIntentFactory;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.ViewGroupDisabler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Both number pickers report to the single onValueSelected callback, which tells them apart by the
 * fragment tag each was added under.
 */
public class NotificationDetails extends GLBaseActivity implements MultipleNumberPickerDialog.OnValueSelectedListener {

    /**
     * These tags are used when adding each picker fragment and again in onValueSelected to decide
     * which Alert field a result belongs to, so the two values must differ.
     */
    private static final String PERIOD_PICKER_DIALOG_TAG = "PERIOD_PICKER_DIALOG_TAG";
    private static final String WIND_SPEED_PICKER_DIALOG_TAG = "WIND_SPEED_PICKER_DIALOG_TAG";

    /**
     * The codes let onActivityResult tell which child screen returned, so each must be distinct.
     */
    private static final int REQUEST_CODE_SWELL_DIRECTION = 0;
    private static final int REQUEST_CODE_WIND_DIRECTION = 1;
    private static final int REQUEST_CODE_SWELL_HEIGHT = 2;
    private static final int REQUEST_CODE_SPOT = 3;

    /**
     * Upper bounds for the wind speed picker, one per speed unit; the click handler picks one by
     * matching the profile's speedUnit string.
     */
    private static final int WIND_SPEED_MAX_MPH = 50;
    private static final int WIND_SPEED_MAX_MPS = 22;
    private static final int WIND_SPEED_MAX_KPH = 80;
    private static final int WIND_SPEED_MAX_KTS = 44;

    private ViewGroup rootView;

    private GLSwipeRefreshLayout refreshLayout;
    private BasicMenu basicMenu;

    private TextView txtInfo;
    private Button btnSave;
    private SimpleField fieldSpot;

    private TextView txtSwell;
    private SimpleField fieldSwellHeight;
    private SimpleFieldDirection fieldSwellDirection;

    private TextView txtWind;
    private SimpleFieldDirection fieldWindDirection;
    private SimpleField fieldWindSpeed;
    private SimpleField fieldSwellPeriod;

    private TextView txtEnabled;
    private SwitchCompat btnEnabled;

    /**
     * Only used for the menu title of an existing alert; it stays empty when the screen opens
     * without an Alert extra.
     */
    private String spotname = "";

    /**
     * The one alert being edited; every field reads from it and every edit writes into it.
     * findAlert can replace it with an alert loaded for the chosen spot.
     */
    private Alert forecastNotification = new Alert();

    /**
     * Null until the profile callback in onCreate runs; showSwellHeight and the swell height and
     * spot click handlers dereference it.
     */
    private Profile currentProfile;

    private ArrayList<String> windSelected = new ArrayList<>();
    /**
     * Kept so a second tap can check isAdded instead of stacking another copy, and so
     * dismissOtherPickers and onBackPressed can pop whichever picker is showing.
     */
    private MultipleNumberPickerDialog periodNumberPickerDialog;
    private MultipleNumberPickerDialog windSpeedPickerDialog;

    private String speedUnit;

    /**
     * Decides whether saving creates or updates, whether the delete button shows, whether the spot
     * can be chosen, and whether the switch sends an update at once.
     */
    private boolean isNewAlert = false;
    /**
     * Set when a picker is opened, when a child screen returns OK, or when the switch is toggled
     * on a new alert; while true, the left menu button shows the unsaved-changes dialog instead of
     * closing.
     */
    private boolean thereAreChanges = false;

    @Inject
    UserRepository userRepository;

    @Inject
    AlertsRepository alertsRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // Order matters: views must be found before anything configures them, and
        // recoverExtraValues must run before configureNavigationBar and setEvents because both
        // branch on isNewAlert.
        recoverComponents();
        configureRefreshLayout();
        recoverExtraValues();
        configureNavigationBar();
        setEvents();
        setTypefaces();

        // Fields that need the profile's units are drawn only after it loads; if loading fails
        // the screen is closed, as the form cannot work without the profile.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                // speedUnit is copied here and then used by showWindSpeedValue and the wind speed
                // picker's upper bound.
                currentProfile = profile;
                speedUnit = currentProfile.getSpeedUnit();

                showData();
            }

            @Override
            public void responseFailed(APIError error) {
                finish();
            }
        });
    }

    public void recoverComponents() {
        rootView = (ViewGroup) findViewById(R.id.notification_details_root);
        refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.notification_details_refreshLayout);

        basicMenu = (BasicMenu) findViewById(R.id.notification_details_basicMenu);
        btnSave = (Button) findViewById(R.id.notification_details_buttonSetUpNotification);

        fieldSpot = (SimpleField) findViewById(R.id.notification_details_fieldSpot);
        fieldSwellHeight = (SimpleField) findViewById(R.id.notification_details_fieldSwellHeight);
        fieldSwellDirection = (SimpleFieldDirection) findViewById(R.id.notification_details_fieldSwellDirection);
        fieldWindDirection = (SimpleFieldDirection) findViewById(R.id.notification_details_fieldWindDirection);
        fieldWindSpeed = (SimpleField) findViewById(R.id.notification_details_fieldWindSpeed);
        fieldSwellPeriod = (SimpleField) findViewById(R.id.notification_details_fieldSwellPeriod);

        txtInfo = (TextView) findViewById(R.id.notification_details_txtInfo);
        txtSwell = (TextView) findViewById(R.id.notification_details_txtSwell);
        txtWind = (TextView) findViewById(R.id.notification_details_txtWind);
        txtEnabled = (TextView) findViewById(R.id.notification_details_txtEnabled);

        btnEnabled = (SwitchCompat) findViewById(R.id.notification_details_btnEnabled);
    }

    /**
     * The layout serves only as a busy spinner for network calls, so pull-to-refresh is disabled
     * and a stray refresh just stops the spinner.
     */
    private void configureRefreshLayout() {
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
    }

    /**
     * An Alert passed in whose spot has no alert yet is still treated as new. This lets a caller
     * preset the spot, and the spot field then shows it and is locked.
     */
    public void recoverExtraValues() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("EXTRA_FORECAST_NOTIFICATION")) {
            forecastNotification = (Alert) bundle.getParcelable("EXTRA_FORECAST_NOTIFICATION");
            spotname = forecastNotification.getSpot().getName();

            isNewAlert = !forecastNotification.getSpot().hasAlert();
        } else {
            forecastNotification = new Alert();
            // A fresh alert starts with a maximum swell size of 8.0 and otherwise keeps Alert's
            // defaults.
            forecastNotification.setSwellSizeMax(8.0);

            spotname = "";
            isNewAlert = true;
        }
    }

    private void configureNavigationBar() {
        // The left button closes at once when nothing was edited; otherwise it goes through the
        // unsaved-changes dialog.
        View.OnClickListener onClickListener = v -> {
            if (!thereAreChanges) {
                finish();
            } else {
                showWarningDialogIfThrereAreChanges();
            }
        };

        View.OnClickListener rightOnClickListener = v -> removeAlert();

        basicMenu.setButtonLeftListener(onClickListener);
        basicMenu.setButtonRightListener(rightOnClickListener);

        // The delete button appears only for an existing alert, which is titled with its spot
        // name; a new one gets the generic set-up title.
        if (!isNewAlert) {
            basicMenu.setButtonRightVisible();
            basicMenu.setTitle(spotname.toUpperCase());
        } else {
            basicMenu.setButtonRightInvisible();

            basicMenu.setTitle(getString(R.string.ALERTS_SET_UP_AN_ALERT));
        }
    }

    /**
     * Deletion needs confirmation: only OK calls removeAlertNotification, and cancel just closes
     * the dialog.
     */
    private void removeAlert() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                0,
                R.string.ALERTS_CONFIRM_DELETE_ALERT
        );

        alertDialogFragment.setShowCancelButton(true);
        alertDialogFragment.setOptionListener(new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                removeAlertNotification();
            }

            @Override
            public void cancelPressed() {
            }
        });
        alertDialogFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * While the request runs, the spinner shows and the whole root view group is disabled to block
     * further taps. Both callbacks re-enable it, but only success closes the screen, so a failed
     * delete leaves the form as it was.
     */
    private void removeAlertNotification() {
        refreshLayout.setRefreshing(true);
        ViewGroupDisabler.disableViewGroup(rootView);

        alertsRepository.removeAlert(forecastNotification, new ResponseListener<Alert>() {
            @Override
            public void responseSuccessful(Alert alert) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
                finish();
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
            }
        });
    }

    /**
     * Redraws every field from forecastNotification. It runs once the profile loads and again
     * after a spot is chosen, so it must not depend on anything set only in one of those paths.
     */
    private void showData() {
        windSelected.clear();

        showWindSpeedValue();
        showPeriodValue();

        showSwellHeight();
        showSwellDirections();
        showWindDirections();

        // Once the alert has a spot, the spot field is disabled and shows its name, so the spot
        // cannot be changed afterwards.
        if (!hasEmptySpot()) {
            fieldSpot.setEnabled(false);
            showSpot();
        }

        // A new alert always starts with the switch on, whatever its active flag says; an existing
        // one mirrors isActive.
        if (isNewAlert || forecastNotification.isActive()) {
            btnEnabled.setChecked(true);
        } else {
            btnEnabled.setChecked(false);
        }
    }

    private void showWindSpeedValue() {
        // For example, a wind speed of 15 with unit "kts" shows "< 15 kts". %d needs getWindSpeed
        // to return an integer type, or format throws at runtime.
        fieldWindSpeed.setText(String.format("< %d %s", forecastNotification.getWindSpeed(), speedUnit));
    }

    private void showPeriodValue() {
        // For example, a period of 12 shows "> 12 s".
        fieldSwellPeriod.setText(String.format("> %d s", forecastNotification.getPeriod()));
    }

    private void showSwellHeight() {
        // Reads currentProfile for the maximum and the unit, so it can only run after the profile
        // has loaded.
        String humanizedText = Alert.getSwellValuesString(
                forecastNotification.getSwellSizeMin(),
                forecastNotification.getSwellSizeMax(currentProfile),
                currentProfile.getHeightUnit());

        fieldSwellHeight.setText(humanizedText);
    }

    private void showSwellDirections() {
        // The stored ids (1-8 from N, as the selector gives them and DirectionView numbers its
        // sectors) drive both the text and the painted rose.
        int[] forecastSelected = forecastNotification.getSwellDir();
        // The four branches differ only in the text; the same array is passed to setDirections in
        // each case.
        int[] forecastToPaint = forecastSelected;

        // The all-directions test comes first, so eight selected ids show the "any direction" text
        // rather than a list of eight names.
        if (allSwellSelected()) {
            fieldSwellDirection.setText(getString(R.string.ALERTS_ANY_DIRECTION));
            fieldSwellDirection.setDirections(forecastToPaint);
        } else if (forecastSelected.length == 0) {
            fieldSwellDirection.setText("");
            fieldSwellDirection.setDirections(forecastToPaint);
        } else if (forecastSelected.length == 1) {
            fieldSwellDirection.setText(replaceWindOrSwellId(forecastNotification.getSwellDir()[0]));
            fieldSwellDirection.setDirections(forecastToPaint);
        } else {
            // Ids are joined in array order with ", ", for example {1, 3, 5} gives "N, E, S".
            String selected = "";
            for (int i = 0; i < forecastSelected.length - 1; i++) {
                selected += replaceWindOrSwellId(forecastSelected[i]) + ", ";
            }
            selected += replaceWindOrSwellId(forecastSelected[forecastSelected.length - 1]);
            fieldSwellDirection.setText(selected);
            fieldSwellDirection.setDirections(forecastToPaint);
        }
    }

    private void showWindDirections() {
        // Same rendering as showSwellDirections, applied to the wind directions and their field.
        int[] forecastSelected = forecastNotification.getWindDir();
        int[] forecastToPaint = forecastSelected;

        if (allWindSelected()) {
            fieldWindDirection.setText(getString(R.string.ALERTS_ANY_DIRECTION));
            fieldWindDirection.setDirections(forecastToPaint);
        } else if (forecastSelected.length == 0) {
            fieldWindDirection.setText("");
            fieldWindDirection.setDirections(forecastToPaint);
        } else if (forecastSelected.length == 1) {
            fieldWindDirection.setText(replaceWindOrSwellId(forecastNotification.getWindDir()[0]));
            fieldWindDirection.setDirections(forecastToPaint);
        } else {
            String selected = "";
            for (int i = 0; i < forecastSelected.length - 1; i++) {
                selected += replaceWindOrSwellId(forecastSelected[i]) + ", ";
            }
            selected += replaceWindOrSwellId(forecastSelected[forecastSelected.length - 1]);

            fieldWindDirection.setText(selected);
            fieldWindDirection.setDirections(forecastToPaint);
        }
    }

    /**
     * Also retitles the menu with the spot name in upper case, replacing the set-up title of a new
     * alert.
     */
    private void showSpot() {
        String spotName = forecastNotification.getSpot().getName();

        fieldSpot.setText(spotName);

        basicMenu.setTitle(spotName.toUpperCase());
    }

    public void setEvents() {
        // Sends the current min and max in the profile's height unit; the chosen values come back
        // under REQUEST_CODE_SWELL_HEIGHT.
        fieldSwellHeight.setOnClickListener(v -> {
            Intent intent = new Intent(this, SwellHeightSelectorActivity.class);
            intent.putExtra("EXTRA_MIN_SWELL_HEIGHT", forecastNotification.getSwellSizeMin());
            intent.putExtra("EXTRA_MAX_SWELL_HEIGHT", forecastNotification.getSwellSizeMax(currentProfile));
            intent.putExtra("EXTRA_HEIGHT_UNIT", currentProfile.getHeightUnit());
            startActivityForResult(intent, REQUEST_CODE_SWELL_HEIGHT);
        });

        // selection type: 1 = swell, 0 = wind
        fieldSwellDirection.setOnClickListener(v -> {
            Intent intent = new Intent(this, WindOrSwellSelectorActivity.class);
            intent.putExtra("EXTRA_SELECTION_WIND_OR_SWELL", 1);
            // The current selection is passed so the selector opens with those sectors already
            // marked.
            intent.putExtra("EXTRA_SWELL_DIRECTION", forecastNotification.getSwellDir());
            startActivityForResult(intent, REQUEST_CODE_SWELL_DIRECTION);
        });

        fieldWindDirection.setOnClickListener(v -> {
            Intent intent = new Intent(this, WindOrSwellSelectorActivity.class);
            intent.putExtra("EXTRA_SELECTION_WIND_OR_SWELL", 0);
            intent.putExtra("EXTRA_WIND_DIRECTION", forecastNotification.getWindDir());
            startActivityForResult(intent, REQUEST_CODE_WIND_DIRECTION);
        });

        // Opening the picker marks the form as changed even if no value is then picked. The period
        // range is 0 to 30 and starts at the stored value.
        fieldSwellPeriod.setOnClickListener(v -> {
            thereAreChanges = true;
            int initialValue = forecastNotification.getPeriod();

            List<MultipleNumberPicker.DataSource> dataSources = new ArrayList<>();
            MultipleNumberPicker.DataSource dataSource = new MultipleNumberPicker.DataSource();
            dataSource.maxValue = 30;
            dataSource.minValue = 0;
            dataSource.initialValue = initialValue;
            dataSource.currentValue = initialValue;
            dataSources.add(dataSource);

            // Any open picker is popped first so only one shows at a time in the shared container.
            dismissOtherPickers();

            // The picker is added only when it is not already showing; it goes on the back stack
            // so popBackStack in dismissOtherPickers and onBackPressed can remove it.
            if (periodNumberPickerDialog == null || !periodNumberPickerDialog.isAdded()) {
                periodNumberPickerDialog = MultipleNumberPickerDialog.create(dataSources);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.bottom_to_top,
                                R.anim.top_to_bottom,
                                R.anim.bottom_to_top,
                                R.anim.top_to_bottom
                        )
                        .add(
                                R.id.notification_details_pickerContainer,
                                periodNumberPickerDialog,
                                PERIOD_PICKER_DIALOG_TAG)
                        .addToBackStack(null)
                        .commit();
            }
        });

        fieldWindSpeed.setOnClickListener(v -> {
            thereAreChanges = true;
            int initialValue = forecastNotification.getWindSpeed();

            List<MultipleNumberPicker.DataSource> dataSources = new ArrayList<>();
            MultipleNumberPicker.DataSource dataSource = new MultipleNumberPicker.DataSource();

            // The upper bound follows the profile's unit; for an unknown unit string maxValue
            // keeps whatever default DataSource has. speedUnit is only set once the profile loads,
            // so a tap before then keeps that default too.
            if ("m/s".equals(speedUnit)) {
                // For example, with "km/h" the picker runs from 0 to 80.
                dataSource.maxValue = WIND_SPEED_MAX_MPS;
            } else if ("mph".equals(speedUnit)) {
                dataSource.maxValue = WIND_SPEED_MAX_MPH;
            } else if ("km/h".equals(speedUnit)) {
                dataSource.maxValue = WIND_SPEED_MAX_KPH;
            } else if ("kts".equals(speedUnit)) {
                dataSource.maxValue = WIND_SPEED_MAX_KTS;
            }

            dataSource.minValue = 0;
            dataSource.initialValue = initialValue;
            dataSource.currentValue = initialValue;
            dataSources.add(dataSource);

            dismissOtherPickers();

            if (windSpeedPickerDialog == null || !windSpeedPickerDialog.isAdded()) {
                windSpeedPickerDialog = MultipleNumberPickerDialog.create(dataSources);
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.bottom_to_top,
                                R.anim.top_to_bottom,
                                R.anim.bottom_to_top,
                                R.anim.top_to_bottom
                        )
                        .add(R.id.notification_details_pickerContainer, windSpeedPickerDialog, WIND_SPEED_PICKER_DIALOG_TAG)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Only a new alert can choose a spot, through the favorites screen; an existing alert's
        // field has its right-hand drawable cleared with 0.
        if (isNewAlert) {
            fieldSpot.setOnClickListener(v -> {
                Intent intent = FavoritesIntentFactory.createIntentForFavoritesWithSelection(currentProfile);
                startActivityForResult(intent, REQUEST_CODE_SPOT);
            });
        } else {
            fieldSpot.setDrawableRightReference(0);
        }
        btnSave.setOnClickListener(v -> saveNotification());

        txtEnabled.setOnClickListener(v -> {
            // Tapping the label behaves exactly like tapping the switch, including its listener.
            btnEnabled.performClick();
        });

        // For an existing alert a toggle is sent to the server at once and does not count as an
        // unsaved change. For a new alert it only marks a change, and the switch state is read
        // when saving.
        btnEnabled.setOnClickListener(v -> {
            if (!isNewAlert) {
                if (btnEnabled.isChecked()) {
                    enableAlert(true);
                } else {
                    enableAlert(false);
                }
            } else {
                thereAreChanges = true;
            }
        });
    }

    /**
     * The active flag is set on forecastNotification before the request, and neither callback
     * changes it back.
     */
    private void enableAlert(boolean state) {
        forecastNotification.setActive(state);

        refreshLayout.setRefreshing(true);
        ViewGroupDisabler.disableViewGroup(rootView);

        alertsRepository.update(forecastNotification, new ResponseListener<Alert>() {
            @Override
            public void responseSuccessful(Alert alert) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
            }
        });
    }

    /**
     * Pops one back stack entry for each picker that is currently added, which clears the
     * container before a new picker is shown.
     */
    private void dismissOtherPickers() {
        if (windSpeedPickerDialog != null && windSpeedPickerDialog.isAdded()) {
            getSupportFragmentManager().popBackStack();
        }
        if (periodNumberPickerDialog != null && periodNumberPickerDialog.isAdded()) {
            getSupportFragmentManager().popBackStack();
        }
    }

    public void setTypefaces() {
        // Typefaces are fetched by asset path through the shared Typefaces instance.
        Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        txtEnabled.setTypeface(robotoLight);
        txtInfo.setTypeface(robotoLight);
        btnSave.setTypeface(robotoLight);

        Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtSwell.setTypeface(robotoRegular);
        txtWind.setTypeface(robotoRegular);
    }

    /**
     * Returns whether the dialog was shown, which is exactly when thereAreChanges is true.
     */
    private boolean showWarningDialogIfThrereAreChanges() {
        if (thereAreChanges) {
            showWarningDialog();
            return true;
        }

        return false;
    }

    /**
     * Save runs saveNotification, which stays on this screen with a popup when no spot is set;
     * Discard closes the screen without saving.
     */
    private void showWarningDialog() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                R.string.UTILS_UNSAVED_CHANGES_DIALOG_TITLE,
                R.string.UTILS_UNSAVED_CHANGES_DIALOG_TEXT,
                R.string.UTILS_UNSAVED_CHANGES_DIALOG_SAVE,
                R.string.UTILS_UNSAVED_CHANGES_DIALOG_DISCARD_CHANGES,
                new AlertDialogFragment.OptionListener() {
                    @Override
                    public void okPressed() {
                        saveNotification();
                    }

                    @Override
                    public void cancelPressed() {
                        finish();
                    }
                });

        dialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled child screens leave the alert unchanged; any OK result marks the form as
        // changed before the result is applied.
        if (resultCode != RESULT_OK) {
            return;
        }

        thereAreChanges = true;

        switch (requestCode) {
            case REQUEST_CODE_SWELL_DIRECTION: {
                // The returned array replaces the whole swell selection rather than being merged
                // into it.
                int[] directions = data.getIntArrayExtra("EXTRA_SWELL_DIRECTION");
                forecastNotification.setSwellDir(directions);

                showSwellDirections();
            }
            break;
            case REQUEST_CODE_WIND_DIRECTION: {
                int[] directions = data.getIntArrayExtra("EXTRA_WIND_DIRECTION");
                forecastNotification.setWindDir(directions);

                showWindDirections();
            }
            break;
            case REQUEST_CODE_SWELL_HEIGHT: {
                // A missing extra falls back to 0 for that bound.
                double minHeight = data.getDoubleExtra("EXTRA_MIN_SWELL_HEIGHT", 0d);
                double maxHeight = data.getDoubleExtra("EXTRA_MAX_SWELL_HEIGHT", 0d);

                forecastNotification.setSwellSizeMin(minHeight);
                forecastNotification.setSwellSizeMax(maxHeight);

                showSwellHeight();
            }
            break;
            case REQUEST_CODE_SPOT: {
                // A chosen spot is first checked for an existing alert, which findAlert may switch
                // this screen to.
                Spot spot = (Spot) data.getParcelableExtra("EXTRA_SPOT");

                findAlert(spot);
            }
            break;
        }
    }

    /**
     * If the spot already has an alert, the screen switches to editing that alert: isNewAlert
     * becomes false and any edits made so far are dropped. Otherwise, or when the lookup fails,
     * the spot is attached to the current draft. Both paths then redraw through showData.
     */
    private void findAlert(Spot spot) {
        alertsRepository.findAlert(spot.getId(), new ResponseListener<Alert>() {
            @Override
            public void responseSuccessful(Alert alert) {
                if (alert != null) {
                    isNewAlert = false;
                    forecastNotification = alert;
                } else {
                    forecastNotification.setSpot(spot);
                }

                showData();
            }

            @Override
            public void responseFailed(APIError error) {
                forecastNotification.setSpot(spot);
                showData();
            }
        });
    }

    /**
     * A null result is ignored. A result is applied only when it has exactly one value; otherwise
     * the stored value is written back unchanged before the field is redrawn.
     */
    @Override
    public void onValueSelected(List<Integer> values, MultipleNumberPickerDialog multipleNumberPickerDialog) {
        if (values == null) {
            return;
        }

        final String tag = multipleNumberPickerDialog.getTag();
        if (PERIOD_PICKER_DIALOG_TAG.equals(tag)) {
            int period = forecastNotification.getPeriod();

            if (values.size() == 1) {
                period = values.get(0);
            }

            forecastNotification.setPeriod(period);

            showPeriodValue();
        } else if (WIND_SPEED_PICKER_DIALOG_TAG.equals(tag)) {
            int speed = forecastNotification.getWindSpeed();

            if (values.size() == 1) {
                speed = values.get(0);
            }

            forecastNotification.setWindSpeed(speed);

            showWindSpeedValue();
        }
    }

    /**
     * An open picker is closed first, period picker checked before wind speed. With none open,
     * Back acts like the left menu button. super.onBackPressed(true) is called in every case.
     */
    @Override
    public void onBackPressed() {
        if (periodNumberPickerDialog != null && periodNumberPickerDialog.isAdded()) {
            getSupportFragmentManager().popBackStack();
        } else if (windSpeedPickerDialog != null && windSpeedPickerDialog.isAdded()) {
            getSupportFragmentManager().popBackStack();
        } else {
            basicMenu.getButtonLeft().performClick();
        }

        super.onBackPressed(true);
    }

    // private functions

    private boolean allSwellSelected() {
        // Eight ids means every compass sector from 1 to 8 is selected.
        return forecastNotification.getSwellDir().length == 8;
    }

    private boolean allWindSelected() {
        return forecastNotification.getWindDir().length == 8;
    }

    /**
     * A spot is required before anything is sent. The switch state is copied into the active flag,
     * then the alert is either created or updated depending on isNewAlert.
     */
    private void saveNotification() {
        if (hasEmptySpot()) {
            Util.showPopup(this, R.string.UTILS_FILL_SPOT_ADVICE);
        } else {
            if (btnEnabled.isChecked()) {
                forecastNotification.setActive(true);
            } else {
                forecastNotification.setActive(false);
            }

            if (isNewAlert) {
                saveAlertNotification();
            } else {
                updateNotification();
            }
        }
    }

    /**
     * On success the addition is recorded through trackAddNotification with the spot id and the
     * screen closes; on failure the form is re-enabled for another try.
     */
    private void saveAlertNotification() {
        refreshLayout.setRefreshing(true);
        ViewGroupDisabler.disableViewGroup(rootView);

        alertsRepository.saveRemote(forecastNotification, new ResponseListener<Alert>() {
            @Override
            public void responseSuccessful(Alert savedAlert) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);

                MixpanelManager.trackAddNotification(forecastNotification.getSpot().getId());

                finish();
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
            }
        });
    }

    /**
     * Same busy-state handling as saveAlertNotification, but it updates the existing alert and
     * records no tracking event.
     */
    private void updateNotification() {
        refreshLayout.setRefreshing(true);
        ViewGroupDisabler.disableViewGroup(rootView);

        alertsRepository.update(forecastNotification, new ResponseListener<Alert>() {
            @Override
            public void responseSuccessful(Alert alert) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);

                finish();
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                ViewGroupDisabler.enableViewGroup(rootView);
            }
        });
    }

    /**
     * A missing spot or a spot with id 0 both count as empty.
     */
    private boolean hasEmptySpot() {
        return forecastNotification.getSpot() == null
                || forecastNotification.getSpot().getId().intValue() == 0;
    }

    /**
     * Ids 1 to 8 map clockwise from north in 45-degree steps, so 6 gives "SW". Any other value is
     * shown as "N".
     */
    private String replaceWindOrSwellId(int id) {
        switch (id) {
            case 1:
                return "N";
            case 2:
                return "NE";
            case 3:
                return "E";
            case 4:
                return "SE";
            case 5:
                return "S";
            case 6:
                return "SW";
            case 7:
                return "W";
            case 8:
                return "NW";
            default:
                return "N";
        }
    }
}
