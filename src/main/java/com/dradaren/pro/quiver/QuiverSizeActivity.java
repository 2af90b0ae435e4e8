/*
 * Screen for editing a board's size: it receives a QuiverSize in the "EXTRA_SIZE" extra, shows it
 * in edit fields, and returns the edited size under the same key with RESULT_OK when the left menu
 * button or back is pressed. The order of steps in onCreate matters: widgets are looked up before
 * use, boardUnits is set before configureGui and showSizeValues branch on it, and text watchers
 * are attached only after the incoming values are shown. Height is entered either in centimetres
 * or as feet plus inches, depending on boardUnits. Editing height, width or thickness recomputes
 * an estimated volume into the volume field, and the retrieve methods turn blank or unparseable
 * input into zero.
 */
package com.dradaren.pro.quiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.Typefaces;

public class QuiverSizeActivity extends GLBaseActivity {

    /**
     * These symbols label the height, width and thickness fields in feet-and-inches mode.
     */
    private static final String BOARD_UNITS_IN_SYMBOL = "\"";
    private static final String BOARD_UNITS_FT_SYMBOL = "'";

    // Bar
    private BasicMenu basicMenu;

    // Widgets
    private TextView txtHeight;
    private TextView txtHeightUnits;
    /**
     * Labels the second height field, which holds the inches part and is hidden in centimetre
     * mode.
     */
    private TextView txtHeightUnits2;
    private TextView txtWidth;
    private TextView txtWidthUnits;
    private TextView txtThickness;
    private TextView txtThicknessUnits;
    private TextView txtVolume;

    private EditText editHeight;
    /**
     * Holds the inches part of the height and is used only in feet-and-inches mode.
     */
    private EditText editHeight2;
    private EditText editWidth;
    private EditText editThickness;
    private EditText editVolume;
    private TextView txtVolumeUnits;

    // Other objects
    private String boardUnits;

    // Variables
    private QuiverSize boardSize = new QuiverSize();

    /* Activity management */

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiver_size_activity);

        retrieveComponents();
        configureNavigationBar();
        // This must run before configureGui and recoverExtras, because both call equalsIgnoreCase
        // on boardUnits, which would still be null and throw.
        recoverUnits();
        configureGui();
        recoverExtras();
        // Watchers are attached after recoverExtras so that filling the fields from the incoming
        // size does not recompute and overwrite the stored volume.
        setEvents();
        setTypefaces();

    }

    /* Setup methods */

    /**
     * This method retrieves the components from the layout
     */
    private void retrieveComponents() {
        // Retrieve basic menu
        basicMenu = (BasicMenu) findViewById(R.id.quiver_size_basicMenu);

        // Retrieve widgets
        txtHeight = (TextView) findViewById(R.id.quiver_size_txtHeight);
        txtHeightUnits = (TextView) findViewById(R.id.quiver_size_txtHeightUnits);
        txtHeightUnits2 = (TextView) findViewById(R.id.quiver_size_txtHeightUnits2);
        txtWidth = (TextView) findViewById(R.id.quiver_size_txtWidth);
        txtWidthUnits = (TextView) findViewById(R.id.quiver_size_txtWidthUnits);
        txtThickness = (TextView) findViewById(R.id.quiver_size_txtThickness);
        txtThicknessUnits = (TextView) findViewById(R.id.quiver_size_txtThicknessUnits);
        txtVolume = (TextView) findViewById(R.id.quiver_size_txtVolume);
        txtVolumeUnits = (TextView) findViewById(R.id.quiver_size_txtVolumeUnits);

        editHeight = (EditText) findViewById(R.id.quiver_size_editHeight);
        editHeight2 = (EditText) findViewById(R.id.quiver_size_editHeight2);
        editWidth = (EditText) findViewById(R.id.quiver_size_editWidth);
        editThickness = (EditText) findViewById(R.id.quiver_size_editThickness);
        editVolume = (EditText) findViewById(R.id.quiver_size_editVolume);
    }

    /**
     * Builds a new QuiverSize from the fields instead of editing the received one. In
     * feet-and-inches mode, height is stored as total inches, so 6 feet and 3 inches become 6*12+3
     * = 75; in centimetre mode, the typed value is stored directly.
     */
    private void updateSizeValues() {
        boardSize = new QuiverSize();
        if (boardUnits.equalsIgnoreCase("cm")){
            boardSize.setHeight(retrieveHeight());
        } else {
            // In this mode retrieveHeight parses with Integer.parseInt, so the int cast loses
            // nothing.
            int side = ((int)retrieveHeight()*12) + retrieveHeight2();
            boardSize.setHeight(side);
        }

        boardSize.setWidth(retrieveWidth());
        boardSize.setThickness(retrieveThickness());
        boardSize.setVolume(retrieveVolume());
    }

    /**
     * This method configures the left button of the navigation bar to return the size
     *
     */
    private void configureNavigationBar() {
        // The result is rebuilt from the current fields, so the returned size matches the screen
        // even when nothing was edited.
        View.OnClickListener onClickLeftListener = new View.OnClickListener() {
            @Override public void onClick(View v) {

                updateSizeValues();

                Intent resultIntent = new Intent();
                resultIntent.putExtra("EXTRA_SIZE", boardSize);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        };
        basicMenu.setButtonLeftListener(onClickLeftListener);
    }

    /**
     * This method sets the board units
     *
     */
    private void recoverUnits() {
        // An empty string makes every equalsIgnoreCase("cm") test false, so the screen runs in
        // feet-and-inches mode.
        boardUnits = "";
    }

    /**
     * This method configures the gui elements
     *
     */
    private void configureGui() {
        if (boardUnits.equalsIgnoreCase("cm")){
            configureVisibilityCentimeters();
            configureInputTypeCentimeters();
            configureUnitsTextCentimeters();
            configureNextFocusCentimeters();
        } else {
            // Fix size of height widget (using empty space)
            editHeight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            configureVisibilityInches();
            configureInputTypeInches();
            configureUnitsTextInches();
            configureNextFocusInches();
        }
    }

    private void configureVisibilityCentimeters(){
        editHeight2.setVisibility(View.GONE);
        txtHeightUnits2.setVisibility(View.GONE);
    }

    /**
     * Length fields accept decimals, but volume accepts only whole numbers, matching
     * retrieveVolume's Integer.parseInt.
     */
    private void configureInputTypeCentimeters(){
        editHeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editWidth.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editThickness.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editVolume.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void configureUnitsTextCentimeters(){
        txtHeightUnits.setText("cm");
        txtWidthUnits.setText("cm");
        txtThicknessUnits.setText("cm");
    }

    private void configureNextFocusCentimeters(){
        editHeight.setNextFocusDownId(R.id.quiver_size_editWidth);
        editWidth.setNextFocusDownId(R.id.quiver_size_editThickness);
        editThickness.setNextFocusDownId(R.id.quiver_size_editVolume);
    }

    private void configureVisibilityInches(){
        editHeight2.setVisibility(View.VISIBLE);
        txtHeightUnits2.setVisibility(View.VISIBLE);
    }

    /**
     * Both height parts accept only whole numbers, because retrieveHeight and retrieveHeight2
     * parse them as integers in this mode; width and thickness may be decimal.
     */
    private void configureInputTypeInches(){
        editHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
        editHeight2.setInputType(InputType.TYPE_CLASS_NUMBER);
        editWidth.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editThickness.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editVolume.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void configureUnitsTextInches(){
        txtHeightUnits.setText(BOARD_UNITS_FT_SYMBOL);
        txtHeightUnits2.setText(BOARD_UNITS_IN_SYMBOL);
        txtWidthUnits.setText(BOARD_UNITS_IN_SYMBOL);
        txtThicknessUnits.setText(BOARD_UNITS_IN_SYMBOL);
    }

    private void configureNextFocusInches(){
        // Focus moves from the feet field to the inches field, then to width, thickness and
        // volume.
        editHeight.setNextFocusDownId(R.id.quiver_size_editHeight2);
        editHeight2.setNextFocusDownId(R.id.quiver_size_editWidth);
        editWidth.setNextFocusDownId(R.id.quiver_size_editThickness);
        editThickness.setNextFocusDownId(R.id.quiver_size_editVolume);
    }

    /**
     * This method shows the keyboard
     */
    private void showKeyboard() {
        // Show the keyboard
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the soft keyboard's visibility, so it appears when it is
        // currently hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * This method retrieves and shows the data sent by extras
     *
     */
    private void recoverExtras() {
        Bundle bundle = getIntent().getExtras();

        // Only a non-null value under "EXTRA_SIZE" replaces the default empty QuiverSize;
        // otherwise the fields keep their layout contents.
        if (bundle != null && bundle.getSerializable("EXTRA_SIZE") != null) {
            boardSize = (QuiverSize)bundle.getSerializable("EXTRA_SIZE");
            showSizeValues();
        }
    }

    /**
     * This method sets the events for the widgets of the gui
     *
     */
    private void setEvents() {
        // Tapping a label or unit text moves focus to the matching edit field and raises the
        // keyboard.
        txtHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editHeight.requestFocus();
                showKeyboard();
            }
        });
        txtHeightUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editHeight.requestFocus();
                showKeyboard();
            }
        });
        txtHeightUnits2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editHeight2.requestFocus();
                showKeyboard();
            }
        });
        txtWidthUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editWidth.requestFocus();
                showKeyboard();
            }
        });
        txtThicknessUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editThickness.requestFocus();
                showKeyboard();
            }
        });
        txtVolumeUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editVolume.requestFocus();
                showKeyboard();
            }
        });

        // The volume field has no watcher, so a typed volume is kept until height, width or
        // thickness changes and recalculation overwrites it.
        editHeight.addTextChangedListener(createTextWatcherToCalculateVolume());
        editHeight2.addTextChangedListener(createTextWatcherToCalculateVolume());
        editWidth.addTextChangedListener(createTextWatcherToCalculateVolume());
        editThickness.addTextChangedListener(createTextWatcherToCalculateVolume());
    }

    /**
     * This method creates the textWatcher for the EditTexts (height, height2, width, thickness)
     *
     * @return textWatcher
     */
    private TextWatcher createTextWatcherToCalculateVolume() {
        // Each field gets its own watcher instance, and every one of them runs the same check
        // after each edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                checkFieldsAndCalculateVolume();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }
        };

        return textWatcher;
    }

    /**
     * This method sets the typefaces of the gui elements
     *
     */
    private void setTypefaces() {
        Typefaces tf = Typefaces.getInstance();
        // The font is looked up by asset path through the shared Typefaces instance and applied to
        // every label and field.
        Typeface commonTypeface = tf.getTypeface("fonts/HelveticaNeueLight.otf");

        txtHeight.setTypeface(commonTypeface);
        txtWidth.setTypeface(commonTypeface);
        txtThickness.setTypeface(commonTypeface);
        txtVolume.setTypeface(commonTypeface);
        txtVolumeUnits.setTypeface(commonTypeface);

        txtHeightUnits.setTypeface(commonTypeface);
        txtHeightUnits2.setTypeface(commonTypeface);
        txtWidthUnits.setTypeface(commonTypeface);
        txtThicknessUnits.setTypeface(commonTypeface);

        editHeight.setTypeface(commonTypeface);
        editHeight2.setTypeface(commonTypeface);
        editWidth.setTypeface(commonTypeface);
        editThickness.setTypeface(commonTypeface);
        editVolume.setTypeface(commonTypeface);
    }

    /* Core methods */

    /**
     * This method shows the size values in the edit texts
     *
     */
    private void showSizeValues() {
        // Height
        if (boardSize.getHeight() == 0) {
            // Zero is shown as an empty field rather than "0", so the empty-field checks in
            // checkFieldsAndCalculateVolume treat it as not entered.
            editHeight.setText("");
        } else {
            if (boardUnits.equalsIgnoreCase("cm")){
                editHeight.setText(boardSize.getHeight()+"");
            }
            else {
                // Total inches are split for display: 75 shows 6 in the feet field and 3 in the
                // inches field. getHeight has already truncated any fraction.
                editHeight.setText(boardSize.getFeet()+"");
                editHeight2.setText(boardSize.getInches()+"");
            }
        }

        // Width
        if (boardSize.getWidth() == 0) {
            editWidth.setText("");
        } else {
            // Width and thickness are floats, so 20.5 shows as "20.5" and 20 shows as "20.0".
            editWidth.setText("" + boardSize.getWidth());
        }

        // Thickness
        if (boardSize.getThickness() == 0) {
            editThickness.setText("");
        } else {
            editThickness.setText("" + boardSize.getThickness());
        }

        // Volume
        if (boardSize.getVolume() == 0) {
            editVolume.setText("");
        } else {
            editVolume.setText("" + boardSize.getVolume());
        }
    }

    /* Activity control methods */

    @Override public void onBackPressed() {
        // Clicking the left button sets the result intent and calls finish before the base class
        // handles back.
        basicMenu.getButtonLeft().performClick();
        super.onBackPressed(true);
    }

    private double fromCmToIn(float cmValue){
        // Uses 0.3937 inches per centimetre, so 180 cm gives about 70.87 inches.
        return 0.3937*cmValue;
    }

    /**
     * This method checks that the height, width and thickness edit texts are filled, and, if so, calculates the volume.
     *
     */
    private void checkFieldsAndCalculateVolume() {
        // Check fields
        boolean calculate = true;
        // Only height, width and thickness must be non-empty; a blank inches field is later read
        // as zero. The text is not trimmed here, so a field holding only spaces passes this check
        // and is then read as zero.
        if ("".equals(editHeight.getText().toString())) {
            calculate = false;
        }
        if ("".equals(editWidth.getText().toString())) {
            calculate = false;
        }
        if ("".equals(editThickness.getText().toString())) {
            calculate = false;
        }

        // If fields are filled, calculate volume
        if (calculate) {
            calculateVolumeAndShow();
        }
    }

    /**
     * This method calculate the volume from the other variables and shows it
     *
     */
    private void calculateVolumeAndShow() {
        // All three dimensions are brought to inches, and result first holds the height in inches
        // before being reused for the volume.
        float heightValue = retrieveHeight();
        float widthValue = retrieveWidth();
        float thicknessValue = retrieveThickness();

        int result;
        if (boardUnits.equalsIgnoreCase("cm")){
            // In centimetre mode, height is rounded to whole inches, while width and thickness
            // stay fractional inches.
            result = Math.round((float)fromCmToIn(heightValue));
            widthValue = (float)fromCmToIn(widthValue);
            thicknessValue = (float)fromCmToIn(thicknessValue);
        } else {
            // Feet times 12 plus inches, with a blank inches field counted as 0; for example, 6
            // and 3 give 75.
            result = ((int)heightValue*12) + (("".equals(editHeight2.getText().toString().trim()))?0:retrieveHeight2());
        }
        // Sets a 72-inch baseline; only length above it adds to the volume.
        int perfectHeightValInInches = 6 * 12;

        // Extra length beyond six feet adds to the volume
        int deltaHeight = result - perfectHeightValInInches;
        // Boards of six feet or less get no addition; for example, 70 inches leaves deltaHeight at
        // 0.
        if (deltaHeight < 0) {
            deltaHeight = 0;
        }

        // For example, 75 inches long, 20 wide and 2.5 thick gives 75*0.5*20*2.5 = 1875, plus 10*3
        // = 30, for a total of 1905.
        double volumeBuoyancy = result * 0.5 * widthValue * thicknessValue + (10 * deltaHeight);
        // The int cast drops the fraction instead of rounding, so 1905/60.02 = 31.74 shows as 31.
        result = (int)(volumeBuoyancy / 60.02);

        // Show result
        editVolume.setText(result + "");
    }

    /**
     * This method validates and returns the height
     *
     * @return float representing the height
     */
    private float retrieveHeight() {
        try {
            if (boardUnits.equalsIgnoreCase("cm")) {
               // In centimetre mode decimals are accepted; any parse failure, including blank
               // text, falls through to return 0.
               return Float.parseFloat(editHeight.getText().toString().trim());
            }
            else{
                // In feet-and-inches mode the feet must be a whole number, so "6.5" fails to parse
                // and yields 0.
                return Integer.parseInt(editHeight.getText().toString().trim());
            }
        } catch (Exception e) {}
        return 0;
    }

    private int retrieveHeight2(){
        try {
            // Blank or non-integer inches give 0, which the volume calculation and
            // updateSizeValues treat as no extra inches.
            return Integer.parseInt(editHeight2.getText().toString().trim());
        } catch (Exception e) {}
        return 0;
    }

    /**
     * This method validates and returns the width
     *
     * @return float representing the width
     */
    private float retrieveWidth() {
        try {
            // Blank or unparseable width returns 0, which makes the computed volume depend only on
            // the length bonus.
            return Float.parseFloat(editWidth.getText().toString().trim());
        } catch (Exception e) {}
        return 0;
    }

    /**
     * This method validates and returns the thickness
     *
     * @return float representing the thickness
     */
    private float retrieveThickness() {
        try {
            return Float.parseFloat(editThickness.getText().toString().trim());
        } catch (Exception e) {}
        return 0;
    }

    /**
     * This method validates and returns the volume
     *
     * @return int representing the volume
     */
    private int retrieveVolume() {
        try {
            // The volume must be a whole number, so text such as "31.5" returns 0.
            return Integer.parseInt(editVolume.getText().toString().trim());
        } catch (Exception e) {}
        return 0;
    }
}
