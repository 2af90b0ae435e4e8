/*
 * Adds, fetches and deletes check-ins through the "checkin" controller, using the BaseService
 * pipeline, so the offline and token-expiry handling applies to every call. Fetched check-ins are
 * written to local storage through CheckinLogic only when they belong to the current user.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.Checkin;
import com.dradaren.pro.logic.CheckinLogic;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.CheckinAddRequest;
import com.dradaren.pro.logic.service.request.CheckinDeleteRequest;
import com.dradaren.pro.logic.service.request.CheckinsRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.CheckinResponse;
import com.dradaren.pro.logic.service.response.CheckinsResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CheckinService extends BaseService {
    private static final String TAG = CheckinService.class.getSimpleName();

    /**
     * Sets controller to "checkin", so actions resolve to URLs such as "checkin/index" and
     * "checkin/get".
     */
    private CheckinService() {
        super();
        controller = "checkin";
    }

    private static CheckinService INSTANCE = null;

    private synchronized static final void createInstance() {
        if (INSTANCE == null){
            INSTANCE = new CheckinService();
        }
    }

    public static final CheckinService getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * When files is non-empty, exactly one parameter name "image" is added. createFileParameters
     * drops every file if the counts differ, so only a single file is attached. With no files,
     * both lists stay null.
     */
    public BaseResponse<CheckinResponse> addCheckin(Checkin checkin, List<String> files) {
        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<Object>()
                .requestParameters(CheckinAddRequest.createCheckinAddRequest(checkin)).build();
        List<String> fileParameterNames = null;
        if(files != null && files.size() > 0) {
           fileParameterNames = new ArrayList<>();
            fileParameterNames.add("image");
        }
        TypeToken<BaseResponse<CheckinResponse>> typeToken = new TypeToken<BaseResponse<CheckinResponse>>(){};
        return getBaseResponseForAction("index", baseRequest, files, fileParameterNames, typeToken);
    }

    /**
     * Page size sent by getCheckins when nyCheckins is false.
     */
    public static final int LIMIT = 50;
    public static final int OFFSET = 0;

    /**
     * Sends limit 0 when nyCheckins is true and 50 otherwise. It returns an empty list, never
     * null, when the call fails or the reply has no check-in list.
     */
    public List<Checkin> getCheckins(int userId, int offset, boolean nyCheckins) {
        List<Checkin> checkins = new ArrayList<Checkin>();
        int limit;
        if(nyCheckins) {
            limit = 0;
        }else{
            limit = LIMIT;
        }
        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<Object>()
                .requestParameters(CheckinsRequest.createCheckinsRequest(userId, limit, offset)).build();
        TypeToken<BaseResponse<CheckinsResponse>> typeToken = new TypeToken<BaseResponse<CheckinsResponse>>(){};
        BaseResponse<CheckinsResponse> checkinsResponse = getBaseResponseForAction("get", baseRequest, typeToken);
        if(checkinsResponse != null && checkinsResponse.isState() && checkinsResponse.getData() != null) {
            if(checkinsResponse.getData().getCheckins() != null) {
                checkins = checkinsResponse.getData().getCheckins();
            }
            // Only the current user's check-ins are stored locally, so fetching another user's
            // list leaves the local data unchanged.
            if(userId == UserLogic.getInstance().getCurrentUser(false).getUserId()) {
                saveCheckinsIntoDatabase(checkinsResponse);
            }
        }
        return checkins;
    }

    private void saveCheckinsIntoDatabase(BaseResponse<CheckinsResponse> checkinsResponse) {
       List<Checkin> checkins = checkinsResponse.getData().getCheckins();
        CheckinLogic.getInstance().addOrUpdateCheckins(checkins);
    }

    /**
     * Returns true only for a non-null response whose state is true.
     */
    public boolean deleteCheckin(int checkinId){
        BaseRequest<Object> baseRequest = new BaseRequest.BaseRequestBuilder<Object>()
                .requestParameters(CheckinDeleteRequest.createCheckinDeleteRequest(checkinId)).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> baseResponse = getBaseResponseForAction("delete", baseRequest, typeToken);
        return baseResponse != null && baseResponse.isState();
    }
}
