/*
 * Shows whether the user's Facebook and Twitter accounts are linked, and gives each service one
 * button that connects or disconnects it. onCreate reads the profile extra, builds the Facebook
 * login helper from its user id, initializes Twitter, loads the label strings and wires the views
 * and click handlers. onResume then calls loadGUI, which sets each status label and button from
 * GLFacebookUtils.isConnected and GLTwitterUtils.isConnected. Results from either service's login
 * screens come back through onActivityResult, which forwards them to both helpers, and the
 * Facebook helper reports back through the listener methods, which redraw the labels.
 */
package com.dradaren.pro.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.facebook.GLFacebookLoginListener;
import com.dradaren.pro.util.facebook.GLFacebookUtils;
import com.dradaren.pro.util.twitter.GLTwitterUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class SettingsFByTwitter extends GLBaseActivity implements GLFacebookLoginListener {

    private static final String TAG = SettingsFByTwitter.class.getSimpleName();

    /**
     * These label texts are statics shared by all instances; loadStrings fills them from resources
     * on every onCreate, which runs before onResume first calls loadGUI to read them.
     */
    private static String CONNECT;
    private static String DISCONNECT;
    private static String CONNECTED;
    private static String NOTCONNECTED;

    /* Bundle */
    public static final String USER = "user";

    /* Menu */
    private BasicMenu basicMenu;

    /* Info */
    private Button btnFacebook;
    private TextView txtFacebook;
    private TextView txtFacebookConnected;
    private TextView txtFacebookTip;

    private Button btnTwitter;
    private TextView txtTwitter;
    private TextView txtTwitterConnected;
    private TextView txtTwitterTip;

    /* Data */
    private Profile profile;

    /* Facebook */
    private GLFacebookLogin glFacebookLogin;

    /* Twitter */
    SharedPreferences sharedPreferences;

    /**
     * This stays null until the first Twitter connect tap creates it, which is why
     * onActivityResult checks it.
     */
    private TwitterAuthClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_settings_fb_twitter);

        // Order matters: createGLFacebookLogin reads profile.getUser(), so the extra must be read
        // first, and retrieveComponents must run before setEvents and setTypefaces touch the
        // views.
        this.retrieveExtras();
        this.createGLFacebookLogin();
        // Twitter is initialized here, before the Twitter click handler can build any
        // TwitterAuthClient.
        Twitter.initialize(this);

        this.loadStrings();
        this.retrieveComponents();

        this.configureNavigationBar();
        this.setEvents();
        this.setTypefaces();

        // The Twitter success callback later hands these default preferences to
        // GLTwitterUtils.savePrefences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Activity related
     */
    private void retrieveExtras() {
        this.profile = getIntent().getParcelableExtra(USER);
    }

    /**
     * Layout related
     */
    private void loadStrings() {
        CONNECT = getString(R.string.FACEBOOK_AND_TWITTER_CONNECT);
        DISCONNECT = getString(R.string.FACEBOOK_AND_TWITTER_DISCONNECT);
        CONNECTED = getString(R.string.FACEBOOK_AND_TWITTER_CONNECTED);
        NOTCONNECTED = getString(R.string.FACEBOOK_AND_TWITTER_DISCONNECTED);
    }

    private void createGLFacebookLogin() {
        // If the intent carried no USER extra, profile is null and this line throws a
        // NullPointerException.
        this.glFacebookLogin = new GLFacebookLogin(this, this, 2, false, this.profile.getUser().getId());
    }

    private void retrieveComponents() {
        /* Menu */
        this.basicMenu = (BasicMenu) this.findViewById(R.id.settings_fb_twitter_basicMenu);

        /* Info */
        this.btnFacebook = (Button) this.findViewById(R.id.settings_fb_twitter_btnConnectFB);
        this.txtFacebook = (TextView) this.findViewById(R.id.settings_fb_twitter_txtFacebook);
        this.txtFacebookConnected = (TextView) this.findViewById(R.id.settings_fb_twitter_txtFacebookConnected);
        this.txtFacebookTip = (TextView) this.findViewById(R.id.settings_fb_twitter_txtFacebookTip);

        this.btnTwitter = (Button) this.findViewById(R.id.settings_fb_twitter_buttonConnectTwitter);
        this.txtTwitter = (TextView) this.findViewById(R.id.settings_fb_twitter_txtTwitter);
        this.txtTwitterConnected = (TextView) this.findViewById(R.id.settings_fb_twitter_txtTwitterConnected);
        this.txtTwitterTip = (TextView) this.findViewById(R.id.settings_fb_twitter_txtTwitterTip);
    }

    private void configureNavigationBar() {
        View.OnClickListener btnLeftListener = v -> finish();
        this.basicMenu.setButtonLeftListener(btnLeftListener);
    }

    private void setEvents() {
        // Each tap first checks Util.isOnline, and when offline it only shows a popup. When
        // online, the button toggles: a connected account is logged out and the labels are redrawn
        // at once, otherwise the login flow starts and facebookLoginFinished redraws the labels
        // later.
        this.btnFacebook.setOnClickListener(view -> {
            if (Util.isOnline()) {
                if (!GLFacebookUtils.isConnected()) {
                    glFacebookLogin.login();
                } else {
                    GLFacebookLogin.logout();
                    loadGUI();
                }
            } else {
                Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
            }
        });

        this.btnTwitter.setOnClickListener(view -> {
            if (Util.isOnline()) {
                if (!GLTwitterUtils.isConnected()) {
                    // Each connect tap builds a new client that replaces any earlier one, so
                    // onActivityResult forwards to the latest authorization.
                    client = new TwitterAuthClient();
                    client.authorize(this, new Callback<TwitterSession>() {

                        @Override
                        public void success(Result<TwitterSession> result) {
                            GLTwitterUtils.savePrefences(sharedPreferences);
                        }

                        @Override
                        public void failure(TwitterException exception) {
                            // A failed authorization shows a short error toast and logs the
                            // exception, and it leaves the stored Twitter state as it was.
                            Toast.makeText(SettingsFByTwitter.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                            Log.e("LOGIN TWITTER", "Error login twitter", exception);
                        }
                    });
                } else {
                    // Disconnecting clears the stored Twitter information through GLTwitterUtils
                    // and redraws the labels at once.
                    GLTwitterUtils.clearInformation();
                    loadGUI();
                }
            } else {
                Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
            }
        });
    }

    private void setTypefaces() {
        Typeface fontRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        Typeface fontLight = Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf");

        // Elements
        this.txtFacebook.setTypeface(fontRegular);
        this.btnFacebook.setTypeface(fontLight);
        this.txtFacebookConnected.setTypeface(fontLight);
        this.txtFacebookTip.setTypeface(fontLight);

        this.txtTwitter.setTypeface(fontRegular);
        this.btnTwitter.setTypeface(fontLight);
        this.txtTwitterConnected.setTypeface(fontLight);
        this.txtTwitterTip.setTypeface(fontLight);
    }

    /**
     * Lifecycle
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Because the labels are redrawn on every resume, they stay in step with connection
        // changes made while another screen, such as a login screen, was in front.
        loadGUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook helper and, once a Twitter client exists, to that
        // client as well; this method does not filter by request code.
        glFacebookLogin.onActivityResult(requestCode, resultCode, data);
        if (client != null)
            client.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        glFacebookLogin.stopTrackers();
    }

    /**
     * Buttons
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the navigation bar's left button, which finishes the activity; the
        // method returns true for every key code, so each key event is reported as handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.basicMenu.getButtonLeft().performClick();
        }
        return true;
    }

    /**
     * Layout related
     */
    public void loadGUI() {

        /* Facebook */
        if (!GLFacebookUtils.isConnected()) {
            // When not connected, the status uses the half-transparent white color and the connect
            // label; when connected, it uses plain white and the disconnect label. The Twitter
            // block below follows the same pattern.
            this.txtFacebookConnected.setText(NOTCONNECTED);
            this.txtFacebookConnected.setTextColor(getResources().getColor(R.color.white_50_alpha));
            this.btnFacebook.setText(CONNECT);
        } else {
            this.txtFacebookConnected.setText(CONNECTED);
            this.txtFacebookConnected.setTextColor(getResources().getColor(android.R.color.white));
            this.btnFacebook.setText(DISCONNECT);
        }

        /* Twitter */
        if (!GLTwitterUtils.isConnected()) {
            this.txtTwitterConnected.setText(NOTCONNECTED);
            this.txtTwitterConnected.setTextColor(getResources().getColor(R.color.white_50_alpha));
            this.btnTwitter.setText(CONNECT);
        } else {
            this.txtTwitterConnected.setText(CONNECTED);
            this.txtTwitterConnected.setTextColor(getResources().getColor(android.R.color.white));
            this.btnTwitter.setText(DISCONNECT);
        }
    }

    @Override
    public void userCancelledPermissionsRequest() {
        // When the user declines the Facebook permissions, the labels are redrawn so they show the
        // current state.
        loadGUI();
    }

    @Override
    public void facebookLoginFinished(boolean success) {
        // A failed login leaves the labels as they are, and only success redraws them.
        if (success) {
            loadGUI();
        }
    }
}
