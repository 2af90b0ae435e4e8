/*
 * Wraps a list of checkins with no initializer, so getCheckins returns null if the field is never
 * assigned.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Checkin;

import java.util.List;

public class CheckinsResponse {
	private List<Checkin> checkins;

	
	public CheckinsResponse() {
	}
	
	public List<Checkin> getCheckins() {
		return checkins;
	}
}
