/*
 * Image view that sizes itself from its width alone and crops the picture to fill that box.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose height follows its width: height = width / ratio (square until setRatio).
 */
public class ImageViewAAWidth extends AppCompatImageView {

    private float ratio = 1f;

    public ImageViewAAWidth(Context context) {
        this(context, null);
    }

    public ImageViewAAWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * Takes the width spec's size whatever its mode and ignores the height spec: a width of 300
     * with ratio 1.5 measures 300 by 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (width / ratio));
    }
}
