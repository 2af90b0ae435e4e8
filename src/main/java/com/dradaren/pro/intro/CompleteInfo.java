/*
 * Lets the user fill in name, gender, birth date, country, local spot, stance, unit preferences
 * and a profile photo, then send them as a profile update. onCreate binds the views, loads the
 * profile for the user id in the intent, wires the listeners and sets fonts. When the profile
 * arrives, fillUser and fillUserUnits copy its values into the widgets. Unit radios store numeric
 * codes in fields that updateUserData writes into the profile when the user saves. Saving runs
 * updateUserData, saveUserInfo, updateProfile and, when a temporary photo file exists,
 * uploadResources; success ends at the Dashboard. A picked photo lives in a temporary file that
 * onResume shows and that is deleted when leaving through the skip or upload paths.
 */
package com.dradaren.pro.intro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.database.Country;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.profile.CountrySelector;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.util.FileUtils;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageRetriever;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class CompleteInfo extends GLBaseActivity {

    /**
     * Intent key whose int value picks the profile to load. recoverExtras reads it.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    /**
     * The four request codes must stay distinct, because onActivityResult tells the results apart
     * only by these values.
     */
    private static final int REQUEST_CODE_MAP = 0;
    private static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_SELECT_PICTURE = 2;
    private static final int REQUEST_CODE_COUNTRY = 3;
    /**
     * Short date style in the device's default locale, fixed when the class loads.
     * showUserDateOfBirth uses it for the birth date label.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    /**
     * Shared working path for a new photo. The camera writes here and gallery picks are saved
     * here. onResume shows it, and uploadResources copies it to the final image paths.
     */
    private static final String PATH_FOR_USER_IMAGE_TMP = MyApplication.PATH_FOR_USER_IMAGE + "_tmp";

    // Repositories
    @Inject
    UserRepository userRepository;

    @Inject
    SpotRepository spotRepository;

    // UI
    private BasicMenu basicMenu;
    private GLSwipeRefreshLayout refreshLayout;
    private TextView txtPersonalDetails;
    private Button btnSaveChanges;
    private TextView txtLocalSpot;
    private TextView txtSpot;
    private TextView txtFirstname;
    private EditText editFirstname;
    private TextView txtLastname;
    private EditText editLastname;
    private LinearLayout btnPhoto;
    private ImageView image;
    private TextView btnPhotoText;
    private TextView txtGender;
    private SegmentedGroup segmentedGender;
    private RadioButton radioMale;
    private RadioButton radioFemale;
    private TextView txtDateOfBirth;
    private TextView txtDateOfBirthValue;
    private TextView txtCountry;
    private TextView txtCountryValue;
    private TextView txtSurfingDetails;
    private TextView txtStance;
    private SegmentedGroup segmentedStance;
    private RadioButton radioRegular;
    private RadioButton radioGoofy;
    private TextView txtUnits;
    private TextView txtTemperature;
    private TextView txtSpeed;
    private TextView txtLength;
    private TextView txtBoard;
    private SegmentedGroup segmentedTemperature;
    private SegmentedGroup segmentedSpeed;
    private SegmentedGroup segmentedLength;
    private SegmentedGroup segmentedBoard;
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

    // Vars
    private User user;
    private Profile profile;

    /**
     * Whether this file exists marks a new photo. onResume and updateProfile both check exists()
     * to decide whether to show or upload it.
     */
    private File imageTmpFile = new File(PATH_FOR_USER_IMAGE_TMP);
	/**
	 * Unit codes sent on save. They start at 0 and are only set by the setTemp/Speed/Height/Board
	 * methods. If a loaded unit string matches no branch, the field stays 0 and 0 is what
	 * updateUserData writes.
	 */
	private int tempValue, speedValue, heightValue, boardValue;

    /*
        LIFECYCLE
     */

    protected void onCreate (Bundle savedInstanceState) {
        // Repositories are injected on the next line, before recoverExtras, because loadProfile
        // uses userRepository.
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // The layout must be set before retrieveComponents, or every findViewById would return
        // null.
        setContentView(R.layout.activity_complete_info);

        // Every later step dereferences these view fields, so they are bound first.
        retrieveComponents();

        configureSegmentedControls();

        // The profile arrives through a listener. Until responseSuccessful runs, user and profile
        // are null, even though setEvents has already wired the listeners.
        recoverExtras();

        setEvents();

        setTypefaces();
    }

    /**
     * Because every key is consumed, including back, the screen is left only through the left menu
     * button or the save flow.
     */
    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        // Consume every key, including back
        return true;
    }

    /*
        INITIAL
     */

    private void retrieveComponents () {
        // Basic menu
        basicMenu = findViewById(R.id.complete_info_basicMenu);

        // Layout
        refreshLayout = findViewById(R.id.complete_info_refreshLayout);

        // Labels
        txtPersonalDetails = findViewById(R.id.complete_info_txtPersonalDetails);
        txtLocalSpot = findViewById(R.id.complete_info_txtLocalSpot);
        txtSpot = findViewById(R.id.complete_info_txtSpot);
        txtFirstname = findViewById(R.id.complete_info_txtFirstname);
        txtLastname = findViewById(R.id.complete_info_txtLastname);
        txtGender = findViewById(R.id.complete_info_txtGender);
        txtDateOfBirth = findViewById( R.id.complete_info_txtDateOfBirth );
        txtDateOfBirthValue = findViewById( R.id.complete_info_txtDateOfBirthValue );
        txtCountry = findViewById( R.id.complete_info_txtCountry );
        txtCountryValue = findViewById( R.id.complete_info_txtCountryValue );
        txtSurfingDetails = findViewById( R.id.complete_info_txtSurfingDetails );
        txtStance = findViewById( R.id.complete_info_txtStance );
        txtUnits = findViewById( R.id.complete_info_txtUnits );
        txtTemperature = findViewById( R.id.complete_info_txtTemperature );
        txtSpeed = findViewById( R.id.complete_info_txtSpeed );
        txtLength = findViewById( R.id.complete_info_txtLength );
        txtBoard = findViewById( R.id.complete_info_txtBoard );

        // Buttons and edittexts
        btnSaveChanges = findViewById(R.id.complete_info_btnSaveChanges);
        editFirstname = findViewById(R.id.complete_info_editFirstname);
        editLastname = findViewById(R.id.complete_info_editLastname);
        btnPhoto = findViewById(R.id.complete_info_btnPhoto);
        image = findViewById(R.id.complete_info_image);
        btnPhotoText = findViewById(R.id.complete_info_btnPhotoText);
        segmentedGender = findViewById( R.id.complete_info_segmentedGender );
        segmentedStance = findViewById( R.id.complete_info_segmentedStance );
        segmentedTemperature = findViewById( R.id.complete_info_segmentedTemperature );
        segmentedSpeed = findViewById( R.id.complete_info_segmentedSpeed );
        segmentedLength = findViewById( R.id.complete_info_segmentedLenght );
        segmentedBoard = findViewById( R.id.complete_info_segmentedBoard );
        radioMale = findViewById( R.id.complete_info_radioMale );
        radioFemale = findViewById( R.id.complete_info_radioFemale );
        radioRegular = findViewById( R.id.complete_info_radioRegular );
        radioGoofy = findViewById( R.id.complete_info_radioGoofy );
        radioCelsius = findViewById( R.id.complete_info_radioCelsius );
        radioFahrenheit = findViewById( R.id.complete_info_radioFahrenheit );
        radioKph = findViewById( R.id.complete_info_radioKph );
        radioMph = findViewById( R.id.complete_info_radioMph );
        radioKts = findViewById( R.id.complete_info_radioKts );
        radioMps = findViewById( R.id.complete_info_radioMps );
        radioMeters = findViewById( R.id.complete_info_radioMeters );
        radioFeet = findViewById( R.id.complete_info_radioFeet );
        radioCentimeters = findViewById( R.id.complete_info_radioCentimeters );
        radioFeetInches = findViewById( R.id.complete_info_radioFeetInches );
    }

    private void configureSegmentedControls () {
        // All six groups get the same pair of colors: the app's selected color and white.
        segmentedGender.setTintColor( getResources().getColor(R.color.segmented_selected), getResources().getColor(android.R.color.white));
        segmentedStance.setTintColor( getResources().getColor(R.color.segmented_selected), getResources().getColor(android.R.color.white));
        segmentedTemperature.setTintColor( getResources().getColor(R.color.segmented_selected), getResources().getColor(android.R.color.white));
        segmentedSpeed.setTintColor( getResources().getColor(R.color.segmented_selected), getResources().getColor(android.R.color.white));
        segmentedLength.setTintColor( getResources().getColor(R.color.segmented_selected), getResources().getColor(android.R.color.white));
        segmentedBoard.setTintColor( getResources().getColor(R.color.segmented_selected), getResources().getColor(android.R.color.white));
    }


    /**
     * Without EXTRA_USER_ID no profile is loaded. user and profile then stay null: saving shows an
     * error popup, the birth date does not open, and a picked country or spot is only shown.
     */
    private void recoverExtras () {
    	// getExtras() is null when the intent carries no extras; then, as when the key is absent,
    	// no load starts.
    	Bundle extras = getIntent().getExtras();
    	if (extras != null) {
            if (extras.containsKey(EXTRA_USER_ID)) {
                loadProfile(extras.getInt(EXTRA_USER_ID));
            }
        }
    }

    private void loadProfile (int userId) {
        // responseFailed is empty, so a failed load leaves the widgets showing their layout
        // defaults.
        userRepository.getProfile(userId, new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile prof) {
                // profile must be set before user is taken from it. fillUser dereferences both,
                // and fillUserUnits reads the profile's unit strings.
                profile = prof;
                user = profile.getUser();
                fillUser();
                fillUserUnits();
            }

            @Override
            public void responseFailed(APIError error) { }
        });
    }

    private void fillUser () {
        // Without a spot, txtSpot keeps its layout text.
        if (profile.getSpot() != null) {
            txtSpot.setText(profile.getSpot().getName());
        }
        editFirstname.setText(user.getFirstname());
        editLastname.setText(user.getLastname());

        // Any user for whom isMale() is false shows as female, so the pair never ends up with
        // neither radio checked.
        if (user.isMale()) {
            radioMale.setChecked(true);
            radioFemale.setChecked(false);
        } else {
            radioMale.setChecked(false);
            radioFemale.setChecked(true);
        }

        // If the user has no birth date, this call stores today's date in it.
        showUserDateOfBirth();

        txtCountryValue.setText(user.getCountryName());

        // Only the exact string "r" checks regular. Any other value, including "R", checks goofy,
        // and a null stance would throw here.
        if (profile.getStance().equals("r")) {
            radioRegular.setChecked(true);
            radioGoofy.setChecked(false);
        } else {
            radioRegular.setChecked(false);
            radioGoofy.setChecked(true);
        }
    }

    /**
     * Each loader calls the same setter a radio tap uses, so the checked radios and the stored
     * codes are set together.
     */
    private void fillUserUnits () {
        loadTempUnit();
        loadSpeedUnit();
        loadHeightUnit();
        loadBoardUnit();
    }

    private void loadTempUnit () {
        String unit = profile.getTempUnit();

        // Matching ignores case ("c" counts as Celsius). An unmatched string leaves the radios as
        // laid out and tempValue unchanged.
        if (unit.equalsIgnoreCase("C")) {
            setTempCelsius();
        } else if (unit.equalsIgnoreCase("F")) {
            setTempFahrenheit();
        }
    }

    private void loadSpeedUnit () {
        String unit = profile.getSpeedUnit();

        // Four strings are accepted, compared without case. For example "KM/H" picks kilometers
        // per hour, and any other string changes nothing.
        if (unit.equalsIgnoreCase("km/h")) {
            setSpeedKilometersPerHour();
        } else if (unit.equalsIgnoreCase("mph")) {
            setSpeedMilesPerHour();
        } else if (unit.equalsIgnoreCase("kts")) {
            setSpeedKnots();
        } else if (unit.equalsIgnoreCase("m/s")) {
            setSpeedMetersPerSec();
        }
    }

    private void loadHeightUnit () {
        String unit = profile.getHeightUnit();

        // As with temperature, only "m" or "ft" (any case) change anything.
        if (unit.equalsIgnoreCase("m")) {
            setHeightMeters();
        } else if (unit.equalsIgnoreCase("ft")) {
            setHeightFeet();
        }
    }


    private void loadBoardUnit () {
        String unit = profile.getBoardUnit();

        // Only "in" picks inches. Every other string, including an empty one, falls to
        // centimeters, so boardValue is always set once a profile loads.
        if (unit.equalsIgnoreCase("in")) {
            setBoardInches();
        } else {
            setBoardCentimeters();
        }
    }

    /*
        EVENTS
     */

    private void setEvents () {
        // Pull-to-refresh is disabled, so the layout serves only as the spinner the save flow
        // turns on and off. The listener just stops it if it is ever triggered.
        refreshLayout.setOnRefreshListener( () -> refreshLayout.setRefreshing( false ) );
        refreshLayout.setEnabled( false );

        // Skipping saves nothing. It discards any temporary photo and goes straight to the
        // Dashboard.
        basicMenu.setButtonLeftListener(v -> {
            // Send an analytics event
            AnalyticsManager.sendEvent("/intro/complete-info/skip");

            deleteTemporaryFilesAndOpenDashboard();
        });

        btnSaveChanges.setOnClickListener(v -> {
            // Only exact empty strings count as empty, so a name made of spaces passes. One
            // non-empty name is enough to continue.
            boolean bothFirstAndLastnameEmpty = editFirstname.getText().toString().equals("") && editLastname.getText().toString().equals("");
            if (bothFirstAndLastnameEmpty) {
                Util.showPopup(CompleteInfo.this, R.string.UTILS_FILL_ONE_FIELD);
            } else if (profile == null) {
                // No profile was loaded (no user id, or loading failed), so there is nothing to save
                Util.showPopup(CompleteInfo.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
            } else {
                // updateUserData must run before saveUserInfo so the profile carries the widget
                // values when it is sent.
                updateUserData();
                saveUserInfo();
            }
        });

        txtDateOfBirthValue.setOnClickListener(v -> {
            // Before the profile has loaded, or when loading failed, there is no birth date to change.
            if (user == null) {
                return;
            }
            // The picker starts at the stored birth date. That date is non-null here because
            // fillUser ran showUserDateOfBirth.
            Calendar cal = Calendar.getInstance();
            cal.setTime( user.getDateOfBirth()  );

            CalendarDatePickerDialog cdp = CalendarDatePickerDialog.newInstance((dialogView, year, monthOfYear, dayOfMonth) -> {
                // Starting from the stored date keeps its time of day; only year, month and day
                // are replaced. The month goes in as Calendar.MONTH and comes back into
                // Calendar.MONTH unchanged.
                Calendar c = Calendar.getInstance();
                c.setTime(user.getDateOfBirth());
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Date date = c.getTime();
                Date today = new Date();

                // The check uses the current instant and the kept time of day. Example: stored
                // time 18:00, now 10:00, picking today gives 18:00 today, which is after now, so
                // the popup appears.
                if (date.after(today)) {
                    Util.showPopup(CompleteInfo.this, R.string.EDIT_SESSION_CANNOT_SELECT_FUTURE_DATES);
                } else {
                    user.setDateOfBirth(date);
                    showUserDateOfBirth();
                }
            }, cal.get( Calendar.YEAR ), cal.get( Calendar.MONTH ), cal.get( Calendar.DAY_OF_MONTH ) );

            cdp.show(getSupportFragmentManager(),null);
        });

        txtCountryValue.setOnClickListener(v -> {
            // Open countries
            Intent intent = new Intent( CompleteInfo.this, CountrySelector.class );
            // The chosen country comes back in onActivityResult under REQUEST_CODE_COUNTRY.
            startActivityForResult( intent, REQUEST_CODE_COUNTRY );
        });

        txtSpot.setOnClickListener(v -> {
            Intent i = new Intent( CompleteInfo.this, Map.class);
            // The chosen spot is read in onActivityResult under REQUEST_CODE_MAP, from the
            // EXTRA_SPOT extra.
            i.putExtra("EXTRA_ACTION", "GET_SPOT_LOCAL" );
            startActivityForResult(i, REQUEST_CODE_MAP);
        });

        // A plain click opens the camera/gallery context menu built in onCreateContextMenu.
        btnPhoto.setOnClickListener(v -> setContextMenuCamara(v));

        // Each unit radio calls the same setter the profile loaders use.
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
    }

    /**
     * Each setter checks one radio and unchecks the rest of its group by hand. It then stores a
     * fixed code that updateUserData sends as a string.
     */
    private void setTempCelsius() {
        radioCelsius.setChecked(true);
        radioFahrenheit.setChecked(false);
        tempValue = 7;
    }

    private void setTempFahrenheit() {
        radioCelsius.setChecked(false);
        radioFahrenheit.setChecked(true);
        tempValue = 8;
    }

    private void setSpeedKilometersPerHour() {
        radioKph.setChecked(true);
        radioMph.setChecked(false);
        radioKts.setChecked(false);
        radioMps.setChecked(false);
        // Speed codes do not follow radio order: km/h is 3, m/s is 4, mph is 5, knots is 6.
        speedValue = 3;
    }

    private void setSpeedMilesPerHour() {
        radioKph.setChecked(false);
        radioMph.setChecked(true);
        radioKts.setChecked(false);
        radioMps.setChecked(false);
        speedValue = 5;
    }

    private void setSpeedKnots() {
        radioKph.setChecked(false);
        radioMph.setChecked(false);
        radioKts.setChecked(true);
        radioMps.setChecked(false);
        speedValue = 6;
    }

    private void setSpeedMetersPerSec() {
        radioKph.setChecked(false);
        radioMph.setChecked(false);
        radioKts.setChecked(false);
        radioMps.setChecked(true);
        speedValue = 4;
    }

    private void setHeightMeters() {
        radioMeters.setChecked(true);
        radioFeet.setChecked(false);
        // Height codes are 1 for meters and 2 for feet.
        heightValue = 1;
    }

    private void setHeightFeet() {
        radioMeters.setChecked(false);
        radioFeet.setChecked(true);
        heightValue = 2;
    }

    private void setBoardCentimeters() {
        radioCentimeters.setChecked(true);
        radioFeetInches.setChecked(false);
        // Board codes run backwards from the radio order: centimeters is 10, inches is 9.
        boardValue = 10;
    }

    /**
     * radioFeetInches calls this method, which loadBoardUnit also uses for the "in" unit string.
     */
    private void setBoardInches() {
        radioCentimeters.setChecked(false);
        radioFeetInches.setChecked(true);
        boardValue = 9;
    }

    private void setTypefaces() {
        // Load
        Typeface light = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        Typeface regular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");

        // Set
        txtPersonalDetails.setTypeface( regular );
        btnPhotoText.setTypeface(light);
        txtFirstname.setTypeface( light );
        editFirstname.setTypeface( light );
        txtLastname.setTypeface( light );
        editLastname.setTypeface( light );
        txtGender.setTypeface( light );
        radioMale.setTypeface( light );
        radioFemale.setTypeface( light );

        txtDateOfBirth.setTypeface( light );
        txtDateOfBirthValue.setTypeface( light );

        txtCountry.setTypeface( light );
        txtCountryValue.setTypeface( light );
        txtSurfingDetails.setTypeface( regular );

        txtLocalSpot.setTypeface( light );
        txtSpot.setTypeface(light);

        txtStance.setTypeface( light );
        radioRegular.setTypeface( light );
        radioGoofy.setTypeface( light );

        txtUnits.setTypeface( regular );
        txtTemperature.setTypeface( light );
        txtSpeed.setTypeface( light );
        txtLength.setTypeface( light );
        txtBoard.setTypeface(light);

        radioCelsius.setTypeface( light );
        radioFahrenheit.setTypeface( light );
        radioKph.setTypeface( light );
        radioMph.setTypeface( light );
        radioKts.setTypeface( light );
        radioMps.setTypeface( light );
        radioMeters.setTypeface( light );
        radioFeet.setTypeface( light );
        radioCentimeters.setTypeface( light );
        radioFeetInches.setTypeface( light );

        btnSaveChanges.setTypeface(light);
    }

    /**
     * A missing birth date is replaced with now and stored. After this call the user always has a
     * birth date, so saving sends today's date unless it is changed.
     */
    private void showUserDateOfBirth () {
        Date date = user.getDateOfBirth();
        if (date == null) {
            date = new Date();
            user.setDateOfBirth(date);
        }

        txtDateOfBirthValue.setText(DATE_FORMAT.format(date));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The preview reloads whenever the temporary file exists. That covers returning from the
        // camera, and also a file left behind when an earlier run ended through updateProfile's
        // failure path.
        if (imageTmpFile.exists()) {
            changePhoto( "file://" + PATH_FOR_USER_IMAGE_TMP );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. For the country and map cases, data is read
        // without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COUNTRY: {
                    Country country = (Country)data.getSerializableExtra("EXTRA_COUNTRY");
                    if (user != null) {
                        // Without a loaded user, only the label changes.
                        user.setCountry(country);
                    }
                    txtCountryValue.setText(country.getName());
                } break;

                case REQUEST_CODE_MAP: {
                    Spot spot = (Spot) data.getParcelableExtra("EXTRA_SPOT");
                    // As with the country, the label changes even when no profile has loaded.
                    if (profile != null) {
                        profile.setLocalSpot(spot);
                    }
                    txtSpot.setText(spot.getName());
                    // The spot's id and name go to the analytics tracker whether or not a profile
                    // has loaded.
                    MixpanelManager.trackChangeLocalSpot(spot.getId(), spot.getName());
                } break;

                case REQUEST_CODE_TAKE_PICTURE: {
                    // Take photo was selected
                    setUserPhotoFromCameraOrGallery(PATH_FOR_USER_IMAGE_TMP);
                } break;

                case REQUEST_CODE_SELECT_PICTURE: {
                    // A picture has been selected from Gallery
                    if (data != null) {
                        // The content URI is turned into a file path. A null or empty result shows
                        // an upload error and leaves the current photo in place.
                        String path = Util.getRealPathFromURI(data.getData(), this);
                        if (path == null || path.equals("")) {
                            Util.showPopup(CompleteInfo.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
                            return;
                        }

                        setUserPhotoFromCameraOrGallery(path);
                    }
                } break;
            }
        }

    }

    /**
     * Camera and gallery both end here, and the output always lands at the temporary path, which
     * onResume, updateProfile and uploadResources check.
     */
    private void setUserPhotoFromCameraOrGallery (String path) {
        // Update the user photo and save the file in its proper location
        ImageUtils.saveImageIntoFile(path, PATH_FOR_USER_IMAGE_TMP, true);

        // Show the new picture
        changePhoto("file://" + PATH_FOR_USER_IMAGE_TMP);
    }

    private void changePhoto (String path) {
        // Disk and memory caching are off because the same file path is rewritten with new
        // content; a cached entry would show the previous photo.
        GlideApp
                .with( CompleteInfo.this )
                .load( path )
                .diskCacheStrategy( DiskCacheStrategy.NONE )
                .skipMemoryCache( true )
                .placeholder( R.drawable.timeline_avatar )
                .apply( new RequestOptions().transform( new CircleCrop() ) )
                .into( image );
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        // Both items take the clicked view's id as their item id, so onContextItemSelected tells
        // them apart by title. It passes the id on so functionCamera and functionGallery can check
        // the source view.
        menu.add(Menu.NONE, v.getId(), Menu.NONE, getString(R.string.UTILS_CAMERA) );
        menu.add(Menu.NONE, v.getId(), Menu.NONE, getString(R.string.UTILS_GALLERY) );
    }

    @Override
    public boolean onContextItemSelected(MenuItem  item) {

        int id = item.getItemId();
        // The match is against the localized title string, so it must use the same resource as
        // onCreateContextMenu.
        if(item.getTitle().toString().equals(getString(R.string.UTILS_CAMERA)) ){
            Toast.makeText(CompleteInfo.this, getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT), Toast.LENGTH_LONG).show();
            // The camera is opened only from alreadyWithPermissions, once ImageRetriever reports
            // the permissions are held.
            ImageRetriever.HasPermissionsCallback callback = new ImageRetriever.HasPermissionsCallback() {
                @Override
                public void alreadyWithPermissions() {
                    functionCamera(id);
                }
            };
            ImageRetriever.configureCameraPermissions(callback, this);
            return true;
        }
        else if(item.getTitle().toString().equals(getString(R.string.UTILS_GALLERY)) ){
            Toast.makeText(CompleteInfo.this, getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT), Toast.LENGTH_LONG).show();
            ImageRetriever.HasPermissionsCallback callback = new ImageRetriever.HasPermissionsCallback() {
                @Override
                public void alreadyWithPermissions() {
                    functionGallery(id);
                }
            };
            ImageRetriever.configureGalleryPermissions(callback, this);
            return true;
        }

        else {
            // Items with other titles are left to the default handling.
            return false;
        }
    }

    public void functionCamera(int idElement){

        // Only the photo button's id starts the camera; any other id does nothing.
        if(idElement == R.id.complete_info_btnPhoto){
            ImageRetriever.functionCamera(PATH_FOR_USER_IMAGE_TMP, REQUEST_CODE_TAKE_PICTURE, this);
        }

    }

    public void functionGallery(int idElement){
        if(idElement == R.id.complete_info_btnPhoto) {
            ImageRetriever.functionGallery(REQUEST_CODE_SELECT_PICTURE, this);
        }
    }

    /**
     * The view is registered and the menu opened right away, turning a click into the
     * camera/gallery choice.
     */
    public void setContextMenuCamara(View v){
        registerForContextMenu(v);
        openContextMenu(v);
    }

    /*
        SAVE DATA
     */

    protected void updateUserData () {
        // The save handler already requires a profile, and user comes from profile.getUser(). This
        // else branch is reached only when that returned null.
        if (user != null) {
            String firstname = editFirstname.getText().toString();
            String lastname = editLastname.getText().toString();

            user.setFirstname( firstname );
            user.setLastname( lastname );

            // Gender is written as the strings "male" or "female", while stance is written as the
            // numbers 15 or 16.
            if (radioMale.isChecked()) {
                user.setGender( "male" );
            } else {
                user.setGender( "female" );
            }

            if (radioRegular.isChecked()) {
                profile.setStance( 15 );
            } else {
                profile.setStance( 16 );
            }

            // The edited user, including any new country and birth date, is put back into the
            // profile so it is sent together with it.
            profile.setUser(user);

            // Codes are sent as decimal strings; for example, centimeters gives boardValue 10,
            // sent as "10".
            profile.setBoardUnit( String.valueOf( boardValue ) );
            profile.setHeightUnit( String.valueOf( heightValue ) );
            profile.setSpeedUnit( String.valueOf( speedValue ) );
            profile.setTempUnit( String.valueOf( tempValue ) );
        } else {
            Log.e("CompleteInfo", "The user is null when trying to update user data. Something has gone wrong.");
        }
    }

    private void saveUserInfo () {
        // The spinner turned on here is turned off at every end of the chain: updateProfile's
        // callbacks, the spot-fetch failure, and uploadResources.
        refreshLayout.setRefreshing( true );

        Log.e("KK", "localspot=" + profile.getLocalSpot());

        // With no local spot chosen, spot 21 is fetched and used as the default before the profile
        // is sent. If that fetch fails, the spinner stops and an error popup is shown; nothing is saved.
        if (profile.getLocalSpot() == null) {
            // Get default spot: 21
            spotRepository.getSpot( 21, new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful( Spot spot ) {
                    profile.setLocalSpot( spot );
                    // The profile is sent only after a local spot has been set.
                    updateProfile();
                }

                @Override
                public void responseFailed( APIError error ) {
                    refreshLayout.setRefreshing( false );
                    Util.showPopup(CompleteInfo.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                }
            } );
        } else {
            updateProfile();
        }

    }

    private void updateProfile () {
        // Main profile
        userRepository.updateRemoteProfile( profile, new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile p) {
                // The spinner is stopped here, and uploadResources turns it on again when a photo
                // is uploaded.
                refreshLayout.setRefreshing( false );
                // Upload image if changed
                if (imageTmpFile.exists()) {
                    // The temporary file's existence is the only sign that a new photo should be
                    // uploaded.
                    uploadResources();
                } else {
                    // Open dashboard
                    finishApp();
                }
            }

            @Override
            public void responseFailed(APIError error) {
                // On failure the activity closes without opening the Dashboard, and the temporary
                // photo file is left in place.
                refreshLayout.setRefreshing( false );
                finish();
            }
        });
    }

    /**
     * This exit is reached only when no temporary file exists, so there is nothing to delete.
     */
    private void finishApp () {
        Intent i = new Intent(CompleteInfo.this, Dashboard.class);
        startActivity(i);
        finish();
    }

    private void uploadResources() {
        refreshLayout.setRefreshing( true );
        // We copy the image file to the original and the resized version path
        FileUtils.copyFile(PATH_FOR_USER_IMAGE_TMP, MyApplication.PATH_FOR_USER_IMAGE);
        FileUtils.copyFile(PATH_FOR_USER_IMAGE_TMP, MyApplication.PATH_FOR_USER_IMAGE_NOT_RESIZED);

        ImageUtils.removeFromCache("file://" + MyApplication.PATH_FOR_USER_IMAGE);
        ImageUtils.removeFromCache("file://" + MyApplication.PATH_FOR_USER_IMAGE_NOT_RESIZED);

        File image = new File(MyApplication.PATH_FOR_USER_IMAGE);

        // Only the file at PATH_FOR_USER_IMAGE is passed; the next argument is null.
        userRepository.addProfileImages(user.getId(), image, null, new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                // Success and failure lead to the same exit, so a failed upload never keeps the
                // user on this screen. The local copies still hold the new photo.
                deleteTemporaryFilesAndOpenDashboard();
                refreshLayout.setRefreshing( false );
            }

            @Override
            public void responseFailed(APIError error) {
                // Keep OK - load next even if fails
                deleteTemporaryFilesAndOpenDashboard();
                refreshLayout.setRefreshing( false );
            }
        });
    }

    private void deleteTemporaryFilesAndOpenDashboard() {
        // Remove tmp images
        imageTmpFile.delete();
        ImageUtils.removeFromCache("file://" + PATH_FOR_USER_IMAGE_TMP);

        // Open dashboard
        Intent i = new Intent(CompleteInfo.this, Dashboard.class);
        startActivity(i);

        // finish() removes this screen, so going back from the Dashboard does not return here.
        finish();
    }
}
