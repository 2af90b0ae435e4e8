/*
 * Builds the main settings screen. It injects repositories, binds the rows of the layout, wires
 * each row to a sub-screen, a system screen or an external link, and loads the current profile in
 * the background. Click handlers and onActivityResult work together through request codes:
 * location, language and Bluetooth results each come back here. They then trigger a position
 * request, a relaunch of this screen or the Glassy Zone screen. onResume refreshes the location
 * service and the Glassy Zone row from shared preferences whenever the screen shows, and logout
 * asks for confirmation before clearing local state, opening the intro screen as a new task and
 * dropping the token.
 */
package com.dradaren.pro.settings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.glassyzone.BottomNavigationBar;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.tasks.LogoutCleaner;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import javax.inject.Inject;

public class Settings extends GLBaseActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the three returning screens
     * apart by these values, so they must stay distinct.
     */
    private static final int REQUEST_CODE_LOCATION = 0;
    private static final int REQUEST_CODE_LANGUAGE = 1;
    private static final int REQUEST_ENABLE_BT_SYNC = 2;
    private ViewGroup rootView;
    private GLSwipeRefreshLayout refreshLayout;

    // Flat layouts.
    private BasicMenu basicMenu;
    private LinearLayout layoutUnits;
    private LinearLayout layoutEmailNotifications;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * Assigned in onResume and, as a fallback, in onActivityResult, which can run before onResume.
     */
    private LocationManager locationManager;
    /**
     * Provider states captured just before the system location settings open, so onActivityResult
     * can tell which provider the user switched on.
     */
    private boolean networkActive = false;
    private boolean gpsActive = false;
    private LinearLayout layoutFacebookTwitter;
    private LinearLayout layoutLanguage;
    private LinearLayout layoutAccount;
    private LinearLayout layoutLogout;
    private LinearLayout layoutSendFeedback;
    private LinearLayout layoutRateApp;
    private LinearLayout layoutLocation;
    private LinearLayout layoutLike;
    private LinearLayout layoutFollow;
    private View glassyzone;
    private ImageView glassyzone_band;
    private TextView glassyzone_subtitle;
    private LinearLayout wearPIN;

    // Flat textviews
    private TextView txtUnits;
    private TextView txtEmailNotifications;
    private TextView txtFacebookTwitter;
    private TextView txtIdiom;
    private TextView txtAccount;
    private TextView txtLogout;
    private TextView txtSendFeedback;
    private TextView txtRateApp;
    private TextView txtLocation;
    private TextView txtGlassyVersion;
    private TextView txtDevelopedBy;
    private TextView txtLikeUs;
    private TextView txtFollowUs;

    @Inject
    UserRepository userRepository;
    @Inject
    SpotRepository spotRepository;
    @Inject
    TimelineRepository timelineRepository;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Null until getCurrentProfile succeeds, and it stays null if that call fails.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        setContentView(R.layout.activity_settings);

        // Views are looked up first because setEvents, setGlassyVersion and setTypefaces all
        // dereference these fields.
        retrieveComponents();

        setEvents();

        setGlassyVersion();

        setTypefaces();

        // The result is only cached in profile; nothing is redrawn, and a failure is silently
        // ignored.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                profile = response;
            }

            @Override
            public void responseFailed(APIError apiError) {

            }
        });
    }

    private void retrieveComponents() {
        basicMenu = (BasicMenu) findViewById(R.id.settings_basicMenu);
        rootView = (ViewGroup) findViewById(R.id.settings_root);
        refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.settings_refreshLayout);
        layoutUnits = (LinearLayout) findViewById(R.id.settings_layoutUnits);
        layoutEmailNotifications = (LinearLayout) findViewById(R.id.settings_layoutEmailNotifications);
        layoutFacebookTwitter = (LinearLayout) findViewById(R.id.settings_layoutFacebookTwitter);
        layoutLanguage = (LinearLayout) findViewById(R.id.settings_layoutLanguage);
        layoutAccount = (LinearLayout) findViewById(R.id.settings_layoutAccount);
        layoutLogout = (LinearLayout) findViewById(R.id.settings_layoutLogout);
        layoutSendFeedback = (LinearLayout) findViewById(R.id.settings_layoutSendFeedback);
        layoutRateApp = (LinearLayout) findViewById(R.id.settings_layoutRateApp);
        layoutLocation = (LinearLayout) findViewById(R.id.settings_layoutLocation);
        txtUnits = (TextView) findViewById(R.id.settings_txtUnits);
        txtEmailNotifications = (TextView) findViewById(R.id.settings_txtEmailNotifications);
        txtFacebookTwitter = (TextView) findViewById(R.id.settings_txtFacebookTwitter);
        txtIdiom = (TextView) findViewById(R.id.settings_txtIdiom);
        txtAccount = (TextView) findViewById(R.id.settings_txtAccount);
        txtLogout = (TextView) findViewById(R.id.settings_txtLogout);
        txtSendFeedback = (TextView) findViewById(R.id.settings_txtSendFeedback);
        txtRateApp = (TextView) findViewById(R.id.settings_txtRateApp);
        txtLocation = (TextView) findViewById(R.id.settings_txtLocation);
        txtGlassyVersion = (TextView) findViewById(R.id.settings_txtGlassyVersion);
        txtDevelopedBy = (TextView) findViewById(R.id.settings_txtDevelopedBy);
        layoutLike = (LinearLayout) findViewById(R.id.settings_layoutLike);
        layoutFollow = (LinearLayout) findViewById(R.id.settings_layoutFollow);
        txtLikeUs = (TextView) findViewById(R.id.settings_txtLikeUs);
        txtFollowUs = (TextView) findViewById(R.id.settings_txtFollowUs);
        glassyzone = findViewById(R.id.settings_glassyzone);
        glassyzone_band = (ImageView) findViewById(R.id.glassyzone_band);
        glassyzone_subtitle = (TextView) findViewById(R.id.settings_glassyzone_subtitle);
        wearPIN = (LinearLayout) findViewById(R.id.settings_android_wear_pin);

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.settings_navigation);
    }

    private void setEvents() {
        bottomNavigationBar.setActivity(this);
        bottomNavigationBar.setSpotRepository(spotRepository);
        bottomNavigationBar.setCurrentView(3);
        // Swipe-to-refresh is disabled just below; the listener only clears the spinner if a
        // refresh is ever started.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

        refreshLayout.setEnabled(false);
        layoutUnits.setOnClickListener((view) -> startActivity(new Intent(this, SettingsUnits.class)));

        // Connectivity is checked at tap time, so an offline tap shows a popup instead of opening
        // the screen.
        layoutEmailNotifications.setOnClickListener((view) -> {
            if (Util.isOnline())
                startActivity(new Intent(Settings.this, SettingsEmailNotifications.class));
            else
                Util.showPopup(Settings.this, R.string.UTILS_OFFLINE_TEXT);
        });

        layoutFacebookTwitter.setOnClickListener((view) -> {
            Intent i = new Intent(Settings.this, SettingsFByTwitter.class);
            // Passes whatever the background profile load has produced by the time of the tap,
            // which may still be null.
            i.putExtra("user", profile);
            startActivity(i);
        });

        layoutLanguage.setOnClickListener((view) -> {
            Intent i = new Intent(Settings.this, SettingsLanguage.class);
            // Started for a result so that a RESULT_OK from the language picker relaunches this
            // screen in onActivityResult.
            startActivityForResult(i, REQUEST_CODE_LANGUAGE);
        });

        layoutAccount.setOnClickListener((view) -> startActivity(new Intent(this, SettingsAccount.class)));

        layoutLogout.setOnClickListener((view) -> {
            if (Util.isOnline())
                logout();
            else
                Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
        });

        layoutRateApp.setOnClickListener((view) -> {
            MixpanelManager.trackVoteApp();
            startActivity(Util.createIntentToOpenGooglePlay());
        });

        layoutLocation.setOnClickListener((view) -> {
            // Snapshot taken before leaving: for example, GPS off and network on are stored as
            // false and true and compared with the states found on return.
            gpsActive = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkActive = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Intent locationSettingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(locationSettingsIntent, REQUEST_CODE_LOCATION);
        });

        layoutSendFeedback.setOnClickListener((view) -> {
            if (Util.isOnline())
                startActivity(new Intent(this, SettingsFeedback.class));
            else
                Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
        });

        layoutLike.setOnClickListener((view) -> {
            AnalyticsManager.sendScreenViewByClassName("/settings/like-facebook");
            startActivity(Util.createIntentToOpenFacebook());
        });

        layoutFollow.setOnClickListener((view) -> {
            AnalyticsManager.sendScreenViewByClassName("/settings/follow-twitter");
            startActivity(Util.createIntentToOpenTwitter());
        });

        // Asks the system to turn Bluetooth on; only a RESULT_OK answer leads on to
        // SettingsGlassyZone.
        glassyzone.setOnClickListener((view) ->
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT_SYNC)
        );

        wearPIN.setOnClickListener((view) -> startActivity(new Intent(this, AndroidWearSettings.class)));
    }

    private void checkGlassyZoneSettings() {
        // A stored MAC address counts as a paired band, so the row is enabled with the connected
        // icon and subtitle; with no address the row is disabled and its Bluetooth prompt cannot
        // be opened.
        String mac = sharedPreferences.getString("glassyzone_mac_address", null);
        if (mac == null) {
            glassyzone.setEnabled(false);
            glassyzone_subtitle.setText(R.string.SETTINGS_GLASSYZONE_NOT_CONECTED);
        }
        else {
            glassyzone.setEnabled(true);
            glassyzone_band.setImageResource(R.drawable.ic_glassy_zone_blue);
            glassyzone_subtitle.setText(R.string.SETTINGS_GLASSYZONE_CONECTED);
        }
    }

    private void setGlassyVersion() {
        // Formats the version name into the SETTINGS_VERSION string and appends the version code
        // in parentheses.
        String completeVersionToShow = getString(R.string.SETTINGS_VERSION,
                MyApplication.getCurrentVersionName()) + " (" + MyApplication.getCurrentVersionCode() + ")";
        txtGlassyVersion.setText(completeVersionToShow);
    }

    private void setTypefaces() {

        Typeface robotoLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");
        Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");

        txtUnits.setTypeface(robotoLight);
        txtEmailNotifications.setTypeface(robotoLight);
        txtFacebookTwitter.setTypeface(robotoLight);
        txtIdiom.setTypeface(robotoLight);
        txtAccount.setTypeface(robotoLight);
        txtLogout.setTypeface(robotoLight);
        txtSendFeedback.setTypeface(robotoLight);
        txtRateApp.setTypeface(robotoLight);
        txtLocation.setTypeface(robotoLight);
        txtGlassyVersion.setTypeface(robotoLight);
        txtDevelopedBy.setTypeface(robotoLight);
        txtLikeUs.setTypeface(robotoLight);
        txtFollowUs.setTypeface(robotoLight);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reacquired on every resume so the location row has a manager; checkGlassyZoneSettings
        // runs here too, so a band paired on another screen shows on return.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        checkGlassyZoneSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LOCATION) {

            // onActivityResult is delivered before onResume, so on a recreated activity the
            // manager may still be unset here.
            if (locationManager == null) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            }

            // A position is requested only when a provider went from off to on. For example, GPS
            // off before and on now satisfies the first clause, while turning providers off or
            // leaving them unchanged does nothing.
            if ((!gpsActive && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) || (!networkActive && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
            {
                LocationUtils.requestCurrentPosition();
            }
        }
        else if (requestCode == REQUEST_CODE_LANGUAGE) {
            if (resultCode == RESULT_OK) {
                restartApp();
            }
        }
        else if (requestCode == REQUEST_ENABLE_BT_SYNC) {
            if (resultCode == RESULT_OK) {
                // Bluetooth is on: open the Glassy Zone settings
                startActivity(new Intent(this, SettingsGlassyZone.class));
            }
        }
    }

    /**
     * After choose a different language restart the app
     */
    private void restartApp() {
        // Relaunches Settings with CLEAR_TOP, which removes activities stacked above an existing
        // Settings instance in this task.
        Intent intent = new Intent(getBaseContext(), Settings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void logout() {

        // Nothing is cleared until the user confirms; cancel only closes the dialog.
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(0, R.string.SETTINGS_LOGOUT_ALERT);
        dialog.setOptionListener(new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                // Repository logout runs first, then LogoutCleaner works on preferences and both
                // repositories. Everything after it happens only on a successful clean, so a
                // failed clean leaves the user on this screen with the token still set.
                userRepository.logout();

                LogoutCleaner.create(sharedPreferences, userRepository, timelineRepository).clean(new ResponseListener<Boolean>() {
                    @Override
                    public void responseSuccessful(Boolean response) {
                        AnalyticsManager.sendEvent("/settings/logout");
                        Intent i = new Intent(Settings.this, IntroActivity.class);
                        // NEW_TASK with CLEAR_TASK starts the intro screen as the root of a fresh
                        // stack, so back cannot return to settings or other signed-in screens.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        // This screen is also finished explicitly, and the token is cleared only
                        // after the intro screen has been started.
                        finish();

                        // Finally, clear token
                        TokenManager.getInstance().clearToken();
                    }

                    @Override
                    public void responseFailed(APIError apiError) {

                    }
                });
            }

            @Override
            public void cancelPressed() {

            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }
}
