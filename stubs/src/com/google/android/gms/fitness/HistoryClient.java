// Stand-in for com.google.android.gms.fitness.HistoryClient (play-services-fitness, not served): reads and writes the
// in-memory Fit history (see Fitness).
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HistoryClient {

    public Task<DataReadResponse> readData(DataReadRequest request) {
        return Tasks.forResult(Fitness.read(request));
    }

    public Task<Void> insertData(DataSet dataSet) {
        Fitness.insert(dataSet);
        return Tasks.forResult(null);
    }
}
