/*
 * Wraps a list of regions; getRegions returns null when the field is never assigned.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Region;

import java.util.List;

public class RegionListResponse {
	private List<Region> regions;

	public RegionListResponse() {
	}
	
	public List<Region> getRegions() {
		return regions;
	}
}
