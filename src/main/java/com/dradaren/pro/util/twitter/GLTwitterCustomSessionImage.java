/*
 * Renders a session card off screen and saves it as a JPEG at
 * MyApplication.PATH_FOR_SESSION_IMAGE. Both entry points run the same steps in order: download
 * the photo to that path, inflate a detached layout, look up its views, set fonts and data, draw
 * into a bitmap, and write the JPEG back over the downloaded file. They differ only in the photo
 * source: one uses the session's first photo, the other takes a caller-given path and returns the
 * output path.
 */
package com.dradaren.pro.util.twitter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.util.FileUtils;
import com.dradaren.pro.util.Typefaces;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GLTwitterCustomSessionImage {

    private Session session;


    private ImageView imgSession;
    private TextView txtSpotName;
    private TextView txtWaveHeight;
    private TextView txtDuration;

    private GLTwitterCustomSessionImage(Session session) {
        this.session = session;
    }

    public static GLTwitterCustomSessionImage getInstance(Session session) {
        return new GLTwitterCustomSessionImage(session);
    }

    /**
     * Passes the session's first photo to the download step.
     */
    public void createImageInPathForSessionImage() {
        downloadSessionImage(session.getFirstPhoto());
        View view = retrieveView();
        retrieveComponents(view);
        setTypefaces();
        setData();

        Bitmap bitmap = createBitmapFromView(view);
        saveBitmapIntoFile(bitmap);
    }

    public String createImageInPathForImage(String pathSession) {
        downloadSessionImage(pathSession);
        View view = retrieveView();
        retrieveComponents(view);
        setTypefaces();
        setData();

        Bitmap bitmap = createBitmapFromView(view);
        saveBitmapIntoFile(bitmap);
        // Returns the fixed output path whether or not the download and save succeeded.
        return MyApplication.PATH_FOR_SESSION_IMAGE;
    }

    private void downloadSessionImage(String pathSession) {
        FileUtils.downloadFileByURL(pathSession, new File(MyApplication.PATH_FOR_SESSION_IMAGE));
    }

    private View retrieveView() {
        return LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.twitter_custom_session_image, null, false);
    }

    private void retrieveComponents(View view) {
        txtSpotName = ((TextView) view.findViewById(R.id.twitter_custom_session_image_txtSpotName));
        txtWaveHeight = ((TextView) view.findViewById(R.id.twitter_custom_session_image_txtWaveHeight));
        txtDuration = ((TextView) view.findViewById(R.id.twitter_custom_session_image_txtDuration));
        imgSession = ((ImageView) view.findViewById(R.id.twitter_custom_session_image_imgSession));
    }

    private void setTypefaces() {
        Typeface nimbusSanConReg = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        Typeface helvéticaNeueThin = Typefaces.getInstance().getTypeface("fonts/HelveticaNeueThin.otf");
        txtSpotName.setTypeface(nimbusSanConReg);
        txtWaveHeight.setTypeface(helvéticaNeueThin);
        txtDuration.setTypeface(helvéticaNeueThin);
    }

    private void setData() {
        // The session's spot and its name must be non-null, or setData throws.
        txtSpotName.setText(session.getSpot().getName().toUpperCase());
        txtWaveHeight.setText(session.getWaveSizeWithUnits());
        // The formatted duration gets an "H" suffix appended.
        txtDuration.setText(session.getTotalTimeFormatted() + "H");

        // Loads the photo from the file the download step wrote; saveBitmapIntoFile later replaces
        // that file.
        imgSession.setImageURI(Uri.fromFile(new File(MyApplication.PATH_FOR_SESSION_IMAGE)));
    }

    private Bitmap createBitmapFromView(View view) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Layout must run before draw so the children have bounds; without it the drawn bitmap is
        // empty.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);

        return bmp;
    }

    private void saveBitmapIntoFile(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(MyApplication.PATH_FOR_SESSION_IMAGE);
            // Failures below are only printed, so the caller cannot tell a failed save from a good
            // one.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                if (out != null)
                    out.close();
            }catch(IOException e) {
                e.printStackTrace();
            }
        }
    }
}
