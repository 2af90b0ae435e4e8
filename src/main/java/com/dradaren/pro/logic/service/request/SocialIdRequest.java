/*
 * Pairs a social id string with an integer provider code. Gson names the id "social_id", and the
 * provider keeps its field name.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SocialIdRequest {

    @SerializedName("social_id")
    private String socialId;
    private int provider;


    private SocialIdRequest() {

    }

    public static SocialIdRequest createSocialIdRequest(String socialId, int provider) {
        SocialIdRequest socialIdRequest = new SocialIdRequest();
        socialIdRequest.socialId = socialId;
        socialIdRequest.provider = provider;
        return socialIdRequest;
    }
}
