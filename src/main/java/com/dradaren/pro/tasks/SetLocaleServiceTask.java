/*
 * Sends the user's locale to the server in the background: doInBackground calls
 * LanguageUtils.saveLanguage, copies five positional string parameters into fields, then passes
 * them to UserService.setLocale.
 */
package com.dradaren.pro.tasks;

import android.os.AsyncTask;

import com.dradaren.pro.logic.service.UserService;
import com.dradaren.pro.util.LanguageUtils;

/**
 * AsyncTask to set timezone, language and country for an user
 */
public class SetLocaleServiceTask extends AsyncTask<String, Void, Void> {

    public static final String PREFERENCES_TIMEZONE = "USER_TIMEZONE";
    public static final String PREFERENCES_LANGUAGE = "USER_LANGUAGE";
    public static final String PREFERENCES_COUNTRY = "USER_COUNTRY";

    private String timezone;
    private String language;
    private String countryName;
    private String countryCode;
    private String country3IsoCode;

    @Override
    protected Void doInBackground(String... params) {
        LanguageUtils.saveLanguage();
        // Parameters are read by position, so execute needs at least five, in this order:
        // timezone, language, country name, country code, three-letter country code; with fewer,
        // this throws ArrayIndexOutOfBoundsException.
        timezone = params[0];
        language = params[1];
        countryName = params[2];
        countryCode = params[3];
        country3IsoCode = params[4];

        UserService.getInstance().setLocale(timezone, language, countryName,
                countryCode, country3IsoCode);
        return null;
    }
}
