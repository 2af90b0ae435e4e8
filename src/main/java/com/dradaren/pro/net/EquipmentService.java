/*
 * Declares the Retrofit endpoints for a sport's equipment catalogue (models, types and shapers)
 * and for a user's equipment items and their uploaded resources. Retrofit builds the
 * implementation at runtime. Every method sends the X-Glassy-Auth token as a header and fills the
 * leading /sport/{sport_id}/ segment; because each path starts with a slash, it resolves from the
 * host root. Each call returns a cold RxJava Observable, so no request is sent until it is
 * subscribed, and it then emits the parsed reply once. The methods share no state.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentResource;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.database.EquipmentType;
import com.dradaren.pro.net.request.EquipmentItemRequest;
import com.dradaren.pro.net.request.EquipmentModelRequest;
import com.dradaren.pro.net.request.EquipmentShaperRequest;
import com.dradaren.pro.net.request.EquipmentWrapper;
import com.dradaren.pro.net.response.DeleteEquipmentItemResponse;
import com.dradaren.pro.net.response.DeleteEquipmentResourceResponse;
import com.dradaren.pro.net.response.EquipmentModelResponse;
import com.dradaren.pro.net.response.EquipmentShaperResponse;

import io.reactivex.Observable;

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

public interface EquipmentService {

    /**
     * Implicitly public static final, so callers read it as EquipmentService.LIMIT, for example
     * for the limit query of getEquipments, where it yields limit=10000.
     */
    int LIMIT = 10000;

    /**
     * With sportId 3 the request goes to /sport/3/equipments/models/ and the reply array is parsed
     * into the list.
     */
    @GET("/sport/{sport_id}/equipments/models/")
    Observable<List<EquipmentModel>> getModels(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId);

    @GET("/sport/{sport_id}/equipments/types/")
    Observable<List<EquipmentType>> getTypes(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId);

    @GET("/sport/{sport_id}/equipments/shapers/")
    Observable<List<EquipmentShaper>> getShapers(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId);

    /**
     * The model id fills the {equipment_type_id} segment, so modelId 7 with sportId 3 requests
     * /sport/3/equipments/7/model/. Only the trailing model segment separates it from getType on
     * the same id.
     */
    @GET("/sport/{sport_id}/equipments/{equipment_type_id}/model/")
    Observable<EquipmentModel> getModel(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_type_id") int modelId);

    @GET("/sport/{sport_id}/equipments/{equipment_type_id}/type/")
    Observable<EquipmentType> getType(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_type_id") int equipmentTypeId);

    /**
     * Issues a GET and yields one shaper by id. It overloads the POST addShaper below, and the
     * compiler picks between them by the last argument: an int id here versus an
     * EquipmentShaperRequest body.
     */
    @GET("/sport/{sport_id}/equipments/{equipment_shaper_id}/shaper/")
    Observable<EquipmentShaper> addShaper(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_shaper_id") int equipmentShaperId);

    /**
     * The request object is serialized as the body by the Retrofit converter, and the reply is
     * read as EquipmentModelResponse rather than EquipmentModel.
     */
    @POST("/sport/{sport_id}/equipments/models/")
    Observable<EquipmentModelResponse> addModel(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Body EquipmentModelRequest equipmentModel);

    @POST("/sport/{sport_id}/equipments/shapers/")
    Observable<EquipmentShaperResponse> addShaper(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Body EquipmentShaperRequest equipmentShaper);

    /**
     * Unlike addModel and addShaper, the same EquipmentType class serves as both body and reply.
     */
    @POST("/sport/{sport_id}/equipments/types/")
    Observable<EquipmentType> addType(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Body EquipmentType equipmentType);

    /**
     * Get, delete and update for a model share one URL and differ only in the HTTP verb.
     */
    @DELETE("/sport/{sport_id}/equipments/{equipment_type_id}/model/")
    Observable<EquipmentModel> deleteModel(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_type_id") int equipmentTypeId);

    @DELETE("/sport/{sport_id}/equipments/{equipment_type_id}/type/")
    Observable<EquipmentType> deleteType(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_type_id") int equipmentTypeId);

    @DELETE("/sport/{sport_id}/equipments/{equipment_shaper_id}/shaper/")
    Observable<EquipmentShaper> deleteShaper(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_shaper_id") int equipmentShaperId);

    /**
     * The id in the path selects the record and the body carries the new field values; the reply
     * is parsed back into an EquipmentModel.
     */
    @PUT("/sport/{sport_id}/equipments/{equipment_type_id}/model/")
    Observable<EquipmentModel> updateModel(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_type_id") int equipmentTypeId,
            @Body EquipmentModel equipmentModel);

    @PUT("/sport/{sport_id}/equipments/{equipment_type_id}/type/")
    Observable<EquipmentType> updateType(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_type_id") int equipmentTypeId,
            @Body EquipmentType equipmentType);

    @PUT("/sport/{sport_id}/equipments/{equipment_shaper_id}/shaper/")
    Observable<EquipmentShaper> updateShaper(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_shaper_id") int equipmentShaperId,
            @Body EquipmentShaper equipmentShaper);

    /**
     * Items are created under the owner's list: userId 42 and sportId 3 post to
     * /sport/3/equipments/42/list/. The reply arrives wrapped in an EquipmentWrapper, not as a
     * bare item.
     */
    @POST("/sport/{sport_id}/equipments/{user_id}/list/")
    Observable<EquipmentWrapper> addEquipmentItem(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Body EquipmentItemRequest equipmentItem);

    /**
     * Updates address the item by its own id alone, without the user segment used on creation.
     */
    @PUT("/sport/{sport_id}/equipments/{equipment_item_id}/")
    Observable<EquipmentItem> updateEquipmentItem(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId,
            @Body EquipmentItemRequest equipmentItem);

    /**
     * Reaches an item through the owner's list path, so both userId and equipmentItemId must be
     * given, where getEquipmentItem needs only the item id.
     */
    @GET("/sport/{sport_id}/equipments/{user_id}/list/{equipment_item_id}/")
    Observable<EquipmentItem> getUserEquipmentItem(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Path("equipment_item_id") int equipmentItemId);

    @GET("/sport/{sport_id}/equipments/{equipment_item_id}/")
    Observable<EquipmentItem> getEquipmentItem(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId);

    @DELETE("/sport/{sport_id}/equipments/{equipment_item_id}/")
    Observable<DeleteEquipmentItemResponse> deleteEquipmentItem(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId);

    /**
     * Retrofit appends both queries in their string forms, so isDeleted false and limit 10000 give
     * ?is_deleted=false&limit=10000. Primitives cannot be null, so both are always sent.
     */
    @GET("/sport/{sport_id}/equipments/{user_id}/list/")
    Observable<List<EquipmentItem>> getEquipments(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId, @Query("is_deleted") boolean isDeleted,
            @Query("limit") int limit);

    /**
     * isDefault is written into the path as a decimal, so 1 gives /default/1/ and 0 gives
     * /default/0/.
     */
    @PUT("/sport/{sport_id}/equipments/{equipment_item_id}/default/{is_default}/")
    Observable<EquipmentItem> setDefault(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentItemId,
            @Path("is_default") int isDefault);

    @Multipart
    @POST("/sport/{sport_id}/equipments/{equipment_item_id}/resources/")
    Observable<EquipmentResource> addEquipmentItemResource(@Header("X-Glassy-Auth") String auth,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentId,
            @Part("resource") RequestBody resourceImage,
            @Part MultipartBody.Part image);

    /**
     * The resource is addressed under its item, so both equipmentId and resourceId fill the path.
     */
    @DELETE("/sport/{sport_id}/equipments/{equipment_item_id}/resources/{resource_id}/")
    Observable<DeleteEquipmentResourceResponse> deleteEquipmentItemResource(@Header("X-Glassy-Auth") String auth,
            @Path("sport_id") int sportId,
            @Path("equipment_item_id") int equipmentId,
            @Path("resource_id") int resourceId);
}
