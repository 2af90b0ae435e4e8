/*
 * Wraps a single email address as the whole body of the forgotten-password call.
 */
package com.dradaren.pro.logic.service.request;

public class ForgotRequest {

	private String email;
	
	public static ForgotRequest create(String email) {
		ForgotRequest forgotRequest = new ForgotRequest();
		forgotRequest.email =  email;
		return forgotRequest;	
	}
	
	
}
