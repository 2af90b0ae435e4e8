/*
 * Base for the repositories: holds the Application and a token-expiry listener that clears the
 * stored token and calls reloadApplication after casting application to MyApplication, so
 * subclasses must set it first.
 */
package com.dradaren.pro.clean;

import android.app.Application;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.net.APIError;

public class Repository {

    public static final String GLASSY_SOURCE = "Android";
    public static final String GLASSY_VERSION = "3.1.27(30227)";

    protected Application application;
    APIError.TokenExpiredListener defaultTokenExpired = new APIError.TokenExpiredListener() {
        @Override
        public void tokenExpired() {
            TokenManager.getInstance().clearToken();
            ((MyApplication)application).reloadApplication();
        }
    };
}
