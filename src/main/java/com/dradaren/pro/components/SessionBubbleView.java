/*
 * Vertical LinearLayout with four single-line white text rows that draws its own dark rounded
 * background with a downward arrow under it. setSession fills the rows from a Session: date, spot
 * name or place, total time, and wave size with its ratio to the body height. The view starts
 * invisible; show fades it in over 200 ms and hide removes it at once. setTriangleArrowX moves the
 * arrow, while -1 keeps it centered.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Util;

/**
 * Bubble over the landscape sessions chart with the tapped session's date, place, duration and
 * wave size; its arrow points down at the column at triangleArrowX.
 */
public class SessionBubbleView extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float arrowSize;
    private final float corner;
    private float triangleArrowX = -1;
    private final TextView txtDate, txtPlace, txtTime, txtWaves;

    public SessionBubbleView(Context context) {
        this(context, null);
    }

    public SessionBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default, and the background and arrow are drawn there.
        setWillNotDraw(false);
        arrowSize = dp(8);
        corner = dp(4);
        int padding = Math.round(dp(8));
        // The extra bottom padding keeps the text rows above the arrow.
        setPadding(padding, padding, padding, Math.round(padding + arrowSize));
        paint.setColor(getResources().getColor(R.color.black_70_alpha));
        txtDate = addText(12);
        txtPlace = addText(14);
        txtTime = addText(14);
        txtWaves = addText(14);
        setVisibility(INVISIBLE);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView addText(int sp) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setSingleLine(true);
        // Rows are added in order: date, place, time, waves.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public void setTriangleArrowX(float triangleArrowX) {
        this.triangleArrowX = triangleArrowX;
        invalidate();
    }

    public void setSession(Session session, String heightUnit, float bodyHeight) {
        txtDate.setText(DateUtils.showTimelineDateAndTime(session.getDate()));
        // A spot's name takes precedence over the free-text place.
        String place = session.getSpot() != null ? session.getSpot().getName() : session.getPlace();
        txtPlace.setText(place);
        // GONE removes the empty row from the layout instead of leaving a blank line.
        txtPlace.setVisibility(place == null || place.isEmpty() ? GONE : VISIBLE);
        txtTime.setText(Util.float2time(session.getTotalTime()) + " h");
        // A null unit falls back to metres.
        String unit = heightUnit != null ? heightUnit : "m";
        String waves = Util.showHeightValue(session.getWaveSize(), unit) + unit;
        // The wave size is converted when the unit is feet, so the ratio uses the unit of
        // heightUnit; bodyHeight must be given in that same unit. Example: a 2 m wave and a body
        // height of 1.8 give "(1.1x)".
        float waveInUnit = "ft".equalsIgnoreCase(unit) ? TempUtils.m2ft(session.getWaveSize()) : session.getWaveSize();
        if (bodyHeight > 0 && waveInUnit > 0) {
            // how the wave compares with the surfer's own height
            waves += String.format(" (%.1fx)", waveInUnit / bodyHeight);
        }
        txtWaves.setText(waves);
        // New text can change the bubble's size.
        requestLayout();
    }

    public void show() {
        // Alpha is reset so every show fades in from fully transparent.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).start();
    }

    public void hide() {
        // Stops a fade-in that is still running before hiding.
        animate().cancel();
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        // The body ends arrowSize above the bottom, and the arrow fills the remaining strip.
        float bottom = getHeight() - arrowSize;
        rect.set(0, 0, width, bottom);
        canvas.drawRoundRect(rect, corner, corner, paint);
        // The arrow center is clamped so its base stays inside the bubble. For example, with
        // arrowSize 16 px, x = 5 becomes 16.
        float x = triangleArrowX < 0 ? width / 2 : Math.max(arrowSize, Math.min(width - arrowSize, triangleArrowX));
        path.reset();
        path.moveTo(x - arrowSize, bottom);
        path.lineTo(x + arrowSize, bottom);
        path.lineTo(x, getHeight());
        path.close();
        canvas.drawPath(path, paint);
        // Background and arrow are drawn before the child text views.
        super.onDraw(canvas);
    }
}
