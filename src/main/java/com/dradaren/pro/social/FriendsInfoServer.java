package com.dradaren.pro.social;

import com.dradaren.pro.data.User;

import java.util.List;

/**
 * The old friends service's answer: which of the social friends use the app and which don't.
 */
public class FriendsInfoServer {

	private String socialId;
	private int provider;
	/**
	 * Friends who use the app arrive as User records; the others stay as the social network's
	 * FriendInfo entries.
	 */
	private List<User> friendsInGlassy;
	private List<FriendInfo> friendsNotInGlassy;

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

	public void setProvider(int provider) {
		this.provider = provider;
	}

	public void setFriendsInGlassy(List<User> friendsInGlassy) {
		this.friendsInGlassy = friendsInGlassy;
	}

	public void setFriendsNotInGlassy(List<FriendInfo> friendsNotInGlassy) {
		this.friendsNotInGlassy = friendsNotInGlassy;
	}
}
