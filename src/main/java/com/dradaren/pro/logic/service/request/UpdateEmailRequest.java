/*
 * Sends the new address under the key "email", stored exactly as passed to create.
 */
package com.dradaren.pro.logic.service.request;

/**
 * Account edit data request Email
 */
public class UpdateEmailRequest {

    private String email;

    public static UpdateEmailRequest create(String newEmail) {
        UpdateEmailRequest updateEmailRequest = new UpdateEmailRequest();
        updateEmailRequest.email = newEmail;
        return updateEmailRequest;
    }

}
