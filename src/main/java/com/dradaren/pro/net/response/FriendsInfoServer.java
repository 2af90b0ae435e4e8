/*
 * Holds a social id, a provider number and two lists: Profile entries in friends_in and FriendInfo
 * entries in friends_out. It also has setters and a no-argument constructor, so code can fill it
 * as well as read it, and it implements Serializable. The accessors are named InGlassy and
 * NotInGlassy while the fields are friends_in and friends_out; any reflection-based JSON mapping
 * follows the field names.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.request.FriendInfo;

import java.io.Serializable;
import java.util.List;

public class FriendsInfoServer implements Serializable{

    /**
     * A fixed id lets serialized copies load again as long as the field layout stays compatible;
     * changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = -7327245947793394894L;
    private String social_id;
    private int provider;
    private List<Profile> friends_in;
    private List<FriendInfo> friends_out;

    public FriendsInfoServer() {}

    public String getSocialId() {
        return social_id;
    }

    public void setSocialId(String social_id) {
        this.social_id = social_id;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public List<Profile> getFriendsInGlassy() {
        return friends_in;
    }

    public void setFriendsInGlassy(List<Profile> friends_in) {
        this.friends_in = friends_in;
    }

    public List<FriendInfo> getFriendsNotInGlassy() {
        return friends_out;
    }

    public void setFriendsNotInGlassy(List<FriendInfo> friends_out) {
        this.friends_out = friends_out;
    }

    @Override
    public String toString() {
        return "FriendsInfoServer{" +
                "social_id='" + social_id + '\'' +
                ", provider=" + provider +
                ", friends_in=" + friends_in +
                ", friends_out=" + friends_out +
                '}';
    }
}
