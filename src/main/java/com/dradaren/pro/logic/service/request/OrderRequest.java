/*
 * Maps an OrderData into the order body, renaming fields to the keys address1, address2,
 * firstname, lastname, payment_token and maillist, and reducing the country object to its id. The
 * product list is stored as the reference getProducts returns.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.smartwatch.OrderProduct;
import com.dradaren.pro.smartwatch.model.OrderData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRequest {

	/**
	 * This is a boxed Integer so it can stay null. It is set only when getPreorderId() is above
	 * zero, so with Gson's default settings a zero or negative id leaves order_id out of the JSON.
	 */
	@SerializedName("order_id")
	private Integer preorderId;
	@SerializedName("address1")
	private String addressLine1;
	@SerializedName("address2")
	private String addressLine2;
	private String city;
	@SerializedName("country_id")	
	private int countryId;
	private String email;
	@SerializedName("firstname")
	private String firstName;
	@SerializedName("lastname")
	private String lastName;
	@SerializedName("payment_token")
	private String paymentToken;
	private String state;
	private String telephone;
	private String zip;
	private List<OrderProduct> products;
	@SerializedName("maillist")
	private boolean notifyUpdates;

	public static OrderRequest createOrderRequest(OrderData orderData) {
		OrderRequest orderRequest = new OrderRequest();
		if(orderData.getPreorderId() > 0) {
			orderRequest.preorderId = orderData.getPreorderId();
		}
		orderRequest.addressLine1 = orderData.getAddressLine1();
		orderRequest.addressLine2 = orderData.getAddressLine2();
		orderRequest.city = orderData.getCity();
		// getCountry() must be non-null here, or building the request throws NullPointerException.
		orderRequest.countryId = orderData.getCountry().getCountryId();
		orderRequest.email = orderData.getEmail();
		orderRequest.firstName = orderData.getFirstName();
		orderRequest.lastName = orderData.getLastName();
		orderRequest.paymentToken = orderData.getPaymentToken();
		orderRequest.state = orderData.getState();
		orderRequest.telephone = orderData.getTelephone();
		orderRequest.zip = orderData.getZip();
		orderRequest.products = orderData.getProducts();
		orderRequest.notifyUpdates = orderData.isNotifyUpdates();
		return orderRequest;	
	}
	
	
}
