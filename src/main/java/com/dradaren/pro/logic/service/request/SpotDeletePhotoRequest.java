/*
 * Names one photo to remove by pairing a spot id with a photo id, both taken as given and sent as
 * "spot_id" and "photo_id".
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SpotDeletePhotoRequest {

    @SerializedName("spot_id")
    private int spotId;
    @SerializedName("photo_id")
    private int photoId;


    private SpotDeletePhotoRequest() {

    }

    public static SpotDeletePhotoRequest createSpotDeletePhotoRequest(int spotId, int photoId) {
        SpotDeletePhotoRequest spotPhotoRequest = new SpotDeletePhotoRequest();
        spotPhotoRequest.spotId = spotId;
        spotPhotoRequest.photoId = photoId;
        return spotPhotoRequest;
    }
}
