/*
 * Shows one spot in a four-tab pager with info, conditions, timeline and leaderboard tabs, and
 * lets logged users open the spot's alert. In onCreate the repositories are injected first. Logged
 * users then fetch their profile before the menu is wired and the launching intent is read, while
 * guests skip that wait. onNewIntent picks the spot from a VIEW URI, from a SPOT_ID extra, or from
 * the user's own spot, and every successful load runs spotReady, which rebuilds the adapter and
 * pushes the spot into whichever tab fragments exist. Those fragments are created lazily and
 * cached in fields, so their arguments hold the spot that is current when they are first built.
 * While the activity is resumed, a local broadcast receiver opens a comments screen over the whole
 * layout.
 */
package com.dradaren.pro.spots.spotDetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.alerts.NotificationsIntentFactory;
import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.LockableViewPager;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.leaderboards.LeaderboardsFragment;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.TimelineCommentsFragment;
import com.dradaren.pro.social.timeline.TimelineFragment;
import com.dradaren.pro.spots.ForecastFragmentAll;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Util;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * Implements the composite fragment's listener, whose loadData callback is answered with a fresh
 * service load of the current spot.
 */
public class SpotDetailsActivity extends GLBaseActivity implements SpotsDetailsCompositeFragment.SpotDetailsCompositeListener {
    private static final String TAG = "SpotDetailsActivity";

    private static final String SPOT_DETAILS_INFO_FRAGMENT_TAG = "SpotDetailsInfoFragment";
    private static final String FORECAST_FRAGMENT_TAG = "ForecastFragment";
    private static final String TIMELINE_FRAGMENT_TAG = "TimelineFragment";
    private static final String RANKINGS_FRAGMENT_TAG = "RankingsFragment";
    private static final String SPOT_DETAILS_BASIC_INFO_FRAGMENT_TAG = "SpotDetailsBasicInfoFragment";
    private static final String SPOT_DETAILS_OPTIONS_FRAGMENT_TAG = "SpotDetailsOptionsFragment";

    /**
     * Page count, which must match the length of both icon arrays and the positions handled in
     * getItem, because setupIcons indexes tabs 0 to 3 directly.
     */
    public static final int TYPES_OF_SPOTDETAILS = 4;
    private int spotId;

    private LockableViewPager pager;
    private BroadcastReceiver timelineBroadcastReceiver;
    private AppIndexingSpotBuilder appIndexingSpotBuilder;
    private BasicMenu basicMenu;
    private TabLayout tabPanel;

    public class SpotDetailsAdapter extends FragmentPagerAdapter {
        /**
         * Icons are indexed by tab position: 0 info, 1 conditions, 2 timeline, 3 leaderboard. The
         * selected and unselected arrays must keep the same length and order.
         */
        private int[] icon_selected = {R.drawable.ic_spot_info, R.drawable.ic_spot_conditions, R.drawable.ic_spot_timeline, R.drawable.ic_spot_leaderboard};
        private int[] icon_unselected = {R.drawable.ic_spot_info_disabled, R.drawable.ic_spot_conditions_disabled, R.drawable.ic_spot_timeline_disabled, R.drawable.ic_spot_leaderboard_disabled};


        public SpotDetailsAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TYPES_OF_SPOTDETAILS;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result;

            switch (position) {
                case 1:
                    result = getSpotConditionsFragment();
                    break;
                case 2:
                    if (AppMode.getInstance().isModeGuest()) {
                        result = new EmptyFragment();
                    } else {
                        result = getSpotTimelineFragment();
                    }
                    break;
                case 3:
                    if (AppMode.getInstance().isModeGuest()) {
                        result = new EmptyFragment();
                    } else {
                        result = getRankingsFragment();
                    }
                    break;
                default:
                    result = getSpotDetailsFragment();
                    break;
            }
            return result;
        }


        @Override
        public CharSequence getPageTitle(int position) {

            return null;
        }

        /**
         * Resets every tab to its unselected icon and then marks the selected one, for example
         * position 1 gets ic_spot_conditions. It needs tabPanel to already hold one tab per icon
         * and a selected tab, so it runs only after setupWithViewPager.
         */
        public void setupIcons() {

            for (int i = 0; i < icon_unselected.length; i++) {
                tabPanel.getTabAt(i).setIcon(icon_unselected[i]);
            }
            int position = tabPanel.getSelectedTabPosition();
            tabPanel.getTabAt(position).setIcon(icon_selected[position]);
        }
    }

    private ForecastFragmentAll forecastFragmentAll;
    private TimelineFragment timelineFragment;
    private LeaderboardsFragment leaderboardsFragment;
    private SpotsDetailsCompositeFragment spotsDetailsCompositeFragment;

    private Spot spot = Spot.getMockSpot();
    private Profile loggedUser;

    @Inject
    SpotRepository spotRepository;
    @Inject
    UserRepository userRepository;
    @Inject
    AlertsRepository alertsRepository;

    public SpotDetailsActivity() {
        super();

        // Created once in the constructor, so the same instance is registered in onResume and
        // unregistered in onPause.
        this.timelineBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ((intent != null) && "TIMELINE_ACTIVITY_COMMENTS_SELECTED_ACTION".equals(intent.getAction())) {
                    TimelineAction selectedTimelineActivity = (TimelineAction) intent.getSerializableExtra("timeline_activity");
                    if (selectedTimelineActivity != null) {
                        TimelineCommentsFragment fragment = new TimelineCommentsFragment();
                        fragment.setTimelineActivity(selectedTimelineActivity);
                        // Reads loggedUser, which is set only in logged mode after the profile
                        // request succeeds.
                        fragment.setUserId(loggedUser.getUser().getId());

                        // Replaces the whole root with the comments fragment and adds it to the
                        // back stack, so Back pops it and returns to the tabs. The four animations
                        // are enter, exit, pop-enter and pop-exit.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.right2center, R.anim.center2left, R.anim.left2center, R.anim.center2right)
                                .replace(R.id.spot_details_activity_root, fragment)
                                .addToBackStack(null)
                                .commit();
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is active only between onResume and onPause, so broadcasts sent while
        // paused are not handled.
        registerTimelineBroadcastReceiver();
    }

    private void registerTimelineBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("TIMELINE_ACTIVITY_COMMENTS_SELECTED_ACTION");
        LocalBroadcastManager.getInstance(MyApplication.getContext()).registerReceiver(timelineBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterTimelineBroadcastReceiver();
    }

    private void unregisterTimelineBroadcastReceiver() {
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(timelineBroadcastReceiver);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_details_activity);
        // Must run before setEvents and setupTabs, which use basicMenu and tabPanel.
        recoverComponents();

        // Logged users must wait for their profile first, because loading a spot without extras
        // reads loggedUser.getSpot(). If the profile request fails, the screen closes with a message.
        if (AppMode.getInstance().isModeUserLogged()) {
            userRepository.getCurrentProfile(new ResponseListener<Profile>() {
                @Override
                public void responseSuccessful(Profile profile) {
                    loggedUser = profile;
                    Log.e(TAG, "logged");


                    setEvents();
                    // Reuses onNewIntent for the launching intent, so first launch and later
                    // intents share one parsing path.
                    onNewIntent(getIntent());
                }

                @Override
                public void responseFailed(APIError error) {
                    Toast.makeText(getApplicationContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else {
            setEvents();
            // onCreate already runs on the UI thread, where runOnUiThread runs the action at once,
            // so this acts as a direct call.
            runOnUiThread(() -> onNewIntent(getIntent()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        String dataString = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
            // Takes the text after the last slash as the id, for example ".../spots/123" gives
            // "123" and then 123. A non-numeric or empty tail makes parseInt throw
            // NumberFormatException.
            String id = dataString.substring(dataString.lastIndexOf("/") + 1);
            spotId = Integer.parseInt(id);
            Log.e(TAG, "loading from view:" + spotId);
            loadSpotFromService();
        } else {
            Bundle extras = intent.getExtras();
            loadSpotFromExtrasOrDefault(extras);
        }
        // User alerts are requested again for every intent handled in logged mode.
        if (AppMode.getInstance().isModeUserLogged()) {
            loadUserAlerts();
        }
    }

    /**
     * With extras present but no SPOT_ID key, nothing loads: the placeholder spot stays and the
     * tabs are not built.
     */
    private void loadSpotFromExtrasOrDefault(Bundle extras) {
        if (extras != null) {
            trackOpenPushIfNecessary(extras);
            if (extras.containsKey("SPOT_ID")) {
                spotId = extras.getInt("SPOT_ID");
                Log.e(TAG, "loading from extras:" + spotId);

                loadSpotFromDatabase(spotId);
            }
            extras.clear();
        } else {
            // With no extras, the user's own spot is used, and loggedUser must be set for this to
            // work. The tabs are built from it, and it is then refreshed from the service.
            spot = loggedUser.getSpot();
            spotId = spot.getId();
            spotReady();
            loadSpotFromService();
        }
    }

    private void trackOpenPushIfNecessary(Bundle extras) {
        // A missing EXTRA_HAS_PUSH key reads as false, so only intents flagged as coming from a
        // push are tracked.
        if (extras.getBoolean("EXTRA_HAS_PUSH")) {
            MixpanelManager.trackOpenPushNotification(extras.getString("EXTRA_TYPE"));
        }
    }

    /**
     * Shows the locally stored spot first, then refreshes it from the service. A null result skips
     * spotReady but still triggers the remote load. A failure only logs, and no remote load
     * follows.
     */
    public void loadSpotFromDatabase(int spotId) {
        spotRepository.getSpot(spotId, new ResponseListener<Spot>() {
            @Override
            public void responseSuccessful(Spot spot) {
                if (spot != null) {
                    Log.e(TAG, "from DB:" + spot.getId());
                    SpotDetailsActivity.this.spot = spot;
                    spotReady();
                }
                loadSpotFromService();
            }

            @Override
            public void responseFailed(APIError error) {
                Log.e(TAG, "from DB failed:" + error);

            }
        });
    }

    /**
     * Can run twice for one spot, once for local data and once for service data. Each run sets a
     * new adapter, but the getters return the cached fragments, so existing tab fragments are
     * reused.
     */
    private void spotReady() {
        setupTabs();
        // Works out the current forecast and tide before the fragments read the spot.
        spot.calculateForecastAndTideNow();
        loadDataInFragments();

        // Edit rights and the alert-button check apply only to logged users, and only once the
        // details fragment exists.
        if (AppMode.getInstance().isModeUserLogged()) {
            if (spotsDetailsCompositeFragment != null) {
                spotsDetailsCompositeFragment.setCanEditSpot(true);
                checkSpotHasDownloadedForecastAlert();
            }
        }
    }

    /**
     * Only fragments already created get the spot, and the null checks skip the rest. Fragments
     * built later take the spot from their creation arguments.
     */
    private void loadDataInFragments() {
        if (spotsDetailsCompositeFragment != null) {
            spotsDetailsCompositeFragment.setSpot(spot, loggedUser);
        }
        if ((spot != null) && (spot.getName() != null)) {
            // Posted with runOnUiThread so the title is set on the UI thread whatever thread the
            // repository callback runs on.
            runOnUiThread(() -> basicMenu.setTitle(spot.getName().toUpperCase()));
        }
        if ((timelineFragment != null) && (spot != null)) {
            timelineFragment.setSpot(spot.getId());

        }
    }

    private void recoverComponents() {
        basicMenu = findViewById(R.id.spot_details_menu);
        tabPanel = findViewById(R.id.spot_details_typeSelector);
    }

    private void setupTabs() {
        pager = findViewById(R.id.spot_details_viewPager);
        // A new adapter on each call. Its getItem hands back the fragments cached in the
        // activity's fields.
        pager.setAdapter(new SpotDetailsAdapter(getSupportFragmentManager(), this));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if ((position == 1) && (timelineFragment != null)) {
                    timelineFragment.setSpot(spot.getId());
                }
                if ((position == 0) && (spotsDetailsCompositeFragment != null)) {
                    spotsDetailsCompositeFragment.setSpot(spot, loggedUser);
                }
                ((SpotDetailsAdapter) pager.getAdapter()).setupIcons();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // Creates one tab per adapter page, so setupIcons can only follow this call.
        tabPanel.setupWithViewPager(pager);
        ((SpotDetailsAdapter) pager.getAdapter()).setupIcons();
        pager.setSwipeable(false);//we don't want the user to swipe between views
        if (AppMode.getInstance().isModeGuest()) {
            // guests get the login advice instead of the timeline and rankings tabs
            LinearLayout tabs = (LinearLayout) tabPanel.getChildAt(0);
            // Starts at index 1, so the info tab stays usable. The listener returns true, which
            // consumes every touch, so a guest's tap shows the join prompt and never selects the
            // tab.
            for (int i = 1; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).setOnTouchListener((v, motionEvent) -> {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        showLogginAdvice();
                    }
                    return true;
                });
            }
        }
    }

    private void setEvents() {
        basicMenu.setButtonLeftListener(v -> finish());
        // Guests get the join prompt. Others open the alert screen. The button is made visible by
        // checkSpotHasDownloadedForecastAlert when an alert exists.
        basicMenu.setButtonRightListener(view -> {
            if (AppMode.getInstance().isModeGuest()) {
                showLogginAdvice();
            } else {
                openAlertNotification();
            }
        });
    }

    private void showLogginAdvice() {
        // OK leads to openIntro. Cancel only dismisses the dialog.
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(0, R.string.GUEST_MODE_JOIN_NOW_MESSAGE,
                R.string.GUEST_MODE_JOIN_NOW,
                R.string.UTILS_NOT_NOW,
                new AlertDialogFragment.OptionListener() {
                    @Override
                    public void okPressed() {
                        openIntro();
                    }

                    @Override
                    public void cancelPressed() {

                    }
                });
        alertDialogFragment.show(getSupportFragmentManager(), null);

    }

    private void openIntro() {
        // Closes this screen first, then starts the intro with FLAG_ACTIVITY_CLEAR_TASK.
        finish();
        Intent goToIntroductionIntent = new Intent(this, IntroActivity.class);
        goToIntroductionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goToIntroductionIntent);
    }


    /**
     * Fetches the spot for the spotId field, so spotId must be set first. Offline, failure and
     * success all stop the details fragment's refresh indicator. A null result leaves everything
     * as it was.
     */
    public void loadSpotFromService() {
        if (Util.isOnline()) {
            spotRepository.getRemoteSpot(spotId, new ResponseListener<Spot>() {
                @Override
                public void responseSuccessful(Spot results) {
                    if (results != null) {

                        spot = results;
                        SpotDetailsActivity.this.spot = results;
                        // spotReady already recalculates the forecast and reloads the fragments,
                        // and the lines below repeat those steps for the new spot.
                        spotReady();

                        SpotDetailsActivity.this.spot.calculateForecastAndTideNow();
                        loadDataInFragments();
                        if (spotsDetailsCompositeFragment != null) {
                            spotsDetailsCompositeFragment.setCanEditSpot(true);
                            checkSpotHasDownloadedForecastAlert();
                            spotsDetailsCompositeFragment.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void responseFailed(APIError error) {
                    if (spotsDetailsCompositeFragment != null) {
                        spotsDetailsCompositeFragment.setRefreshing(false);
                    }
                }
            });
        } else {
            if (spotsDetailsCompositeFragment != null) {
                spotsDetailsCompositeFragment.setRefreshing(false);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The left button's listener from setEvents calls finish, so Back closes the activity
        // through it when the button exists.
        if (basicMenu.getButtonLeft() != null) {
            basicMenu.getButtonLeft().performClick();
        }
        super.onBackPressed(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void finishAppIndexing() {
        if (appIndexingSpotBuilder != null) {
            appIndexingSpotBuilder.onStop();
        }
    }

    private Fragment getRankingsFragment() {
        createRankingsFragmentIfNotExists();
        return leaderboardsFragment;
    }

    private Fragment getSpotTimelineFragment() {
        createTimelineFragmentIfNotExists();
        return timelineFragment;
    }

    /**
     * The timeline gets the spot's id at creation time. Later spot changes reach it only through
     * setSpot.
     */
    private void createTimelineFragmentIfNotExists() {
        if (timelineFragment == null) {
            this.timelineFragment = new TimelineFragment();
            Bundle extras = new Bundle();
            extras.putSerializable("EXTRA_TIMELINE_TYPE", "spot");
            extras.putBoolean("EXTRA_SHOW_TIMELINE_TYPE_SELECTOR", false);
            extras.putInt("EXTRA_OBJECT_ID", spot.getId());
            extras.putBoolean("EXTRA_CALLER_OVERRIDES_COMMENTS_BROADCAST_RECEIVER", true);
            timelineFragment.setArguments(extras);

        }
    }

    /**
     * Arguments take the id of the spot current at first creation.
     */
    private void createRankingsFragmentIfNotExists() {
        if (this.leaderboardsFragment == null) {
            leaderboardsFragment = new LeaderboardsFragment();
            Bundle extras = new Bundle();
            extras.putInt("EXTRA_LEADERBOARD_TYPE", 2);
            extras.putInt("EXTRA_SPOT_ID", spot.getId());
            this.leaderboardsFragment.setArguments(extras);
        }
    }

    private Fragment getSpotConditionsFragment() {
        createSpotConditionsFragmentIfNotExists();
        return forecastFragmentAll;
    }

    /**
     * Arguments carry the spot id and loggedUser, which is null for guests.
     */
    private void createSpotConditionsFragmentIfNotExists() {
        if (forecastFragmentAll == null) {
            forecastFragmentAll = new ForecastFragmentAll();
            Bundle b;
            b = new Bundle();
            b.putInt("SPOT_ID", spot.id);
            b.putParcelable("extra_profile", loggedUser);
            forecastFragmentAll.setArguments(b);
        }
    }

    private Fragment getSpotDetailsFragment() {
        createCompositeDetailsFragmentIfNotExits();
        return spotsDetailsCompositeFragment;
    }

    /**
     * Gets the spot at creation. Later updates arrive through loadDataInFragments and when tab 0
     * is selected.
     */
    private void createCompositeDetailsFragmentIfNotExits() {
        if (spotsDetailsCompositeFragment == null) {
            spotsDetailsCompositeFragment = new SpotsDetailsCompositeFragment();
            spotsDetailsCompositeFragment.setSpot(spot, loggedUser);
        }
    }

    private void initializeAppIndexing() {
        if (appIndexingSpotBuilder == null && spot != null) {
            appIndexingSpotBuilder = AppIndexingSpotBuilder.createInstance(spot, this);
            appIndexingSpotBuilder.onStart();
        }
    }

    /**
     * Shows the toast only when there is no current prediction and the prediction list is non-null
     * and empty. A null list shows nothing.
     */
    private void showAdviceIfSpotHasNoForecast() {
        if (spot.getPredictionNow() == null) {
            if (spot.getPredictions() != null && spot.getPredictions().isEmpty()) {
                Toast.makeText(getApplicationContext(), getString(R.string.SPOT_DETAILS_NO_FORECAST_AVAILABLE), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void checkSpotHasDownloadedForecastAlert() {
        // When an alert exists for this spot, the right menu button becomes visible. Otherwise the
        // button is left as it was.
        spotRepository.getSpotAlert(spot.id, new ResponseListener<Alert>() {
            @Override
            public void responseSuccessful(Alert alert) {
                if (alert != null) {
                    basicMenu.setButtonRightVisible();
                }
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });

    }

    private void openAlertNotification() {
        // An existing alert opens its details. With none, a new Alert bound to this spot is opened
        // instead. A failure only marks the spot as having no alert and opens nothing.
        spotRepository.getSpotAlert(spot.getId(), new ResponseListener<Alert>() {
            @Override
            public void responseSuccessful(Alert alert) {
                if (alert != null) {
                    spot.setHasAlert(true);
                    alert.setSpot(spot);
                    Intent intent = NotificationsIntentFactory.createIntentForNotificationDetails(alert);
                    startActivity(intent);
                } else {
                    spot.setHasAlert(false);
                    Alert newAlert = new Alert();
                    newAlert.setSpot(spot);
                    Intent intent = NotificationsIntentFactory.createIntentForNotificationDetails(newAlert);
                    startActivity(intent);
                }
            }

            @Override
            public void responseFailed(APIError error) {
                spot.setHasAlert(false);
            }
        });


    }

    private void loadUserAlerts() {
        alertsRepository.getAlertsRemote(new ResponseListener<List<Alert>>() {
            @Override
            public void responseSuccessful(List<Alert> results) {
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    @Override
    public void loadData() {
        loadSpotFromService();
    }


    /**
     * Placeholder page for guests' timeline and rankings tabs. It is public static so the
     * framework can instantiate it when restoring fragments.
     */
    public static class EmptyFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_favorites, container, false);
        }
    }
}
