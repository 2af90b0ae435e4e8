/*
 * Declares the ranking query for Retrofit, alongside groups of integer constants for types,
 * orderings and periods, plus a limit.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.net.response.RankingResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Rankings {

        /**
         * Interface fields are implicitly public static final; each prefixed group numbers its
         * codes from 0 upward.
         */
        int TYPE_ALL = 0;
        int TYPE_COUNTRY = 1;
        int TYPE_SPOT = 2;
        int TYPE_FRIENDS = 3;

        int ORDER_BY_TOTAL_TIME = 0;
        int ORDER_BY_NUMBER_OF_SESSIONS = 1;
        int ORDER_BY_AVG_WAVE_SIZE = 2;
        int ORDER_BY_AVG_SESSION_DURATION = 3;

        int PERIOD_LAST_THIRTY_DAYS = 0;
        int PERIOD_ALL_THE_TIME = 1;

        int LIMIT = 30;


    /**
     * Every argument becomes a query parameter. Retrofit leaves out a String passed as null, so
     * country, spot or orderFieldName can be omitted, but the int ones are always sent: limit = 30
     * and offset = 60 yield limit=30&offset=60.
     */
    @GET("/sport/{sport_id}/ranking")
    Observable<RankingResponse> getRankings(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Query("type") int type,
            @Query("order") int order_by,
            @Query("country") String country,
            @Query("spot") String spot,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("order_field_name") String orderFieldName,
            @Query("period") int period
            );

}
