/*
 * Declares two calls under /oldserver/ that send no auth header: one checks a user's state and one
 * sets it, with enabled written into the path as a decimal such as 1.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.net.request.MigratedUser;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MigrationService {

    @GET("/oldserver/user/{user_id}/isenabled/")
    Single<MigratedUser> checkUser(@Path("user_id") int userId);

    @PUT("/oldserver/user/{user_id}/setenabled/{enabled}/")
    Single<MigratedUser> setUserEnabled(@Path("user_id") int userId, @Path("enabled") int enabled);
}
