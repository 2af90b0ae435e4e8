/*
 * Wraps the country list with no initializer, so getCountries yields null when the field is never
 * assigned.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Country;

import java.util.List;

public class CountryListResponse {
	private List<Country> countries;

	public CountryListResponse() {
	}
	
	public List<Country> getCountries() {
		return countries;
	}
}
