/*
 * Draws six level segments and an optional right-aligned text. The setters store the level,
 * percentage or text and invalidate, and onDraw works out every position from the current size on
 * each pass. Each segment's colour comes from UserUtil by level number.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradaren.pro.clean.util.UserUtil;

/**
 * Bar of the six user levels in their colours: levels below the current one full, the current
 * one filled by its percentage, with an optional text (e.g. total hours) at the right.
 */
public class LevelProgressTotal extends View {

    private static final int LEVELS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int level = 1;
    private float levelPercentage;
    private String text;

    public LevelProgressTotal(Context context) {
        this(context, null);
    }

    public LevelProgressTotal(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    /** Progress inside the current level, 0 to 100. */
    public void setLevelPercentage(float levelPercentage) {
        this.levelPercentage = levelPercentage;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 24 dp of height, which resolveSize keeps unless the parent's spec caps or fixes
        // it; the width is the spec's size.
        int height = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 2 * density;
        float textWidth = text != null ? textPaint.measureText(text) + 6 * density : 0;
        float left = getPaddingLeft();
        float barWidth = getWidth() - getPaddingRight() - textWidth - left;
        // Reserves the text width plus 6 dp at the right, then splits the rest into six segments
        // with five 2 dp gaps: at density 1, a 310 px bar gives (310 - 10) / 6 = 50 px per
        // segment.
        float segment = (barWidth - gap * (LEVELS - 1)) / LEVELS;
        float barHeight = 6 * density;
        float top = (getHeight() - barHeight) / 2f;
        for (int i = 1; i <= LEVELS; i++) {
            int color = getResources().getColor(UserUtil.getColorResourceByLevel(i));
            float x = left + (i - 1) * (segment + gap);
            rect.set(x, top, x + segment, top + barHeight);
            paint.setColor(color);
            // Levels below the current one are opaque, and the current one and those above are
            // drawn faint at alpha 70. With a level outside 1 to 6, no segment gets a partial
            // fill.
            paint.setAlpha(i < level ? 255 : 70);
            canvas.drawRect(rect, paint);
            if (i == level) {
                // The percentage is clamped to 0..100, so 40 paints the current segment opaque
                // over the left 40% of its faint base.
                float fill = Math.max(0, Math.min(100, levelPercentage)) / 100f;
                rect.right = x + segment * fill;
                paint.setAlpha(255);
                canvas.drawRect(rect, paint);
            }
        }
        if (text != null) {
            // Right alignment makes x the text's right edge; subtracting half of ascent plus
            // descent centres the glyphs vertically.
            canvas.drawText(text, getWidth() - getPaddingRight(), getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
