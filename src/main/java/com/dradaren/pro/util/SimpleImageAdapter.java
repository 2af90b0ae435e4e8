/*
 * Feeds a ViewPager with pages built from two lists: plain URL strings first, then Resource items.
 * A page is a looping video player with a play button when the item is a .webm file or has mime
 * type video. Otherwise it is an image loaded by Glide with center crop and rounded corners. The
 * view itself serves as the page key, so isViewFromObject compares identity and destroyItem casts
 * the key back to a View. The setters replace lists and call notifyDataSetChanged so the pager
 * recounts its pages.
 */
package com.dradaren.pro.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.crashlytics.android.Crashlytics;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Resource;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.util.List;

public class SimpleImageAdapter extends PagerAdapter {

    private static final int TYPE_PHOTO = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_FAKE = -1;

    private int width;
    private int height;

    private float ratio = 1f;

    private Context context;

    private List<String> images;
    private List<? extends Resource> resources;

    /**
     * Each flag is set true by any constructor or setter that takes that list and is never reset;
     * hasImages decides whether resource positions are offset by the image count.
     */
    private boolean hasResources, hasImages;

    private final LayoutInflater inflater;

    public SimpleImageAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        this.hasImages = true;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public SimpleImageAdapter(Context context, List<String> images, List<? extends Resource> resources) {
        this.context = context;
        this.images = images;
        this.resources = resources;
        this.hasResources = true;
        this.hasImages = true;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The reversed parameter order keeps this overload distinct, since a (Context, List) form
     * would have the same erasure as the first constructor and would not compile.
     */
    public SimpleImageAdapter(List<? extends Resource> resources, Context context) {
        this.context = context;
        this.resources = resources;
        this.hasResources = true;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setImages(List<String> images) {
        this.images = images;
        this.hasImages = true;
        notifyDataSetChanged();
    }

    public void setResources(List<? extends Resource> resources) {
        this.resources = resources;
        this.hasResources = true;
        notifyDataSetChanged();
    }

    public void setImagesAndResources(List<String> images, List<? extends Resource> resources) {
        this.images = images;
        this.hasImages = true;
        this.resources = resources;
        this.hasResources = true;
        notifyDataSetChanged();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Null lists count as zero; 3 images and 2 resources give 5 pages.
     */
    @Override
    public int getCount() {
        int result = 0;
        if (images != null) {
            result = images.size();
        }
        if (resources != null) {
            result = result + resources.size();
        }
        return result;
    }

    /**
     * Both branches compare identity, which matches the View that instantiateItem returns as the
     * key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof ImageView) {
            return view == object;
        }
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View v = null;

        try {
            if (images != null && images.size() > 0) {
                if (position < images.size()) {
                    Log.e("KK", "init=" + images.get(position));
                    // The extension test ignores case, so a .WEBM file also plays as video.
                    if (images.get(position).toLowerCase().endsWith(".webm")) {
                        v = createVideoView(images.get(position), container);
                    } else {
                        v = createImageView(images.get(position), container);
                    }
                }
            }
            if (resources != null && resources.size() > 0) {
                // resources are placed after the images
                int pos = position;
                if (hasImages && images != null) {
                    // A null images list adds no offset, as in getCount, e.g. after
                    // setResources following setImages(null).
                    pos = position - images.size();
                }
                // Example: with 3 images, position 4 maps to resources index 1, while position 1
                // gives -2 and is skipped here, keeping the image view built above.
                if (pos >= 0 && pos < resources.size()) {
                    Log.e("KK", "init=" + resources.get(pos));
                    // A null mime_type falls back to the .webm extension test; a null resource
                    // string throws and is caught below.
                    if ((resources.get(pos).mime_type != null && resources.get(pos).mime_type.toLowerCase().equalsIgnoreCase("video")) ||
                            resources.get(pos).resource.toLowerCase().endsWith(".webm")) {
                        v = createVideoView(resources.get(pos).resource, container);
                    } else {
                        v = createImageView(resources.get(pos).resource, container);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("KK", "", e);
            Crashlytics.logException(e);
        }

        // A blank ImageView keeps the pager supplied with a view to add and later remove, so a bad
        // item shows empty instead of crashing.
        if (v == null) {
            Log.e("KK", "pos=" + position);
            Log.e("KK", "img=" + images);
            Log.e("KK", "res=" + resources);
            v = new ImageView(context);
        }


        // The same view must be both added and returned, since destroyItem removes exactly the
        // object returned here.
        container.addView(v);
        return v;
    }

    private View createImageView(String url, ViewGroup parent) {
        ImageView img = (ImageView) inflater.inflate(R.layout.single_photo, parent, false);
        GlideApp
                .with(context)
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(40))
                .into(img);
        Log.e("KK:", "pager image=" + url);
        return img;
    }

    private View createVideoView(String url, ViewGroup container) {
        View view = inflater.inflate(R.layout.session_details_video_item, container, false);

        final ScalableVideoView item =
                view.findViewById(R.id.session_details_video_item);
        final View play =
                view.findViewById(R.id.session_detail_video_btnPlay);
        try {
            Log.e("KK", "video=" + url);
            item.setDataSource(context, Uri.parse(url));
            item.setScalableType(ScalableType.CENTER_CROP);
            item.invalidate();
            // Looping and the seek to 1 ms are set only after asynchronous preparation finishes.
            item.prepareAsync(mp -> {
                item.setLooping(true);
                item.seekTo(1);
            });
            // Starting playback hides the play button; tapping the video pauses only while that
            // button is hidden, then shows the button again.
            play.setOnClickListener(view1 -> {
                play.setVisibility(View.GONE);
                item.start();
            });
            item.setOnClickListener(view1 -> {
                if (play.getVisibility() == View.GONE) {
                    item.pause();
                    play.setVisibility(View.VISIBLE);
                }
            });


        } catch (Exception e) {
            Log.e(getClass().getName(), "", e);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

}
