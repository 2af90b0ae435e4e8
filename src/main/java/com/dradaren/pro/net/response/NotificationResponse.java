package com.dradaren.pro.net.response;

/**
 * Utility class for getting number of notifications
 */

public class NotificationResponse {
    /**
     * Stays 0 when the JSON has no total key.
     */
    private int total;

    public int getTotal() {
        return total;
    }
}
