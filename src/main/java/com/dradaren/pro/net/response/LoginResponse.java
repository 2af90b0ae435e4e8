package com.dradaren.pro.net.response;

import com.dradaren.pro.database.User;

/**
 * Reply to login, register, Facebook login and password reset: the user, the token for the
 * X-Glassy-Auth header and its expiry ("yyyy-MM-dd'T'HH:mm:ss").
 */
public class LoginResponse {

    private User user;
    /**
     * Sent in the X-Glassy-Auth header of later requests until the time in expires.
     */
    private String token;
    private String expires;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public String getExpires() {
        return expires;
    }
}
