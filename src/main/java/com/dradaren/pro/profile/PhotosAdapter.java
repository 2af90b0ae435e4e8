/*
 * Lists photo and video resources in session-style rows, with the resource's comments as title and
 * its creation date as subtitle. onBindViewHolder parses created_at through DateUtils and chooses
 * image or video binding from the mime type. Each path sets the visibility of the image, video
 * view and play button, so a recycled row is reset whichever kind it held before. Video rows
 * prepare the clip asynchronously, loop it and start or stop it on taps, using the play button's
 * visibility as the playing state.
 */
package com.dradaren.pro.profile;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Typefaces;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private List<PhotoResource> photoResources;
    private OnItemClickedListener onItemClickedListener;
    /**
     * One formatter per adapter, used from binding: abbreviated weekday, stand-alone full month
     * name, unpadded day and four-digit year.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, LLLL d, yyyy");

    public PhotosAdapter(Activity context, List<PhotoResource> photoResources) {
        this.context = context;
        this.photoResources = photoResources;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PhotoViewHolder vh = new PhotoViewHolder(context.getLayoutInflater().inflate(R.layout.item_session_short, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        PhotoResource photoResource = photoResources.get(position);
        // Only rows bound while a listener is set become clickable.
        if (onItemClickedListener != null){
            holder.itemView.setOnClickListener(v -> onItemClickedListener.clicked(position));
        }

        // Case-insensitive prefix check: "image/jpeg" or "IMAGE/png" go to the image path,
        // anything else, such as "video/mp4", goes to the video path.
        if (photoResource.mime_type.toLowerCase().startsWith("image")){
            ((PhotoViewHolder) holder).onBind(photoResource.resource, photoResource.comments, DateUtils.stringToDateToken(photoResource.created_at));
        }else {
            ((PhotoViewHolder) holder).onBindVideo(photoResource.resource, photoResource.comments, DateUtils.stringToDateToken(photoResource.created_at));
        }
    }

    @Override
    public int getItemCount() {
        return photoResources.size();
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView next;
        private TextView title;
        private TextView subtitle;
        private ScalableVideoView videoView;
        private View buttonPlay;

        private void setTypefaces() {
            Typeface normal = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
            title.setTypeface(normal);
            subtitle.setTypeface(normal);
        }

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.session_item_image);
            next = (ImageView) itemView.findViewById(R.id.session_item_next);
            title = (TextView) itemView.findViewById(R.id.session_item_title);
            subtitle = (TextView) itemView.findViewById(R.id.session_item_subtitle);
            videoView = (ScalableVideoView) itemView.findViewById(R.id.session_item_video_item);
            buttonPlay = itemView.findViewById(R.id.ession_item_video_btnPlay);
            setTypefaces();
        }

        public void onBind(String imageUrl, String title, Date date){
            GlideApp.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_no_camera)
                    .into(image);
            // The image path shows the image and hides both video controls, undoing a previous
            // video binding on this row.
            image.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            buttonPlay.setVisibility(View.GONE);
            this.title.setText(title);
            subtitle.setText(simpleDateFormat.format(date));
        }

        public void onBindVideo(String urlVideo, String title, Date date){
            Log.e("KK",""+urlVideo);
            // Video binding hides the image and the image path restores it, so a recycled
            // row needs both paths kept in mind.
            image.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            buttonPlay.setVisibility(View.VISIBLE);
            this.title.setText(title);
            subtitle.setText(simpleDateFormat.format(date));
            try {
                // Any failure from setting the source or preparing is caught and logged below,
                // leaving the video view and play button visible without playback.
                videoView.setDataSource(context,Uri.parse(urlVideo));
                videoView.setScalableType(ScalableType.CENTER_CROP);
                videoView.invalidate();
                // Once preparation completes, playback is set to loop and positioned at 1 ms; it
                // does not start until the play button is tapped.
                videoView.prepareAsync(mp -> {
                    videoView.setLooping(true);
                    videoView.seekTo(1);
                });
                // Starting playback hides the button, which marks the row as playing.
                buttonPlay.setOnClickListener(v -> {
                    videoView.start();
                    buttonPlay.setVisibility(View.GONE);
                });

                videoView.setOnClickListener(v -> {
                    // A tap on the video only acts while playing, that is while the button is
                    // hidden; it stops playback and shows the button again.
                    if (buttonPlay.getVisibility() == View.GONE){
                        videoView.stop();
                        buttonPlay.setVisibility(View.VISIBLE);
                    }
                });
            }catch (Exception e){
                Log.e("KK","",e);
            }
        }
    }

    /**
     * Callback receiving the adapter position of the tapped row.
     */
    public interface OnItemClickedListener {
        void clicked(int position);
    }
}
