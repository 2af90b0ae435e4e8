/*
 * Draws a ring as a square centred in the view's padded area. It paints a full background circle
 * first, then a progress arc clockwise from the top only while the view is enabled, and then the
 * icon inset inside the ring. Each setter stores its value and calls invalidate, so the change
 * shows on the next draw.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress (0-100) over a background ring, with an icon in the middle. Disabled, the ring
 * keeps only its background.
 */
public class CircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    /**
     * Stroke width of both arcs, used directly as pixels. It also sets how far the icon is inset.
     */
    private int wheelSize = 6;
    private int iconPadding = 2;
    private Drawable icon;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.BLACK);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.CYAN);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        invalidate();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        invalidate();
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the smaller padded side. For example, 100x60 with no padding gives size 60
        // and left 20, which centres it horizontally.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float half = wheelSize / 2f;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // The bounds are inset by half the stroke so the stroke stays inside the square. With
        // wheelSize 6, the arc bounds shrink by 3 on each side.
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        backgroundPaint.setStrokeWidth(wheelSize);
        progressPaint.setStrokeWidth(wheelSize);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        if (isEnabled()) {
            // Progress is clamped to 0-100 and scaled to degrees from -90, which is 12 o'clock. A
            // value of 25 sweeps 90 degrees, 150 draws a full circle, and a negative value draws
            // nothing.
            canvas.drawArc(bounds, -90, 360f * Math.max(0, Math.min(100, progress)) / 100f, false, progressPaint);
        }
        if (icon != null) {
            // The icon sits inside the stroke plus its padding. The defaults 6 + 2 inset it by 8
            // pixels on every side.
            int inset = wheelSize + iconPadding;
            icon.setBounds((int) left + inset, (int) top + inset, (int) (left + size) - inset, (int) (top + size) - inset);
            icon.draw(canvas);
        }
    }
}
