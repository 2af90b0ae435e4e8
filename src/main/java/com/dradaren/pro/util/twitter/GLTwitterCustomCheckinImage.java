/*
 * Renders a check-in summary card off screen and saves it as a JPEG for sharing.
 * createImageInPathForCheckinImage first downloads the check-in photo to
 * MyApplication.PATH_FOR_CHECKIN_IMAGE. It then inflates a detached layout, looks up its views,
 * sets fonts and data, draws the view into a bitmap and writes the JPEG back over that same path.
 * The order is required: the view fields stay null until retrieveComponents runs, and setData
 * loads the photo from the downloaded file. The finished file replaces the downloaded photo.
 */
package com.dradaren.pro.util.twitter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.CheckinUtil;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.util.FileUtils;
import com.dradaren.pro.util.Typefaces;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GLTwitterCustomCheckinImage {

    private Checkin checkin;

    /**
     * These view references are set by retrieveComponents and stay null until it runs; each run
     * replaces them.
     */
    private ImageView imgCheckin;
    private TextView txtSpotName;
    private FrameLayout layoutWaveSize;
    private TextView txtWaveSize;
    private FrameLayout layoutCrowd;
    private TextView txtCrowd;
    private FrameLayout layoutForecast;
    private RatingBar ratingForecast;


    private GLTwitterCustomCheckinImage(Checkin checkin) {
        this.checkin = checkin;
    }

    /**
     * Each call builds a new instance bound to the given check-in; nothing is shared between
     * instances.
     */
    public static GLTwitterCustomCheckinImage getInstance(Checkin checkin) {
        return new GLTwitterCustomCheckinImage(checkin);
    }

    public void createImageInPathForCheckinImage() {
        downloadCheckinImage();
        View view = retrieveView();
        retrieveComponents(view);
        setTypefaces();
        setData();

        Bitmap bitmap = createBitmapFromView(view);
        saveBitmapIntoFile(bitmap);
    }

    private void downloadCheckinImage() {
        // Downloads to the same path that saveBitmapIntoFile later overwrites with the rendered
        // card.
        FileUtils.downloadFileByURL(checkin.getPhotoUrl(), new File(MyApplication.PATH_FOR_CHECKIN_IMAGE));
    }

    private View retrieveView() {
        // Inflated with a null parent, so the root's layout_* attributes are ignored and the view
        // is never attached to a window.
        return LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.twitter_custom_checkin_image, null, false);
    }

    private void retrieveComponents(View view) {
        imgCheckin = ((ImageView) view.findViewById(R.id.twitter_custom_checkin_image_imgCheckin));
        txtSpotName = ((TextView) view.findViewById(R.id.twitter_custom_checkin_image_txtSpotName));
        layoutWaveSize = (FrameLayout) view.findViewById(R.id.twitter_custom_checkin_image_layoutWaveSize);
        txtWaveSize = ((TextView) view.findViewById(R.id.twitter_custom_checkin_image_txtWaveSize));
        layoutCrowd = (FrameLayout) view.findViewById(R.id.twitter_custom_checkin_image_layoutCrowd);
        txtCrowd = ((TextView) view.findViewById(R.id.twitter_custom_checkin_image_txtCrowd));
        layoutForecast = (FrameLayout) view.findViewById(R.id.twitter_custom_checkin_image_layoutForecast);
        ratingForecast = ((RatingBar) view.findViewById(R.id.twitter_custom_checkin_image_ratingForecast));
    }

    private void setTypefaces() {
        Typeface nimbusSanConReg = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        Typeface helvéticaNeueThin = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueThin.otf");
        txtSpotName.setTypeface(nimbusSanConReg);
        txtWaveSize.setTypeface(helvéticaNeueThin);
        txtCrowd.setTypeface(nimbusSanConReg);
    }

    private void setData() {
        imgCheckin.setImageURI(Uri.fromFile(new File(MyApplication.PATH_FOR_CHECKIN_IMAGE)));
        // String concatenation uses the spot's toString(); a null spot shows the text "null".
        txtSpotName.setText(checkin.getSpot() + "");
        txtCrowd.setText(CheckinUtil.getCrowdRatingString(MyApplication.getContext(), checkin.getCrowdRating()).toUpperCase());
        ratingForecast.setRating(checkin.getRating());

        // Chooses which blocks appear: a nonzero crowd rating shows crowd and hides the forecast;
        // zero crowd with a nonzero rating shows the forecast; when both are zero, both blocks are
        // hidden and the wave size block is shifted.
        if (checkin.getCrowdRating() == 0) {
            layoutCrowd.setVisibility(View.GONE);

            if (checkin.getRating() == 0) {
                layoutForecast.setVisibility(View.GONE);

                // The cast requires the wave-size block's parent to be a LinearLayout, and the
                // text's parent to be a FrameLayout for the cast below; otherwise a
                // ClassCastException is thrown.
                LinearLayout.LayoutParams layoutWaveSizeParams = (LinearLayout.LayoutParams) layoutWaveSize.getLayoutParams();
                // The 32 is applied in raw pixels, not dp, so the visible gap changes with screen
                // density.
                layoutWaveSizeParams.setMargins(0, 0, 32, 0);
                layoutWaveSize.setLayoutParams(layoutWaveSizeParams);

                FrameLayout.LayoutParams txtWaveSizeParams = (FrameLayout.LayoutParams) txtWaveSize.getLayoutParams();
                txtWaveSizeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                txtWaveSize.setLayoutParams(txtWaveSizeParams);
            } else {
                layoutForecast.setVisibility(View.VISIBLE);
            }

        } else {
            layoutCrowd.setVisibility(View.VISIBLE);
            layoutForecast.setVisibility(View.GONE);
        }
    }

    private Bitmap createBitmapFromView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Lays the view out at its measured size so backgrounds and gravity use real bounds.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A measured width or height of zero makes createBitmap throw IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);

        return bmp;
    }

    private void saveBitmapIntoFile(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(MyApplication.PATH_FOR_CHECKIN_IMAGE);
            // Quality 90 of 100; the JPEG overwrites the photo downloaded earlier.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                // out stays null when opening the stream failed, so there is nothing to close.
                if (out != null)
                    out.close();
            }catch(IOException e) {
                e.printStackTrace();
            }
        }
    }
}
