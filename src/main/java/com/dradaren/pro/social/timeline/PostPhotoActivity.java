/*
 * A screen that previews the photos or the video passed in its intent and posts them with an
 * optional comment, either to a chosen spot or to the current user's profile. onCreate reads the
 * extras, wires views and events, then requests the current profile, and shows the preview in both
 * the success and the failure callback. Picking a spot opens the map for a result, which fills
 * spot and sets hasSpot, and that flag decides which repository receives the post. Each file is
 * uploaded on its own. A successful upload deletes the local file and removes its path from
 * images, and the activity finishes once the list is empty.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.checkins.CheckinPhotoActivity;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotResource;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.util.SimpleImageAdapter;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.viewpagerindicator.CirclePageIndicator;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class PostPhotoActivity extends GLBaseActivity {
    @Inject
    SpotRepository spotRepository;

    @Inject
    UserRepository userRepository;

    private ScalableVideoView videoView;
    private View buttonPlay;

    /**
     * Matched in onActivityResult to recognise the spot result coming back from the map.
     */
    private static final int REQUEST_CODE_MAP = 1;

    private TextView txtSpot;
    private TextView btnPost;
    private EditText editComments;
    private BasicMenu basicMenu;

    /**
     * Set only in onActivityResult, together with spot. While it is false, posting goes to the
     * profile.
     */
    private boolean hasSpot;
    private Spot spot;
    private Profile profile;

    private ViewPager pager;
    private CirclePageIndicator circlePageIndicator;
    /**
     * Paths read from the extra_photos_list extra, or null if it is absent. Entries are removed as
     * each upload succeeds, so the list also holds the uploads still pending.
     */
    private List<String> images;
    /**
     * Selects showVideo instead of showPhoto. For a video, the first entry of images is the file
     * played.
     */
    private boolean isVideo;
    private GLSwipeRefreshLayout refreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_photo);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        retrieveDataFromBundle();
        // retrieveComponents must run before configureNavigationBar, setEvents and setTypefaces,
        // which all use the views it looks up.
        retrieveComponents();
        configureNavigationBar();
        setEvents();
        setTypefaces();
        // Media is shown once the profile request returns; on failure profile stays null.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile data) {
                profile = data;
                if (!isVideo) {
                    showPhoto();
                } else {
                    showVideo();
                }
            }

            @Override
            public void responseFailed(APIError error) {
                if (!isVideo) {
                    showPhoto();
                } else {
                    showVideo();
                }
            }
        });
    }

    private void retrieveDataFromBundle() {
        Bundle b = getIntent().getExtras();
        if(b != null) {
            // Each extra is read only if present. Otherwise images stays null and isVideo stays
            // false.
            if( b.containsKey("extra_photos_list")) {
                images = b.getStringArrayList("extra_photos_list");
            }
            if (b.containsKey("is_video")) {
                isVideo = b.getBoolean("is_video");
            }
        }
    }

    private void retrieveComponents() {
        txtSpot = (TextView) findViewById(R.id.post_photo_txtSpot);
        btnPost = (TextView) findViewById(R.id.post_photo_btnPost);
        editComments = (EditText) findViewById(R.id.post_photo_comments);
        pager = (ViewPager) findViewById(R.id.post_photo_image_pager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.post_photo_image_pager_indicator);
        basicMenu = (BasicMenu) findViewById(R.id.post_photo_basicMenu);
        refreshLayout = findViewById(R.id.post_photo_refreshLayout);
        videoView = findViewById(R.id.post_photo_image_video_item);
        buttonPlay = findViewById(R.id.post_photo_image_video_btnPlay);
    }

    private void setEvents() {
        txtSpot.setOnClickListener(view -> {
            Intent i = new Intent(PostPhotoActivity.this, Map.class);
            i.putExtra("EXTRA_ACTION", "GET_SPOT_LOCAL");
            // The map's answer comes back to onActivityResult under REQUEST_CODE_MAP.
            startActivityForResult(i, REQUEST_CODE_MAP);
        });

        btnPost.setOnClickListener(view -> saveImage());

        editComments.setOnClickListener(view -> {
            // Each tap on the comment field sets a text input type and forces the soft keyboard
            // open.
            editComments.setInputType(InputType.TYPE_CLASS_TEXT);
            editComments.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editComments, InputMethodManager.SHOW_FORCED);
        });
    }

    private void configureNavigationBar() {
        // The menu's left button leaves through backToPhoto rather than just closing this screen.
        View.OnClickListener listener = (View v) -> backToPhoto();
        basicMenu.setButtonLeftListener(listener);
    }

    private void setTypefaces() {
        Typeface r = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtSpot.setTypeface(r);
        txtSpot.setTypeface(r);
        editComments.setTypeface(r);
    }

    private void backToPhoto() {
        Intent intent = new Intent(PostPhotoActivity.this, CheckinPhotoActivity.class);
        // Passes the timeline_photo flag to the photo screen, then finishes this activity so it
        // does not stay on the back stack.
        intent.putExtra("timeline_photo", true);
        overridePendingTransition(R.anim.left2center, R.anim.center2right);
        startActivity(intent);
        finish();
    }

    private void showPhoto() {
        Log.e("KK", "photos="+images);
        // With a null or empty list nothing is set up, and the pager stays without an adapter.
        if(images != null && images.size() > 0){
            videoView.setVisibility(View.GONE);
            buttonPlay.setVisibility(View.GONE);
            pager.setAdapter(new SimpleImageAdapter(this, images));
            circlePageIndicator.setViewPager(pager);
        }
    }

    private void showVideo() {
        circlePageIndicator.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        buttonPlay.setVisibility(View.VISIBLE);
        try {
            // Any exception from setting the source or preparing is logged, including one from a
            // null or empty images list, and the video is then left unprepared.
            videoView.setDataSource(this, Uri.parse(images.get(0)));
            videoView.requestLayout();
            // Once preparation finishes, looping is turned on and the video seeks to position 1
            // before any playback.
            videoView.prepareAsync(mp -> {
                videoView.setLooping(true);
                videoView.seekTo(1);
            });
            buttonPlay.setOnClickListener(view -> {
                videoView.start();
            });
            // A tap on the video pauses it and shows the play button, but only while that button
            // is hidden.
            videoView.setOnClickListener(view -> {
                if (buttonPlay.getVisibility() == View.GONE) {
                    videoView.pause();
                    buttonPlay.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception ex) {
            Log.e("KK", "", ex);
        }
    }

    private void saveImage() {
        if (hasSpot) {
            saveSpotImage();
        } else {
            saveProfileImage();
        }
    }

    private void saveProfileImage() {

        // Profile posts need the profile from the request in onCreate. If that request failed or
        // has not returned yet, an error popup is shown and nothing is uploaded.
        if (profile == null) {
            Util.showPopup(PostPhotoActivity.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
            return;
        }

        refreshLayout.setRefreshing(true);

        // One request starts per path. Every callback turns the spinner off, so it stops as soon
        // as the first upload returns.
        for(String path : images) {

            userRepository.addPhotoResource(profile.getUser().getId(), editComments.getText().toString(), Util.getMimeType(path), new File(path), new ResponseListener<PhotoResource>() {
                @Override
                public void responseSuccessful(PhotoResource data) {
                    refreshLayout.setRefreshing(false);
                    deleteTempFile(path);
                    checkIfFinish(path);
                }

                @Override
                public void responseFailed(APIError error) {
                    Util.showPopup(PostPhotoActivity.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void checkIfFinish(String path) {
        // Drops the path that uploaded, and closes the screen once none remain. A failed upload
        // keeps its path in images.
        images.remove(path);
        if(images.size() == 0) {
            finish();
        }
    }

    /**
     * Deletion errors are ignored, and the upload still counts as done for checkIfFinish.
     */
    private void deleteTempFile(String path) {
                        try {
                            File fileToDelete = new File(path);
                            fileToDelete.delete();
                        }catch (Exception ex) {

                        }
    }

    private void saveSpotImage() {

        refreshLayout.setRefreshing(true);

        for(String path : images) {
            // spot is non-null here, because hasSpot is only ever set together with it in
            // onActivityResult.
            spotRepository.addResourceRemote(Util.getMimeType(path), new File(path), spot.getId(), editComments.getText().toString(), new ResponseListener<SpotResource>() {
                @Override
                public void responseSuccessful(SpotResource data) {
                    refreshLayout.setRefreshing(false);
                    // A null response counts as a failure: the error popup is shown and the path
                    // stays in images.
                    if (data != null && !"".equals(data)) {

                        deleteTempFile(path);
                        checkIfFinish(path);

                    } else {
                        Util.showPopup(PostPhotoActivity.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
                    }
                }

                @Override
                public void responseFailed(APIError error) {
                    Util.showPopup(PostPhotoActivity.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled map, leaves the spot and hasSpot
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MAP:
                    // The map returns the chosen spot under EXTRA_SPOT. Setting hasSpot afterwards
                    // sends the next post to this spot.
                    spot = data.getParcelableExtra("EXTRA_SPOT");
                    Log.e("KK", "spot:" + spot.getName());
                    txtSpot.setText(spot.getName());
                    hasSpot = true;
                    break;
            }
        }
    }
}
