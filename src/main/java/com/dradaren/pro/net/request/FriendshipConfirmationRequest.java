/*
 * Carries one flag saying whether a friendship request is approved.
 */
package com.dradaren.pro.net.request;

public class FriendshipConfirmationRequest {

    private boolean is_approved;

    public FriendshipConfirmationRequest(boolean is_approved) {
        this.is_approved = is_approved;
    }
}
