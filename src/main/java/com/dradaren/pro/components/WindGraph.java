/*
 * Plots the wind speed of the visible predictions as dots joined by a polyline, each dot centred
 * in a column that is the view width divided by itemsOnScreen. Each setter clamps or defaults its
 * input and invalidates. onDraw scales against the largest wind speed of the whole list, not only
 * the visible part, so the vertical scale stays fixed while the offset changes.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Prediction;

import java.util.ArrayList;
import java.util.List;

/**
 * Line of the wind speed over the forecast columns that are on screen; offset is the number of
 * columns the forecast list has been scrolled by.
 */
public class WindGraph extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<Prediction> forecastList = new ArrayList<>();
    private int itemsOnScreen = 1;
    private int offset;

    public WindGraph(Context context) {
        this(context, null);
    }

    public WindGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(getResources().getColor(R.color.white));
        pointPaint.setColor(getResources().getColor(R.color.palete_blue));
    }

    public void setItemsOnScreen(int itemsOnScreen) {
        // At least 1, so the column width in onDraw never divides by zero.
        this.itemsOnScreen = Math.max(1, itemsOnScreen);
        invalidate();
    }

    public void setForecastList(ArrayList<Prediction> forecastList) {
        // A null list becomes an empty one, so onDraw can return early without a null check.
        this.forecastList = forecastList != null ? forecastList : new ArrayList<>();
        invalidate();
    }

    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (forecastList.isEmpty()) return;
        float maxWind = 0;
        for (Prediction prediction : forecastList) maxWind = Math.max(maxWind, prediction.getWindSpeed());
        // When all speeds are zero, the divisor becomes 1 and every point sits on the baseline.
        if (maxWind <= 0) maxWind = 1;
        float columnWidth = (float) getWidth() / itemsOnScreen;
        float top = getPaddingTop();
        float height = getHeight() - getPaddingBottom() - top;
        float radius = linePaint.getStrokeWidth() * 1.5f;
        path.reset();
        // Draws up to itemsOnScreen + 1 points so the line reaches the right edge. With offset 3,
        // 4 columns and 10 items, points 3..7 are drawn, and point 7's x of 4.5 columns lies past
        // the right edge. An offset at or past the list end draws nothing.
        int last = Math.min(forecastList.size() - 1, offset + itemsOnScreen);
        for (int i = offset; i <= last; i++) {
            float x = (i - offset) * columnWidth + columnWidth / 2;
            // A radius margin keeps the dots inside. At density 1 (radius 3), the top speed gives
            // y = top + 3 and zero gives the bottom minus 3.
            float y = top + height - forecastList.get(i).getWindSpeed() / maxWind * (height - 2 * radius) - radius;
            if (i == offset) path.moveTo(x, y); else path.lineTo(x, y);
            // The dots are painted first and the path after the loop, so the line runs over them.
            canvas.drawCircle(x, y, radius, pointPaint);
        }
        canvas.drawPath(path, linePaint);
    }
}
