/*
 * Wraps the server's "timeline" actions: fetching pages of activities, reading and adding
 * comments, liking and unliking, and loading a single activity. Every public call follows the same
 * path: a request parameter object is built, wrapped in a BaseRequest, and passed with an action
 * name and a Gson TypeToken to the inherited getBaseResponseForAction. The five activity fetches
 * share getTimelineActivities. On a successful response it also hands the page to the
 * TimelineServiceCache singleton, so the file for that timeline type is merged and rewritten
 * before the list is returned. A null response, a false state or missing data turns into an empty
 * list, null or false, except in getTimelineActivityById, which returns the raw envelope.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.data.Comment;
import com.dradaren.pro.data.TimelineActivity;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.TimelineActivitiesRequest;
import com.dradaren.pro.logic.service.request.TimelineActivityRequest;
import com.dradaren.pro.logic.service.request.TimelineAddCommentRequest;
import com.dradaren.pro.logic.service.request.TimelineCommentsRequest;
import com.dradaren.pro.logic.service.request.TimelineLikeUnilikeRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.TimelineActivitiesResponse;
import com.dradaren.pro.logic.service.response.TimelineActivityResponse;
import com.dradaren.pro.logic.service.response.TimelineAddCommentResponse;
import com.dradaren.pro.logic.service.response.TimelineCommentsResponse;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimelineService extends BaseService {

    private static final String TAG = TimelineService.class.getSimpleName();
    /**
     * Page size put into every activities request built by the getActivitiesFor methods.
     */
    public static final int LIMIT = 20;
    public static final int OFFSET = 0;

    private static TimelineService INSTANCE = null;

    private TimelineService() {
       // Names the controller for the inherited request machinery, so each public method only has
       // to supply its action name.
       super();
       controller = "timeline";
    }

    /**
     * Synchronized and re-checked, so two threads that both saw null in getInstance still end up
     * sharing one instance.
     */
    private static final synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TimelineService();
        }
    }

    /* ********************************************** */
    /* ************** Public Methods  *************** */
    /* ********************************************** */

    public static final TimelineService getInstance() {
        // Unlocked fast path: only calls made before the instance exists reach the synchronized
        // creation.
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * The five getActivitiesFor methods differ only in the factory that sets the scope: everyone,
     * a user id, a spot id, coordinates or friends. Each passes LIMIT and the date window, and the
     * type string is later upper-cased and mapped onto TimelineFetchType. A value that names no
     * constant, such as "latest", makes valueOf throw IllegalArgumentException after the page has
     * already been fetched.
     */
    public List<TimelineActivity> getActivitiesForAll(String type, int startDate, int endDate) {
        TimelineActivitiesRequest timelineActivitiesRequest = TimelineActivitiesRequest.createTimelineActivitiesRequestForAll(type, LIMIT, startDate, endDate);
        List<TimelineActivity> activitiesList = getTimelineActivities(timelineActivitiesRequest);
        return activitiesList;
    }

    public List<TimelineActivity> getActivitiesForUser(String type, int startDate, int endDate, int userId) {
        TimelineActivitiesRequest timelineActivitiesRequest = TimelineActivitiesRequest.createTimelineActivityRequestForUser(type, LIMIT, startDate, endDate, userId);
        List<TimelineActivity> activitiesList = getTimelineActivities(timelineActivitiesRequest);
        return activitiesList;
    }

    public List<TimelineActivity> getActivitiesForSpot(String type, int startDate, int endDate, int spotId) {
        TimelineActivitiesRequest timelineActivitiesRequest = TimelineActivitiesRequest.createTimelineActivityRequestForSpot(type, LIMIT, startDate, endDate, spotId);
        List<TimelineActivity> activitiesList = getTimelineActivities(timelineActivitiesRequest);
        return activitiesList;
    }

    public List<TimelineActivity> getActivitiesForNear(String type, int startDate, int endDate, double latitude, double longitude) {
        TimelineActivitiesRequest timelineActivitiesRequest = TimelineActivitiesRequest.createTimelineActivityRequestForNear(type, LIMIT, startDate, endDate, latitude, longitude);
        List<TimelineActivity> activitiesList = getTimelineActivities(timelineActivitiesRequest);
        return activitiesList;
    }

    public List<TimelineActivity> getActivitiesForFriends(String type, int startDate, int endDate) {
        TimelineActivitiesRequest timelineActivitiesRequest = TimelineActivitiesRequest.createTimelineActivityRequestForFriends(type, LIMIT, startDate, endDate);
        List<TimelineActivity> activitiesList = getTimelineActivities(timelineActivitiesRequest);
        return activitiesList;
    }

    private List<TimelineActivity> getTimelineActivities(TimelineActivitiesRequest timelineActivitiesRequest ) {
        List<TimelineActivity> activities = new ArrayList<>();

        // The activities request is wrapped as untyped parameters, while the other calls keep the
        // concrete request type in the builder.
        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>().requestParameters(timelineActivitiesRequest).build();

        // The anonymous subclass keeps the full generic type at runtime, which Gson needs to
        // deserialize the nested response despite erasure.
        TypeToken<BaseResponse<TimelineActivitiesResponse>> typeToken = new TypeToken<BaseResponse<TimelineActivitiesResponse>>() {
        };

        BaseResponse<TimelineActivitiesResponse> timelineActivitiesResponse = getBaseResponseForAction("index", baseRequest, typeToken);

        // Only a non-null response with a true state and non-null data replaces the empty list and
        // touches the cache. Otherwise the caller gets an empty ArrayList and the cache file is
        // left alone.
        if (timelineActivitiesResponse != null &&
                timelineActivitiesResponse.isState() &&
                timelineActivitiesResponse.getData() != null) {

            activities = timelineActivitiesResponse.getData().getActivities();

            // Runs before the list is returned, so the caller also waits for the file read, merge
            // and write.
            saveActivitiesIntoCache(activities, timelineActivitiesRequest);

        }

        return activities;
    }

    /** Writes to the cache file synchronously. **/
    private void saveActivitiesIntoCache(List<TimelineActivity> activitiesToSave, TimelineActivitiesRequest requestFromWhichActivitiesAreObtained) {

        TimelineServiceCache cache = TimelineServiceCache.getInstance();

        cache.setNewTimelineActivities(activitiesToSave);

        // Locale.ROOT keeps the mapping from depending on the device locale; under a Turkish
        // locale "friends" would otherwise upper-case with a dotted İ and match no constant. For
        // example, "near" maps to NEAR, which also selects the file NEAR.json.
        TimelineType timelineType = TimelineType.valueOf(requestFromWhichActivitiesAreObtained.getTimelineType().toUpperCase(Locale.ROOT));
        cache.setTimelineType(timelineType);

        // For example, "old" becomes OLD and the page is appended to the cache. START and INTER
        // have no branch in the cache's switch, so the file is rewritten with exactly what it
        // held.
        TimelineFetchType timelineFetchType = TimelineFetchType.valueOf(requestFromWhichActivitiesAreObtained.getType().toUpperCase(Locale.ROOT));
        cache.setTimelineFetchType(timelineFetchType);

        // Must come last, because saveIntoCache reads the page, timeline type and fetch type set
        // just above.
        cache.saveIntoCache();
    }

    /**
     * The limit and offset go straight to the server, not through LIMIT and OFFSET. A failed call
     * gives an empty list, which the caller cannot tell apart from an activity with no comments.
     */
    public List<Comment> getComments(int timelineActivityId, int limit, int offset) {
        List<Comment> comments = new ArrayList<>();

        TimelineCommentsRequest timelineCommentsRequest = TimelineCommentsRequest.createTimelineCommentsRequest(timelineActivityId, limit, offset);

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>().requestParameters(timelineCommentsRequest).build();

        TypeToken<BaseResponse<TimelineCommentsResponse>> typeToken = new TypeToken<BaseResponse<TimelineCommentsResponse>>() {
        };

        BaseResponse<TimelineCommentsResponse> timelineCommentsResponse = getBaseResponseForAction("getcomments", baseRequest, typeToken);

        if (timelineCommentsResponse != null &&
                timelineCommentsResponse.isState() &&
                timelineCommentsResponse.getData() != null) {
            comments = timelineCommentsResponse.getData().getComments();
        }

        return comments;
    }

    /**
     * Returns the comment as created by the server, or null when the response is missing,
     * unsuccessful or has no data.
     */
    public Comment addComment(int timelineActivityId, String body) {
        Comment comment = null;

        TimelineAddCommentRequest timelineAddCommentRequest = TimelineAddCommentRequest.createTimelineAddCommentRequest(timelineActivityId, body);

        BaseRequest<TimelineAddCommentRequest> baseRequest = new BaseRequest.BaseRequestBuilder<TimelineAddCommentRequest>().requestParameters(timelineAddCommentRequest).build();

        TypeToken<BaseResponse<TimelineAddCommentResponse>> typeToken = new TypeToken<BaseResponse<TimelineAddCommentResponse>>() {
        };

        BaseResponse<TimelineAddCommentResponse> timelineAddCommentResponse = getBaseResponseForAction("comment", baseRequest, typeToken);

        if (timelineAddCommentResponse != null &&
                timelineAddCommentResponse.isState() &&
                timelineAddCommentResponse.getData() != null) {
            comment = timelineAddCommentResponse.getData().getComment();
        }

        return comment;
    }

    /**
     * Only the response's state flag matters, so the body is read as a plain Object. A null
     * response counts as not liked.
     */
    public boolean likeTimelineActivity(int activityId) {
        boolean liked = false;

        TimelineLikeUnilikeRequest timelineLikeRequest = TimelineLikeUnilikeRequest.createTimelineLikeRequest(activityId);

        BaseRequest<TimelineLikeUnilikeRequest> baseRequest = new BaseRequest.BaseRequestBuilder<TimelineLikeUnilikeRequest>().requestParameters(timelineLikeRequest).build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {
        };

        BaseResponse<Object> timelineLikeResponse = getBaseResponseForAction("like", baseRequest, typeToken);

        if (timelineLikeResponse != null) {
            liked = timelineLikeResponse.isState();
        }

        return liked;
    }

    public boolean unlikeTimelineActivity(int activityId) {
        boolean unLiked = false;

        // Built with the same factory as the like request; only the "unlike" action name below
        // makes the two calls differ.
        TimelineLikeUnilikeRequest timelineUnlikeRequest = TimelineLikeUnilikeRequest.createTimelineLikeRequest(activityId);

        BaseRequest<TimelineLikeUnilikeRequest> baseRequest = new BaseRequest.BaseRequestBuilder<TimelineLikeUnilikeRequest>().requestParameters(timelineUnlikeRequest).build();

        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>() {
        };

        BaseResponse<Object> timelineUnlikeResponse = getBaseResponseForAction("unlike", baseRequest, typeToken);

        if (timelineUnlikeResponse != null) {
            unLiked = timelineUnlikeResponse.isState();
        }

        return unLiked;
    }

    /**
     * Unlike the other calls, the envelope comes back unchecked and may be null. The caller must
     * test both the state and the data.
     */
    public BaseResponse<TimelineActivityResponse> getTimelineActivityById(int timelineActivityId) {
        BaseRequest<TimelineActivityRequest> baseRequest = new BaseRequest.BaseRequestBuilder<TimelineActivityRequest>().requestParameters(TimelineActivityRequest.create(timelineActivityId)).build();
        TypeToken<BaseResponse<TimelineActivityResponse>> typeToken = new TypeToken<BaseResponse<TimelineActivityResponse>>() {
        };

        BaseResponse<TimelineActivityResponse> baseResponse = getBaseResponseForAction("getactivity", baseRequest, typeToken);

        return baseResponse;
    }

    /**
     * The constant names serve two roles: they are the upper-cased form of the server's timeline
     * type, and they name the cache files, such as USER.json. Renaming a constant breaks both.
     */
    public static enum TimelineType implements Serializable {
        ALL, USER, SPOT, NEAR, FRIENDS;

        /**
         * ALL, NEAR and FRIENDS get localized titles from string resources through the application
         * context. USER and SPOT fall back to the bare constant name. A null argument makes the
         * switch throw NullPointerException.
         */
        public static String getTranslatedTimelineType(TimelineType timelineType) {
            String result = "";
            switch (timelineType) {
                case ALL:
                    result = MyApplication.getContext().getString(R.string.TIMELINE_EVERYONE_TITLE);
                    break;
                case USER:
                    result = timelineType.toString();
                    break;
                case SPOT:
                    result = timelineType.toString();
                    break;
                case NEAR:
                    result = MyApplication.getContext().getString(R.string.TIMELINE_NEAR_TITLE);
                    break;
                case FRIENDS:
                    result = MyApplication.getContext().getString(R.string.TIMELINE_FRIENDS_TITLE);
                    break;
            }
            return result;
        }
    }

    /**
     * Tells the cache how to merge a page: OLD appends it and NEW prepends only the unseen items.
     * START and INTER match no branch there.
     */
    public static enum TimelineFetchType {
        OLD, NEW, START, INTER
    }

}
