// Stand-in for com.google.android.gms.fitness.ConfigClient (play-services-fitness, not served): calls fail, see Fitness.
package com.google.android.gms.fitness;

import com.google.android.gms.tasks.Task;

public class ConfigClient {

    public Task<Void> disableFit() {
        return Fitness.unavailable();
    }
}
