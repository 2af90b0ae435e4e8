// Stand-in for com.twitter.sdk.android.core.Callback (twitter-core 3.x, not served): success or failure of a request.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
