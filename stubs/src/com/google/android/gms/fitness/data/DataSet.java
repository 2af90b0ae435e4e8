// Stand-in for com.google.android.gms.fitness.data.DataSet (play-services-fitness, not served): the points of one data source.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {

    private final DataSource source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource source) {
        this.source = source;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    /**
     * Adds any point, unlike Fit, which throws for another source's point.
     */
    public void add(DataPoint dataPoint) {
        points.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return points;
    }

    public DataType getDataType() {
        return source.getDataType();
    }
}
