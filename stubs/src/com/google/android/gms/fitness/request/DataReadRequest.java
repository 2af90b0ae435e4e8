// Stand-in for com.google.android.gms.fitness.request.DataReadRequest (play-services-fitness, not served): only built to be
// handed to HistoryClient, which has no service to read from, so the builder keeps nothing.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public class DataReadRequest {

    public static class Builder {

        public Builder read(DataType dataType) { return this; }

        public Builder aggregate(DataType inputDataType, DataType outputDataType) { return this; }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) { return this; }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) { return this; }

        public Builder setLimit(int limit) { return this; }

        public DataReadRequest build() { return new DataReadRequest(); }
    }
}
