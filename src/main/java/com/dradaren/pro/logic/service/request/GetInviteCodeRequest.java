/*
 * Copies the social id, the provider number and the friend list out of a FriendsInfo, sending the
 * id as social_id. The friend list is stored as whatever reference getFriends returns.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.social.FriendInfo;
import com.dradaren.pro.social.FriendsInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetInviteCodeRequest {

	@SerializedName("social_id")
	private String socialId;
	private int provider;
	private List<FriendInfo> friends;
	
	private GetInviteCodeRequest() {
		
	}
	
	public static GetInviteCodeRequest createGetInviteCodeRequest(FriendsInfo friendsInfo) {
		GetInviteCodeRequest getInviteCodeRequest = new GetInviteCodeRequest();
		getInviteCodeRequest.socialId = friendsInfo.getSocialId();
		getInviteCodeRequest.provider = friendsInfo.getProvider();
		getInviteCodeRequest.friends = friendsInfo.getFriends();
		return getInviteCodeRequest;	
	}
}
