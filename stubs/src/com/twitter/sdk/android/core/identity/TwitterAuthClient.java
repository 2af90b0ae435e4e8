// Stand-in for com.twitter.sdk.android.core.identity.TwitterAuthClient (twitter-core 3.x, not served): Twitter sign-in is
// not reachable here, so authorize reports a failure to its callback at once and no sign-in screen is started.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static final int REQUEST_CODE = 140;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available"));
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** No sign-in screen was started, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
