/*
 * Wraps a single spot id, sent as spot_id. The constructor is private, so the factory is the only
 * way to build one.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class ForecastNotificationDeleteRequest {

	@SerializedName("spot_id")
	private int spotId;
	
	private ForecastNotificationDeleteRequest() {
	}
	
	public static ForecastNotificationDeleteRequest createForecastNotificationDeleteRequest(int spotId) {
		ForecastNotificationDeleteRequest forecastNotificationDeleteRequest = new ForecastNotificationDeleteRequest();
		forecastNotificationDeleteRequest.spotId = spotId;
		return forecastNotificationDeleteRequest;	
	}
}
