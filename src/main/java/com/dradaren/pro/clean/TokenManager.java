/*
 * Keeps one process-wide login token and its expiration date, mirrored in the default shared
 * preferences so it survives restarts. The single instance loads both values from preferences when
 * first built, every setter or clear updates the fields first and then writes or removes the same
 * two keys, and isValidToken judges only the in-memory copy. renewToken extends the expiry of the
 * token already held without replacing it.
 */
package com.dradaren.pro.clean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.push.PushActionIntentService;
import com.dradaren.pro.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Clase que mantiene el token.
 */
public class TokenManager {

    private static TokenManager INSTANCE = null;
    private static final String PREFERENCE_TOKEN = "TOKEN_GLASSY";
    private static final String PREFERENCE_TOKEN_EXPIRATION_DATE = "TOKEN_EXPIRATION_DATE_GLASSY";
    private SharedPreferences sharedPreferences;

    private String token;
    private Date expirationDate;

    /**
     * 16200 seconds is 4 hours 30 minutes, so a renewal at 12:00 moves the expiry to 16:30.
     */
    private static final int TOKEN_DURATION_IN_SECONDS = 16200;

    /**
     * The unlocked null check avoids taking the class lock once the instance exists;
     * createInstance checks again under the lock so two racing first callers do not each install
     * an instance.
     */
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

    /**
     * Preferences are read here, so the application context must be available before the first
     * getInstance call.
     */
    private TokenManager() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        loadTokenFromSharedPreference();
    }

    private void loadTokenFromSharedPreference() {
        token = sharedPreferences.getString(PREFERENCE_TOKEN, null);
        String stringDate = sharedPreferences.getString(PREFERENCE_TOKEN_EXPIRATION_DATE, null);
        expirationDate = DateUtils.stringToDateToken(stringDate);
    }

    public void setTokenAndExpirationDate(String token, Date expirationDate)  {
        this.token = token;
        this.expirationDate = expirationDate;
        saveTokenIntoSharedPreferences();
    }

    /**
     * Same as the Date overload, but the expiry is parsed by DateUtils.getDate before being stored
     * and saved.
     */
    public void setTokenAndExpirationDate(String token, String date)  {
        this.token = token;
        expirationDate = DateUtils.getDate(date);
        saveTokenIntoSharedPreferences();
    }

    private void saveTokenIntoSharedPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREFERENCE_TOKEN, token);
        // The date is turned into a string so both values sit in preferences as strings, matching
        // how loadTokenFromSharedPreference reads them back.
        editor.putString(PREFERENCE_TOKEN_EXPIRATION_DATE, DateUtils.dateToStringToken(expirationDate));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the caller is not blocked.
        editor.apply();
    }

    /**
     * A token counts as valid only when both the token and the expiry are present and the expiry
     * is strictly later than now; an expiry exactly equal to now is already invalid.
     */
    public boolean isValidToken() {
        Date nowDate = new Date();
        boolean isAfterNow = expirationDate != null && expirationDate.after(nowDate);
        boolean isValidToken = token != null && isAfterNow;
        long now =  nowDate.getTime();
        long tokenDate = 0;
        if (expirationDate != null) tokenDate = expirationDate.getTime();
        printLogMessages(nowDate, isValidToken);
        return isValidToken;
    }

    private void printLogMessages(Date nowDate, boolean isValidToken) {
        String sharedPrefToken;
        String sharedPrefDate;
        Log.i("LOGIN ISSUE", "Token is valid: " + isValidToken);
        Log.i("LOGIN ISSUE", "Token present: " + (token != null));
        // On failure the stored preference values are logged next to the in-memory ones, which
        // shows whether the fields and the saved state have drifted apart; only the token's
        // presence is logged, never its value.
        if (!isValidToken) {
            Log.e("LOGIN ISSUE", "Now date: " + nowDate.toString());
            Log.e("LOGIN ISSUE", "Expiration date: " + expirationDate);
            sharedPrefToken = sharedPreferences.getString(PREFERENCE_TOKEN, null);
            sharedPrefDate = sharedPreferences.getString(PREFERENCE_TOKEN_EXPIRATION_DATE, null);
            Log.e("LOGIN ISSUE", "Token SharedPreferences present: " + (sharedPrefToken != null));
            Log.e("LOGIN ISSUE", "Expiration date SharedPreferences: " + sharedPrefDate);
        }
    }

    public String getToken() {
        return token;
    }

    /**
     * Clearing both the fields and the stored keys means a later load after restart also finds no
     * token.
     */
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
     * Only the expiry moves; the token stays as it was, so renewing while the token is null still
     * leaves isValidToken false.
     */
    public void renewToken() {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.add(Calendar.SECOND, TOKEN_DURATION_IN_SECONDS);
        expirationDate = instance.getTime();
        saveTokenIntoSharedPreferences();
    }

    /**
     * Starts PushActionIntentService with the extra type "login", handing the renewal to that
     * service.
     */
    private void askToRenewToken() {
        Context context = MyApplication.getContext();
        context.startService(createIntentForLogin());
    }

    private Intent createIntentForLogin() {
        Context context = MyApplication.getContext();
        Intent intent = new Intent(context, PushActionIntentService.class);
        intent.putExtra("EXTRA_TYPE", "login");
        return intent;
    }

}
