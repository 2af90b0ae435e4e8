/*
 * Holds the list of forecast notifications from a reply.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.ForecastNotification;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ForecastNotificationsResponse {
	/**
	 * Filled from the JSON key notifications; the empty-list default stays when that key is
	 * missing, so callers get an empty list rather than null.
	 */
	@SerializedName("notifications") 
	List<ForecastNotification> forecastNotifications = new ArrayList<ForecastNotification>();

	public ForecastNotificationsResponse() {
	}
	
	public List<ForecastNotification> getForecastNotifications() {
		return forecastNotifications;
	}
}
