/*
 * Holds the users found by a search, read from the key users. The list is empty by default rather
 * than null.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.User;

import java.util.ArrayList;
import java.util.List;

public class SearchPeopleResponse {
	List<User> users = new ArrayList<User>();

	public SearchPeopleResponse() {
	}
	
	public List<User> getPeopleSearched() {
		return users;
	}
}
