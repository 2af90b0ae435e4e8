/*
 * Callbacks that GLFacebookLogin uses to report a finished or cancelled permission request.
 */
package com.dradaren.pro.util.facebook;

public interface GLFacebookLoginListener {

    void facebookLoginFinished(boolean success);
    void userCancelledPermissionsRequest();
}
