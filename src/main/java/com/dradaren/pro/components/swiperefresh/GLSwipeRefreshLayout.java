/*
 * A touch first reaches onInterceptTouchEvent, which claims the gesture once it moves down past
 * the touch slop. onTouchEvent then fires the refresh once the pull passes the trigger distance.
 * The refreshing flag gates both methods: while it is set neither takes touches, so one refresh
 * lasts until setRefreshing(false). The progress bar is drawn after super.draw, so it sits on top
 * of the child.
 */
package com.dradaren.pro.components.swiperefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container (after the first support-library SwipeRefreshLayout): it lays out one
 * child over its whole area and draws the striped GLSwipeProgressBar along its top edge while
 * refreshing. Pulling the child down past a distance, when it cannot scroll up, starts a refresh
 * and calls the listener. With no child it only shows the bar.
 */
public class GLSwipeRefreshLayout extends ViewGroup {

    private static final float PROGRESS_BAR_HEIGHT_DP = 4;
    /**
     * Pull distance is capped at 60% of the layout height, so a short layout can still reach the
     * cap and trigger.
     */
    private static final float MAX_SWIPE_DISTANCE_FACTOR = .6f;
    /**
     * Measured in dp. On a density-2 screen this is 240 pixels.
     */
    private static final int REFRESH_TRIGGER_DISTANCE_DP = 120;

    private final GLSwipeProgressBar progressBar;
    private final int progressBarHeight;
    private final int touchSlop;
    private final float triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private float downY;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public GLSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public GLSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own drawing by default, so without this call the progress bar
        // would never be painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        progressBar = new GLSwipeProgressBar(this);
        progressBarHeight = (int) (density * PROGRESS_BAR_HEIGHT_DP);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = density * REFRESH_TRIGGER_DISTANCE_DP;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // A repeated call with the same value returns early, so start and stop on the bar run only
        // on a real change.
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        if (refreshing) progressBar.start();
        else progressBar.stop();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        progressBar.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        // The bar spans the full width at the top and ignores padding. It gets its bounds even
        // when there is no child.
        progressBar.setBounds(0, 0, width, progressBarHeight);
        if (getChildCount() == 0) return;
        View child = getChildAt(0);
        child.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            // The child is measured exactly to the padded size, which matches the rectangle it is
            // given in onLayout.
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    private boolean canChildScrollUp() {
        return getChildCount() > 0 && getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or while the child can still scroll up, the gesture stays with the
        // child.
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the slop counts. Moving back up does not clear the
                // flag until the gesture ends.
                if (ev.getY() - downY > touchSlop) beingDragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down event is what makes the following move events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a height of 1000 caps the pull at 600, and with a trigger of 240 a pull
                // of 250 starts a refresh. The second clause covers a cap below the trigger: a
                // height of 300 caps at 180, and the pull triggers on reaching 180. After
                // setRefreshing(true), later moves return false at the top, so the listener fires
                // once per pull.
                float distance = Math.min(ev.getY() - downY, getHeight() * MAX_SWIPE_DISTANCE_FACTOR);
                if (distance > triggerDistance || distance >= getHeight() * MAX_SWIPE_DISTANCE_FACTOR && distance > touchSlop) {
                    beingDragged = false;
                    setRefreshing(true);
                    if (listener != null) listener.onRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                return false;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // the child's scrolling decides through canChildScrollUp, so nested requests are ignored
    }
}
