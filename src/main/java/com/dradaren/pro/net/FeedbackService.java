/*
 * Posts one Feedback as the body to /sport/{sport_id}/feedbacks/ with the auth header; the Single
 * emits the parsed reply or an error.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.Feedback;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FeedbackService {

    @POST("/sport/{sport_id}/feedbacks/")
    Single<Feedback> send(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sport_id,
            @Body Feedback feedback);

}
