/*
 * Shows a user's boards one per page in a swipeable pager. It opens at a position passed in by the
 * launching intent, along with the board list and the profile. onCreate reads the extras, binds
 * the views, wires the top menu, installs the adapter and then the page listener, so each step
 * finds the state the previous one set. The board list is shared by the adapter, the page listener
 * and the edit flow. After an edit returns, the edited board replaces the old one at the same
 * index, a fresh profile is fetched and pushed into the visible page, and closing then hands the
 * profile back to the caller as a result.
 */
package com.dradaren.pro.quiver;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class QuiverDetailsActivity extends GLBaseActivity {

    private GLSwipeRefreshLayout refreshLayout;
    private BasicMenu basicMenu;
    private CustomViewPager viewPager;
    private PageViewerAdapter adapter;

    /**
     * Page to show. It starts from EXTRA_POSITION, is applied in onResume, and is set to the
     * pager's current page just before an edit opens, so the edit result is written back to that
     * same index.
     */
    private int currentPos = 0;

    /**
     * Set only after an edit returns RESULT_OK; while it is false, closing sets no result for the
     * caller.
     */
    private boolean propagateExtraData;

    private static final String TAG = QuiverDetailsActivity.class.getSimpleName();

    /**
     * Replaced wholesale by EXTRA_BOARD_LIST when that extra is present; otherwise it stays an
     * empty list.
     */
    private List<EquipmentItem> boards = new ArrayList<>();
    private Profile user;

    @Inject
    UserRepository userRepository;

    ////////////////////////////////////////////
    ///         ACTIVITY METHODS
    ////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_quiver_details);

        // Extras are read first because configureNavigationBar reads user and the adapter reads
        // boards.
        retrieveExtras();
        retrieveComponents();
        configureNavigationBar();
        configureAdapter();
        setEvents();
    }

    private void retrieveExtras(){
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            if (extras.containsKey("EXTRA_BOARD_LIST"))
                boards = (List<EquipmentItem>) extras.getSerializable("EXTRA_BOARD_LIST");

            if (extras.containsKey("EXTRA_USER"))
                user = extras.getParcelable("EXTRA_USER");

            if (extras.containsKey("EXTRA_POSITION"))
                currentPos = extras.getInt("EXTRA_POSITION");
        }
    }

    private void retrieveComponents(){
        refreshLayout = findViewById(R.id.quiver_details_refreshLayout);
        basicMenu = findViewById(R.id.quiver_details_basicMenu);
        viewPager = findViewById(R.id.quiver_details_viewPager);
    }

    private void configureNavigationBar(){
        basicMenu.setButtonLeftListener(view -> closeQuiverDetails());
        basicMenu.setButtonRightListener(view -> openEditBoard());
        // Only the owner of the quiver keeps the edit button; isYou dereferences user, so
        // EXTRA_USER is expected to be present.
        if(!isYou()){
            basicMenu.setButtonRightInvisible();
        }
    }

    private boolean isYou(){
        return user.isYou();
    }

    private void openEditBoard(){
        // Taken from the pager at click time, so the later result replaces the board on the page
        // that was actually being edited.
        currentPos = viewPager.getCurrentItem();
        startActivityForResult(QuiverIntentFactory.createIntentForEditBoard(boards.get(currentPos)), QuiverDetailsFragment.REQUEST_CODE_EDIT_BOARD);
    }

    private void closeQuiverDetails(){
        if(propagateExtraData) {
            Intent result = new Intent();
            // The caller learns whether the quiver is the user's own and receives the profile,
            // which may have been refreshed after the edit.
            result.putExtra("EDIT_QUIVER", isYou());
            result.putExtra("EXTRA_USER", user);
            setResult(RESULT_OK, result);
        }
        this.finish();
    }

    private void configureAdapter(){
        adapter = new PageViewerAdapter(super.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void setEvents(){
        // Pull-to-refresh only stops the spinner straight away; no data is reloaded.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The title and the page content are both taken from the shared list at the
                // selected index.
                EquipmentItem board = boards.get(i);
                basicMenu.setTitle(board.getName().toUpperCase());

                // Null when that page is not currently instantiated; such a page gets its data
                // later in instantiateItem.
                QuiverDetailsFragment fragment = (QuiverDetailsFragment) adapter.getRegisteredFragment(i);
                if (fragment != null) {
                    fragment.setParameters(board, user);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from the edit screen, since
        // onActivityResult runs before onResume. Example: with three boards and EXTRA_POSITION 2,
        // the pager opens on the third board and the title shows its name in upper case.
        viewPager.setCurrentItem(currentPos);
        basicMenu.setTitle(boards.get(currentPos).getName().toUpperCase());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit that carries data counts; a cancelled edit leaves both the list
        // and the profile untouched.
        if(requestCode == QuiverDetailsFragment.REQUEST_CODE_EDIT_BOARD && resultCode == RESULT_OK && data != null){
            propagateExtraData = true;
            EquipmentItem board = (EquipmentItem) data.getParcelableExtra("EXTRA_BOARD");
            // Removing and then adding at the same index keeps the list length and every other
            // position unchanged, so pager indices stay valid.
            boards.remove(currentPos);
            boards.add(currentPos, board);

            // The profile is fetched again after an edit. On success the stored user is replaced
            // and the current page, if it exists, is refilled with the edited board; on failure
            // the old profile stays.
            userRepository.getCurrentProfile(new ResponseListener<Profile>() {
                @Override
                public void responseSuccessful(Profile object) {
                    QuiverDetailsActivity.this.user = object;

                    QuiverDetailsFragment fragment = (QuiverDetailsFragment) adapter.getRegisteredFragment(currentPos);
                    if (fragment != null) {
                        fragment.setParameters(boards.get(currentPos), user);
                    }
                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes.
        closeQuiverDetails();
        super.onBackPressed(true);
    }

    ////////////////////////////////////////////
    ///         ADAPTER METHODS
    ////////////////////////////////////////////

    public class PageViewerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps positions to live fragments. It is filled in instantiateItem and cleared in
         * destroyItem, so lookups return only pages the pager currently holds.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

        public PageViewerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for a position the pager has no saved fragment for.
            EquipmentItem item = boards.get(position);
            QuiverDetailsFragment fragment = new QuiverDetailsFragment();
            fragment.setParameters(item, user);
            return fragment;
        }

        @Override
        public int getCount() {
            return boards.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return a fragment restored from saved state rather than one built
            // by getItem, so the parameters are applied again here from the current list and
            // profile.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            ((QuiverDetailsFragment) fragment).setParameters(boards.get(position), user);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
