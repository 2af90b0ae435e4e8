/*
 * Carries three integer privacy values, for search, view and comment. The factory copies them as
 * given and Gson sends them under snake_case keys.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SettingsPrivacyRequest {
    @SerializedName("privacy_search")
    private int privacySearch;
    @SerializedName("privacy_view")
    private int privacyView;
    @SerializedName("privacy_comment")
    private int privacyComment;


    private SettingsPrivacyRequest() {

    }

    /**
     * No range is enforced here, so any int reaches the payload unchanged.
     */
    public static SettingsPrivacyRequest createSettingsPrivacyRequest(int privacySearch, int privacyView, int privacyComment) {
        SettingsPrivacyRequest settingsPrivacyRequest = new SettingsPrivacyRequest();
        settingsPrivacyRequest.privacySearch = privacySearch;
        settingsPrivacyRequest.privacyView = privacyView;
        settingsPrivacyRequest.privacyComment = privacyComment;
        return settingsPrivacyRequest;
    }

}
