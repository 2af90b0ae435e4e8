/*
 * Declares the Retrofit endpoints for notifications within a sport: paged listing, a count,
 * marking ids as read, and fetching by id. Each call sends the X-Glassy-Auth header.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.Notification;
import com.dradaren.pro.net.request.NotificationsIds;
import com.dradaren.pro.net.response.NotificationResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NotificationService {

    /**
     * Implicitly public static final page size; with offset 0 it gives ?limit=30&offset=0.
     */
    int LIMIT = 30;
    @GET("/sport/{sport_id}/notifications/")
    Observable<List<Notification>> getNotifications(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId, @Query("limit") int limit, @Query("offset") int offset);

    @GET("/sport/{sport_id}/notifications/count/")
    Single<NotificationResponse> count(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId);

    /**
     * The ids to mark travel in the body; the Completable reports only success or failure.
     */
    @POST("/sport/{sport_id}/notifications/read/")
    Completable markNotificationsAsRead(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Body NotificationsIds notificationsIds);

    @GET("/sport/{sport_id}/notifications/{notification_id}")
    Observable<List<Notification>> getNotification(@Header("X-Glassy-Auth") String authToken,
             @Path("sport_id") int sportId,
             @Path("notification_id") int notification_id);
}
