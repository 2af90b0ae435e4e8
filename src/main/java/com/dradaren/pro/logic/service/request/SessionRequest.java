/*
 * Names one session and one user, sent as session_id and user_id, with both values copied straight
 * from the factory arguments.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SessionRequest {

	@SerializedName("session_id")
	private int sessionId;
	@SerializedName("user_id")
	private int userId;
	
	public static SessionRequest create(int sessionId, int userId) {
		SessionRequest sessionRequest = new SessionRequest();
		sessionRequest.sessionId =  sessionId;
		sessionRequest.userId = userId;
		return sessionRequest;	
	}
}
