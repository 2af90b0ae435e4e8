/*
 * Carries a timeline activity id under "object_id", together with a fixed object type.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class TimelineLikeUnilikeRequest {
    @SerializedName("object_id")
    private int timelineActivityId;
    @SerializedName("object_type")
    private int objectType = 6;

    public static TimelineLikeUnilikeRequest createTimelineLikeRequest(int timelineActivityId) {
        TimelineLikeUnilikeRequest timelineCommentsRequest = new TimelineLikeUnilikeRequest();
        timelineCommentsRequest.timelineActivityId = timelineActivityId;
        return timelineCommentsRequest;
    }
}
