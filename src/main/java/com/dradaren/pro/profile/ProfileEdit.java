/*
 * Activity screen where the signed-in user edits their profile: names, description, gender, birth
 * date, country, city, website, stance, local spot, avatar and background image. Each onResume
 * loads the current profile from the injected UserRepository, records the original country and
 * spot once, fills the views and shows the images. Camera, gallery and rotate results go into
 * "_tmp" files beside the permanent image paths, so nothing replaces the stored images until Save.
 * Save copies the tmp files over the permanent paths, sends the profile to the server, uploads any
 * new images and then deletes the tmp files. Country and local spot changes are written to the
 * repository as soon as they are picked, and leaving the screen with back writes the originals
 * back.
 */
package com.dradaren.pro.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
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
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Country;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.jobs.UpdateProfilerWorker;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.util.FileUtils;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageRetriever;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

@SuppressLint("NewApi")
public class ProfileEdit extends GLBaseActivity {

    /**
     * These permission request codes share the values 1 and 2 with the private activity request
     * codes below. That does not clash, because Android delivers permission results and activity
     * results through separate callbacks.
     */
    public static final int MY_PERMISSION_REQUEST_CAMERA_CODE = 1;
    public static final int MY_PERMISSION_REQUEST_EXTERNAL_STORAGE_CODE = 2;

    /**
     * These codes are passed to startActivityForResult and dispatched in onActivityResult, so each
     * one must stay distinct from the others.
     */
    private static final int REQUEST_CODE_MAP = 0;
    private static final int REQUEST_CODE_TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_SELECT_PICTURE = 2;
    private static final int REQUEST_CODE_TAKE_BACKGROUND = 3;
    private static final int REQUEST_CODE_SELECT_BACKGROUND = 4;
    private static final int REQUEST_CODE_COUNTRY = 5;
    /**
     * The format is resolved once, when the class loads. A locale change made while the process is
     * running is not picked up.
     */
    private static final DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    /**
     * A picked or rotated image is written to the saved image path plus "_tmp". Only updateProfile
     * copies it over the permanent file, so leaving the screen without saving keeps the stored
     * image.
     */
    private static final String PATH_FOR_USER_IMAGE_TMP = MyApplication.PATH_FOR_USER_IMAGE + "_tmp";
    private static final String PATH_FOR_USER_BACKGROUND_TMP = MyApplication.PATH_FOR_USER_BACKGROUND + "_tmp";
    @Inject
    UserRepository userRepository;
    /**
     * The existence of these files is the only record that a new image was chosen in this session.
     * setPhoto, retrieveBitmap and updateProfile all check it.
     */
    private File imageTmpFile = new File(PATH_FOR_USER_IMAGE_TMP);
    private File backgroundTmpFile = new File(PATH_FOR_USER_BACKGROUND_TMP);
    private BasicMenu menubar;
    private GLSwipeRefreshLayout refreshLayout;
    private Button btnSaveChanges;
    private LinearLayout btnPhoto;
    private LinearLayout buttonBackground;
    private ImageView image;
    private ImageView imageBackground;
    private EditText editFirstname;
    private EditText editLastname;
    private EditText editDescription;
    private EditText editLocation;
    private EditText editWebsite;
    private RadioButton radioMale;
    private RadioButton radioFemale;
    private RadioButton radioRegular;
    private RadioButton radioGoofy;
    private SegmentedGroup segmentedStance;
    private SegmentedGroup segmentedGender;
    private TextView btnPhotoText;
    private TextView txtBackground;
    private TextView txtPersonalDetails;
    private TextView txtDescription;
    private TextView txtFirstname;
    private TextView txtLastname;
    private TextView txtGender;
    private TextView txtDateOfBirth;
    private TextView txtDateOfBirthValue;
    private TextView txtCountry;
    private TextView txtCountryValue;
    private TextView txtLocation;
    private TextView txtWebsite;
    private TextView txtSurfingDetails;
    private TextView txtLocalSpot;
    private TextView txtSpot;
    private TextView txtStance;
    private Profile profile;
    /**
     * These hold the values from the first successful load. The null checks in onResume keep later
     * reloads from overwriting them, so restoreValues can undo country and spot changes that were
     * already persisted.
     */
    private Country oldCountry;
    private Spot oldSpot;
    /**
     * Boolean to control if there are some changes
     */
    private boolean hasChanges = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection must come before anything touches userRepository. onResume is its first user.
        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // Views must be found before the segmented controls, listeners and fonts can be set. No
        // profile data is shown here; fillData runs only after onResume loads the profile.
        setContentView(R.layout.activity_profile_edit);
        recoverComponents();
        configureSegmentedControls();
        setEvents();
        putFontsInViews();
    }


    /**
     * Method to recover components by their id
     */
    private void recoverComponents() {

        menubar = findViewById(R.id.profile_edit_menu);
        refreshLayout = findViewById(R.id.profile_edit_refreshLayout);
        txtPersonalDetails = findViewById(R.id.profile_edit_txtPersonalDetails);
        btnSaveChanges = findViewById(R.id.profile_edit_btnSaveChanges);
        txtDescription = findViewById(R.id.profile_edit_txtDescription);
        txtBackground = findViewById(R.id.profile_edit_btnBackgroundText);
        txtLocalSpot = findViewById(R.id.profile_edit_txtLocalSpot);
        txtSpot = findViewById(R.id.profile_edit_txtSpot);
        txtFirstname = findViewById(R.id.profile_edit_txtFirstname);
        editFirstname = findViewById(R.id.profile_edit_editFirstname);
        editDescription = findViewById(R.id.profile_edit_editDescription);
        txtLastname = findViewById(R.id.profile_edit_txtLastname);
        editLastname = findViewById(R.id.profile_edit_editLastname);
        btnPhoto = findViewById(R.id.profile_edit_btnPhoto);
        buttonBackground = findViewById(R.id.profile_edit_btnBackground);
        image = findViewById(R.id.profile_edit_image);
        imageBackground = findViewById(R.id.profile_edit_background);
        btnPhotoText = findViewById(R.id.profile_edit_btnPhotoText);
        txtGender = findViewById(R.id.profile_edit_txtGender);
        segmentedGender = findViewById(R.id.profile_edit_segmentedGender);
        radioMale = findViewById(R.id.profile_edit_radioMale);
        radioFemale = findViewById(R.id.profile_edit_radioFemale);
        txtDateOfBirth = findViewById(R.id.profile_edit_txtDateOfBirth);
        txtDateOfBirthValue = findViewById(R.id.profile_edit_txtDateOfBirthValue);
        txtCountry = findViewById(R.id.profile_edit_txtCountry);
        txtCountryValue = findViewById(R.id.profile_edit_txtCountryValue);
        txtLocation = findViewById(R.id.profile_edit_txtLocation);
        editLocation = findViewById(R.id.profile_edit_editLocation);
        txtWebsite = findViewById(R.id.profile_edit_txtWebsite);
        editWebsite = findViewById(R.id.profile_edit_editWebsite);
        txtSurfingDetails = findViewById(R.id.profile_edit_txtSurfingDetails);
        txtStance = findViewById(R.id.profile_edit_txtStance);
        segmentedStance = findViewById(R.id.profile_edit_segmentedStance);
        radioRegular = findViewById(R.id.profile_edit_radioRegular);
        radioGoofy = findViewById(R.id.profile_edit_radioGoofy);
    }

    /**
     * Configure radio groups and radio buttons
     */
    private void configureSegmentedControls() {

        segmentedGender.setTintColor(getResources().getColor(R.color.segmented_selected), getResources().getColor(android.R.color.white));
        segmentedStance.setTintColor(getResources().getColor(R.color.segmented_selected), getResources().getColor(android.R.color.white));

    }

    /**
     * Method to fill data into components
     */
    private void fillData() {

        // A profile with no spot shows an empty label.
        txtSpot.setText(profile.getSpot() != null ? profile.getSpot().getName() : "");
        editFirstname.setText(profile.getUser().getFirstname());
        editLastname.setText(profile.getUser().getLastname());
        editDescription.setText(profile.getDescription());

        // Any user for which isMale is false is shown with Female checked.
        if (profile.getUser().isMale()) {
            radioMale.setChecked(true);
            radioFemale.setChecked(false);
        } else {
            radioMale.setChecked(false);
            radioFemale.setChecked(true);
        }

        // If the stored birth date is missing, this call also sets it to the current date.
        showUserDateOfBirth();

        txtCountryValue.setText(profile.getUser().getCountryName());

        editLocation.setText(profile.getUser().city);
        editWebsite.setText(profile.getWebsite());

        // Any stance value other than "r" checks Goofy.
        if (profile.getStance().equals("r")) {
            radioRegular.setChecked(true);
            radioGoofy.setChecked(false);

        } else {
            radioRegular.setChecked(false);
            radioGoofy.setChecked(true);
        }

    }

    @Override
    public void onBackPressed(boolean hasPackageChanged) {

        // This path restores the original spot and country before the base class handles the back
        // press, like the menu back button does.
        restoreValues();
        super.onBackPressed(hasPackageChanged);
    }

    private void restoreValues() {

        // profile stays null until the first load succeeds, and in that case there is nothing to
        // undo. Otherwise the stored spot and country are overwritten and persisted, reversing the
        // immediate saves made in onActivityResult.
        if(profile != null) {
            profile.setSpot(oldSpot);
            profile.getUser().setCountry(oldCountry);
            userRepository.updateProfile(profile);
        }

    }

    /**
     * Method to set interactions on screen elements
     */
    private void setEvents() {

        // EVENTS
        // When press back
        menubar.setButtonLeftListener(v -> {
            // Restore first, then delete the tmp files so the next visit shows the stored images
            // rather than abandoned picks.
            restoreValues();
            deleteTemporaryFiles();
            finish();
        });

        // The layout serves only as a progress spinner. The pull gesture is disabled, and the
        // listener cancels any refresh straight away.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
        refreshLayout.setEnabled(false);

        // When press button save info
        btnSaveChanges.setOnClickListener(v -> {
            // This local shadows the field. Save goes ahead when at least one name box has text;
            // for example, a filled first name with an empty last name passes.
            boolean hasChanges = !editFirstname.getText().toString().equals("") || !editLastname.getText().toString().equals("");
            if (!hasChanges) {
                Util.showPopup(ProfileEdit.this, R.string.UTILS_FILL_ONE_FIELD);
            } else {
                // updateUserData copies the form into profile before updateProfile sends it, so
                // the order matters.
                updateUserData();
                updateProfile();
            }
        });

        // When press date of birth
        txtDateOfBirthValue.setOnClickListener(v -> {

            // Clicks are ignored until the profile has loaded.
            if (profile == null) {
                return;
            }
            Calendar now = Calendar.getInstance();
            // profile is only non-null after fillData has run, and showUserDateOfBirth has already
            // replaced a missing date, so this date is non-null here.
            now.setTime(profile.getUser().getDateOfBirth());
            CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(
                    (dialog, year, monthOfYear, dayOfMonth) -> {

                        Calendar calendar = Calendar.getInstance();
                        // The calendar starts from the stored date, so only year, month and day
                        // change and the time of day is kept. The month goes straight into
                        // Calendar.MONTH, just as the picker's initial month was taken from it.
                        calendar.setTime(profile.getUser().getDateOfBirth());
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Date dateOfBirth = calendar.getTime();

                        // A future date is rejected with a popup, and the stored date stays
                        // unchanged.
                        if (dateOfBirth.after(new Date())) {
                            Util.showPopup(ProfileEdit.this, R.string.EDIT_SESSION_CANNOT_SELECT_FUTURE_DATES);

                        } else {
                            // This change lives only in memory. It reaches the server when Save is
                            // pressed.
                            profile.getUser().setDateOfBirth(dateOfBirth);
                            showUserDateOfBirth();
                        }
                    },
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            calendarDatePickerDialog.show(getSupportFragmentManager(), null);
        });

        // When press country value
        txtCountryValue.setOnClickListener(v -> startActivityForResult(new Intent(ProfileEdit.this, CountrySelector.class), REQUEST_CODE_COUNTRY));

        // Recover local spot
        txtSpot.setOnClickListener(v -> {

            // Map is told to return a spot. The result arrives as the "EXTRA_SPOT" extra under
            // REQUEST_CODE_MAP.
            Intent intent = new Intent(ProfileEdit.this, Map.class);
            // The aim of map is to get the local spot
            intent.putExtra("EXTRA_ACTION", "GET_SPOT_LOCAL");
            startActivityForResult(intent, REQUEST_CODE_MAP);
        });


        // When press button to modify photo
        btnPhoto.setOnClickListener(v -> setContextMenuCamara(v));

        // When press button to modify background
        buttonBackground.setOnClickListener(v -> setContextMenuCamara(v));
    }


    /**
     * This method shows the date of birth of user in the text view
     */
    private void showUserDateOfBirth() {

        // A missing date is replaced by the current date and written into the profile. A save with
        // no date picked therefore sends today's date.
        Date dateOfBirth = profile.getUser().getDateOfBirth();
        if (dateOfBirth == null) {
            dateOfBirth = new Date();
            profile.getUser().setDateOfBirth(dateOfBirth);
        }
        txtDateOfBirthValue.setText(DATE_FORMAT.format(dateOfBirth));
    }


    /**
     * Method to put fonts in texts of screen
     */
    public void putFontsInViews() {

        // Both typefaces come from the shared Typefaces instance. Section headings use Regular and
        // everything else uses Light.
        Typeface lightTf = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        Typeface regularTf = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");

        txtPersonalDetails.setTypeface(regularTf);
        btnPhotoText.setTypeface(lightTf);
        txtBackground.setTypeface(lightTf);
        txtDescription.setTypeface(lightTf);
        editDescription.setTypeface(lightTf);
        txtFirstname.setTypeface(lightTf);
        editFirstname.setTypeface(lightTf);
        txtLastname.setTypeface(lightTf);
        editLastname.setTypeface(lightTf);
        txtGender.setTypeface(lightTf);
        radioMale.setTypeface(lightTf);
        radioFemale.setTypeface(lightTf);
        txtDateOfBirth.setTypeface(lightTf);
        txtDateOfBirthValue.setTypeface(lightTf);
        txtCountry.setTypeface(lightTf);
        txtCountryValue.setTypeface(lightTf);
        txtLocation.setTypeface(lightTf);
        editLocation.setTypeface(lightTf);
        txtWebsite.setTypeface(lightTf);
        editWebsite.setTypeface(lightTf);
        txtSurfingDetails.setTypeface(regularTf);
        txtLocalSpot.setTypeface(lightTf);
        txtSpot.setTypeface(lightTf);
        txtStance.setTypeface(lightTf);
        radioRegular.setTypeface(lightTf);
        radioGoofy.setTypeface(lightTf);
        btnSaveChanges.setTypeface(lightTf);
    }


    /**
     * Update user data with the data introduced by the user in the fields
     */
    protected void updateUserData() {

        // Without a loaded profile the form is only logged and not applied.
        if (profile != null) {
            String firstname = editFirstname.getText().toString();
            String lastname = editLastname.getText().toString();
            String description = editDescription.getText().toString();
            String location = editLocation.getText().toString();
            String website = editWebsite.getText().toString();

            profile.getUser().setFirstname(firstname);
            profile.getUser().setLastname(lastname);
            profile.setDescription(description);
            profile.setWebsite(website);
            // city is a public field on the user and is assigned directly.
            profile.getUser().city = location;

            // The gender is stored as the literal strings "male" and "female".
            if (radioMale.isChecked()) {
                profile.getUser().setGender("male");
            } else {
                profile.getUser().setGender("female");
            }

            if (radioRegular.isChecked()) {
                // setStance takes the number 15 for Regular and 16 otherwise.
                profile.setStance(15);

            } else {
                profile.setStance(16);
            }


        } else {
            Log.e("ProfileEdit", "The user is null when trying to update user data. Something has gone wrong.");
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The profile is reloaded on every resume, including returns from the camera, gallery, map
        // and country screens. fillData then rewrites every view from whatever profile the
        // repository returns, so unsaved text is replaced by the values in that profile.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile result) {

                profile = result;
                if (oldCountry == null) {
                    oldCountry = profile.getUser().getCountry();
                }

                if (oldSpot == null) {
                    oldSpot = profile.getSpot();
                }

                fillData();
                setPhoto();
            }

            // A failed load is ignored. profile keeps its previous value, which is null on first
            // entry, so the null-guarded handlers do nothing.
            @Override
            public void responseFailed(APIError error) {
            }
        });

    }

    private void setPhoto() {

        // A tmp file wins over the profile's stored resource, so an unsaved pick is still shown
        // after the activity resumes.
        if (imageTmpFile.exists()) {
            changePhoto("file://" + PATH_FOR_USER_IMAGE_TMP);
        } else {
            changePhoto(profile.getPhoto_resource());
        }

        if (backgroundTmpFile.exists()) {
            changeBackground("file://" + PATH_FOR_USER_BACKGROUND_TMP);
        } else {
            changeBackground(profile.getBackground_resource());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key goes through the menu's left button, so both paths restore values
        // and delete tmp files. The method returns true for every key code, so no key event
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            menubar.getButtonLeft().performClick();
        }
        return true;
    }


    // EVENTS
    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Both items carry the clicked view's id as their item id, which is how
        // onContextItemSelected knows which button was pressed. The items themselves are told
        // apart by their titles.
        super.onCreateContextMenu(contextMenu, v, menuInfo);
        // First line
        contextMenu.add(0, v.getId(), 0, getString(R.string.UTILS_CAMERA));
        // Second line
        contextMenu.add(0, v.getId(), 0, getString(R.string.UTILS_GALLERY));

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {


        // Items are matched by comparing their titles with the same string resources used to build
        // the menu.
        if (item.getTitle().toString().equals(getString(R.string.UTILS_CAMERA))) {

            Toast toast = Toast.makeText(this, getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT), Toast.LENGTH_LONG);
            toast.show();

            final int itemId = item.getItemId();

            // itemId is captured before the permission flow starts. The callback may run later,
            // once permission is granted.
            ImageRetriever.configureCameraPermissions(() -> functionCamera(itemId), this);


            return true;

        } else if (item.getTitle().toString().equals(getString(R.string.UTILS_GALLERY))) {

            Toast toast = Toast.makeText(ProfileEdit.this, getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT), Toast.LENGTH_LONG);
            toast.show();

            final int itemId = item.getItemId();

            ImageRetriever.configureGalleryPermissions(() -> functionGallery(itemId), this);

            return true;

        } else if (item.getTitle().toString().equals(getString(R.string.UTILS_ROTATE))) {

            // retrieveBitmap returns null when no file decodes, and then nothing is rotated.
            Bitmap b = retrieveBitmap(item.getItemId());

            if (b != null) {

                functionRotate(item.getItemId(), b);

            }
            return true;

        }

        return false;
    }


    /**
     * This method returns the bitmap form image or background
     */
    private Bitmap retrieveBitmap(int id) {

        // The tmp image is preferred over the saved one. An id that matches neither button returns
        // null.
        Bitmap b = null;
        if (id == R.id.profile_edit_btnPhoto) {

            if (imageTmpFile.exists()) {

                b = BitmapFactory.decodeFile("file://" + PATH_FOR_USER_IMAGE_TMP);
            } else {

                b = BitmapFactory.decodeFile("file://" + MyApplication.PATH_FOR_USER_IMAGE);
            }

        } else if (id == R.id.profile_edit_btnBackground) {

            if (backgroundTmpFile.exists()) {

                b = BitmapFactory.decodeFile("file://" + PATH_FOR_USER_BACKGROUND_TMP);
            } else {

                b = BitmapFactory.decodeFile("file://" + MyApplication.PATH_FOR_USER_BACKGROUND);
            }

        }

        return b;

    }

    /**
     * Method associated with the camera functionality
     */
    public void functionCamera(int id) {

        // The camera writes straight into the tmp path. The result is then handled under the TAKE
        // request code for that button.
        if (id == R.id.profile_edit_btnBackground) {
            ImageRetriever.functionCamera(PATH_FOR_USER_BACKGROUND_TMP, REQUEST_CODE_TAKE_BACKGROUND, this);
        } else if (id == R.id.profile_edit_btnPhoto) {
            ImageRetriever.functionCamera(PATH_FOR_USER_IMAGE_TMP, REQUEST_CODE_TAKE_PICTURE, this);
        }
    }


    /**
     * Method associated with the gallery functionality
     */
    public void functionGallery(int id) {

        // The picked image's Uri comes back in the result intent under the SELECT request code for
        // that button.
        if (id == R.id.profile_edit_btnBackground) {
            ImageRetriever.functionGallery(REQUEST_CODE_SELECT_BACKGROUND, this);
        } else if (id == R.id.profile_edit_btnPhoto) {
            ImageRetriever.functionGallery(REQUEST_CODE_SELECT_PICTURE, this);
        }
    }


    /**
     * Method associated with the rotate functionality
     */
    private void functionRotate(int id, Bitmap b) {

        // The bitmap is rotated 90 degrees with filtering, which swaps its dimensions: a 400x300
        // bitmap becomes 300x400. The source is recycled only after the rotated copy exists.
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        Bitmap rb = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        b.recycle();


        // The rotated bitmap is saved to the tmp path, so a rotation stays unsaved until Save,
        // like any other pick.
        if (id == R.id.profile_edit_btnBackground) {

            ImageUtils.saveImageRotated(rb, PATH_FOR_USER_BACKGROUND_TMP);
            changeBackground("file://" + PATH_FOR_USER_BACKGROUND_TMP);

        } else if (id == R.id.profile_edit_btnPhoto) {

            ImageUtils.saveImageRotated(rb, PATH_FOR_USER_IMAGE_TMP);
            changePhoto("file://" + PATH_FOR_USER_IMAGE_TMP);
        }
    }


    /**
     * Method to choose between camera or gallery when press button image or background button
     */
    public void setContextMenuCamara(View v) {

        // The view is registered on every click, and the menu then opens at once rather than
        // waiting for a long press.
        registerForContextMenu(v);
        openContextMenu(v);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving any existing tmp file and the profile
        // unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case REQUEST_CODE_MAP: {

                    // The spot is persisted immediately. oldSpot lets restoreValues undo it if the
                    // user backs out.
                    Spot spot = data.getParcelableExtra("EXTRA_SPOT");
                    profile.setLocalSpot(spot);
                    txtSpot.setText(spot.getName());
                    userRepository.updateProfile(profile);

                    MixpanelManager.trackChangeLocalSpot(spot.getId(), spot.getName());

                    break;
                }

                case REQUEST_CODE_TAKE_PICTURE: {

                    // The camera has already written to the tmp path. The file is passed back
                    // through saveImageIntoFile with the same path before it is displayed.
                    setUserPhotoFromCameraOrGallery(Uri.fromFile(new File(PATH_FOR_USER_IMAGE_TMP)));
                    break;
                }

                case REQUEST_CODE_SELECT_PICTURE: {

                    // A gallery result without an intent is skipped silently. A result with an
                    // intent but no Uri shows an error popup.
                    if (data != null) {

                        Uri photoUri = data.getData();
                        if (photoUri != null) {

                            setUserPhotoFromCameraOrGallery(photoUri);

                        } else {
                            Util.showPopup(ProfileEdit.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
                        }
                    }
                    break;
                }

                case REQUEST_CODE_TAKE_BACKGROUND: {

                    // The background follows the same flow as the photo, using the background tmp
                    // path.
                    setUserBackgroundFromCameraOrGallery(Uri.fromFile(new File(PATH_FOR_USER_BACKGROUND_TMP)));
                    break;
                }

                case REQUEST_CODE_SELECT_BACKGROUND: {

                    if (data != null) {

                        Uri photoUri = data.getData();
                        if (photoUri != null) {

                            setUserBackgroundFromCameraOrGallery(photoUri);

                        } else {
                            Util.showPopup(ProfileEdit.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
                        }
                    }
                    break;
                }

                case REQUEST_CODE_COUNTRY: {

                    // The country is persisted immediately. oldCountry lets restoreValues undo it.
                    Country country = (Country) data.getSerializableExtra("EXTRA_COUNTRY");
                    profile.getUser().setCountry(country);

                    // Setting country to textview
                    txtCountryValue.setText(country.getName());

                    txtCountryValue = findViewById(R.id.profile_edit_txtCountryValue);
                    txtCountryValue.setText(country.getName());

                    userRepository.updateProfile(profile);

                    break;
                }

            }
        }
    }


    /**
     * This method saves the image and set it in view
     */
    private void setUserPhotoFromCameraOrGallery(Uri photo) {

        // The final flag is true here and false for the background. The resulting file is what
        // Save later copies.
        ImageUtils.saveImageIntoFile(this, photo, PATH_FOR_USER_IMAGE_TMP, true);
        changePhoto("file://" + PATH_FOR_USER_IMAGE_TMP);
    }

    /**
     * This method saves the background image and set it in view
     */
    private void setUserBackgroundFromCameraOrGallery(Uri photo) {

        ImageUtils.saveImageIntoFile(this, photo, PATH_FOR_USER_BACKGROUND_TMP, false);
        changeBackground("file://" + PATH_FOR_USER_BACKGROUND_TMP);
    }


    private void changeBackground(String path) {

        // Disk and memory caching are both off because the same tmp path is reused with changing
        // contents. With caching on, a cached decode would show the previous picture.
        GlideApp.with(this)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.form_photo)
                .into(imageBackground);
    }

    private void changePhoto(String path) {

        // This matches the background loader except that the avatar is cropped to a circle.
        GlideApp.with(this)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.form_photo)
                .apply(new RequestOptions().transform(new CircleCrop()))
                .into(image);
    }


    /**
     * Method to update profile
     */
    private void updateProfile() {

        // The spinner stays visible until the profile and any image uploads finish.
        refreshLayout.setRefreshing(true);

        String savingImageUri = null;
        String savingBackgroundUri = null;

        // The new avatar is copied to both the resized and not-resized permanent paths. Their
        // cached entries are evicted so later loads read the new files.
        if (imageTmpFile.exists()) {
            savingImageUri = MyApplication.PATH_FOR_USER_IMAGE;

            FileUtils.copyFile(PATH_FOR_USER_IMAGE_TMP, MyApplication.PATH_FOR_USER_IMAGE);
            FileUtils.copyFile(PATH_FOR_USER_IMAGE_TMP, MyApplication.PATH_FOR_USER_IMAGE_NOT_RESIZED);
            ImageUtils.removeFromCache("file://" + MyApplication.PATH_FOR_USER_IMAGE);
            ImageUtils.removeFromCache("file://" + MyApplication.PATH_FOR_USER_IMAGE_NOT_RESIZED);
        }
        if (backgroundTmpFile.exists()) {
            savingBackgroundUri = MyApplication.PATH_FOR_USER_BACKGROUND;

            FileUtils.copyFile(PATH_FOR_USER_BACKGROUND_TMP, MyApplication.PATH_FOR_USER_BACKGROUND);
            ImageUtils.removeFromCache("file://" + MyApplication.PATH_FOR_USER_BACKGROUND);
        }

        // These effectively final copies are needed so the anonymous listener can capture them.
        String finalSavingBackgroundUri = savingBackgroundUri;
        String finalSavingImageUri = savingImageUri;
        // On success with no new images, the screen closes with RESULT_OK. Otherwise it moves on
        // to uploading the images.
        userRepository.updateRemoteProfile(profile, new ResponseListener<Profile>() {

            @Override
            public void responseSuccessful(Profile result) {

                refreshLayout.setRefreshing(false);

                if (finalSavingBackgroundUri == null && finalSavingImageUri == null) {

                    deleteTemporaryFiles();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    uploadResources(finalSavingImageUri, finalSavingBackgroundUri);
                }

            }

            @Override
            public void responseFailed(APIError error) {
                // On failure, a background worker is scheduled with the profile id, and the flow
                // then continues exactly as on success.
                UpdateProfilerWorker.createWork(profile.id);
                if (finalSavingBackgroundUri == null && finalSavingImageUri == null) {
                    deleteTemporaryFiles();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    uploadResources(finalSavingImageUri, finalSavingBackgroundUri);
                }
                refreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Uploading starts only after updateRemoteProfile has answered, so profile data and images are
     * sent one after the other.
     */
    private void uploadResources(String savingImageUri, String savingBackgroundUri) {

        refreshLayout.setRefreshing(true);
        File imageFile = null;
        File backgroundFile = null;

        if (savingImageUri != null) {
            imageFile = new File(savingImageUri);
        }
        if (savingBackgroundUri != null) {
            backgroundFile = new File(savingBackgroundUri);
        }

        // A null file stands for an image that was not changed.
        userRepository.addProfileImages(profile.getUser().getId(), imageFile, backgroundFile, new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile result) {

                deleteTemporaryFiles();
                refreshLayout.setRefreshing(false);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void responseFailed(APIError error) {

                // On failure the tmp files are deleted but the screen stays open. The permanent
                // copies were already made in updateProfile.
                deleteTemporaryFiles();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * delete returns false when a file is absent, and that result is ignored. Cache eviction makes
     * the next load read the disk.
     */
    private void deleteTemporaryFiles() {

        imageTmpFile.delete();
        backgroundTmpFile.delete();
        ImageUtils.removeFromCache("file://" + PATH_FOR_USER_IMAGE_TMP);
        ImageUtils.removeFromCache("file://" + PATH_FOR_USER_BACKGROUND_TMP);

    }


}
