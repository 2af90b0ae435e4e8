/*
 * Public-field holder that pairs a Friend with id, sport, an approval flag and timestamp strings.
 */
package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Friend;

public class FriendResponse {
    public int id;
    public int sport;
    public Friend friend;

    public boolean isApproved;
    public String confirmedAt;

    public String createdAt;
}
