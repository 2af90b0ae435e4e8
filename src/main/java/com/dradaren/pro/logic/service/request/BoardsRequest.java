/*
 * Wraps a user id into the body of a request that lists boards, under the key "user_id".
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class BoardsRequest {

    @SerializedName("user_id")
    private int userId;

    private BoardsRequest() {}

    public static BoardsRequest createBoardRequest(int userId) {
        BoardsRequest result = new BoardsRequest();

        result.userId = userId;

        return result;
    }
}
