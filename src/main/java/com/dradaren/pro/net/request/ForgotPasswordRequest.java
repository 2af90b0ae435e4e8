/*
 * Carries just the email address for a password reset request.
 */
package com.dradaren.pro.net.request;

public class ForgotPasswordRequest {

    private String email;

    public ForgotPasswordRequest(String email) {
        this.email = email;
    }
}
