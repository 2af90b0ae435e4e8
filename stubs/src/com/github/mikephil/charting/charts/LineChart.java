// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart, not served): draws each series as a plain polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean computeRange() {
        boolean any = false;
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                any = true;
            }
        }
        return any;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Line width is fixed at 3 pixels and circles at a 4-pixel radius, ignoring the line width
        // and circle radius set on the data set, which the library applies.
        paint.setStrokeWidth(3f);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY() * phaseY);
                if (i > 0) {
                    Entry p = set.getEntryForIndex(i - 1);
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(px(p.getX()), py(p.getY() * phaseY), x, y, paint);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x, y, 4f, paint);
                }
            }
        }
    }
}
