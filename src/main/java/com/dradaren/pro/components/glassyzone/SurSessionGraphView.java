/*
 * Draws a surf-session timeline: an idle band across the full width, paddling bars and taller wave
 * bars placed by timestamp, a red highlight on one chosen wave, and start and end clock labels
 * along the bottom. setData stores the session bounds and lists and requests a redraw. onMeasure
 * fixes the band heights and the label strip. onDraw then maps each event time to x pixels with
 * the ratio of measured width to session length. Bars are drawn in the order paddling, waves,
 * highlight, so later bars cover earlier ones where they overlap.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Paddling;
import com.dradaren.pro.database.Wave;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SurSessionGraphView extends View implements View.OnTouchListener {

    private long initialTime;
    private long finalTime;
    private int idleHeight;
    private int paddlingHeight;
    private int surfHeight;
    private int textHeight;
    private long totalTime;
    /**
     * Shared by all instances and used only inside onDraw; it formats in the default time zone.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    private int width;
    private List<Wave> waves = new ArrayList<>();
    private List<Paddling> paddlings = new ArrayList<>();
    private List<Rect> wavesRect = new ArrayList<>();
    /**
     * Position of the highlighted wave inside waves, not a database id; onDraw draws no highlight
     * when it is 0 or below.
     */
    private int maxDistanceId;
    private Wave maxWave;

    private Paint idlePaint;
    private Paint surfPaint;
    private Paint surfPaintMax;
    private Paint paddlingPaint;
    private Paint textPaint;

    public SurSessionGraphView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SurSessionGraphView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Timestamps are in seconds, since onDraw multiplies them by 1000 for the labels; finalTime
     * before initialTime gives a non-positive total and no bars are drawn.
     */
    public void setData(long initialTime, long finalTime,
                        List<Wave> waves, List<Paddling> paddlings, int maxDistanceId) {
        this.initialTime = initialTime;
        this.finalTime = finalTime;
        this.waves = waves;
        this.paddlings = paddlings;
        this.maxDistanceId = maxDistanceId;
        totalTime = this.finalTime - this.initialTime;
        Log.e("Surf", "max=" + maxDistanceId);

        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        makeViewClickable();

        idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        idlePaint.setColor(getContext().getResources().getColor(R.color.palete_blue_darker));
        idlePaint.setStyle(Paint.Style.FILL);

        surfPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        surfPaint.setColor(getContext().getResources().getColor(R.color.palete_blue));
        surfPaint.setStyle(Paint.Style.FILL);

        surfPaintMax = new Paint(Paint.ANTI_ALIAS_FLAG);
        surfPaintMax.setColor(getContext().getResources().getColor(R.color.palete_red));
        surfPaintMax.setStyle(Paint.Style.FILL);

        paddlingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paddlingPaint.setColor(getContext().getResources().getColor(R.color.palete_blue_dark));
        paddlingPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
        textPaint.setColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * Clickable and focusable so the view receives touch events and can take focus.
     */
    private void makeViewClickable() {
        this.setClickable(true);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getSuggestedMinimumHeight() + this.getPaddingTop() + this.getPaddingBottom();
        int mh = getDefaultSize(h, heightMeasureSpec);
        width = getSuggestedMinimumWidth() + this.getPaddingLeft() + this.getPaddingRight();
        width = getDefaultSize(width, widthMeasureSpec);
        // Bar tops as fractions of the measured height, counted from the bottom: with 200 px, idle
        // reaches 140 px, paddling 180 px and waves the full 200 px.
        idleHeight = (int) (mh * 0.7f);
        paddlingHeight = (int) (mh * 0.9f);
        surfHeight = mh;
        Rect rect = new Rect();
        textPaint.getTextBounds("T", 0, 1, rect);
        // Twice the glyph height of a capital T is kept free at the bottom for the time labels;
        // every bar stops at that line.
        textHeight = rect.height() * 2;
        // super.onMeasure records the size that onDraw reads back through getMeasuredWidth and
        // getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The idle band spans the whole width as the background for the event bars drawn after it.
        canvas.drawRect(0, getMeasuredHeight() - idleHeight,
                getMeasuredWidth(), getMeasuredHeight() - textHeight, idlePaint);
        Log.e("XX", "s=" + initialTime + " f=" + finalTime + " total=" + totalTime);
        float scale = 1;
        if (totalTime > 0) {
            // Pixels per second, the same scale the bar positions below use: a 1080 px width over
            // a 3600 s session gives 0.3.
            scale = (float) getMeasuredWidth() / totalTime;
            // A zero measured width gives scale 0; falling back to 1 keeps lengths non-zero before
            // drawBar applies its minimum.
            if (scale == 0.0) scale = 1;
            for (Paddling paddling : paddlings) {
                int length = (int) (paddling.time * scale);
                // x uses the same ratio: a session from 1000 s to 4600 s on 1080 px puts an event
                // at 2800 s at 1800 * 1080 / 3600 = 540 px.
                int pos = (int) (((int) (paddling.timestamp - initialTime))
                        * getMeasuredWidth() / totalTime);
                drawBar(pos, length, paddlingHeight, canvas, paddlingPaint);
            }
            for (Wave wave : waves) {
                int length = (int) (wave.time * scale);
                int pos = (int) (((int) (wave.timestamp - initialTime))
                        * getMeasuredWidth() / totalTime);
                drawBar(pos, length, surfHeight, canvas, surfPaint);
            }
            if (maxDistanceId > 0) {
                maxWave = waves.get(maxDistanceId);
                Log.e("Surf", "drawing max:" + maxWave.distance);
                // Redrawn in red over that wave's normal bar and 5% longer: a 20 s wave at scale
                // 0.3 gives 6.3, cut to 6, then widened to the 10 px minimum.
                int length = (int) (maxWave.time * scale*1.05f);
                int pos = (int) (((int) (maxWave.timestamp - initialTime))
                        * getMeasuredWidth() / totalTime);
                drawBar(pos, length, surfHeight, canvas, surfPaintMax);
            }
        }
        // Timestamps are in seconds, so multiplying by 1000 gives the milliseconds Date expects;
        // both labels use the bottom edge as their baseline, inside the strip kept by textHeight.
        canvas.drawText(sdf.format(new Date(initialTime * 1000)), 0, getMeasuredHeight(), textPaint);
        String endLabel = sdf.format(new Date(finalTime * 1000));
        // The end label is right-aligned by subtracting its measured text width from the view
        // width.
        int endLabelWidth = (int) textPaint.measureText(endLabel);
        canvas.drawText(endLabel, getMeasuredWidth() - endLabelWidth, getMeasuredHeight(), textPaint);
    }

    private Rect drawBar(int pos, int length, int height,
                         Canvas c, Paint paint) {
        int ms = 10;
        // Bars narrower than 10 px are widened to 10; each bar runs from its height above the
        // bottom down to the label strip.
        if (length < ms) length = ms;
        Rect rect = new Rect(pos, getMeasuredHeight() - height,
                pos + length, getMeasuredHeight() - textHeight);
        c.drawRect(rect, paint);
        return rect;
    }

    private Rect drawBar(long ts, int height,
                         Canvas c, Paint paint) {
        int ms = 10;
        // Takes only a timestamp: x is placed as in onDraw, and the bar width is the timestamp
        // itself scaled by the same ratio, at least 10 px.
        int pos = (int) (((int) (ts - initialTime)) * getMeasuredWidth() / totalTime);
        Log.e("XX", "pos="+pos);
        int wpos = (int) (((int) ts) * getMeasuredWidth() / totalTime);
        if (wpos < ms) wpos = ms;
        Rect rect = new Rect(pos, getMeasuredHeight() - height,
                pos + wpos, getMeasuredHeight() - textHeight);
        c.drawRect(rect, paint);
        return rect;
    }

    @Override
    public String toString() {
        return "SurSessionGraphView{" +
                "initialTime=" + initialTime +
                ", finalTima=" + finalTime +
                ", idleHeight=" + idleHeight +
                ", paddlingHeight=" + paddlingHeight +
                ", surfHeight=" + surfHeight +
                ", totalTime=" + totalTime +
                '}';
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i=0; i<wavesRect.size(); i++) {
                Rect rect = wavesRect.get(i);
                rect.contains((int) event.getX(), (int) event.getY());
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
