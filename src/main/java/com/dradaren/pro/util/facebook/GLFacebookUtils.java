/*
 * Wraps the Facebook SDK for connection checks, stored login data and Open Graph sharing.
 * Connection and permission checks read the SDK's current AccessToken. A separate set of default
 * SharedPreferences keys holds the token string, expiry, user id and a login flag;
 * saveAccessTokenInfoInSharedPreferences writes them and clearInformation removes them. getId
 * reads those preferences, while getAccessToken reads the SDK token, so the two can disagree.
 * postSession and postCheckin each wrap a photo and message in an Open Graph action, show a
 * ShareDialog from the given Activity, and return a new CallbackManager that the caller must keep
 * and feed activity results to.
 */
package com.dradaren.pro.util.facebook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.checkins.CheckinShareMessageBuilder;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Util;

import java.util.Collections;
import java.util.Map;

public class GLFacebookUtils {

    public static final String LOGIN_ENABLED = "facebook_login_enabled";
    /**
     * Both this constant and the next read resources through MyApplication.getContext() when the
     * class is first loaded, so that context must already exist before any member of this class is
     * touched.
     */
    public static final String FACEBOOK_APP_ID = MyApplication.getContext().getString(R.string.FACEBOOK_APP_ID);
    /**
     * Takes element 1 of the providers array, so that resource array needs at least two entries or
     * class loading fails.
     */
    public static final String FACEBOOK_NAME_MIXPANEL = MyApplication.getContext().getResources().getStringArray(R.array.providers_name_mixpanel)[1];
    public static final String FACEBOOK_PERMISSION_PUBLISH = "publish_actions";
    public static final String FACEBOOK_GLASSY_PAGE_ID = "415109668552348";

    private static final String TAG = "FACEBOOK UTILS";
    public static final String FACEBOOK_ACCESS_TOKEN = "FACEBOOK_ACCESS_TOKEN";
    public static final String FACEBOOK_ACCESS_EXPIRES = "FACEBOOK_ACCESS_EXPIRES";
    public static final String FACEBOOK_ID = "FACEBOOK_ID";
    private static final String FACEBOOK_PERMISSION_PUBLIC_PROFILE = "public_profile";
    private static final String FACEBOOK_PERMISSION_EMAIL = "email";
    private static final String FACEBOOK_PERMISSION_READ_FRIENDS = "user_friends";
    /**
     * Ready-made permission lists for login requests; they repeat the private permission constants
     * above as literal strings.
     */
    public static final String[] FACEBOOK_PERMISSIONS_READ_BASIC_INFO = new String[] {"public_profile"};
    public static final String[] FACEBOOK_PERMISSIONS_READ_BASIC_INFO_AND_EMAIL = new String[] {"public_profile", "email"};
    public static final String[] FACEBOOK_PERMISSIONS_READ_BASIC_INFO_AND_FRIENDS = new String[] {"public_profile", "user_friends"};

    /**
     * Judges only the locally held SDK token: true when one exists and its expiry has not passed,
     * with no network call.
     */
    public static boolean isConnected() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * Removes the same four keys that saveAccessTokenInfoInSharedPreferences writes; apply() saves
     * in the background. The SDK's current token is left alone, so isConnected can still return
     * true afterwards.
     */
    public static void clearInformation() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(FACEBOOK_ACCESS_TOKEN);
        editor.remove(FACEBOOK_ACCESS_EXPIRES);
        editor.remove(FACEBOOK_ID);
        editor.remove(LOGIN_ENABLED);
        editor.apply();
    }

    public static boolean hasBasicInfoAndEmailPermissions() {
        // isConnected() comes first so that short-circuit evaluation stops before
        // isPermissionGranted can dereference a null token.
        return isConnected() && isPermissionGranted(FACEBOOK_PERMISSION_PUBLIC_PROFILE) && isPermissionGranted(FACEBOOK_PERMISSION_EMAIL);
    }

    public static boolean hasBasicInfoPermissions() {
        return isConnected() && isPermissionGranted(FACEBOOK_PERMISSION_PUBLIC_PROFILE);
    }

    public static boolean hasReadFriendsPermissions() {
        return isConnected() && isPermissionGranted(FACEBOOK_PERMISSION_READ_FRIENDS);
    }

    /**
     * Returns the same result as isConnected; no permission is looked up.
     */
    public static boolean hasPublishPermissions() {
        return isConnected();
    }

    /**
     * Precondition: the SDK must hold a current token, since a null one throws here; every caller
     * in this class ensures this by checking isConnected() first.
     */
    private static boolean isPermissionGranted(String permission) {
        return AccessToken.getCurrentAccessToken().getPermissions().contains(permission);
    }

    /**
     * Reads the user id saved at login; returns "" when the key was never written or has been
     * cleared. A non-String value under this key would fail the cast with ClassCastException.
     */
    public static String getId() {
        String id = (String) retrieveSharedPreferencesField(FACEBOOK_ID);
        if(id == null) {
            id = "";
        }
        return id;
    }

    public static String getAccessToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Returns "" for both a missing token and an expired one, so callers cannot tell the two
        // apart.
        return accessToken == null || accessToken.isExpired() ? "" : accessToken.getToken();
    }

    /**
     * Copies the whole preferences map and picks one key; returns null when the key is absent, and
     * callers cast the result themselves.
     */
    private static Object retrieveSharedPreferencesField(String fieldName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        Map<String, ?> map = prefs.getAll();
        return map.get(fieldName);
    }

    /**
     * Fills the share text resource with three parts: the total time formatted by Util.float2time
     * with " h" appended, the wave size and unit joined by a space (wave size 2 and unit "m" give
     * "2 m"), and the spot name.
     */
    public static String createPostMessage(Session session, String waveSizeUnit) {
        String hours = Util.float2time(session.getTotalTime()) + " h";
        String waves = session.getWaveSize() + " "+ waveSizeUnit;
        String spot = session.getSpot().getName();

        return MyApplication.getContext().getString(R.string.SHARE_SESSION_POST_TEXT_FACEBOOK, hours, waves, spot);
    }

    /**
     * The token and its expiry date must be non-null. Expiry is stored as epoch milliseconds, and
     * fromLogin is stored under LOGIN_ENABLED.
     */
    public static void saveAccessTokenInfoInSharedPreferences(AccessToken token, boolean fromLogin) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(FACEBOOK_ACCESS_TOKEN, token.getToken());
        editor.putLong(FACEBOOK_ACCESS_EXPIRES, token.getExpires().getTime());
        editor.putString(FACEBOOK_ID, token.getUserId());
        editor.putBoolean(LOGIN_ENABLED, fromLogin);
        editor.apply();
    }

    public static void setUserIdToService(String id) {
        Runnable actionRunnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        new Thread(actionRunnable).start();
    }

    public static CallbackManager postSession(final Session session, final String waveSizeUnit, Activity context) {
        // A new manager is made on every call, and only this dialog's callback is registered to
        // it, so the returned instance is the one the caller must route results to.
        CallbackManager callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() { }

                    @Override
                    public void onError(FacebookException error) {}
                });

        final String imagePath;
        // A session photo takes priority; otherwise a static map of the spot is used, sized to the
        // screen width and 200 dp tall.
        if(session.getFirstPhoto() != null) {
            imagePath = session.getFirstPhoto();
        } else {
            Display display = ((WindowManager) MyApplication.getContext().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
            int imageSize = display.getWidth();
            // Converts 200 dp to pixels: on a screen with density 2.0 this gives (int)(200 * 2.0)
            // = 400 px.
            int height = (int)(200 * MyApplication.getContext().getResources().getDisplayMetrics().density);
            imagePath = SpotUtil.createUrlForMap(session.getSpot(), Collections.<Spot>emptyList(), imageSize, height);
        }
        String message = createPostMessage(session, waveSizeUnit);

        // The same message is used as the photo caption and as og:description below.
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.parse(imagePath)).setCaption(message).build();
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", "glassypronamespace:session")
                .putString("og:title", session.getSpot().getName())
                .putString("og:description", message)
                .putPhoto("og:image", photo)
                .putString("og:url", "https://play.google.com/store/apps/details?id=com.dradaren.pro")
                .build();
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("glassypronamespace:add")
                .putObject("session", object)
                .build();
        // The preview property name must match the key used in putObject ("session"), or the
        // dialog cannot locate the object to preview.
        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("session")
                .setAction(action)
                .build();
        // AUTOMATIC lets the SDK pick the dialog mode; the method returns right after showing,
        // before the user shares or cancels.
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

        return callbackManager;
    }

    public static CallbackManager postCheckin(Checkin checkin, Spot spot, String waveSizeUnit, Activity context) {
        CallbackManager callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() { }

                    @Override
                    public void onError(FacebookException error) {}
                });

        final String imagePath;
        // Uses the check-in's first photo when there is one.
        if(checkin.getFirstPhoto() != null) {
            imagePath = checkin.getFirstPhoto();
        } else {
            Display display = ((WindowManager) MyApplication.getContext().getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
            int imageSize = display.getWidth();
            float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
            imagePath = "";
        }
        // The builder is created once, and its message supplies both the caption and
        // og:description.
        CheckinShareMessageBuilder checkinShareMessageBuilder = new CheckinShareMessageBuilder(checkin, spot, 1);

        SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.parse(imagePath)).setCaption(checkinShareMessageBuilder.getMessage()).build();
        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", "glassypronamespace:spot")
                .putString("og:title", spot.getName())
                .putString("og:description", checkinShareMessageBuilder.getMessage())
                .putPhoto("og:image", photo)
                .putString("og:url", "https://play.google.com/store/apps/details?id=com.dradaren.pro")
                .build();
        // The object is keyed "spot", matching setPreviewPropertyName below, and
        // fb:explicitly_shared marks the action as explicitly shared by the user.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("glassypronamespace:check_in")
                .putObject("spot", object)
                .putBoolean("fb:explicitly_shared", true)
                .build();
        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("spot")
                .setAction(action)
                .build();
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        // The share is tracked right after the dialog is shown, so a share the user later cancels
        // is tracked too.
        MixpanelManager.trackShareCheckin(checkin, FACEBOOK_NAME_MIXPANEL);

        return callbackManager;
    }

    /**
     * Shows a dialog with the not-connected text and a cancel button, attached through the
     * activity's support fragment manager with no tag; the listener receives the user's choice.
     */
    public static void showFacebookIsNotConnectedAdvice(GLBaseActivity activity, AlertDialogFragment.OptionListener listener) {
        AlertDialogFragment checkFacebookDialog = AlertDialogFragment.newInstance(0, R.string.UTILS_NOT_CONNECTED_TO_FACEBOOK_TEXT);
        checkFacebookDialog.setShowCancelButton(true);
        checkFacebookDialog.setOptionListener(listener);
        checkFacebookDialog.show(activity.getSupportFragmentManager(), null);
    }
}
