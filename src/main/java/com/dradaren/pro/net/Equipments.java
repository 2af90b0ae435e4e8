/*
 * Declares a second set of Retrofit endpoints over the same /sport/{sport_id}/equipments/ paths as
 * EquipmentService, exchanging the EquipmentItem and Resource types directly instead of request
 * and response wrappers. Every call carries the X-Glassy-Auth header and the sport id. Most return
 * a cold Observable that emits the parsed reply on subscription, while removeResource returns a
 * Completable.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Resource;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface Equipments {

    @GET("/sport/{sport_id}/equipments/{user_id}/list/")
    Observable<List<EquipmentItem>> getEquipments(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId);

    /**
     * The type id is appended after the list path, so userId 42 and type 5 under sport 3 request
     * /sport/3/equipments/42/list/5.
     */
    @GET("/sport/{sport_id}/equipments/{user_id}/list/{equipment_type_id}")
    Observable<List<EquipmentItem>> getEquipmentsByType(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Path("equipment_type_id") int equipmentTypeId);

    /**
     * Posts the whole EquipmentItem as the body and parses the reply as one EquipmentItem, while
     * EquipmentService.addEquipmentItem uses request and wrapper types on the same URL.
     */
    @POST("/sport/{sport_id}/equipments/{user_id}/list/")
    Observable<EquipmentItem> createEquipmentItem(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Body EquipmentItem equipmentItem);

    @PUT("/sport/{sport_id}/equipments/{equipment_item_id}")
    Observable<EquipmentItem> updateEquipmentItem(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId,
            @Body EquipmentItem equipmentItem);

    /**
     * enable becomes a path segment as a decimal, so 1 yields /default/1/.
     */
    @PUT("/sport/{sport_id}/equipments/{equipment_item_id}/default/{enable}/")
    Observable<EquipmentItem> setDefaultEquipment(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId,
            @Path("enable") int enable);

    @DELETE("/sport/{sport_id}/equipments/{equipment_item_id}/")
    Observable<EquipmentItem> deleteEquipmentItem(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId);

    /**
     * Completable reports only success or failure, so any response body is discarded.
     */
    @DELETE("/sport/{sport_id}/equipments/{equipment_item_id}/resources/{resource_id}/")
    Completable removeResource(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId,
            @Path("resource_id") int resourceId);

    /**
     * Sends one file part; its name and filename come from the MultipartBody.Part itself, since
     * the annotation gives none.
     */
    @Multipart
    @POST("/sport/{sport_id}/equipments/{equipment_item_id}/resources/")
    Observable<Resource> addResource(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId,
            @Part MultipartBody.Part resourceFile);
}
