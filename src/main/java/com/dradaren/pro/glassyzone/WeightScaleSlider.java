/*
 * Draws a horizontal ruler of tick marks that the user drags sideways, with a fixed red line
 * marking the centre. Touch events move offsetX and redraw the view. During each draw, every tick
 * whose shifted position falls near the centre reports a value to the ValueListener. The value
 * comes from the tick's unshifted position, the segment width, step and min, so setValues should
 * be called before the listener's values are used.
 */
package com.dradaren.pro.glassyzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;

public class WeightScaleSlider extends View {


    public interface ValueListener {
        void valueInCenter(float value);
    }

    private static final int TIME = 500;

    /**
     * The touch x at ACTION_DOWN minus the offset at that moment. It is the anchor from which
     * offsetX is recomputed while dragging.
     */
    private float oldX;
    private long lastTime;
    private float  offsetX;
    private float mTranslationOffsetX;
    private float mTranslationOffsetY;
    private float min = 0;
    private float max = 100;

    private int num_segments = 4;
    /**
     * With the default min and max this is (100 - 0) / 4 = 25, until setValues replaces it.
     */
    private float step = (max - min) / num_segments;
    private ValueListener valueListener;

    private final RectF viewBounds = new RectF();


    public WeightScaleSlider(Context context) {
        super(context);
    }

    public WeightScaleSlider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightScaleSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setValueListener(ValueListener listener){
        this.valueListener = listener;
    }

    /**
     * step becomes 1 / num_segments, which is 0.25 with four segments, so each major tick adds
     * 0.25 to min. The view is not invalidated here, so the change shows at the next draw.
     */
    public void setValues(float min, float max){
        this.min = min;
        this.max = max;
        step = 1f / num_segments;
        Log.e(getClass().getName(),"steps=" + step);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            int len = 10;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            int cx = canvas.getWidth() / 2;
            int cy = canvas.getHeight() / 2;

            int width = 100;
            int row_height = 100;

            // For a 1080 px wide canvas, cx is 540, segment_width is (540 - 100) / 2 = 220, and
            // seg_len is 55. A canvas with cx at or below 101 leaves segment_width at zero or
            // less, and nothing is drawn.
            int segment_width = (cx - width) / 2;
            if (segment_width <= 0) return;
            int seg_len = segment_width / num_segments;
            paint.setColor(getResources().getColor(R.color.white_70_alpha));

            // Using the same 1080 px example, x0 is 100 - 440 + 540 = 200, and the loop runs to
            // 1960 in steps of 220. Major positions past the right edge are drawn off screen so
            // they can be dragged into view.
            int x0 = width - 2 * segment_width + cx;
            for (int i = x0; i <= canvas.getWidth() - width + 2 * segment_width + cx; i += segment_width) {
                if (i > 0) {

                    // Each segment gets num_segments ticks. The first is a 10 px line from -100
                    // down to cy, and the rest are 5 px lines from -200 down to cy - 100, with the
                    // top parts clipped by the canvas.
                    for (int j = i; j < i + (num_segments * seg_len); j += seg_len) {
                        if (j == i) {
                            paint.setStrokeWidth(len);
                            canvas.drawLine(j + offsetX, -row_height, j + offsetX, cy, paint);
                        } else {
                            paint.setStrokeWidth(len / 2);
                            canvas.drawLine(j + offsetX, -2 * row_height, j + offsetX, cy - row_height, paint);
                        }
                        // A tick counts as centred when its shifted x is within len (10) pixels of
                        // cx. The listener can fire more than once per draw.
                        if (j + offsetX > cx - len && j + offsetX < cx + len) {
                            Log.e(getClass().getName(),"CENTRO++++++++++++++!!!" + j + "");
                            Log.e(getClass().getName(),"valor++++++++++++++!!!" + (((j - 2*width) / (float)segment_width) * step + min) + "");
                            // For the 1080 px example, j = 420 with offsetX 120 sits at cx, giving
                            // ((420 - 200) / 220) * 0.25 + min = min + 0.25.
                            if(valueListener != null) valueListener.valueInCenter(((j - 2*width) / (float)segment_width) * step + min);
                        }
                        if (j == canvas.getWidth() / 2) {
                            float v = (float) ((i / (float) segment_width) * step + min);
                            Log.e(getClass().getName(),"valor++++++++++++++!!!" + v + "");
                        }
                    }

                }
                if (i == cx) {
                    float v = (i / segment_width) * step + min;
                    Log.e(getClass().getName(),"valor 2++++++++++++++!!!" + v + "");
                }
            }
            paint.setStrokeWidth(len);
            paint.setColor(getResources().getColor(R.color.palete_red));
            // Drawn after all ticks, so the red centre line sits on top of them.
            canvas.drawLine(cx, 0, cx, cy + 100, paint);

        }catch (Exception e){
            Log.e(getClass().getName(),"Failed",e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // For example, with offsetX 50 and a touch down at 300, oldX is 250. A move to 320
            // then gives offsetX 70, so the drag continues from the current position.
            oldX = event.getX() - offsetX;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // offsetX is measured from where the current touch went down, shifted by the earlier
            // offset, so every new drag continues from the current position.
            offsetX = event.getX() - oldX;
        }
        this.invalidate();
        // Returning true consumes ACTION_DOWN, which the view needs in order to receive the later
        // ACTION_MOVE events.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for AT_MOST and EXACTLY, and the padded minimum only
        // when the spec is UNSPECIFIED.
        int heightSize = getDefaultSize(getSuggestedMinimumHeight()  + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int widthSize = getDefaultSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);

        // Stores a rectangle of the measured size centred on the origin rather than on the view's
        // top-left corner.
        viewBounds.set(
                -widthSize / 2 ,
                -heightSize / 2,
                widthSize/2,
                heightSize/2);
    }


    private float getValueForCenter(int num_segments){
        return 0f;
    }



}
