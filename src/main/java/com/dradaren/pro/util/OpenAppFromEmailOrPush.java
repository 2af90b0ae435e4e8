/*
 * Acts as an invisible entry activity that turns an incoming deep link or push extras into a
 * screen to open. onCreate first reads the source extra, then fills the shared fields action,
 * spot, spotId, sessionId, userId and code, either from push extras or by decoding the intent's
 * data URL. Only after that does it pick a launch method from the action and the login state. Each
 * launch method reads those fields and starts one or more activities so the target screen sits
 * above a parent screen, with transitions turned off, and each email open is reported to analytics
 * with a link type.
 */
package com.dradaren.pro.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.alerts.Notifications;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.User;
import com.dradaren.pro.friends.Friends;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.intro.ResetPasswordActivity;
import com.dradaren.pro.profile.ProfileEdit;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.sessions.SessionIntentFactory;
import com.dradaren.pro.sessions.SessionNew;
import com.dradaren.pro.settings.Settings;
import com.dradaren.pro.settings.SettingsAccount;
import com.dradaren.pro.settings.SettingsEmailNotifications;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.translate.UnicodeUnescaper;

public class OpenAppFromEmailOrPush extends GLBaseActivity {
    public static final String TAG = "OpenAppFromEmailOrPush";
    /**
     * Every custom-scheme link constant below is built on this prefix; getDataFromEmail matches
     * them by substring, so a prefix may appear anywhere in the decoded link, not only at its
     * start.
     */
    private static final String GLASSY_SCHEME = "glassy://";
    private static final String GLASSY_HTTP_URL = "http://surfapp.example";
    /**
     * Web links to spot pages are matched over both http and https and parsed the same way as
     * custom-scheme spot links.
     */
    private static final String GLASSY_HTTP_PATH_SPOT_DETAILS = GLASSY_HTTP_URL + "/surf-spot/";
    private static final String GLASSY_HTTPS_URL = "https://surfapp.example";
    private static final String GLASSY_HTTPS_PATH_SPOT_DETAILS = GLASSY_HTTPS_URL + "/surf-spot/";
    private static final String GLASSY_SCHEME_ADD_SPOT = GLASSY_SCHEME + "add/";
    private static final String GLASSY_SCHEME_EDIT_SPOT = GLASSY_SCHEME + "edit/";
    private static final String GLASSY_SCHEME_NOTIFICATIONS = GLASSY_SCHEME + "notifications/";
    private static final String GLASSY_SCHEME_SPOT = GLASSY_SCHEME + "spot/";
    private static final String GLASSY_SCHEME_RESET_PASSWORD = GLASSY_SCHEME + "resetpassword/code/";
    private static final String GLASSY_SCHEME_RESET_PASSWORD_ERROR = GLASSY_SCHEME + "resetpassword/error/";
    private static final String GLASSY_SCHEME_FORECAST = GLASSY_SCHEME + "forecast/";
    /**
     * Error codes carried after the reset-password error prefix; manageResetPasswordError compares
     * them case-sensitively and falls back to a generic message for any other text.
     */
    private static final String ERROR_CODE_EXPIRED = "CODE_EXPIRED";
    private static final String ERROR_INCORRECT_CODE = "INCORRECT_CODE";
    private static final String ERROR_USER_NOT_EXISTS = "USER_NOT_EXISTS";
    private static final String ERROR_EMPTY_VALUES = "EMPTY_VALUES";
    private static final String ERROR_USER_LOGGED = "USER_LOGGED";
    /**
     * Separator between the reset code and the numeric user id in a reset-password link.
     */
    private static final String USER_ID_FIELD = "/user_id/";
    private static final String GLASSY_SCHEME_SESSION = GLASSY_SCHEME + "session/";
    private static final String GLASSY_SCHEME_USER = GLASSY_SCHEME + "user/";
    private static final String GLASSY_SCHEME_FRIENDS = GLASSY_SCHEME + "friends";
    private static final String GLASSY_SCHEME_NEW_SESSION = GLASSY_SCHEME + "new-session";
    private static final String GLASSY_SCHEME_EDIT_PROFILE = GLASSY_SCHEME + "edit-profile";
    private static final String GLASSY_SCHEME_PREORDER_DEVICE = GLASSY_SCHEME + "preorder-device";
    private static final String GLASSY_SCHEME_SURF_SPOTS = GLASSY_SCHEME + "surf-spot";

    /**
     * Internal action names chosen while parsing and dispatched in onCreate; OPEN_DASHBOARD is the
     * default when nothing matches or parsing throws.
     */
    private static final String OPEN_DASHBOARD = "OPEN_DASHBOARD";
    private static final String OPEN_ADD_SPOT = "OPEN_ADD_SPOT_ACTIVITY";
    private static final String OPEN_ADD_SPOT_EDIT = "OPEN_ADD_SPOT_EDIT_ACTIVITY";
    private static final String OPEN_SETTINGS_NOTIFICATIONS = "OPEN_SETTINGS_NOTIFICATIONS";
    private static final String OPEN_SPOT_DETAILS = "OPEN_SPOT_DETAILS";
    private static final String OPEN_SESSION = "OPEN_SESSION";
    private static final String OPEN_USER = "OPEN_USER";
    private static final String OPEN_RESET_PASSWORD = "OPEN_RESET_PASSWORD";
    private static final String OPEN_SPOT_FROM_DASHBOARD = "OPEN_SPOT_FROM_DASHBOARD";
    private static final String CLOSE_ACTIVITY = "CLOSE_ACTIVITY";
    private static final String OPEN_NEW_SESSION = "OPEN_NEW_SESSION";

    private static final String OPEN_EDIT_PROFILE = "OPEN_EDIT_PROFILE";
    private static final String OPEN_SURF_SPOTS = "OPEN_SURF_SPOTS";
    private static final String OPEN_FRIENDS = "OPEN_FRIENDS";
    private static final String OPEN_PREORDER_DEVICE = "OPEN_PREORDER_DEVICE";

    /**
     * Labels sent to analytics naming which kind of link was opened; TYPE_UNKNOWN is sent when no
     * specific pattern matched.
     */
    private static final String TYPE_UNKNOWN = "unknown";
    private static final String TYPE_ADD_SPOT = "add";
    private static final String TYPE_EDIT_SPOT = "edit";
    private static final String TYPE_SPOT = "spot";
    private static final String TYPE_FORECAST = "forecast";
    private static final String TYPE_NOTIFICATIONS = "notifications";
    private static final String TYPE_SESSION = "session";
    private static final String TYPE_USER = "user";
    private static final String TYPE_ACTIVITY = "activity";
    private static final String TYPE_RESET_PASSWORD = "resetpassword";

    private static final String TYPE_NEW_SESSION = "new-session";
    private static final String TYPE_EDIT_PROFILE = "edit-profile";
    private static final String TYPE_PREORDER_DEVICE = "preorder-device";
    private static final String TYPE_SURF_SPOTS = "surf-spot";
    private static final String TYPE_FRIENDS = "friends";


    /**
     * Public extra key and values that callers put on the launch intent; any source other than the
     * push value, including a missing extra, is handled as an email link.
     */
    public static final String EXTRA_SOURCE = "EXTRA_SOURCE";
    public static final String EXTRA_DATA_FROM_EMAIL = "DATA_FROM_EMAIL";
    public static final String EXTRA_DATA_FROM_PUSH = "DATA_FROM_PUSH";

    /**
     * Parsing results shared between the parsing helpers and the launch methods; they must be set
     * before the dispatch in onCreate reads them.
     */
    private String action = OPEN_DASHBOARD;
    private String source = EXTRA_DATA_FROM_EMAIL;
    private Spot spot = new Spot();
    /**
     * Zero means no numeric spot id was parsed, in which case the launch methods send the spot
     * object instead.
     */
    private int spotId = 0;
    private int sessionId;
    private int userId;
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare transparent view keeps this routing activity visually empty while it starts the
        // real screen.
        View view = new View(getApplicationContext());
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setContentView(view);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_SOURCE)) {
                source = bundle.getString(EXTRA_SOURCE);
            }
        }
        // The push branch is reached only when the source extra came from a non-null bundle, so
        // getDataFromPush never receives null.
        if (EXTRA_DATA_FROM_PUSH.equalsIgnoreCase(source)) {
            getDataFromPush(bundle);
        } else {
            getDataFromEmail();
        }

        // Login state picks between two dispatch chains; when logged out, only reset-password,
        // reset-error, spot, surf-spot and preorder actions get their own handling, and every
        // other action opens the intro screen.
        if (userIsLoggedIn()) {
            if (action.equalsIgnoreCase(OPEN_ADD_SPOT) || action.equalsIgnoreCase(OPEN_ADD_SPOT_EDIT)) {
                launchAddSpotActivity();
            } else if (action.equalsIgnoreCase(OPEN_SETTINGS_NOTIFICATIONS)) {
                launchNotifications();
            } else if (action.equalsIgnoreCase(OPEN_SPOT_DETAILS)) {
                launchSpotDetails();
            } else if (action.equalsIgnoreCase(OPEN_SESSION)) {
                launchSessionDetails();
            } else if (action.equals(OPEN_USER)) {
                launchProfile();
            } else if (action.equals(OPEN_SPOT_FROM_DASHBOARD)) {
                launchSpot();
            } else if(action.equals(OPEN_EDIT_PROFILE)){
                launchEditProfile();
            } else if(action.equals(OPEN_PREORDER_DEVICE)){
                launchPreorderDevice();
            } else if(action.equals(OPEN_SURF_SPOTS)){
                launchSurfSpots();
            } else if(action.equals(OPEN_FRIENDS)){
                launchFriends();
            } else if(action.equals(OPEN_NEW_SESSION)){
                launchNewSession();
            }else {
                launchDashboardActivity();
            }
        } else {
            if(action.equalsIgnoreCase(OPEN_RESET_PASSWORD)){
                launchResetPasswordActivity();
            }else if(action.equalsIgnoreCase(CLOSE_ACTIVITY)){
                // Reset-password error links have already shown their toast during parsing, so
                // nothing else is opened.
                finish();
            }else if(action.equalsIgnoreCase(OPEN_SPOT_FROM_DASHBOARD)){
                launchSpotDetails();
            }else if(action.equals(OPEN_PREORDER_DEVICE)){
                launchPreorderDevice();
            }else if(action.equals(OPEN_SURF_SPOTS)){
                launchSurfSpots();
            }else{
                launchIntroActivity();
            }
        }

    }

    /**
     * True only when TokenManager reports a valid token; some launch methods check it again to
     * choose their parent screen.
     */
    private boolean userIsLoggedIn() {
        final TokenManager tokenManager = TokenManager.getInstance();
        return tokenManager.isValidToken();
    }

    private void trackOpenPushIfNecessary(Bundle bundle) {
        // A missing flag reads as false, so pushes without it send no analytics event.
        final boolean hasPush = bundle.getBoolean("EXTRA_HAS_PUSH");
        if (hasPush) {
            final String type = bundle.getString("EXTRA_TYPE");
            MixpanelManager.trackOpenPushNotification(type);
        }
    }

    /**
     * Every push is handled as a rejected-spot notice: the action is always edit-spot, and the
     * default empty Spot is kept when the extra is absent.
     */
    private void getDataFromPush(final Bundle bundle) {
        trackOpenPushIfNecessary(bundle);
        final Spot rejectedSpot = bundle.getParcelable("EXTRA_SPOT_REJECTED");
        if(rejectedSpot != null) {
            spot = rejectedSpot;
        }
        action = OPEN_ADD_SPOT_EDIT;
    }

    /**
     * Decodes the link, then tests prefixes in order and takes the first match. Any exception,
     * such as a null data string or a non-numeric id, is caught before action is reassigned, which
     * leaves action at its default and skips the analytics call.
     */
    private void getDataFromEmail() {
        Intent intent = getIntent();
        String dataString = intent.getDataString();
        String type = TYPE_UNKNOWN;
        try {
            String emailLink = URLDecoder.decode(dataString, "utf-8");
            UnicodeUnescaper unicodeUnescaper = new UnicodeUnescaper();
            emailLink = unicodeUnescaper.translate(emailLink);

            if (emailLink.contains(GLASSY_SCHEME_ADD_SPOT)) {
                action = OPEN_ADD_SPOT;
                type = TYPE_ADD_SPOT;
            } else if (emailLink.contains(GLASSY_SCHEME_EDIT_SPOT)) {
                getSpotFromData(emailLink);
                action = OPEN_ADD_SPOT_EDIT;
                type = TYPE_EDIT_SPOT;
            } else if (emailLink.contains(GLASSY_SCHEME_NOTIFICATIONS)) {
                action = OPEN_SETTINGS_NOTIFICATIONS;
                type = TYPE_NOTIFICATIONS;
            } else if (emailLink.contains(GLASSY_SCHEME_FORECAST)) {
                getSpotFromData(emailLink);
                action = OPEN_SPOT_DETAILS;
                type = TYPE_FORECAST;
            } else if (emailLink.contains(GLASSY_SCHEME_RESET_PASSWORD)) {
                getResetPasswordCodeFromData(emailLink, GLASSY_SCHEME_RESET_PASSWORD);
                action = OPEN_RESET_PASSWORD;
                type = TYPE_RESET_PASSWORD;
            } else if (emailLink.contains(GLASSY_SCHEME_RESET_PASSWORD_ERROR)) {
                manageResetPasswordError(emailLink, GLASSY_SCHEME_RESET_PASSWORD_ERROR);
                action = CLOSE_ACTIVITY;
                type = TYPE_RESET_PASSWORD;
            } else if(emailLink.contains(GLASSY_SCHEME_SESSION)) {
                // The session and user parsers catch their own errors, so a malformed link still
                // selects its action, with the ids left at their previous values.
                getSessionIdFromData(emailLink);
                action = OPEN_SESSION;
                type = TYPE_SESSION;
            } else if(emailLink.contains(GLASSY_SCHEME_USER)){
                getUserIdFromData(emailLink);
                action = OPEN_USER;
                type = TYPE_USER;
            } else if(emailLink.contains(GLASSY_SCHEME_SPOT)){
                getSpotFromData(emailLink);
                action = OPEN_SPOT_FROM_DASHBOARD;
                type = TYPE_SPOT;
            } else if(emailLink.contains(GLASSY_SCHEME_EDIT_PROFILE)){
                action = OPEN_EDIT_PROFILE;
                type = TYPE_EDIT_PROFILE;
            } else if(emailLink.contains(GLASSY_HTTP_PATH_SPOT_DETAILS) || emailLink.contains(GLASSY_HTTPS_PATH_SPOT_DETAILS)){
                getSpotFromData(emailLink);
                action = OPEN_SPOT_FROM_DASHBOARD;
                type = TYPE_SPOT;
            } else if(dataString.contains(GLASSY_SCHEME_PREORDER_DEVICE)){
                action = OPEN_PREORDER_DEVICE;
                type = TYPE_PREORDER_DEVICE;
            } else if(dataString.contains(GLASSY_SCHEME_SURF_SPOTS)){
                action = OPEN_SURF_SPOTS;
                type = TYPE_SURF_SPOTS;
            } else if(dataString.contains(GLASSY_SCHEME_FRIENDS)){
                action = OPEN_FRIENDS;
                type = TYPE_FRIENDS;
            } else if (emailLink.contains(GLASSY_SCHEME_NEW_SESSION)) {
                action = OPEN_NEW_SESSION;
                type = TYPE_NEW_SESSION;
            } else {
                // No pattern matched: action stays the dashboard and type stays unknown for
                // analytics.
                action = OPEN_DASHBOARD;
            }

            trackOpenFromEmail(type);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void trackOpenFromEmail(String type) {
        MixpanelManager.trackOpenFromEmail(type);
    }

    /*
        glassy://resetpassword/error/[ERROR_MESSAGE]
     */
    private void manageResetPasswordError(String emailLink, String urlWithoutCode) {
        int codeIndex = emailLink.lastIndexOf(urlWithoutCode) + urlWithoutCode.length();
        String errorCode = emailLink.substring(codeIndex);

        String toastText;
        if (ERROR_CODE_EXPIRED.equals(errorCode)) {
            toastText = getString(R.string.RESET_PASSWORD_CODE_EXPIRED_ADVICE);
        } else if (ERROR_INCORRECT_CODE.equals(errorCode)) {
            toastText = getString(R.string.RESET_PASSWORD_INCORRECT_CODE_ADVICE);
        } else if (ERROR_USER_NOT_EXISTS.equals(errorCode)) {
            toastText = getString(R.string.RESET_PASSWORD_USER_NOT_EXISTS_ADVICE);
        } else if (ERROR_EMPTY_VALUES.equals(errorCode)) {
            toastText = getString(R.string.RESET_PASSWORD_EMPTY_VALUES_ADVICE);
        } else if (ERROR_USER_LOGGED.equals(errorCode)) {
            toastText = getString(R.string.RESET_PASSWORD_USER_LOGGED_ADVICE);
        } else {
            toastText = getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED);
        }

        Toast.makeText(MyApplication.getContext(), toastText, Toast.LENGTH_LONG).show();
    }

    /*
    * Parses urls like: glassy://session/22727/654321
    * */
    private void getSessionIdFromData(String emailLink) {
        try {
            List<String> segments = Uri.parse(emailLink).getPathSegments();
            String userId = segments.get(0);
            String sessionIdString = segments.get(1);
            this.userId = Integer.parseInt(userId);
            this.sessionId = Integer.parseInt(sessionIdString);
        } catch (Exception exception) {
            Crashlytics.log(Log.ERROR, TAG, "Error parsing session url: " + emailLink);
            Crashlytics.logException(exception);
        }
    }

    /*
    * Parses urls like: glassy://user/10
    * */
    private void getUserIdFromData(String emailLink) {
        try {
            List<String> segments = Uri.parse(emailLink).getPathSegments();
            String userId = segments.get(0);
            this.userId = Integer.parseInt(userId);
        }catch (Exception exception){
            Crashlytics.log(Log.ERROR, TAG, "Error parsing user url: " + emailLink);
            Crashlytics.logException(exception);
        }
    }

    private void getResetPasswordCodeFromData(String emailLink, String urlWithoutCode){
        int codeIndex1 = emailLink.lastIndexOf(urlWithoutCode) + urlWithoutCode.length();
        int codeIndex2 = emailLink.lastIndexOf(USER_ID_FIELD);
        code = emailLink.substring(codeIndex1, codeIndex2);

        int userIdIndex1 = emailLink.lastIndexOf(urlWithoutCode + code + USER_ID_FIELD) + (urlWithoutCode + code + USER_ID_FIELD).length();
        userId = Integer.parseInt(emailLink.substring(userIdIndex1));
    }

    private void getSpotFromData(String emailLink) {
        List<String> segments = Uri.parse(emailLink).getPathSegments();
        if (segments.size() > 0) {
            String spotJson = segments.get(0);
            String spotIdString = segments.get(segments.size()-1);
            Log.i(TAG, spotJson);
            if(startsLikeJson(spotJson)) {
                spot = JSONReader.gson.fromJson(spotJson, Spot.class);
            }else{
                spotId = Integer.parseInt(spotIdString);
            }
        }
    }

    /**
     * Checks only the first character; the rest of the text reaches Gson without further checks.
     */
    private boolean startsLikeJson(String spotJson) {
        return spotJson != null && spotJson.startsWith("{");
    }

    /**
     * Map is started first so it sits below the add-spot screen in the back stack; the rejected
     * spot is passed only for edit links.
     */
    private void launchAddSpotActivity(){
        Intent map = new Intent(this, Map.class);
        Intent activity = new Intent(this, AddSpotActivity.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(action.equalsIgnoreCase(OPEN_ADD_SPOT_EDIT)){
            activity.putExtra("EXTRA_SPOT_REJECTED", spot);
        }
        startActivity(map);
        startActivity(activity);
        overridePendingTransition(0, 0);
    }

    /**
     * Starts the settings, account and email-notification screens in that order, so back
     * navigation walks up through each level.
     */
    private void launchNotifications(){
        Intent settings = new Intent(this, Settings.class);
        Intent account = new Intent(this, SettingsAccount.class);
        Intent notifications = new Intent(this, SettingsEmailNotifications.class);
        notifications.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(settings);
        startActivity(account);
        startActivity(notifications);
        overridePendingTransition(0, 0);
    }

    /**
     * The parent screen depends on login state. The spot is sent as its numeric id when one was
     * parsed, otherwise as the whole Spot object. finish() runs first so back navigation does not
     * return to this activity.
     */
    private void launchSpotDetails() {
        Intent dashboard;
        if (userIsLoggedIn()) {
            dashboard = new Intent(this, Notifications.class);
        } else {
            dashboard = new Intent(this, IntroActivity.class);
        }
        Intent activity = new Intent(this, SpotDetailsActivity.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(spotId != 0) {
            activity.putExtra("SPOT_ID", spotId);
        }else{
            activity.putExtra("EXTRA_SPOT", spot);
        }
        finish();
        startActivity(dashboard);
        startActivity(activity);
        overridePendingTransition(0, 0);
    }

    private void launchSessionDetails() {
        // Both ids come from getSessionIdFromData and keep their earlier values if that parse
        // failed.
        Intent intent = SessionIntentFactory.createIntentForSessionDetailsFromOtherUserFromEmailOrPush(sessionId, userId);
        Intent dashboard = new Intent(this, Dashboard.class);
        startActivity(dashboard);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void launchProfile(){
        // The profile screen receives a minimal Profile built from userId alone, with only the ids
        // set and an empty feature list.
        User user = new User();
        user.id = userId;
        Profile profile = new Profile();
        profile.setId(userId);
        profile.setUser(user);
        profile.setFeatures(new ArrayList<>());
        Intent intent = ProfileIntentFactory.createIntentForProfileWithNavigation(profile);
        Intent dashboard = new Intent(this, Dashboard.class);
        startActivity(dashboard);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    private void launchSpot(){
        Intent dashboard;
        if (userIsLoggedIn()) {
            dashboard = new Intent(this, Dashboard.class);
        } else {
            dashboard = new Intent(this, IntroActivity.class);
        }
        Intent activity = new Intent(this, SpotDetailsActivity.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(spotId != 0) {
            activity.putExtra("SPOT_ID", spotId);
        }else{
            activity.putExtra("EXTRA_SPOT", spot);
        }
        finish();
        startActivity(dashboard);
        startActivity(activity);
        overridePendingTransition(0, 0);
    }

    /**
     * Reached only after getResetPasswordCodeFromData finished without throwing, so both the code
     * and the user id come from the link.
     */
    private void launchResetPasswordActivity() {
        Intent activity = new Intent(this, ResetPasswordActivity.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.putExtra("EXTRA_CODE", code);
        activity.putExtra("EXTRA_USER_ID", userId);
        startActivity(activity);
        overridePendingTransition(0, 0);
    }

    /**
     * Clear-top reuses an existing dashboard instance and removes the screens above it.
     */
    private void launchDashboardActivity(){
        Intent dashboard = new Intent(this, Dashboard.class);
        dashboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashboard);
        overridePendingTransition(0, 0);
    }

    private void launchIntroActivity(){
        Intent intro = new Intent(this, IntroActivity.class);
        startActivity(intro);
        overridePendingTransition(0, 0);
    }

    private void launchEditProfile() {
        Intent edit = new Intent(this, ProfileEdit.class);
        Intent dashboard = new Intent(this, Dashboard.class);
        startActivity(dashboard);
        startActivity(edit);
        overridePendingTransition(0, 0);
    }

    /**
     * Guests are switched into guest mode and the intro screen becomes the parent, so the map
     * opens without an account.
     */
    private void launchSurfSpots(){
        Intent dashboard;
        if (userIsLoggedIn()) {
            dashboard = new Intent(this, Dashboard.class);
        } else {
            AppMode.getInstance().setModeGuest();
            dashboard = new Intent(this, IntroActivity.class);
        }
        Intent activity = new Intent(this, Map.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(dashboard);
        startActivity(activity);
        overridePendingTransition(0, 0);
    }

    private void launchFriends() {
            Intent dashboard = new Intent(this, Dashboard.class);
            Intent activity = new Intent(this, Friends.class);
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(dashboard);
            startActivity(activity);
            overridePendingTransition(0, 0);
    }

    private void launchNewSession() {
            Intent dashboard = new Intent(this, Dashboard.class);
            Intent activity = new Intent(this, SessionNew.class);
            // These extras tell the new-session screen that it came from the dashboard.
            activity.putExtra("EXTRA_PREVIOUS_SCREEN", Dashboard.class.getCanonicalName());
            activity.putExtra("EXTRA_ORIGIN", "dashboard");
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(dashboard);
            startActivity(activity);
            overridePendingTransition(0, 0);
    }

    private void launchPreorderDevice(){
    }

}
