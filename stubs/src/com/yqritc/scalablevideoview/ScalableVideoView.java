// Stand-in for com.yqritc.scalablevideoview.ScalableVideoView (android-scalablevideoview, not served): a plain
// android.widget.VideoView with the wrapper's calls; the scalable type is kept but the platform view does the scaling.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.io.IOException;

public class ScalableVideoView extends VideoView {

    private MediaPlayer mediaPlayer;
    private ScalableType scalableType = ScalableType.NONE;

    public ScalableVideoView(Context context) {
        super(context);
    }

    public ScalableVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        setVideoURI(uri);
    }

    public void setScalableType(ScalableType scalableType) {
        this.scalableType = scalableType;
        requestLayout();
    }

    public void prepareAsync(MediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            listener.onPrepared(mp);
        });
    }

    public void setLooping(boolean looping) {
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    public void stop() {
        stopPlayback();
        mediaPlayer = null;
    }
}
