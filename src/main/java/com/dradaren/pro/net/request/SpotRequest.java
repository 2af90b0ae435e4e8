/*
 * Wraps a single spot id that Gson writes as "spot_id". The private constructor means instances
 * come only from createSpotRequest, which creates the request and then sets the id.
 */
package com.dradaren.pro.net.request;

import com.google.gson.annotations.SerializedName;

public final class SpotRequest {
    @SerializedName("spot_id")
    private int spotId;

    private SpotRequest() {
    }

    public static final SpotRequest createSpotRequest(int spotId) {
        SpotRequest request = new SpotRequest();
        request.spotId = spotId;
        return request;
    }
}
