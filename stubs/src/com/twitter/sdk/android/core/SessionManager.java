// Stand-in for com.twitter.sdk.android.core.SessionManager (twitter-core 3.x, not served): the active session; none, as
// the sign-in stand-in never signs anyone in.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    public T getActiveSession() {
        return null;
    }
}
