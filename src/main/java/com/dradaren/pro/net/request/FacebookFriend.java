/*
 * Pairs a Facebook uid string with the matching numeric user id.
 */
package com.dradaren.pro.net.request;

public class FacebookFriend {

    public String uid;
    public int userId;
}
