package com.dradaren.pro.social;

import com.google.gson.annotations.SerializedName;

/**
 * One invited friend as the old friends service returns it.
 */
public class InviteFriendsServer {

	/**
	 * Gson fills this field from the JSON key social_id, not from socialId.
	 */
	@SerializedName("social_id")
	private String socialId;

	public String getSocialId() {
		return socialId;
	}
}
