/*
 * Declares Retrofit calls for a user's timeline in a sport. They page through actions, filtered by
 * an object id or by a location, and read, add and delete a single action. They also like and
 * unlike an action, add, remove and list its comments, and list its resources. Each path nests
 * under the sport and user timeline, with the action id as a further segment for per-action calls,
 * and every call carries the X-Glassy-Auth header. Calls return RxJava 2 types that stay idle
 * until subscribed.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.net.request.CommentTimeline;
import com.dradaren.pro.net.response.Comment;
import com.dradaren.pro.net.response.CommentResponse;
import com.dradaren.pro.net.response.LikeResponse;
import com.dradaren.pro.net.response.ResourceResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TimelineService {

    /**
     * Shares its path with getTimelineActionsNear; the two differ only in query, objectId here
     * against latitude and longitude there, and filterType is left out when null.
     */
    @GET("/sport/{sport_id}/timeline/{user_id}/")
    Single<List<TimelineAction>> getTimelineActions(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("filter_type") String filterType,
            @Query("object_id") int objectId
    );

    /**
     * latitude and longitude are doubles, so both are always in the query and this variant cannot
     * omit the position.
     */
    @GET("/sport/{sport_id}/timeline/{user_id}/")
    Single<List<TimelineAction>> getTimelineActionsNear(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("filter_type") String filterType,
            @Query("latitude") double latitude,
            @Query("longitude") double longitude
    );

    @GET("/sport/{sport_id}/timeline/{user_id}/actions/{action_id}/")
    Observable<TimelineAction> getTimelineAction(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Path("action_id") int actionId
    );

    /**
     * Like and unlike share the likes path, POST to add and DELETE to remove, and both parse a
     * LikeResponse.
     */
    @POST("/sport/{sport_id}/timeline/{user_id}/actions/{action_id}/likes/")
    Single<LikeResponse> likeTimelineAction(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Path("action_id") int actionId
    );

    @DELETE("/sport/{sport_id}/timeline/{user_id}/actions/{action_id}/likes/")
    Single<LikeResponse> unlikeTimelineAction(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Path("action_id") int actionId
    );

    /**
     * parent goes as the parent_comment query and the text travels in the CommentTimeline body;
     * being an int, parent_comment is always present in the URL.
     */
    @POST("/sport/{sport_id}/timeline/{user_id}/actions/{action_id}/comment/")
    Single<Comment> commentTimelineAction(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Path("action_id") int actionId,
            @Query("parent_comment") int parent,
            @Body CommentTimeline comment
    );

    @DELETE("/sport/{sport_id}/timeline/{user_id}/actions/{action_id}/comment/{comment_id}")
    Single<CommentResponse> unCommentTimelineAction(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Path("action_id") int actionId,
            @Path("comment_id") int commentId
    );

    /**
     * Reads comments under a parent through the same parent_comment query used when posting, paged
     * by limit and offset, e.g. limit 20 and offset 40 add limit=20&offset=40 after
     * parent_comment.
     */
    @GET("/sport/{sport_id}/timeline/{user_id}/actions/{action_id}/comment/")
    Single<List<Comment>> getCommentTimelineAction(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Path("action_id") int actionId,
            @Query("parent_comment") int parent,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    @GET("/sport/{sport_id}/timeline/{user_id}/actions/{action_id}/resources")
    Observable<List<ResourceResponse>> getTimelineActionsResources(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Path("action_id") int actionId
    );

    @DELETE("/sport/{sport_id}/timeline/{user_id}/actions/{action_id}/")
    Observable<TimelineAction> deleteTimelineAction(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sport_id,
            @Path("user_id") int userId,
            @Path("action_id") int timelineActionId
    );

    /**
     * Posts a TimelineAction to the timeline's root path, the same path the two list calls read
     * with GET.
     */
    @POST("/sport/{sport_id}/timeline/{user_id}/")
    Observable<TimelineAction>addTimelineAction(
        @Header("X-Glassy-Auth") String token,
        @Path("sport_id") int sport_id,
        @Path("user_id") int userId,
            @Body TimelineAction timelineAction
    );

}
