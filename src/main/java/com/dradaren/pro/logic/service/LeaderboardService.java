/*
 * Fetches leaderboard rankings from the server under the "challenges" controller through one
 * lazily created shared instance. The public getLeaderboard turns a period, a type, an optional
 * country or spot id, an ordering and an offset into a request, using the type to pick a
 * LeaderboardRequest factory. The private overload sends that request with the "ranking" action.
 * The response goes back to the caller unchecked.
 */
package com.dradaren.pro.logic.service;

import com.dradaren.pro.logic.service.request.BaseRequest;
import com.dradaren.pro.logic.service.request.LeaderboardRequest;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.LeaderboardResponse;
import com.google.gson.reflect.TypeToken;

public class LeaderboardService extends BaseService {

    private static final String TAG = "LeaderboardService";

    public static final int LIMIT = 50;

    /**
     * Period values are passed through unchanged to the request factories and are not checked
     * here.
     */
    public static final int PERIOD_LAST_THIRTY_DAYS = 0;
    public static final int PERIOD_ALL_THE_TIME = 1;

    /**
     * Type values are the cases matched in createLeaderboardBaseRequest; each selects a different
     * LeaderboardRequest factory.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_COUNTRY = 1;
    public static final int TYPE_SPOT = 2;
    public static final int TYPE_FRIENDS = 3;

    /**
     * Ordering values are passed through unchanged to the request factories.
     */
    public static final int ORDER_BY_TOTAL_TIME = 0;
    public static final int ORDER_BY_NUMBER_OF_SESSIONS = 1;
    public static final int ORDER_BY_AVG_WAVE_SIZE = 2;
    public static final int ORDER_BY_AVG_SESSION_DURATION = 3;

    private static LeaderboardService INSTANCE = null;

    /**
     * Private so that instances come only from getInstance; it stores "challenges" in the
     * inherited controller field.
     */
    private LeaderboardService() {
        this.controller = "challenges";
    }

    /**
     * Synchronized and re-checks for null, so racing first calls still create only one object.
     */
    private static final synchronized void createInstance() {
        if ( INSTANCE == null ) {
            INSTANCE = new LeaderboardService();
        }
    }

    public static final LeaderboardService getInstance() {
        if ( INSTANCE == null) {
            createInstance();
        }
        return INSTANCE;
    }

    /**
     * Returns the raw response, which may be null or unsuccessful, so the caller must check its
     * state and data.
     */
    public BaseResponse getLeaderboard(int period, int type, int countryOrSpotId, int orderBy, int offset){

        BaseRequest<Object> baseRequest = createLeaderboardBaseRequest(period, type, countryOrSpotId, orderBy, offset);

        return getLeaderboard(baseRequest);
    }

    /**
     * countryOrSpotId is read only for TYPE_COUNTRY and TYPE_SPOT. For example, type 2 with id 15
     * calls createLeaderboardRequestForSpot(period, 15, orderBy, offset), while TYPE_ALL and
     * TYPE_FRIENDS ignore the id.
     */
    private BaseRequest<Object> createLeaderboardBaseRequest(int period, int type, int countryOrSpotId, int orderBy, int offset) {

        // an unknown type leaves the request null
        BaseRequest<Object> baseRequest = null;
        switch (type) {
            case TYPE_ALL:
                baseRequest = new BaseRequest.BaseRequestBuilder<>()
                        .requestParameters(LeaderboardRequest.createLeaderboardRequestForAll(period, orderBy, offset))
                        .build();
                break;

            case TYPE_COUNTRY:
                baseRequest = new BaseRequest.BaseRequestBuilder<>()
                        .requestParameters(LeaderboardRequest.createLeaderboardRequestForCountry(period, countryOrSpotId, orderBy, offset))
                        .build();
                break;

            case TYPE_SPOT:
                baseRequest = new BaseRequest.BaseRequestBuilder<>()
                        .requestParameters(LeaderboardRequest.createLeaderboardRequestForSpot(period, countryOrSpotId, orderBy, offset))
                        .build();
                break;

            case TYPE_FRIENDS:
                baseRequest = new BaseRequest.BaseRequestBuilder<>()
                        .requestParameters(LeaderboardRequest.createLeaderboardRequestForFriends(period, orderBy, offset))
                        .build();
                break;
        }

        return baseRequest;
    }

    /**
     * Sends the prepared request with the "ranking" action and returns the typed response as it
     * came back.
     */
    private BaseResponse getLeaderboard(BaseRequest<Object> baseRequest){

        TypeToken<BaseResponse<LeaderboardResponse>> responseType = new TypeToken<BaseResponse<LeaderboardResponse>>() {};
        BaseResponse<LeaderboardResponse> leaderboardResponse = getBaseResponseForAction("ranking", baseRequest, responseType);

        return leaderboardResponse;
    }
}
