/*
 * Draws a tide curve as a sine wave, with a label under it giving the next tide time and its
 * coefficient, shifted by a scroll offset. Each onDraw first runs createCurrentOffset, which takes
 * the first Tide and the first forecast hour plus the offset and checks whether a high or a low
 * tide comes sooner. That choice sets the curve's phase (offsetHour), the label's cell shift (dx)
 * and its text. onDraw then samples the sine every 20 pixels over a twelve-cell period. Tides,
 * forecast list and cell width must be set before drawing. With no tides, the phase, shift and
 * text keep their last values.
 */
package com.dradaren.pro.components.spots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Tide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TidesGraph extends View {

    private int itemsOnScreen = 9;
    private Paint paint;
    private List<Tide> tides = new ArrayList<>();
    private int offset = 0;
    private float cellWidth = 0;
    private boolean isHighFirst = false;
    private String tideHour = "";
    private String tideCoef = "";
    private float offsetHour;
    private float dx;

    public TidesGraph(Context context) {
        super(context);
    }

    public TidesGraph(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TidesGraph(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the offset changes here. The redraw recomputes the phase and the label, so a new offset
     * moves both the curve and the text.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        Log.e("KK","offset="+this.offset + " <--"+ offset);
        invalidate();
    }

    private List<Prediction> forecastList = new ArrayList<>();

    public void setForecastList(List<Prediction> forecastList) {
        this.forecastList = forecastList;
    }

    private SimpleDateFormat hour = new SimpleDateFormat("HH");
    private void createCurrentOffset() {
        if(tides.size()>0) {
            Tide tide = tides.get(0);
            Log.e("KK","high="+Arrays.toString(tide.hightTides));
            Log.e("KK","low"+Arrays.toString(tide.lowTides));

            // The hour comes from the first forecast entry, so forecastList must not be empty when
            // tides are present. Adding the offset can push h past 23.
            int h = Integer.valueOf(hour.format(forecastList.get(0).getDate())) + offset;
            Log.e("KK","hour="+h);

            Log.e("KK","min high="+minTime(h,tide.hightTides));
            Log.e("KK","min low="+minTime(h,tide.lowTides));
            // A tie goes to the low-tide branch because the test is strict.
            if (minTime(h,tide.hightTides)<minTime(h,tide.lowTides)){
                isHighFirst=true;
                // For a high tide m hours away, the phase is π·(m−1)/2 and the label sits m−2
                // cells along. For example, m = 3 gives a phase of π and dx = 1.
                offsetHour = (float)(Math.PI*(minTime(h,tide.hightTides)-1)/2);
                dx= minTime(h,tide.hightTides)-2;
                int index = getTideIndex(h,tide.hightTides);
                // The suffix comes from the tide time itself, so hour 12 yields "p.m." and hour 11
                // "a.m.".
                int tideH = Integer.parseInt(tide.hightTides[index].split(":")[0]);
                tideHour = tide.hightTides[index] + (tideH < 12 ? "a.m." : "p.m.");
                tideCoef = String.format("%d",tide.coefficients[index]);
            }else {
                isHighFirst=false;
                // Math.max keeps the divisor at 2 or more, even when the low tide is in the
                // current hour (m = 0). For example, m = 3 gives 3π/6 = π/2, and dx = 2.
                offsetHour = (float) (Math.PI * 3/ (2*Math.max(1, minTime(h,tide.lowTides))));
                dx= minTime(h,tide.lowTides)-1;
                int index = getTideIndex(h,tide.lowTides);
                // Low-tide labels show the raw time with no a.m./p.m. suffix. Their coefficient is
                // formatted with " m" appended.
                tideHour = tide.lowTides[index];
                tideCoef = String.format("%d m",tide.coefficients[index]);
            }
        }
    }

    /**
     * Uses the same distance rule as minTime and returns 0 only when the first time is strictly
     * sooner. Ties, including both times being past or "-", return 1.
     */
    private int getTideIndex(int h, String[] lowTides) {
        int x = lowTides[0].contains("-") ? 1000 : Integer.parseInt(lowTides[0].split(":")[0]);
        int y = lowTides[1].contains("-") ? 1000 :Integer.parseInt(lowTides[1].split(":")[0]);
        x = (x-h < 0) ? 1000 : x-h;
        y = (y-h < 0) ? 1000 : y-h;
        if(x<y){
            return 0;
        }
        return 1;

    }

    /**
     * Gives the hours from h to the nearer of the first two times, comparing hour fields only.
     * Entries with "-" and times already past count as 1000. For example, with {"05:12","17:40"}
     * and h = 9, 5−9 < 0 becomes 1000 and 17−9 = 8, so the result is 8. If both qualify as 1000,
     * the result is 1000.
     */
    private int minTime(int h, String[] tides) {
        int x = tides[0].contains("-") ? 1000 : Integer.parseInt(tides[0].split(":")[0]);
        int y = tides[1].contains("-") ? 1000 :Integer.parseInt(tides[1].split(":")[0]);
        x = (x-h < 0) ? 1000 : x-h;
        y = (y-h < 0) ? 1000 : y-h;
        return Math.min(x,y);
    }


    public void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setItemsOnScreen(int itemsOnScreen) {
        this.itemsOnScreen = itemsOnScreen;
    }

    public void setTides(List<Tide> tides) {
        this.tides = tides;
        Log.e("KK",tides.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        createCurrentOffset();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);

        TextPaint text = new TextPaint();
        text.setTextSize(10*getResources().getDisplayMetrics().density);
        text.setColor(getContext().getResources().getColor(R.color.white));
        text.setAntiAlias(true);

        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();


        int width = getWidth();
        // The bottom 100 pixels are kept for the labels. The sine is centred at height/2 with
        // amplitude height/2, so y runs from 0 to height.
        int height = getHeight() - 100;
        Path path = new Path();
        int i = paddingStart;
        float prevX = paddingStart, x, y;
        boolean isFirst = true;

        path.moveTo(prevX,0);

        while(i<width-paddingEnd){
            x  = i;
            // One full cycle spans 12 cells, and each step of offset advances the wave by 1/12 of
            // a cycle. Subtracting offsetHour aligns the wave with the tide chosen in
            // createCurrentOffset. cellWidth must be set above zero first.
            double a  =x*2* Math.PI/(cellWidth*12)  + offset*(2*Math.PI)/(12) - offsetHour;
            y = height/2+ ((float)(height*Math.sin(a)/2));
            if (isFirst){
                // The first sample replaces the starting point at y = 0, so the path begins on the
                // curve.
                path.moveTo(prevX,y);
                isFirst=false;
            }else {
                path.lineTo(x, y);
            }

            // Samples are 20 pixels apart, so the last point can stop up to 19 pixels short of the
            // right padding.
            i+=20;
        }

        canvas.drawPath(path, paint);

        canvas.translate(offset,0);
        // Worked example with cellWidth = 40, offset = 7 and dx = 2: xx = 120 − 280 + 80 = −80.
        // after = 7/6 = 1 adds 240, giving 160, and the translate adds 7, so the text is centred
        // at x = 167.
        float xx = 3*cellWidth - offset*cellWidth + dx*cellWidth;
        int after = Math.abs(offset/6);
        String sh = tideHour;
        String sc = tideCoef;
        Rect t = new Rect();
        text.getTextBounds(sh,0,sh.length(),t);
        // Subtracting half the text width centres each line. The hour sits 2.2 text heights above
        // the bottom edge and the coefficient one text height above it.
        canvas.drawText(sh, xx+after*6*cellWidth - t.width()/2, getHeight() - t.height()*2.2f, text);
        text.getTextBounds(sc,0,sc.length(),t);
        canvas.drawText(sc, xx+after*6*cellWidth - t.width()/2, getHeight() - t.height(), text);

        int j = offset%24;
        if(j>0 && j<tides.size()) {
            Tide t1 = tides.get(j);
        }

    }
}
