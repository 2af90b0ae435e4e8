/*
 * Decides, each time the screen comes to the foreground, whether the session can be reused, must
 * be logged in again, or must start over at the intro screen. onCreate injects the dependencies
 * and reads the email, password and action from the launching intent, or from preferences when
 * there are no extras. onResume shows the spinner and asks for the current profile. A valid token
 * plus a profile finishes the activity; otherwise an explicit login action or an enabled Facebook
 * login leads to performLogin, and anything else opens IntroActivity.
 */
package com.dradaren.pro.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

public class ReloginActivity extends GLBaseActivity {

    //region Constants
    private static final String TAG = ReloginActivity.class.getSimpleName();
    /**
     * Keys for the intent extras read at creation; EXTRA_ACTION with the value "login" forces a
     * login attempt when no usable session is found.
     */
    public static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    public static final String EXTRA_PASS = "EXTRA_PASS";
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    //endregion

    //region Fields
    @Inject SharedPreferences sharedPreferences;
    @Inject UserRepository userRepository;

    private GLSwipeRefreshLayout refreshLayout;
    private String             email   = "";
    private String             pass    = "";
    /**
     * Stays empty when the activity is started without extras, so in that case only the Facebook
     * flag can trigger a login.
     */
    private String             action  = "";
    private TokenManager       tokenManager;
    //endregion

    //region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_relogin);
        refreshLayout = findViewById(R.id.loading_root);
        recoverExtrasOrPrerencesForRelogin();
    }

    private void recoverExtrasOrPrerencesForRelogin() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            email = extras.getString(EXTRA_EMAIL);
            pass = extras.getString(EXTRA_PASS);
            // Only the password gets a fallback: a missing EXTRA_PASS becomes an empty string,
            // while a missing email or action stays null.
            if (pass == null) pass = "";
            action = extras.getString(EXTRA_ACTION);
        } else {
            email = sharedPreferences.getString("profile_email", null);
            pass = sharedPreferences.getString("profile_pass", "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        refreshLayout.setRefreshing(false);
    }

    @Override 
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the foreground repeats the profile check and may
        // start another login.
        refreshLayout.setRefreshing(true);
        recoverTokenManager();
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                // Both conditions are required: a valid token with a null profile, or a profile
                // with an invalid token, falls through to the login or intro branches.
                if (tokenManager.isValidToken() && profile != null) {
                    reloadGlassyFromValidToken();
                } else if ("login".equals(action) || sharedPreferences.getBoolean("facebook_login_enabled", false)) {
                    performLogin();
                } else {
                    openIntroActivity();
                }
            }

            @Override
            public void responseFailed(APIError error) {
                // A failed profile request skips the token check and goes straight to the
                // login-or-intro decision.
                if ("login".equals(action) || sharedPreferences.getBoolean("facebook_login_enabled", false)) {
                    performLogin();
                } else {
                    openIntroActivity();
                }
            }
        });
    }
    //endregion

    //region Custom methods
    private void recoverTokenManager() {
        tokenManager = TokenManager.getInstance();
    }

    private void reloadGlassyFromValidToken() {
        LocationUtils.requestCurrentPosition();
        finish();
    }

    private void performLogin() {
        // When offline the user only sees a popup; no request is sent and the activity stays open.
        if (!Util.isOnline()) {
            Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
            return;
        }

        String facebookAccessToken = sharedPreferences.getString("FACEBOOK_ACCESS_TOKEN", null);
        // Facebook login needs both a stored access token and the enabled flag; if either is
        // missing, it falls back to email and password login, even when those came from
        // preferences and are empty.
        if (facebookAccessToken != null && sharedPreferences.getBoolean("facebook_login_enabled", false)) {
            userRepository.facebookLogin(facebookAccessToken, new ResponseListener<User>() {
                @Override
                public void responseSuccessful(User user) {
                    finish();
                }

                @Override
                public void responseFailed(APIError error) {
                    Util.showPopup(ReloginActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                    // Error code 13 sends the user to IntroActivity without reporting feedback,
                    // while every other error goes through sendFeedback; the activity finishes
                    // either way.
                    if (error.getCode() == 13) {
                        startActivity(new Intent(ReloginActivity.this, IntroActivity.class));
                    } else {
                        userRepository.sendFeedback(ReloginActivity.this.getClass().getName(), error.toString(), Log.DEBUG);
                    }
                    finish();
                }
            });
        } else {
            userRepository.login(email, pass, new ResponseListener<User>() {
                @Override
                public void responseSuccessful(User user) {
                    finish();
                }

                @Override
                public void responseFailed(APIError error) {
                    Util.showPopup(ReloginActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
                    userRepository.sendFeedback(ReloginActivity.this.getClass().getName(), error.toString(), Log.DEBUG);
                    finish();
                }
            });
        }
    }

    private void openIntroActivity() {
        Intent intent = new Intent(this, IntroActivity.class);
        // NEW_TASK with CLEAR_TOP brings IntroActivity up with any activities above an existing
        // instance cleared; this activity itself is not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    //endregion

    //region Other methods
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed(true);
    }

    //endregion

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
