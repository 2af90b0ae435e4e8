/*
 * Keeps one Matrix as the image matrix. fitImage resets it to a fit-inside scale, zoomBy and pans
 * add scaling and translation on top, and applyMatrix centres or clamps the result after every
 * change. scale is the zoom relative to the fitted size, so 1 means fitted. Touches feed a
 * ScaleGestureDetector for pinches and a GestureDetector for pans, double taps and single-tap
 * clicks. fitImage reruns on every new drawable and size change, which drops any zoom.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView fitted to its bounds that zooms with a pinch or a double tap (1x to 4x) and pans
 * while zoomed.
 */
public class ZoomableImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // No panning at the fitted size; returning false leaves the scroll unhandled.
                if (scale <= 1f) return false;
                // GestureDetector distances are the last position minus the current one, so they
                // are negated for the image to follow the finger.
                matrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image returns to 1 (scale 2 gives factor 0.5), and a fitted one zooms
                // to 2.5x around the tap.
                zoomBy((scale > 1f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap timeout passes, so a double tap never also counts
                // as a click.
                return performClick();
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the total zoom to 1..MAX_SCALE, then recomputes factor so the matrix only gets
        // the allowed change. At scale 3, a pinch factor of 2 targets 4 and applies 1.333. At
        // scale 4, further pinches apply 1.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the image inside the view: centred when smaller, edges not pulled in when larger. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
            float dx = 0, dy = 0;
            // If the image is narrower than the view it is centred: 600 wide at left 50 in a 1000
            // view gives dx = 200 - 50 = 150. If it is wider, a gap at the left (left 30) gives
            // -30, and a gap at the right (right 950) gives +50.
            if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2f - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < getWidth()) dx = getWidth() - rect.right;
            if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2f - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
            matrix.postTranslate(dx, dy);
        }
        // Set even without a drawable, so a reset matrix still takes effect.
        setImageMatrix(matrix);
    }

    private void fitImage() {
        Drawable d = getDrawable();
        matrix.reset();
        scale = 1f;
        // Before layout the sizes are 0, so only the identity is kept until onSizeChanged fits the
        // image again.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            float baseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            matrix.postScale(baseScale, baseScale);
        }
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (scaleDetector != null) fitImage(); // null while the super constructor runs
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent is told not to intercept, so a scrolling parent does not take
        // over a pan.
        if (scale > 1f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        // Always true, so the view keeps getting the whole gesture even when no detector used the
        // down.
        return true;
    }
}
