/*
 * Removes a fixed set of sixteen keys from the app's default SharedPreferences.
 * createListOfOldFields spells each key as the opening of its XML entry, such as <string
 * name="EMAIL". deleteOldFields cuts the key back out of each prefix and queues a remove for it on
 * one editor, then applies all the changes once, after the loop.
 */
package com.dradaren.pro.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradaren.pro.MyApplication;

import java.util.Arrays;
import java.util.List;

public class SharedPreferencesUtil {


    //old preferences removal

    private static final String PREFERENCE_EMAIL = "EMAIL";
    private static final String PREFERENCE_PASS = "PASS";
    private static final String PREFERENCE_FACEBOOK_USER_ID = "F_ID";
    /**
     * Keys are matched by exact string, so these values, including the PREFERENECE spelling, must
     * equal the stored names character for character.
     */
    private static final String PREFERENCE_INTRO_VIEWED = "PREFERENECE_INTRO_VIEWED";
    private static final String PREFERENCE_SKIP_INTRO = "PREFERENECE_SKIP_INTRO";
    private static final String PREFERENCE_PROFILE_EDIT_DESCRIPTION = "profileEdit_editDescription";
    private static final String PREFERENCE_LAST_ACTIVITY = "lastActivity";
    private static final String PREFERENCE_PROFILE_ACTION = "profile_action";
    private static final String PREFERENCE_MAP_ACTION = "map_action";
    private static final String PREFERENCE_SPOTS_GPS_ADVICE = "spots_gps_advice";
    private static final String PREFERENCE_MAP_PREV_CLASS = "map_prevClass";
    private static final String PREFERENCE_LAST_FRAGMENT = "lastFragment";
    private static final String PREFERENCE_ACCESS_EXPIRES = "access_expires";
    private static final String PREFERENCE_BUBBLE_SHOWED = "BUBBLE_SHOWED";
    private static final String PREFERENCE_PROFILE_FACEBOOK_USER_ID = "profile_f_uid";
    private static final String PREFERENCE_SESSION_ENDED_PROGRESS_DURATION = "sessionEnded_progressDuration";

    /**
     * The type tag does not affect removal, because remove() deletes a key of any type; each
     * prefix only needs its first double quote directly before the key.
     */
    private static final String HEADER_STRING = "<string name=\"";
    private static final String HEADER_BOOLEAN = "<boolean name=\"";
    private static final String HEADER_INT = "<int name=\"";

    /**
     * Arrays.asList returns a fixed-size list; order does not matter because every entry is
     * removed independently.
     */
    private static List<String> createListOfOldFields(){
        return Arrays.asList(
                HEADER_STRING + PREFERENCE_EMAIL + "\"",
                HEADER_STRING + PREFERENCE_PASS + "\"",
                HEADER_STRING + PREFERENCE_FACEBOOK_USER_ID + "\"",
                HEADER_BOOLEAN + PREFERENCE_INTRO_VIEWED + "\"",
                HEADER_BOOLEAN + PREFERENCE_SKIP_INTRO + "\"",
                HEADER_STRING + PREFERENCE_PROFILE_EDIT_DESCRIPTION + "\"",
                HEADER_STRING + PREFERENCE_LAST_ACTIVITY + "\"",
                HEADER_STRING + PREFERENCE_PROFILE_ACTION + "\"",
                HEADER_BOOLEAN + PREFERENCE_SPOTS_GPS_ADVICE + "\"",
                HEADER_STRING + PREFERENCE_MAP_ACTION + "\"",
                HEADER_STRING + PREFERENCE_MAP_PREV_CLASS + "\"",
                HEADER_STRING + PREFERENCE_LAST_FRAGMENT + "\"",
                HEADER_STRING + PREFERENCE_ACCESS_EXPIRES + "\"",
                HEADER_BOOLEAN + PREFERENCE_BUBBLE_SHOWED + "\"",
                HEADER_STRING + PREFERENCE_PROFILE_FACEBOOK_USER_ID + "\"",
                HEADER_INT + PREFERENCE_SESSION_ENDED_PROGRESS_DURATION + "\""
        );
    }

    public static void deleteOldFields() {

        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        SharedPreferences.Editor editor = sp.edit();

        List<String> old = createListOfOldFields();

        for (int i = 0; i < old.size(); i++) {
            // remove() is given the key taken from between the quotes of each XML prefix string.
            String entry = old.get(i);
            // For <string name="EMAIL" the first quote is at index 13, so substring(14, 19) yields
            // EMAIL and drops the closing quote.
            editor.remove(entry.substring(entry.indexOf('"') + 1, entry.length() - 1));
        }
        // All sixteen removals go in one batch; apply() updates the in-memory values at once,
        // writes the file asynchronously and reports no failure.
        editor.apply();
    }

}
