/*
 * Pairs a timeline activity id, sent as "object_id", with the comment body.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class TimelineAddCommentRequest {
    @SerializedName("object_id")
    private int timelineActivityId;
    private String body;
    @SerializedName("object_type")
    private int objectType = 6;

    public static TimelineAddCommentRequest createTimelineAddCommentRequest(int timelineActivityId, String body) {
        TimelineAddCommentRequest timelineAddCommentRequest = new TimelineAddCommentRequest();
        timelineAddCommentRequest.timelineActivityId = timelineActivityId;
        timelineAddCommentRequest.body = body;
        return timelineAddCommentRequest;
    }
}
