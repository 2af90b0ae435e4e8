/*
 * Frame that sees every touch on its way down to its children and tells a listener when a press
 * starts and when it ends or is cancelled. The listener is the hosting Context when that
 * implements the interface, and the setter replaces it.
 */
package com.dradaren.pro.util;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame laid over a map view that reports when the user touches or releases the map.
 */
public class TouchableWrapper extends FrameLayout {

    private OnMapTouchedListener onMapTouchedListener;

    public TouchableWrapper(Context context) {
        super(context);
        if (context instanceof OnMapTouchedListener) {
            onMapTouchedListener = (OnMapTouchedListener) context;
        }
    }

    public void setOnMapTouchedListener(OnMapTouchedListener onMapTouchedListener) {
        this.onMapTouchedListener = onMapTouchedListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onMapTouchedListener != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                onMapTouchedListener.onMapTouched(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onMapTouchedListener.onMapTouched(false);
            }
        }
        // Always passes the event on, so the map underneath still gets the gesture; moves and
        // extra pointers raise no callback.
        return super.dispatchTouchEvent(event);
    }

    public interface OnMapTouchedListener {
        void onMapTouched(boolean touching);
    }
}
