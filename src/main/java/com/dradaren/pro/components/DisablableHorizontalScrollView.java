package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class DisablableHorizontalScrollView extends HorizontalScrollView {
    /**
     * Scrolling is off until setScrollingEnabled(true) is called.
     */
    private boolean mScrollable = false;

    public DisablableHorizontalScrollView(Context context) {
        this(context, null);
    }

    public DisablableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is gated; without the down event, later moves never start a scroll.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // if we can scroll pass the event to the superclass
                if (mScrollable) return super.onTouchEvent(ev);
                // only continue to handle the touch event if scrolling enabled
                return mScrollable; // mScrollable is always false at this point
            default:
                return super.onTouchEvent(ev);
        }
    }

    // Don't intercept touch events while scrolling is disabled
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps children receiving touches while scrolling is disabled.
        if (!mScrollable) return false;
        else return super.onInterceptTouchEvent(ev);
    }
}
