/*
 * Declares the profile HTTP calls of a REST API for Retrofit, which builds an implementation of
 * this interface at runtime from the annotations. Every method sends the caller's token in the
 * X-Glassy-Auth header and puts a sport id in the path, and most also put a user id there. The
 * calls read and edit a profile, its photos and resources, notification settings, the password,
 * and account deletion. Each returns a cold RxJava 2 type, so no request is made until it is
 * subscribed, and a Completable only signals success or failure.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.DeleteOption;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.SettingNotification;
import com.dradaren.pro.net.request.DeleteAccountRequest;
import com.dradaren.pro.net.request.PasswordRequest;
import com.dradaren.pro.net.request.ProfileRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ProfileService {

    @GET("/sport/{sport_id}/profile/{user_id}/")
    Observable<Profile> getProfile(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId);

    @Multipart
    @PUT("/sport/{sport_id}/profile/{user_id}/resources/")
    Single<Profile> addResources(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Part MultipartBody.Part resource,
            @Part MultipartBody.Part comments);

    @GET("/sport/{sport_id}/notificationsettings/")
    Single<List<SettingNotification>> getNotificationSettings(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId);

    @GET("/sport/{sport_id}/usernotificationsettings/")
    Single<List<SettingNotification>> getUserNotificationSettings(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId);

    @PUT("/sport/{sport_id}/profile/{user_id}/")
    Single<Profile> updateProfile(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Body ProfileRequest profile);

    /**
     * Sends the whole list as one body, serialized by the converter the Retrofit instance was
     * built with, and parses a list back.
     */
    @PUT("/sport/{sport_id}/usernotificationsettings/")
    Single<List<SettingNotification>> updateUserNotificationSettings(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Body List<SettingNotification> notifications);

    @GET("/sport/{sport_id}/profile/{user_id}/resource/")
    Single<List<PhotoResource>> getProfilePhotos(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId);

    /**
     * Mixes named text parts, whose names come from the annotations, with an unnamed file part
     * that names itself; the parts appear in the body in parameter order.
     */
    @Multipart
    @POST("/sport/{sport_id}/profile/{user_id}/resource/")
    Single<PhotoResource> addProfilePhoto(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Part("comments") RequestBody comments,
            @Part("mime_type") RequestBody mimeType,
            @Part MultipartBody.Part photo);

    @DELETE("/sport/{sport_id}/profile/{user_id}/resource/{resource_id}/")
    Completable deleteProfilePhoto(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Path("resource_id") int sourceId);

    @PUT("/sport/{sport_id}/profile/{user_id}/password/")
    Completable changePassword(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Body PasswordRequest passwordRequest);

    @GET("/sport/{sport_id}/deleteoptions/")
    Single<List<DeleteOption>> getDeleteOptions(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId);

    @HTTP(method = "DELETE", path = "/sport/{sport_id}/profile/{user_id}/", hasBody = true)
    Completable deleteProfile(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Body DeleteAccountRequest deleteAccountRequest);

}
