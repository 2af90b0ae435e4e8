/*
 * Draws five evenly spaced horizontal lines over the padded height and labels the top four with
 * values that fall from the scale's top value to one quarter of it. The bottom line gets no label
 * because it stands for zero. setValues picks the top value by rounding the session maximum up to
 * a multiple of LINES half steps, stores the label mode and invalidates so onDraw repaints.
 * getScaleTextTopValue hands the same top to callers so bars can be scaled against the lines.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradaren.pro.R;

/**
 * Horizontal guide lines with their values behind the landscape sessions chart. The top line is
 * the chart's maximum: the largest session value rounded up to a whole number of steps.
 */
public class SessionScale extends View {

    private static final int MODE_DURATION = 0;
    private static final int LINES = 4;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_DURATION;
    private float scaleTextTopValue = LINES;

    public SessionScale(Context context) {
        this(context, null);
    }

    public SessionScale(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(getResources().getColor(R.color.white_20_alpha));
        linePaint.setStrokeWidth(1);
        textPaint.setColor(getResources().getColor(R.color.white_50_alpha));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * mode 0: durations in hours, steps of half an hour; mode 1: wave heights, steps of half a unit.
     */
    public void setValues(int mode, float sessionsTopValue) {
        this.mode = mode;
        float step = 0.5f;
        // Rounds up to a multiple of LINES half steps so each line lands on a whole half step: 3.2
        // gives 3.2 / 0.5 = 6.4, / 4 = 1.6, ceil 2, times 4 = 8 steps, a top of 4.0 and labels 4,
        // 3, 2 and 1.
        int steps = (int) Math.ceil(sessionsTopValue / step / LINES) * LINES;
        // A zero or negative maximum gives 0 steps here, so the floor keeps the top at LINES half
        // steps (2.0) and the labels never all read zero.
        if (steps < LINES) steps = LINES;
        scaleTextTopValue = steps * step;
        invalidate();
    }

    public float getScaleTextTopValue() {
        return scaleTextTopValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float height = getHeight() - getPaddingBottom() - top;
        for (int i = 0; i <= LINES; i++) {
            // i = 0 is the top line and i = LINES the bottom one.
            float y = top + height * i / LINES;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
            if (i < LINES) {
                float value = scaleTextTopValue * (LINES - i) / LINES;
                String text = mode == MODE_DURATION ? formatHours(value) : formatNumber(value);
                // The baseline is one text size below the line, so the label sits just under its
                // line.
                canvas.drawText(text, getPaddingLeft(), y + textPaint.getTextSize(), textPaint);
            }
        }
    }

    private String formatHours(float hours) {
        // Rounds to whole minutes first, so 1.5 h gives 90 minutes and "1:30 h".
        int minutes = Math.round(hours * 60);
        return String.format("%d:%02d h", minutes / 60, minutes % 60);
    }

    private String formatNumber(float value) {
        // Whole values lose the decimals (2.0 gives "2"), others keep one (1.5 gives "1.5") with
        // the default locale's decimal separator.
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
