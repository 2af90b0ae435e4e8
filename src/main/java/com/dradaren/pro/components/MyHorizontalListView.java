/*
 * Horizontally scrolling AdapterView that keeps only the on-screen adapter views as children and
 * recycles the others through a queue. A GestureDetector turns drags into changes of nextX and
 * flings into Scroller runs; each requestLayout then lets onLayout move from currentX to nextX. To
 * do so it removes views that left, fills gaps at both ends and shifts the children. A full
 * rebuild measures every item to get the total width and maxX, then lays out from a target scroll
 * position. It runs after adapter changes, size changes and setScrollCurrX.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontal, recycling list of adapter views. Children are only the visible items, so
 * getChildAt(0) is the first visible column; the scroll listener gets the absolute scroll position
 * in pixels after each layout that moved it.
 */
public class MyHorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int leftViewIndex = -1; // adapter position just left of the first child
    private int rightViewIndex = 0; // adapter position of the next child on the right
    /**
     * currentX is the scroll position as currently laid out; nextX is the target that the next
     * layout moves to.
     */
    private int currentX, nextX;
    /**
     * Largest scroll position (total item width minus view width). It stays unbounded until the
     * first rebuild measures the items.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child relative to this view, zero or negative while the list is
     * scrolled.
     */
    private int displayOffset;
    /**
     * -1 means no jump is pending, so rebuild uses nextX.
     */
    private int pendingScrollX = -1;
    /**
     * Starts at -1, so the first layout always reports position 0.
     */
    private int lastNotifiedX = -1;
    private boolean needsRebuild = true;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Queue<View> removedViews = new LinkedList<>();
    private HorizontalListViewScrollListener scrollListener;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rebuilds on the next layout at the current nextX, keeping the scroll position where
            // possible.
            needsRebuild = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Invalidated data returns the list to position 0.
            reset();
        }
    };

    public MyHorizontalListView(Context context) {
        this(context, null);
    }

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching the list stops a running fling so the finger catches it.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Prevents a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which raises the scroll
                // position; onLayout clamps it to 0..maxX.
                nextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocityX) must increase
                // the scroll position. The fling is bounded to 0..maxX.
                scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // Children hold consecutive adapter positions starting at leftViewIndex +
                        // 1. For example, with leftViewIndex 4 a tap on child 2 is position 7.
                        int position = leftViewIndex + 1 + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public interface HorizontalListViewScrollListener {
        void onScroll(int scrollPositionX);
    }

    public void setHorizontalListViewScrollListener(HorizontalListViewScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the previous adapter from triggering rebuilds of this list.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * The position is ignored; setScrollCurrX moves the list instead.
     */
    @Override
    public void setSelection(int position) {
    }

    /** Scrolls smoothly by dx pixels from the current position. */
    public void smoothScrollTo(int dx) {
        // Starts from nextX rather than currentX, so it continues from the latest target even
        // during a drag.
        scroller.startScroll(nextX, 0, dx, 0);
        requestLayout();
    }

    /** Jumps to scroll position x, clamped to the list's range (Integer.MAX_VALUE: the end). */
    public void setScrollCurrX(int x) {
        // needsRebuild forces the onLayout branch that reads pendingScrollX; the upper clamp
        // against maxX happens in rebuildAt.
        pendingScrollX = Math.max(0, x);
        needsRebuild = true;
        requestLayout();
    }

    private void reset() {
        scroller.forceFinished(true);
        // Children dropped here are not put in removedViews, so they are not reused.
        removeAllViewsInLayout();
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = nextX = 0;
        maxX = Integer.MAX_VALUE;
        needsRebuild = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Item widths are measured against the exact inner height, so a new size needs a full
        // rebuild.
        needsRebuild = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When the height is not fixed, the first item's natural height sets it. A recycled view
        // is borrowed for this and returned to the queue.
        if (heightMode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = adapter.getView(0, removedViews.poll(), this);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            removedViews.offer(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) return;
        if (needsRebuild) {
            // Either the pending jump or the current target becomes the new scroll position.
            rebuildAt(pendingScrollX >= 0 ? pendingScrollX : nextX);
            needsRebuild = false;
            pendingScrollX = -1;
        } else {
            // A running fling or smooth scroll advances nextX once per layout.
            if (scroller.computeScrollOffset()) nextX = scroller.getCurrX();
            // Reaching either end clamps the position and stops the scroller.
            if (nextX <= 0) {
                nextX = 0;
                scroller.forceFinished(true);
            }
            if (nextX >= maxX) {
                nextX = maxX;
                scroller.forceFinished(true);
            }
            // Pixels the children must move. Scrolling 30 px further (nextX = currentX + 30) gives
            // dx = -30, shifting them left.
            int dx = currentX - nextX;
            // Removal comes first so the fill steps start from the edges of the children that
            // stay. positionItems then applies dx to displayOffset.
            removeNonVisibleItems(dx);
            fillList(dx);
            positionItems(dx);
            currentX = nextX;
        }
        if (scrollListener != null && currentX != lastNotifiedX) {
            lastNotifiedX = currentX;
            scrollListener.onScroll(currentX);
        }
        // While the scroller runs, a layout is posted for the next frame; this is what animates
        // flings and smooth scrolls.
        if (!scroller.isFinished()) post(this::requestLayout);
    }

    /** Lays the list out again from scratch with the scroll position at x. */
    private void rebuildAt(int x) {
        scroller.forceFinished(true);
        // Current children go to the recycle queue before removal so getView can reuse them below.
        for (int i = getChildCount() - 1; i >= 0; i--) removedViews.offer(getChildAt(i));
        removeAllViewsInLayout();
        int count = adapter.getCount();
        int[] widths = new int[count];
        int total = 0;
        // Each rebuild measures every adapter item once, so its cost grows with the item count.
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, removedViews.poll(), this);
            measureChild(child);
            widths[i] = child.getMeasuredWidth();
            total += widths[i];
            removedViews.offer(child);
        }
        // Example: widths summing to 1000 in a 400 px view give maxX 600; content narrower than
        // the view gives 0.
        maxX = Math.max(0, total - getWidth());
        x = Math.max(0, Math.min(x, maxX));
        int start = 0, index = 0;
        while (index < count - 1 && start + widths[index] <= x) start += widths[index++];
        leftViewIndex = index - 1;
        rightViewIndex = index;
        displayOffset = start - x;
        currentX = nextX = x;
        // dx is 0 because currentX and nextX were already set to x.
        fillListRight(displayOffset, 0);
        positionItems(0);
    }

    private void measureChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Missing layout params are measured as wrap_content.
        int width = params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width comes from the item's params; the height is always forced to the inner height
        // of this view.
        child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, width),
                MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Passing true avoids triggering another layout request while layout is running.
        addViewInLayout(child, viewPos, params, true);
        measureChild(child);
    }

    private void fillList(int dx) {
        View last = getChildAt(getChildCount() - 1);
        // The edges are taken before the move, and dx is added inside the fill loops. With no
        // children, filling starts from 0.
        fillListRight(last != null ? last.getRight() : 0, dx);
        View first = getChildAt(0);
        fillListLeft(first != null ? first.getLeft() : 0, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Adds items until the right edge after the move reaches the view width or the adapter
        // runs out.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // displayOffset moves left by the new width so positionItems places the new first
            // child in front of the old one.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose right edge is at or past 0 after the move is off screen. Adding its width
        // to displayOffset keeps the remaining children where they were.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A child whose left edge is at or beyond the width after the move is off screen on the
        // right.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                // Children are stacked edge to edge from displayOffset; top padding is applied,
                // left padding is not.
                child.layout(left, getPaddingTop(), left + width, getPaddingTop() + child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first. The detector still gets every event, so drags also work
        // over clickable children.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }
}
