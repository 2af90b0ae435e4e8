/*
 * Builds a timeline page request in one of five modes (all, user, spot, near or friends), each
 * with its own factory. Every factory sets type, limit, startId and endId the same way and then
 * stamps the mode string into timelineType, which is sent as "tl_type". The user and spot modes
 * also fill objectId, and the near mode fills the coordinates. Fields that a mode does not set
 * keep their defaults of 0 or 0.0 and are still serialized.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class TimelineActivitiesRequest {

    /**
     * The mode strings are private, so callers choose a mode only by picking a factory.
     * getTimelineType returns the chosen string.
     */
    private static final String TIMELINE_TYPE_USER = "user";
    private static final String TIMELINE_TYPE_SPOT = "spot";
    private static final String TIMELINE_TYPE_NEAR = "near";
    private static final String TIMELINE_TYPE_ALL = "all";
    private static final String TIMELINE_TYPE_FRIENDS = "friends";

    /**
     * Passed through unchanged by every factory and serialized under its own name, separately from
     * the mode held in timelineType.
     */
    private String type;
    @SerializedName("object_id")
    private int objectId;
    private double latitude;
    private double longitude;
    private int limit;
    @SerializedName("tl_type")
    private String timelineType;
    /**
     * startId and endId are taken unchecked; no factory compares them or checks their order.
     */
    @SerializedName("start_id")
    private int startId;
    @SerializedName("end_id")
    private int endId;

    public String getTimelineType() {
        return timelineType;
    }

    public String getType() {
        return type;
    }

    private TimelineActivitiesRequest() {

    }

    /**
     * Sets neither objectId nor the coordinates, so those go out as 0 and 0.0.
     */
    public static TimelineActivitiesRequest createTimelineActivitiesRequestForAll(String type, int limit, int startId, int endId) {
        TimelineActivitiesRequest timelineActivitiesRequest = new TimelineActivitiesRequest();
        timelineActivitiesRequest.type = type;
        timelineActivitiesRequest.limit = limit;
        timelineActivitiesRequest.startId = startId;
        timelineActivitiesRequest.endId = endId;
        timelineActivitiesRequest.timelineType = TIMELINE_TYPE_ALL;
        return timelineActivitiesRequest;
    }

    /**
     * The user id goes into objectId, the same field the spot mode uses for a spot id. Only the
     * mode string tells the two kinds of id apart in the payload.
     */
    public static TimelineActivitiesRequest createTimelineActivityRequestForUser(String type, int limit, int startId, int endId, int userId) {
        TimelineActivitiesRequest timelineActivitiesRequest = new TimelineActivitiesRequest();
        timelineActivitiesRequest.type = type;
        timelineActivitiesRequest.limit = limit;
        timelineActivitiesRequest.startId = startId;
        timelineActivitiesRequest.endId = endId;
        timelineActivitiesRequest.objectId = userId;
        timelineActivitiesRequest.timelineType = TIMELINE_TYPE_USER;
        return timelineActivitiesRequest;
    }

    public static TimelineActivitiesRequest createTimelineActivityRequestForSpot(String type, int limit, int startId, int endId, int spotId) {
        TimelineActivitiesRequest timelineActivitiesRequest = new TimelineActivitiesRequest();
        timelineActivitiesRequest.type = type;
        timelineActivitiesRequest.limit = limit;
        timelineActivitiesRequest.startId = startId;
        timelineActivitiesRequest.endId = endId;
        timelineActivitiesRequest.objectId = spotId;
        timelineActivitiesRequest.timelineType = TIMELINE_TYPE_SPOT;
        return timelineActivitiesRequest;
    }

    /**
     * Only this mode fills latitude and longitude; in the other modes both stay 0.0. For example,
     * passing 48.1 and -1.5 gives latitude 48.1, longitude -1.5, objectId 0 and tl_type "near".
     */
    public static TimelineActivitiesRequest createTimelineActivityRequestForNear(String type, int limit, int startId, int endId, double latitude, double longitude) {
        TimelineActivitiesRequest timelineActivitiesRequest = new TimelineActivitiesRequest();
        timelineActivitiesRequest.type = type;
        timelineActivitiesRequest.limit = limit;
        timelineActivitiesRequest.startId = startId;
        timelineActivitiesRequest.endId = endId;
        timelineActivitiesRequest.latitude = latitude;
        timelineActivitiesRequest.longitude = longitude;
        timelineActivitiesRequest.timelineType = TIMELINE_TYPE_NEAR;
        return timelineActivitiesRequest;
    }

    public static TimelineActivitiesRequest createTimelineActivityRequestForFriends(String type, int limit, int startId, int endId) {
        TimelineActivitiesRequest timelineActivitiesRequest = new TimelineActivitiesRequest();
        timelineActivitiesRequest.type = type;
        timelineActivitiesRequest.limit = limit;
        timelineActivitiesRequest.startId = startId;
        timelineActivitiesRequest.endId = endId;
        timelineActivitiesRequest.timelineType = TIMELINE_TYPE_FRIENDS;
        return timelineActivitiesRequest;
    }
}
