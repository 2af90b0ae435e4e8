/*
 * Builds the body for email sign-in: the caller gives the credentials, and the factory adds the
 * fixed source "Android" and the app's current version name, read once when the request is
 * created.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.MyApplication;

import java.io.Serializable;

public class EmailLoginRequest implements Serializable {

	private static final long serialVersionUID = 5889658510774616826L;

	private String email;
	private String password;
	private String source;
	private String version;
	
	private EmailLoginRequest() {
		
	}

	public static EmailLoginRequest createLoginRequest(String email, String password) {
		EmailLoginRequest emailLoginRequest = new EmailLoginRequest();
		emailLoginRequest.email = email;
		emailLoginRequest.password = password;
		emailLoginRequest.source = "Android";
		emailLoginRequest.version = MyApplication.getCurrentVersionName();
		return emailLoginRequest;	
	}
	
}
