/*
 * Holds a user id under user_id plus limit and offset paging values. The factory copies all three
 * from its arguments unchanged.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class FriendsRequest {

	@SerializedName("user_id")
	private int userId;
	private int limit;
	private int offset;
	
	private FriendsRequest() {
		
	}

	public static FriendsRequest createFriendsRequest(int userId, int limit, int offset) {
		FriendsRequest friendsRequest = new FriendsRequest();
		friendsRequest.userId = userId;
		friendsRequest.limit = limit;
		friendsRequest.offset = offset;
		return friendsRequest;	
	}
}
