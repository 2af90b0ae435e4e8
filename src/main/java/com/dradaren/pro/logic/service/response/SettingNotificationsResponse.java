/*
 * Holds the list of notification settings.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.SettingNotification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SettingNotificationsResponse {
	/**
	 * Read from the JSON key notifications_settings; the empty-list default stays when that key is
	 * missing.
	 */
	@SerializedName("notifications_settings") 
	List<SettingNotification> settingNotifications = new ArrayList<SettingNotification>();

	public SettingNotificationsResponse() {
	}

	public List<SettingNotification> getSettingNotifications() {
		return settingNotifications;
	}
}
