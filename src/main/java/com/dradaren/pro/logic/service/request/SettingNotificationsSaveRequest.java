/*
 * Turns a list of notification settings into a payload that lists, under the key "enabled", only
 * the types of the settings that are enabled.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.SettingNotification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SettingNotificationsSaveRequest {

    @SerializedName("enabled")
    private ArrayList<String> settingNotificationsEnabled = new ArrayList<>();


    private SettingNotificationsSaveRequest() {

    }

    public static SettingNotificationsSaveRequest createSettingNotificationsSaveRequest(List<SettingNotification> settingNotifications) {
        SettingNotificationsSaveRequest settingNotificationsSaveRequest = new SettingNotificationsSaveRequest();
        // Keeps input order. A null list throws, an empty list gives an empty array, and a type
        // that is enabled twice is added twice.
        for (int i = 0; i < settingNotifications.size(); i++) {
            if (settingNotifications.get(i).isEnabled()) {
                settingNotificationsSaveRequest.settingNotificationsEnabled.add(settingNotifications.get(i).getType());
            }
        }
        return settingNotificationsSaveRequest;
    }
}
