/*
 * Names one photo within one session, sending the two ids as session_id and photo_id. The private
 * constructor leaves the factory as the only way to build one.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SessionDeletePhotoRequest {

	@SerializedName("session_id")
	private int sessionId;
	@SerializedName("photo_id")
	private int photoId;
	
	private SessionDeletePhotoRequest() {
	}
	
	public static SessionDeletePhotoRequest createSessionDeletePhotoRequest(int sessionId, int photoId) {
		SessionDeletePhotoRequest sessionDeletePhotoRequest = new SessionDeletePhotoRequest();
		sessionDeletePhotoRequest.sessionId = sessionId;
		sessionDeletePhotoRequest.photoId = photoId;
		return sessionDeletePhotoRequest;	
	}
}
