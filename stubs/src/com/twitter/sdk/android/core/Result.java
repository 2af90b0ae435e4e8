// Stand-in for com.twitter.sdk.android.core.Result (twitter-core 3.x, not served): the data of a successful request.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
