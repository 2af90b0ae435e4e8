package com.dradaren.pro.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.GCMRegisterIntentService;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.User;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.logic.service.AuthService;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.UserResponse;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.SharedPreferencesUtil;

/**
 * Async task to login user in server
 */
public class LoginTask extends AsyncTask<Void, Void, BaseResponse<UserResponse>> {

    /**
     * Tag used for logs
     */
    private static final String TAG = "LoginTask";

    /**
     * Action to do login
     */
    public static final String ACTION_LOGIN = "login";

    /**
     * Action to do login with Facebook
     */
    public static final String ACTION_LOGIN_FACEBOOK = "loginFacebook";

    /**
     * User email to login
     */
    private String email;

    /**
     * User password to login
     */
    private String password;

    /**
     * Keys for the email and password. They are stored after a successful email login and removed
     * after any other successful login.
     */
    public static final String PREFERENCE_PROFILE_EMAIL = "profile_email";
    public static final String PREFERENCE_PROFILE_PASS = "profile_pass";

    /**
     * String indicating the type of login to execute
     */
    private String action = null;

    /**
     * Facebook access token for login
     */
    private String facebookAccessToken;

    /**
     * Shared preferences where to store and retrieve data
     */
    private SharedPreferences sharedPreferences;

    /**
     * action is ACTION_LOGIN or ACTION_LOGIN_FACEBOOK. Any other value makes doInBackground return
     * null, which is handled as a failed login.
     */
    public LoginTask(String action) {
        this.action = action;
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getContext());
    }

    /**
     * Used with ACTION_LOGIN_FACEBOOK. If the token is null, no request is made and the result is
     * null.
     */
    public void setData(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    /**
     * Used with ACTION_LOGIN. The values are also saved to preferences after a successful login.
     */
    public void setData(String email, String password) {
        this.email = email;
        this.password = password;
    }

    /**
     * Runs both steps synchronously on the calling thread, bypassing AsyncTask. The network call
     * blocks the caller, and the follow-up actions run on that same thread.
     */
    public void executeOutsideOfAsyncTask() {
        BaseResponse<UserResponse> userResponse = doInBackground();
        onPostExecute(userResponse);
    }

    @Override
    protected BaseResponse<UserResponse> doInBackground(Void... params) {

        // Old preference fields are cleared before every attempt, whatever the action.
        SharedPreferencesUtil.deleteOldFields();

        // Email login for ACTION_LOGIN, Facebook login for ACTION_LOGIN_FACEBOOK with a non-null
        // token, otherwise null.
        return ACTION_LOGIN.equals(action) ? AuthService.getInstance()
                .doEmailLogin(
                        email, password)
                : ACTION_LOGIN_FACEBOOK.equals(action) && facebookAccessToken != null ? AuthService
                .getInstance().doFacebookLogin(facebookAccessToken) : null;
    }

    @Override
    protected void onPostExecute(BaseResponse<UserResponse> result) {
        performAfterLoginActions(result);
    }

    /**
     * Performs all action to execute in case of success or failed login
     *
     * @param result {@link BaseResponse} result of the login.
     */
    private void performAfterLoginActions(BaseResponse<UserResponse> result) {
        // Success needs state true, non-null data and a non-null user. Anything else, including a
        // null result, takes the failure path.
        boolean loginCorrectlyDone = isValidResponse(result);
        if (loginCorrectlyDone) { // If state is true login was successful
            // loginSuccessActions and loginFailedActions are protected, so subclasses can replace
            // either path.
            loginSuccessActions(result);
        } else {
            loginFailedActions(result);
        }
    }

    /**
     * Method executed in case of successful login
     *
     * @param result {@link BaseResponse} result of the login.
     */
    protected void loginSuccessActions(BaseResponse<UserResponse> result) {
        performActionsForCorrectLogin(result);
    }

    /**
     * Check whether the result is a valid {@link BaseResponse}
     *
     * @param result {@link BaseResponse} to evaluate
     * @return true if the {@link BaseResponse} is valid and state is true.
     * False otherwise.
     */
    private boolean isValidResponse(BaseResponse<UserResponse> result) {
        return null != result && result.isState() && null != result.getData()
                && null != result.getData().getUser();
    }

    /**
     * Actions to launch when the login has been done correctly
     *
     * @param result {@link BaseResponse} result of the login.
     */
    private void performActionsForCorrectLogin(BaseResponse<UserResponse> result) {

        // Non-null here, because isValidResponse already checked the data and the user.
        User user = result.getData().getUser();
        user.trackNumLogins();
        MixpanelManager.initializeMixpanelParameters();
        MixpanelManager.trackEnterApp();

        LocationUtils.requestCurrentPosition();
        registerUserPushNotifications();

        // Set app mode to user logged
        setAppModeUserLogged();

        // Only an email login keeps credentials, so none remain stored after a Facebook login.
        if (ACTION_LOGIN.equals(action)) {
            // If the login was done with login data, then save login data for
            // further auto-login
            saveUserDataIntoPreferences();
        } else {
            removeUserDataFromPreferences();
        }
    }

    /**
     * Register user for sending push notifications to him/her
     */
    private void registerUserPushNotifications() {
        Context context = MyApplication.getContext();
        // The service is started with the application context, not an activity.
        Intent registerIntentServiceIntent = new Intent(context, GCMRegisterIntentService.class);
        context.startService(registerIntentServiceIntent);
    }

    /**
     * Set app mode to user logged
     */
    private void setAppModeUserLogged() {
        AppMode.getInstance().setModeUserLogged();
    }

    /**
     * Method to save into preferences the data of the user for login
     */
    private void saveUserDataIntoPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCE_PROFILE_EMAIL, email);
        editor.putString(PREFERENCE_PROFILE_PASS, password);
        editor.apply();
    }

    /**
     * Method to remove from preferences the data of the user for login
     */
    private void removeUserDataFromPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(PREFERENCE_PROFILE_EMAIL);
        editor.remove(PREFERENCE_PROFILE_PASS);
        editor.apply();
    }

    /**
     * Actions for failed login. It open the {@link IntroActivity}
     *
     * @param result {@link BaseResponse} result of the login.
     */
    protected void loginFailedActions(BaseResponse<UserResponse> result) {
        openIntroActivity();
    }

    /**
     * Method to open the {@link IntroActivity}
     */
    private void openIntroActivity() {
        Context context = MyApplication.getContext();
        Intent intent = new Intent(context, IntroActivity.class);

        // This politic is to re-create the IntroActivity and be at top of the
        // stack
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required because this starts an activity from the application
        // context, not from an activity.
        context.startActivity(intent);
        Log.i("Intro", "LoginTask.openIntroActivity");
    }
}
