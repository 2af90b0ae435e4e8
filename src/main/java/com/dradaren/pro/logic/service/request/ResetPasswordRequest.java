/*
 * Gathers the reset code, the user id, and the new password with its confirmation into one body,
 * using user_id and password_confirm as keys. Unlike the login requests, source and version come
 * from the caller. The two passwords are passed through without being compared.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {

	private String code;
	@SerializedName("user_id")
	private int userId;
	private String password;
	@SerializedName("password_confirm")
	private String passwordConfirm;
	private String source;
	private String version;
			
	private ResetPasswordRequest() {
		
	}
	
	public static ResetPasswordRequest createResetPasswordRequest(String code, int userId, String password, String passwordConfirm, String source, String version) {
		ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
		resetPasswordRequest.code = code;
		resetPasswordRequest.userId = userId;
		resetPasswordRequest.password = password;
		resetPasswordRequest.passwordConfirm = passwordConfirm;
		resetPasswordRequest.source = source;
		resetPasswordRequest.version = version;
		return resetPasswordRequest;	
	}
}
