/*
 * Base for actions run from a push notification. Callers use execute(Bundle), which injects the
 * repositories, stores the extras in mExtras and may cancel the notification. It then runs the
 * subclass's execute() at once, or only after relogin() succeeds when login is required and the
 * token is not valid. Subclasses supply the action itself and two flags that steer this path.
 */
package com.dradaren.pro.push.actions;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public abstract class PushAction {

    /**
     * Set by execute(Bundle) before any hook runs; subclasses read their data from it.
     */
    protected Bundle mExtras;

    @Inject
    UserRepository userRepository;

    @Inject
    FriendsRepository friendsRepository;

    protected abstract void execute();

    protected abstract boolean shouldCloseNotificationOnAction();

    protected abstract boolean requiresLogin();

    public void execute(Bundle extras) {
        ((MyApplication) MyApplication.getContext()).getNetComponent().inject(this);
        this.mExtras = extras;
        if (shouldCloseNotificationOnAction()) {
            closeNotification();
        }

        // Actions that need no login never query the token. Example: requiresLogin() true and a
        // token that isValidToken() rejects leads to relogin(), which calls execute() from its
        // success callback.
        if (requiresLogin() && !TokenManager.getInstance().isValidToken()) {
            relogin();
        } else {
            execute();
        }
    }

    private void closeNotification() {
        // Cancels the id sent under NOTIFICATION_ID, or 0 when that extra is absent.
        int notificationId = mExtras.getInt("NOTIFICATION_ID", 0);
        NotificationManager notificationManager = (NotificationManager) MyApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    // Relogin with facebook or with app credentials (if facebook is not available)
    private void relogin() {
        Context context = MyApplication.getContext();
        // When offline, shows a toast and returns without running the action at all.
        if (!Util.isOnline()) {
            Toast.makeText(context, R.string.UTILS_OFFLINE_TEXT, Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String fbAccessToken = mPrefs.getString("FACEBOOK_ACCESS_TOKEN", null);
        String profileMail = mPrefs.getString("profile_email", null);
        String profilePass = mPrefs.getString("profile_pass", "");
        // Facebook login is used only when a non-empty token is stored and facebook_login_enabled
        // is true; otherwise the stored email and password are sent.
        boolean useFB = fbAccessToken != null && !fbAccessToken.equals(""); // fb available

        boolean fbEnabled = mPrefs.getBoolean("facebook_login_enabled", false);

        if (useFB && fbEnabled) {
            // Login with facebook
            userRepository.facebookLogin(fbAccessToken, new ResponseListener<User>() {
                @Override
                public void responseSuccessful(User userResponse) {
                    // Try to reexecute service
                    PushAction.this.execute();
                }

                @Override
                public void responseFailed(APIError error) {
                }
            });
        } else {
            // Login with username
            userRepository.login(profileMail, profilePass, new ResponseListener<User>() {
                @Override
                public void responseFailed(APIError error) {
                }

                @Override
                public void responseSuccessful(User response) {
                    // Try to reexecute service
                    PushAction.this.execute();
                }
            });
        }
    }
}
