// Stand-in for com.twitter.sdk.android.core.Twitter (twitter-core 3.x, not served): initialization has nothing to set up.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    public static void initialize(Context context) {
    }
}
