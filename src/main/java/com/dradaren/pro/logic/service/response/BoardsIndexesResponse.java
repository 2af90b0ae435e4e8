/*
 * Carries three lookup lists in one reply: brands, shapers and types. There are no setters or
 * initializers, so each getter returns null until the field is assigned elsewhere.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Brand;
import com.dradaren.pro.data.Shaper;
import com.dradaren.pro.data.Type;

import java.util.List;

public class BoardsIndexesResponse {

	private List<Brand> brands;
	private List<Shaper> shapers;
	private List<Type> types;

	public List<Brand> getBrands() {
		return brands;
	}

	public List<Shaper> getShapers() {
		return shapers;
	}

	public List<Type> getTypes() {
		return types;
	}
}
