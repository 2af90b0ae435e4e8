/*
 * Builds a notifications query from a type, a page limit and a notification id sent as
 * notification_id.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.logic.service.NotificationService;
import com.google.gson.annotations.SerializedName;

public class GetNotificationsRequest {

	private String type;
	private int limit;
	@SerializedName("notification_id")
	private int notificationId;
	
	public static GetNotificationsRequest create(NotificationService.GetNotificationsType type, int limit, int notificationId) {
		GetNotificationsRequest getNotificationsRequest = new GetNotificationsRequest();
		// The enum is sent as its toString in lower case, so a type whose toString is ABC_DEF goes
		// out as abc_def.
		getNotificationsRequest.type = type.toString().toLowerCase();
		getNotificationsRequest.limit =  limit;
		getNotificationsRequest.notificationId = notificationId;
		return getNotificationsRequest;	
	}
	
	
}
