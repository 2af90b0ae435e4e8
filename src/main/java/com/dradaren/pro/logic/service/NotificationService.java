/*
 * Wraps the server's notifications actions (index, count, read, readall, view) behind one lazily
 * created shared instance. Each public method builds a request, describes the expected generic
 * response with a Gson TypeToken, and calls the inherited getBaseResponseForAction with an action
 * string. Most results go back to the caller untouched. Only two methods change local state:
 * getNotifications hands a successful page to NotificationLogic, and viewAllNotifications zeroes
 * the logged user's inbox count through UserLogic.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.User;
import com.dradaren.pro.logic.NotificationLogic;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.GetNotificationsRequest;
import com.dradaren.pro.logic.service.request.ReadNotificationRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.CountNotificationsResponse;
import com.dradaren.pro.logic.service.response.GetNotificationsResponse;
import com.dradaren.pro.logic.service.response.ReadNotificationResponse;
import com.google.gson.reflect.TypeToken;

/**
 * The app's notification service interface.
 *
 * It will request different operations to the REST services
 * interface and process returned data (typically store it in the database)
 *
 */
public class NotificationService extends BaseService {

    private static final String TAG = "NotificationService";

    /**
     * Page size sent with every getNotifications call; type and offset come from the caller, and
     * only this count is fixed here.
     */
    private final static int LIMIT_NOTIFICATIONS = 15;


    /**
     * Stays null until the first getInstance call.
     */
    private static NotificationService INSTANCE = null;

    private synchronized static void createInstance()
    {
        // Checked again under the class lock, so two threads that both saw null in getInstance
        // still build only one service.
        if (INSTANCE == null) {
            INSTANCE = new NotificationService();
        }
    }

    public static final NotificationService getInstance()
    {
        // This unlocked check skips the synchronized call once the instance exists.
        if(INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    private NotificationService()
    {
        // The inherited controller field is set here, before any action call on this instance can
        // run.
        controller = "notifications";
    }



    //requests up to LIMIT_NOTIFICATIONS notifications of the given type relative to notificationIdOffset and stores them
    public BaseResponse<GetNotificationsResponse> getNotifications(GetNotificationsType type, int notificationIdOffset) {

        BaseRequest<GetNotificationsRequest> getNotificationsRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(GetNotificationsRequest.create(type, LIMIT_NOTIFICATIONS, notificationIdOffset))
                .build();

        // The anonymous subclass keeps the full generic type
        // BaseResponse<GetNotificationsResponse> visible to Gson at runtime, which a plain class
        // literal would lose.
        TypeToken<BaseResponse<GetNotificationsResponse>> getNotificationsResponseType = new TypeToken<BaseResponse<GetNotificationsResponse>>(){};

        BaseResponse<GetNotificationsResponse> notificationsResponse = getBaseResponseForAction("index", getNotificationsRequest, getNotificationsResponseType);

        // Storing runs before the return, and the caller gets the same response object whether or
        // not anything was saved.
        saveNotificationsIfValidResponse(notificationsResponse, type);

        return notificationsResponse;

    }

    private void saveNotificationsIfValidResponse(BaseResponse<GetNotificationsResponse> notificationsResponse, GetNotificationsType type) {
        // Nothing is stored when there is no response, when the server reports a false state, or
        // when data is missing.
        if(notificationsResponse != null && notificationsResponse.isState() && notificationsResponse.getData() != null) {
            GetNotificationsResponse data = notificationsResponse.getData();
            // The request type is passed on with the batch, so NEW and OLD pages reach
            // NotificationLogic marked by the request that fetched them.
            NotificationLogic.getInstance().addOrUpdateNotifications(data.notifications, type);
        }
    }

    /**
     * Sends an empty request and returns the raw response; no local count is updated here.
     */
    public BaseResponse<CountNotificationsResponse> getCountNotifications() {
        BaseRequest<Object> countNotificationsRequest = new BaseRequest.BaseRequestBuilder()
                .build();

        TypeToken<BaseResponse<CountNotificationsResponse>> countNotificationsResponseType = new TypeToken<BaseResponse<CountNotificationsResponse>>(){};

        BaseResponse<CountNotificationsResponse> countNotificationsBaseResponse = getBaseResponseForAction("count", countNotificationsRequest, countNotificationsResponseType);

        return countNotificationsBaseResponse;
    }

    /**
     * Only the server is told; the locally stored notification is not changed by this method.
     */
    public BaseResponse<ReadNotificationResponse> readNotification(int notificationId) {

        BaseRequest<ReadNotificationRequest> getRefreshTokenRequest = new BaseRequest.BaseRequestBuilder()
                .requestParameters(ReadNotificationRequest.create(notificationId))
                .build();

        TypeToken<BaseResponse<ReadNotificationResponse>> readNotificationResponseType = new TypeToken<BaseResponse<ReadNotificationResponse>>(){};

        BaseResponse<ReadNotificationResponse> readNotificationResponse = getBaseResponseForAction("read", getRefreshTokenRequest, readNotificationResponseType);

        return readNotificationResponse;

    }

    /**
     * Server-side only, like readNotification; the Object type parameter leaves the response data
     * untyped.
     */
    public BaseResponse<Object> markAllNotificationsAsRead() {

        BaseRequest<Object> readAllNotificationsRequest = new BaseRequest.BaseRequestBuilder()
                .build();

        TypeToken<BaseResponse<Object>> readAllNotificationsRequestType = new TypeToken<BaseResponse<Object>>(){};

        BaseResponse<Object> readAllNotificationsResponse = getBaseResponseForAction("readall", readAllNotificationsRequest, readAllNotificationsRequestType);

        return readAllNotificationsResponse;

    }

    public void viewAllNotifications() {

        BaseRequest<Object> viewAllNotificationsRequest = new BaseRequest.BaseRequestBuilder()
                .build();

        TypeToken<BaseResponse<Object>> viewAllNotificationsRequestType = new TypeToken<BaseResponse<Object>>(){};

        // The response is discarded, so the local reset below runs whether or not the server call
        // succeeded.
        getBaseResponseForAction("view", viewAllNotificationsRequest, viewAllNotificationsRequestType);

        // The user is fetched, changed and saved back, so the zeroed inbox count is persisted
        // rather than held only on this object.
        User loggedUser = UserLogic.getInstance().getCurrentUser(true);
        loggedUser.setCountInboxNotifications(0);
        UserLogic.getInstance().saveLoggedUser(loggedUser);
    }

    public enum GetNotificationsType {
        NEW,
        OLD
    }

}
