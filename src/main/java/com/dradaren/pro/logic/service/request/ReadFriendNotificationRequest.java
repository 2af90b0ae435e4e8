/*
 * Wraps one notification id in a one-element array so that notification_id is sent as a list, e.g.
 * id 42 becomes [42]. The factory returns it typed only as Object.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class ReadFriendNotificationRequest {

	@SerializedName("notification_id")
	private int[] friendNotificationId;
	
	private ReadFriendNotificationRequest() {
	}
	
	public static Object createReadFriendNotificationRequest(int friendNotificationId) {
		ReadFriendNotificationRequest readFriendNotificationRequest = new ReadFriendNotificationRequest();
		readFriendNotificationRequest.friendNotificationId = new int[1];
		readFriendNotificationRequest.friendNotificationId[0] = friendNotificationId;
		return readFriendNotificationRequest;	
	}
}
