/*
 * Holds a provider name, an email and the isInGlassy flag for one friend.
 */
package com.dradaren.pro.net.request;

public class FriendGlassyInfo {
    public String provider; /*"facebook"*/
    public boolean isInGlassy;
    public String email;
}
