/*
 * Shows one media item: either a zoomable image loaded through Glide, or a looping video with a
 * play button. setImage records the resource and mime type, but setContent draws only once a view
 * exists. Values set before onCreateView are therefore rendered by the call in onResume. Comment
 * text follows the same pattern: setComments shows it at once if the view exists, and otherwise
 * onResume shows it.
 */
package com.dradaren.pro.spots.spotDetails;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dradaren.pro.R;
import com.dradaren.pro.components.ZoomableImageView;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Typefaces;
import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Page showing a single full-size photo or video
 */
public class PhotosFullPage extends GLBaseFragment {

    private LinearLayout layout;

    private ZoomableImageView imgView;

    private View buttonPlay;

    private TextView comments;

    private ScalableVideoView videoView;

    private String text;

    private String imageResource, mimeType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (LinearLayout) inflater.inflate(R.layout.photo_full_page, container, false);
        imgView = layout.findViewById(R.id.photos_full_page_imgView);
        comments = layout.findViewById(R.id.photos_full_comments);
        comments.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
        videoView = layout.findViewById(R.id.photos_full_video_item);
        buttonPlay = layout.findViewById(R.id.photos_full_video_btnPlay);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        setContent();

        // Shows comments that were set before the view existed.
        if (text != null) {
            comments.setText(text);
            comments.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    /**
     * Updates the comment text shown below the content
     *
     * @param text Comment text
     */
    public void setComments(String text) {
        this.text = text;

        // Before onCreateView the comments view is still null, so the text is only stored.
        if (getView() != null) {
            comments.setText(text);
            comments.setVisibility(View.VISIBLE);
        }
    }

    public void setImage(String resource, String mimeType) {
        this.mimeType = mimeType;
        this.imageResource = resource;
        Log.e("KK", mimeType);
        setContent();
    }

    private void setContent() {
        if (getView() != null && mimeType != null) {
            // Any mime type starting with "image", ignoring case (such as "image/jpeg" or
            // "image"), goes to Glide. Every other value takes the video path.
            if (mimeType.toLowerCase().startsWith("image")) {
                // The placeholder shows while loading, and the custom target sets the bitmap on
                // the zoomable view once it arrives.
                GlideApp.with(this)
                        .asBitmap()
                        .load(imageResource)
                        .placeholder(R.drawable.quiver_detail_nophoto)
                        .into(new BitmapImageViewTarget(imgView) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                super.onResourceReady(bitmap, transition);
                                imgView.setImageBitmap(bitmap);
                            }
                        });
            } else {
                // Video mode shows the player and play button and hides the image view.
                videoView.setVisibility(View.VISIBLE);
                buttonPlay.setVisibility(View.VISIBLE);
                imgView.setVisibility(View.GONE);

                try {
                    videoView.setDataSource(getContext(), Uri.parse(imageResource));
                    // Preparation runs asynchronously. Once ready, the video loops and seeks to 1
                    // ms, and playback waits for the play button.
                    videoView.prepareAsync(mp -> {
                        videoView.setLooping(true);
                        videoView.seekTo(1);
                    });
                    buttonPlay.setOnClickListener(v -> {
                        buttonPlay.setVisibility(View.GONE);
                        videoView.start();
                    });
                    // A tap pauses the video only while it is playing (that is, while the play
                    // button is hidden), and brings the button back.
                    videoView.setOnClickListener(l -> {
                        if (buttonPlay.getVisibility() == View.GONE) {
                            videoView.pause();
                            buttonPlay.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    // A failure while setting the source or preparing is only logged; the video
                    // views stay visible.
                    Log.e(getClass().getName(), "", e);
                }
            }
        }
    }
}
