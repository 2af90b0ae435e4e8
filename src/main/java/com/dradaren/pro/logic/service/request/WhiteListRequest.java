/*
 * Pairs an email with a country id, sent as "email" and "country_id", both copied unchecked by the
 * factory.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class WhiteListRequest {

    private String email;
    @SerializedName("country_id")
    private int countryId;


    public static WhiteListRequest createWhiteListRequest(String email, int countryId) {
        WhiteListRequest whiteListRequest = new WhiteListRequest();
        whiteListRequest.email = email;
        whiteListRequest.countryId = countryId;
        return whiteListRequest;
    }
}
