/*
 * Holds the countries offered for orders. Unlike most replies here it also has a setter, so
 * callers can fill the list directly instead of through deserialization.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.OrderCountry;

import java.util.List;

public class OrderCountriesResponse {
	
	private List<OrderCountry> countries;
	
	public OrderCountriesResponse() {
		
	}
	
	public void setCountries(List<OrderCountry> countries) {
		this.countries = countries;
	}
	
	public List<OrderCountry> getCountries() {
		return countries;
	}

}
