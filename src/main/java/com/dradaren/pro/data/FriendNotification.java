/*
 * Holds one friend notification as a serializable bean whose fields are read and replaced only
 * through plain getters and setters. Gson fills the id from the JSON key friend_notification_id;
 * the type, message, date and user fields are matched by their own names.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A friend-related notification; the user starts empty so its id can be filled from a cursor.
 */
public class FriendNotification implements Serializable {
    private static final long serialVersionUID = -8146021365297361022L;

    @SerializedName("friend_notification_id")
    private int friendNotificationId;
    private String type;
    private String message;
    private Date date;
    /**
     * Starts as a fresh User rather than null, so a new notification always has a user to fill;
     * setUser can still replace it with any value, including null.
     */
    private User user = new User();

    public int getFriendNotificationId() {
        return friendNotificationId;
    }

    public void setFriendNotificationId(int friendNotificationId) {
        this.friendNotificationId = friendNotificationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
