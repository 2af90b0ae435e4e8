/*
 * Turns a flat list of notification settings into a sectioned list for display. Entries whose name
 * ends in PUSH_TYPE_SUFFIX go under a "push me when" title, and all others go under an "email me
 * when" title. The push section is placed first and only when it is non-empty.
 * setSettingNotifications must be called before build, otherwise build returns an empty list.
 */
package com.dradaren.pro.settings;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.SettingNotification;

import java.util.ArrayList;
import java.util.List;

public class SettingsNotificationArrayBuilder {

	public static final String PUSH_TYPE_SUFFIX = "_push";
	public static final String PUSH_MESSAGE_SUFFIX = "[Push]";
	
	private List<SettingNotification> settingNotifications;
	
	public void setSettingNotifications(
			List<SettingNotification> settingNotifications) {
		this.settingNotifications = settingNotifications;
	}

	
	/**
	 * Example: names ["a_push", "b"] give [push title, a_push, email title, b]. The email title is
	 * added even when there are no email entries, and a null input list gives an empty result.
	 */
	public List<SettingNotification> build() {
		List<SettingNotification> result = new ArrayList<SettingNotification>();
		
		if (settingNotifications != null) {
			List<SettingNotification> mailSetting = new ArrayList<SettingNotification>();
			List<SettingNotification> notificationSetting = new ArrayList<SettingNotification>();
			
			for (SettingNotification notification : settingNotifications) {
				if (notification.getName().endsWith(PUSH_TYPE_SUFFIX)) {
					// Push entries are renamed in place with every occurrence of
					// PUSH_MESSAGE_SUFFIX removed, so the caller's objects are changed.
					notification.setName(notification.getName().replace(PUSH_MESSAGE_SUFFIX, ""));
					notificationSetting.add(notification);
				}
				else {
					mailSetting.add(notification);
				}
			}
			if (notificationSetting.size()>0) {
				// Section titles are bare SettingNotification objects with only a name set; they
				// come from string resources in the application context.
				SettingNotification title1 = new SettingNotification();
				title1.setName(MyApplication.getContext().getString(R.string.EMAIL_NOTIFICATIONS_PUSH_ME_WHEN));
				result.add(title1);
				result.addAll(notificationSetting);
			}
			SettingNotification title2 = new SettingNotification();
			title2.setName(MyApplication.getContext().getString(R.string.EMAIL_NOTIFICATIONS_EMAIL_ME_WHEN));
			result.add(title2);
			result.addAll(mailSetting);
		}
		
		return result;
	}

}
