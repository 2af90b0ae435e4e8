/*
 * Wraps a single token string as a body with one field, named token.
 */
package com.dradaren.pro.logic.service.request;

public class OrderTokenRequest {

	private String token;
	
	public static OrderTokenRequest create(String token) {
		OrderTokenRequest orderTokenRequest = new OrderTokenRequest();
		orderTokenRequest.token =  token;
		return orderTokenRequest;	
	}
	
	
}
