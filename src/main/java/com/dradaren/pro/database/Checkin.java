/*
 * Room entity that extends the check-in with the reporting user's id and the spot's id. Gson fills
 * `userId` from the JSON field "user" because of the `SerializedName` annotation.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;

import com.google.gson.annotations.SerializedName;

@Entity
public class Checkin extends BaseCheckin {
    public static final int SHOW_SUGGESTION_TIME_LIMIT = 3600 * 1000; // 1h

    @SerializedName("user")
    public int userId;
    /**
     * Holds the spot's id only, not a `Spot` object.
     */
    public int spot;

    public int getUser() {
        return userId;
    }

    public void setUser(int user) {
        this.userId = user;
    }

    public int getSpot() {
        return spot;
    }

    public void setSpot(int spot) {
        this.spot = spot;
    }
}
