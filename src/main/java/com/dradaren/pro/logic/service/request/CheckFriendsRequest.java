/*
 * Packs a user's social id, provider number and friend list from FriendsInfo into a request that
 * checks which friends are known to the server.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.social.FriendInfo;
import com.dradaren.pro.social.FriendsInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckFriendsRequest {

    @SerializedName("social_id")
    private String socialId;

    /**
     * Written under its field name "provider", like friends, because neither field has a
     * SerializedName annotation.
     */
    private int provider;

    private List<FriendInfo> friends;


    private CheckFriendsRequest() {
    }

    public static CheckFriendsRequest createCheckFriendsRequest(FriendsInfo friendsInfo) {
        CheckFriendsRequest result = new CheckFriendsRequest();

        result.socialId = friendsInfo.getSocialId();
        result.provider = friendsInfo.getProvider();
        // The request holds whatever list getFriends returns; no filtering or copying happens
        // here.
        result.friends = friendsInfo.getFriends();


        return result;
    }
}
