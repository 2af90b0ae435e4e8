/*
 * Holds one ordered product, filled from JSON by Gson (product_id and image map to productId and
 * imageUrl), with its prices keyed by currency. It works out a unit price for a currency and a
 * full image address. Two products are equal when they have the same id.
 */
package com.dradaren.pro.smartwatch;

import android.util.Log;

import com.dradaren.pro.util.Util;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class OrderProduct implements Serializable {
	@SerializedName("product_id")
	private int productId;
	private int quantity;
	private String name;
	@SerializedName("image")
	private String imageUrl;
	/**
	 * Unit price for each currency key; it can be null or lack a key, which getPriceForCurrency
	 * handles.
	 */
	private Map<String, Double> prices;

	public OrderProduct() {
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns 0 and logs an error when the map is missing, the key is null or absent, so callers
	 * get a zero price instead of an exception.
	 */
	public double getPriceForCurrency(String currency) {
		double price = 0;
		if (prices != null && currency != null && prices.containsKey(currency)) {
			price = prices.get(currency);
		} else {
			Log.e(OrderProduct.class.getSimpleName(), toString() + " has no prices.");
		}
		return price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCompleteImageUrl() {
		// imageUrl holds a path relative to the image domain that Util supplies.
		return Util.currentDomainImages() + imageUrl;
	}

	@Override
	public String toString() {
		return "OrderProduct{" + "productId=" + productId + ", quantity=" + quantity + ", name='" + name + '\''
				+ ", imageUrl='" + imageUrl + '\'' + '}';
	}

	@Override
	public boolean equals(Object o) {
		boolean equal;
		if (o instanceof OrderProduct) {
			OrderProduct product = (OrderProduct) o;
			// Only productId is compared, so the same product with a different quantity still
			// counts as equal, for example in List.contains or indexOf.
			equal = product.productId == this.productId;
		} else {
			equal = super.equals(o);
		}
		return equal;
	}

	@Override
	public OrderProduct clone() {
		OrderProduct clonedObject = new OrderProduct();

		clonedObject.productId = productId;
		clonedObject.quantity = quantity;
		clonedObject.name = name;
		// The same prices map is assigned, not copied, so both objects share it; changing quantity
		// on the clone does not affect the original.
		clonedObject.prices = prices;
		clonedObject.imageUrl = imageUrl;

		return clonedObject;
	}
}
