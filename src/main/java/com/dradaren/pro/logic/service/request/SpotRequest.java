/*
 * Final holder of a single spot id, sent as "spot_id" and created only through the static factory.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public final class SpotRequest {

    @SerializedName("spot_id")
    private int spotId;


    private SpotRequest() {

    }

    public static final SpotRequest createSpotRequest(int spotId) {
        SpotRequest spotRequest = new SpotRequest();
        spotRequest.spotId = spotId;
        return spotRequest;
    }
}
