/*
 * Wraps the server's social actions: listing friends, searching people, friend notifications,
 * friend requests, invite codes, invitations and suggested people, all reached through one lazily
 * created shared instance. Each method builds a BaseRequest, calls the inherited
 * getBaseResponseForAction with an action name and a Gson TypeToken, and counts the call as
 * successful only when the response is non-null and isState() is true; otherwise it returns an
 * empty list, null or false. The current user's friends and each fetched notification list are
 * written to the local store through FriendLogic. The fetched notifications are also kept in an
 * in-memory cache that readFriendNotification shrinks.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.FriendNotification;
import com.dradaren.pro.data.User;
import com.dradaren.pro.logic.FriendLogic;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.CancelInvitationFacebookRequest;
import com.dradaren.pro.logic.service.request.CheckFriendsRequest;
import com.dradaren.pro.logic.service.request.FriendsRequest;
import com.dradaren.pro.logic.service.request.GetInviteCodeRequest;
import com.dradaren.pro.logic.service.request.PeopleYouMayKnowRequest;
import com.dradaren.pro.logic.service.request.ReadFriendNotificationRequest;
import com.dradaren.pro.logic.service.request.SearchPeopleRequest;
import com.dradaren.pro.logic.service.request.SendFriendMultipleRequest;
import com.dradaren.pro.logic.service.request.SendFriendRequest;
import com.dradaren.pro.logic.service.request.SendInvitationEmailRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.CheckFriendsResponse;
import com.dradaren.pro.logic.service.response.FriendsNotificationsResponse;
import com.dradaren.pro.logic.service.response.FriendsResponse;
import com.dradaren.pro.logic.service.response.GetInviteCodeResponse;
import com.dradaren.pro.logic.service.response.PeopleYouMayKnowResponse;
import com.dradaren.pro.logic.service.response.SearchPeopleResponse;
import com.dradaren.pro.social.FriendInfo;
import com.dradaren.pro.social.FriendsInfo;
import com.dradaren.pro.social.FriendsInfoServer;
import com.dradaren.pro.social.InviteFriendsServer;
import com.dradaren.pro.social.MessageToEmail;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendService extends BaseService {

    /**
     * Page size sent with searchPeople and with getFriends when the list is not the caller's own.
     */
    public static final int LIMIT = 100;
    /**
     * Sent as the limit when getFriends is called with myFriends set to true.
     */
    private static final int LIMIT_MY_FRIENDS = 0;

    private static FriendService INSTANCE = null;

    /**
     * Replaced by each successful getFriendsNotifications and shrunk by readFriendNotification; it
     * starts as an empty list.
     */
    private List<FriendNotification> cacheFriendNotifications = new ArrayList<>();

    /**
     * Private so that instances come only from getInstance; it stores "friends" in the inherited
     * controller field.
     */
    private FriendService() {
        this.controller = "friends";
    }

    /**
     * Synchronized and re-checks for null, so racing first calls to getInstance still create only
     * one object.
     */
    private static final synchronized void createInstance() {
        if ( INSTANCE == null ) {
            INSTANCE = new FriendService();
        }
    }

    public static final FriendService getInstance() {
        if ( INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Returns one page of a user's friends, or an empty list when the call fails or has no data.
     * For example, getFriends(7, 0, false) requests limit 100 and offset 0.
     */
    public List<User> getFriends(int userId, int offset, boolean myFriends) {
        List<User> friendList = new ArrayList<>();

        int limit = myFriends ? LIMIT_MY_FRIENDS : LIMIT;
        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(FriendsRequest.createFriendsRequest(userId, limit, offset))
                .build();

        TypeToken<BaseResponse<FriendsResponse>> responseType = new TypeToken<BaseResponse<FriendsResponse>>(){};
        BaseResponse<FriendsResponse> friendsResponse = getBaseResponseForAction("index", baseRequest, responseType);

        if(friendsResponse != null && friendsResponse.isState()){

            if(friendsResponse.getData() != null) {

                friendList = friendsResponse.getData().getFriends();

                // Only the current user's own friend list is stored locally; lists fetched for
                // other users are returned but not saved.
                if(userId == UserLogic.getInstance().getCurrentUser(false).getUserId()){
                    saveFriendsIntoDatabase(friendsResponse);
                }

            }
        }

        return friendList;
    }

    /**
     * Called only after getFriends has checked that the response and its data are non-null.
     */
    private void saveFriendsIntoDatabase(final BaseResponse<FriendsResponse> friendsResponse) {
        List<User> listFriends = friendsResponse.getData().getFriends();
        FriendLogic.getInstance().addOrUpdateFriends(listFriends);
    }

    /**
     * Always sends LIMIT as the page size, so callers page through results by raising offset, for
     * example 0, 100, 200.
     */
    public List<User> searchPeople(String search, int offset){
        List<User> people = new ArrayList<>();


        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(SearchPeopleRequest.createSearchPeopleRequest(search, LIMIT, offset))
                .build();

        TypeToken<BaseResponse<SearchPeopleResponse>> responseType = new TypeToken<BaseResponse<SearchPeopleResponse>>() {};
        BaseResponse<SearchPeopleResponse> searchPeopleResponse = getBaseResponseForAction("search", baseRequest, responseType);

        if(searchPeopleResponse != null && searchPeopleResponse.isState()){

            if(searchPeopleResponse.getData() != null) {

                people = searchPeopleResponse.getData().getPeopleSearched();
            }
        }

        return people;
    }

    /**
     * Returns the live cache list, so changes made by the caller also change the cache this
     * service keeps.
     */
    public List<FriendNotification> getCacheFriendNotifications() {
        return cacheFriendNotifications;
    }

    /**
     * On success, the same list object is returned, saved locally and stored as the cache. On
     * failure, an empty list is returned and the cache keeps its earlier contents.
     */
    public List<FriendNotification> getFriendsNotifications(){

        List<FriendNotification> friendNotifications = new ArrayList<>();

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .build();

        TypeToken<BaseResponse<FriendsNotificationsResponse>> responseType = new TypeToken<BaseResponse<FriendsNotificationsResponse>>(){};
        BaseResponse<FriendsNotificationsResponse> friendsNotificationsResponse = getBaseResponseForAction("getnotifications", baseRequest, responseType);

        if(friendsNotificationsResponse != null && friendsNotificationsResponse.isState()){
            if(friendsNotificationsResponse.getData() != null) {
                friendNotifications = friendsNotificationsResponse.getData().getFriendsNotifications();

                saveFriendsNotificationIntoDatabase(friendsNotificationsResponse);

                cacheFriendNotifications = friendNotifications;
            }
        }

        return friendNotifications;
    }

    private void saveFriendsNotificationIntoDatabase(final BaseResponse<FriendsNotificationsResponse> friendsNotificationsResponse) {
        List<FriendNotification> listFriendsNotificationsServer = friendsNotificationsResponse.getData().getFriendsNotifications();
        FriendLogic.getInstance().addOrUpdateNotificationsFriends(listFriendsNotificationsServer);
    }

    /**
     * Removes the notification from the cache whenever any response arrives, even if isState() is
     * false, and then returns that state. A null response returns false and leaves the cache
     * unchanged.
     */
    public Boolean readFriendNotification(FriendNotification friendNotification){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(ReadFriendNotificationRequest.createReadFriendNotificationRequest(friendNotification.getFriendNotificationId()))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> readFriendNotificationResponse = getBaseResponseForAction("readnotifications", baseRequest, responseType);

        if(readFriendNotificationResponse != null){
            // List.remove uses equals, so the removal works only if FriendNotification equality
            // matches the cached entry.
            cacheFriendNotifications.remove(friendNotification);
            return readFriendNotificationResponse.isState();
        }else{
            return false;
        }

    }

    /**
     * Returns the response's state, or false when no response arrived.
     */
    public Boolean sendFriendRequest(String friendName, int friendUserId){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(SendFriendRequest.createSendFriendRequest(friendName, friendUserId))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> sendFriendResponse = getBaseResponseForAction("sendrequest", baseRequest, responseType);

        return sendFriendResponse != null ? sendFriendResponse.isState() : false;
    }

    /**
     * Uses the same "sendrequest" action as sendFriendRequest but sends a list of users. On
     * success, it updates the caller's User objects in place.
     */
    public boolean sendFriendRequestMultiple(List<User> friends){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(SendFriendMultipleRequest.createSendFriendMultipleRequest(friends))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> sendFriendMultipleResponse = getBaseResponseForAction("sendrequest", baseRequest, responseType);

        if(sendFriendMultipleResponse != null && sendFriendMultipleResponse.isState()){

            for (int i = 0; i < friends.size(); i++) {

                User f = friends.get(i);
                // Only users shown as "add_friend" switch to "cancel_request"; users with any
                // other status keep it.
                if(f.getFriendStatus().equals("add_friend")){
                    f.setFriendStatus("cancel_request");
                }
            }
            return true;
        }else{
            return false;
        }

    }

    /**
     * Returns null unless the call succeeds with data; otherwise it copies the social id and
     * provider and both friend lists into a new FriendsInfoServer.
     */
    public FriendsInfoServer checkFriendsInGlassy(FriendsInfo friendsInfo){

        FriendsInfoServer friendsInfoServer = null;

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(CheckFriendsRequest.createCheckFriendsRequest(friendsInfo))
                .build();

        TypeToken<BaseResponse<CheckFriendsResponse>> responseType = new TypeToken<BaseResponse<CheckFriendsResponse>>() {};
        BaseResponse<CheckFriendsResponse> checkFriendsResponse = getBaseResponseForAction("getfriendsinfo", baseRequest, responseType);

        if(checkFriendsResponse != null && checkFriendsResponse.isState()){

            if(checkFriendsResponse.getData() != null) {
                friendsInfoServer = new FriendsInfoServer();
                friendsInfoServer.setSocialId(checkFriendsResponse.getData().getSocialId());
                friendsInfoServer.setProvider(checkFriendsResponse.getData().getProvider());
                List<User> arrayFriendsInGlassy = checkFriendsResponse.getData().getFriendsInGlassy();
                // Collections.sort orders the response's own list in place by name before it is
                // handed over, and the same holds for the list of people not in Glassy.
                Collections.sort(arrayFriendsInGlassy, User.compara_nombre);
                friendsInfoServer.setFriendsInGlassy(arrayFriendsInGlassy);
                List<FriendInfo> arrayFriendsNotInGlassy = checkFriendsResponse.getData().getFriendsNotInGlassy();
                Collections.sort(arrayFriendsNotInGlassy, FriendInfo.compara_nombre);
                friendsInfoServer.setFriendsNotInGlassy(arrayFriendsNotInGlassy);
            }
        }

        return friendsInfoServer;
    }

    /**
     * Returns the server's invite codes, or an empty, new list when the call fails or carries no
     * data.
     */
    public ArrayList<InviteFriendsServer> getInviteCode(FriendsInfo friendsInfo){

        ArrayList<InviteFriendsServer> friendInvited = new ArrayList<>();

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(GetInviteCodeRequest.createGetInviteCodeRequest(friendsInfo))
                .build();

        TypeToken<BaseResponse<GetInviteCodeResponse>> responseType = new TypeToken<BaseResponse<GetInviteCodeResponse>>() {};
        BaseResponse<GetInviteCodeResponse> getInviteCodeResponse = getBaseResponseForAction("getinvitecode", baseRequest, responseType);

        if(getInviteCodeResponse != null && getInviteCodeResponse.isState()){

            if(getInviteCodeResponse.getData() != null) {
                friendInvited = getInviteCodeResponse.getData().getInviteCodes();
            }
        }

        return friendInvited;
    }

    /**
     * Returns true only when a response arrived with isState() true; the inner assignment can only
     * copy true.
     */
    public boolean cancelInvitationFacebook(InviteFriendsServer invitedFriend){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(CancelInvitationFacebookRequest.createCancelInvitationRequest(invitedFriend))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> cancelInvitationFacebookResponse = getBaseResponseForAction("cancelinvite", baseRequest, responseType);

        boolean cancel = false;
        if(cancelInvitationFacebookResponse != null && cancelInvitationFacebookResponse.isState()){
            cancel = cancelInvitationFacebookResponse.isState();
        }

        return cancel;
    }

    public Boolean sendInvitationEmail(MessageToEmail messageToEmail){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(SendInvitationEmailRequest.createSendInvitationEmailRequest(messageToEmail))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> sendInvitationEmailResponse = getBaseResponseForAction("inviteemail", baseRequest, responseType);

        // Reduces to true only when the response is non-null and its state is true, and to false
        // in every other case.
        return sendInvitationEmailResponse != null && sendInvitationEmailResponse.isState() ? sendInvitationEmailResponse.isState() : false;
    }

    /**
     * Unlike the other methods, it returns the raw response, which may be null, so the caller must
     * check isState() and getData() itself.
     */
    public BaseResponse<PeopleYouMayKnowResponse> getPeopleYouMayKnow(int limit, List<Integer> excludedUserids) {
        BaseRequest<PeopleYouMayKnowRequest> baseRequest = new BaseRequest.BaseRequestBuilder<PeopleYouMayKnowRequest>()
                .requestParameters(PeopleYouMayKnowRequest.create(limit, excludedUserids))
                .build();

        TypeToken<BaseResponse<PeopleYouMayKnowResponse>> responseType = new TypeToken<BaseResponse<PeopleYouMayKnowResponse>>() {};
        BaseResponse<PeopleYouMayKnowResponse> baseResponse = getBaseResponseForAction("getpymk", baseRequest, responseType);

        return baseResponse;
    }
}
