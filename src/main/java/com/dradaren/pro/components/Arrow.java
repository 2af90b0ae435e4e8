/*
 * Draws a wind or swell direction arrow bitmap rotated to a given direction, with an optional
 * circle bitmap drawn unrotated on top. The colour code picks the asset family, and setValues
 * decodes the bitmaps, then redraws and relayouts. onMeasure sets the rotation pivot to the arrow
 * bitmap's centre, and onDraw rotates the arrow about that point at the view's origin.
 */
package com.dradaren.pro.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dradaren.pro.R;

@SuppressLint("DrawAllocation")
public class Arrow extends View {

    /**
     * WHITE selects the wind-direction assets; any other value, BLUE included, selects the
     * swell-direction ones.
     */
    public static final int WHITE = 0;
    public static final int BLUE = 1;

    private Bitmap bitmapArrow;
    private Bitmap bitmapCircle;

    private int color = 0;
    private float direction = 0;
    private boolean drawCircle = false;

    private Matrix matrix;

    private Paint paintBitmap;

    public Arrow(Context context) {
        super(context);

        initialize();
    }

    public Arrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public Arrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    public int getColor() {
        return color;
    }

    public float getDirection() {
        return direction;
    }

    public boolean isCircleDrawn() {
        return drawCircle;
    }

    /**
     * The circle bitmap is decoded only when drawCircle is true, and onDraw reads it only under
     * the same flag.
     */
    public void setValues(int color, float direction, boolean drawCircle) {
        this.color = color;
        this.direction = direction;
        this.drawCircle = drawCircle;

        createCircleBitmap();
        createArrowBitmap();

        invalidate();
        requestLayout();
    }

    /**
     * Only the arrow is decoded here, using colour 0 (WHITE); the circle waits for setValues.
     */
    private void initialize() {
        matrix = new Matrix();

        createArrowBitmap();
        configurePaintBitmapArrow();
    }

    private void createCircleBitmap() {
        if (drawCircle) {
            if (color == WHITE) {
                bitmapCircle = BitmapFactory.decodeResource(getResources(), R.drawable.dashboard_conditions_winddirection_circle);
            } else {
                bitmapCircle = BitmapFactory.decodeResource(getResources(), R.drawable.dashboard_conditions_swelldirection_circle);
            }
        }
    }

    private void createArrowBitmap() {
        if (color == WHITE) {
            bitmapArrow = BitmapFactory.decodeResource(getResources(), R.drawable.dashboard_conditions_winddirection_arrow);
        } else {
            bitmapArrow = BitmapFactory.decodeResource(getResources(), R.drawable.dashboard_conditions_swelldirection_arrow);
        }
    }

    private void configurePaintBitmapArrow() {
        paintBitmap = new Paint();
        paintBitmap.setAntiAlias(true);
        paintBitmap.setDither(true);
        paintBitmap.setFilterBitmap(true);
    }

    /**
     * The pivot stays at (0, 0) until a non-zero measure.
     */
    int centerY = 0;
    int centerX = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        matrix.reset();
        // The bitmap is drawn at the origin with no translation, so rotating about its own centre
        // turns it in place; for an 80x80 bitmap the pivot is (40, 40), and a direction of 180
        // means no rotation.
        matrix.postRotate(direction - 180, centerX, centerY);

        canvas.drawBitmap(bitmapArrow, matrix, paintBitmap);

        if (drawCircle) {
            matrix.reset();

            // The identity matrix places the circle at the origin, over the arrow, without
            // rotation.
            canvas.drawBitmap(bitmapCircle, matrix, paintBitmap);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();

        if (viewWidth == 0 || viewHeight == 0) {
            ;
        } else {
            // The pivot comes from the arrow bitmap's size, not the view's, because the arrow is
            // drawn unshifted from the origin.
            centerY = bitmapArrow.getHeight() / 2;
            centerX = bitmapArrow.getWidth() / 2;
        }
    }
}
