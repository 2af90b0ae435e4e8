/*
 * Hosts the main timeline screen. It pairs a bottom navigation bar with a single TimelineFragment.
 * Dependency injection runs in onCreate before the bar is handed the spot repository. Every
 * onResume refreshes the notification badge and re-imports spots. Back presses go to the fragment
 * back stack while the timeline fragment is hidden.
 */
package com.dradaren.pro.social.timeline;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.ImportSpotsToDatabase;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.glassyzone.BottomNavigationBar;
import com.dradaren.pro.net.APIError;

import javax.inject.Inject;

public class Timeline extends GLBaseActivity {
    public static final String TAG = "Timeline";

    private static final String TIMELINE_FRAGMENT_TAG = "TIMELINE_FRAGMENT";

    @Inject
    SpotRepository spotRepository;

    @Inject
    NotificationRepository notificationRepository;

    private BottomNavigationBar bottomNavigationBar;

    private TimelineFragment timelineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_timeline);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // This must run after the inject call above, or setSpotRepository would receive null.
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.timeline_navigation);
        bottomNavigationBar.setActivity(this);
        bottomNavigationBar.setSpotRepository(spotRepository);
        bottomNavigationBar.setCurrentView(2);

        // After recreation the FragmentManager has already restored the fragment under this tag.
        // Reusing it avoids stacking a second timeline on top.
        timelineFragment = (TimelineFragment) getSupportFragmentManager().findFragmentByTag(TIMELINE_FRAGMENT_TAG);
        if (timelineFragment == null) {
            timelineFragment = new TimelineFragment();
            // The margin is added only on API 21 and later, and only when the fragment is first
            // created. A restored fragment keeps whatever state it had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                timelineFragment.addMargin();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.timeline_main_container, timelineFragment, TIMELINE_FRAGMENT_TAG).commit();
        }
    }

    public void hideNavigation() {
        bottomNavigationBar.setVisibility(View.GONE);

    }

    public void showNavigation() {
        bottomNavigationBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // When the timeline is hidden behind another fragment, back pops that fragment. Otherwise
        // the default behaviour runs, which closes the activity.
        if ((timelineFragment == null) || (!timelineFragment.isVisible()))
            getSupportFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both refreshes run on every return to the screen, not only on first start, so the badge
        // and spots reflect changes made elsewhere.
        getNotificationsCount();
        updateSpots();
    }

    private void getNotificationsCount() {
        notificationRepository.getNotificationsCount(new ResponseListener<Integer>() {
            @Override
            public void responseSuccessful(Integer response) {
                bottomNavigationBar.setNotifications(response);
            }

            @Override
            public void responseFailed(APIError error) {
                // A failed count request clears the badge rather than leaving an old number shown.
                bottomNavigationBar.setNotifications(0);
            }
        });
    }

    public void updateSpots() {
        new ImportSpotsToDatabase().build((MyApplication) getApplication(), false);
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
