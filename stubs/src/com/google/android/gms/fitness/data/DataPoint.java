// Stand-in for com.google.android.gms.fitness.data.DataPoint (play-services-fitness, not served): values over a time interval.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource source;
    private final Map<Field, Value> values = new HashMap<>();
    private long startNanos, endNanos;

    private DataPoint(DataSource source) {
        this.source = source;
        for (Field field : source.getDataType().getFields()) values.put(field, new Value(field.format));
    }

    public static DataPoint create(DataSource dataSource) {
        return new DataPoint(dataSource);
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
        startNanos = timeUnit.toNanos(startTime);
        endNanos = timeUnit.toNanos(endTime);
        return this;
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit timeUnit) {
        endNanos = timeUnit.toNanos(timestamp);
        return this;
    }

    /**
     * A field outside the data type gives null in this stub, unlike Fit, which throws
     * IllegalArgumentException.
     */
    public Value getValue(Field field) {
        return values.get(field);
    }

    public DataSource getDataSource() {
        return source;
    }

    public DataType getDataType() {
        return source.getDataType();
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endNanos, TimeUnit.NANOSECONDS);
    }
}
