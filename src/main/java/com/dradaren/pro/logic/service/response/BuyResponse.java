/*
 * Reply to a purchase, carrying the order id and its status.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.OrderStatus;
import com.google.gson.annotations.SerializedName;

public class BuyResponse {
	
	/**
	 * Gson maps the JSON key order_id onto orderId.
	 */
	@SerializedName("order_id")
	private int orderId;
	
	private OrderStatus status;
	
	public BuyResponse() {
		
	}
	
	public int getOrderId() {
		return orderId;
	}
	
	public OrderStatus getStatus() {
		return status;
	}

}
