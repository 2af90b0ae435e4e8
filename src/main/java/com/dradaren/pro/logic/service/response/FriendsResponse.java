/*
 * Wraps the friends list, which starts empty, so getFriends returns an empty list rather than null
 * when nothing replaces it.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.User;

import java.util.ArrayList;
import java.util.List;

public class FriendsResponse {
	List<User> friends = new ArrayList<User>();

	public FriendsResponse() {
	}

	public List<User> getFriends() {
		return friends;
	}
}
