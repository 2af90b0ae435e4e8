// Stand-in for com.github.mikephil.charting.data.ChartData (MPAndroidChart, not served): the series a chart shows.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T> {

    protected final List<T> dataSets;

    @SafeVarargs
    protected ChartData(T... dataSets) {
        // A fixed-size list over the passed array, unlike the real class's own list.
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}
