/*
 * Carries one count from the JSON key count_notifications, as a public field.
 */
package com.dradaren.pro.logic.service.response;

import com.google.gson.annotations.SerializedName;

public class ReadNotificationResponse {

	@SerializedName("count_notifications")
	public int countNotifications;
}
