/*
 * Binds one video item: it loads a video from a URI string into a center-cropped view and, once
 * the player is prepared, turns on looping and seeks to show an early frame. A play button starts
 * playback and hides itself; tapping the video while the button is hidden pauses it and shows the
 * button again. Any exception during setup is logged.
 */
package com.dradaren.pro.profile;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private ScalableVideoView videoView;
    private View buttonPlay;
    private Context context;

    public VideoViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        videoView = itemView.findViewById(R.id.session_details_video_item);
        buttonPlay = itemView.findViewById(R.id.session_detail_video_btnPlay);

    }

    public void onBind(String videoPath) {

        try {
            Log.e("KK", "video=" + videoPath);

            videoView.setDataSource(context, Uri.parse(videoPath));
            videoView.setScalableType(ScalableType.CENTER_CROP);
            videoView.invalidate();
            // Preparation is asynchronous, so looping and the seek take effect only after the
            // player reports it is ready.
            videoView.prepareAsync(mp -> {
                videoView.setLooping(true);
                videoView.seekTo(1);
            });
            buttonPlay.setOnClickListener(v -> {
                buttonPlay.setVisibility(View.GONE);
                videoView.start();
            });
            videoView.setOnClickListener(v -> {
                // Taps are ignored while the button is visible, that is, before play or after a
                // pause.
                if (buttonPlay.getVisibility() == View.GONE) {
                    videoView.pause();
                    buttonPlay.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            Log.e("SessionDetails", "", e);
        }
    }

}
