/*
 * Wraps a single checkin; only a getter exposes it.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Checkin;

public class CheckinResponse {
	Checkin checkin;

	public CheckinResponse() {
	}

	public Checkin getCheckin() {
		return checkin;
	}
}
