/*
 * A Gson TypeToken for ArrayList<Session>, used to parse the stored session list; it keeps the
 * fragment passed in.
 */
package com.dradaren.pro.sessions;

import com.dradaren.pro.database.Session;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SessionListTypeToken extends TypeToken<ArrayList<Session>> {
    final SessionLandscapeFragment fragment;

    SessionListTypeToken(SessionLandscapeFragment fragment) {
        this.fragment = fragment;
    }
}
