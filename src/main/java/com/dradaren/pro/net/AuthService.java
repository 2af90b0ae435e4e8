/*
 * Retrofit interface for login, registration, logout, password recovery and push registration.
 * Results come back as Single or Completable. Only logout and registerPush send the auth token
 * header. The other calls carry their data in the request body alone.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.net.request.EmailLoginRequest;
import com.dradaren.pro.net.request.FacebookRequest;
import com.dradaren.pro.net.request.ForgotPasswordRequest;
import com.dradaren.pro.net.request.LogoutRequest;
import com.dradaren.pro.net.request.RegisterPushRequest;
import com.dradaren.pro.net.request.ResetPasswordRequest;
import com.dradaren.pro.net.response.LoginResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Interfaz para los endpoins de autenticaicón.
 */

public interface AuthService {

    /**
     * Paths have no leading '/', so Retrofit appends them to the base URL's path.
     */
    @POST("auth/login/")
    Single<LoginResponse> doLogin(@Body EmailLoginRequest emailAndPassword);

    /**
     * Takes the same request type as doLogin.
     */
    @POST("auth/register/")
    Single<LoginResponse> doRegister(@Body EmailLoginRequest emailAndPassword);

    @POST("auth/facebook/")
    Single<LoginResponse> doFacebookLogin(@Body FacebookRequest facebookSession);

    @POST("auth/logout/")
    Completable doLogout(@Header("X-Glassy-Auth") String authToken, @Body LogoutRequest logoutRequest);

    /**
     * Uses PUT and reports only completion or an error.
     */
    @PUT("auth/forgotpassword/")
    Completable forgotPassword(@Body ForgotPasswordRequest email);

    @POST("auth/resetpassword/")
    Single<LoginResponse> resetPassword(@Body ResetPasswordRequest emailAndPassword);

    /**
     * Needs an existing auth token, unlike the login calls.
     */
    @PUT("auth/registerpush/")
    Completable registerPush(@Header("X-Glassy-Auth") String authToken, @Body RegisterPushRequest registerPushRequest);
}
