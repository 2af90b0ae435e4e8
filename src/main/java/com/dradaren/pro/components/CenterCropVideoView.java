/*
 * Makes a VideoView fill all of its space like a centre crop. onMeasure enlarges the size that
 * VideoView computed so that the short side fills the available space, and layout shifts the view
 * by the stored left and top offsets so the overflow is split evenly on both sides.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CenterCropVideoView extends VideoView {
    private int left, top;

    public CenterCropVideoView(Context context){
        super(context);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CenterCropVideoView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int currentWidth = getMeasuredWidth();
        int currentHeight = getMeasuredHeight();
        int maxWidth = getDefaultSize(0, widthMeasureSpec);
        int maxHeight = getDefaultSize(0, heightMeasureSpec);

        left = 0;
        top = 0;
        // Enlarge the video to fill the available space and center the overflow
        if(currentWidth == maxWidth){
            int finalWidth = (int) ((float)currentWidth / currentHeight * maxHeight);
            setMeasuredDimension(finalWidth, maxHeight);
            left = -(finalWidth - maxWidth) / 2;
        }else{
            int finalHeight = (int) ((float)currentHeight / currentWidth * maxWidth);
            setMeasuredDimension(maxWidth, finalHeight);
            top = -(finalHeight - maxHeight) / 2;
        }
    }

    @Override
    public void layout(int l, int t, int r, int b){
        super.layout(l + left, t + top, r + left, b + top);
    }
}
