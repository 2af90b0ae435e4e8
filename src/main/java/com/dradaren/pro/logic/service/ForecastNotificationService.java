/*
 * Wraps the server's forecast notification actions (listing, saving, removing, enabling and
 * disabling notifications for a spot) behind one lazily created shared instance. Every public
 * method builds a BaseRequest, sends it through the inherited getBaseResponseForAction with an
 * action name and a Gson TypeToken, and treats the call as successful only when the response is
 * non-null and isState() is true. A fetched list is also written to the local store through
 * ForecastNotificationLogic. When a save or delete response reports offline, a Job carrying only
 * the spot id is queued through JobLogic, while the method still returns false to its caller.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.ForecastNotification;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.jobs.Job;
import com.dradaren.pro.jobs.JobLogic;
import com.dradaren.pro.logic.ForecastNotificationLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.ForecastNotificationDeleteRequest;
import com.dradaren.pro.logic.service.request.ForecastNotificationEnableOrDisableRequest;
import com.dradaren.pro.logic.service.request.ForecastNotificationSaveRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.ForecastNotificationsResponse;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.MixpanelManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ForecastNotificationService extends BaseService {

    private static final String TAG = "ForecastNotificationService";

    /**
     * Lazily set by createInstance and then reused for every later getInstance call.
     */
    private static ForecastNotificationService INSTANCE = null;

    /**
     * Private so that instances come only from getInstance; it stores "spots" in the inherited
     * controller field.
     */
    private ForecastNotificationService() {
        this.controller = "spots";
    }

    /**
     * Synchronized and re-checks for null, so two threads that both saw a null INSTANCE in
     * getInstance still create only one object.
     */
    private static final synchronized void createInstance() {
        if ( INSTANCE == null ) {
            INSTANCE = new ForecastNotificationService();
        }
    }

    /**
     * The unsynchronized null check lets calls after the first skip the lock; only a call that
     * finds no instance enters createInstance.
     */
    public static final ForecastNotificationService getInstance() {
        if ( INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Returns an empty, new list unless the server answers with success and a data block; in that
     * case it returns the server's list itself, after storing it locally.
     */
    public List<ForecastNotification> getForecastNotifications(){

        List<ForecastNotification> forecastNotifications = new ArrayList<>();

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .build();

        TypeToken<BaseResponse<ForecastNotificationsResponse>> responseType = new TypeToken<BaseResponse<ForecastNotificationsResponse>>(){};
        BaseResponse<ForecastNotificationsResponse> forecastNotificationsResponse = getBaseResponseForAction("getnotifications", baseRequest, responseType);

        if(forecastNotificationsResponse != null && forecastNotificationsResponse.isState()){
            if(forecastNotificationsResponse.getData() != null) {
                forecastNotifications = forecastNotificationsResponse.getData().getForecastNotifications();
                // The local store is updated only on a successful fetch, so a failed or offline
                // call leaves the stored notifications as they were.
                saveForecastNotificationsIntoDatabase(forecastNotificationsResponse);
            }
        }

        return forecastNotifications;
    }

    /**
     * Called only after getForecastNotifications has checked that the response and its data are
     * non-null.
     */
    private void saveForecastNotificationsIntoDatabase(final BaseResponse<ForecastNotificationsResponse> forecastNotificationsResponse) {
        List<ForecastNotification> listForecastNotificationsServer = forecastNotificationsResponse.getData().getForecastNotifications();
        ForecastNotificationLogic.getInstance().addOrUpdateNotifications(listForecastNotificationsServer);
    }

    /**
     * Returns true only on a successful response. A null response returns false with no retry, and
     * an offline response returns false but queues a removal job.
     */
    public boolean deleteForecastNotification(ForecastNotification notificationToDelete){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(ForecastNotificationDeleteRequest.createForecastNotificationDeleteRequest(notificationToDelete.getSpot().getSpotId()))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> deleteNotificationsResponse = getBaseResponseForAction("removenotification", baseRequest, responseType);

        if ( deleteNotificationsResponse != null && deleteNotificationsResponse.isState()) {
            return true;
        } else {
            // Queuing depends on isOffline, not only on failure, so a failure the server reports
            // while online is not retried.
            if ( deleteNotificationsResponse != null && deleteNotificationsResponse.isOffline()) {
                createAndSaveJobForDeleteForecastNotification(notificationToDelete);
            }

            return false;
        }
    }

    /**
     * Queues a "JOB_REMOVE_NOTIFICATION" job whose info is the spot id serialized by Gson; for
     * spot id 42 the info string is "42".
     */
    private void createAndSaveJobForDeleteForecastNotification(final ForecastNotification notificationToDelete) {

        Spot spot = notificationToDelete.getSpot();
        Integer spotId = spot.getSpotId();

        String info = JSONReader.gson.toJson(spotId);
        Job job = Job.create("JOB_REMOVE_NOTIFICATION", info);
        JobLogic.getInstance().addJob(job);
    }

    /**
     * Sends the whole notification through ForecastNotificationSaveRequest and follows the same
     * success, null and offline rules as deleteForecastNotification.
     */
    public boolean saveForecastNotification(ForecastNotification notificationToSave){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(ForecastNotificationSaveRequest.createForecastNotificationSaveRequest(notificationToSave))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> saveNotificationsResponse = getBaseResponseForAction("savenotification", baseRequest, responseType);

        if ( saveNotificationsResponse != null && saveNotificationsResponse.isState()) {
            return true;
        } else {
            if ( saveNotificationsResponse != null && saveNotificationsResponse.isOffline()) {
                createAndSaveJobForSaveForecastNotification(notificationToSave);
            }

            return false;
        }
    }

    /**
     * Unlike the request, the queued "JOB_SAVE_NOTIFICATION" job keeps only the JSON spot id, so
     * any other field of the notification is not carried into the job.
     */
    private void createAndSaveJobForSaveForecastNotification(final ForecastNotification notificationToSave) {

        Spot spot = notificationToSave.getSpot();
        Integer spotId = spot.getSpotId();
        String info = JSONReader.gson.toJson(spotId);
        Job job = Job.create("JOB_SAVE_NOTIFICATION", info);
        JobLogic.getInstance().addJob(job);
    }

    /**
     * Sends only the spot id. On failure it returns false and, unlike save and delete, queues no
     * job, so an offline disable is not retried.
     */
    public boolean disableForecastNotification(ForecastNotification notificationToDisable){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(ForecastNotificationEnableOrDisableRequest.createForecastNotificationEnableOrDisableRequest(notificationToDisable.getSpot().getSpotId()))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> disableNotificationsResponse = getBaseResponseForAction("disablenotification", baseRequest, responseType);

        if ( disableNotificationsResponse != null && disableNotificationsResponse.isState()) {
            // Analytics are recorded only after the server confirms the change.
            MixpanelManager.trackDisableForecastNotification(notificationToDisable.getSpot().getSpotId());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the same request shape as disableForecastNotification and differs only in its action
     * name and in the analytics event it tracks.
     */
    public boolean enableForecastNotification(ForecastNotification notificationToDisable){

        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<>()
                .requestParameters(ForecastNotificationEnableOrDisableRequest.createForecastNotificationEnableOrDisableRequest(notificationToDisable.getSpot().getSpotId()))
                .build();

        TypeToken<BaseResponse<Object>> responseType = new TypeToken<BaseResponse<Object>>() {};
        BaseResponse<Object> enableNotificationsResponse = getBaseResponseForAction("enablenotification", baseRequest, responseType);

        if ( enableNotificationsResponse != null && enableNotificationsResponse.isState()) {
            MixpanelManager.trackEnableForecastNotification(notificationToDisable.getSpot().getSpotId());
            return true;
        } else {
            return false;
        }
    }
}
