/*
 * Pairs a User with a flag recording whether a friendship request was sent. The flag starts false,
 * and the adapter's add button sets it to true.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.database.User;

class FriendshipUser {

    private boolean friendshipSent;
    private User user;

    public FriendshipUser(User user) {
        this.user = user;
    }

    public void setFriendshipSent(boolean friendshipSent) {
        this.friendshipSent = friendshipSent;
    }

    public boolean isFriendshipSent() {
        return friendshipSent;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
