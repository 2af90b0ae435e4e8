package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.smartwatch.OrderProduct;

import java.util.List;

/**
 * Products that can be ordered, answered by the getproducts action.
 */
public class ProductsResponse {

	/**
	 * No default list, so getProducts returns null when the reply lacks products.
	 */
	private List<OrderProduct> products;

	public ProductsResponse() {
	}

	public List<OrderProduct> getProducts() {
		return products;
	}
}
