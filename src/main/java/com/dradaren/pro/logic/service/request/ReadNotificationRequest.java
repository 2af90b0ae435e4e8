/*
 * Wraps one notification id in a new one-element list, so create(7) sends notification_id as [7],
 * a field shape that can hold several ids.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReadNotificationRequest {

	@SerializedName("notification_id")
	private List<Integer> notificationIds;
	
	public static ReadNotificationRequest create(int notificationId) {
		ReadNotificationRequest readNotificationRequest = new ReadNotificationRequest();
		readNotificationRequest.notificationIds =  new ArrayList<Integer>();
		readNotificationRequest.notificationIds.add(notificationId);
		return readNotificationRequest;	
	}
	
	
}
