/*
 * Holds the current and the new password, sent as "old" and "new".
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

/**
 * Account edit data request Password
 */
public class UpdatePasswordRequest {

    @SerializedName("new")
    private String newPassword;

    @SerializedName("old")
    private String currentPassword;

    /**
     * The arguments come current first and new second, which is the reverse of the field order.
     * Swapping them at a call site sends each value under the other key.
     */
    public static UpdatePasswordRequest create(String currentPassword, String newPassword) {
        UpdatePasswordRequest updatePasswordRequest = new UpdatePasswordRequest();
        updatePasswordRequest.currentPassword = currentPassword;
        updatePasswordRequest.newPassword = newPassword;
        return updatePasswordRequest;
    }

}
