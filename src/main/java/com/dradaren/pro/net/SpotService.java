/*
 * Declares Retrofit calls for spots in a sport: listing, searching by term or coordinates,
 * reading, creating, updating and deleting spots, and handling their media resources, favorites,
 * votes and forecast notifications. It also looks up regions, subregions and countries. Every call
 * sends the token in the X-Glassy-Auth header. Most paths start with a sport id, but two resource
 * calls, the other getResources overload, and the region, subregion and country lookups use
 * top-level paths. Results are RxJava 2 types that do nothing until subscribed.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.ForecastNotification;
import com.dradaren.pro.database.Region;
import com.dradaren.pro.database.Resource;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotFavorite;
import com.dradaren.pro.database.SpotResource;
import com.dradaren.pro.database.Subregion;
import com.dradaren.pro.net.request.CoordRequest;
import com.dradaren.pro.net.request.SpotEditsRequest;
import com.dradaren.pro.net.request.SpotRequestWrapper;
import com.dradaren.pro.net.response.CountryListResponse;
import com.dradaren.pro.net.response.ResourceResponse;
import com.dradaren.pro.net.response.SpotResourceResponse;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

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

public interface SpotService {

    /**
     * Implicitly public static final; e.g. getCountries(token, COUNTRY_LIMIT, 0) sends
     * limit=100&offset=0.
     */
    int LIMIT = 10000;
    int COUNTRY_LIMIT = 100;

    /**
     * Shares its Java name with the getResources overload further down, which uses a top-level
     * /spots path and a fields query; the differing parameter lists keep the two apart.
     */
    @GET("/sport/{sport_id}/spots/{spot_id}/resources/")
    Single<SpotResourceResponse> getResources(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId
    );

    @DELETE("/spots/{spot_id}/resources/{resource_id}")
    Observable<Spot> deleteResource(@Header("X-Glassy-Auth") String token, @Path("spot_id") int spotId, @Path("resource_id") int resourceId);

    @DELETE("/sport/{sport_id}/spots/{spot_id}")
    Maybe<Spot> deleteSpot(
            @Header("X-Glassy-Auth") String token, @Path("sport_id") int sportId, @Path("spot_id") int spotId);

    /**
     * description and mime_type are plain Strings, so Retrofit turns them into part bodies with
     * the configured request converter, unlike uploadResource, which takes a ready RequestBody;
     * the file part is unnamed and names itself.
     */
    @Multipart
    @POST("/sport/{sport_id}/spots/{spot_id}/resources/")
    Observable<SpotResource> addResource(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Part MultipartBody.Part  resource,
            @Part("description") String description,
            @Part("mime_type") String mimeType
    );

    @Multipart
    @POST("/spots/{spot_id}/resources/")
    Observable<Resource> uploadResource(
            @Header("X-Glassy-Auth") String token,
            @Path("spot_id") int spotId,
            @Part("description") RequestBody description,
            @Part MultipartBody.Part resource);


    @DELETE("/sport/{sport_id}/spots/{spot_id}/resources/{spot_resource_id}")
    Observable<ResourceResponse> removeResource(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Path("spot_resource_id") int spotResourceId);

    /**
     * setFavorite and removeFavorite share one path and differ only in method, POST to add and
     * DELETE to remove; both parse a SpotFavorite.
     */
    @POST("/sport/{sport_id}/spots/{spot_id}/favorites/{user_id}/")
    Single<SpotFavorite> setFavorite(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Path("user_id") int userId);

    @DELETE("/sport/{sport_id}/spots/{spot_id}/favorites/{user_id}/")
    Single<SpotFavorite> removeFavorite(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Path("user_id") int userId);

    /**
     * sort is omitted from the query when null, while limit, an int, is always sent.
     */
    @GET("/sport/{sport_id}/spots/favorites/{user_id}/")
    Observable<List<Spot>> getFavoritesSpots(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("user_id") int userId,
            @Query("sort") String sort,
            @Query("limit") int limit);


    /**
     * All three query values are primitives and so always sent: lastUpdate 0, limit 10000, offset
     * 0 give last_update=0&limit=10000&offset=0.
     */
    @GET("/sport/{sport_id}/spots/")
    Observable<List<Spot>> getSpots(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Query("last_update") long lastUpdate,
            @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * The ForecastNotification goes as the body and one is parsed from the response;
     * getForecastNotifications reads the same path with GET.
     */
    @POST("/sport/{sport_id}/spots/{spot_id}/notifications/{user_id}")
    Observable<ForecastNotification> addForecastNotifications(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Path("user_id") int userId,
            @Body ForecastNotification forecastNotification);

    @GET("/sport/{sport_id}/spots/{spot_id}/notifications/{user_id}")
    Observable<List<ForecastNotification>> getForecastNotifications(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Path("user_id") int userId);

    /**
     * voteSpot, updateVoteSpot and deleteVoteSpot share one path and differ by method (GET, PUT,
     * DELETE). The first two pass the vote as a query parameter, not a body, and all three parse a
     * list of spots.
     */
    @GET("/sport/{sport_id}/spots/{spot_id}/vote/{user_id}/")
    Observable<List<Spot>> voteSpot(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Path("user_id") int userId,
            @Query("vote") int vote);

    @PUT("/sport/{sport_id}/spots/{spot_id}/vote/{user_id}/")
    Observable<List<Spot>> updateVoteSpot(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Path("user_id") int userId,
            @Query("vote") int vote);

    @DELETE("/sport/{sport_id}/spots/{spot_id}/vote/{user_id}/")
    Observable<List<Spot>> deleteVoteSpot(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Path("user_id") int userId);

    /**
     * The region, subregion and country lookups carry no sport id; getSubRegions narrows by the
     * region id in the path.
     */
    @GET("/regions/")
    Single<List<Region>> getRegions(
            @Header("X-Glassy-Auth") String token
    );

    @GET("/subregions/{region_id}/")
    Single<List<Subregion>> getSubRegions(
            @Header("X-Glassy-Auth") String token,
            @Path("region_id") int regionId
    );

    @GET("/spots/{spot_id}/resources/")
    Observable<List<Resource>> getResources(
            @Header("X-Glassy-Auth") String token,
            @Path("spot_id") int spotId,
            @Query("fields") String fields
    );

    /**
     * findSpots sends the term as a GET query, while findSpotsByCoords posts a CoordRequest body
     * to the same path with an added sort query; a null term or sort is left out of the URL.
     */
    @GET("/sport/{sport_id}/spots/terms/")
    Observable<List<Spot>> findSpots(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("term") String term
    );

    @POST("/sport/{sport_id}/spots/terms/")
    Observable<List<Spot>> findSpotsByCoords(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("sort") String sort,
            @Body CoordRequest coordRequest
    );

    @GET("/countries/")
    Single<CountryListResponse> getCountries(
            @Header("X-Glassy-Auth") String token,
            @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * createSpot and updateSpot both send a SpotRequestWrapper: POST to the collection path to
     * create, PUT to the spot's own path to update.
     */
    @POST("/sport/{sport_id}/spots/")
    Single<Spot> createSpot(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Body SpotRequestWrapper spot
    );
    @PUT("/sport/{sport_id}/spots/{spot_id}/")
    Single<Spot> updateSpot(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId,
            @Body SpotRequestWrapper spot
    );

    @GET("/sport/{sport_id}/spots/{spot_id}")
    Single<Spot> getSpot(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId
    );

    @GET("/sport/{sport_id}/spots/{spot_id}/edits/")
    Observable<SpotEditsRequest> getSpotEdits(
            @Header("X-Glassy-Auth") String token,
            @Path("sport_id") int sportId,
            @Path("spot_id") int spotId
    );

}
