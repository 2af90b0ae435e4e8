/*
 * Wraps the user returned by registration; only a getter exposes it.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.User;

public class RegisterResponse {
	User user;

	public RegisterResponse() {
	}

	public User getUser() {
		return user;
	}
}
