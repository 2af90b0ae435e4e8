/*
 * Posts a Feedback object to "feedback/send", optionally with one file under the form field
 * "file", and returns true only when the server reports a true state. BaseService calls it from
 * its background task to deliver error reports.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.Feedback;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FeedbackService extends BaseService {

    private static final String TAG = FeedbackService.class.getSimpleName();

    /**
     * Sets controller to "feedback", so this service's requests go to URLs ending in "feedback/"
     * plus the action.
     */
    private FeedbackService() {
        super();
        controller = "feedback";
    }

    private static FeedbackService INSTANCE = null;

    private synchronized static final void createInstance() {
        if (INSTANCE == null){
            INSTANCE = new FeedbackService();
        }
    }

    public static final FeedbackService getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    public boolean addFeedback(Feedback feedback, String file) {
        BaseRequest<Feedback> baseRequest = new BaseRequest.BaseRequestBuilder<Feedback>()
                .requestParameters(feedback).build();
        List<String> files = null;
        List<String> fileParameterNames = null;
        // With a file, one path is paired with one name, so createFileParameters builds a
        // one-entry map. Without one, both lists stay null and nothing is attached.
        if(file != null) {
            files = new ArrayList<>();
            files.add(file);
            fileParameterNames = new ArrayList<>();
            fileParameterNames.add("file");
        }
        TypeToken<BaseResponse<Object>> typeToken = new TypeToken<BaseResponse<Object>>(){};
        BaseResponse<Object> feedbackResponse = getBaseResponseForAction("send", baseRequest, files, fileParameterNames, typeToken);
        return feedbackResponse != null && feedbackResponse.isState();
    }
}
