/*
 * Another tide display built on an MPAndroidChart LineChart inflated from a layout. setOffset
 * clamps a negative offset to zero, then builds itemsOnScreen points starting at that index, each
 * y taken from a sine with a twelve-item period. The chart gets one white line without circles or
 * value labels. Points are built only when setOffset runs.
 */
package com.dradaren.pro.components.spots;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Tide;
import com.dradaren.pro.glassyzone.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class TidesGraph2 extends FrameLayout {

    private LineChart chart;
    /**
     * Read only when setOffset rebuilds the chart, so set it first. The default of 1 gives a
     * single point.
     */
    private int itemsOnScreen = 1;
    private int offset = 0;
    private float cellWidth = 0;
    private List<Tide> tides = new ArrayList<>();

    public TidesGraph2(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public TidesGraph2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public TidesGraph2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setTides(List<Tide> tides) {
        this.tides = tides;
        Log.e("KK",tides.toString());
    }

    private void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.forecast_tides_graph,this,true);
        chart = view.findViewById(R.id.forecast_tides_graph_chart);
    }

    public void setItemsOnScreen(int itemsOnScreen) {
        this.itemsOnScreen = itemsOnScreen;
    }

    /**
     * Negative offsets become 0, so the first plotted x is never below zero.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        if(this.offset<0)this.offset=0;
        initChart();
    }


    private void initChart() {
        List<Entry> items = new ArrayList<>();
        // The height is read when setOffset runs, so the points reflect the view size at that
        // moment, less 100 pixels.
        int height = getHeight() - 100;
        float y;
        // x values are absolute indexes starting at offset, so the axis shifts with scrolling. For
        // example, with height 200 and i = 3, sin(π/2) = 1 gives y = 100 + 100 = 200.
        for (int i = offset; i < offset + itemsOnScreen; i++) {
            // Same period as TidesGraph, twelve cells per cycle; x is an item index, one item
            // per cell.
            y = height/2 + ((float)(height*Math.sin(i * 2 * Math.PI/12))/2);
            items.add(new Entry(i, y));
        }
        Log.e("KK","items="+items.size());
        LineDataSet lineDataSet = new LineDataSet(items, "Label"); // add entries to dataset
        lineDataSet.setColor(getContext().getResources().getColor(R.color.white));
        ILineDataSet[] iLineDataSets = {lineDataSet};

        LineData lineData = new LineData(iLineDataSets);
        lineData.setDrawValues(false);
        lineDataSet.setDrawCircles(false);
        chart.setData(lineData);
        ChartUtils.emptyChartLabels(chart);
        invalidate();
    }
}
