/*
 * Declares Retrofit calls for pairing a wearable device: creating a pair request, reading a
 * PairObject, accepting a request by token, and unpairing. None sends an auth header; each call
 * identifies itself only through path segments, an int pair value plus a device id or a token.
 */
package com.dradaren.pro.net;

import io.reactivex.Completable;
import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface WearOSPair {

    @POST("/wear/{pair}/{device_id}/")
    Completable createPairRequest(
        @Path("pair") int pair,
        @Path("device_id") String deviceId
    );

    @GET("/wear/{pair}/{device_id}/")
    Observable<PairObject> getPairObject(
            @Path("pair") int pair,
            @Path("device_id") String deviceId
    );

    @PUT("/wear/{pair}/{token}/update/")
    Completable acceptPairRequest(
            @Path("pair") int pair,
            @Path("token") String token
    );

    @DELETE("/wear/{pair}/{token}/")
    Completable unpair(
        @Path("pair") int pair,
        @Path("token") String token
    );

}
