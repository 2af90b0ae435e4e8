/*
 * Wraps the server's settings controller for notification settings, a last-version string and
 * privacy levels. Each method builds a BaseRequest, sends one action through the inherited
 * getBaseResponseForAction and turns the typed response into a plain result, treating a null
 * response like an unsuccessful one. Only setPrivacySettings touches local state, copying the
 * accepted values onto the logged-in user. One shared instance comes from getInstance.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.SettingNotification;
import com.dradaren.pro.data.User;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.LastVersionRequest;
import com.dradaren.pro.logic.service.request.SettingNotificationsSaveRequest;
import com.dradaren.pro.logic.service.request.SettingsPrivacyRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.LastVersionResponse;
import com.dradaren.pro.logic.service.response.SettingNotificationsResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SettingsService extends BaseService{

    private static SettingsService INSTANCE = null;

    private SettingsService(){
        this.controller = "settings";
    }

    /**
     * Re-checks under the class lock, so concurrent first calls still create only one instance.
     */
    private static final synchronized void createInstance(){
        if(INSTANCE == null){
            INSTANCE = new SettingsService();
        }
    }

    public static final SettingsService getInstance(){
        if(INSTANCE == null){
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Sends no request parameters; returns an empty list unless the response succeeded with data,
     * and otherwise the list from that data as it is.
     */
    public List<SettingNotification> getSettingNotifications() {
        List<SettingNotification> settingNotifications = new ArrayList<>();
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().build();
        TypeToken<BaseResponse<SettingNotificationsResponse>> typeToken = new TypeToken<BaseResponse<SettingNotificationsResponse>>(){};
        BaseResponse<SettingNotificationsResponse> response = getBaseResponseForAction("getnotifications", request, typeToken);

        if(response != null && response.isState() && response.getData() != null){
            settingNotifications = response.getData().getSettingNotifications();
        }

        return settingNotifications;
    }

    /**
     * Declared as Boolean, but the returned expression is a primitive boolean, so the result is
     * never null: false for a missing or unsuccessful response.
     */
    public Boolean saveSettingNotifications(List<SettingNotification> settingNotifications) {
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().requestParameters(SettingNotificationsSaveRequest.createSettingNotificationsSaveRequest(settingNotifications)).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> response = getBaseResponseForAction("savenotifications", request, typeToken);

        return response != null && response.isState();
    }

    /**
     * Returns null unless the response succeeded, in which case the version string is read from
     * its data.
     */
    public String getLastVersion() {
        String version = null;
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().requestParameters(LastVersionRequest.createLastVersionRequest()).build();
        TypeToken<BaseResponse<LastVersionResponse>> typeToken = new TypeToken<BaseResponse<LastVersionResponse>>(){};
        BaseResponse<LastVersionResponse> response = getBaseResponseForAction("getlastversion", request, typeToken);
        if(response != null && response.isState()){
            version = response.getData().getLastVersion();
        }
        return version;
    }

    /**
     * The three levels are passed through as given, with no range check here. The logged-in user
     * is updated and saved only after the server accepts them, so on failure the local copy keeps
     * its old values.
     */
    public boolean setPrivacySettings(int privacySearch, int privacyView, int privacyComment){
        boolean updatePrivacySettingOK = false;
        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>().requestParameters(SettingsPrivacyRequest.createSettingsPrivacyRequest(privacySearch, privacyView, privacyComment)).build();
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> updateUnitsResponse = getBaseResponseForAction("setprivacy", request, typeToken);
        if(updateUnitsResponse != null && updateUnitsResponse.isState()){
            User loggedUser = UserLogic.getInstance().getCurrentUser(false);
            loggedUser.setPrivacySearch(privacySearch);
            loggedUser.setPrivacyView(privacyView);
            loggedUser.setPrivacyComment(privacyComment);
            UserLogic.getInstance().saveLoggedUser(loggedUser);
            updatePrivacySettingOK = true;
        }

        return updatePrivacySettingOK;
    }
}
