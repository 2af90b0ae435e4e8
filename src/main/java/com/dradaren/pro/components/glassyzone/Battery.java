package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;

/**
 * Draws the battery bitmap with a filled green rectangle over it; the fill height is meant to
 * follow level as a percentage.
 */
public class Battery extends View {

    private int level;
    private Bitmap icon;

    public Battery(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Battery(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Decoded once per instance; every onDraw reuses this bitmap.
        this.icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.battery_empty);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(0xff00ff00);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        int h = this.getHeight();
        int w = this.getWidth();

        float startX = this.getPaddingLeft();
        float startY = this.getPaddingBottom();
        float endX = this.getPaddingTop();
        float endY = this.getPaddingRight();

        //TODO review canvas paddings. Something is not working ok here
        canvas.drawBitmap(icon, startX, this.getHeight()/4 + endX, paint);

        // The fill is computed from the value last passed to setLevel.

        // level/100f keeps the fraction, so the factor (1 - level/100f) follows the level and the
        // fill height tracks it.
        canvas.drawRect(startX + 10, endX + this.getHeight()/4  + icon.getHeight() * (1-this.level/100f) - 5,
                icon.getWidth() + 5, startY + this.getHeight()/4  + icon.getHeight() - 5, paint);
    }

}
