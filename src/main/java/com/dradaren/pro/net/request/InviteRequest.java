/*
 * Holds one social_id string.
 */
package com.dradaren.pro.net.request;

public class InviteRequest {

    private String social_id;
}
