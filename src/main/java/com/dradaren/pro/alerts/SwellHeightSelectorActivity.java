package com.dradaren.pro.alerts;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.RangeSeekBar;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Typefaces;

/**
 * Swell Height Selector screen.
 * <p/>
 * Allows user to select it's desired swell height alert.
 */
public class SwellHeightSelectorActivity extends GLBaseActivity {

    /*
    * Public definition
    * */
    public static final String EXTRA_MIN_SWELL_HEIGHT = "EXTRA_MIN_SWELL_HEIGHT";
    public static final String EXTRA_MAX_SWELL_HEIGHT = "EXTRA_MAX_SWELL_HEIGHT";
    public static final String EXTRA_HEIGHT_UNIT = "EXTRA_HEIGHT_UNIT";

    /*
    * Constant definition
    * */
    private static final String TAG = SwellHeightSelectorActivity.class.getSimpleName();
    private static final int MIN = 0;
    private static final int DECIMAL_STEPS = 10;
    private static final int SWELL_SIZE_MAX_METERS = 8;
    private static final int SWELL_SIZE_MIDDLE_METERS = 4;
    private static final int SWELL_SIZE_MAX_FEET = 26;
    private static final int SWELL_SIZE_MIDDLE_FEET = 13;

    /*
    * Members definition
    * */
    private BasicMenu basicMenu;
    private RangeSeekBar<Double> seekBar;
    private TextView txtValue;
    private TextView txtMin, txtMiddle, txtMax;

    private double minSwellHeight;
    private double maxSwellHeight;
    private String heightUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swell_height_selector);

        recoverExtrasOrSavedInstanceState(getIntent().getExtras(), savedInstanceState);

        recoverComponents();

        configureSeekBar();

        fillData();

        setEvents();

        setFonts();
    }

    /**
     * This method tries to recover, in this order, if available, the data from:
     * - The saved instance state
     * - The intent extras
     */
    private void recoverExtrasOrSavedInstanceState(Bundle extras, Bundle savedInstaceState) {
        //Recovering data from the saved instance state or the extras.
        Bundle bundle = null;

        if (savedInstaceState != null) {
            bundle = savedInstaceState;
        } else if (extras != null) {
            bundle = extras;
        } else {
            bundle = new Bundle();
        }

        // Heights arrive in meters; a missing key reads as 0, so an empty bundle opens the range
        // at 0 to 0.
        minSwellHeight = bundle.getDouble(EXTRA_MIN_SWELL_HEIGHT, 0);

        maxSwellHeight = bundle.getDouble(EXTRA_MAX_SWELL_HEIGHT, 0);

        // A missing unit falls back to meters, which skips the conversion below and selects the
        // meter scale.
        heightUnit = bundle.getString(EXTRA_HEIGHT_UNIT, "m");

        //Units
        if (!"m".equalsIgnoreCase(heightUnit)) {
            minSwellHeight = TempUtils.m2ft((float) minSwellHeight);
            maxSwellHeight = TempUtils.m2ft((float) maxSwellHeight);
        }
    }

    private void recoverComponents() {
        /*
        * Recover and save view references
        * */
        basicMenu = (BasicMenu) findViewById(R.id.swell_height_menu);
        seekBar = (RangeSeekBar<Double>) findViewById(R.id.swell_height_seekbar);
        txtValue = (TextView) findViewById(R.id.swell_height_txtValue);
        txtMin = (TextView) findViewById(R.id.swell_height_txtMin);
        txtMiddle = (TextView) findViewById(R.id.swell_height_txtMiddle);
        txtMax = (TextView) findViewById(R.id.swell_height_txtMax);
    }

    /**
     * Configure the seekbar.
     */
    private void configureSeekBar() {
        //Configure seekbar.
        configureSeekbarSwellSize();
        //Shows the actual swell height values within the seekbar.
        showSwellValue();
    }

    /**
     * Sets the absolute min and max values according the swell height units
     */
    private void configureSeekbarSwellSize() {
        if (heightUnit == null)
            heightUnit = "m";

        // The bar always starts at 0 whatever the unit; only its upper bound depends on the unit.
        seekBar.setAbsoluteMinValue((double) MIN);
        setAbsoluteMaxValue();
        seekBar.setNotifyWhileDragging(true);
    }

    /**
     * Depending in the unit, set the highest possible value for the seekbar. Additionally, adapts the
     * text in the txtView showing the mins and maxs for the seekbar.
     */
    private void setAbsoluteMaxValue() {
        // In meters the bar counts tenths, so 8 m becomes an upper bound of 80. Feet use whole
        // units up to 26. Any other unit string leaves the bounds and labels untouched.
        if (heightUnit.equalsIgnoreCase("m")) {
            seekBar.setAbsoluteMaxValue((double) (SWELL_SIZE_MAX_METERS * DECIMAL_STEPS));
            txtMin.setText("0 " + heightUnit);
            txtMiddle.setText(SWELL_SIZE_MIDDLE_METERS + " " + heightUnit);
            txtMax.setText(SWELL_SIZE_MAX_METERS + " " + heightUnit);
        } else if (heightUnit.equalsIgnoreCase("ft")) {
            seekBar.setAbsoluteMaxValue((double) SWELL_SIZE_MAX_FEET);
            txtMin.setText("0 " + heightUnit);
            txtMiddle.setText(SWELL_SIZE_MIDDLE_FEET + " " + heightUnit);
            txtMax.setText(SWELL_SIZE_MAX_FEET + " " + heightUnit);
        }
    }

    /**
     * Shows current swell values in the specified unit.
     */
    private void showSwellValue() {
        // The text is always built from meter values: in feet the stored heights are converted
        // back, e.g. 13 ft gives about 3.96 m.
        if (heightUnit.equalsIgnoreCase("m")) {
            txtValue.setText(Alert.getSwellValuesString(minSwellHeight, maxSwellHeight, heightUnit));
        } else {
            txtValue.setText(Alert.getSwellValuesString(TempUtils.ft2m((float) minSwellHeight), TempUtils.ft2m((float) maxSwellHeight), heightUnit));
        }
    }

    private void fillData() {
        // Meter values are scaled to tenths to match the bar, e.g. 1.5 m selects position 15. This
        // check is case-sensitive, unlike the others, so "M" takes the feet branch and is not
        // scaled.
        if (heightUnit.equals("m")) {
            seekBar.setSelectedMinValue(minSwellHeight * DECIMAL_STEPS);
            seekBar.setSelectedMaxValue(maxSwellHeight * DECIMAL_STEPS);
        } else {
            seekBar.setSelectedMinValue(minSwellHeight);
            seekBar.setSelectedMaxValue(maxSwellHeight);
        }
    }

    /**
     * Sets the event handler to the view components.
     */
    private void setEvents() {
        basicMenu.setButtonLeftListener(v -> {
            returnDataToCallerActivity();
        });

        // handle changed range values
        seekBar.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            // The values are read from the bar instead of the lambda arguments so that both thumbs
            // are taken as they currently stand.
            double minValueDouble = seekBar.getSelectedMinValue();
            double maxValueDouble = seekBar.getSelectedMaxValue();
            if (heightUnit.equalsIgnoreCase("m")) {
                // Seekbar works in tenths of a meter
                minValueDouble = Math.round(minValueDouble);
                maxValueDouble = Math.round(maxValueDouble);
                this.minSwellHeight = minValueDouble / DECIMAL_STEPS;
                this.maxSwellHeight = maxValueDouble / DECIMAL_STEPS;
            } else if (heightUnit.equalsIgnoreCase("ft")) {
                // In feet, each thumb snaps to a whole foot and the value is stored as is.
                minValueDouble = Math.round((float) minValueDouble);
                maxValueDouble = Math.round((float) maxValueDouble);
                this.minSwellHeight = minValueDouble;
                this.maxSwellHeight = maxValueDouble;
            }

            // Writing the rounded values back makes the thumbs jump to the steps shown in the
            // text.
            seekBar.setSelectedMinValue(minValueDouble);
            seekBar.setSelectedMaxValue(maxValueDouble);

            showSwellValue();
        });
    }

    /**
     * The result is always in meters. Feet are converted back here; this also overwrites the
     * fields, so a second call would convert them twice.
     */
    private void returnDataToCallerActivity() {
        //Convert if necessary the height values.
        if (!heightUnit.equalsIgnoreCase("m")) {
            minSwellHeight = TempUtils.ft2m((float) minSwellHeight);
            maxSwellHeight = TempUtils.ft2m((float) maxSwellHeight);
        }

        Intent intent = new Intent();
        intent.putExtra(EXTRA_MIN_SWELL_HEIGHT, minSwellHeight);
        intent.putExtra(EXTRA_MAX_SWELL_HEIGHT, maxSwellHeight);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sets the proper {@link Typeface}s to all the components.
     */
    private void setFonts() {
        Typeface tf = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

        //Assign them.
        txtValue.setTypeface(tf);
        txtMin.setTypeface(tf);
        txtMiddle.setTypeface(tf);
        txtMax.setTypeface(tf);
    }

    /**
     * Saves the values.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Heights are saved in meters together with the unit, so on restore they are converted
        // back to the current unit like the intent extras.
        boolean meters = "m".equalsIgnoreCase(heightUnit);
        outState.putDouble(EXTRA_MIN_SWELL_HEIGHT, meters ? minSwellHeight : TempUtils.ft2m((float) minSwellHeight));
        outState.putDouble(EXTRA_MAX_SWELL_HEIGHT, meters ? maxSwellHeight : TempUtils.ft2m((float) maxSwellHeight));
        outState.putString(EXTRA_HEIGHT_UNIT, heightUnit);
    }

    /**
     * BackPressed captured to make sure data is returned to the calling activity.
     */
    @Override
    public void onBackPressed() {
        // The result is set before the base handling so the caller receives the chosen range on
        // back as well.
        returnDataToCallerActivity();

        super.onBackPressed(true);
    }
}
