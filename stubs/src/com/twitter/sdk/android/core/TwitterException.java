// Stand-in for com.twitter.sdk.android.core.TwitterException (twitter-core 3.x, not served).
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
