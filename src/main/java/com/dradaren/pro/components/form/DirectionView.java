/*
 * Draws a round direction indicator: a dim full disc, one highlighted 45-degree wedge per
 * direction id, then a central disc that covers all but a thin outer rim. Ids given to
 * setDirectionsId are stored and repainted through postInvalidate, while onMeasure sizes both
 * bounding rectangles, so drawing relies on a measure pass having run first.
 */
package com.dradaren.pro.components.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradaren.pro.R;

public class DirectionView extends View {

    /**
     * Each wedge covers 45 degrees, so eight fill the circle; the half angle centres a wedge on
     * its compass point.
     */
    private static final float DEGREES_ARC = 45;
    private static final float DEGREES_ARC_HALF = 22.5f;

    private static final float CIRCLE_STROKE = 6.5f;

    /**
     * Null becomes an empty array so the loop in draw paints no wedge; postInvalidate allows this
     * call from outside the UI thread.
     */
    public void setDirectionsId(int... directionsId) {
        if(directionsId == null){
            this.directionsId = new int[0];
        } else this.directionsId = directionsId;

        postInvalidate();
    }

    private int[] directionsId;


    private RectF mRect;
    private RectF mRectSmall;
    private Paint mPaintDisabled;
    private Paint mPaintCentral;
    private Paint mPaintEnabled;
    private float density;
    private int circleStroke;


    public DirectionView(Context context) {
        this(context, null);
    }

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public void initialize(){
        mPaintDisabled = new Paint();
        mPaintDisabled.setColor(0xffffffff);
        mPaintDisabled.setAlpha(77);
        mPaintDisabled.setAntiAlias(true);


        mPaintEnabled = new Paint();
        mPaintEnabled.setColor(getContext().getResources().getColor(R.color.text_blue));
        mPaintEnabled.setAntiAlias(true);

        mPaintCentral = new Paint();
        mPaintCentral.setColor(getContext().getResources().getColor(R.color.block_and_row_background));
        mPaintCentral.setAntiAlias(true);


        density = getContext().getResources().getDisplayMetrics().density ;

        // Stroke in pixels, truncated to int: at density 2, 6.5 * 2 = 13.
        circleStroke = (int) (CIRCLE_STROKE * density);


        mRect = new RectF();
        mRectSmall = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.drawArc(mRect, - 90, 360, true, mPaintDisabled);

        if(directionsId != null)
        {
            for (int curId: directionsId) {
                // Canvas angles run clockwise from three o'clock, so the -90 shift puts id 1 at
                // the top: id 1 sweeps from -112.5 to -67.5, centred on -90, and id 3 is centred
                // on 0, the right side.
                canvas.drawArc(mRect, (curId - 1) * DEGREES_ARC - DEGREES_ARC_HALF - 90, DEGREES_ARC, true, mPaintEnabled);
            }
        }

        // Drawn last so it covers the inner part of every wedge, leaving only the rim visible.
        canvas.drawArc(mRectSmall, - 90, 360, true, mPaintCentral);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();

        mRect.set(0, 0, mWidth, mHeight);


        // Integer halving: a stroke of 13 gives an inset of 6 px per side, which is the width of
        // the visible rim.
        int half = circleStroke / 2;
        mRectSmall.set(half, half, mWidth - half, mHeight - half);
    }
}
