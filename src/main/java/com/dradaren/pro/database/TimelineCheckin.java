/*
 * A BaseCheckin extended with the spot and the user of a feed entry, both public fields with plain
 * accessors.
 */
package com.dradaren.pro.database;

public class TimelineCheckin extends BaseCheckin{

    public Spot getSpot() {
        return spot;
    }

    public Spot spot;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User user;

    public TimelineCheckin(){

    }
}
