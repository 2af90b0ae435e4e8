/*
 * Wraps one spot returned by the service, exposed through a getter only.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Spot;

public class SpotResponse {
	
	private Spot spot;
	
	public SpotResponse() {
	}
	
	public Spot getSpot() {
		return spot;
	}

}
