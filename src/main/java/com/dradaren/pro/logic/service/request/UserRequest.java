/*
 * Holds a single user id, sent as "user_id". The private constructor means instances come only
 * from the static factory.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class UserRequest {

    @SerializedName("user_id")
    private int userId;

    private UserRequest() {

    }

    public static UserRequest createUserRequest(int userId) {
        UserRequest userRequest = new UserRequest();
        userRequest.userId = userId;
        return userRequest;
    }
}
