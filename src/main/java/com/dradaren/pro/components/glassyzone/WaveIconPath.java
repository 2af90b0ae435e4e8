/*
 * Draws a list of GPS points as one stroked blue polyline. setPath stores the points and requests
 * a redraw. onMeasure sizes the view, scales the stroke by the font density and builds a
 * GoogleMapsAPIProjection from the measured width. onDraw converts each point through that
 * projection and joins the points in order. The projection is created only in onMeasure, so
 * drawing relies on a measure pass having run first.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.database.GPSPoint;
import com.dradaren.pro.util.GoogleMapsAPIProjection;

import java.util.List;

public class WaveIconPath extends View {

    private Paint paint;
    private int height;
    private int width;
    private float density;
    private List<GPSPoint> points;
    private GoogleMapsAPIProjection googleMapsAPIProjection;

    public WaveIconPath(Context context) {
        super(context);
        init(context, null);
    }

    public WaveIconPath(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * segment must not be null, since its size is read for the log before it is stored.
     */
    public void setPath(List<GPSPoint> segment) {
        this.points = segment;
        Log.e("BB", "path=" + segment.size());
        invalidate();
    }

    public WaveIconPath(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getResources().getColor(R.color.palete_blue));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getSuggestedMinimumHeight() + this.getPaddingTop() + this.getPaddingBottom();
        height = getDefaultSize(h, heightMeasureSpec);
        width = getSuggestedMinimumWidth() + this.getPaddingLeft() + this.getPaddingRight();
        width = getDefaultSize(width, widthMeasureSpec);
        density = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        // A 5 sp stroke: at a scaled density of 3 the line is 15 px wide.
        paint.setStrokeWidth(5 * density);
        // Rebuilt on each measure so the projection follows the current width.
        googleMapsAPIProjection = new GoogleMapsAPIProjection(width, 18d);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float longitudeToX(double longitude) {
        // Longitude -180..180 spans 0..width, so on a 360 px view longitude 0 lands at x = 180.
        float xValue = (float) (this.width/360d * (longitude + 180));
        Log.e("JJ", "x=" + xValue);
        return xValue;
    }

    private float latitudeToY(double latitude) {
        // Latitude 90 maps to the top and -90 to the bottom: on a 180 px view, latitude 0 lands at
        // y = 90.
        float yValue = (float) (this.height/180d * (90 - latitude));
        Log.e("JJ", "y=" + yValue);
        return yValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try {
            Log.e("JJ", "height=" + height);
            Log.e("JJ", "width=" + width);

            Path path = new Path();
            boolean start = true;
            for (GPSPoint point : points) {
                // The PointF holds latitude first and longitude second, the order in which
                // fromCoordinatesToPixel receives them.
                PointF pointF = googleMapsAPIProjection.fromCoordinatesToPixel(new PointF(point.latitude, point.longitude));
                Log.e("JJ", pointF + "");
                // The first point starts the path with moveTo; each later point adds a straight
                // segment from the one before.
                if (start) {
                    start = false;
                    path.moveTo(pointF.x, pointF.y);
                } else {
                    path.lineTo(pointF.x, pointF.y);
                }
            }
            canvas.drawPath(path, paint);
        } catch (Exception e) {
            Log.e("JJ", "", e);
        }
    }
}
