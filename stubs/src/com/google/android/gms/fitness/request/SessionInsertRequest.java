// Stand-in for com.google.android.gms.fitness.request.SessionInsertRequest (play-services-fitness, not served): only built
// to be handed to SessionsClient, which has no service to send it to, so the builder keeps nothing.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

public class SessionInsertRequest {

    public static class Builder {

        public Builder setSession(Session session) { return this; }

        public Builder addDataSet(DataSet dataSet) { return this; }

        public SessionInsertRequest build() { return new SessionInsertRequest(); }
    }
}
