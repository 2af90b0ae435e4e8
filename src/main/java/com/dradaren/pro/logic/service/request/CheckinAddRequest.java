/*
 * Copies a Checkin into the body of an add-checkin call: spot, position, wave size, two ratings
 * and a comment, each under the key named in its annotation.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.Checkin;
import com.google.gson.annotations.SerializedName;

public class CheckinAddRequest {

    @SerializedName("spot_id")
    private int spotId;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("wave_size")
    private float waveSize;

    /**
     * The forecast rating goes out as "rating", and the crowd rating goes out as "crowd_id".
     */
    @SerializedName("rating")
    private int ratingForecast;

    @SerializedName("crowd_id")
    private int ratingCrowd;

    private String comment;

    private CheckinAddRequest() {
    }

    public static CheckinAddRequest createCheckinAddRequest(Checkin checkin) {
        CheckinAddRequest result = new CheckinAddRequest();

        // The checkin's spot must be non-null, or this line throws a NullPointerException.
        result.spotId = checkin.getSpot().getSpotId();
        result.latitude = checkin.getLatitude();
        result.longitude = checkin.getLongitude();
        result.waveSize = checkin.getWaveSize();
        result.ratingForecast = checkin.getForecastRating();
        result.ratingCrowd = checkin.getCrowdRating();
        result.comment = checkin.getComment();

        return result;
    }
}
