/*
 * On each resume the screen reads the local profile, shows it, refreshes it from the server and
 * updates the notification badge. showProfile is the one place that stores the current profile and
 * pushes it to the pager pages, the forecast fragment and the counts widget. Both the local copy
 * and the server copy pass through it. The pull-to-refresh layout calls the same server refresh,
 * and each of that refresh's exit paths clears the refresh indicator.
 */
package com.dradaren.pro.dashboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.MixedRepository;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.DashboardWidget;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.util.DashboardData;
import com.dradaren.pro.glassyzone.BottomNavigationBar;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.GlassyPreferencesKeys;
import com.dradaren.pro.util.Util;

import javax.inject.Inject;

/**
 * Main screen of a logged-in user: a pager with the profile summary (DashboardPage1) and the
 * band's activity (DashboardPage2), the forecast of the local spot, the counts widget and the
 * bottom navigation. Pulling down reloads the profile from the server.
 */
public class Dashboard extends GLBaseActivity {

    /**
     * This tag finds the forecast fragment again, so later showProfile calls update the existing
     * fragment instead of adding a second one.
     */
    private static final String FORECAST_FRAGMENT_TAG = "ForecastDashboardFragment";

    @Inject UserRepository userRepository;
    @Inject SpotRepository spotRepository;
    @Inject GlassyZoneRepository glassyZoneRepository;
    @Inject NotificationRepository notificationRepository;
    @Inject SharedPreferences sharedPreferences;
    @Inject MixedRepository mixedRepository;

    private BottomNavigationBar bottomNavigationBar;
    private GLSwipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private DashboardWidget dashboardWidget;
    /**
     * The latest profile shown. It stays null until the first load succeeds, and refreshFromServer
     * does nothing while it is null.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_dashboard);

        bottomNavigationBar = findViewById(R.id.dashboard_navigation);
        refreshLayout = findViewById(R.id.dashboard_refreshLayout);
        viewPager = findViewById(R.id.dashboard_viewPager);
        dashboardWidget = findViewById(R.id.dashboard_widget);

        setSpotRepository(spotRepository);
        bottomNavigationBar.setActivity(this);
        bottomNavigationBar.setSpotRepository(spotRepository);
        bottomNavigationBar.setCurrentView(BottomNavigationBar.VIEW_DASHBOARD);

        // the profile page gets the profile as soon as its view exists
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // Pages whose view is created after the profile arrived get it here. Pages whose
                // view already existed get it from showProfile, so either order ends with the page
                // filled. The false argument limits the callback to this manager's own fragments,
                // not nested ones.
                if (f instanceof DashboardPage1 && profile != null) ((DashboardPage1) f).setUser(profile);
            }
        }, false);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the manager holds no fragment for that position yet. An
                // existing page fragment is reused rather than created again.
                return position == 0 ? DashboardPage1.create() : new DashboardPage2();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // A pull goes straight to the server refresh and skips the local read.
        refreshLayout.setOnRefreshListener(this::refreshFromServer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the local profile and starts a
        // server refresh each time.
        loadProfile();
        getNotificationsCount();
    }

    private boolean hasGlassyZone() {
        // A paired band is taken to mean that a MAC address is stored. This decides whether steps
        // and UV data are downloaded and is passed to the counts widget.
        return sharedPreferences.getString(GlassyPreferencesKeys.GLASSYZONE_MAC_ADDRESS, null) != null;
    }

    private void loadProfile() {
        // responseFailed does nothing. With no local profile the screen stays empty and no server
        // refresh starts.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                showProfile(response);
                // The server refresh starts only after showProfile has stored the profile, because
                // it needs the user's id from it.
                refreshFromServer();
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    private void refreshFromServer() {
        // With no profile yet, or while offline, the pull is cancelled at once so the indicator
        // does not stay on.
        if (profile == null || !Util.isOnline()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (hasGlassyZone()) {
            // The band downloads are started but not awaited. The profile request goes ahead
            // regardless of their result.
            glassyZoneRepository.downloadSteps();
            glassyZoneRepository.downloadUVS();
        }
        userRepository.getProfileRemote(profile.getUser().getId(), new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                refreshLayout.setRefreshing(false);
                // The server copy is saved to the local store and then shown in place of the local
                // one.
                userRepository.saveProfileinDB(response);
                showProfile(response);
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void showProfile(Profile profile) {
        // Callbacks that arrive while the activity is finishing are dropped. A null response
        // leaves the current profile in place.
        if (profile == null || isFinishing()) return;
        this.profile = profile;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only pages that have a view are updated here; a page without one takes the profile
            // from the lifecycle callback once its view exists. DashboardPage2 is not handed the
            // profile and only refreshes its own data.
            if (fragment instanceof DashboardPage1 && fragment.getView() != null) ((DashboardPage1) fragment).setUser(profile);
            if (fragment instanceof DashboardPage2 && fragment.getView() != null) ((DashboardPage2) fragment).refreshData();
        }
        showForecast(profile);
        showCounts(profile);
    }

    private void showForecast(Profile profile) {
        int spotId = profile.getLocalSpotId();
        ForecastDashboardFragment forecast = (ForecastDashboardFragment) getSupportFragmentManager().findFragmentByTag(FORECAST_FRAGMENT_TAG);
        if (forecast == null) {
            // The first call adds the fragment under the tag, and later calls find it and pass the
            // new spot and profile to it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dashboard_forecastContainer, ForecastDashboardFragment.create(spotId, profile), FORECAST_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            forecast.setData(spotId, profile);
        }
    }

    private void showCounts(Profile profile) {
        // A missing user or missing stats count as 0 sessions.
        int sessions = profile.getUser() != null && profile.getUser().getStats() != null ? profile.getUser().getStats().getTotalSessions() : 0;
        mixedRepository.createDashboardData(sessions, new ResponseListener<DashboardData>() {
            @Override
            public void responseSuccessful(DashboardData data) {
                // a newer profile (the server's) may be shown meanwhile: its counts stand
                if (profile == Dashboard.this.profile) dashboardWidget.setData(profile, data, hasGlassyZone());
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    private void getNotificationsCount() {
        notificationRepository.getNotificationsCount(new ResponseListener<Integer>() {
            @Override
            public void responseSuccessful(Integer response) {
                bottomNavigationBar.setNotifications(response);
            }

            @Override
            public void responseFailed(APIError error) {
                // A failed count sets the badge to zero rather than leaving the previous number.
                bottomNavigationBar.setNotifications(0);
            }
        });
    }
}
