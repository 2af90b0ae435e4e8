/*
 * Wraps a push token string, kept in the Java field gcmCode and sent under the JSON key gcmcode.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class RegisterPushRequest {

	@SerializedName("gcmcode")
	private String gcmCode;
	
	public static RegisterPushRequest create(String token) {
		RegisterPushRequest registerPushRequest = new RegisterPushRequest();
		registerPushRequest.gcmCode =  token;
		return registerPushRequest;	
	}
	
	
}
