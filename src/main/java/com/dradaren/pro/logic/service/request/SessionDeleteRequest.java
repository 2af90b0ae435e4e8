/*
 * Wraps one session id, sent as session_id, as the whole body. Only the factory can create an
 * instance.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SessionDeleteRequest {

	@SerializedName("session_id")
	private int sessionId;
	
	private SessionDeleteRequest() {
	}
	
	public static SessionDeleteRequest createSessionDeleteRequest(int sessionId) {
		SessionDeleteRequest sessionDeleteRequest = new SessionDeleteRequest();
		sessionDeleteRequest.sessionId = sessionId;
		return sessionDeleteRequest;	
	}
}
