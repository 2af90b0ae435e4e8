// Stand-in for com.google.android.gms.fitness.ConfigClient (play-services-fitness, not served): turning Fit off for the
// app succeeds; the access it revokes is the sign-in's (play-services-auth), and the data written stays in the store.
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {

    public Task<Void> disableFit() {
        return Tasks.forResult(null);
    }
}
