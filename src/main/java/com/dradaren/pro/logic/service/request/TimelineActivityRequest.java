/*
 * Holds a single activity id, sent as "activity_id", and is built by the static create method.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class TimelineActivityRequest {
    @SerializedName("activity_id")
    private int activityId;

    public static TimelineActivityRequest create(int activityId) {
        TimelineActivityRequest timelineActivityRequest = new TimelineActivityRequest();
        timelineActivityRequest.activityId = activityId;
        return timelineActivityRequest;
    }
}
