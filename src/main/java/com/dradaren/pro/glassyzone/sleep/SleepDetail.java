/*
 * Hosts a ten-page pager of sleep detail pages and moves between them when a page asks. Each page
 * the adapter creates gets this activity as its PageHandlingListener. A page's previous and next
 * buttons therefore call movePrevPage or moveNextPage here, and each of these steps the pager by
 * one with a smooth scroll. The back button goes up to the parent screen and then finishes.
 */
package com.dradaren.pro.glassyzone.sleep;

import android.os.Bundle;
import android.view.View;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.CustomViewPager;

public class SleepDetail extends GLBaseActivity implements SleepDetailPageFragment.PageHandlingListener {

    private BasicMenu basicMenu;

    private CustomViewPager customViewPager;
    private SunlightItemAdapter stepItemAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_detail);

        retrieveComponents();

        configureNavigationBar();
    }

    private void retrieveComponents() {
        customViewPager = findViewById(R.id.sleep_detail_viewPager);
        stepItemAdapter = new SunlightItemAdapter(super.getSupportFragmentManager());
        customViewPager.setAdapter(stepItemAdapter);

        basicMenu = findViewById(R.id.surf_basicMenu);
    }

    private void configureNavigationBar() {
        final View.OnClickListener backOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes up to the parent screen within this task, then closes this activity.
                NavUtils.navigateUpFromSameTask(SleepDetail.this);
                SleepDetail.this.finish();
            }
        };
        // Set listeners
        basicMenu.setButtonLeftListener(backOnClickListener);
    }

    @Override
    public void moveNextPage() {
        // On the last page this requests index 10, one past the ten pages; on the first page
        // movePrevPage requests -1.
        customViewPager.setCurrentItem(customViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void movePrevPage() {
        customViewPager.setCurrentItem(customViewPager.getCurrentItem() - 1, true);
    }

    private class SunlightItemAdapter extends FragmentPagerAdapter {

        public SunlightItemAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // All pages are identical, so position is unused; the listener is set here because the
            // page reads it in its setEvents.
            SleepDetailPageFragment sleepDetailPageFragment = new SleepDetailPageFragment();
            sleepDetailPageFragment.setPageHandlingListener(SleepDetail.this);
            return sleepDetailPageFragment;
        }

        @Override
        public int getCount() {
            // Fixed page count; the pages share no per-page data.
            return 10;
        }
    }
}
