/*
 * Links a numeric social id, held as a long, with its provider name and the local user id.
 */
package com.dradaren.pro.net.request;

public class SocialId {
    private long social_id;
    private String provider;
    private int user_id;

    public SocialId(long social_id, String provider, int user_id) {
        this.social_id = social_id;
        this.provider = provider;
        this.user_id = user_id;
    }

}
