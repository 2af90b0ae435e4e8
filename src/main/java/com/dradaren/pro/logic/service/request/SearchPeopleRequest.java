/*
 * Holds a search term with limit and offset paging values, all copied unchanged from the factory
 * arguments. The private constructor leaves the factory as the only way to build one.
 */
package com.dradaren.pro.logic.service.request;

public class SearchPeopleRequest {

	private String term;
	private int limit;
	private int offset;
	
	private SearchPeopleRequest() {
		
	}

	public static SearchPeopleRequest createSearchPeopleRequest(String term, int limit, int offset) {
		SearchPeopleRequest searchPeopleRequest = new SearchPeopleRequest();
		searchPeopleRequest.term = term;
		searchPeopleRequest.limit = limit;
		searchPeopleRequest.offset = offset;
		return searchPeopleRequest;	
	}
}
