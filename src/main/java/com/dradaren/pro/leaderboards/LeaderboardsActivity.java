/*
 * Shows three leaderboard pages in a swipeable pager, with a row of tabs above it, and keeps the
 * two in step. onCreate looks up the views, builds the tab titles, attaches the pager adapter and
 * then wires the listeners, in that order. Tapping a tab moves the pager, and swiping the pager
 * highlights the matching tab. Each page is a LeaderboardsFragment, told which leaderboard to load
 * through an integer argument. The fragment can rename the country tab through countryChanged.
 */
package com.dradaren.pro.leaderboards;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsActivity extends GLBaseActivity implements LeaderboardsFragment.LeaderboardsCountryListener {

    /**
     * Sets both the adapter's page count and the pager's offscreen limit, and must agree with the
     * three tab titles.
     */
    public static final int TYPES_OF_LEADERBOARDS = 3;

    private BasicMenu basicMenu;
    private TabPanel tabPanel;
    private ViewPager pager;

    private LeaderboardsPagerAdapter adapter;
    /**
     * Keeps a second offline popup from opening while one is already up; only okPressed clears it
     * again.
     */
    private boolean messageOfflineShown = false;

    /**
     * recoverComponents must run first because every later step uses the fields it fills, and the
     * tabs must exist before setEvents or countryChanged touch them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leaderboards);

        recoverComponents();
        configureLeaderboardSelector();
        configureViewPager();

        setEvents();
    }

    private void recoverComponents() {
        basicMenu = findViewById(R.id.leaderboards_basicMenu);
        tabPanel = findViewById(R.id.leaderboards_typeSelector);
        pager = findViewById(R.id.leaderboards_viewPager);
    }

    private void configureLeaderboardSelector() {
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.LEADERBOARDS_EVERYONE));
        tabTitles.add(getString(R.string.LEADERBOARDS_FRIENDS));
        tabTitles.add(getString(R.string.LEADERBOARDS_COUNTRY));

        tabPanel.replaceTabsTitles(tabTitles);
        tabPanel.reloadTabs();
        // The tab position is passed straight to the pager, so the tab order must match the page
        // order in getItem.
        tabPanel.setSelectorListener(position -> pager.setCurrentItem(position));
    }

    private void configureViewPager() {
        adapter = new LeaderboardsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // With the limit at least as large as the page count, pages already created are kept alive
        // while the user swipes between them.
        pager.setOffscreenPageLimit(TYPES_OF_LEADERBOARDS);
    }

    private void setEvents() {
        basicMenu.setButtonLeftListener(v -> finish());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            // setSelectedTab only restyles the tabs and does not call the tab listener, so
            // selecting a page does not bounce back into the pager.
            public void onPageSelected(int position) {
                tabPanel.setSelectedTab(position);
            }
        });
    }

    /**
     * The flag is set right after the popup is requested; after a cancel it stays true, and later
     * calls show nothing.
     */
    public void showMessageOffline() {
        if (!messageOfflineShown) {
            Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT, new AlertDialogFragment.OptionListener() {
                @Override
                public void okPressed() {
                    messageOfflineShown = false;
                }

                @Override
                public void cancelPressed() {
                }
            }
            );
            messageOfflineShown = true;
        }
    }

    @Override
    public void countryChanged(String countryName) {
        // Index 2 is the country tab; replaceTabTitle indexes the built tab views, so this relies
        // on reloadTabs having already run.
        tabPanel.replaceTabTitle(2, countryName);
    }

    /**
     * SimpleAdapter para los leaderboards
     *
     */
    private class LeaderboardsPagerAdapter extends FragmentPagerAdapter {

        public LeaderboardsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LeaderboardsFragment fragment = new LeaderboardsFragment();

            // Maps pager position to the fragment's EXTRA_LEADERBOARD_TYPE value: page 0 gets 0,
            // page 1 gets 3 and page 2 gets 1; any other position would keep 0.
            int type = 0;
            switch (position) {
                //everyone
                case 0:
                    type = 0;
                    break;
                //friends
                case 1:
                    type = 3;
                    break;
                //country
                case 2:
                    type = 1;
                    break;
            }

            Bundle arguments = new Bundle();
            arguments.putInt("EXTRA_LEADERBOARD_TYPE", type);

            fragment.setArguments(arguments);

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three titles added in configureLeaderboardSelector.
            return TYPES_OF_LEADERBOARDS;
        }

    }

    @Override
    public boolean isTrackeable() {
        return false;
    }


}
