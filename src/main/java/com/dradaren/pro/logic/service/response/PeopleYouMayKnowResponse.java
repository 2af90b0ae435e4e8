package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggested users of the getpymk action. The list starts empty instead of null.
 */
public class PeopleYouMayKnowResponse {
	/**
	 * Initialised here so a reply without a users key still gives an empty list, not null.
	 */
	List<User> users = new ArrayList<User>();

	public PeopleYouMayKnowResponse() {
	}

	public List<User> getUsers() {
		return users;
	}
}
