/*
 * Wraps a list of spots; getSpots returns null while the field is unassigned.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Spot;

import java.util.List;

public class SpotListResponse {
	private List<Spot> spots;
	
	
	public SpotListResponse() {
	}
	
	public List<Spot> getSpots() {
		return spots;
	}
}
