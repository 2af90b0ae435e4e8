/*
 * Holds a user id under user_id with limit and offset paging values, each copied unchanged from
 * the factory arguments.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SessionsRequest {

	@SerializedName("user_id")
	private int userId;
	private int limit;
	private int offset;
	
	private SessionsRequest() {
		
	}

	public static SessionsRequest createSessionsRequest(int userId, int limit, int offset) {
		SessionsRequest sessionsRequest = new SessionsRequest();
		sessionsRequest.userId = userId;
		sessionsRequest.limit = limit;
		sessionsRequest.offset = offset;
		return sessionsRequest;	
	}
}
