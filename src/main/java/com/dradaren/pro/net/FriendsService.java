/*
 * Declares the Retrofit endpoints for friendships within a sport: listing and searching friends,
 * sending, confirming and removing friend requests, invites by code or email, linking social ids,
 * and suggestions. Each call sends the X-Glassy-Auth header and fills {sport_id}, and list reads
 * page with limit and offset queries. Calls that only change state return Completable, single
 * replies return Single, and lists mostly return Observable; all are cold until subscribed.
 */
package com.dradaren.pro.net;

import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.request.FacebookFriend;
import com.dradaren.pro.net.request.FriendEmailInvite;
import com.dradaren.pro.net.request.FriendInvite;
import com.dradaren.pro.net.request.FriendsInfo;
import com.dradaren.pro.net.request.FriendshipConfirmationRequest;
import com.dradaren.pro.net.request.InviteCode;
import com.dradaren.pro.net.request.InviteRequest;
import com.dradaren.pro.net.request.SocialId;
import com.dradaren.pro.net.response.FriendEmailInviteResponse;
import com.dradaren.pro.net.response.FriendsInfoServer;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FriendsService {

    /**
     * Implicitly public static final, so callers can pass it as the limit query, giving
     * limit=10000.
     */
    int LIMIT = 10000;
    @GET("/sport/{sport_id}/friends/")
    Observable<List<Friend>> getFriends(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Query("user") int userId, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Sends the same GET and queries as getFriends. It overloads the search variant below, which
     * the compiler picks when a term argument is added.
     */
    @GET("/sport/{sport_id}/friends/")
    Observable<List<Friend>> getFriendsForUser(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Query("user") int userId, @Query("limit") int limit, @Query("offset") int offset);

    /**
     * Retrofit drops a query whose value is null, so a null term sends only user, limit and
     * offset.
     */
    @GET("/sport/{sport_id}/friends/search")
    Observable<List<Friend>> getFriendsForUser(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Query("user") int userId, @Query("limit") int limit, @Query("offset") int offset, @Query("term") String term);

    @POST("/sport/{sport_id}/friends/{friend_id}/")
    Completable addFriend(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("friend_id") int friendId);

    /**
     * The userId fills {userId} and the confirmation request is sent as the body. Completable
     * discards any reply body and signals only completion or error.
     */
    @PUT("/sport/{sport_id}/friends/{userId}/")
    Completable confirmFriend(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("userId") int userId,
            @Body FriendshipConfirmationRequest body);


    @DELETE("/sport/{sport_id}/friends/{friend_id}/")
    Completable cancelOrDeleteFriend(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("friend_id") int friendId);

    /**
     * Uses POST so the FriendsInfo object can travel as the body, and parses one FriendsInfoServer
     * from the reply.
     */
    @POST("/sport/{sport_id}/friends/friendsinfo/")
    Single<FriendsInfoServer> getFriendInfo(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId, @Body FriendsInfo friendsInfo);

    @GET("/sport/{sport_id}/friends/facebookuid/")
    Observable<List<FacebookFriend>> getFacebookFriends(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId, @Query("user") int userId, @Query("friends") int friends);

    @GET("/sport/{sport_id}/friends/invites/")
    Observable<List<Friend>> getFriendsInvites(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId);

    @POST("/sport/{sport_id}/friends/invites/code/")
    Single<List<InviteCode>> sendFriendsInvite(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Body  FriendInvite friendInvite);

    @POST("/sport/{sport_id}/friends/invites/sendemail/")
    Single<FriendEmailInviteResponse> sendFriendsInviteEmail(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Body FriendEmailInvite friendEmailInvite);

    @HTTP(method = "DELETE", path = "/sport/{sport_id}/friends/invites/{invite_id}", hasBody = true)
    Observable<List<Friend>> deleteFriendsInvite(@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Path("invite_id") int inviteId,
            @Body InviteRequest body);

    @POST("/sport/{sport_id}/friends/socialuid/")
    Single<SocialId> setSocialId (@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Body SocialId socialId);

    /**
     * Pages through suggested profiles with limit and offset; excluded is sent as one more int
     * query.
     */
    @GET("/sport/{sport_id}/friends/pymk/")
    Single<List<Profile>> getPYMK (@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Query("limit") int limit,
            @Query("excluded") int excluded,
            @Query("offset") int offset);

    /**
     * Unlike getFriendsForUser with a term, this sends no user query and returns profiles as a
     * Single.
     */
    @GET("/sport/{sport_id}/friends/search/")
    Single<List<Profile>> searchFriends (@Header("X-Glassy-Auth") String authToken,
            @Path("sport_id") int sportId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("term") String term);
}
