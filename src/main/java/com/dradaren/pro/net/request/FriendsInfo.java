package com.dradaren.pro.net.request;

import java.util.List;

/**
 * Body asking which of the user's contacts on a social provider are already in the app.
 */
public class FriendsInfo {

    /**
     * The snake_case name is the serialized key, so renaming the field changes what is sent.
     */
    private String social_id;
    private String provider;
    private List<FriendInfo> friends;

    public FriendsInfo(String socialId, String provider, List<FriendInfo> friends) {
        this.social_id = socialId;
        this.provider = provider;
        this.friends = friends;
    }
}
