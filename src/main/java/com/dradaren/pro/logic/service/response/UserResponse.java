/*
 * Carries a user and a registration flag. It is Serializable and has a setter for the user, so it
 * can also be built locally.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResponse implements Serializable {

	private static final long serialVersionUID = 7712780427174057602L;

    /**
     * Message text for a private profile; nothing in this class compares against it.
     */
    public static final String PRIVACY_MESSAGE_USER_IS_PRIVATE = "USER_PROFILE_IS_PRIVATE";
    
	private User user;
	
	/**
	 * Read from the JSON key is_register. isRegister returns the raw int rather than a boolean, so
	 * callers must compare its value themselves.
	 */
	@SerializedName("is_register")
	private int isRegister;
	
	public UserResponse() {
	}
	
	public int isRegister() {
		return isRegister;
	}

	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
}
