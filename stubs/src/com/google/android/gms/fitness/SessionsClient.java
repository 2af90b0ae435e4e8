// Stand-in for com.google.android.gms.fitness.SessionsClient (play-services-fitness, not served): writes sessions to the
// in-memory Fit store (see Fitness).
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SessionsClient {

    public Task<Void> insertSession(SessionInsertRequest request) {
        Fitness.insert(request);
        return Tasks.forResult(null);
    }
}
