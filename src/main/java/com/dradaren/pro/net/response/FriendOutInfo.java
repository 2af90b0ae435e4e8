/*
 * Holds an invited flag, a social_id string and a name behind read-only getters, with a toString
 * that wraps both strings in single quotes.
 */
package com.dradaren.pro.net.response;

public class FriendOutInfo {

    private boolean invited;
    private String social_id;
    private String name;

    public boolean isInvited() {
        return invited;
    }

    public String getSocial_id() {
        return social_id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "FriendOutInfo{" +
                "invited=" + invited +
                ", social_id='" + social_id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
