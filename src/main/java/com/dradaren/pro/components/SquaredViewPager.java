package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height is its width times a ratio (1 = square). A single tap calls the click
 * listener, which a plain ViewPager never does since it consumes the touches for paging.
 */
public class SquaredViewPager extends ViewPager {

    private float ratio = 1f;
    private final GestureDetector tapDetector;

    public SquaredViewPager(Context context) {
        this(context, null);
    }

    public SquaredViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // performClick() runs the click listener and sends the accessibility click event.
                return performClick();
            }
        });
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored: the height is always the width times the ratio.
        // Example: width 1080 and ratio 0.75 give 810 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.round(width * ratio), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before paging, but the pager's own handling and return
        // value are unchanged.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
