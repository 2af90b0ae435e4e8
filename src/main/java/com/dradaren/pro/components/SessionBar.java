/*
 * Draws one vertical bar centered in the view, half the content width wide, rising from the bottom
 * padding. Its height is value / maxValue of the content height, clamped to 0..1. The paint*
 * methods set color and alpha at once and stop any running fade. The two animated variants fade
 * alpha over ANIMATION_MS from its current level. getValue and setValue let a property animator
 * change the height.
 */
package com.dradaren.pro.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradaren.pro.R;

/**
 * One column of the landscape sessions chart: a bar growing from the bottom whose height is value
 * against the chart's top value. Blue by default, white when selected, faded while it leaves the
 * left edge of the list.
 */
public class SessionBar extends View {

    private static final int ALPHA_OPAQUE = 255;
    private static final int ALPHA_TRANSPARENT = 40;
    private static final long ANIMATION_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int colorDefault;
    private final int colorSelected;
    /**
     * At zero or below the bar is not drawn.
     */
    private float maxValue;
    private float value;
    private ValueAnimator alphaAnimator;

    public SessionBar(Context context) {
        this(context, null);
    }

    public SessionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorDefault = getResources().getColor(R.color.palete_blue);
        colorSelected = getResources().getColor(R.color.white);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorDefault);
    }

    public void setValues(float maxValue, float value) {
        this.maxValue = maxValue;
        this.value = value;
        invalidate();
    }

    /** Setter for the "value" property animated by ObjectAnimator. */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public float getBarHeight() {
        if (maxValue <= 0) return 0;
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: value 3, maxValue 4 and 200 px of content give 150 px; values above maxValue
        // fill the full height.
        return Math.min(1f, Math.max(0f, value / maxValue)) * available;
    }

    public void paintDefault() {
        paint(colorDefault, ALPHA_OPAQUE);
    }

    public void paintOpaque() {
        // Same color and alpha as paintDefault.
        paint(colorDefault, ALPHA_OPAQUE);
    }

    public void paintSelected() {
        paint(colorSelected, ALPHA_OPAQUE);
    }

    public void paintTransparent() {
        paint(colorDefault, ALPHA_TRANSPARENT);
    }

    public void paintTransparentWithAnimation() {
        // Keeps the current color, so a selected white bar fades while staying white.
        animateAlpha(ALPHA_TRANSPARENT);
    }

    public void paintBlueWithAnimation() {
        // Always starts from transparent blue, whatever the previous state.
        paint.setColor(colorDefault);
        paint.setAlpha(ALPHA_TRANSPARENT);
        animateAlpha(ALPHA_OPAQUE);
    }

    private void paint(int color, int alpha) {
        // A running fade is stopped first so its updates cannot overwrite the new alpha.
        cancelAlphaAnimation();
        paint.setColor(color);
        paint.setAlpha(alpha);
        invalidate();
    }

    private void animateAlpha(int toAlpha) {
        cancelAlphaAnimation();
        // Starts from the current alpha, so an interrupted fade continues without a jump.
        alphaAnimator = ValueAnimator.ofInt(paint.getAlpha(), toAlpha);
        alphaAnimator.setDuration(ANIMATION_MS);
        alphaAnimator.addUpdateListener(animation -> {
            paint.setAlpha((Integer) animation.getAnimatedValue());
            invalidate();
        });
        alphaAnimator.start();
    }

    private void cancelAlphaAnimation() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barHeight = getBarHeight();
        if (barHeight <= 0) return;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float barWidth = width / 2f;
        // Centers the half-width bar horizontally within the padding.
        float left = getPaddingLeft() + (width - barWidth) / 2f;
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - barHeight, left + barWidth, bottom, paint);
    }
}
