/*
 * Builds the Facebook sign-in body, sending the token under the JSON key access_token along with
 * the fixed source "Android" and the version name read when the request is created.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.MyApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookLoginRequest implements Serializable {

	private static final long serialVersionUID = -937766320194532428L;
	@SerializedName("access_token")
	private String accessToken;
	private String source;
	private String version;
	
	/**
	 * The constructor is private, so every instance comes from the factory, which fills all three
	 * fields.
	 */
	private FacebookLoginRequest() {}

	public static FacebookLoginRequest createLoginRequest(String accessToken) {
		FacebookLoginRequest facebookLoginRequest = new FacebookLoginRequest();
		facebookLoginRequest.accessToken = accessToken;
		facebookLoginRequest.source = "Android";
		facebookLoginRequest.version = MyApplication.getCurrentVersionName();
		return facebookLoginRequest;	
	}
}
