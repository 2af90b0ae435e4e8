/*
 * Moves the content by translationX between 0 and minus the summed option widths, while the
 * options stay in place underneath it. onInterceptTouchEvent watches each gesture and takes it
 * over once a horizontal move passes the touch slop and outweighs the vertical one. onTouchEvent
 * then drags the content and, on release, animates it fully open or closed. Click handlers and the
 * content view are set only in onFinishInflate, so a row built in code without inflation keeps
 * content null and ignores swipes. extraData is an opaque tag that callers store and read back.
 */
package com.dradaren.pro.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Row that slides its content left to uncover option buttons. The last child is the content;
 * the children before it are the options, laid side by side at the right edge (option index =
 * child index). A tap on the content is a normal click; swiping is possible only while enabled.
 */
public class SwipeOptionsLayout extends FrameLayout {

    public interface SwipeOptionsLayoutListener {
        void optionClicked(int index, SwipeOptionsLayout swipeOptionsLayout);

        void normalClickPerformed(SwipeOptionsLayout swipeOptionsLayout);
    }

    public interface HideAnimationListener {
        void onHideAnimationEnd(SwipeOptionsLayout swipeOptionsLayout);
    }

    private SwipeOptionsLayoutListener swipeOptionsLayoutListener;
    private HideAnimationListener hideAnimationListener;
    private Object extraData;
    private View content;
    private final int touchSlop;
    /**
     * Set on ACTION_DOWN. startTranslation lets a drag begin from an already open row.
     */
    private float downX, downY, startTranslation;
    private boolean dragging;

    public SwipeOptionsLayout(Context context) {
        this(context, null);
    }

    public SwipeOptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        // With no children, content stays null and both touch handlers return false.
        if (count == 0) return;
        content = getChildAt(count - 1);
        content.setOnClickListener(v -> {
            // A tap on an open row only closes it and does not report a normal click.
            if (content.getTranslationX() != 0) {
                moveToInitialPosition();
            } else if (swipeOptionsLayoutListener != null) {
                swipeOptionsLayoutListener.normalClickPerformed(this);
            }
        });
        for (int i = 0; i < count - 1; i++) {
            // Copied per iteration so each lambda reports its own child index.
            final int index = i;
            getChildAt(i).setOnClickListener(v -> {
                if (swipeOptionsLayoutListener != null) swipeOptionsLayoutListener.optionClicked(index, this);
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are first measured by FrameLayout, then each option is measured again at
        // the full inner height while keeping its own width.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View option = getChildAt(i);
            option.measure(MeasureSpec.makeMeasureSpec(option.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Options are placed from the right inner edge leftwards, starting with the child just
        // before the content. With a right edge at 400, no padding and options A (80) and B (100),
        // B spans 300..400 and A spans 220..300.
        int x = right - left - getPaddingRight();
        for (int i = getChildCount() - 2; i >= 0; i--) {
            View option = getChildAt(i);
            int w = option.getMeasuredWidth();
            option.layout(x - w, getPaddingTop(), x, getPaddingTop() + option.getMeasuredHeight());
            x -= w;
        }
    }

    private int getOptionsWidth() {
        int width = 0;
        // Uses laid-out widths, so the total is 0 before the first layout.
        for (int i = 0; i < getChildCount() - 1; i++) width += getChildAt(i).getWidth();
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Fewer than two children means there are no options, so there is nothing to swipe to.
        if (!isEnabled() || content == null || getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The parent is asked not to intercept, so a scrolling list around the row does
                // not take over the swipe.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, and the touched child gets
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down when no child did, so the following moves reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float t = startTranslation + ev.getX() - downX;
                // Clamps between fully open and closed. With options 180 wide, starting at 0, a
                // 250 px drag left gives -180, and any drag right gives 0.
                content.setTranslationX(Math.max(-getOptionsWidth(), Math.min(0, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int optionsWidth = getOptionsWidth();
                // Snaps at the halfway point: with options 180 wide, -100 is past -90 and opens to
                // -180, while -80 closes to 0.
                animateContentTo(content.getTranslationX() < -optionsWidth / 2f ? -optionsWidth : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void animateContentTo(float translation) {
        if (content != null) content.animate().translationX(translation).setDuration(200).start();
    }

    public void moveToInitialPosition() {
        animateContentTo(0);
    }

    public void moveToInitialPositionImmediatly() {
        if (content != null) {
            // Cancels any running slide, which would otherwise overwrite the reset to 0.
            content.animate().cancel();
            content.setTranslationX(0);
        }
    }

    /**
     * Collapses the row to zero height, then restores it (rows are recycled) and tells the
     * hide listener.
     */
    public void hideViewWithHeightAnimation() {
        final ViewGroup.LayoutParams params = getLayoutParams();
        // Keeps the original value, for example WRAP_CONTENT, to restore it after the collapse.
        final int originalHeight = params.height;
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), 0);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            params.height = Math.max(1, (int) a.getAnimatedValue());
            setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the height and closes the row before the listener runs, so the view is
                // full size and closed when it is reused.
                params.height = originalHeight;
                setLayoutParams(params);
                moveToInitialPositionImmediatly();
                if (hideAnimationListener != null) hideAnimationListener.onHideAnimationEnd(SwipeOptionsLayout.this);
            }
        });
        animator.start();
    }

    public void setSwipeOptionsLayoutListener(SwipeOptionsLayoutListener listener) {
        swipeOptionsLayoutListener = listener;
    }

    public void setHideAnimationListener(HideAnimationListener listener) {
        hideAnimationListener = listener;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
