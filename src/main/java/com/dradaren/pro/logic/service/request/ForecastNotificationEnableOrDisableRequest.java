/*
 * The body carries only the spot id, under spot_id. No on or off flag is included, so the request
 * names just the spot, and only the factory can build it.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class ForecastNotificationEnableOrDisableRequest {

	@SerializedName("spot_id")
	private int spotId;
	
	private ForecastNotificationEnableOrDisableRequest() {
	}
	
	public static ForecastNotificationEnableOrDisableRequest createForecastNotificationEnableOrDisableRequest(int spotId) {
		ForecastNotificationEnableOrDisableRequest forecastNotificationEnableOrDisableRequest = new ForecastNotificationEnableOrDisableRequest();
		forecastNotificationEnableOrDisableRequest.spotId = spotId;
		return forecastNotificationEnableOrDisableRequest;	
	}
}
