/*
 * Outcome callbacks for a Facebook story post: finished with a success flag, or cancelled.
 */
package com.dradaren.pro.util.facebook;

public interface GLFacebookPostListener {
    void facebookPostFinished(boolean success);
    void facebookPostCancelled();
}
