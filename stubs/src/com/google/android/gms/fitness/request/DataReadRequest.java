// Stand-in for com.google.android.gms.fitness.request.DataReadRequest (play-services-fitness, not served): the data types,
// time range, limit and bucket size of a read, handed to HistoryClient.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataReadRequest {

    private final List<DataType> dataTypes;
    private final long startMillis, endMillis, bucketMillis;
    private final int limit;

    private DataReadRequest(Builder b) {
        dataTypes = b.dataTypes;
        startMillis = b.startMillis;
        endMillis = b.endMillis;
        bucketMillis = b.bucketMillis;
        limit = b.limit;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit timeUnit) {
        return timeUnit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public int getLimit() {
        return limit;
    }

    public static class Builder {

        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis, endMillis, bucketMillis;
        private int limit;

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        /** The aggregate's answer is bucketed, so its type is not read as a data set. */
        public Builder aggregate(DataType inputDataType, DataType outputDataType) { return this; }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            bucketMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(start);
            endMillis = timeUnit.toMillis(end);
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public DataReadRequest build() { return new DataReadRequest(this); }
    }
}
