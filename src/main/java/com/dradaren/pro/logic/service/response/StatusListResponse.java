/*
 * Carries the order-status list of a reply, filled by Gson; if the reply has no "status" key, the
 * list stays null rather than empty.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.OrderStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Order statuses answered by the getstatus action.
 */
public class StatusListResponse {

	@SerializedName("status")
	private List<OrderStatus> statusList;

	public StatusListResponse() {
	}

	public List<OrderStatus> getStatusList() {
		return statusList;
	}
}
