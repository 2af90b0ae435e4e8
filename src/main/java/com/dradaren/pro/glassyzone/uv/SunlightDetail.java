/*
 * Shows the UV days one per page in a swipeable pager, starting on a chosen day. The day list and
 * start index come from the extras Sunlight sends. Each page is a `SunlightDetailPageFragment`
 * given its `UVDay` and this activity as listener, and it calls `moveNextPage` or `movePrevPage`
 * to turn pages.
 */
package com.dradaren.pro.glassyzone.uv;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.UVDay;
import com.dradaren.pro.util.CustomViewPager;

import java.util.List;

public class SunlightDetail extends GLBaseActivity implements SunlightDetailPageFragment.PageHandlingListener {

    private CustomViewPager customViewPager;
    private SunlightItemAdapter stepItemAdapter;
    private int currentItem;
    private List<UVDay> uvDayList;
    private BasicMenu basicMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sunlight_detail);

        retrieveComponents();
        configureNavigationBar();
        // Must run before the adapter is set, because `getCount` and `getItem` read `uvDayList`
        // and `setCurrentItem` uses `currentItem`. Without the list extra the pager has no pages.
        recoverOriginExtra();

        stepItemAdapter = new SunlightItemAdapter(super.getSupportFragmentManager());
        customViewPager.setAdapter(stepItemAdapter);
        customViewPager.setCurrentItem(currentItem);
    }


    private void recoverOriginExtra() {
        Bundle extras = getIntent().getExtras();

        // Without the index extra, `currentItem` keeps its default of 0, so the first day is
        // shown.
        if (extras != null && extras.containsKey(Sunlight.EXTRA_ITEM)) {
            currentItem = extras.getInt(Sunlight.EXTRA_ITEM);
        }
        if (extras != null && extras.containsKey(Sunlight.EXTRA_LIST)) {
            uvDayList = extras.getParcelableArrayList(Sunlight.EXTRA_LIST);
        }

    }

    private void retrieveComponents() {
        customViewPager = (CustomViewPager) findViewById(R.id.sleep_detail_viewPager);
        basicMenu = (BasicMenu) findViewById(R.id.surf_basicMenu);
    }

    private void configureNavigationBar() {

        View.OnClickListener lButtonListener = view -> {
            // Goes to the parent screen as declared for this activity, then also finishes this
            // one.
            NavUtils.navigateUpFromSameTask(this);
            finish();
        };
        this.basicMenu.setButtonLeftListener(lButtonListener);
    }

    @Override
    public void moveNextPage() {
        // Smooth-scrolls one page forward from the pager's current position; `movePrevPage` does
        // the same backward.
        customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void movePrevPage() {
        customViewPager.setCurrentItem(customViewPager.getCurrentItem() - 1, true);
    }

    private class SunlightItemAdapter extends FragmentPagerAdapter {
        public SunlightItemAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each requested position. Its listener and day are set
            // before it is returned, so the fragment has both before the pager shows it.
            SunlightDetailPageFragment fragment = new SunlightDetailPageFragment();
            fragment.setPageHandlingListener(SunlightDetail.this);
            fragment.setUVDay(uvDayList.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            // A missing list gives zero pages instead of throwing.
            return uvDayList != null ? uvDayList.size() : 0;
        }
    }
}
