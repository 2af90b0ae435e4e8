package com.dradaren.pro.net.request;

/**
 * Body that sets a new password with the code from the reset email.
 */
public class ResetPasswordRequest {

    /**
     * Code from the reset email; both values are sent as given.
     */
    private String code;
    private String password;

    public ResetPasswordRequest(String code, String password) {
        this.code = code;
        this.password = password;
    }
}
