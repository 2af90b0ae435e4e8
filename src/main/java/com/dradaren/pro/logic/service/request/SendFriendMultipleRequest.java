/*
 * Builds a batch friend request: req is fixed to "madd", and user_id holds the id of each user in
 * the given list, in list order.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendFriendMultipleRequest {

	private String req;
	@SerializedName("user_id")
	private int[] userIds;
	
	private SendFriendMultipleRequest() {
		
	}

	public static SendFriendMultipleRequest createSendFriendMultipleRequest(List<User> friendsList) {
		SendFriendMultipleRequest sendFriendMultipleRequest = new SendFriendMultipleRequest();
		sendFriendMultipleRequest.req = "madd";
		sendFriendMultipleRequest.userIds = new int[friendsList.size()];
		// The array is sized from the list first, so an empty list sends an empty user_id array.
		for(int i=0;i<friendsList.size();i++) {
			sendFriendMultipleRequest.userIds[i] = friendsList.get(i).getUserId();
		}
		return sendFriendMultipleRequest;	
	}
}
