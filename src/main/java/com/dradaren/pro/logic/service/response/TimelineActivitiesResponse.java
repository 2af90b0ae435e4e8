/*
 * Wraps timeline activities read from the key activities. The list starts empty, so getActivities
 * is not null by default.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.TimelineActivity;

import java.util.ArrayList;
import java.util.List;

public class TimelineActivitiesResponse {
	List<TimelineActivity> activities = new ArrayList<TimelineActivity>();

	public TimelineActivitiesResponse() {
	}

	public List<TimelineActivity> getActivities() {
		return activities;
	}
}
