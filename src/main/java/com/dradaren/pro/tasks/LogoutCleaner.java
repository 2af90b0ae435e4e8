/*
 * Tears down a logged-in session and removes the state tied to that user. clean first runs the
 * local steps in a fixed order: third-party sessions, the stored token, selected preference keys,
 * the profile and background images, then the timeline cache. It then hands off to the user
 * repository, whose asynchronous result is forwarded to the caller's listener. Preference removals
 * from several helpers are gathered on one editor and written together. Instances are made only
 * through create.
 */
package com.dradaren.pro.tasks;

import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.LanguageUtils;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.twitter.GLTwitterUtils;

import io.branch.referral.Branch;

import java.io.File;

/**
 * Only remove user related data, the rest is left as it is
 *
 */

public class LogoutCleaner {

    private static final String TAG = "LogoutCleaner";
    private SharedPreferences sharedPreferences;
    private UserRepository userRepository;
    private TimelineRepository timelineRepository;

    private LogoutCleaner(SharedPreferences sharedPreferences, UserRepository userRepository, TimelineRepository timelineRepository) {
        this.sharedPreferences = sharedPreferences;
        this.userRepository = userRepository;
        this.timelineRepository = timelineRepository;
    }

    public static LogoutCleaner create(SharedPreferences sharedPreferences, UserRepository userRepository, TimelineRepository timelineRepository) {
        return new LogoutCleaner(sharedPreferences, userRepository, timelineRepository);
    }

    /**
     * The local steps run on the calling thread before the method returns. Only the repository
     * cleanup reports back, and on success the listener always receives true whatever Boolean the
     * repository passed.
     */
    public void clean(final ResponseListener<Boolean> responseListener) {

        Branch.getInstance().logout();
        TokenManager.getInstance().clearToken();
        GLFacebookLogin.logout();
        GLTwitterUtils.clearInformation();
        removeGlassyPreferences();
        removeUserImages();
        timelineRepository.clearupCache();

        // The caller is notified of both success and failure of the repository cleanup.
        userRepository.logoutCleanUpData(new ResponseListener<Boolean>() {
            @Override
            public void responseSuccessful(Boolean data) {
                responseListener.responseSuccessful(true);
            }

            @Override
            public void responseFailed(APIError error) {
                responseListener.responseFailed(error);
            }
        });
    }

    private void emptyUserSpecificTables() {
    }

    private void removeGlassyPreferences() {
        // One editor is shared by all the helpers so that every removal is written by a single
        // apply, which saves to disk asynchronously.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        removeReloginData(edit);
        removeFirstLoadBarAnimation(edit);
        removeUserTimezoneAndLanguage(edit);
        removeOtherPreferences(edit);

        edit.apply();
    }

    private void removeOtherPreferences(SharedPreferences.Editor edit) {
        edit.remove("PREFERENCES_SMARTBAND_SHOW_POPUP");
        edit.remove("SHOW_NO_COUNTRY_ADVICE");
        edit.remove("glassyzone_mac_address");
        edit.remove("glassyzone_firmaware_latest_version");
        edit.remove("glassyzone_version");
    }

    /**
     * Takes the editor like the other helpers but removes no keys; it only resets the app locale
     * to the device's.
     */
    private void removeUserTimezoneAndLanguage(SharedPreferences.Editor edit) {
        LanguageUtils.restoreDeviceLocale();
    }

    private void removeFirstLoadBarAnimation(SharedPreferences.Editor edit) {
        edit.remove("SESSIONS_FIRST_LOAD");
        edit.remove("FAVORITES_FIRST_LOAD");
        edit.remove("BOARDS_FIRST_LOAD");
        edit.remove("FRIENDS_FIRST_LOAD");
        edit.remove("NOTIFICATIONS_FIRST_LOAD");
        edit.remove("INBOX_NOTIFICATIONS_FIRST_LOAD");
    }

    private void removeReloginData(SharedPreferences.Editor edit) {
        // The stored login credentials and the migration flag are removed here, so they are no
        // longer available after logout.
        edit.remove("profile_email");
        edit.remove("profile_pass");
        edit.remove("USER_MIGRATED");
    }

    private void removeUserImages() {
        removeImageFile();
        removeBackgroundFile();
    }

    private void removeImageFile() {
        File imageFile = new File(MyApplication.PATH_FOR_USER_IMAGE);
        // Remove bitmap from cache
        ImageUtils.removeFromCache("file://" + MyApplication.PATH_FOR_USER_IMAGE);
        Log.i(TAG, "imageFile: " + MyApplication.PATH_FOR_USER_IMAGE);
        // delete returns false both when the file is missing and when deletion fails, so the error
        // line is also logged for a user who never had an image.
        boolean wasDeleted = imageFile.delete();
        if (wasDeleted) {
            Log.i(TAG, "imageFile deleted correctly");
        } else {
            Log.i(TAG, "imageFile deleted error");
        }

    }

    /**
     * Same handling as removeImageFile, applied to the background path.
     */
    private void removeBackgroundFile() {
        File imageFile = new File(MyApplication.PATH_FOR_USER_BACKGROUND);
        // Remove bitmap from cache
        ImageUtils.removeFromCache("file://" + MyApplication.PATH_FOR_USER_BACKGROUND);
        Log.i(TAG, "backgroundFile: " + MyApplication.PATH_FOR_USER_BACKGROUND);
        boolean wasDeleted = imageFile.delete();
        if (wasDeleted) {
            Log.i(TAG, "backgroundFile deleted correctly");
        } else {
            Log.i(TAG, "backgroundFile deleted error");
        }
    }
}
