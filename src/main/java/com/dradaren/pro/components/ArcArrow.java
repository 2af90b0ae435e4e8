/*
 * Custom view that draws a faint outer circle, an arrow bitmap rotated to a direction, and a
 * 45-degree arc for each entry in a list of best directions. setValues stores the direction and
 * list, re-picks the white or blue arrow asset through SpotUtil.isBestDirection, then redraws and
 * relayouts. onMeasure records the view centre, which onDraw uses as the rotation pivot. The
 * stored colour code is only returned by getColor; the drawing colour comes from the
 * best-direction check.
 */
package com.dradaren.pro.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.database.Spot;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class ArcArrow extends View {

    public static final int WHITE = 0;
    public static final int BLUE = 1;

    private Bitmap bitmapArrow;

    private int color = 0;
    private float direction = 0;
    private boolean drawCircle = false;
    private Matrix matrix;
    private Paint paintBitmap;
    private Paint arcPaint;

    /**
     * Stroke width in pixels for the outer circle and the arcs, applied once in configureArcPaint.
     */
    private int mCircleStrokeWidth = 5;

    /**
     * Each entry is a numeric string parsed in onDraw and passed to Spot.getSwellString; a
     * non-numeric entry throws NumberFormatException while drawing. It starts empty so
     * createArrowBitmap and onDraw can run before setValues.
     */
    private List<String> bests = new ArrayList<>();

    public ArcArrow(Context context) {
        super(context);
        initialize();
    }

    public ArcArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ArcArrow(Context context, AttributeSet attrs, int defStyle) {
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
     * The bitmap is decoded again because its colour depends on both direction and bests.
     * requestLayout re-runs onMeasure, which sets the rotation pivot.
     */
    public void setValues(int color, float direction, List<String> bests) {
        this.color = color;
        this.direction = direction;
        this.bests = bests;
        createArrowBitmap();

        invalidate();
        requestLayout();
    }

    /**
     * The matrix and paints must exist before the first onDraw; the first bitmap is chosen with
     * the default direction 0 and the empty list.
     */
    private void initialize() {
        matrix = new Matrix();
        createArrowBitmap();
        configurePaintBitmapArrow();
        configureArcPaint();
    }

    /**
     * onDraw repeats the same isBestDirection check to pick the paint colours, so the asset and
     * the tint agree only because setValues stores both fields before calling this.
     */
    private void createArrowBitmap() {

        if (!SpotUtil.isBestDirection(direction, bests)) {
            bitmapArrow = BitmapFactory.decodeResource(getResources(), R.drawable.direction_arrow_white);
        } else {
            bitmapArrow = BitmapFactory.decodeResource(getResources(), R.drawable.direction_arrow_blue);
        }
    }

    private void configurePaintBitmapArrow() {
        paintBitmap = new Paint();
        paintBitmap.setAntiAlias(true);
        paintBitmap.setDither(true);
        paintBitmap.setFilterBitmap(true);
    }

    private void configureArcPaint() {
        // Paint
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // onDraw reassigns this paint's colour on every frame, so this initial white is replaced
        // before anything is drawn.
        arcPaint.setColor(getContext().getResources().getColor(R.color.white));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(mCircleStrokeWidth);
        invalidate();
    }

    /**
     * Both stay 0 until onMeasure sees a non-zero size, so until then the arrow would rotate about
     * the top-left corner.
     */
    int centerY = 0;
    int centerX = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses only the width, so the circle fits a square view; a 100 px wide view gives radius
        // 50, and the circle of radius 46 keeps the 5 px stroke inside the bounds.
        final float cirlceRadius = getWidth() / 2;

        // The arc paint is shared, so the translucent circle must be drawn before the lines below
        // recolour it for the arcs.
        arcPaint.setColor(getContext().getResources().getColor(R.color.white_20_alpha));
        canvas.drawCircle(cirlceRadius, cirlceRadius, cirlceRadius - 4f, arcPaint);

        matrix.reset();
        // Centres the bitmap in the view: a 100x100 view and a 40x60 bitmap give an offset of (30,
        // 20).
        matrix.setTranslate((getWidth() / 2) - (bitmapArrow.getWidth() / 2), (getHeight() / 2) - (bitmapArrow.getHeight() / 2));
        // The rotation happens after the translation, about (centerX, centerY), which is the
        // view's centre, where the bitmap's centre has been placed. Subtracting 180 flips the
        // artwork's resting direction.
        matrix.postRotate(direction - 180, centerX, centerY);

        // On a best direction both paints turn blue; otherwise only the arc paint returns to
        // white.
        if (SpotUtil.isBestDirection(direction, bests)) {
            paintBitmap.setColor(getContext().getResources().getColor(R.color.palete_blue));
            arcPaint.setColor(getContext().getResources().getColor(R.color.palete_blue));
        } else {
            arcPaint.setColor(getContext().getResources().getColor(R.color.white));
        }

        canvas.drawBitmap(bitmapArrow, matrix, paintBitmap);
        matrix.reset();

        // An unknown direction keeps the angle of the previous one
        int drawingDirection = 0;
        for (String best : bests) {
            // Eight compass points 45 degrees apart, with E at 0 and angles increasing
            // counter-clockwise through N at 90.
            int divisionDegrees = 45;

            switch (Spot.getSwellString(Integer.parseInt(best))) {
                case "N":
                    drawingDirection = 2 * divisionDegrees;//Northern;
                    break;
                case "NE":
                    drawingDirection = 1 * divisionDegrees;//Northeastern
                    break;
                case "E":
                    drawingDirection = 0;//Eastern
                    break;
                case "SE":
                    drawingDirection = 7 * divisionDegrees;//Southeastern
                    break;
                case "S":
                    drawingDirection = 6 * divisionDegrees;//Southern
                    break;
                case "SW":
                    drawingDirection = 5 * divisionDegrees;//Southwestern
                    break;
                case "W":
                    drawingDirection = 4 * divisionDegrees;//Western
                    break;
                case "NW":
                    drawingDirection = 3 * divisionDegrees;//Northwestern
                    break;
            }

            // The oval is inset by about 2 px so the arc stroke stays inside the view.
            RectF rectF = new RectF(2f, 2f, getWidth() - 1, getHeight() - 2);

            // Each arc sweeps 45 degrees centred on its point, shifted by 180. For "N", the start
            // is 90 - 22.5 - 180 = -112.5, so the arc runs from -112.5 to -67.5 around the top of
            // the view, because canvas angles run clockwise from the right-hand side.
            canvas.drawArc(rectF, (drawingDirection - divisionDegrees / 2f) - 180, divisionDegrees, false, arcPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        // A zero dimension leaves the previous centre unchanged.
        if (viewWidth == 0 || viewHeight == 0) {
        } else {
            // The pivot is the view's centre, set here from the measured size.
            centerY = viewHeight / 2;
            centerX = viewWidth / 2;
        }
    }
}
