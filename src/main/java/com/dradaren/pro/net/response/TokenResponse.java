/*
 * Holds a token type, a token string and an expires value; only the token has a getter, and the
 * rest can be seen only through toString.
 */
package com.dradaren.pro.net.response;

import java.io.Serializable;

public class TokenResponse implements Serializable {

    private String token_type;

    private String token;

    private long expires;

    @Override
    public String toString() {
        return "TokenResponse{" +
                "token_type='" + token_type + '\'' +
                ", token='" + token + '\'' +
                ", expires=" + expires +
                '}';
    }

    public String getToken() {
        return token;
    }
}
