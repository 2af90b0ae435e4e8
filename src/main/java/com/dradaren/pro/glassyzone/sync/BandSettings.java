/*
 * Lets the user review and edit the body data in their profile (birthday, gender, height and
 * weight) and sends the result to the user repository. The profile is loaded asynchronously, and
 * only after it arrives are the value lines filled, optional Google Fit readings applied and, when
 * the intent names one, a picker opened. Each value line opens a slide-up picker fragment inside a
 * shared overlay container, and the picker's listener writes the chosen value into the activity's
 * fields and refreshes the line. Done or close checks weight and height, copies the fields into
 * the profile and uploads it, finishing whatever the server replies.
 */
package com.dradaren.pro.glassyzone.sync;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.glassyzone.GenderDialog;
import com.dradaren.pro.components.glassyzone.MixedPicker;
import com.dradaren.pro.components.glassyzone.MixedPickerDialog;
import com.dradaren.pro.components.glassyzone.PersonalDataLine;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.glassyzone.GoogleFitIntegration;
import com.dradaren.pro.net.APIError;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class BandSettings extends GLBaseActivity {

    /**
     * These are the values for EXTRA_SCREEN. showScreen opens the birthday, gender, weight or
     * height picker for 1 to 4, while SCREEN_FINISH and any other value open nothing.
     */
    public static final int SCREEN_BIRTHDAY = 1;
    public static final int SCREEN_GENDER = 2;
    public static final int SCREEN_WEIGHT = 3;
    public static final int SCREEN_HEIGHT = 4;
    public static final int SCREEN_FINISH = 5;
    public static final String EXTRA_SCREEN = "extra_screen";
    private static final DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.YEAR_FIELD, Locale.getDefault());
    /**
     * Set from EXTRA_SCREEN in recoverExtras and read once by showScreen after the profile loads.
     */
    private int screen = 0; // No mostramos inicialmente nada
    private boolean isWizard; // Indica si se llega a la pagina desde un modal o surge como un wizard
    private PersonalDataLine birth;
    private PersonalDataLine gender;
    private PersonalDataLine heightView;
    private PersonalDataLine weightView;
    /**
     * Null until getCurrentProfile succeeds. showHeight, showWeight, the height and weight pickers
     * and updateProfile all read it, so none of them may run earlier.
     */
    private Profile profile;
    /**
     * Working copies of the profile values, in the profile's own units; edits change only these
     * until updateProfile writes them back. Zero means unset, and the show methods then leave the
     * line as it is.
     */
    private float weight;
    private float height;
    private boolean isMale;
    /**
     * May stay null when the profile has none. It is then neither shown nor preselected in the
     * picker, and updateProfile writes null back.
     */
    private Date birthday;
    /**
     * Container view that hosts every picker fragment; each picker method makes it visible before
     * adding its fragment.
     */
    private View layer;
    private View close;
    private Button done;
    private SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd");

    @Inject
    UserRepository userRepository;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Shows the data
     */
    private void showGender() {
        if (isMale) {
            gender.setValue(getString(R.string.EDIT_PROFILE_MALE));
        } else {
            gender.setValue(getString(R.string.EDIT_PROFILE_FEMALE));
        }
    }

    private void showGBirthday() {
        // Without a known birthday the line is left untouched.
        if (birthday != null) {
            birth.setValue(dateFormat.format(birthday));
        }
    }

    private void showHeight() {
        // Height is truncated to a whole number before display, so 175.9 shows as 175 cm. The
        // label comes from the profile's height unit string, where "m" in any case picks cm.
        if (height > 0) {
            if (profile.getHeightUnit().equalsIgnoreCase("m")) {
                heightView.setValue(String.format("%d cm", (int) height));
            } else {
                heightView.setValue(String.format("%d ft", (int) height));
            }
        }
    }

    private void showWeight() {
        if (weight > 0) {
            // Weight unit code 27 gets the Kg label and any other code gets lbs. The number is
            // truncated, so 72.6 shows as 72 Kg.
            if (profile.getBodyWeightUnit() == 27) {
                weightView.setValue(String.format("%d Kg", (int) weight));
            } else {
                weightView.setValue(String.format("%d lbs", (int) weight));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before anything reads userRepository or sharedPreferences.
        MyApplication.getInstance().getNetComponent().inject(this);
        setContentView(R.layout.activty_bandsettings2);
        // setContentView must come first because retriveComponents finds its views in that layout,
        // and setEvents needs those views. recoverExtras sets screen before the profile callback
        // reads it.
        retriveComponents();
        setEvents();
        recoverExtras();

        // The profile arrives through a callback, so everything that depends on it (display, the
        // automatic picker and Google Fit) runs inside responseSuccessful. A failure closes the
        // activity.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile content) {
                profile = content;
                height = profile.getBodyHeight();
                weight = profile.getBodyWeight();
                birthday = profile.getUser().getDateOfBirth();
                isMale = profile.getUser().isMale();
                Log.e("KK", "height=" + height);
                Log.e("KK", "weight=" + weight);
                showGender();
                showGBirthday();
                showHeight();
                showWeight();
                // The picker opens after the fields are filled, so it starts from the loaded
                // values. Google Fit is queried afterwards, so its readings can override them.
                showScreen();
                checkGoogleFitInfo();
            }

            @Override
            public void responseFailed(APIError error) {
                finish();
            }
        });
    }

    /**
     * Recover All components form the layout
     */
    private void retriveComponents() {
        done = findViewById(R.id.bandsettings_done);
        birth = findViewById(R.id.bandsettings_birthday);
        gender = findViewById(R.id.bandsettings_gender);
        heightView = findViewById(R.id.bandsettings_height);
        weightView = findViewById(R.id.bandsettings_weight);
        layer = findViewById(R.id.bandsettings_layer);
        close = findViewById(R.id.bandsettings_close);
    }

    protected void recoverExtras() {
        Bundle bundle = getIntent().getExtras();
        // An EXTRA_SCREEN extra opens that one picker once the profile loads and clears isWizard.
        // Without it, screen stays 0 and no picker opens on its own.
        if (bundle != null && bundle.containsKey(EXTRA_SCREEN)) {
            screen = bundle.getInt(EXTRA_SCREEN);
            isWizard = false;
        } else {
            isWizard = true;
        }
    }

    private void setEvents() {
        // Done and close both go through uploadData, so leaving by either button saves when the
        // values pass its check.
        done.setOnClickListener((view) -> uploadData());
        heightView.setOnClickListener((view) -> setHeight());
        birth.setOnClickListener((view) -> setBirhday());
        weightView.setOnClickListener((view) -> setWeight());
        gender.setOnClickListener((view) -> setGender());
        close.setOnClickListener((view) -> uploadData());
    }

    private void checkGoogleFitInfo() {
        // Google Fit is queried only when the GOOGLE_FIT_ENABLED preference is true; a missing key
        // counts as false.
        boolean enabled = sharedPreferences.getBoolean("GOOGLE_FIT_ENABLED", false);
        if (enabled) {
            getBody();
        }
    }

    private void getBody() {
        GoogleFitIntegration.BodyListenerInterface listener = new GoogleFitIntegration.BodyListenerInterface() {
            @Override
            public void currentHeight(float heigh) {
                Log.e("KK", "heigh=" + heigh);
                // Fit gives metres; convert to the profile's unit (24 is centimetres, otherwise inches)
                height = profile.getBodyHeightUnit() == 24 ? heigh * 100 : heigh * 100 / 2.54f;
                // For a reading of 1.8 m this gives 180 with unit 24, or about 70.87 otherwise,
                // which showHeight shows as 70.
                showHeight();
            }

            @Override
            public void currentWeight(float weigh) {
                Log.e("KK", "weight=" + weigh);
                // The weight reading is stored as given, without conversion.
                weight = weigh;
                showWeight();
            }
        };
        // Both queries share one listener; each callback updates only its own field and line.
        GoogleFitIntegration.getHeight(this, listener);
        GoogleFitIntegration.getWeight(this, listener);
    }

    public void setBirhday() {
        // Builds three picker columns: day 1 to 31, month 1 to 12 labelled with the locale's month
        // names, and a year column of 90 labels counting down from the newest year. This day,
        // month, year order must match the indexes read back in onValueSelected.
        List<MixedPicker.DataSource> dataList = new ArrayList<>();
        MixedPicker.DataSource hDataSource = new MixedPicker.DataSource();
        hDataSource.maxValue = 31;
        hDataSource.minValue = 1;
        MixedPicker.DataSource mDataSource = new MixedPicker.DataSource();
        String months[] = (new DateFormatSymbols()).getMonths();
        mDataSource.maxValue = 12;
        mDataSource.minValue = 1;
        mDataSource.labels = months;
        MixedPicker.DataSource yDataSource = new MixedPicker.DataSource();
        String years[] = new String[90];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(2019 - i);
        }
        yDataSource.maxValue = years.length - 1;
        yDataSource.minValue = 1;
        yDataSource.labels = years;
        if (birthday != null) {
            // If we have a birthday we move the cursor
            Calendar c = Calendar.getInstance();
            c.setTime(birthday);
            // Month is shifted up from Calendar's zero-based value, so March (2) becomes 3. The
            // year becomes an offset where the newest listed year is 1 and each earlier year adds
            // one.
            hDataSource.initialValue = c.get(Calendar.DAY_OF_MONTH);
            mDataSource.initialValue = c.get(Calendar.MONTH) + 1;
            yDataSource.initialValue = 2019 - c.get(Calendar.YEAR) + 1;
        }
        dataList.add(hDataSource);
        dataList.add(mDataSource);
        dataList.add(yDataSource);
        layer.setVisibility(View.VISIBLE);
        MixedPickerDialog datePickerDialog = MixedPickerDialog.create(getString(R.string.EDIT_PROFILE_DATE_OF_BIRTH), dataList);
        // The picker is added to the overlay with a back-stack entry, so the back button removes
        // it; the gender, height and weight pickers do the same.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.bottom_to_top, R.anim.top_to_bottom, R.anim.bottom_to_top, R.anim.top_to_bottom)
                .add(R.id.bandsettings_layer, datePickerDialog, "")
                .addToBackStack(null).commit();

        datePickerDialog.setOnValueSelectedListener(new MixedPickerDialog.OnValueSelectedListener() {
            @Override
            public void onValueSelected(List<Integer> value, MixedPickerDialog dialog) {
                Log.e("KK", value + "");
                // Starts from the current calendar and overwrites day, month and year, so the time
                // of day is that of the selection.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, value.get(0));
                c.set(Calendar.MONTH, value.get(1) - 1);
                // These invert the mapping used for the initial values: picker month 3 gives
                // Calendar month 2, and year value 1 gives the newest listed year.
                c.set(Calendar.YEAR, 2019 - value.get(2) + 1);
                birthday = c.getTime();
                showGBirthday();

            }

            @Override
            public void onValueChanged(MixedPicker.DataSource dataSource, int newValue) {

            }
        });
    }

    private void setGender() {
        layer.setVisibility(View.VISIBLE);
        // The dialog starts on the current gender. The callback parameter hides the field, hence
        // the explicit this below.
        GenderDialog genderDialog = GenderDialog.create(isMale);

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.bottom_to_top, R.anim.top_to_bottom, R.anim.bottom_to_top, R.anim.top_to_bottom)
                .add(R.id.bandsettings_layer, genderDialog, "")
                .addToBackStack(null).commit();
        genderDialog.setOnValueSelectedListener(isMale -> {
            this.isMale = isMale;
            showGender();
        });
    }

    private void setHeight() {
        List<MixedPicker.DataSource> dataList = new ArrayList<>();
        final MixedPicker.DataSource dataSourceHeight = new MixedPicker.DataSource();
        final MixedPicker.DataSource dataSourceHeightType = new MixedPicker.DataSource();
        dataSourceHeightType.maxValue = 0;
        dataSourceHeightType.minValue = 0;
        // Unit code 24 gets a 152 to 218 range labelled cm; any other code gets a 60 to 86 range
        // labelled in.
        if (profile.getBodyHeightUnit() == 24) { //cm
            dataSourceHeightType.currentValue = 0;
            dataSourceHeight.maxValue = 218;
            dataSourceHeight.minValue = 152;
            dataSourceHeightType.labels = new String[]{"cm"};
        } else {
            dataSourceHeightType.labels = new String[]{"in"};
            dataSourceHeightType.initialValue = 67;
            dataSourceHeight.maxValue = 86;
            dataSourceHeight.minValue = 60;
        }
        dataList.add(dataSourceHeight);
        dataList.add(dataSourceHeightType);
        // A known height preselects its truncated value; otherwise the picker keeps its own
        // starting point.
        if (height > 0) {
            dataSourceHeight.initialValue = (int) height;
        }
        layer.setVisibility(View.VISIBLE);
        MixedPickerDialog heightPickerDialog = MixedPickerDialog.create(getString(R.string.UTILS_HEIGHT), dataList);
        heightPickerDialog.setOnValueSelectedListener(new MixedPickerDialog.OnValueSelectedListener() {
            @Override
            public void onValueSelected(List<Integer> value, MixedPickerDialog dialog) {
                Log.e("KK", "current=" + value);
                // Only the first column, the number, is kept; the unit column's value is ignored.
                height = value.get(0);
                showHeight();
            }

            @Override
            public void onValueChanged(MixedPicker.DataSource dataSource, int newValue) {
                Log.e("KK", "value=" + newValue);
                // A change in the unit column swaps the number column's range, 152 to 218 for
                // value 0 and 60 to 86 otherwise, and dataChanged makes the dialog redraw with it.
                if (dataSource == dataSourceHeightType) { //changes in the measure
                    if (newValue == 0) {
                        dataSourceHeight.maxValue = 218;
                        dataSourceHeight.minValue = 152;
                    } else {
                        dataSourceHeight.maxValue = 86;
                        dataSourceHeight.minValue = 60;
                    }
                    heightPickerDialog.dataChanged();
                }
            }
        });
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.bottom_to_top, R.anim.top_to_bottom, R.anim.bottom_to_top, R.anim.top_to_bottom)
                .add(R.id.bandsettings_layer, heightPickerDialog, "heightpicker")
                .addToBackStack(null).commit();
    }

    private void setWeight() {
        List<MixedPicker.DataSource> dataList = new ArrayList<>();
        final MixedPicker.DataSource hDataSource = new MixedPicker.DataSource();
        hDataSource.maxValue = 40;
        hDataSource.minValue = 280;
        final MixedPicker.DataSource wDataSource = new MixedPicker.DataSource();
        wDataSource.maxValue = 0;
        wDataSource.minValue = 0;
        // Unit code 27 gets a 30 to 218 range labelled Kg; any other code gets 100 to 400 labelled
        // lbs.
        if (profile.getBodyWeightUnit() == 27) {
            wDataSource.currentValue = 0;
            hDataSource.maxValue = 218;
            hDataSource.minValue = 30;
            wDataSource.labels = new String[]{"Kg"};
        } else {
            wDataSource.labels = new String[]{"lbs"};
            wDataSource.currentValue = 1;
            hDataSource.maxValue = 400;
            hDataSource.minValue = 100;
        }
        dataList.add(hDataSource);
        dataList.add(wDataSource);
        if (weight > 0) {
            hDataSource.initialValue = (int) weight;
            Log.e("KK", "current weight=" + hDataSource.currentValue);
        }
        layer.setVisibility(View.VISIBLE);
        MixedPickerDialog weightPicker = MixedPickerDialog.create(getString(R.string.UNIT_SETTINGS_WEIGHT), dataList);
        weightPicker.setOnValueSelectedListener(new MixedPickerDialog.OnValueSelectedListener() {
            @Override
            public void onValueSelected(List<Integer> value, MixedPickerDialog dialog) {
                // As with height, only the number column is stored and shown.
                weight = value.get(0);
                showWeight();
            }

            @Override
            public void onValueChanged(MixedPicker.DataSource dataSource, int newValue) {

            }
        });
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.bottom_to_top, R.anim.top_to_bottom, R.anim.bottom_to_top, R.anim.top_to_bottom)
                .add(R.id.bandsettings_layer, weightPicker, "weightpicker")
                .addToBackStack(null).commit();
    }

    private float getFloatValue(EditText edit, float min, float max) {
        float result = 0;
        try {
            result = Float.parseFloat(edit.getText().toString());
            if (result > min && result < max) {
                return result;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private void clickOnButton() {

    }

    /**
     * Opens at most one picker. Screen 0, SCREEN_FINISH or any other value falls through with
     * nothing shown.
     */
    private void showScreen() {
        switch (screen) {
            case SCREEN_BIRTHDAY:
                setBirhday();
                break;
            case SCREEN_GENDER:
                setGender();
                break;
            case SCREEN_WEIGHT:
                setWeight();
                break;
            case SCREEN_HEIGHT:
                setHeight();
                break;
        }
    }

    private void showScreen(int screen) {

    }

    /**
     * Metodo para subir los datos del perfil
     */
    private void uploadData() {
        // Any exception, for example from a profile that has not loaded, is only logged, and the
        // activity stays open.
        try {
            // A weight outside (0, 400] or a height outside (0, 300) skips the upload and just
            // closes.
            if (weight > 0 && weight <= 400 && height > 0 && height < 300) {
                // For example, weight 75 and height 180 are uploaded, while a height of 0 left by
                // a profile without one closes without saving.
                updateProfile();
            } else {
                finish();
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "", e);
        }
    }

    private void updateProfile() {
        // Every working value is copied into the loaded profile before the call, so the local
        // object changes even if the upload then fails.
        profile.setBodyWeight(weight);
        profile.setBodyHeight(height);
        profile.getUser().setDateOfBirth(birthday);
        if (isMale) {
            profile.getUser().setGender("male");
        } else {
            profile.getUser().setGender("female");
        }
        // The activity closes on either reply; nothing else is done with the result.
        userRepository.updateRemoteProfile(profile, new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile content) {
                finish();
            }

            @Override
            public void responseFailed(APIError error) {
                finish();
            }
        });

    }

    private void showUserDateOfBirth() {

        if (profile.getUser().getDateOfBirth() == null) {
            // Date actual
            Date date = new Date();
            profile.getUser().setDateOfBirth(date);
        }
    }

    private void setBirthday2() {
        DialogFragment newFragment = new DatePickerFragment();
        ((DatePickerFragment) newFragment).setContext(this);
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private Context context;

        public void setContext(Context context) {
            this.context = context;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(context, this, year, month, day);
        }

        public void onDateSet(com.doomonafireball.betterpickers.datepicker.DatePicker view, int year, int month, int day) {
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        }
    }


}
