/*
 * Wraps a list of subregions with no default, so getSubregions may return null.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Subregion;

import java.util.List;

public class SubregionListResponse {
	private List<Subregion> subregions;

	public SubregionListResponse() {
	}
	
	public List<Subregion> getSubregions() {
		return subregions;
	}
}
