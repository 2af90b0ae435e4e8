/*
 * Sends the order's preorder id under order_id. Unlike OrderRequest, the id is copied even when it
 * is zero or negative.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.smartwatch.model.OrderData;
import com.google.gson.annotations.SerializedName;

public class SendInvoiceRequest {

	@SerializedName("order_id")
	private int orderId;

	public static SendInvoiceRequest create(OrderData orderData) {
		SendInvoiceRequest sendInvoiceRequest = new SendInvoiceRequest();
		sendInvoiceRequest.orderId = orderData.getPreorderId();
		return sendInvoiceRequest;	
	}
	
	
}
