/*
 * Flattens a ForecastNotification into the body for the save call. The spot becomes its id, the
 * wind and swell direction array references are assigned as they are, and the swell range is split
 * between swell_size and swell_size_max.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.ForecastNotification;
import com.google.gson.annotations.SerializedName;

public class ForecastNotificationSaveRequest {

	@SerializedName("spot_id")
	private int spotId;
	@SerializedName("wind_speed")
	private int windSpeed;
	/**
	 * The lower bound of the swell range goes out under the plain key swell_size, not a key with a
	 * min suffix.
	 */
	@SerializedName("swell_size")
	private double swellSizeMin;
	@SerializedName("swell_size_max")
	private double swellSizeMax;
	private int period;
	@SerializedName("wind_dir")
	private int[] windDir;
	@SerializedName("swell_dir")
	private int[] swellDir;
	private int active;
	
	private ForecastNotificationSaveRequest() {
	}
	
	public static ForecastNotificationSaveRequest createForecastNotificationSaveRequest(ForecastNotification forecastNotification) {
		ForecastNotificationSaveRequest forecastNotificationSaveRequest = new ForecastNotificationSaveRequest();
		forecastNotificationSaveRequest.spotId = forecastNotification.getSpot().getSpotId();
		forecastNotificationSaveRequest.windSpeed = forecastNotification.getWindSpeed();
		forecastNotificationSaveRequest.swellSizeMin = forecastNotification.getSwellSizeMin();
		// When isSwellSizeMax() is true, the maximum is sent as 0.0 in place of the stored value.
		// For example, a stored maximum of 2.5 with the flag set goes out as 0.0.
		if(forecastNotification.isSwellSizeMax()) {
			forecastNotificationSaveRequest.swellSizeMax = 0.0;
		}
		else {
			forecastNotificationSaveRequest.swellSizeMax = forecastNotification.getSwellSizeMax();
		}
		forecastNotificationSaveRequest.period = forecastNotification.getPeriod();
		forecastNotificationSaveRequest.windDir = forecastNotification.getWindDir();
		forecastNotificationSaveRequest.swellDir = forecastNotification.getSwellDir();
		forecastNotificationSaveRequest.active = forecastNotification.getActive();
		return forecastNotificationSaveRequest;	
	}
}
