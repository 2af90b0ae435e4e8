/*
 * Sends A/B test assignments to the server's "test" controller through one shared lazily created
 * instance, logging each call and returning the raw response.
 */
package com.dradaren.pro.logic.service;

import android.util.Log;

import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.SetABTestRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.google.gson.reflect.TypeToken;

public class TestService extends BaseService {

    private static final String TAG = "TestService";

    private static TestService INSTANCE = null;

    private TestService() {
        super();
        this.controller = "test";
    }

    /**
     * Under the class lock; the inner check stops a second thread that also saw null from building
     * another instance.
     */
    private static final synchronized void createInstance() {
        // Double check to prevent multiple calls
        if (INSTANCE == null) {
            INSTANCE = new TestService();
        }
    }

    public static final TestService getInstance() {
        if (INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }
    /**
     * Logs the three values, wraps them in a SetABTestRequest and sends it as action "set". The
     * response, possibly null, is returned unchecked for the caller to inspect.
     */
    public BaseResponse setTest(int testId, int dimensionId, String dimensionValue) {
        Log.i(TAG, String.format("id:%d - dim_id::%d - dim_val:%s", testId, dimensionId, dimensionValue));
        BaseRequest.BaseRequestBuilder requestBuilder = new BaseRequest.BaseRequestBuilder<SetABTestRequest>();
        BaseRequest<SetABTestRequest> baseRequest = requestBuilder.requestParameters(SetABTestRequest.create(testId, dimensionId, dimensionValue)).build();

        TypeToken<BaseResponse<Object>> typeToken =  new TypeToken<BaseResponse<Object>>() {};
        BaseResponse response = getBaseResponseForAction("set", baseRequest, typeToken);

        return response;
    }
}
