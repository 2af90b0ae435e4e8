/*
 * Result of matching a social account's friends: the account id, a provider number, and the
 * friends split into those returned as users and those returned only as social friend info.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.User;
import com.dradaren.pro.social.FriendInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckFriendsResponse {

	@SerializedName("social_id")
	private String socialId;
	
	private int provider;
	
	@SerializedName("friends_in")
	private List<User> friendsIn;
	
	@SerializedName("friends_out")
	private List<FriendInfo> friendsOut;
	
	public String getSocialId() {
		return socialId;
	}
	
	public int getProvider() {
		return provider;
	}
	
	/**
	 * The getter names differ from the JSON keys: friends_in is served here, and friends_out by
	 * getFriendsNotInGlassy.
	 */
	public List<User> getFriendsInGlassy() {
		return friendsIn;
	}
	
	public List<FriendInfo> getFriendsNotInGlassy() {
		return friendsOut;
	}
}
