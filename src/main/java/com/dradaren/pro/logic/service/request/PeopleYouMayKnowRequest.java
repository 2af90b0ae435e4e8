/*
 * Sends a result limit plus a list of ids to exclude. The factory stores the given list reference
 * directly, without copying it.
 */
package com.dradaren.pro.logic.service.request;

import java.util.List;

public class PeopleYouMayKnowRequest {

	private int limit;
	private List<Integer> excluded;
	
	public static final PeopleYouMayKnowRequest create(int limit, List<Integer> excluded) {
		PeopleYouMayKnowRequest request = new PeopleYouMayKnowRequest();
		request.limit = limit;
		request.excluded = excluded;
		return request;
	}
	
}
