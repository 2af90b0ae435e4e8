/*
 * Two-thumb range slider. The selection is kept as fractions 0..1 of the absolute range, with the
 * minimum never above the maximum. Fractions become values of T through the absolute bounds,
 * rounded for Integer and Long. On touch down the nearer thumb is taken and jumps to the finger,
 * and dragging moves it. The listener is called on release, and also while dragging if
 * setNotifyWhileDragging(true) was set. onDraw paints the full track, the selected segment and
 * both thumbs.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dradaren.pro.R;

/**
 * Seek bar with two thumbs selecting a range between an absolute minimum and maximum.
 */
public class RangeSeekBar<T extends Number> extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    /**
     * The defaults are Double 0..100, so until setAbsoluteMinValue is called the getters return
     * Doubles whatever T is.
     */
    private T absoluteMinValue, absoluteMaxValue;
    /**
     * The bounds setters leave these fractions alone, so changing the bounds rescales the selected
     * values.
     */
    private double normalizedMin = 0d, normalizedMax = 1d;
    /**
     * When false, the listener fires only on release.
     */
    private boolean notifyWhileDragging = false;
    private int pressedThumb = -1; // 0 min, 1 max
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 3 * density;
        absoluteMinValue = (T) Double.valueOf(0d);
        absoluteMaxValue = (T) Double.valueOf(100d);
    }

    public void setAbsoluteMinValue(T absoluteMinValue) {
        this.absoluteMinValue = absoluteMinValue;
        invalidate();
    }

    public void setAbsoluteMaxValue(T absoluteMaxValue) {
        this.absoluteMaxValue = absoluteMaxValue;
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        // The value is clamped into the absolute range, then kept at or below the current maximum.
        normalizedMin = Math.min(valueToNormalized(value), normalizedMax);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // Kept at or above the current minimum.
        normalizedMax = Math.max(valueToNormalized(value), normalizedMin);
        invalidate();
    }

    private double valueToNormalized(T value) {
        double min = absoluteMinValue.doubleValue(), max = absoluteMaxValue.doubleValue();
        // Equal bounds map every value to 0 instead of dividing by zero.
        if (max == min) return 0d;
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / (max - min)));
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double min = absoluteMinValue.doubleValue(), max = absoluteMaxValue.doubleValue();
        // Example: bounds 10..50 and fraction 0.25 give 20.
        double value = min + normalized * (max - min);
        // The type of absoluteMinValue picks the result type. Integer and Long are rounded, so
        // 20.4 becomes 20.
        if (absoluteMinValue instanceof Integer) return (T) Integer.valueOf((int) Math.round(value));
        if (absoluteMinValue instanceof Long) return (T) Long.valueOf(Math.round(value));
        if (absoluteMinValue instanceof Float) return (T) Float.valueOf((float) value);
        return (T) Double.valueOf(value);
    }

    private float normalizedToScreen(double normalized) {
        // Thumb centers are inset by the radius so whole thumbs stay inside the padding; fraction
        // 0 lies at paddingLeft + thumbRadius.
        return (float) (thumbRadius + getPaddingLeft() + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius));
    }

    private double screenToNormalized(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // A view narrower than two thumbs maps every touch to 0.
        if (width <= 0) return 0d;
        return Math.max(0d, Math.min(1d, (x - getPaddingLeft() - thumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width falls back to 200 px.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        // Fits one thumb diameter plus padding unless an exact height is required.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float minDistance = Math.abs(x - normalizedToScreen(normalizedMin));
                float maxDistance = Math.abs(x - normalizedToScreen(normalizedMax));
                // thumbs on top of each other: the one on the side of the touch moves
                pressedThumb = minDistance == maxDistance ? (x > normalizedToScreen(normalizedMax) ? 1 : 0) : (minDistance < maxDistance ? 0 : 1);
                // The chosen thumb moves to the touch point right away.
                trackTouch(event);
                // Stops scrolling parents from intercepting the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move without a preceding down on this view is ignored.
                if (pressedThumb < 0) return false;
                trackTouch(event);
                if (notifyWhileDragging) notifyListener();
                return true;
            case MotionEvent.ACTION_UP:
                // The release sets the final position and always notifies, even if nothing
                // changed.
                if (pressedThumb >= 0) {
                    trackTouch(event);
                    pressedThumb = -1;
                    notifyListener();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel notifies nothing; the thumb stays where it was dragged.
                pressedThumb = -1;
                return true;
        }
        return false;
    }

    private void trackTouch(MotionEvent event) {
        double normalized = screenToNormalized(event.getX());
        // A thumb cannot pass the other one; dragging the minimum past the maximum pins it to the
        // maximum.
        if (pressedThumb == 0) normalizedMin = Math.min(normalized, normalizedMax);
        else normalizedMax = Math.max(normalized, normalizedMin);
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = normalizedToScreen(normalizedMin), maxX = normalizedToScreen(normalizedMax);
        paint.setColor(getResources().getColor(R.color.white_30_alpha));
        // Full track between the centers of fraction 0 and fraction 1.
        canvas.drawRect(normalizedToScreen(0), centerY - lineHeight / 2, normalizedToScreen(1), centerY + lineHeight / 2, paint);
        paint.setColor(getResources().getColor(R.color.palete_blue));
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, paint);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
