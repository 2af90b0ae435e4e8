/*
 * Draws a strip of slanted bars in two alternating colors inside a rectangle of a parent view, and
 * animates them. start() stamps mStartTime and sets mRunning. Each draw() call derives a
 * horizontal shift from the time since that stamp, repaints every bar with one reused Path and
 * Paint, and asks the parent for another frame, so motion lasts only while the parent keeps
 * calling draw(). stop() stamps mStartFinishTime, after which draw() lifts the bars upward as time
 * passes. setBounds() must run before draw(), since width and height come only from mBounds.
 */
package com.dradaren.pro.components.swiperefresh;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.core.view.ViewCompat;

final class GLSwipeProgressBar {

    private static final int COLOR1 = 0xFFFD4A4A;
    private static final int COLOR2 = 0xFFB03333;

    private static final int ANIMATION_DURATION_MS = 1000;
    private static final int FINISH_ANIMATION_DURATION_MS = 150;
    private int mColor1;
    private int mColor2;

    private final Paint mPaint = new Paint();

    /**
     * Stays empty until setBounds() runs; with zero width, partialLength is 0 and every bar
     * collapses to nothing.
     */
    private Rect mBounds = new Rect();

    private View mParent;

    private boolean mRunning;
    private long mStartTime;
    private long mStartFinishTime;

    private Path rhomboidPath = new Path();//Path for the bar lines

    public GLSwipeProgressBar(View parent) {
        mParent = parent;
        mColor1 = COLOR1;
        mColor2 = COLOR2;
        mPaint.setAntiAlias(true);
    }

    /**
     * Guarded by mRunning so a repeated start() keeps the first start time and the stripes do not
     * jump back.
     */
    void start() {
        if (!mRunning) {
            mStartTime = AnimationUtils.currentAnimationTimeMillis();
            mRunning = true;
            mParent.postInvalidate();
        }
    }

    void stop() {
        if (mRunning) {
            mRunning = false;
            mStartFinishTime = AnimationUtils.currentAnimationTimeMillis();
            mParent.postInvalidate();
        }
    }

    void draw(Canvas canvas) {
        final int width = mBounds.width();
        final int height = mBounds.height();
        // The width is split into twelve bar slots; for example, a width of 1200 gives bars 100 px
        // wide.
        final int partialLength = width / 12;
        int position;
        final int stripes = 6 * 2 + 1; // Always draw one more "stripe" so that animation is smooth.
        final int inset = 10;
        final int barThickness = height;

        // Draw the strips
        canvas.clipRect(mBounds);

        long currentTime = AnimationUtils.currentAnimationTimeMillis();

        // The shift grows from 0 to two bar widths each second, then wraps. Two widths is one full
        // color period, so the wrap cannot be seen. Example: 250 ms elapsed with partialLength 100
        // gives 250 / 1000 × 100 × 2 = 50 px to the left.
        position = (int) ((currentTime - mStartTime) % ANIMATION_DURATION_MS / (float) ANIMATION_DURATION_MS * partialLength * 2.0);

        if (mRunning) {
            for (int i = 0; i <= stripes; i++) {
                int x0 = i * partialLength - position;
                // Right is so the next rhomboid can start before the current one starts (overlap)
                int right = x0 + partialLength + inset;

                rhomboidPath.reset();
                // The top edge starts inset px to the right of the bottom edge, which leans each
                // bar into a parallelogram.
                rhomboidPath.moveTo(x0 + inset, 0);
                rhomboidPath.lineTo(right, 0);
                rhomboidPath.lineTo(x0 + partialLength, barThickness);
                rhomboidPath.lineTo(x0, barThickness);
                rhomboidPath.lineTo(x0 + inset, 0);

                int colorIndex = (i % 2 == 0) ? 0 : 1;
                if (colorIndex == 0) {
                    mPaint.setColor(mColor1);
                } else {
                    mPaint.setColor(mColor2);
                }

                canvas.drawPath(rhomboidPath, mPaint);
            }
            ViewCompat.postInvalidateOnAnimation(mParent);
        } else {
            // Example: 75 ms after stop(), the factor is 75 / 150 = 0.5, so offsetY is minus half
            // the height and the clip hides the upper half of the bars.
            float animFactor = ((float) (currentTime - mStartFinishTime) / FINISH_ANIMATION_DURATION_MS);
            if (animFactor <= 100) {
                // The bar slides upwards while finishing
                int offsetY = - (int) (animFactor * height);
                for (int i = 0; i <= stripes; i++) {
                    int x0 = i * partialLength - position;
                    int right = x0 + partialLength + inset;

                    rhomboidPath.reset();
                    rhomboidPath.moveTo(x0 + inset, offsetY);
                    rhomboidPath.lineTo(right, offsetY);
                    rhomboidPath.lineTo(x0 + partialLength, offsetY + barThickness);
                    rhomboidPath.lineTo(x0, offsetY + barThickness);
                    rhomboidPath.lineTo(x0 + inset, offsetY);

                    int colorIndex = (i % 2 == 0) ? 0 : 1;
                    if (colorIndex == 0) {
                        mPaint.setColor(mColor1);
                    } else {
                        mPaint.setColor(mColor2);
                    }

                    canvas.drawPath(rhomboidPath, mPaint);
                }
                ViewCompat.postInvalidateOnAnimation(mParent);
            }
        }
    }

    void setBounds(int left, int top, int right, int bottom) {
        mBounds.left = left;
        mBounds.top = top;
        mBounds.right = right;
        mBounds.bottom = bottom;
    }
}
