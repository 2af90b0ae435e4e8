/*
 * Shows and changes the settings of a paired band, talking to it through the static GlassyZone
 * client, which is addressed by the MAC address stored in shared preferences. onCreate binds views
 * and listeners, and onResume recreates the client and fetches the current profile asynchronously.
 * That profile's arrival fills the status rows from cached preferences and the personal rows from
 * the profile. Pull-to-refresh sets the band's time and receives a SystemInfo, which rewrites the
 * cached preferences before the screen is redrawn. The other controls either send one command
 * (brightness, always-on, delete data, reset, tap sensitivity) or open another activity, and the
 * refresh spinner marks a command in flight, which onDestroy checks.
 */
package com.dradaren.pro.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.bluetooth.GlassyZone;
import com.dradaren.pro.bluetooth.SystemInfo;
import com.dradaren.pro.bluetooth.TapSensitivity;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Step;
import com.dradaren.pro.glassyzone.ComposedRowView;
import com.dradaren.pro.glassyzone.GoogleFitIntegration;
import com.dradaren.pro.glassyzone.sync.BandSettings;
import com.dradaren.pro.glassyzone.sync.PairBand;
import com.dradaren.pro.glassyzone.sync.SyncActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Typefaces;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

public class SettingsGlassyZone extends GLBaseActivity {


    /**
     * Every value read or written here goes through exact key strings such as
     * glassyzone_brigthness and glassyzone_firmaware_latest_version, so changing a key's spelling
     * makes its reads fall back to their defaults.
     */
    @Inject SharedPreferences sharedPreferences;
    @Inject GlassyZoneRepository glassyZoneRepository;
    @Inject UserRepository userRepository;

    /**
     * Request code passed to GoogleSignIn.requestPermissions; onActivityResult acts only on this
     * code combined with RESULT_OK.
     */
    private static final int GOOGLE_FIT_RESULT = 7;
    /**
     * Long date style in the device locale, used only to display the birthday.
     */
    private DateFormat sdf = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    /**
     * Parses the profile birthday, expected like "1990-03-15"; anything that fails to parse makes
     * setProfileData show today's date instead.
     */
    private SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd");

    // Views
    private BasicMenu basicMenu;
    private SeekBar brightness_value;
    private TextView lastSync;
    private TextView version;
    private TextView battery;
    private TextView memoryUsage;
    private TextView syncnow;
    private TextView delete;
    private Switch continuousSync;
    private TextView clean;
    private TextView updateVersion;
    private ComposedRowView birthday;
    private ComposedRowView gender;
    private ComposedRowView weight;
    private ComposedRowView height;
    private SeekBar tapThreshold;
    private SeekBar maxDoubleTapTiming;
    private SeekBar quiteTime;
    private SeekBar shockTime;
    private Switch brightness;
    private View applyTap;
    private ComposedRowView wrist;
    private Switch googleFitView;
    private View thumbView;
    private View updateAvailable;
    // Variables
    private String macAddress;
    /**
     * 0 means automatic brightness (switch checked, slider disabled); any other value is the
     * manual level shown on the slider.
     */
    private int bright;
    private SwipeRefreshLayout refreshLayout;
    /**
     * These four hold the last tap-slider positions, written by the slider listeners and by
     * showTapValues, and applyTapSettings sends them to the band.
     */
    private int tapThresholdValue;
    private int maxDoubleTapTimingValue;
    private int quiteTimeValue;
    private int shockTimeValue;
    private View reset;
    private TextView manual;
    private TextView guide;

    /**
     * Null until loadData's callback stores it; setProfileData dereferences it, so it must only
     * run after that assignment.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_settings_glassyzone);

        // Every later step in onCreate dereferences the view fields, so they have to be looked up
        // before anything else.
        retrieveComponents();

        configureNavigationBar();
        setEvents();
        setTypefaces();
        // Defaults to an empty string when no address is stored; every command on this screen is
        // sent with this value.
        macAddress = sharedPreferences.getString("glassyzone_mac_address", "");

        // Runs after retrieveComponents, so the stored GOOGLE_FIT_ENABLED flag overrides the check
        // state taken from the sign-in permission test.
        boolean googleFitEnabled = sharedPreferences.getBoolean("GOOGLE_FIT_ENABLED", false);
        if (googleFitEnabled) {
            googleFitView.setChecked(true);

        } else {
            googleFitView.setChecked(false);
        }

    }

    private void loadData() {

        // On success the profile is stored before fillData and setProfileData run, because
        // setProfileData reads the field; on failure the screen keeps whatever the layout shows.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                SettingsGlassyZone.this.profile = profile;
                fillData();
                setProfileData();
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created each time the screen is shown: a sync or update started from here
        // (SyncActivity, PairBand, updateBand) drops the shared client with GlassyZone.die().
        GlassyZone.create(this);

        // Reloading on every resume means values edited in the screens opened from here are shown
        // on return.
        loadData();
    }

    private void setProfileData() {

        // Posted to the UI thread because it may be called from the repository callback.
        runOnUiThread(() -> {
            String birth = profile.getUser().getBirthday();
            Date date = null;
            try {
                // For example "1990-03-15" is shown as the long form of that date in the device
                // locale; a null or differently shaped string throws and falls into the catch.
                date = sdft.parse(birth);
                birthday.setValueText(sdf.format(date));
            } catch (Exception e) {
                birthday.setValueText(sdf.format(new Date()));
            }


            birthday.setLabelText(getString(R.string.GLASSYZONE_SETTINGS_BIRTHDAY));
            birthday.showArrow(true);

            // true, the default when nothing is stored, means left wrist; wristSelection writes
            // this key.
            if(sharedPreferences.getBoolean("GLASSYZONE_WRIST", true)){
                wrist.setValueText(getString(R.string.GLASSYZONE_WRIST_LEFT));
            }else{
                wrist.setValueText(getString(R.string.GLASSYZONE_WRIST_RIGHT));
            }

            gender.showArrow(true);
            wrist.showArrow(true);
            if (profile.getUser().isMale())
                gender.setValueText(getString(R.string.EDIT_PROFILE_MALE));
            else
                gender.setValueText(getString(R.string.EDIT_PROFILE_FEMALE));


            Log.e("FR", "w=" + profile.getBodyWeight() + " h=" + profile.getBodyHeight());
            // Weight is always labelled Kg with two decimals, e.g. 72.5 becomes "72.50 Kg", while
            // height uses the profile's own unit string.
            weight.setValueText(String.format("%.2f %s", profile.getBodyWeight(), "Kg"));
            height.setValueText(String.format("%.2f %s", profile.getBodyHeight(), profile.getHeightUnit()));
            weight.showArrow(true);
            height.showArrow(true);

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A command still running (the brightness sent on Back) closes its connection on the answer.
        if (!refreshLayout.isRefreshing()) GlassyZone.die();
    }

    private void retrieveComponents() {
        basicMenu = (BasicMenu) findViewById(R.id.settings_account_basicMenu);
        lastSync = (TextView) findViewById(R.id.settings_glassyzone_lastsync);
        version = (TextView) findViewById(R.id.settings_glassyzone_version);
        battery = (TextView) findViewById(R.id.settings_glassyzone_battery);
        syncnow = (TextView) findViewById(R.id.glassyzone_settings_sync);
        delete = (TextView) findViewById(R.id.glassyzone_settings_unpair);


        continuousSync = (Switch) findViewById(R.id.glassyzone_settings_continuous_sync);
        clean = (TextView) findViewById(R.id.glassyzone_settings_wrist2);
        brightness = (Switch) findViewById(R.id.glassyzone_settings_brightness);
        brightness_value = (SeekBar) findViewById(R.id.glassyzone_settings_brightness_value);
        updateAvailable = findViewById(R.id.glassyzone_settings_update_available);
        updateVersion = (TextView) findViewById(R.id.glassyzone_settings_update_version);

        birthday = (ComposedRowView) findViewById(R.id.glassyzone_settings_birthday);
        gender = (ComposedRowView) findViewById(R.id.glassyzone_settings_gender);
        weight = (ComposedRowView) findViewById(R.id.glassyzone_settings_weight);
        height = (ComposedRowView) findViewById(R.id.glassyzone_settings_height);


        LayoutInflater inflter = LayoutInflater.from(this);
        // A detached thumb view used only by getThumb to render a numbered bitmap.
        thumbView = inflter.inflate(R.layout.layout_seekbar_thumb, null, false);

        tapThreshold = (SeekBar) findViewById(R.id.glassyzone_settings_tapthreshold);
        maxDoubleTapTiming = (SeekBar) findViewById(R.id.glassyzone_settings_maxDoubleTapTiming);
        quiteTime = (SeekBar) findViewById(R.id.glassyzone_settings_quiteTime);
        shockTime = (SeekBar) findViewById(R.id.glassyzone_settings_shockTime);
        applyTap = findViewById(R.id.glassyzone_settings_applytap);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.glassyzone_refresh);

        reset = findViewById(R.id.glassyzone_settings_reset);

        manual = (TextView) findViewById(R.id.glassyzone_settings_guide);
        guide = (TextView) findViewById(R.id.glassyzone_settings_quickguide);
        wrist = (ComposedRowView) findViewById(R.id.glassyzone_settings_wrist);

        memoryUsage = (TextView) findViewById(R.id.settings_glassyzone_memory);
        googleFitView = (Switch) findViewById(R.id.glassyzone_settings_googlefit);
        // The switch starts from whether the last signed-in account already holds the fitness
        // permissions; onCreate then replaces this with the stored flag.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(SettingsGlassyZone.this);
        if (!GoogleSignIn.hasPermissions(account, GoogleFitIntegration.fitnessOptions)) {
            googleFitView.setChecked(false);
        } else {
            googleFitView.setChecked(true);
        }
    }

    /**
     * Uses only cached preferences and does not contact the band, so it shows the state saved by
     * the last readSystemInfo.
     */
    private void fillData() {
        PrettyTime prettyTime = new PrettyTime();
        try {

            long lastSyncDate = sharedPreferences.getLong("glassyzone_lastsync", 0);
            // 0 means no sync has been recorded and hides the row; otherwise PrettyTime renders a
            // relative phrase such as "3 minutes ago".
            if (lastSyncDate > 0) {
                lastSync.setVisibility(View.VISIBLE);
                lastSync.setText(String.format(getString(R.string.SETTINGS_GLASSYZONE_LASTSYNC),
                        prettyTime.format(new Date(sharedPreferences.getLong("glassyzone_lastsync", 0)))));
            } else {
                lastSync.setVisibility(View.GONE);
            }
            version.setText(String.format(getString(R.string.SETTINGS_GLASSYZONE_VERSION), sharedPreferences.getString("glassyzone_version", "")));
            // The stored percentage is turned into text such as "85 %" and placed into the
            // localized format.
            battery.setText(String.format(getString(R.string.SETTINGS_GLASSYZONE_BATTERY), sharedPreferences.getInt("glassyzone_battery_level", 0) + " %"));
            // Loaded here so fillBright below shows the cached brightness mode.
            bright = sharedPreferences.getInt("glassyzone_brigthness", 0);

            memoryUsage.setText(String.format(getString(R.string.SETTINGS_GLASSYZONE_MEMORY), sharedPreferences.getInt("glassyzone_memory", 0) + " %"));
        } catch (Exception e) {
            Log.e("FT", "", e);
        }
        fillBright();


        checkVersion();


    }

    private void showVersion() {
        String version = sharedPreferences.getString("glassyzone_version", "");
        // The banner appears only when an installed version is known and differs from the latest
        // one, ignoring case; e.g. "1.2" against "1.3" shows it, "1.3" against "1.3" or an empty
        // installed version hides it.
        if (version.length() > 0) {
            String latest = sharedPreferences.getString("glassyzone_firmaware_latest_version", "");
            if (!version.equalsIgnoreCase(latest)) {
                updateAvailable.setVisibility(View.VISIBLE);
            } else {
                updateAvailable.setVisibility(View.GONE);
            }
        } else {
            updateAvailable.setVisibility(View.GONE);
        }
    }

    private void checkVersion() {
        String latestVersion = sharedPreferences.getString("glassyzone_firmaware_latest_version", "");
        updateVersion.setText(String.format(this.getResources().getString(R.string.GLASSYZONE_UPDATE_AVAILABLE), latestVersion));
        // The firmware filename is read when the banner is clicked, not when the listener is set,
        // so a later cache update is picked up.
        updateAvailable.setOnClickListener(v -> {
            String fileupdate = sharedPreferences.getString("glassyzone_latest_firmware_filename", "");
            updateBand(fileupdate);
        });

        showVersion();
    }

    private void setEvents() {

        syncnow.setOnClickListener(v -> syncBand());
        delete.setOnClickListener(v -> deleteBand());
        manual.setOnClickListener(v -> openManual());
        guide.setOnClickListener(v -> openGuide());
        continuousSync.setOnClickListener(v -> alwaysOn());
        boolean alwaysOn = sharedPreferences.getBoolean("glassyzone_always_on", false);
        // Only a stored true changes the switch; otherwise it keeps its layout state.
        if (alwaysOn)
            continuousSync.setChecked(true);
        clean.setOnClickListener(v -> cleanData());
        // Pull-to-refresh is the path that reads fresh SystemInfo from the band via setupTime.
        refreshLayout.setOnRefreshListener(() -> setupTime());

        googleFitView.setOnClickListener(v -> {
            setupGoogleFit();
        });

        // Rows map to screens 1 to 4 of BandSettings through the extra_screen extra.
        birthday.setOnClickListener(v -> personalSettings(1));
        gender.setOnClickListener(v -> personalSettings(2));
        weight.setOnClickListener(v -> personalSettings(3));
        height.setOnClickListener(v -> personalSettings(4));
        // Sent with no listener, so no spinner is shown and no result is handled.
        reset.setOnClickListener(v -> GlassyZone.resetBand(macAddress));
        wrist.setOnClickListener(v -> wristSelection());
        brightness.setOnClickListener(v -> toggleBrightness());
        setTapEvents();
    }

    private void setupGoogleFit() {
        // When enabled, Fit is disabled for the last signed-in account and the flag is cleared
        // synchronously with commit; otherwise a permission request starts and its answer arrives
        // in onActivityResult.
        if (sharedPreferences.getBoolean("GOOGLE_FIT_ENABLED", false)) {
            googleFitView.setChecked(false);
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(SettingsGlassyZone.this);
            Fitness.getConfigClient(SettingsGlassyZone.this, account).disableFit();
            sharedPreferences.edit().putBoolean("GOOGLE_FIT_ENABLED", false).commit();
        } else {
            GoogleSignIn.requestPermissions(
                    SettingsGlassyZone.this,
                    GOOGLE_FIT_RESULT, // request code
                    GoogleSignIn.getLastSignedInAccount(SettingsGlassyZone.this),
                    GoogleFitIntegration.fitnessOptions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful answer to the Fit request sets the flag, so a cancelled request leaves
        // GOOGLE_FIT_ENABLED false.
        if (resultCode == RESULT_OK &&
                requestCode == GOOGLE_FIT_RESULT) {
            googleFitView.setChecked(true);
            sharedPreferences.edit().putBoolean("GOOGLE_FIT_ENABLED", true).commit();
        }
    }

    private void getBody() {
        GoogleFitIntegration.BodyListenerInterface steps = new GoogleFitIntegration.BodyListenerInterface() {
            @Override
            public void currentHeight(float value) {
                Log.e("KK", "heigh=" + value);
            }

            @Override
            public void currentWeight(float value) {
                Log.e("KK", "weight=" + value);
            }
        };
    }

    private void accessGoogleFit() {
        Step s = new Step(System.currentTimeMillis() / 1000, 2772);
        ArrayList<Step> list = new ArrayList<>();
        list.add(s);
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(SettingsGlassyZone.this);
        Fitness.getConfigClient(SettingsGlassyZone.this, account).disableFit();
        googleFitView.setText(getString(R.string.connect_google_fit));
        boolean enabled = sharedPreferences.getBoolean("GOOGLE_FIT_ENABLED", false);
        if (enabled) {
            Fitness.getConfigClient(SettingsGlassyZone.this, account).disableFit();
            googleFitView.setText(getString(R.string.connect_google_fit));
        }
    }

    private void setTapEvents() {
        // None of these listeners talks to the band; values are sent only when applyTap is
        // clicked.
        tapThreshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                tapThresholdValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        maxDoubleTapTiming.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                maxDoubleTapTimingValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        quiteTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                quiteTimeValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shockTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shockTimeValue = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        applyTap.setOnClickListener(v -> applyTapSettings());
    }

    private void wristSelection() {

        // The OK button stands for left (true) and the cancel button for right (false); the row
        // text is redrawn the next time setProfileData runs.
        AlertDialogFragment.newInstance(
                R.string.SETTINGS_GLASSYZONE_WRIST,
                R.string.GLASSYZONE_WRIST_SELECT,
                R.string.GLASSYZONE_WRIST_LEFT,
                R.string.GLASSYZONE_WRIST_RIGHT,
                new AlertDialogFragment.OptionListener() {
                    @Override
                    public void okPressed() {
                        sharedPreferences.edit().putBoolean("GLASSYZONE_WRIST", true).commit();
                    }

                    @Override
                    public void cancelPressed() {
                        sharedPreferences.edit().putBoolean("GLASSYZONE_WRIST", false).commit();
                    }
                }).show(getSupportFragmentManager(), "wrist");

    }

    private void openGuide() {
        // Opens the document with whatever app handles ACTION_VIEW for that link.
        String url = "https://files.example/docs/Quick-Manual-ENG.pdf";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void openManual() {
        String url = "https://files.example/docs/User-Guide-1.0.pdf";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void personalSettings(int screen) {
        // The screen number picks which personal value BandSettings edits, per the mapping in
        // setEvents.
        Intent i = new Intent(this, BandSettings.class);
        i.putExtra("extra_screen", screen);
        startActivity(i);
    }

    private void updateBand(String fileName) {
        Intent i = new Intent(this, PairBand.class);
        i.putExtra("Screen", 8);
        i.putExtra("update_file", fileName);
        // The shared client is dropped before PairBand starts, and the band update starts from the
        // firmware filename passed in update_file.
        GlassyZone.die();
        startActivity(i);
        // A transition of 0, 0 suppresses the switch animation to PairBand.
        this.overridePendingTransition(0, 0);
    }

    private void fillBright() {
        int b = this.bright;
        // Auto mode checks the switch and disables the slider without touching its progress; e.g.
        // bright 5 unchecks the switch, enables the slider and moves it to 5.
        if (b == 0) {
            brightness.setChecked(true);
            brightness_value.setEnabled(false);
        } else {
            brightness.setChecked(false);
            brightness_value.setEnabled(true);
            brightness_value.setProgress(bright);
        }
    }

    /**
     * Leaving the screen always sends brightness to the band: the slider's current position in
     * manual mode, or 0 when the auto switch is on.
     */
    @Override
    public void onBackPressed(boolean animated) {
        setBrightness();
        super.onBackPressed(animated);
    }

    private void setBrightness() {
        // In auto mode the slider is ignored and 0 is sent; e.g. after toggling to manual (bright
        // 1) and dragging the slider to 7, 7 is sent.
        if (bright != 0)
            bright = brightness_value.getProgress();
        updateBrightness();
    }

    private void toggleBrightness() {
        // Manual mode starts at level 1, and the new mode is saved before the band answers so the
        // screen keeps it even if the command fails.
        if (bright == 0)
            bright = 1;
        else
            bright = 0;
        sharedPreferences.edit().putInt("glassyzone_brigthness", bright).apply();
        fillBright();
        updateBrightness();
    }

    private void updateBrightness() {
        // The spinner stays on until the band answers; it is the flag onDestroy checks before
        // calling GlassyZone.die().
        refreshLayout.setRefreshing(true);
        GlassyZone.setBrightness(macAddress, bright, new GlassyZone.GlassyZoneListener<byte[]>() {
            @Override
            public void success(byte[] result) {
                // Saved again on success so the Back path, which does not save beforehand,
                // persists the slider level.
                sharedPreferences.edit().putInt("glassyzone_brigthness", bright).apply();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void failed(Throwable t) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void alwaysOn() {
        refreshLayout.setRefreshing(true);
        // The direction comes from the stored flag rather than from the switch, and the flag
        // changes only when the band confirms.
        if (sharedPreferences.getBoolean("glassyzone_always_on", false)) {
            GlassyZone.bluetoothAlwaysOn(macAddress, false, new GlassyZone.GlassyZoneListener<byte[]>() {
                @Override
                public void success(byte[] result) {
                    sharedPreferences.edit().putBoolean("glassyzone_always_on", false).apply();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void failed(Throwable t) {
                    // The switch has already toggled itself on click, so a failure puts it back to
                    // match the unchanged flag.
                    continuousSync.setChecked(true);
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            GlassyZone.bluetoothAlwaysOn(macAddress, true, new GlassyZone.GlassyZoneListener<byte[]>() {
                @Override
                public void success(byte[] result) {

                    sharedPreferences.edit().putBoolean("glassyzone_always_on", true).apply();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void failed(Throwable t) {
                    continuousSync.setChecked(false);
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void cleanData() {
        refreshLayout.setRefreshing(true);
        // Clears data on the band only; no cached preference is changed here.
        GlassyZone.deleteAll(macAddress, new GlassyZone.GlassyZoneListener<byte[]>() {
            @Override
            public void success(byte[] result) {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void failed(Throwable t) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void configureNavigationBar() {
        // The menu's left button closes the screen without sending anything.
        View.OnClickListener clickListener = v -> finish();
        basicMenu.setButtonLeftListener(clickListener);
    }

    private void setTypefaces() {
        // Only these six text views get the light font; the rows and switches keep their own.
        Typeface tf = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        lastSync.setTypeface(tf);
        version.setTypeface(tf);
        battery.setTypeface(tf);
        syncnow.setTypeface(tf);
        delete.setTypeface(tf);
        memoryUsage.setTypeface(tf);
    }

    /**
     * This goes through the menu's left button, whose listener calls finish(), and then through
     * the animated back path, which also pushes brightness.
     */
    @Override
    public void onBackPressed() {
        basicMenu.getButtonLeft().performClick();
        onBackPressed(true);
    }

    /**
     * Called on setupTime's success; clearing the spinner here lets onDestroy drop the client
     * again.
     */
    private void readSystemInfo(SystemInfo info) {
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        Log.e("Settings", info.toString());
        Date today = new Date();
        bright = info.getBrightness();
        // Each value is saved before fillData runs, because fillData reads them back from
        // preferences; apply updates the in-memory values at once, so those reads see them.
        sharedPreferences.edit().putString("glassyzone_version", info.getFirmwareVersion()).apply();
        sharedPreferences.edit().putInt("glassyzone_memory", info.getMemoryUsage()).apply();
        // The last sync time is the phone's current time, not a value reported by the band.
        sharedPreferences.edit().putLong("glassyzone_lastsync", today.getTime()).apply();
        sharedPreferences.edit().putInt("glassyzone_brigthness", bright).apply();
        sharedPreferences.edit().putInt("glassyzone_battery_level", info.getBatteryLevel()).apply();
        fillData();
        fillBright();
        showVersion();
        showTapValues(new TapSensitivity(info.tapSensitivity));
    }

    private void setupTime() {
        refreshLayout.setRefreshing(true);
        // The success result is treated as the SystemInfo that setTime returns.
        GlassyZone.setTime(macAddress, new GlassyZone.GlassyZoneListener() {
            @Override
            public void success(Object result) {
                readSystemInfo((SystemInfo) result);
            }

            @Override
            public void failed(Throwable t) {
                refreshLayout.setRefreshing(false);
                // Any failure, such as the band not being in sync mode, only clears the spinner
                // and shows this hint.
                Snackbar.make(refreshLayout, "Please enable SYNC mode in GlassyZone", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void showTapValues(TapSensitivity settings) {
        tapThresholdValue = settings.getTapThreshold();
        maxDoubleTapTimingValue = settings.getMaxDoubleTapTiming();
        quiteTimeValue = settings.getQuiteTime();
        shockTimeValue = settings.getShockTime();
        // setProgress triggers each slider's listener, which writes back the same value it just
        // received.
        tapThreshold.setProgress(tapThresholdValue);
        maxDoubleTapTiming.setProgress(maxDoubleTapTimingValue);
        quiteTime.setProgress(quiteTimeValue);
        shockTime.setProgress(shockTimeValue);
        TextView tv = (TextView) applyTap;
        // The label shows the four values in order, e.g. threshold 12, timing 40, quiet 3, shock 2
        // gives "…12/40/3/2".
        tv.setText("Apply Tap Sensitivy " + tapThresholdValue + "/" + maxDoubleTapTimingValue + "/" + quiteTimeValue + "/" + shockTimeValue);
    }

    private void deleteBand() {
        // Unpairing only removes the stored address, synchronously with commit; no command is sent
        // to the band.
        sharedPreferences.edit().remove("glassyzone_mac_address").commit();
        finish();
    }

    private void syncBand() {
        syncnow.setText(R.string.SETTINGS_GLASSYZONE_SYNCING);
        // Setting the spinner before finish means onDestroy sees a command in flight and skips
        // GlassyZone.die().
        refreshLayout.setRefreshing(true);
        Intent i = new Intent(this, SyncActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Renders the inflated thumb layout with the given number into a new ARGB bitmap at its
     * natural size; each call creates a new bitmap.
     */
    public Drawable getThumb(int progress) {
        ((TextView) thumbView.findViewById(R.id.tvProgress)).setText("" + progress);

        // UNSPECIFIED lets the view take its content size, which sizes the bitmap; layout must
        // follow before draw, or the view would draw with zero bounds.
        thumbView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(),
                thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        thumbView.layout(0, 0, thumbView.getMeasuredWidth(),
                thumbView.getMeasuredHeight());
        thumbView.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    private void applyTapSettings() {
        // The quiet and shock times are narrowed to short for the constructor; the values come
        // from the fields, not straight from the sliders.
        TapSensitivity tap = new TapSensitivity(tapThresholdValue, maxDoubleTapTimingValue, (short) quiteTimeValue, (short) shockTimeValue);
        // Neither outcome changes the screen or the preferences, and no spinner is shown while the
        // command runs.
        GlassyZone.setTapSensitivity(macAddress, tap, new GlassyZone.GlassyZoneListener<TapSensitivity>() {
            @Override
            public void success(TapSensitivity result) {

            }

            @Override
            public void failed(Throwable t) {

            }
        });
    }


}
