/*
 * Retrofit interface for creating, listing and deleting check-ins and their attached resources.
 * Paths are nested by sport, user and spot, and every call sends the auth token header. Results
 * come back as Singles.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.CheckinResource;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CheckinService {

    /**
     * Interface fields are implicitly public static final, so this is a shared constant of 50.
     */
    int LIMIT = 50;

    /**
     * Path values bind by annotation name, not by parameter position, so the URL order sport,
     * user, spot holds whatever the argument order.
     */
    @POST("/sport/{sport_id}/checkin/{user_id}/{spot_id}/")
    Single<Checkin> createCheckin(@Header("X-Glassy-Auth") String authToken, @Path("user_id") int userId,
                                  @Path("sport_id")int sportId,
                                  @Path("spot_id")int spotId,
                                  @Body Checkin checkin);

    /**
     * Sends a multipart request. The resource part is the description body, and the unnamed part
     * must be a MultipartBody.Part that carries its own form-data name.
     */
    @Multipart
    @POST("/sport/{sport_id}/checkin/{user_id}/{spot_id}/{checkin_id}/resources/")
    Single<CheckinResource> addResource(@Header("X-Glassy-Auth") String authToken,
                                            @Path("user_id") int userId, @Path("sport_id") int sportId,
                                            @Path("spot_id") int spotId, @Path("checkin_id") int checkinId,
                                            @Part("resource") RequestBody description,
                                            @Part MultipartBody.Part file);

    /**
     * Takes spot before sport, unlike createCheckin, so callers must follow this declared order.
     */
    @DELETE("/sport/{sport_id}/checkin/{user_id}/{spot_id}/{checkin_id}/")
    Single<Checkin> deleteCheckin(@Header("X-Glassy-Auth") String authToken, @Path("user_id") int userId,
                                  @Path("spot_id") int spotId, @Path("sport_id") int sportId, @Path("checkin_id") int checkin);

    /**
     * This path has no trailing slash, and Retrofit sends it exactly as written.
     */
    @DELETE("/sport/{sport_id}/checkin/{user_id}/{spot_id}/{checkin_id}/resources/{checkin_resource_id}")
    Single<Checkin> deleteResource(@Header("X-Glassy-Auth") String authToken, @Path("user_id") int userId,
                                   @Path("spot_id") int spotId, @Path("sport_id") int sportId,
                                   @Path("checkin_id") int checkin, @Path("checkin_resource_id") int resourceId);

    /**
     * Pages through results with limit and offset. The int queries are always sent, and Retrofit
     * leaves out a fields or sort query whose value is null.
     */
    @GET("/sport/{sport_id}/checkin/{user_id}/")
    Single<List<Checkin>> getCheckins(@Header("X-Glassy-Auth") String authToken,
                                           @Path("sport_id") int sportId, @Path("user_id") int userId,
                                           @Query("fields") String fields,  @Query("limit") int limit,
                                          @Query("offset") int offset, @Query("sort") String sort);


    /**
     * Same paging and query parameters as getCheckins, narrowed to one spot. The path has no
     * trailing slash.
     */
    @GET("/sport/{sport_id}/checkin/{user_id}/{spot_id}")
    Single<List<Checkin>> getSpotCheckins(@Header("X-Glassy-Auth") String authToken, @Path("sport_id") int sportId,
                                          @Path("user_id") int userId,
                                          @Path("spot_id") int spotId,
                                          @Query("fields") String fields, @Query("limit") int limit,
                                          @Query("offset") int offset, @Query("sort") String sort);

}
