/*
 * Holds one region id, sent as "region_id", and is built by the static create method.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SubregionsRequest {
    @SerializedName("region_id")
    private int regionId;

    public static SubregionsRequest create(int regionId) {
        SubregionsRequest subregionsRequest = new SubregionsRequest();
        subregionsRequest.regionId = regionId;
        return subregionsRequest;
    }
}
