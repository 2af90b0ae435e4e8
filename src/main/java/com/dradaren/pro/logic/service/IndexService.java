/*
 * Asks the server under the "index" controller for the current band status through one lazily
 * created shared instance, returning null when that is not available.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.data.BandStatus;
import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.google.gson.reflect.TypeToken;

public class IndexService extends BaseService {

    private static IndexService INSTANCE = null;

    /**
     * Private so that instances come only from getInstance; it stores "index" in the inherited
     * controller field.
     */
    private IndexService() {
        this.controller = "index";
    }

    /**
     * Synchronized and re-checks for null, so racing first calls still create only one object.
     */
    private static final synchronized void createInstance() {
        if ( INSTANCE == null ) {
            INSTANCE = new IndexService();
        }
    }

    public static final IndexService getInstance() {
        if ( INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Returns null for a missing response, a false state or a missing data block, so callers must
     * null-check the result.
     */
    public BandStatus getBandStatus(){

        BandStatus status = null;

        BaseRequest<Object> request = new BaseRequest.BaseRequestBuilder<>()
                .build();

        TypeToken<BaseResponse<BandStatus>> responseType = new TypeToken<BaseResponse<BandStatus>>() {};
        BaseResponse<BandStatus> bandStatusResponse = getBaseResponseForAction("bandstatus", request, responseType);

        if(bandStatusResponse != null && bandStatusResponse.isState()) {
            if (bandStatusResponse.getData() != null) {
                status = bandStatusResponse.getData();
            }
        }
        return status;
    }
}
