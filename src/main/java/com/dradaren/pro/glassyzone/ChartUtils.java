/*
 * Static helpers that give charts from the MPAndroidChart library one shared look. setup styles a
 * bar chart with 70%-white axis text, no legend or description, no touch and zero-based Y axes.
 * setupLimitLine styles a limit line, and emptyChartLabels removes axes, grid and legend from a
 * line chart so only the plotted data is drawn.
 */
package com.dradaren.pro.glassyzone;

import android.content.Context;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.dradaren.pro.R;

public class ChartUtils {

    public static void setup(Context context, BarChart barChart){
        barChart.getLegend().setEnabled(false);   // Hide the legend
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(context.getResources().getColor(R.color.white_70_alpha));
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(context.getResources().getColor(R.color.white_70_alpha));
        leftAxis.setTextSize(12f);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setTextColor(context.getResources().getColor(R.color.white_70_alpha));

        // The Y animation runs for 1000 ms with an elastic ease in and out.
        barChart.animateY(1000, Easing.EaseInOutElastic);
        barChart.setTouchEnabled(false);
        // With auto-scaling off and both Y minimums at 0, bars rise from a fixed zero baseline
        // instead of from the smallest value.
        barChart.setAutoScaleMinMaxEnabled(false);
        barChart.getDescription().setEnabled(false);

        barChart.getAxisLeft().setAxisMinimum(0);
        barChart.getAxisRight().setAxisMinimum(0);
        // invalidate redraws the chart so the settings apply right away.
        barChart.invalidate();
    }

    /**
     * Only styles the line, with white line and text and the label at the top left; the caller
     * must still add it to an axis.
     */
    public static void setupLimitLine(Context context, LimitLine limitLine){
        limitLine.setLineColor(context.getResources().getColor(R.color.white));
        limitLine.setTextColor(context.getResources().getColor(R.color.white));
        limitLine.setTextSize(12f);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

    }

    public static void emptyChartLabels(LineChart lineChart){
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getLegend().setEnabled(false);   // Hide the legend
        lineChart.getDescription().setEnabled(false);

        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawZeroLine(false);
        lineChart.getAxisLeft().setDrawTopYLabelEntry(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawGridLines(false);
        lineChart.getAxisRight().setDrawZeroLine(false);
        lineChart.getAxisRight().setDrawTopYLabelEntry(false);

        // Disabling the axes hides their labels and lines altogether, beyond the separate grid and
        // zero-line switches above.
        lineChart.getXAxis().setEnabled(false);
        lineChart.getXAxis().setDrawAxisLine(false);
        lineChart.setAutoScaleMinMaxEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.invalidate();
    }
}
