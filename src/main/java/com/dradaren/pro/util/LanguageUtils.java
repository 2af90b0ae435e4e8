package com.dradaren.pro.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import com.dradaren.pro.MyApplication;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class to manipulate the language of the UI
 */

public class LanguageUtils {

    /**
     * Save current language, country and timezone on SharedPreferences
     */
    public static void saveLanguage() {

        // apply() writes asynchronously, so a read right after this call in another process may
        // not see the values.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit();
        editor.putString(GlassyPreferencesKeys.PREFERENCES_LANGUAGE, Locale.getDefault().getLanguage());
        editor.putString(GlassyPreferencesKeys.PREFERENCES_COUNTRY, Locale.getDefault().getCountry());
        editor.putString(GlassyPreferencesKeys.PREFERENCES_TIMEZONE, TimeZone.getDefault().getID());
        editor.apply();
    }

    /**
     * Load the language that was saved on SharedPreferences
     */

    public static void loadLanguage() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());

        // Falls back to the current default locale when nothing has been saved.
        String language = preferences.getString(GlassyPreferencesKeys.PREFERENCES_LANGUAGE, Locale.getDefault().getLanguage());

        String country = preferences.getString(GlassyPreferencesKeys.PREFERENCES_COUNTRY, Locale.getDefault().getCountry());

        setLocale(new Locale(language, country));
    }

    /**
     * Change the UI language
     * @param locale the locale to be changed on the app
     */
    public static void setLocale(Locale locale) {


        MyApplication.setUserLocale(locale);

        Locale.setDefault(locale);

        // The legacy locale field is set directly on the application configuration as well as
        // through the per-API update below.
        MyApplication.getContext().getResources().getConfiguration().locale = locale;

        setLocale(MyApplication.getContext(), locale);
    }


    /**
     * Restore device language
     */
    public static void restoreDeviceLocale() {

        Locale deviceLocale = MyApplication.getDeviceLocale();

        setLocale(deviceLocale);


    }

    /**
     * Map a locale to a supported language and country code
     * @param locale language and country code .Example: "en_US"
     * @return the supported code, or an empty string if there is none
     */
    public static String createLang(String locale) {

        String lang = "";

        // Checks use contains, so order matters: any string holding "en" matches English before
        // the others, and exact pt_PT and pt_BR are tested before the generic "pt".
        if (locale.contains("en")) {

            lang = "en_US";
        } else if (locale.contains("es")) {

            lang = "es_ES";
        } else if (locale.contains("fr")) {

            lang = "fr_FR";
        } else if (locale.contains("it")) {

            lang = "it_IT";
        } else if (locale.equals("pt_PT")) {

            lang = "pt_PT";
        } else if (locale.equals("pt_BR")) {

            lang = "pt_BR";
        } else if (locale.contains("pt")) {

            lang = "pt_PT";
        } else if (locale.contains("de")) {

            lang = "de_DE";
        } else if (locale.contains("ja")) {

            lang = "ja_JP";
        } else {

            lang = "";
        }


        return lang;
    }

    /**
     * Update the resources of the app to apply changes
     *
     * @param context current context
     * @param language language to be changed
     * @return the context with the updated configuration
     */

    public static Context setLocale(Context context, Locale language) {

        Locale.setDefault(language);

        // Only the language part is applied, so the country is dropped, e.g. pt_BR resolves as
        // plain "pt" resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language.getLanguage());
        } else {
            return updateResourcesLegacy(context, language.getLanguage());
        }

    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {

        Locale locale = new Locale(language);

        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // On N and above the returned context carries the new configuration; callers must use it,
        // since the original context's resources are not updated.
        return context.createConfigurationContext(configuration);
    }

    private static Context updateResourcesLegacy(Context context, String language) {

        Locale locale = new Locale(language);

        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        // The legacy path changes the given context's resources in place and returns the same
        // context.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }


}
