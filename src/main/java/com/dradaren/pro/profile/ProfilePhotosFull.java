/*
 * Shows a profile's photos one per page in a swipeable full-screen pager and lets the owner delete
 * the page on screen. onCreate injects the repository, reads the photo list, start index and
 * profile from the intent, then wires the menu, pager adapter and listeners, in an order where
 * each step relies on the one before: the adapter's page count and the title both read the photos
 * list, so the extras must be read first. Deleting goes through a confirmation dialog, then the
 * repository, and on success a local broadcast carries the deleted image id before the activity
 * closes.
 */
package com.dradaren.pro.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.spotDetails.PhotosFullPage;
import com.dradaren.pro.util.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProfilePhotosFull extends GLBaseActivity {

    /**
     * Intent extra keys; the code here reads EXTRA_POSITION and EXTRA_PHOTOS and writes
     * EXTRA_IMAGE_ID into the deletion broadcast.
     */
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_PHOTOS_SPOT = "EXTRA_PHOTOS_SPOT";
    public static final String EXTRA_PHOTOS = "EXTRA_PHOTOS";
    public static final String EXTRA_SPOT_ID = "EXTRA_SPOT_ID";
    public static final String EXTRA_SELECTED_LIST = "EXTRA_SELECTED_LIST";
    public static final String EXTRA_IMAGE_ID = "EXTRA_IMAGE_ID";

    /**
     * Page index to show on resume; it is 0 when no extra is given.
     */
    private int initPos = 0;
    private GLSwipeRefreshLayout refreshLayout;
    CustomViewPager viewPager;
    private PageViewerAdapter adapter;
    private BasicMenu basicMenu;
    /**
     * Starts empty so the adapter and title still work when the intent has no photo list; the
     * extra replaces it as a whole when present.
     */
    private List<PhotoResource> photos = new ArrayList<>();
    /**
     * Stays null unless the intent carries "EXTRA_USER"; the delete-button check and deletePhoto
     * both dereference it.
     */
    private Profile profile;

    @Inject
    UserRepository userRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_photos_full);

        ((MyApplication)getApplication()).getNetComponent().inject(this);
        recoverExtras();
        retrieveComponents();
        configureNavigationBar();
        configureAdapter();
        setEvents();
    }

    private void configureNavigationBar() {

        // The left button closes the screen, and the back key is routed here too.
        View.OnClickListener onClickListenerLeft = v -> finish();

        View.OnClickListener onClickListenerRight = v -> {
            // The right button asks for confirmation; the page to delete is read when OK is
            // pressed, not when the dialog opens.
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(0, R.string.UTILS_CONFIRM_DELETE_PHOTO_TEXT);
            alertDialogFragment.setShowCancelButton(true);
            alertDialogFragment.setOptionListener(new AlertDialogFragment.OptionListener() {
                @Override
                public void okPressed() {
                    int pos = viewPager.getCurrentItem();
                    deletePhoto(pos);
                }

                @Override
                public void cancelPressed() {

                }
            });

            alertDialogFragment.show(getSupportFragmentManager(), null);

        };

        basicMenu.setButtonRightListener(onClickListenerRight);
        basicMenu.setButtonLeftListener(onClickListenerLeft);

        // The title starts as page 1 of the total, for example 1 and 5 for five photos;
        // onPageSelected rewrites it with position + 1 as the user swipes.
        basicMenu.setTitle(getString(R.string.PHOTOS_FULL_PAGE_TITLE, 1, photos.size()));
    }

    private void retrieveComponents() {
        refreshLayout = findViewById(R.id.profile_photos_full_refreshLayout);
        basicMenu = findViewById(R.id.profile_photos_full_basicMenu);
        viewPager = findViewById(R.id.profile_photos_full_viewPager);
    }

    private void recoverExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt yields 0 when the key is missing, so the pager then starts at the first page.
            initPos = extras.getInt(EXTRA_POSITION);
            if(extras.containsKey(EXTRA_PHOTOS))
                photos = (ArrayList<PhotoResource>)extras.getSerializable(EXTRA_PHOTOS);
            if(extras.containsKey("EXTRA_USER"))
                profile = extras.getParcelable("EXTRA_USER");
        }
    }

    private void configureAdapter() {
        adapter = new PageViewerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void setEvents() {
        // Pull-to-refresh only stops its own spinner; nothing is reloaded.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                basicMenu.setTitle(getString(R.string.PHOTOS_FULL_PAGE_TITLE, position + 1, photos.size()));
                setVisibilityBtnDelete(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setVisibilityBtnDelete(int position) {
        // The delete button is only ever made visible here, for a non-empty list on the viewer's
        // own profile, and is never hidden again; the position argument plays no part in the
        // check.
        if(photos.size() > 0 && profile.isYou()) {
            basicMenu.setButtonRightVisible();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the pager goes back to the starting index each time the
        // activity returns to the foreground.
        viewPager.setCurrentItem(initPos);
        setVisibilityBtnDelete(initPos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is forwarded to the left button, whose listener finishes the activity;
        // false is returned in every case.
        super.onKeyDown(keyCode, event);

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            basicMenu.getButtonLeft().performClick();
        }
        return false;
    }

    /**
     * Builds one PhotosFullPage per position from the shared photos list; as a state adapter it
     * can destroy off-screen pages and rebuild them later through getItem.
     */
    public class PageViewerAdapter extends FragmentStatePagerAdapter {

        public PageViewerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            PhotosFullPage fragment = (PhotosFullPage) Fragment.instantiate(ProfilePhotosFull.this, PhotosFullPage.class.getName());

            // With an empty list the fragment is returned without an image or comments.
            if(photos.size() > 0) {
                fragment.setImage(photos.get(position).getResource(), photos.get(position).mime_type);
                fragment.setComments(photos.get(position).comments);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return photos.size();
        }
    };

    final void deletePhoto(int position) {

        // Sends the profile user's id and the id of the photo at position to the repository; on
        // failure nothing happens and the screen stays open.
        userRepository.deleteProfilePhoto(profile.getUser().getId(), photos.get(position).id, new ResponseListener<Integer>() {
            @Override
            public void responseSuccessful(Integer object) {
                // Reads the id again from the same index; photos is only assigned in
                // recoverExtras, so the list is unchanged when the reply arrives.
                updatePhotosListAndBackToSpotDetailsPhotos(photos.get(position).id);
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private void updatePhotosListAndBackToSpotDetailsPhotos(int imageId) {
        // Receivers registered with LocalBroadcastManager for this action get the deleted id under
        // EXTRA_IMAGE_ID; finishing right after returns the user to the previous screen.
        Intent returnIntent = new Intent("GL_PROFILE_ACTION_IMAGE_DELETED");
        returnIntent.putExtra(EXTRA_IMAGE_ID, imageId);
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(returnIntent);
        finish();
    }
}
