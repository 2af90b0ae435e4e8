/*
 * Full-screen pager over a spot's media that joins two lists passed in the launching intent.
 * Session photos come first and spot photos follow. onCreate reads the extras before finding views
 * and only then sets up the title bar, adapter and listeners, because the bar and the adapter both
 * read the list sizes. The title shows the page number over the combined count, and onResume jumps
 * to the requested start page. The right bar button asks for confirmation before calling
 * deletePhoto with the current page. A separate helper broadcasts a deleted image id locally and
 * closes the screen.
 */
package com.dradaren.pro.spots.spotDetails;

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
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.net.response.SpotResourceResponse;
import com.dradaren.pro.util.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotosFull extends GLBaseActivity {

    // Constants
    public final static String EXTRA_PHOTOS = "EXTRA_PHOTOS";
    /**
     * EXTRA_PHOTOS and EXTRA_PHOTOS_SPOT carry serializable ArrayLists, and EXTRA_POSITION and
     * EXTRA_SELECTED_LIST carry ints read in recoverExtras. EXTRA_IMAGE_ID goes out with the
     * deletion broadcast.
     */
    public final static String EXTRA_PHOTOS_SPOT = "EXTRA_PHOTOS_SPOT";
    public final static String EXTRA_POSITION = "EXTRA_POSITION";
    public final static String EXTRA_SELECTED_LIST = "EXTRA_SELECTED_LIST";
    public final static String EXTRA_IMAGE_ID = "EXTRA_IMAGE_ID";
    public final static String EXTRA_SPOT_ID = "EXTRA_SPOT_ID";

    /**
     * Components
     */
    CustomViewPager viewPager;

    private GLSwipeRefreshLayout refreshLayout;

    private BasicMenu basicMenu;

    /**
     * Page index selected on every resume; it stays 0 when the extra is missing.
     */
    private int initPos = 0;

    /**
     * Both lists are replaced by the intent's lists when their keys are present. Otherwise the
     * empty defaults keep the size sums and getCount valid.
     */
    private List<SpotResourceResponse.SpotSessionResource> photos = new ArrayList<>();

    private List<SpotResourceResponse.SpotPhotoResource> spotPhotos = new ArrayList<>();


    private int selectedList = 0;

    // Adapter
    private PageViewerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_full);

        recoverExtras();
        retrieveComponents();
        configureNavigationBar();
        configureAdapter();
        setEvents();
    }

    /**
     * Method that configures the navigation bar and its behaviour
     */
    private void configureNavigationBar() {
        // Set click listener for the left button
        View.OnClickListener myBackListener = view -> finish();

        // Set click listener for the right button
        View.OnClickListener myEditListener = view -> {
            // Ask for confirmation before deleting
            AlertDialogFragment diag = AlertDialogFragment.newInstance(0, R.string.UTILS_CONFIRM_DELETE_PHOTO_TEXT);
            diag.setShowCancelButton(true);
            diag.setOptionListener(new AlertDialogFragment.OptionListener() {
                @Override
                public void okPressed() {
                    int position = viewPager.getCurrentItem();
                    deletePhoto(position);
                }

                @Override
                public void cancelPressed() {

                }
            });
            diag.show(getSupportFragmentManager(), null);
        };

        // Assign listeners
        basicMenu.setButtonLeftListener(myBackListener);
        basicMenu.setButtonRightListener(myEditListener);

        // Update the bar with valid data
        basicMenu.setTitle(getString(R.string.PHOTOS_FULL_PAGE_TITLE, 1,
                photos.size() + spotPhotos.size()));
    }

    /**
     * Retrieve components from views
     */
    private void retrieveComponents() {
        // Refresh layout
        refreshLayout = findViewById(R.id.photos_full_refreshLayout);
        // Basic menu
        basicMenu = findViewById(R.id.photos_full_basicMenu);
        // Pager
        viewPager = findViewById(R.id.photos_full_viewPager);
    }

    /**
     * Recover the parameters sent from calling the screen
     */
    private void recoverExtras() {
        // Without extras, both lists stay empty, initPos and selectedList stay 0, and the pager
        // has no pages.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Get the photos and the position to initialize
            initPos = extras.getInt(EXTRA_POSITION);
            // getInt returns 0 for a missing key. Each list is replaced only when its own key is
            // present, and the unchecked casts expect ArrayList payloads.
            if (extras.containsKey(EXTRA_PHOTOS))
                photos = (ArrayList<SpotResourceResponse.SpotSessionResource>) extras.getSerializable(EXTRA_PHOTOS);
            if (extras.containsKey(EXTRA_PHOTOS_SPOT))
                spotPhotos = (ArrayList<SpotResourceResponse.SpotPhotoResource>) extras.getSerializable(EXTRA_PHOTOS_SPOT);
            selectedList = extras.getInt(EXTRA_SELECTED_LIST);
        }
    }

    /**
     * Configure the adapter for the view pager
     */
    private void configureAdapter() {
        // FragmentStatePagerAdapter keeps only nearby page fragments plus their saved state, so
        // pages are rebuilt through getItem as the user swipes.
        adapter = new PageViewerAdapter(super.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * Listeners
     */
    private void setEvents() {
        // There is nothing to reload here, so the refresh listener just stops the spinner at once.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With 3 session photos and 2 spot photos, selecting index 3 passes 4 and 5 to the
                // title string.
                basicMenu.setTitle(getString(R.string.PHOTOS_FULL_PAGE_TITLE, position + 1,
                        photos.size() + spotPhotos.size()));
                setVisibilityBtnDelete(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setVisibilityBtnDelete(int position) {
        // The delete button is hidden whenever either list has an item; the position argument does
        // not affect the outcome.
        if (photos.size() > 0 || spotPhotos.size() > 0) {
            basicMenu.setButtonRightInvisible();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refresh the viewPager to get the correct index set
        viewPager.setCurrentItem(initPos);

        // check the position to hide the delete option
        setVisibilityBtnDelete(initPos);
    }

    /**
     * onKeyDown Listener in order to detect the back key pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key press is routed to the left bar button, whose listener finishes the activity.
        // Returning false reports the event as not consumed.
        super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK)
            basicMenu.getButtonLeft().performClick();

        return false;
    }

    ///////////////////////////////////////////////
    // PHOTOS FULL PAGE ADAPTER
    ///////////////////////////////////////////////
    public class PageViewerAdapter extends FragmentStatePagerAdapter {
        public PageViewerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Fragment.instantiate creates the page by class name, with no arguments. setImage
            // runs before the page has a view, so the page only stores the values and draws them
            // in its own onResume.
            PhotosFullPage page = (PhotosFullPage) Fragment.instantiate(PhotosFull.this,
                    PhotosFullPage.class.getName());
            // Session photos come first; indexes past them map into the spot list.
            if (i < photos.size())
                page.setImage(photos.get(i).getResource(), "");
            else
                page.setImage(spotPhotos.get(i - photos.size()).getResource(), "image");

            return page;
        }

        @Override
        public int getCount() {
            // Must equal the index split in getItem, or indexes past the end would reach
            // spotPhotos.
            return photos.size() + spotPhotos.size();
        }
    }

    /**
     * position is the combined pager index but is used on photos alone, so it must be below
     * photos.size() or get throws.
     */
    final void deletePhoto(int position) {
        int imageId = photos.get(position).getId();
        int type = selectedList;
    }

    /**
     * Sends a broadcast announcing the deleted image and closes the screen
     *
     * @param imageId Id of the deleted image
     */
    private void updatePhotosListAndBackToSpotDetailsPhotos(int imageId) {
        // Broadcast
        Intent intent = new Intent("GL_ACTION_IMAGE_DELETED");
        // Receivers registered with LocalBroadcastManager for "GL_ACTION_IMAGE_DELETED" read the
        // id under EXTRA_IMAGE_ID. Delivery stays within this app's process.
        intent.putExtra(EXTRA_IMAGE_ID, imageId);
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);

        // Finish the activity
        finish();
    }
}
