/*
 * Carries one order's data.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.smartwatch.model.OrderData;
import com.google.gson.annotations.SerializedName;

public class GetOrderResponse {
	
	/**
	 * The data comes from the JSON key preorder, not orderData.
	 */
	@SerializedName("preorder")
	private OrderData orderData;
	
	public GetOrderResponse() {
		
	}
	
	public OrderData getOrderData() {
		return orderData;
	}
}
