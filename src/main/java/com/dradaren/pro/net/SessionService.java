/*
 * Declares Retrofit calls for sessions within a sport. They list sessions with paging and year and
 * month filters, fetch, create, update and delete one, and add, fetch or remove media resources
 * attached to a session. All methods send the token as the X-Glassy-Auth header and put a sport id
 * in the path. Results arrive through RxJava 2 types that only run once subscribed.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.SessionResource;
import com.dradaren.pro.net.request.SessionRequest;
import com.dradaren.pro.net.response.ResourceResponse;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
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
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SessionService {

    int LIMIT = 1000;

    /**
     * Here userId is a query parameter, not a path segment; year and month are Strings, so a null
     * leaves that filter out of the query, e.g. a set year with a null month sends only year.
     */
    @GET("/sport/{sport_id}/sessions/")
    Maybe<List<Session>> getSessions(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Query("user_id") int userId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("year") String year,
            @Query("month") String month
    );

    @GET("/sport/{sport_id}/sessions/{session_id}/")
    Single<Session> getSession(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("session_id") int sessionId
    );

    @Multipart
    @POST("/sport/{sport_id}/sessions/{sesion_id}/resource/")
    Single<SessionResource> addResource(
            @Header("X-Glassy-Auth") String Token,
            @Path("sport_id") int sportId,
            @Path("sesion_id") int sessionId,
            @Part("resource") RequestBody sessionId2,
            @Part("mime_type") RequestBody mimeType,
            @Part MultipartBody.Part resource
    );

    @DELETE("/sport/{sport_id}/sessions/{session_id}/resource/{resource_id}/")
    Completable deleteResource(
            @Header("X-Glassy-Auth") String Token,
            @Path("sport_id") int sportId,
            @Path("session_id") int sessionId,
            @Path("resource_id") int resourceId
    );

    @GET("/sport/{sport_id}/sessions/{sesion_id}/resource/{resource_id}/")
    Observable<ResourceResponse> getResource(
            @Header("X-Glassy-Auth") String Token,
            @Path("sport_id") int sportId,
            @Path("sesion_id") int sessionId,
            @Path("resource_id") int resourceId
    );

    @POST("/sport/{sport_id}/sessions/")
    Single<Session> saveSession(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Body SessionRequest session);

    @DELETE("/sport/{sport_id}/sessions/{session_id}/")
    Completable delete(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("session_id") int sessionId);

    /**
     * The body is the nested SessionRequest.SessionRequestParams, whereas saveSession posts a
     * whole SessionRequest.
     */
    @PUT("/sport/{sport_id}/sessions/{session_id}/")
    Single<Session> updateSession(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("session_id") int sessionId,
            @Body SessionRequest.SessionRequestParams params);

}
