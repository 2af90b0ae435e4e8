/*
 * This activity shows a profile's photos and videos in a five-column grid. onCreate injects the
 * UserRepository, reads the Profile from the "USER" extra, sets up the back button and the grid,
 * and then asks the repository for that user's media. Only a successful response stores the list
 * and attaches the adapter. Tapping a cell opens ProfilePhotosFull with the whole list and the
 * tapped position. While registered, a local broadcast receiver removes items matching a deleted
 * id from the shared list and refreshes the grid.
 */
package com.dradaren.pro.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.Typefaces;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class ProfilePhotos extends GLBaseActivity {
    /**
     * Column count of the grid; for example, 12 items fill rows of 5, 5 and 2.
     */
    private static final int PICS_PER_ROW = 5;

    @Inject
    UserRepository userRepository;

    private BasicMenu basicMenu;
    private RecyclerView photoList;

    private Profile profile;
    private List<PhotoResource> photoResources;

    /**
     * Broadcast action this screen listens for; the id of the removed item is read from the int
     * extra "EXTRA_IMAGE_ID".
     */
    public static final String ACTION_IMAGE_DELETED = "GL_PROFILE_ACTION_IMAGE_DELETED";

    private IntentFilter deletedImageFilter = new IntentFilter(ACTION_IMAGE_DELETED);
    private BroadcastReceiver deletedImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver unregisters itself on the first broadcast, so only one deletion is
            // handled per registration; onResume registers it again.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(deletedImageReceiver);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt returns 0 when the key is missing, so the -1 check below only
                // catches an explicitly sent -1.
                removePhotoAndRefreshLists(bundle.getInt("EXTRA_IMAGE_ID"));
            }
        }

        private void removePhotoAndRefreshLists(int photoID) {
            // An id of -1 changes nothing and does not refresh the grid.
            if (photoID != -1) {
                for (int i = 0; i < photoResources.size(); ++i) {
                    PhotoResource photo = photoResources.get(i);
                    // Matches on the photo's id field and removes matches from the same list the
                    // adapter reads, so the adapter sees the change once notified.
                    if (photo.id == photoID) {
                        photoResources.remove(photo);
                    }
                }

                // Needs the fetch to have succeeded already, because photoResources and the
                // adapter are set only in its success callback.
                photoList.getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_photos);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // Order matters here: recoverExtras supplies the profile that getProfilePhotos needs, and
        // the views must be found before the navigation bar and grid are configured.
        recoverExtras();
        recoverComponents();
        configureNavigationBar();
        configureAdapters();
        setEvents();
        setTypefaces();

        getProfilePhotos();

    }

    private void getProfilePhotos() {
        // Requires profile to have been read from the "USER" extra; its user's id selects whose
        // media is fetched.
        userRepository.getProfilePhotos(profile.getUser().getId(), new ResponseListener<List<PhotoResource>>() {
            @Override
            public void responseSuccessful(List<PhotoResource> data) {
                photoResources = data;
                // Each successful response builds a new adapter; the adapter reads photoResources
                // directly rather than keeping its own copy.
                ProfilePhotoAdapter profPhotoAdapter = new ProfilePhotoAdapter(ProfilePhotos.this);
                photoList.setAdapter(profPhotoAdapter);
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    public void setTypefaces() {
        // The font is only loaded, not applied to any view
        Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
    }

    //region Initialization
    public void recoverExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The profile is read only from the "USER" key; without that key it stays null.
            if (bundle.containsKey("USER")) {
                profile = bundle.getParcelable("USER");
            }
        }
    }

    public void recoverComponents() {
        basicMenu = findViewById(R.id.profile_photos_basicMenu);

        photoList = findViewById(R.id.profile_photos_list);
    }

    private void configureNavigationBar() {
        // Set listener for left button
        View.OnClickListener onLeftButtonClicked = (v) -> finish();
        basicMenu.setButtonLeftListener(onLeftButtonClicked);
    }

    public void configureAdapters() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, PICS_PER_ROW);
        photoList.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on each resume re-arms the receiver after it has unregistered itself while
        // handling a broadcast.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).registerReceiver(deletedImageReceiver, deletedImageFilter);
    }

    @Override
    protected void onDestroy() {
        // Covers the case where no broadcast arrived; LocalBroadcastManager ignores an unregister
        // call for a receiver that is not registered.
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(deletedImageReceiver);
        super.onDestroy();
    }

    private void setEvents() {
    }
    //endregion

    //region Adapters
    private class ProfilePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public ProfilePhotoAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the spot-details media cell, which contains an image view, a video view and a
            // play button.
            View currentView = inflater.inflate(R.layout.spot_details_single_media, parent, false);
            return new ViewHolder(currentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoResource photoResource = photoResources.get(position);
            ViewHolder vh = (ViewHolder) holder;
            // The listener captures the position at bind time and is set on all three child views,
            // so a tap anywhere in the cell opens the same item.
            vh.setListener(view -> {
                try {
                    Log.e("KK", "click " + position);
                    Intent intent = new Intent(ProfilePhotos.this, ProfilePhotosFull.class);
                    intent.putExtra("EXTRA_POSITION", position);
                    // The list travels as a Serializable extra, so the returned List and its
                    // PhotoResource items must be serializable; any exception while starting the
                    // activity is only logged.
                    intent.putExtra("EXTRA_PHOTOS", (Serializable) photoResources);
                    intent.putExtra("EXTRA_USER", profile);
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("KK", "", e);
                }
            });

            // Chooses by MIME type prefix: "image/jpeg" binds as an image, and anything else, for
            // example "video/mp4", binds as a video.
            if (photoResource.mime_type.toLowerCase().startsWith("image")) {
                // The image path resets the visibility that bindVideo changed, so a recycled
                // holder shows the image view again.
                vh.bind(ImageView.ScaleType.CENTER_CROP, photoResources.get(position).getResource());
            } else {
                vh.bindVideo(photoResources.get(position).getResource());
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so removals made by the receiver appear after
            // notifyDataSetChanged.
            return photoResources.size();
        }
    }


    /**
     * A static class, so it takes its Context from the item view instead of holding a reference to
     * the activity.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView imageView;
        private ScalableVideoView videoView;
        private View buttonPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            imageView = itemView.findViewById(R.id.spot_details_single_photo_imgView);
            videoView = itemView.findViewById(R.id.spot_details_single_video_item);
            buttonPlay = itemView.findViewById(R.id.spot_details_single_video_btnPlay);
        }

        public void bind(ImageView.ScaleType scaleType, String path) {
            imageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            buttonPlay.setVisibility(View.GONE);
            imageView.setScaleType(scaleType);
            GlideApp.with(context)
                    .load(path)
                    .placeholder(R.drawable.quiver_detail_nophoto)
                    .into(imageView);
        }

        /**
         * Hides the image view and shows the video view and play button, undoing what bind set for
         * a recycled holder.
         */
        public void bindVideo(String path) {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            buttonPlay.setVisibility(View.VISIBLE);
            Log.e("KK", "" + path);
            try {
                videoView.setDataSource(context, Uri.parse(path));
                // Preparation is asynchronous; once ready, the video is set to loop and positioned
                // at 1 ms.
                videoView.prepareAsync(mediaPlayer -> {
                    videoView.setLooping(true);
                    videoView.seekTo(1);
                });
            } catch (Exception e) {
                Log.e("KK", "", e);
            }
        }

        /**
         * Loads into the image view without changing visibility or scale type, so it keeps
         * whatever the last bind or bindVideo call set.
         */
        public void bind(String path) {
            GlideApp.with(context)
                    .load(path)
                    .placeholder(R.drawable.quiver_detail_nophoto)
                    .into(imageView);
        }

        public void setListener(View.OnClickListener listener) {
            imageView.setOnClickListener(listener);
            videoView.setOnClickListener(listener);
            buttonPlay.setOnClickListener(listener);
        }
    }
    //endregion
}
