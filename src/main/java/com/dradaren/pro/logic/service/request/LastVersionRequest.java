/*
 * Holds only the fixed source "Android", set in the private constructor, so every instance from
 * the factory is the same.
 */
package com.dradaren.pro.logic.service.request;

public class LastVersionRequest {
	
	private String source;
	
	private LastVersionRequest() {
		this.source = "Android";
	}
	
	public static LastVersionRequest createLastVersionRequest() {
		LastVersionRequest lastVersionRequest = new LastVersionRequest();
		return lastVersionRequest;	
	}	
	
}
