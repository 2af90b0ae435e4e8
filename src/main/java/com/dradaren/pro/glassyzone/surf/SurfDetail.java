/*
 * Shows surf sessions one per page in a swipeable pager, opening on the list position passed by
 * `Surf`. `onCreate` reads that position and the session list from the intent extras, then
 * attaches an adapter that builds one `SurfDetailPageFragment` per session from the session's id.
 * The fragments call back into `moveNextPage` and `movePrevPage` to step the pager. The left menu
 * button navigates up to the parent screen.
 */
package com.dradaren.pro.glassyzone.surf;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.util.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SurfDetail extends  GLBaseActivity implements SurfDetailPageFragment.PageHandlingListener{

    private BasicMenu basicMenu;
    private CustomViewPager customViewPager;
    /**
     * Extra keys that must match the ones `Surf` uses when it starts this activity.
     */
    public final static String SURF_SESSION_ID = "surf_session_id";
    public final static String SURF_SESSION_LIST = "surf_session_list";
    /**
     * A position in `surfSessionList` rather than a session id; it becomes the pager's first page.
     */
    private int currentSurfSessionId;
    private SurfItemAdapter stepItemAdapter;
    private List<Session> surfSessionList = new ArrayList<>();

    @Inject
    GlassyZoneRepository glassyZoneRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surf_detail);
        MyApplication.getInstance().getNetComponent().inject(this);

        retrieveComponents();
        configureNavigationBar();

        Bundle bundle = getIntent().getExtras();
        // Without extras, no adapter is attached and the pager stays empty.
        if (bundle != null) {
            currentSurfSessionId = bundle.getInt(SURF_SESSION_ID, 0);
            // The page change is posted, so it runs after `setAdapter` below has attached the
            // adapter during this same `onCreate`.
            customViewPager.post(() -> customViewPager.setCurrentItem(currentSurfSessionId));
            Log.e("KK","current="+currentSurfSessionId);
            // Returns null if the list extra is absent, in which case the `size()` call on the
            // next line throws.
            surfSessionList = bundle.getParcelableArrayList(SURF_SESSION_LIST);
            Log.e("KK","size="+surfSessionList.size());
            stepItemAdapter = new SurfItemAdapter(super.getSupportFragmentManager());
            customViewPager.setAdapter(stepItemAdapter);
        }
    }

    private void retrieveComponents() {
        customViewPager = (CustomViewPager)findViewById(R.id.surf_detail_viewPager);
        basicMenu = (BasicMenu)findViewById(R.id.surf_basicMenu);
    }

    private void configureNavigationBar() {
        // Clic on left button
        View.OnClickListener leftButtonListener = view -> {
            // Navigates up to the parent activity and then finishes this one.
            NavUtils.navigateUpFromSameTask(SurfDetail.this);
            finish();
        };

        basicMenu.setButtonLeftListener(leftButtonListener);
    }

    @Override
    public void moveNextPage() {
        // `ViewPager` clamps the item to the adapter's range, so a step past the last page stays
        // on the last page.
        customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1,true);
    }

    @Override
    public void movePrevPage() {
        customViewPager.setCurrentItem(customViewPager.getCurrentItem() - 1,true);
    }

    private class SurfItemAdapter extends FragmentPagerAdapter{


        public SurfItemAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The fragment receives only the session id, not the session object, and is told to
            // report page moves back to this activity.
            SurfDetailPageFragment fragment = SurfDetailPageFragment.create(surfSessionList.get(position).id);
            fragment.setPageHandlingListener(SurfDetail.this);

            // The first page hides its previous control and the last page hides its next control,
            // so a list with one session hides both.
            if (position<=0){
                fragment.setShowPrev(false);
            } else {
                fragment.setShowPrev(true);
            }

            if (position>=surfSessionList.size()-1){
                fragment.setShowNext(false);
            } else {
                fragment.setShowNext(true);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return surfSessionList.size();
        }

    }
}
