/*
 * Plain holder for a friend invite with id, code, provider, recipient uid and name, and sent date.
 */
package com.dradaren.pro.database;

public class FriendInvite {

    public int id;
    public String code;
    public String provider;
    public String recepientUid;
    public String recepientName;
    public String sentDate;

}
