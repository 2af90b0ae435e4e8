/*
 * Draws one filled rectangle rising from the bottom padding edge. Its height is the swell's share
 * of MAX_SWELL_METERS, clamped to 0..1 of the padded height. setValues stores the values and
 * invalidates, so the next onDraw uses them.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradaren.pro.R;

/**
 * Vertical bar for one forecast hour: its height follows the swell height (meters, full at
 * MAX_SWELL_METERS), blue when the swell comes from one of the spot's best directions, dimmed at
 * night.
 */
public class SwellBar extends View {

    private static final float MAX_SWELL_METERS = 4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float swell;
    private boolean bestDirection;
    private boolean night;

    public SwellBar(Context context) {
        this(context, null);
    }

    public SwellBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setValues(float swell, String heightUnit, boolean bestDirection, boolean night) {
        this.swell = swell;
        this.bestDirection = bestDirection;
        this.night = night;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, 2 m gives half the height, 6 m is clamped to the full height, and a
        // negative swell gives 0.
        float fraction = Math.max(0f, Math.min(1f, swell / MAX_SWELL_METERS));
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        float barHeight = fraction * available;
        // A zero height draws nothing at all.
        if (barHeight <= 0) return;
        paint.setColor(getResources().getColor(bestDirection ? R.color.palete_blue : R.color.black_30_alpha));
        // Halves the alpha, so 255 becomes 127. setColor runs on every draw and resets the alpha
        // first, so the halving never compounds across redraws.
        if (night) paint.setAlpha(paint.getAlpha() / 2);
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(getPaddingLeft(), bottom - barHeight, getWidth() - getPaddingRight(), bottom, paint);
    }
}
