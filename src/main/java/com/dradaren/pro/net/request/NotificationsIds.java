/*
 * Wraps an int array of notification ids, keeping the caller's array reference.
 */
package com.dradaren.pro.net.request;

public class NotificationsIds {

    private int[] notifications;

    public NotificationsIds(int[] notifications) {
        this.notifications = notifications;
    }
}
