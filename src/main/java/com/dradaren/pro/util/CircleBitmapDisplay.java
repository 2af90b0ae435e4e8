/*
 * Universal Image Loader displayer that crops the loaded bitmap to a square of its shorter side,
 * masks it into a circle and strokes a white ring around it. The result is set on the wrapped view
 * and also returned. The cast requires the wrapped view to be an ImageView.
 */
package com.dradaren.pro.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class CircleBitmapDisplay implements BitmapDisplayer {

    @Override
    public Bitmap display(Bitmap source, ImageAware imageAware, LoadedFrom loadedFrom) {
        ImageView imageView = (ImageView)imageAware.getWrappedView();
        Bitmap src = source;

        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        // For a 300x200 source both sides become 200; the source is drawn at 0,0, so the right 100
        // columns are cut off.
        final int newWidth = Math.min(srcWidth, srcHeight);
        final int newHeight = Math.min(srcWidth, srcHeight);

        final Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // 200 gives 100; an odd side of 201 gives 100.5, rounded up to 101.
        final int radius = (int)Math.ceil((newWidth / 2.0));
        // One dp in pixels rounded up, such as density 2.625 giving 3.
        final float borderWidth = (float)Math.ceil(imageView.getResources().getDisplayMetrics().density);

        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Disegna il cerchio
        // modify canvas
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(radius, radius, radius - borderWidth, paint);
        // SRC_IN keeps bitmap pixels only where the filled circle was drawn, which gives the
        // circular crop.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);

        // Disegna il bordo
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        // Cleared so the ring is painted over the image instead of being masked.
        paint.setXfermode(null);
        canvas.drawCircle(radius, radius, radius - borderWidth, paint);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(output);

        return output;
    }
}
