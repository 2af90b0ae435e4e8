/*
 * Holds a single country id, sent as country_id, as the whole body of the regions call.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class RegionsRequest {

	@SerializedName("country_id")	
	private int countryId;
	
	public static RegionsRequest create(int countryId) {
		RegionsRequest regionsRequest = new RegionsRequest();
		regionsRequest.countryId = countryId;
		return regionsRequest;	
	}
	
	
}
