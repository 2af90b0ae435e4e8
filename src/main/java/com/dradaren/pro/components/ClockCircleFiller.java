/*
 * Draws a filled pie wedge sized by a count of seconds, at six degrees per second.
 * setSecondsInMinute stores the count and the direction, measureDegrees turns them into a start
 * angle and a sweep, and onDraw paints that wedge inside the padded bounds that are rebuilt on
 * every measure. Until setSecondsInMinute is called, the view uses one second with reverse set.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradaren.pro.R;

/**
 * create a view to simulate a seconds indicator
 * => arc filled of seconds_passed seconds
 *
 */
public class ClockCircleFiller extends View {

    /**
     * Oval that holds the arc, inset by the padding; built in the constructor, it is empty because
     * nothing has been measured yet.
     */
    private RectF currentBounds;
    private int startDegrees, endDegrees;
    private Paint mPaint;
    private boolean reverse = true; //by default fills the oposite arc referred to secondsInMinute
    private int secondsInMinute = 1; //number of seconds in which the arc will be seen

    public ClockCircleFiller(Context context) {
        this(context, null);
    }

    public ClockCircleFiller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        initialize();
    }

    private void initialize(){
        initializePaint();
        initializeCurrentBounds();
        measureDegrees();
    }

    private void initializePaint(){
        mPaint = new Paint();
        int colour = getResources().getColor(R.color.text_blue);
        mPaint.setColor(colour);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private void initializeCurrentBounds(){
        currentBounds = new RectF(
                getPaddingLeft(),
                getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom()
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // endDegrees goes in as the sweep angle, not an end angle, and useCenter true closes the
        // arc into a pie slice.
        canvas.drawArc(currentBounds, startDegrees, endDegrees, true, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilds the bounds now that the measured size is known, replacing the empty
        // constructor-time oval.
        initializeCurrentBounds();
    }

    public void setSecondsInMinute(int secondsInMinute, boolean reverse){
        this.secondsInMinute = secondsInMinute;
        this.reverse = reverse;
        measureDegrees();
        // postInvalidate queues a redraw and can be called from outside the UI thread.
        postInvalidate(); //redraws the arc
    }

    /*
        calculate starting and ending degrees
     */
    private void measureDegrees(){
        // Canvas angles run clockwise from three o'clock, so -90 is twelve o'clock. For 10 seconds
        // without reverse: start -90, sweep 63. With reverse: start 63-90=-27, sweep 300, so the
        // rest of the dial is filled.
        startDegrees = reverse ?
          (secondsInMinute * 6 + 3) - 90
          : 0 - 90 ;
        endDegrees = reverse ?
                360 - secondsInMinute * 6
                : secondsInMinute * 6 + 3;
    }
}
