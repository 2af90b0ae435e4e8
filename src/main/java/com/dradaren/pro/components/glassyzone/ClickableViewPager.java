/*
 * A ViewPager that reports single taps to a registered listener while still paging normally.
 * Construction installs a touch listener that feeds every event to a GestureDetector and returns
 * false, so the pager's own swipe handling still receives each event. The detector calls
 * TapGestureListener only for confirmed single taps, which then forwards the tap to the listener
 * if one is set.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ClickableViewPager extends ViewPager {

    private ClickableViewPager.OnClickListener mOnClickListener;

    public ClickableViewPager(Context context) {
        super(context);
        setup();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        final GestureDetector tapGestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        setOnTouchListener((v, event) -> {
            tapGestureDetector.onTouchEvent(event);
            // Returning false leaves the event unconsumed; consuming it here would stop the pager
            // from scrolling.
            return false;
        });
    }

    public void setOnViewPagerClickListener(ClickableViewPager.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onViewPagerClick(ViewPager v);
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnClickListener != null) mOnClickListener.onViewPagerClick(ClickableViewPager.this);
            return true;
        }
    }

}
