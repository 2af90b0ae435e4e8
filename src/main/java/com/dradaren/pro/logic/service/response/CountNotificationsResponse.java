/*
 * Carries one counter read from the JSON key count_inboxnotifications, as a public field with no
 * accessor.
 */
package com.dradaren.pro.logic.service.response;

import com.google.gson.annotations.SerializedName;

public class CountNotificationsResponse {
	@SerializedName("count_inboxnotifications")
	public int countInboxNotifications;
}
