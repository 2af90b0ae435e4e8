package com.dradaren.pro.social;

import java.util.List;

/**
 * Friends found on one social network (old friends service): the user's social id, the provider
 * code and the friends' list.
 */
public class FriendsInfo {

	private String socialId;
	private int provider;
	private List<FriendInfo> friends;

	/**
	 * The list is kept as given, not copied, so later changes by the caller show through
	 * getFriends.
	 */
	public FriendsInfo(String socialId, int provider, List<FriendInfo> friends) {
		this.socialId = socialId;
		this.provider = provider;
		this.friends = friends;
	}

	public String getSocialId() {
		return socialId;
	}

	public int getProvider() {
		return provider;
	}

	public List<FriendInfo> getFriends() {
		return friends;
	}
}
