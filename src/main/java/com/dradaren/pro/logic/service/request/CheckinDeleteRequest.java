/*
 * Wraps a checkin id into the body of a delete-checkin call, under the key "checkin_id".
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class CheckinDeleteRequest {

    @SerializedName("checkin_id")
    private int checkinId;

    private CheckinDeleteRequest () {}

    public static CheckinDeleteRequest createCheckinDeleteRequest(int checkinId) {
        CheckinDeleteRequest result = new CheckinDeleteRequest();

        result.checkinId = checkinId;

        return result;
    }
}
