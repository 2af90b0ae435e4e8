/*
 * Lets the user choose display units for temperature, speed, height, board length, body weight and
 * body height, and saves them to the remote profile. onCreate injects the repository, finds the
 * views and wires the left menu button, then fetches the current profile. Only when that fetch
 * succeeds does it load the saved units, attach click listeners and set fonts. Each selection
 * stores an integer code in a current-value field, and loading also records the profile's code in
 * a matching old-value field. Leaving the screen compares the two sets: no difference finishes,
 * and a difference saves the profile when online.
 */
package com.dradaren.pro.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public class SettingsUnits extends GLBaseActivity {

    private GLSwipeRefreshLayout refreshLayout;
    private BasicMenu basicMenu;

    private TextView txtTemperature;
    private TextView txtSpeed;
    private TextView txtLength;
    private TextView txtBoard;

    private RadioGroup segmentedTemperature;
    private RadioGroup segmentedSpeed;
    private RadioGroup segmentedLength;
    private RadioGroup segmentedBoard;

    private RadioButton radioCelsius;
    private RadioButton radioFahrenheit;
    private RadioButton radioKph;
    private RadioButton radioMph;
    private RadioButton radioKts;
    private RadioButton radioMps;
    private RadioButton radioMeters;
    private RadioButton radioFeet;
    private RadioButton radioCentimeters;
    private RadioButton radioFeetInches;

    private RadioGroup segmentedWeight;
    private RadioGroup segmentedHeight;

    private RadioButton redioKg;
    private RadioButton radioLbs;
    private RadioButton radioM;
    private RadioButton radioFt;

    private Profile profile;

    /**
     * Codes read from the profile when it was loaded, which anyUnitsHaveChanged compares with the
     * current codes below. Both sets stay 0 until the profile arrives, so a left-button tap before
     * then counts as no change and just finishes.
     */
    private int oldTempValue;
    private int oldSpeedValue;
    private int oldHeightValue;
    private int oldBoardValue;
    private int oldWeightValue;
    private int oldBodyHeightValue;

    /**
     * Codes for the current selections, written by the set* methods that the radio buttons call;
     * updateProfile copies these into the profile.
     */
    private int tempValue;
    private int speedValue;
    private int heightValue;
    private int boardValue;
    private int weightValue;
    private int bodyheightValue;

    /**
     * Returns true as soon as any category's current code differs from its loaded code. Example:
     * profile speed "mph" loads 5 into both fields; tapping knots sets speedValue to 6, so this
     * returns true, and tapping mph again restores 5 and, with nothing else moved, returns false.
     */
    private boolean anyUnitsHaveChanged(){
        if (oldTempValue != tempValue)
            return  true;
        else if (oldSpeedValue != speedValue)
            return  true;
        else if (oldHeightValue != heightValue)
            return  true;
        else if (oldBoardValue != boardValue)
            return  true;
        else if (oldWeightValue != weightValue)
            return  true;
        else if (oldBodyHeightValue != bodyheightValue)
            return  true;
        else
            return false;
    }

    /**
     * Set by the app's net component in onCreate, and must be set before getCurrentProfile is
     * called.
     */
    @Inject
    UserRepository userRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);

        setContentView(R.layout.activity_settings_units);
        recoverComponents();
        configureNavigationBar();

        // The load methods read the profile field, which is null until this callback sets it, so
        // loading, listeners and fonts all wait for it.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                profile = response;
                loadUnits();
                setEvents();
                setTypefaces();
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    /**
     * Must run after setContentView and before any method that touches these fields.
     */
    private void recoverComponents(){
        refreshLayout = (GLSwipeRefreshLayout)findViewById(R.id.settings_units_refreshLayout);
        basicMenu = (BasicMenu)findViewById(R.id.settings_units_basicMenu);

        txtTemperature = (TextView)findViewById(R.id.settings_units_txtTemperature);
        txtSpeed = (TextView)findViewById(R.id.settings_units_txtSpeed);
        txtLength = (TextView)findViewById(R.id.settings_units_txtLength);
        txtBoard = (TextView)findViewById(R.id.settings_units_txtBoard);

        segmentedTemperature = (RadioGroup)findViewById(R.id.settings_units_segmentedTemperature);
        segmentedSpeed = (RadioGroup)findViewById(R.id.settings_units_segmentedSpeed);
        segmentedLength = (RadioGroup)findViewById(R.id.settings_units_segmentedLenght);
        segmentedBoard = (RadioGroup)findViewById(R.id.settings_units_segmentedBoard);

        radioCelsius = (RadioButton)findViewById(R.id.settings_units_radioCelsius);
        radioFahrenheit = (RadioButton)findViewById(R.id.settings_units_radioFahrenheit);
        radioKph = (RadioButton)findViewById(R.id.settings_units_radioKph);
        radioMph = (RadioButton)findViewById(R.id.settings_units_radioMph);
        radioKts = (RadioButton)findViewById(R.id.settings_units_radioKts);
        radioMps = (RadioButton)findViewById(R.id.settings_units_radioMps);
        radioMeters = (RadioButton)findViewById(R.id.settings_units_radioMeters);
        radioFeet = (RadioButton)findViewById(R.id.settings_units_radioFeet);
        radioCentimeters = (RadioButton)findViewById(R.id.settings_units_radioCentimeters);
        radioFeetInches = (RadioButton)findViewById(R.id.settings_units_radioFeetInches);

        segmentedWeight = (RadioGroup)findViewById(R.id.settings_units_segmentedweight);
        segmentedHeight = (RadioGroup)findViewById(R.id.settings_units_segmentedheight);

        redioKg = (RadioButton)findViewById(R.id.settings_units_radioKg);
        radioLbs = (RadioButton)findViewById(R.id.settings_units_radioLbs);
        radioM = (RadioButton)findViewById(R.id.settings_units_radiomt);
        radioFt = (RadioButton)findViewById(R.id.settings_units_radioft);

    }

    private void configureNavigationBar() {
        // With changes and a connection, saving takes over and the activity finishes in its
        // callbacks. Offline, a popup is shown and loadUnits moves the selections back to the
        // profile's stored units, so the screen stays open with the edits dropped. Without
        // changes, the activity simply finishes.
        View.OnClickListener leftButton = v -> {
            if (anyUnitsHaveChanged()){
                if (Util.isOnline()){
                    updateProfile();
                }else{
                    Util.showPopup(SettingsUnits.this, R.string.UTILS_OFFLINE_TEXT);
                    loadUnits();
                }
            }else{
                finish();
            }
        };
        basicMenu.setButtonLeftListener(leftButton);
    }

    private void setEvents() {
        // Pull-to-refresh reloads nothing; the spinner is cleared at once.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
        });

        // Each button drives its own set* method, which checks that button, unchecks its siblings
        // and stores the category code.
        radioCelsius.setOnClickListener(v -> setTempCelsius());

        radioFahrenheit.setOnClickListener(v -> setTempFahrenheit());

        radioKph.setOnClickListener(v -> setSpeedKilometersPerHour());

        radioMph.setOnClickListener(v -> setSpeedMilesPerHour());

        radioKts.setOnClickListener(v -> setSpeedKnots());

        radioMps.setOnClickListener(v -> setSpeedMetersPerSec());

        radioMeters.setOnClickListener(v -> setHeightMeters());

        radioFeet.setOnClickListener(v -> setHeightFeet());

        radioCentimeters.setOnClickListener(v -> setBoardCentimeters());

        radioFeetInches.setOnClickListener(v -> setBoardInches());

        redioKg.setOnClickListener(v -> setWeightInKg());

        radioLbs.setOnClickListener(v -> setWeightInLbs());

        radioM.setOnClickListener(v -> setBodyHeightInCm());

        radioFt.setOnClickListener(v -> setBodyHeightInFt());
    }

    /**
     * Every setter below follows this pattern: check one button, uncheck the others in its
     * category by hand, and store the category's code. The codes per category are temperature 7/8,
     * speed 3/5/6/4, height 1/2, board 10/9, weight 27/28 and body height 24/25.
     */
    private void setTempCelsius(){
        radioCelsius.setChecked(true);
        radioFahrenheit.setChecked(false);
        tempValue = 7;
    }

    private void setWeightInKg(){
        redioKg.setChecked(true);
        radioLbs.setChecked(false);
        weightValue = 27;
    }

    private void setWeightInLbs(){
        redioKg.setChecked(false);
        radioLbs.setChecked(true);
        weightValue = 28;
    }

    private void setBodyHeightInFt(){
        radioM.setChecked(false);
        radioFt.setChecked(true);
        bodyheightValue = 25;
    }

    private void setBodyHeightInCm(){
        radioM.setChecked(true);
        radioFt.setChecked(false);
        bodyheightValue = 24;
    }

    private void setTempFahrenheit(){
        radioCelsius.setChecked(false);
        radioFahrenheit.setChecked(true);
        tempValue = 8;
    }

    /**
     * Speed has four buttons, so each speed setter clears the other three explicitly.
     */
    private void setSpeedKilometersPerHour(){
        radioKph.setChecked(true);
        radioMph.setChecked(false);
        radioKts.setChecked(false);
        radioMps.setChecked(false);
        speedValue = 3;
    }

    private void setSpeedMilesPerHour(){
        radioKph.setChecked(false);
        radioMph.setChecked(true);
        radioKts.setChecked(false);
        radioMps.setChecked(false);
        speedValue = 5;
    }

    private void setSpeedKnots(){
        radioKph.setChecked(false);
        radioMph.setChecked(false);
        radioKts.setChecked(true);
        radioMps.setChecked(false);
        speedValue = 6;
    }

    private void setSpeedMetersPerSec(){
        radioKph.setChecked(false);
        radioMph.setChecked(false);
        radioKts.setChecked(false);
        radioMps.setChecked(true);
        speedValue = 4;
    }

    private void setHeightMeters(){
        radioMeters.setChecked(true);
        radioFeet.setChecked(false);
        heightValue = 1;
    }

    private void setHeightFeet(){
        radioMeters.setChecked(false);
        radioFeet.setChecked(true);
        heightValue = 2;
    }

    private void setBoardCentimeters(){
        radioCentimeters.setChecked(true);
        radioFeetInches.setChecked(false);
        boardValue = 10;
    }

    private void setBoardInches(){
        radioCentimeters.setChecked(false);
        radioFeetInches.setChecked(true);
        boardValue = 9;
    }

    private void setTypefaces() {
        // Only the four labels and the first ten unit buttons get this font; the weight and body
        // height buttons keep their layout typeface.
        Typeface tfRobotoR = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");

        txtTemperature.setTypeface(tfRobotoR);
        txtSpeed.setTypeface(tfRobotoR);
        txtLength.setTypeface(tfRobotoR);
        txtBoard.setTypeface(tfRobotoR);

        radioCelsius.setTypeface(tfRobotoR);
        radioFahrenheit.setTypeface(tfRobotoR);
        radioKph.setTypeface(tfRobotoR);
        radioMph.setTypeface(tfRobotoR);
        radioKts.setTypeface(tfRobotoR);
        radioMps.setTypeface(tfRobotoR);
        radioMeters.setTypeface(tfRobotoR);
        radioFeet.setTypeface(tfRobotoR);
        radioCentimeters.setTypeface(tfRobotoR);
        radioFeetInches.setTypeface(tfRobotoR);
    }

    /**
     * Runs on first load and again when a save is refused offline. Each loader sets both the
     * current selection and the old code, so after a load every category whose stored value is
     * recognised compares equal.
     */
    private void loadUnits(){
        loadTempUnit();
        loadSpeedUnit();
        loadHeightUnit();
        loadBoardUnit();
        loadWeightUnit();
        loadBodyHeightUnit();
    }

    private void loadTempUnit(){
        // Matching ignores case. A value other than C or F leaves the buttons and both codes
        // untouched, so on first load both stay 0 and temperature counts as unchanged until a
        // button is tapped.
        String units = profile.getTempUnit();
        if (units.equalsIgnoreCase("C")){
            setTempCelsius();
            oldTempValue = 7;
        }else if (units.equalsIgnoreCase("F")){
            setTempFahrenheit();
            oldTempValue = 8;
        }
    }

    private void loadWeightUnit(){
        // Unlike temperature, the old code comes straight from the profile's integer, and any
        // value other than 27 selects pounds. A stored value that is neither 27 nor 28 therefore
        // differs from the resulting 28 and counts as a change.
        oldWeightValue = profile.getBodyWeightUnit();
        if (oldWeightValue == 27){
            setWeightInKg();
        }else{
            setWeightInLbs();
        }
    }

    private void loadBodyHeightUnit(){
        // Same scheme as weight: 24 selects the first button, and any other value selects the
        // second with code 25.
        oldBodyHeightValue = profile.getBodyHeightUnit();
        if (oldBodyHeightValue == 24){
            setBodyHeightInCm();
        }else{
            setBodyHeightInFt();
        }
    }

    private void loadSpeedUnit(){
        // Four case-insensitive strings map to codes 3, 5, 6 and 4; an unmatched string leaves the
        // speed buttons and codes untouched.
        String units = profile.getSpeedUnit();
        if (units.equalsIgnoreCase("km/h")){
            setSpeedKilometersPerHour();
            oldSpeedValue = 3;
        }else if (units.equalsIgnoreCase("mph")){
            setSpeedMilesPerHour();
            oldSpeedValue = 5;
        }else if (units.equalsIgnoreCase("kts")){
            setSpeedKnots();
            oldSpeedValue = 6;
        }else if (units.equalsIgnoreCase("m/s")){
            setSpeedMetersPerSec();
            oldSpeedValue = 4;
        }
    }

    /**
     * Height "m" maps to the meters button and code 1.
     */
    private void loadHeightUnit(){
        String units = profile.getHeightUnit();
        if (units.equalsIgnoreCase("m")){
            setHeightMeters();
            oldHeightValue = 1;
        }else if (units.equalsIgnoreCase("ft")){
            setHeightFeet();
            oldHeightValue = 2;
        }
    }

    /**
     * Only "in" (any case) selects inches with code 9; every other string falls to centimeters
     * with code 10.
     */
    private void loadBoardUnit(){
        String units = profile.getBoardUnit();
        if (units.equalsIgnoreCase("in")){
            setBoardInches();
            oldBoardValue = 9;
        }else{
            setBoardCentimeters();
            oldBoardValue = 10;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through the same left-button logic, so changes are saved or reverted
        // as described there, and then hands off to the base class's overload taking true.
        basicMenu.getButtonLeft().performClick();
        super.onBackPressed(true);
    }

    private void updateProfile(){
        // Shows the spinner while the save is in flight.
        refreshLayout.setRefreshing(true);
        // The four string units receive the numeric code as text, so board inches is stored as
        // "9"; weight and body height take the int directly.
        profile.setBoardUnit(String.valueOf(boardValue));
        profile.setHeightUnit(String.valueOf(heightValue));
        profile.setSpeedUnit(String.valueOf(speedValue));
        profile.setTempUnit(String.valueOf(tempValue));
        profile.setBodyWeighUnit(weightValue);
        profile.setBodyHeightUnit(bodyheightValue);
        // The activity finishes whether the save succeeds or fails, and clears the spinner first
        // in both cases.
        userRepository.updateRemoteProfile(profile, new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                refreshLayout.setRefreshing(false);
                finish();
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
                finish();
            }
        });
    }
}
