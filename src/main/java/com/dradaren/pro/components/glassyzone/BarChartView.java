/*
 * Draws a bar chart on a twelve-unit scale, with guide lines and labels at 0, 6 and 10, time
 * labels along the bottom and one narrow coloured bar per data value from left to right. onMeasure
 * records the view size and scaled density, and onDraw uses those to rebuild its paints and lay
 * out grid, labels and bars. setData and setColors only store their arrays; the new values show on
 * the next draw.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.util.Typefaces;

import java.util.Random;

public class BarChartView extends View {

    /**
     * One bar per entry, in units where 12 spans the full height; colors must have at least as
     * many entries.
     */
    private int[] data;
    private float padding;
    private int[] colors;
    private Paint textPaint;
    private float density;
    private int height;
    private int width;

    public BarChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    public BarChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setData(int[] data) {
        this.data = data;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        height = getDefaultSize(getSuggestedMinimumHeight() +
                getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth() +
                getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Scaled density, so chart spacing follows the user's font scale as well as the screen.
        density = getContext().getResources().getDisplayMetrics().scaledDensity;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
        textPaint.setColor(getContext().getResources().getColor(R.color.white_70_alpha));
        Typeface light = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        textPaint.setTypeface(light);



        // At scaled density 2: padding 48, left 32 and start 32 + 12 = 44 px.
        padding = 24 * density;

        float left = 16 * density;

        float start = left + padding/4;

        float space = 1 * density;

        Log.e(getClass().getName(), "space=" + space);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);


        p.setColor(getContext().getResources().getColor(R.color.white_70_alpha));
        // Guide for the value 6, at half height lifted by the padding; the next line marks 10.
        // With height 240 and padding 48 they sit at y 72 and 16.
        canvas.drawLine(start, height/2 - padding, width - padding/2, height/2 - padding, p);
        canvas.drawLine(start, height - height*10f/12f - padding/2, width - padding/2, height - height*10f/12f - padding/2, p);



        Rect h = new Rect();
        p.getTextBounds("0", 0, 1, h);
        canvas.drawText("0", 16*density, height - padding - h.height()/2, textPaint);
        canvas.drawText("6", 16*density, height/2 - padding - h.height(), textPaint);
        canvas.drawText("10", 16*density, height - height*10f/12f - padding/2 - h.height(), textPaint);


        textPaint.setColor(getContext().getResources().getColor(R.color.white));
        canvas.drawText("12:00 am", 16*density, height - padding/2 - h.height()/2, textPaint);
        canvas.drawText("12:00 pm", width/2 - padding/2, height - padding/2 - h.height()/2, textPaint);


        Rect w = new Rect();
        p.getTextBounds("12:00 am", 0, 1, w);

        // The right-hand time label is placed back from the right edge using the width of its
        // first character.
        canvas.drawText("12:00 am", width - padding*2 - w.width()*2, height - padding/2 - w.height()/2, textPaint);

        if(data != null) {
            // Bar width in pixels, shadowing the view width field inside this block.
            float width = density * 3;

            Log.e(getClass().getName(), "width=" + width);


            p.setColor(getContext().getResources().getColor(R.color.palete_blue_darker));
            p.setStyle(Paint.Style.FILL);
            Random r = new Random(System.currentTimeMillis());
            for (int i = 0; i < data.length; i++) {
                // Integer arithmetic before conversion: height 240 and value 5 give 100, and any
                // remainder is dropped.
                float dataHeight = height * data[i] / 12;

                // empty values still get a short bar
                if(dataHeight == 0){
                    // Gives 4 to 13 px, chosen afresh on each draw since the generator is seeded
                    // with the time.
                    dataHeight = 0 + r.nextInt(10)+4;
                }


                p.setColor(colors[i]);
                Log.e(getClass().getName(), start + "," + (height - dataHeight) + "," + start + width + "," + height);




                // Bars share one baseline, padding above the bottom, and rise by dataHeight.
                canvas.drawRect(start+space/4, height - dataHeight - padding, start + width, getMeasuredHeight() - padding, p);

                // Each bar advances by its width plus a quarter-density gap: at density 2, 6.5 px
                // per bar.
                start += space/4 + width;
            }

        }

    }
}
