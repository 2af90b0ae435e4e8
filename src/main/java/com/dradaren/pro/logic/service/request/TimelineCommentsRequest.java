/*
 * Asks for one page of comments on a timeline activity. The activity id is sent as "object_id",
 * with limit and offset for paging.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class TimelineCommentsRequest {

    @SerializedName("object_id")
    private int timelineActivityId;
    @SerializedName("object_type")
    private int objectType = 6;
    private int limit;
    private int offset;

    public static TimelineCommentsRequest createTimelineCommentsRequest(int timelineActivityId, int limit, int offset) {
        TimelineCommentsRequest timelineCommentsRequest = new TimelineCommentsRequest();
        timelineCommentsRequest.timelineActivityId = timelineActivityId;
        timelineCommentsRequest.limit = limit;
        timelineCommentsRequest.offset = offset;
        return timelineCommentsRequest;
    }
}
