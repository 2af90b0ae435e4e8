/*
 * Wraps only the id of a given spot, copied as an int from Spot.getSpotId at creation, so later
 * changes to the spot do not reach this request.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.Spot;
import com.google.gson.annotations.SerializedName;

public class SpotAddPhotoRequest {

    @SerializedName("spot_id")
    private int spotId;


    private SpotAddPhotoRequest() {

    }

    public static SpotAddPhotoRequest createSpotAddPhotoRequest(Spot spot) {
        SpotAddPhotoRequest spotPhotoRequest = new SpotAddPhotoRequest();
        spotPhotoRequest.spotId = spot.getSpotId();
        return spotPhotoRequest;
    }
}
