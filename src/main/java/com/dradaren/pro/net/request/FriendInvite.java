/*
 * Groups a provider name with a list of FriendInfo contacts. The constructor and setter store the
 * given list reference, so later changes to the caller's list show up here.
 */
package com.dradaren.pro.net.request;

import java.util.List;

public class FriendInvite {
    public String provider; /*"facebook"*/
    public List<FriendInfo> friend=null;

    public FriendInvite(String provider, List<FriendInfo> friend) {
        this.provider = provider;
        this.friend = friend;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public List<FriendInfo> getFriend() {
        return friend;
    }

    public void setFriend(List<FriendInfo> friend) {
        this.friend = friend;
    }
}
