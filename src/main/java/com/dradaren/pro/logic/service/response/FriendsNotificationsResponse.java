/*
 * Holds the list of friend notifications from a reply.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.FriendNotification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FriendsNotificationsResponse {

	/**
	 * Read from the JSON key friends_notifications; it defaults to an empty list, so a reply
	 * without that key still yields an empty list.
	 */
	@SerializedName("friends_notifications") 
	List<FriendNotification> friendsNotifications = new ArrayList<FriendNotification>();

	public List<FriendNotification> getFriendsNotifications() {
		return friendsNotifications;
	}
}
