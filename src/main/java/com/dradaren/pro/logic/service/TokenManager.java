/*
 * Holds the session token and its expiry in memory and mirrors both into the default
 * SharedPreferences so they survive restarts. The single shared instance loads the stored values
 * when it is first created. Setting or renewing writes both values back, and clearing removes both
 * keys. isValidToken accepts the token only when it and its expiry are present and the expiry lies
 * in the future, and it logs diagnostics when it refuses. Expiry dates pass through DateUtils
 * string conversion in both directions.
 */
package com.dradaren.pro.logic.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class TokenManager {

    private static TokenManager INSTANCE;
    private static final String PREFERENCE_TOKEN = "TOKEN_GLASSY";
    private static final String PREFERENCE_TOKEN_EXPIRATION_DATE = "TOKEN_EXPIRATION_DATE_GLASSY";
    private static final int TOKEN_DURATION_IN_SECONDS = 16200; //4,5 horas

    private String token;
    private Date expirationDate;

    /**
     * Field initializers run before the constructor body, so the preferences are ready when
     * loadTokenFromSharedPreference runs.
     */
    private SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());

    public static TokenManager getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    private static synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TokenManager();
        }
    }

    private TokenManager() {
        loadTokenFromSharedPreference();
    }

    /**
     * Values are loaded without any check; whether they are still usable is decided later in
     * isValidToken.
     */
    private void loadTokenFromSharedPreference() {
        token = sharedPreferences.getString(PREFERENCE_TOKEN, null);

        String expirationDateString = sharedPreferences.getString(PREFERENCE_TOKEN_EXPIRATION_DATE, null);
        expirationDate = DateUtils.stringToDateToken(expirationDateString);
    }

    public void setTokenAndExpirationDate(String token, Date expirationDate) {
        this.token = token;
        this.expirationDate = expirationDate;
        saveTokenIntoSharedPreferences();
    }

    private void saveTokenIntoSharedPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCE_TOKEN, token);

        String expirationDateString = DateUtils.dateToStringToken(expirationDate);
        editor.putString(PREFERENCE_TOKEN_EXPIRATION_DATE, expirationDateString);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public boolean isValidToken() {

        Date currentDate = new Date();
        // The test is strictly after, so an expiry equal to the current instant already counts as
        // invalid.
        boolean isValidToken = (token != null) && (expirationDate != null) && (expirationDate.after(currentDate));

        printLogMessages(currentDate, isValidToken);

        return isValidToken;
    }

    private void printLogMessages(Date currentDate, boolean isValidToken) {
        Log.i("LOGIN ISSUE", "Token is valid: " + isValidToken);
        Log.i("LOGIN ISSUE", "Token present: " + (token != null));

        if (!isValidToken) {
            Log.e("LOGIN ISSUE", "Now date: " + currentDate.toString());
            Log.e("LOGIN ISSUE", "Expiration date: " + expirationDate);
            // Reading the stored values again shows whether memory and preferences have drifted
            // apart.
            Log.e("LOGIN ISSUE", "Token SharedPreferences present: " + (sharedPreferences.getString(PREFERENCE_TOKEN, null) != null));
            Log.e("LOGIN ISSUE", "Expiration date SharedPreferences: " + sharedPreferences.getString(PREFERENCE_TOKEN_EXPIRATION_DATE, null));
        }
    }

    public String getToken() {
        return this.token;
    }

    public void clearToken() {
        token = null;
        expirationDate = null;
        removeTokenFromSharedPreferences();
    }

    private void removeTokenFromSharedPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(PREFERENCE_TOKEN);
        editor.remove(PREFERENCE_TOKEN_EXPIRATION_DATE);
        editor.apply();

    }

    /**
     * Keeps the current token and pushes its expiry to now plus TOKEN_DURATION_IN_SECONDS. A
     * renewal at 10:00 lasts until 14:30. Both values are then saved, so the stored token is
     * rewritten as well.
     */
    public void renewToken() {

        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        calendar.add(Calendar.SECOND, TOKEN_DURATION_IN_SECONDS);

        expirationDate = calendar.getTime();

        saveTokenIntoSharedPreferences();
    }
}
