/*
 * Pairs a req string chosen by the caller with one target user id, sent as user_id. Unlike the
 * batch variant, req is not fixed here.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SendFriendRequest {

	private String req;
	@SerializedName("user_id")
	private int userId;
	
	private SendFriendRequest() {
		
	}

	public static SendFriendRequest createSendFriendRequest(String req, int userId) {
		SendFriendRequest sendFriendRequest = new SendFriendRequest();
		sendFriendRequest.req = req;
		sendFriendRequest.userId = userId;
		return sendFriendRequest;	
	}
}
