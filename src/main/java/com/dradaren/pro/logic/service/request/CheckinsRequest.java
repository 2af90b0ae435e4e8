/*
 * Builds a paged request for a user's checkins. limit and offset are passed through unchanged,
 * with no range checks.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class CheckinsRequest {

    @SerializedName("user_id")
    private int userId;

    private int limit;

    private int offset;

    private CheckinsRequest() { }

    public static CheckinsRequest createCheckinsRequest(int userId, int limit, int offset) {
        CheckinsRequest result = new CheckinsRequest();

        // For example, limit 20 with offset 40 asks for the third page of twenty.
        result.userId = userId;
        result.limit = limit;
        result.offset = offset;

        return result;
    }
}
