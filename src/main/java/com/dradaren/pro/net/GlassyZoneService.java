/*
 * Declares the Retrofit endpoints for per-session records within a sport (waves, paddlings, UV
 * readings and steps), plus firmware lookup. Reads take limit and offset for paging, and some also
 * take a session id as a long query. Bulk uploads post whole lists as the body. Each call sends
 * the X-Glassy-Auth header and returns a cold Single, or a Completable where the reply body is not
 * needed.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.Paddling;
import com.dradaren.pro.database.Step;
import com.dradaren.pro.database.UV;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.net.response.FirmwareResponse;
import com.dradaren.pro.net.response.FirmwareVersion;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GlassyZoneService {

    /**
     * Implicitly public static final; a value for the limit query of the paged reads below.
     */
    int LIMIT = 500;

    /**
     * session is a long, so ids beyond the int range still format correctly; session 5 with limit
     * 500 and offset 0 gives ?limit=500&offset=0&session=5.
     */
    @GET("/sport/{sport_id}/waves/")
    Single<List<Wave>> getWaves(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Query("limit") int limit, @Query("offset") int offset,
            @Query("session") long session);

    /**
     * Filters by user_id and session and sends no paging queries.
     */
    @GET("/sport/{sport_id}/waves/")
    Single<List<Wave>> getUserWaves(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Query("user_id") int user_id,
            @Query("session") long session);

    /**
     * Uses the paddling path segment, while getPadlings and createPaddling use paddlings.
     */
    @GET("/sport/{sport_id}/paddling/")
    Single<List<Paddling>> getPaddlings(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Query("limit") int limit, @Query("offset") int offset,
            @Query("session") long session);

    @GET("/sport/{sport_id}/uvs/")
    Single<List<UV>> getUVs(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Query("limit") int limit,
            @Query("offset") int offset);

    @GET("/sport/{sport_id}/steps/")
    Single<List<Step>> getSteps(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * Overloads getWaves with only auth and sport, so no queries are sent at all.
     */
    @GET("/sport/{sport_id}/waves/")
    Single<List<Wave>> getWaves(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id);

    @GET("/sport/{sport_id}/paddlings/")
    Single<List<Paddling>> getPadlings(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id);

    @POST("/sport/{sport_id}/steps/")
    Single<List<UV>> createSteps(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Body List<Step> steps);

    @POST("/sport/{sport_id}/uvs/")
    Single<List<UV>> createUVs(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Body List<UV> uvs);

    @POST("/sport/{sport_id}/paddlings/")
    Single<Paddling> createPaddling(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Body Paddling paddling);

    /**
     * Posts the whole list in one request; the Completable ignores any reply body.
     */
    @POST("/sport/{sport_id}/paddling/")
    Completable createPaddlings(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Body List<Paddling> paddlings);

    @POST("/sport/{sport_id}/waves/")
    Completable createWaves(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Body List<Wave> waves);

    @POST("/sport/{sport_id}/waves/")
    Single<Wave> createWave(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id, @Body Wave wave);

    /**
     * Retrofit omits null queries, so any of version, current_version or gz_mac_address left null
     * is simply absent. The reply is parsed as an array.
     */
    @GET("/sport/{sport_id}/firmwares/")
    Single<FirmwareResponse[]> getFirmwareFile(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId, @Query("version") String version,
            @Query("current_version") String currentVersion,
            @Query("gz_mac_address") String macAddress);

    @GET("/sport/{sport_id}/firmwares/last_version")
    Single<FirmwareVersion> getLatestFirmare(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId);

}
