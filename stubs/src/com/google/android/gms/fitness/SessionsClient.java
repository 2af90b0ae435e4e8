// Stand-in for com.google.android.gms.fitness.SessionsClient (play-services-fitness, not served): calls fail, see Fitness.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;

public class SessionsClient {

    public Task<Void> insertSession(SessionInsertRequest request) {
        return Fitness.unavailable();
    }
}
