// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart, not served): a plain View that keeps its data, axes and
// styling and draws the series as plain shapes (no labels, legend or touch handling).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float phaseY = 1f;
    /**
     * Both flags are stored but never read, so touch gestures and auto-scaling of the y range,
     * which the library supports, have no effect here.
     */
    private boolean touchEnabled = true, autoScaleMinMax;
    // value range shown, set by onDraw before drawData
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    /** Grows the series from the baseline over the duration, along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Sets xMin..yMax from the entries; returns false when there is nothing to draw. */
    protected abstract boolean computeRange();

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return getPaddingLeft() + (x - xMin) / (xMax - xMin) * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    protected float py(float y) {
        float bottom = getHeight() - getPaddingBottom();
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - getPaddingTop());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data the view stays blank, where the library shows its no-data text; only the
        // left axis bounds are applied, and no grid or axis lines are drawn.
        if (data == null || !computeRange()) return;
        yMin = axisLeft.getAxisMinimum(yMin);
        yMax = axisLeft.getAxisMaximum(yMax);
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        drawData(canvas);
        paint.setStrokeWidth(2f);
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(line.getLineColor());
            canvas.drawLine(px(xMin), py(line.getLimit()), px(xMax), py(line.getLimit()), paint);
        }
    }
}
