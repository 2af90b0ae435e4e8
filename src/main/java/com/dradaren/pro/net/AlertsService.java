/*
 * Retrofit interface for the alert endpoints of one sport. Every call sends the auth token in the
 * X-Glassy-Auth header.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.Alert;
import com.dradaren.pro.net.request.AlertRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface AlertsService {

    /**
     * Paths start with '/', so Retrofit resolves them from the host root and drops any path in the
     * base URL.
     */
    @GET("/sport/{sport_id}/alerts/")
    Single<List<Alert>> getAlerts(@Header("X-Glassy-Auth") String authToken,
                                  @Path("sport_id") int sportId);

    /**
     * Unlike the other calls, this returns an Observable rather than a Single.
     */
    @GET("/sport/{sport_id}/alerts/{alert_id}/")
    Observable<Alert> getAlert(@Header("X-Glassy-Auth") String authToken,
                               @Path("sport_id") int sportId,
                               @Path("alert_id") int alertId);

    /**
     * Posts the request body and emits the alert that the server returns.
     */
    @POST("/sport/{sport_id}/alerts/")
    Single<Alert> add(@Header("X-Glassy-Auth") String authToken,
                      @Path("sport_id") int sportId,
                      @Body AlertRequest alertRequest);

    @PUT("/sport/{sport_id}/alerts/{alert_id}/")
    Single<Alert> update(@Header("X-Glassy-Auth") String authToken,
                         @Path("sport_id") int sportId,
                         @Path("alert_id") int alertId,
                         @Body AlertRequest alertRequest);

    /**
     * Emits only completion or an error, with no response body.
     */
    @DELETE("/sport/{sport_id}/alerts/{alert_id}/")
    Completable delete(@Header("X-Glassy-Auth") String authToken,
                       @Path("sport_id") int sportId,
                       @Path("alert_id") int alertId);
}
