/*
 * Supplies the friends feature with data from two sources, a local GlassyDatabase and a
 * FriendsService built from Retrofit, and reports every result asynchronously through a
 * ResponseListener. Each network call takes the current token from TokenManager, runs on the io
 * scheduler and calls back on the Android main thread. getMyFriends reads cached friends first and
 * falls back to getFriends. When save is set, getFriends writes the server list back through
 * saveFriends, while loadFriendsProfile rebuilds the nested profile, user and spot for cached
 * rows. A SharedPreferences flag, FRIENDS_FIRST_LOAD, decides whether a non-empty cache also
 * triggers a background refresh from the server.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.CallbackWrapper;
import com.dradaren.pro.net.FriendsService;
import com.dradaren.pro.net.request.FriendEmailInvite;
import com.dradaren.pro.net.request.FriendInvite;
import com.dradaren.pro.net.request.FriendsInfo;
import com.dradaren.pro.net.request.FriendshipConfirmationRequest;
import com.dradaren.pro.net.request.InviteCode;
import com.dradaren.pro.net.request.SocialId;
import com.dradaren.pro.net.response.FriendEmailInviteResponse;
import com.dradaren.pro.net.response.FriendsInfoServer;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

/**
 * Extends Repository, which supplies the application field set in the constructor and the
 * defaultTokenExpired handler passed to each callback wrapper.
 */
public class FriendsRepository extends Repository {

    private Retrofit retrofit;

    /**
     * Created once in the constructor from retrofit; every server request in this class goes
     * through it.
     */
    private FriendsService friendService;

    /**
     * Holds the FRIENDS_FIRST_LOAD flag that getMyFriends reads and writes.
     */
    private SharedPreferences sharedPreferences;

    private GlassyDatabase glassyDatabase;

    public static final int LIMIT = 50;

    /**
     * Sent with every getPYMK request as the limit argument, just after the constant 1.
     */
    public static final int PYMK_LIMIT = 10;

    private static String TAG = FriendsRepository.class.getSimpleName();

    /**
     * Reached through FriendsRepository_Factory, which supplies each argument from a provider;
     * friendService must be created here because every request method uses it.
     */
    @Inject
    public FriendsRepository(Application app, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase){

        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        this.glassyDatabase = glassyDatabase;
        friendService = retrofit.create(FriendsService.class);
        application = app;
    }

    /** This method gets friends from Database. If there no friends, gets friends from server */
    public void getMyFriends(final int p, final int userId, final boolean my, final ResponseListener<List<Friend>> responseListener){

        // Reads the cached friends of userId on the io scheduler. A non-empty cache is answered by
        // loadFriendsProfile. While FRIENDS_FIRST_LOAD is still true, which is its default,
        // getFriends also runs with m = 10000, save set and no listener, so it only refreshes the
        // database. An empty cache is answered straight from the server, still saving. Both server
        // calls pass 0 as the user id.
        glassyDatabase.friendsDao().getFriends(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Friend>>(){

                    @Override
                    public void onSuccess(List<Friend> friends) {
                        Log.e(TAG, "my friends1:" + friends);

                        if(friends.size() > 0){
                            loadFriendsProfile(friends,responseListener);
                            if(sharedPreferences.getBoolean("FRIENDS_FIRST_LOAD", true)){
                                getFriends(p, 10000, true, 0, null);
                            }

                        }else{
                            getFriends(p, 10000, true, 0, responseListener);
                            // Written right after the request starts, not when it succeeds, so a
                            // failed first fetch still clears the flag.
                            sharedPreferences.edit().putBoolean("FRIENDS_FIRST_LOAD",false).apply();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getmyfriends", e);
                        // Database errors reach the listener as code -1 with the exception
                        // message.
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Joins each cached Friend with its Profile, User and Spot rows, hangs them on friend.friend,
     * and delivers the list sorted with Friend.compara_nombre. A missing user or spot row is
     * replaced by an empty object. A missing profile makes Maybe.zip complete empty, so that
     * friend is dropped from the delivered list rather than failing it.
     */
    private void loadFriendsProfile(List<Friend> friends, ResponseListener<List<Friend>> responseListener){

        Observable.fromIterable(friends)
                .flatMap(friend -> {
                    return Maybe.zip(glassyDatabase.profileDao().getProfileByProfileId(friend.profile_id),
                            glassyDatabase.userDao().getUserById(friend.user_id).defaultIfEmpty(new User()),
                            glassyDatabase.spotDao().getSpot(friend.spot_id).defaultIfEmpty(new Spot()),
                            (profile, user, spot) -> {
                                profile.user = user;
                                profile.spot = spot;
                                friend.friend = profile;
                                return friend;
                            }).toObservable();
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Friend>>(){

                    @Override
                    public void onSuccess(List<Friend> friends) {
                        Log.e(TAG, "my friends2:" + friends);
                        // flatMap can interleave the per-friend lookups, so the collected order
                        // need not match the cache order until it is sorted here.
                        Collections.sort(friends, Friend.compara_nombre);
                        responseListener.responseSuccessful(friends);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup for any one friend fails the whole list, reported with
                        // code 100 instead of the -1 used elsewhere.
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG,"",e);
                    }
                });
    }

    /** Friends from server */
    public void getFriends(final int p, final int m, final boolean save, final int userId, final ResponseListener<List<Friend>> responseListener){

        // The token, the constant 1, then p, m and userId are forwarded to the service unchanged.
        String token = TokenManager.getInstance().getToken();
        friendService.getFriends(token, 1, p, m, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<List<Friend>>(defaultTokenExpired){

                    @Override
                    protected void onSuccess(List<Friend> friends) {
                        // The listener may be null; getMyFriends passes null when it only wants
                        // the cache refreshed.
                        if (responseListener != null)
                            responseListener.responseSuccessful(friends);
                        // The listener is called before saving starts, and saveFriends then
                        // rewrites the id fields on these same Friend objects on the io thread.
                        if(save)
                            saveFriends(friends);
                        Log.e(TAG, "friends:"+ friends.size());
                    }

                    @Override
                    protected void onFailure(APIError errorResponse) {
                        if(responseListener != null)
                            responseListener.responseFailed(errorResponse);

                        Log.e(TAG, "Friends:"+errorResponse);
                    }
                });
    }

    /**
     * Writes a server friend list to the database as one action on the io scheduler, with no
     * result reported back. Friends are inserted first. Then, for each friend, profile_id, user_id
     * and spot_id are filled from the nested profile, the profile and its user are inserted, and
     * the friend row is updated. Every friend must carry a profile with a non-null user, since
     * user.id is read without a check. A null spot leaves both spot ids unchanged.
     */
    private void saveFriends(List<Friend> friends){

        Completable.fromAction(()->{
            // The rows are inserted before their ids are set, so the update inside the loop is
            // what stores the foreign keys.
            glassyDatabase.friendsDao().insert(friends);
            for(Friend friend : friends){
                    friend.profile_id = friend.friend.id;
                    friend.user_id = friend.friend.user.id;
                    if(friend.friend.spot != null){
                        friend.spot_id = friend.friend.spot.id;
                        friend.friend.spot_id = friend.friend.spot.id;

                    }
                    friend.friend.user_id = friend.friend.user.id;
                    glassyDatabase.profileDao().insert(friend.friend);
                    glassyDatabase.userDao().insert(friend.friend.user);
                    glassyDatabase.friendsDao().update(friend);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Searches on the server for query and hands the profiles to the listener; nothing is cached,
     * and p and m are forwarded unchanged.
     */
    public void seachFriends(final int p, final int m, final String query, final ResponseListener<List<Profile>> responseListener){

        String token = TokenManager.getInstance().getToken();
        friendService.searchFriends(token, 1, p, m, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<Profile>>(defaultTokenExpired){

                    @Override
                    protected void onSingleSuccess(List<Profile> profiles) {
                        responseListener.responseSuccessful(profiles);
                        Log.e(TAG, "searchFriends:"+ profiles.size());

                    }

                    @Override
                    protected void onFailure(APIError errorResponse) {
                        responseListener.responseFailed(errorResponse);
                        Log.e(TAG, "searchFriends:"+ errorResponse.toString());
                    }
                });
    }

    /**
     * The service returns a Completable, so success carries only true. Any failure becomes code -1
     * with the exception message and does not pass through defaultTokenExpired.
     */
    public void addFriend(final int userId, final ResponseListener<Boolean> responseListener){

        String token = TokenManager.getInstance().getToken();
        friendService.addFriend(token, 1,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver(){

                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "addFriend", e);
                    }
                });
    }

    /**
     * Removes or cancels the friendship on the server. Only after the listener has been told of
     * success is the local row for userId deleted, so a failed server call leaves the cache as it
     * was.
     */
    public void cancelOrDeleteFriend(final int userId, final ResponseListener<Boolean> responseListener){

        Log.e(TAG, "delete friend:"+ userId);

        String token = TokenManager.getInstance().getToken();
        friendService.cancelOrDeleteFriend(token, 1,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver(){

                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(true);
                        deleteFriendDB(userId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "cancelOrDeleteFriend", e);
                    }
                });

    }

    /**
     * Deletes the cached friend rows matching userId on the io scheduler. The outcome is only
     * logged, so no caller learns of a failure.
     */
    private void deleteFriendDB(final int userId){

        Completable.fromAction(()->{
            glassyDatabase.friendsDao().deleteByUserId(userId);
        })
        .subscribeOn(Schedulers.io())
        .subscribe(new DisposableCompletableObserver(){

            @Override
            public void onComplete() {
                Log.e(TAG, "deleted friend from DB:"+ userId);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "delete FriendDB", e);
            }
        });
    }

    /**
     * Sends status wrapped in a FriendshipConfirmationRequest for userId; this method does not
     * touch the local database on either outcome.
     */
    public void confirmFriend(final int userId, final boolean status, final ResponseListener<Boolean> responseListener){

        Log.e(TAG, "confirm:"+ userId +":"+status);
        String token = TokenManager.getInstance().getToken();
        friendService.confirmFriend(token, 1,userId, new FriendshipConfirmationRequest(status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver(){

                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "confirmFriend", e);
                    }
                });
    }

    public void getPYMK(final int userId, final int localUserId, final ResponseListener<List<Profile>> responseListener){

        String token = TokenManager.getInstance().getToken();
        // The service receives localUserId before userId, the reverse of this method's parameter
        // order, with PYMK_LIMIT as the count.
        friendService.getPYMK(token, 1,PYMK_LIMIT, localUserId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<Profile>>(defaultTokenExpired){

                    @Override
                    protected void onSingleSuccess(List<Profile> profiles) {
                        responseListener.responseSuccessful(profiles);

                        Log.e(TAG, "PYMK:"+ profiles.size());
                    }

                    @Override
                    protected void onFailure(APIError errorResponse) {
                        responseListener.responseFailed(errorResponse);

                        Log.e(TAG, "PYMK:"+ errorResponse);
                    }
                });
    }

    /**
     * This method sends the invite to the server and returns the invite codes
     * that the server issues.
     */
    public void sendInvite(FriendInvite friendInvite, final ResponseListener<List<InviteCode>> responseListener){

        // Nothing is stored locally; the invite codes from the server are passed to the listener
        // as they arrive.
        String token = TokenManager.getInstance().getToken();
        friendService.sendFriendsInvite(token, 1, friendInvite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<InviteCode>>(defaultTokenExpired){

                    @Override
                    protected void onSingleSuccess(List<InviteCode> inviteCodes) {
                        responseListener.responseSuccessful(inviteCodes);
                    }

                    @Override
                    protected void onFailure(APIError errorResponse) {
                        responseListener.responseFailed(errorResponse);
                        Log.e(TAG, errorResponse.toString());
                    }
                });
    }

    public void getFriendSocialInfo(FriendsInfo friendsInfo, final ResponseListener<FriendsInfoServer> responseListener){

        Log.e(TAG, "get info:"+friendsInfo.toString());

        String token = TokenManager.getInstance().getToken();
        // Forwards friendsInfo and returns the server's FriendsInfoServer unchanged; both the
        // request and the response are logged with toString.
        friendService.getFriendInfo(token, 1, friendsInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<FriendsInfoServer>(defaultTokenExpired){

                    @Override
                    protected void onSingleSuccess(FriendsInfoServer friendsInfoServer) {
                        Log.e(TAG, friendsInfoServer.toString());
                        responseListener.responseSuccessful(friendsInfoServer);
                    }

                    @Override
                    protected void onFailure(APIError errorResponse) {
                        Log.e(TAG, "getFriendSocialInfo:" + errorResponse.toString());
                        responseListener.responseFailed(errorResponse);
                    }
                });
    }

    public void sendFriendEmailInvite(final FriendEmailInvite invite, final ResponseListener<FriendEmailInviteResponse> responseResponseListener) {


        Log.e(TAG, "send email:"+ invite.toString());

        String token = TokenManager.getInstance().getToken();
        // Returns the server's FriendEmailInviteResponse as it is; failures are logged with the
        // text getFriendSocialInfo.
        friendService.sendFriendsInviteEmail(token, 1, invite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<FriendEmailInviteResponse>(defaultTokenExpired){

                    @Override
                    protected void onSingleSuccess(FriendEmailInviteResponse friendEmailInviteResponse) {
                        responseResponseListener.responseSuccessful(friendEmailInviteResponse);
                    }

                    @Override
                    protected void onFailure(APIError errorResponse) {
                        Log.e(TAG, "getFriendSocialInfo:" + errorResponse.toString());
                        responseResponseListener.responseFailed(errorResponse);
                    }
                });
    }

    public void setSocialId(String authToken, long authUserId, int socialType, final ResponseListener<SocialId> responseListener)
    {
        String token = TokenManager.getInstance().getToken();
        // The SocialId constructor takes authUserId before authToken, a different order from this
        // method's parameters.
        SocialId socialId = new SocialId(authUserId,authToken,socialType);

        friendService.setSocialId(token, 1, socialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<SocialId>(defaultTokenExpired) {

                    @Override
                    protected void onSingleSuccess(SocialId socialId) {
                        Log.e(TAG, "socialId;"+socialId);
                        responseListener.responseSuccessful(socialId);
                    }

                    @Override
                    protected void onFailure(APIError errorResponse) {
                        responseListener.responseFailed(errorResponse);
                        Log.e(TAG, errorResponse.toString());

                    }
                });
    }
}
