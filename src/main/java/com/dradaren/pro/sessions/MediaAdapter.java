/*
 * Shows a row of media tiles for a session: local path strings first, then stored Resource
 * entries, then one add tile, then placeholder tiles while both lists are still empty.
 * getItemViewType maps a position onto those ranges and, for media, onto image or video by
 * extension or mime type. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * loads the media and routes add and remove taps to the MediaListener. numFakes starts at 2 and
 * drops to 0 once either setter gets a non-empty list; nothing shown raises it again.
 * setMediaListener must be called before any add or remove tile can be tapped.
 */
package com.dradaren.pro.sessions;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dradaren.pro.R;
import com.dradaren.pro.components.ImageViewAAWidth;
import com.dradaren.pro.database.Resource;
import com.dradaren.pro.util.GlideApp;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> images = new ArrayList<>();
    private List<? extends Resource> resources = new ArrayList<>();
    /**
     * Number of placeholder tiles after the add tile. With both lists empty, getItemCount is 0 + 0
     * + 1 + 2 = 3: the add tile at 0 and placeholders at 1 and 2.
     */
    private int numFakes = 2;

    private MediaListener mediaListener;

    public static final int TYPE_ADD = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_FAKE = 3;

    public MediaAdapter(Context context) {
        this.context = context;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Keeps the caller's list reference instead of copying it. An empty list leaves numFakes as it
     * was, so placeholders stay until some list has content.
     */
    public void setImages(List<String> images) {
        this.images = images;
        if (this.images.size() > 0)
            numFakes = 0;
        notifyDataSetChanged();
    }


    public void setResources(List<? extends Resource> resources) {
        this.resources = resources;
        if (this.resources.size() > 0)
            numFakes = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 paths, 1 resource and numFakes 0: positions 0–1 are paths, 2 is the
        // resource (index 2 − 2 = 0), and 3 falls through to the add tile.
        if (images.size() > 0 && position < images.size()) {
            // A path string counts as video only by a .webm or .mp4 ending, ignoring case; every
            // other path is treated as an image.
            if (images.get(position).toLowerCase().endsWith(".webm") || images.get(position).toLowerCase().endsWith(".mp4"))
                return TYPE_VIDEO;
            return TYPE_IMAGE;
        }

        if (resources.size()>0 && position - images.size() < resources.size()) {
            int resPosition = position - images.size();
            // Because && binds tighter than ||, a resource is video when its mime_type is "video"
            // in any case, or when its resource string ends in .webm.
            if (resources.get(resPosition).mime_type != null
                    && resources.get(resPosition).mime_type.toLowerCase().equalsIgnoreCase("video")
                    || resources.get(resPosition).resource.toLowerCase().endsWith(".webm"))
                return TYPE_VIDEO;
            return TYPE_IMAGE;
        }

        // Past both lists, this is the add tile when it is position 0 or when there are no
        // placeholders; otherwise it is a placeholder.
        if (position == 0 || numFakes == 0)
            return TYPE_ADD;
        return TYPE_FAKE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (viewType == TYPE_IMAGE) {
            View view = layoutInflater.inflate(R.layout.session_new_photo_item, parent, false);
            return new PhotoViewHolder(view);
        }

        if (viewType == TYPE_VIDEO) {
            View view = layoutInflater.inflate(R.layout.session_new_video_item, parent, false);
            return new VideoViewHolder(view);
        }

        if (viewType == TYPE_ADD) {
            View view = layoutInflater.inflate(R.layout.session_new_add_item, parent, false);
            return new AddViewHolder(view);
        }

        View view = layoutInflater.inflate(R.layout.session_new_fake_item, parent, false);
        return new FakeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The add tile carries no data, so this click handler is all it needs.
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener((v) -> {
                mediaListener.addClicked();
            });
        }

        if (position >= 0) {
            // The remove handlers read the list again at click time using the bound position, so
            // they report whatever item sits at that index when tapped.
            if (images.size() > 0 && position < images.size()) {
                if (holder instanceof PhotoViewHolder) {
                    PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                    photoViewHolder.onBind(images.get(position));
                    // Photo and video tiles each get a remove handler here.
                    photoViewHolder.remove.setOnClickListener((v) -> {
                        mediaListener.removePathClicked(images.get(position));
                    });
                } else {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    videoViewHolder.onBind(images.get(position));
                    videoViewHolder.remove.setOnClickListener((v) -> {
                        mediaListener.removePathClicked(images.get(position));
                    });
                }
            } else if (resources.size() > 0 && position >= images.size()) {
                if (position - images.size() < resources.size()) {
                    if (holder instanceof PhotoViewHolder) {
                        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                        photoViewHolder.onBind(resources.get(position - images.size()).resource);
                        photoViewHolder.remove.setOnClickListener((v) -> {
                            mediaListener.removeResourceClicked(resources.get(position - images.size()));
                        });
                    } else {
                        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                        videoViewHolder.onBind(resources.get(position - images.size()).resource);
                        videoViewHolder.remove.setOnClickListener((v) -> {
                            mediaListener.removeResourceClicked(resources.get(position - images.size()));
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One add tile always follows both lists, then numFakes placeholders.
        return images.size() + resources.size() + 1 + numFakes;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageViewAAWidth photo;
        private View remove;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.session_item_photo);
            remove = itemView.findViewById(R.id.session_item_photo_remove);
        }

        /**
         * CenterCrop runs before RoundedCorners, so the 40-pixel corner radius is cut from the
         * cropped bitmap that fills the tile.
         */
        public void onBind(String path) {
            GlideApp.with(context).load(path)
                    .transform(new CenterCrop(),
                            new RoundedCorners(40))
                    .into(photo);
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private ScalableVideoView videoView;
        private View buttonPlay;

        private View remove;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.session_details_video_item);
            buttonPlay = itemView.findViewById(R.id.session_detail_video_btnPlay);
            remove = itemView.findViewById(R.id.session_item_video_remove);
        }

        /**
         * Prepares the video asynchronously and, once ready, sets it to loop and seeks to 1 ms
         * without starting it; playback begins only from the play button. The button's visibility
         * doubles as the playing state: hiding it starts playback, and a tap on the video while it
         * is hidden pauses and shows the button again. Exceptions, such as a data source that
         * cannot be set, are logged and leave the tile without video.
         */
        public void onBind(String path) {
            try {
                Log.e("KK", "video=" + path);
                videoView.setDataSource(context, Uri.parse(path));
                videoView.setScalableType(ScalableType.CENTER_CROP);
                videoView.invalidate();
                videoView.prepareAsync(mp -> {
                    videoView.setLooping(true);
                    videoView.seekTo(1);
                });
                buttonPlay.setOnClickListener(v -> {
                    buttonPlay.setVisibility(View.GONE);
                    videoView.start();
                });
                videoView.setOnClickListener(view -> {
                    if (buttonPlay.getVisibility() == View.GONE) {
                        videoView.pause();
                        buttonPlay.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                Log.e(getClass().getName(), "", e);
            }
        }
    }

    public class FakeViewHolder extends RecyclerView.ViewHolder {

        public FakeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives tile actions: removal of a path string, removal of a Resource, and taps on the add
     * tile. The adapter calls it without a null check.
     */
    public interface MediaListener {
        void removePathClicked(String item);
        void removeResourceClicked(Resource resource);
        void addClicked();
    }
}
