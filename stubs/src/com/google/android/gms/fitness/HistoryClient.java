// Stand-in for com.google.android.gms.fitness.HistoryClient (play-services-fitness, not served): calls fail, see Fitness.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;

public class HistoryClient {

    public Task<DataReadResponse> readData(DataReadRequest request) {
        return Fitness.unavailable();
    }

    public Task<Void> insertData(DataSet dataSet) {
        return Fitness.unavailable();
    }
}
