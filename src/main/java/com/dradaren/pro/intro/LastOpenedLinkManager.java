/*
 * Remembers the last opened deep link by storing an id built from its link data in the default
 * preferences. The constructor captures the parameters and an editor, saveLastOpenedLinkId
 * composes and applies the id, and getLastOpenedCompleteLinkId reads it back, or null if none was
 * saved.
 */
package com.dradaren.pro.intro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradaren.pro.MyApplication;

import org.json.JSONObject;

public class LastOpenedLinkManager {

    public static final String KEY_LAST_OPENED_COMPLETE_LINK_ID = "last_opened_complete_link_id";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor preferencesEditor;
    private JSONObject currentLinkParams;

    public LastOpenedLinkManager(JSONObject linkParams) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        preferencesEditor = sharedPreferences.edit();

        this.currentLinkParams = linkParams;
    }

    public String getLastOpenedCompleteLinkId() {
        return sharedPreferences.getString(KEY_LAST_OPENED_COMPLETE_LINK_ID, null);
    }

    public void saveLastOpenedLinkId() {
        String completeLinkId = getCompleteLinkId();

        preferencesEditor.putString(KEY_LAST_OPENED_COMPLETE_LINK_ID, completeLinkId);
        preferencesEditor.apply();
    }

    /**
     * Joins ~id and +click_timestamp with no separator, with a missing value taken as empty; ~id
     * abc with timestamp 123 gives abc123.
     */
    public String getCompleteLinkId() {
        return String.format("%s%s", currentLinkParams.optString("~id", ""), currentLinkParams.optString("+click_timestamp", ""));
    }
}
