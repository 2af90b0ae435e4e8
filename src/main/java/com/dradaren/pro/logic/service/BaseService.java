/*
 * Provides the shared request pipeline for the service singletons, each of which sets controller
 * to pick its URL segment. getResponseStringForAction either returns a serialized offline response
 * or posts the request JSON (plus any files) to base URL + controller + "/" + action.
 * getBaseResponseForAction then parses that text with Gson, sends feedback when parsing throws,
 * and clears the token and reloads the app when the reply reports an expired token. Error reports
 * are formatted here and posted on a background AsyncTask through FeedbackService.
 */
package com.dradaren.pro.logic.service;

import android.os.AsyncTask;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.Feedback;
import com.dradaren.pro.data.FeedbackHelper;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.Util;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseService {

    private static final String BASE_URL_SERVICE = "https://api.example/service2/";
    private static final String BASE_URL_SERVICE_DEV = "http://dev.api.example/service2/";
    protected JSONReader jsonReader = new JSONReader();
    /**
     * Stays null until a subclass constructor assigns it; it is the path segment placed between
     * the base URL and the action.
     */
    protected String controller;
    protected GlassyManagement glassyManagement;

    public BaseService() {
        jsonReader = new JSONReader();
        glassyManagement = GlassyManagement.getInstance();
    }

    /**
     * Always uses the production base. For example, controller "checkin" with action "get" gives
     * BASE_URL_SERVICE + "checkin/get".
     */
    protected String createUrlForAction(String action) {
        return BASE_URL_SERVICE + controller + "/" + action;
    }

    public <T, E> BaseResponse<E> getBaseResponseForAction(String action, BaseRequest<T> baseRequest, TypeToken<BaseResponse<E>> typeToken) {
        return getBaseResponseForAction(action, baseRequest, null, null, typeToken);
    }

    /**
     * Returns null if parsing throws, and also when the text is empty, because Gson returns null
     * for empty input.
     */
    public <T, E> BaseResponse<E> getBaseResponseForAction(String action, BaseRequest<T> baseRequest, List<String> files, List<String> fileParameterNames, TypeToken<BaseResponse<E>> typeToken) {
        String response = getResponseStringForAction(action, baseRequest, files, fileParameterNames);
        Type type = typeToken.getType();
        BaseResponse<E> baseResponse = null;
        try{
            baseResponse = JSONReader.gson.fromJson(response, type);
        }
        catch (Exception e) {
            createFeedbackAndSend(action, baseRequest, response);
            e.printStackTrace();
        }
        // Session expired: drop the token and restart the app
        if(baseResponse != null && baseResponse.isTokenExpired()) {
           // The token is cleared before the reload so that the restarted app does not reuse it.
           // The response is still returned to the caller afterwards.
           TokenManager.getInstance().clearToken();
            MyApplication application = (MyApplication) MyApplication.getContext().getApplicationContext();
            application.reloadApplication();
        }
        return baseResponse;
    }

    public <T> String getResponseStringForAction(String action, BaseRequest<T> baseRequest) {
        return getResponseStringForAction(action, baseRequest, null, null);
    }

    public <T> String getResponseStringForAction(String action, BaseRequest<T> baseRequest, List<String> files, List<String> fileParameterNames) {
        String s;
        // When offline, no request is made. The serialized offline response is returned so callers
        // can parse it like a server reply.
        if (!Util.isOnline()) {
            s = JSONReader.gson.toJson(BaseResponse.createOfflineBaseResponse());
        } else {
            String requestUrl = createUrlForAction(action);
            String jsonRequest = JSONReader.gson.toJson(baseRequest);
            Map<String, String> parameters = createParametersWithData(jsonRequest);
            Map<String, String> fileParameters = createFileParameters(files, fileParameterNames);
            s = jsonReader.retrieveString(requestUrl, parameters, fileParameters);
        }
        return s;
    }

    /**
     * Returns null unless both lists are non-null, paths is non-empty and the sizes match. Entries
     * are paired by index, for example ["a.jpg"] with ["image"] gives {image=a.jpg}. Two paths
     * with one name give null, and no file is sent. A repeated name keeps its last path.
     */
    protected Map<String, String> createFileParameters(List<String> filePaths, List<String> fileParameterNames) {
        Map<String, String> fileParameters = null;
        boolean hasFilesAndNames = (filePaths != null && fileParameterNames != null && filePaths.size() > 0);
        boolean sameSizeFilesAndNames = (hasFilesAndNames && filePaths.size() == fileParameterNames.size());
        if(hasFilesAndNames && sameSizeFilesAndNames) {
           fileParameters = new HashMap<String,String>();
            int numFiles = filePaths.size();
            for(int i = 0; i < numFiles; i++) {
                String currentName = fileParameterNames.get(i);
                String currentFilePath = filePaths.get(i);
                fileParameters.put(currentName, currentFilePath);
            }
        }
        return fileParameters;
    }

    /**
     * The whole request JSON travels in the single form field "data".
     */
    protected Map<String, String> createParametersWithData(String parameter) {
        Map<String,String> parameters = new HashMap<String, String>();
        parameters.put("data", parameter);
        return parameters;
    }

    /**
     * Uses the same text layout as createFeedbackAndSend, and only the header differs, so login
     * and register failures can be told apart from parse failures.
     */
    public <T> void createLoginOrRegisterErrorFeedbackAndSend(String action, BaseRequest<T> baseRequest, String response) {
        String header = "ERROR IN LOGIN OR REGISTER";
        String requestUrl = createUrlForAction(action);
        String parameters = JSONReader.gson.toJson(baseRequest);
        String feedbackText = header + "  REQUEST: " + requestUrl + "  PARAMETERS: " + parameters + "  RESPONSE: " + response;
        sendErrorFeedback(feedbackText);
    }

    public <T> void createFeedbackAndSend(String action, BaseRequest<T> baseRequest, String response) {
        String header = "ERROR PARSING INFO";
        String requestUrl = createUrlForAction(action);
        String parameters = JSONReader.gson.toJson(baseRequest);
        String feedbackText = header + "  REQUEST: " + requestUrl + "  PARAMETERS: " + parameters + "  RESPONSE: " + response;
        sendErrorFeedback(feedbackText);
    }

    private void sendErrorFeedback(String feedbackText) {
        AddFeedbackServiceTask addFeedbackServiceTask = new AddFeedbackServiceTask();
        // execute runs doInBackground on a background thread, so the feedback post does not block
        // the caller.
        addFeedbackServiceTask.execute(feedbackText);
    }

    private class AddFeedbackServiceTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            Feedback feedback = FeedbackHelper.createFeedback(params[0], 1);
            FeedbackService.getInstance().addFeedback(feedback, null);
            return null;
        }
    }
}
