/*
 * Recommends a surfboard size. The surfer picks height, weight and level from context menus, and
 * Calculate asks QuiverRecommendedSizeAlgorithm for a size band and fills the four board value
 * views. Surfer choices are stored as array positions and a level title rather than as text, so
 * switching units redraws the same choice. Any change to a surfer input swaps the stored result
 * for a fresh QuiverRecommendedSize and dims the board rows until the next calculation. The
 * repository must be injected in onCreate before the profile request, and click handlers exist
 * only after that request answers.
 */
package com.dradaren.pro.quiver;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;

import javax.inject.Inject;

public class QuiverRecommendedSizeActivity extends GLBaseActivity {
    // Views
    private BasicMenu basicMenu;
    private TextView txtSurferDetails;
    private ImageView imgSurferSettings;
    private TextView txtSurferHeight;
    private TextView txtSurferHeightValue;
    private TextView txtSurferWeight;
    private TextView txtSurferWeightValue;
    private TextView txtSurferLevel;
    private TextView txtSurferLevelValue;
    private TextView txtBoardSize;
    private ImageView imgBoardSettings;
    private TextView txtBoardHeight;
    private TextView txtBoardWidth;
    private TextView txtBoardThickness;
    private TextView txtBoardVolume;
    private TextView txtBoardHeightValue;
    private TextView txtBoardWidthValue;
    private TextView txtBoardThicknessValue;
    private TextView txtBoardVolumeValue;
    private Button btnCalculate;

    // Fields
    private Profile profile;
    /**
     * Result shown in the board value views: replaced by each calculation and reset to a new empty
     * instance whenever a surfer input changes.
     */
    private QuiverRecommendedSize quiverRecommendedSize;

    // Surfer Fields
    private int surferHeightIndex;
    /**
     * Position in WEIGHT_VALUES_KG/WEIGHT_VALUES_LB, or -1 when unset; like surferHeightIndex
     * above it also serves as the menu item id, and the arrays are parallel, so it stays valid
     * across a unit switch.
     */
    private int surferWeightIndex;
    /**
     * Title of the chosen level menu item, later compared case-insensitively with localized
     * strings by the algorithm; empty means not chosen and blocks Calculate.
     */
    private String surferLevel;

    // Units
    private int unitsSurfer;
    /**
     * Both unit fields hold UNIT_CM_KG (0) or UNIT_FT_LB (1); unitsSurfer only changes how height
     * and weight are displayed, while unitsBoard picks which board tables the algorithm reads.
     */
    private int unitsBoard;

    // Menu IDs
    private static final int MENU_SETTINGS_SURFER = 0;
    /**
     * Group ids of the context menus; onContextItemSelected dispatches on the group, and inside
     * MENU_HEIGHT and MENU_WEIGHT the item id is the array position.
     */
    private static final int MENU_SETTINGS_BOARD = 1;
    private static final int MENU_HEIGHT = 2;
    private static final int MENU_WEIGHT = 3;
    private static final int MENU_LEVEL = 4;

    /**
     * Assigned by injectUserRepository in QuiverRecommendedSizeActivity_MembersInjector, which
     * writes the field directly, so it has to stay visible within the package.
     */
    @Inject
    UserRepository userRepository;

    // region << LIFECYCLE >>

    public QuiverRecommendedSizeActivity() {
        super();
        // -1 and an empty level mean "not chosen": the string helpers render them as empty text,
        // and calculateBoardSize refuses to run until a level and at least one of height or weight
        // are set.
        surferHeightIndex = -1;
        surferWeightIndex = -1;
        surferLevel = "";
        // Starts with an empty result so updateBoardFields has an object to read before any
        // calculation.
        quiverRecommendedSize = new QuiverRecommendedSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // Set Content
        setContentView(R.layout.quiver_recommended_size_activity);

        // Retrieve Components
        retrieveComponents();

        // Behavior
        configureNavigationBar();

        // Units, dimming, click handlers and typefaces are set up only after the profile arrives;
        // if the request fails, the surfer units keep their default and the rest is set up anyway.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile _profile) {
                // Stored before initializeUnits, which reads the profile's board unit.
                profile = _profile;

                initializeUnits();
                disableBoardFields();
                setEvents();
                setTypefaces();
            }

            @Override
            public void responseFailed(APIError e) {
                // Board units fall back to feet, the same value the success path sets, so the
                // board tables start out imperial either way.
                unitsBoard = QuiverRecommendedSizeAlgorithm.UNIT_FT_LB;
                disableBoardFields();
                setEvents();
                setTypefaces();
            }
        });

    }
    // endregion

    // region << INITIALIZE >>
    private void retrieveComponents() {
        basicMenu = findViewById(R.id.quiver_recommended_size_basicMenu);
        // Surfer
        txtSurferDetails = findViewById(R.id.quiver_recommended_size_txtSurferDetails);
        imgSurferSettings = findViewById(R.id.quiver_recommended_size_imgSurferSettings);
        txtSurferHeight = findViewById(R.id.quiver_recommended_size_txtSurferHeight);
        txtSurferHeightValue = findViewById(R.id.quiver_recommended_size_txtSurferHeightValue);
        txtSurferWeight = findViewById(R.id.quiver_recommended_size_txtSurferWeight);
        txtSurferWeightValue = findViewById(R.id.quiver_recommended_size_txtSurferWeightValue);
        txtSurferLevel = findViewById(R.id.quiver_recommended_size_txtSurferLevel);
        txtSurferLevelValue = findViewById(R.id.quiver_recommended_size_txtSurferLevelValue);
        // Board
        txtBoardSize = findViewById(R.id.quiver_recommended_size_txtBoardSize);
        imgBoardSettings = findViewById(R.id.quiver_recommended_size_imgBoardSettings);
        txtBoardHeight = findViewById(R.id.quiver_recommended_size_txtBoardHeight);
        txtBoardWidth = findViewById(R.id.quiver_recommended_size_txtBoardWidth);
        txtBoardThickness = findViewById(R.id.quiver_recommended_size_txtBoardThickness);
        txtBoardVolume = findViewById(R.id.quiver_recommended_size_txtBoardVolume);
        txtBoardHeightValue = findViewById(R.id.quiver_recommended_size_txtBoardHeightValue);
        txtBoardWidthValue = findViewById(R.id.quiver_recommended_size_txtBoardWidthValue);
        txtBoardThicknessValue = findViewById(R.id.quiver_recommended_size_txtBoardThicknessValue);
        txtBoardVolumeValue = findViewById(R.id.quiver_recommended_size_txtBoardVolumeValue);
        // Calculate
        btnCalculate = findViewById(R.id.quiver_recommended_size_btnCalculate);
    }

    private void configureNavigationBar() {
        // The back arrow closes the screen; onBackPressed reuses this listener by clicking the
        // button.
        View.OnClickListener leftButtonListener = v -> finish();

        basicMenu.setButtonLeftListener(leftButtonListener);
    }

    /**
     * Maps the profile's board unit to the surfer display units, ignoring case: "cm" gives
     * UNIT_CM_KG and "in" gives UNIT_FT_LB. Any other value leaves unitsSurfer unchanged, which on
     * a new activity is the int default 0, i.e. UNIT_CM_KG. Board units are feet regardless.
     */
    private void initializeUnits() {
        // Surfer Units
        String units = profile.getBoardUnit();
        if (units.equalsIgnoreCase(QuiverRecommendedSizeAlgorithm.UNIT_CM)) {
            unitsSurfer = QuiverRecommendedSizeAlgorithm.UNIT_CM_KG;
        } else if (units.equalsIgnoreCase("in")) {
            unitsSurfer = QuiverRecommendedSizeAlgorithm.UNIT_FT_LB;
        }

        // Board Units
        unitsBoard = QuiverRecommendedSizeAlgorithm.UNIT_FT_LB;
    }

    /**
     * Dims the eight board label and value views to 20% opacity by running a constant
     * AlphaAnimation with fill-after, so the look persists after the animation ends; only drawing
     * changes, not text. One animation instance is shared by all eight views.
     */
    private void disableBoardFields() {
        // Disable Animation
        AlphaAnimation alpha = new AlphaAnimation(0.2F, 0.2F);
        alpha.setFillAfter(true);

        // Board Fields
        txtBoardHeight.startAnimation(alpha);
        txtBoardWidth.startAnimation(alpha);
        txtBoardThickness.startAnimation(alpha);
        txtBoardVolume.startAnimation(alpha);
        txtBoardHeightValue.startAnimation(alpha);
        txtBoardWidthValue.startAnimation(alpha);
        txtBoardThicknessValue.startAnimation(alpha);
        txtBoardVolumeValue.startAnimation(alpha);
    }

    /**
     * Undoes disableBoardFields by starting a constant full-opacity animation with fill-after on
     * each view, replacing the dimming animation.
     */
    private void enableBoardFields() {
        // Enable Animation
        AlphaAnimation alpha = new AlphaAnimation(1, 1);
        alpha.setFillAfter(true);

        // Board Fields
        txtBoardHeight.startAnimation(alpha);
        txtBoardWidth.startAnimation(alpha);
        txtBoardThickness.startAnimation(alpha);
        txtBoardVolume.startAnimation(alpha);
        txtBoardHeightValue.startAnimation(alpha);
        txtBoardWidthValue.startAnimation(alpha);
        txtBoardThicknessValue.startAnimation(alpha);
        txtBoardVolumeValue.startAnimation(alpha);
    }
    // endregion

    // region << INTERFACE >>
    private void setEvents() {
        // Add Context Menu
        imgSurferSettings.setOnClickListener(v -> addContextMenu(v));

        // Add Context Menu
        imgBoardSettings.setOnClickListener(v -> addContextMenu(v));

        // Add Context Menu
        txtSurferHeightValue.setOnClickListener(v -> addContextMenu(v));

        // Add Context Menu
        txtSurferWeightValue.setOnClickListener(v -> addContextMenu(v));

        // Add Context Menu
        txtSurferLevelValue.setOnClickListener(v -> addContextMenu(v));

        // Calculate
        btnCalculate.setOnClickListener(v -> calculateBoardSize());
    }

    /**
     * Registers the view first because openContextMenu builds a menu, through onCreateContextMenu,
     * only for registered views; registering also makes a long press open the same menu.
     */
    private void addContextMenu(View v) {
        registerForContextMenu(v);
        openContextMenu(v);
    }

    /**
     * Uses the light face for the two section titles and the regular face for every label and
     * value row, both fetched from the shared Typefaces instance by asset path.
     */
    private void setTypefaces() {
        // Typefaces
        Typeface oTypefaceLight = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        Typeface oTypefaceRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");

        // Surfer Fields
        txtSurferDetails.setTypeface(oTypefaceLight);
        txtSurferHeight.setTypeface(oTypefaceRegular);
        txtSurferHeightValue.setTypeface(oTypefaceRegular);
        txtSurferWeight.setTypeface(oTypefaceRegular);
        txtSurferWeightValue.setTypeface(oTypefaceRegular);
        txtSurferLevel.setTypeface(oTypefaceRegular);
        txtSurferLevelValue.setTypeface(oTypefaceRegular);

        // Board Fields
        txtBoardSize.setTypeface(oTypefaceLight);
        txtBoardHeight.setTypeface(oTypefaceRegular);
        txtBoardWidth.setTypeface(oTypefaceRegular);
        txtBoardThickness.setTypeface(oTypefaceRegular);
        txtBoardVolume.setTypeface(oTypefaceRegular);
        txtBoardHeightValue.setTypeface(oTypefaceRegular);
        txtBoardWidthValue.setTypeface(oTypefaceRegular);
        txtBoardThicknessValue.setTypeface(oTypefaceRegular);
        txtBoardVolumeValue.setTypeface(oTypefaceRegular);
    }
    // endregion

    // region << MENUS >>
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Builds the menu for whichever view was tapped. In the two unit menus, item ids 0 and 1
        // equal UNIT_CM_KG and UNIT_FT_LB, which lets findItem(units) check the current choice.
        // The height and weight menus list every position in the current surfer units, with the
        // position as item id.
        super.onCreateContextMenu(menu, v, menuInfo);

        switch (v.getId()) {
            case R.id.quiver_recommended_size_imgSurferSettings:
                // Menu
                menu.add(MENU_SETTINGS_SURFER, 0, 0, "cm - kg");
                menu.add(MENU_SETTINGS_SURFER, 1, 0, "ft - lb");

                // Check current setting
                menu.findItem(unitsSurfer).setChecked(true);
                // Makes group 0 (MENU_SETTINGS_SURFER) single-choice so only one unit appears
                // checked.
                menu.setGroupCheckable(0, true, true);
                break;
            case R.id.quiver_recommended_size_imgBoardSettings:
                // Menu
                menu.add(MENU_SETTINGS_BOARD, 0, 0, "cm");
                menu.add(MENU_SETTINGS_BOARD, 1, 0, "ft");

                // Check current setting
                menu.findItem(unitsBoard).setChecked(true);
                // Same for group 1 (MENU_SETTINGS_BOARD).
                menu.setGroupCheckable(1, true, true);
                break;
            case R.id.quiver_recommended_size_txtSurferHeightValue:
                // Menu
                for (int i = 0; i < QuiverRecommendedSizeAlgorithm.HEIGHT_VALUES_CM.length; i++) {
                    // Titles follow the current surfer units, e.g. position 16 becomes "190+ cm"
                    // or 6' 3"+.
                    menu.add(MENU_HEIGHT, i, 0, getSurferHeightString(i));
                }
                break;
            case R.id.quiver_recommended_size_txtSurferWeightValue:
                // Menu
                for (int i = 0; i < QuiverRecommendedSizeAlgorithm.WEIGHT_VALUES_KG.length; i++) {
                    menu.add(MENU_WEIGHT, i, 0, getSurferWeightString(i));
                }
                break;
            case R.id.quiver_recommended_size_txtSurferLevelValue:
                // Menu
                menu.add(MENU_LEVEL, v.getId(), 0, getString(R.string.QUIVER_RECOMMENDED_SIZE_BEGINNER));
                menu.add(MENU_LEVEL, v.getId(), 0, getString(R.string.QUIVER_RECOMMENDED_SIZE_INTERMEDIATE));
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items with id -1 are left unhandled by returning false.
        if (item.getItemId() != -1) {
            if (item.getGroupId() == MENU_SETTINGS_SURFER) {
                // Unit menus are decided by title text: a title containing "cm" selects metric,
                // anything else imperial.
                if (item.getTitle().toString().contains("cm")) {
                    unitsSurfer = QuiverRecommendedSizeAlgorithm.UNIT_CM_KG;
                } else {
                    unitsSurfer = QuiverRecommendedSizeAlgorithm.UNIT_FT_LB;
                }
            } else if (item.getGroupId() == MENU_SETTINGS_BOARD) {
                // Changing board units recomputes at once so the shown size switches tables; if
                // level or both height and weight are unset, this shows the same alert as the
                // Calculate button.
                if (item.getTitle().toString().contains("cm")) {
                    unitsBoard = QuiverRecommendedSizeAlgorithm.UNIT_CM_KG;
                } else {
                    unitsBoard = QuiverRecommendedSizeAlgorithm.UNIT_FT_LB;
                }

                // Calculate Board Size again
                calculateBoardSize();
            } else if (item.getGroupId() == MENU_HEIGHT) {
                // Each surfer input change discards the previous result and dims the board rows,
                // so a size never stays on screen for inputs it was not computed from.
                resetBoardSize();
                surferHeightIndex = item.getItemId();
            } else if (item.getGroupId() == MENU_WEIGHT) {
                resetBoardSize();
                surferWeightIndex = item.getItemId();
            } else if (item.getGroupId() == MENU_LEVEL) {
                resetBoardSize();
                surferLevel = item.getTitle().toString();
            }

            // Redrawing from the stored positions also re-renders them after a surfer unit switch,
            // e.g. weight position 6 changes from "70 kg" to "150 lb".
            updateSurferFields();
            updateBoardFields();

            return true;
        }

        return false;
    }
    // endregion

    // region << HELPERS >>
    private void resetBoardSize() {
        // The fresh instance is what updateBoardFields shows until the next calculation.
        quiverRecommendedSize = new QuiverRecommendedSize();
        disableBoardFields();
    }

    /**
     * -1 positions and an empty level write empty text, which calculateBoardSize later reads to
     * detect missing input.
     */
    private void updateSurferFields() {
        txtSurferHeightValue.setText(getSurferHeightString(surferHeightIndex));
        txtSurferWeightValue.setText(getSurferWeightString(surferWeightIndex));
        txtSurferLevelValue.setText(surferLevel);
    }

    private void updateBoardFields() {
        txtBoardHeightValue.setText(quiverRecommendedSize.getHeight());
        txtBoardWidthValue.setText(quiverRecommendedSize.getWidth());
        txtBoardThicknessValue.setText(quiverRecommendedSize.getThickness());
        txtBoardVolumeValue.setText(quiverRecommendedSize.getVolume());
    }

    /**
     * Returns "" for -1; otherwise returns the value at that position in the current surfer units,
     * with "+" on the last position because the top value is open-ended. Metric appends " cm"
     * (position 0 gives "110 cm"); the feet strings carry their own marks, so no unit is appended.
     */
    private String getSurferHeightString(int index) {
        if (index != -1) {
            if (unitsSurfer == QuiverRecommendedSizeAlgorithm.UNIT_CM_KG) {
                if (index == QuiverRecommendedSizeAlgorithm.HEIGHT_LAST_POSITION) {
                    return QuiverRecommendedSizeAlgorithm.HEIGHT_VALUES_CM[index] + "+ " + QuiverRecommendedSizeAlgorithm.UNIT_CM;
                } else {
                    return QuiverRecommendedSizeAlgorithm.HEIGHT_VALUES_CM[index] + " " + QuiverRecommendedSizeAlgorithm.UNIT_CM;
                }
            } else {
                if (index == QuiverRecommendedSizeAlgorithm.HEIGHT_LAST_POSITION) {
                    return QuiverRecommendedSizeAlgorithm.HEIGHT_VALUES_FT[index] + "+";
                } else {
                    return QuiverRecommendedSizeAlgorithm.HEIGHT_VALUES_FT[index];
                }
            }
        }

        return "";
    }

    /**
     * Same rules as getSurferHeightString, except both unit systems get a suffix: position 10
     * gives "90+ kg" or "190+ lb", and position 0 gives "40 kg" or "90 lb".
     */
    private String getSurferWeightString(int index) {
        if (index != -1) {
            if (unitsSurfer == QuiverRecommendedSizeAlgorithm.UNIT_CM_KG) {
                if (index == QuiverRecommendedSizeAlgorithm.WEIGHT_LAST_POSITION) {
                    return QuiverRecommendedSizeAlgorithm.WEIGHT_VALUES_KG[index] + "+ " + QuiverRecommendedSizeAlgorithm.UNIT_KG;
                } else {
                    return QuiverRecommendedSizeAlgorithm.WEIGHT_VALUES_KG[index] + " " + QuiverRecommendedSizeAlgorithm.UNIT_KG;
                }
            } else {
                if (index == QuiverRecommendedSizeAlgorithm.WEIGHT_LAST_POSITION) {
                    return QuiverRecommendedSizeAlgorithm.WEIGHT_VALUES_LB[index] + "+ " + QuiverRecommendedSizeAlgorithm.UNIT_LB;
                } else {
                    return QuiverRecommendedSizeAlgorithm.WEIGHT_VALUES_LB[index] + " " + QuiverRecommendedSizeAlgorithm.UNIT_LB;
                }
            }
        }

        return "";
    }
    // endregion

    @Override
    public void onBackPressed() {
        // Routes Back through the navigation button's listener, which calls finish(), before
        // handing the press to the base class's boolean overload.
        basicMenu.getButtonLeft().performClick();

        super.onBackPressed(true);
    }

    // region << DIALOGS >>
    private void showAlert(int stringID) {
        // Create dialog
        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(0, stringID);
        // The alert offers only a confirm button and is shown through the support fragment manager
        // without a tag.
        alertDialog.setShowCancelButton(false);
        alertDialog.show(getSupportFragmentManager(), null);
    }
    // endregion

    // region << ALGORITHM >>
    private void calculateBoardSize() {
        // Validation reads the displayed texts, not the fields. A level is required, and either
        // height or weight is enough because the algorithm prefers weight and falls back to
        // height.
        if ("".equals(txtSurferLevelValue.getText())) {
            showAlert(R.string.QUIVER_RECOMMENDED_SIZE_FILL_LEVEL);
        } else if ("".equals(txtSurferHeightValue.getText()) && "".equals(txtSurferWeightValue.getText())) {
            showAlert(R.string.QUIVER_RECOMMENDED_SIZE_FILL_HEIGHT_OR_WEIGHT);
        } else {
            // Animate the fields
            enableBoardFields();

            // Passes unitsBoard, not unitsSurfer, so the board size can be shown in different
            // units from the surfer's values.
            quiverRecommendedSize = QuiverRecommendedSizeAlgorithm.calculateRecommendedSize(surferHeightIndex, surferWeightIndex, surferLevel, unitsBoard);

            // Set Fields
            updateBoardFields();
        }
    }
    // endregion
}
