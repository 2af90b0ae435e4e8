/*
 * Shows a user profile screen, either the signed-in user's own profile (when the intent carries no
 * "EXTRA_USER") or another user's profile fetched remotely by id. onResume drives each load:
 * recoverExtras picks the source, the result is stored in the shared profile field,
 * showProfileInfo fills the header and pager, and loadData fills the summary lists. Own data is
 * requested all at once from the repositories in loadMyData. Another user's data is a remote chain
 * (sessions, favorites, friends, equipment, check-ins, photos), and each step is started from the
 * previous step's callback on success and on failure alike. The friend button's text and action
 * both come from the profile's friendship_status string, and each friend action re-fetches the
 * profile afterwards.
 */
package com.dradaren.pro.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.checkins.CheckinsActivity;
import com.dradaren.pro.clean.CheckinRepository;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenuProfile;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.LevelProgressTotal;
import com.dradaren.pro.components.ParallaxImageView;
import com.dradaren.pro.components.SummaryRecyclerView;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Stats;
import com.dradaren.pro.friends.FriendsIntentFactory;
import com.dradaren.pro.glassyzone.BottomNavigationBar;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.quiver.QuiverIntentFactory;
import com.dradaren.pro.sessions.SessionIntentFactory;
import com.dradaren.pro.spots.FavoritesIntentFactory;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.CustomViewPager;
import com.dradaren.pro.util.FileUtils;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Util;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Controls the user profile. Pages etc .. Presents all user data.
 *
 */
@SuppressLint("NewApi")
public class ProfileActivity extends GLBaseActivity {

    private static final String TAG = "ProfileActivity";

    public static final String EXTRA_PROFILE = "profile";
    public static final String EXTRA_COMES_FROM_PROFILE = "EXTRA_COMES_FROM_PROFILE";


    /**
     * Preference key read by showUserHasNoCountryAdviceIfNecessary; when nothing was ever stored,
     * that read yields true.
     */
    public static final String PREFERENCES_SHOW_NO_COUNTRY_ADVICE = "SHOW_NO_COUNTRY_ADVICE";

    static {
        // Runs once when the class loads and switches on AppCompat's support for vector drawables
        // referenced from resources; the setting is process-wide, not per activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Local form of the server's friendship_status string; NONE covers both a null status and any
     * string that matches no other value.
     */
    private enum FriendStatus { NONE, ADD_FRIEND, CANCEL_REQUEST, CONFIRM_REQUEST, REMOVE_FRIEND, SAME_USER }

    /**
     * Top bar whose back, edit and social buttons are wired in configureNavigationBar and shown or
     * hidden by loadGUI and the profile load callbacks.
     */
    private BasicMenuProfile basicMenuProfile;
    /**
     * Injected repositories are filled by the inject(this) call in onCreate and are null before
     * it, so nothing may use them earlier.
     */
    @Inject
    UserRepository userRepository;
    @Inject
    SessionRepository sessionRepository;
    @Inject
    CheckinRepository checkinRepository;
    @Inject
    EquipmentRepository equipmentRepository;
    @Inject
    NotificationRepository notificationRepository;
    @Inject
    SpotRepository spotRepository;
    @Inject
    FriendsRepository friendsRepository;


    private ParallaxImageView imgBackground;
    private float[] orientation = new float[3];
    private ScrollView scrollViewBackground;
    private SummaryRecyclerView spotsFavoritesView;
    private SessionsAdapter sessionsAdapter;
    private FavoriteSpotsAdapter favoriteSpotsAdapter;
    private TextView buttonAddFriend;
    private TextView buttonSendMessage;
    private NestedScrollView nestedScrollView;
    private CustomViewPager viewPager;
    private PageViewerAdapter adapterViewPager;

    private SummaryRecyclerView sessionsSummaryView;
    private SummaryRecyclerView friendsView;
    private SummaryRecyclerView quiverView;
    private SummaryRecyclerView checkinsView;
    private SummaryRecyclerView photosView;
    private BottomNavigationBar bottomNavigationBar;
    private GLSwipeRefreshLayout refreshLayout;

    private LevelProgressTotal levelProgressTotal;

    private View profileHeader;
    private View friendOptions;

    /**
     * Display metrics taken in onCreate; configureScroll uses the density to turn dp offsets into
     * pixels.
     */
    private DisplayMetrics metrics = null;
    private Profile currentProfile;


    /**
     * Profile currently on screen; it stays null until the first repository response and is
     * replaced by each later one. Most loaders and click handlers dereference it, so they must run
     * only after a load has set it.
     */
    private Profile profile;

    /**
     * Request code for the edit screen; onActivityResult does not check it and reloads the own
     * profile for any returning request.
     */
    private static final int REQUEST_CODE_PROFILE_EDIT = 0;

    /**
     * Fade-out and fade-in of the confirm-friend button; the constructor chains them into a loop
     * that repeats while animateConfirmFriend is true.
     */
    private AlphaAnimation confirmFadeOut = new AlphaAnimation(1f, 0f);

    private AlphaAnimation confirmFadeIn = new AlphaAnimation(0f, 1f);


    /**
     * On API 21 and above this sets the menu bar height to the menu_bar_height dimension plus the
     * status bar height, so the bar's content can sit below a status bar drawn over it; on older
     * versions the layout params are left untouched.
     */
    private void configureMenuMarginTop() {
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) basicMenuProfile
                    .getLayoutParams();
            params.height = (int) (getResources().getDimension(
                    R.dimen.menu_bar_height) + getStatusBarHeight());
        }
    }

    /**
     * System sensor service, fetched in onCreate.
     */
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagneticField;
    private float[] mGravity;
    private float[] mGeomagnetic;
    private Sensor mOrientation;
    private float roll;
    private float pitch;

    /**
     * Wires the two animations into a blink loop driven by showCount. A fade-out end increments
     * the counter and starts the fade-in; a fade-in end sets the next fade-out's start offset and
     * starts it. Trace from a reset: showCount 0, fade-out ends so 1, fade-in ends with 1 < 2 so
     * offset 0, fade-out ends so 2, fade-in ends with 2 not < 2 so offset 3000 ms and reset to 0.
     * That gives two blinks, then a 3 second pause. The offset must be set before the fade-out is
     * restarted, or it applies to the wrong cycle.
     */
    public ProfileActivity() {
        confirmFadeOut.setDuration(150);
        confirmFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Counts completed fade-outs since the last long pause; the fade-in listener reads
                // this count to choose the next offset.
                showCount++;
                // Checking the flag before restarting is what ends the loop: once
                // animateConfirmFriend is false, the running animation finishes and nothing
                // restarts it.
                if (animateConfirmFriend) {
                    basicMenuProfile.getBtnConfirmFriend()
                            .startAnimation(confirmFadeIn);
                }

            }
        });

        confirmFadeIn.setDuration(150);
        confirmFadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Fewer than two blinks so far means blink again at once; otherwise pause 3
                // seconds and start counting again from zero.
                if (showCount < 2) {
                    confirmFadeOut.setStartOffset(0);
                } else {
                    confirmFadeOut.setStartOffset(3000);
                    showCount = 0;
                }
                if (animateConfirmFriend) {
                    basicMenuProfile.getBtnConfirmFriend()
                            .startAnimation(confirmFadeOut);
                }
            }
        });
    }

    /**
     * Gate for the blink loop; loadGUI clears it on every profile display.
     */
    private boolean animateConfirmFriend = false;
    /**
     * Starts at 1, so the first pass pauses after a single blink instead of two.
     */
    private int showCount = 1;

    /**
     * Injection runs before anything touches a repository, and retrieveComponents must run before
     * every configure step because those steps dereference the views it looks up. No data is
     * loaded here; onResume starts the load on each resume.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_profile);
        setSpotRepository(spotRepository);
        // Sensor service handle; the parallax background registers and unregisters its own sensors
        // in onResume and onPause.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        metrics = getResources().getDisplayMetrics();

        retrieveComponents();
        configureRefreshLayout();
        configureAdapter();
        configureSpotFavoriteView();
        configureScroll();
        setEvents();
        setTypefaces();


        configureNavigationBar();

    }


    /**
     * Looks up the summary sections and gives each a title and a "see all" label. profileHeader
     * must be found before retrieveHeaderComponents is called, and refreshLayout must be set
     * before configureRefreshLayout runs.
     */
    private void retrieveComponents() {
        basicMenuProfile = (BasicMenuProfile) findViewById(R.id.profile_basicMenuProfile);
        spotsFavoritesView = (SummaryRecyclerView) findViewById(com.dradaren.pro.R.id.profile_spotsFavorites);
        spotsFavoritesView.setTexts(getString(R.string.FAVORITES_TITLE), getString(R.string.COMMON_SEE_ALL));
        // Placeholder adapter so the favorites list has an adapter before any data arrives;
        // configureSpotFavoriteView later replaces it.
        favoriteSpotsAdapter = new FavoriteSpotsAdapter(this, Collections.<Spot>emptyList());
        spotsFavoritesView.getRecyclerView().setAdapter(favoriteSpotsAdapter);
        profileHeader = findViewById(R.id.profile_header_view);


        sessionsSummaryView = (SummaryRecyclerView) findViewById(com.dradaren.pro.R.id.profile_sessions_list);
        sessionsSummaryView.setTexts(getString(R.string.SESSIONS_TITLE), getString(R.string.COMMON_SEE_ALL));

        friendsView = (SummaryRecyclerView) findViewById(com.dradaren.pro.R.id.profile_friends);
        friendsView.setTexts(getString(R.string.FRIENDS_TITLE), getString(R.string.COMMON_SEE_ALL));

        quiverView = (SummaryRecyclerView) findViewById(com.dradaren.pro.R.id.profile_quiver);
        quiverView.setTexts(getString(R.string.QUIVERS_TITLE), getString(R.string.COMMON_SEE_ALL));

        checkinsView = (SummaryRecyclerView) findViewById(com.dradaren.pro.R.id.profile_checkins);
        checkinsView.setTexts(getString(R.string.CHECK_IN_TITLE), getString(R.string.COMMON_SEE_ALL));

        photosView = (SummaryRecyclerView) findViewById(com.dradaren.pro.R.id.profile_photos);
        photosView.setTexts(getString(R.string.PHOTOS_TITLE), getString(R.string.COMMON_SEE_ALL));
        retrieveHeaderComponents(profileHeader);

        refreshLayout = (GLSwipeRefreshLayout) findViewById(com.dradaren.pro.R.id.profile_refreshLayout);
        nestedScrollView = (NestedScrollView) findViewById(com.dradaren.pro.R.id.profile_nestedscroll);


    }

    /**
     * The pager, level bar and background views are looked up inside the given header. The
     * navigation bar, friend options and the two buttons are looked up in the activity layout,
     * whatever header is passed.
     */
    public void retrieveHeaderComponents(View header) {
        viewPager = (CustomViewPager) header.findViewById(R.id.profile_viewPager);

        levelProgressTotal = (LevelProgressTotal) header.findViewById(com.dradaren.pro.R.id.profile_levelProgressTotal);

        scrollViewBackground = (ScrollView) header.findViewById(R.id.profile_scrollBackground);
        imgBackground = (ParallaxImageView) header
                .findViewById(R.id.profile_imgBackground);

        bottomNavigationBar = (BottomNavigationBar) findViewById(com.dradaren.pro.R.id.profile_navigation);
        friendOptions = findViewById(com.dradaren.pro.R.id.profile_friend_options);
        buttonAddFriend = (TextView) findViewById(com.dradaren.pro.R.id.profile_addFriend);
        buttonSendMessage = (TextView) findViewById(com.dradaren.pro.R.id.profile_sendMessage);
        // INVISIBLE rather than GONE, so the message button still takes its space in the friend
        // options row.
        buttonSendMessage.setVisibility(View.INVISIBLE);


        // Vector icons are built with the activity theme and set as the left compound drawable of
        // each button.
        VectorDrawableCompat addFriendIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_ico_add_friend, getTheme());
        buttonAddFriend.setCompoundDrawablesWithIntrinsicBounds(addFriendIcon, null, null, null);

        VectorDrawableCompat sendMessageIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_message, getTheme());
        buttonSendMessage.setCompoundDrawablesWithIntrinsicBounds(sendMessageIcon, null, null, null);
    }


    /**
     * A pull to refresh before any profile has loaded is ignored, because loadData needs a
     * non-null profile. loadData also turns the spinner on itself.
     */
    private void configureRefreshLayout() {
        refreshLayout.setOnRefreshListener(() -> {
            if(profile != null) {
                loadData();
            }
        });
    }


    /**
     * Installs a fresh empty adapter as the shared favoriteSpotsAdapter. fillDashboardSpots
     * compares the list's current adapter against this instance to tell whether the empty-state
     * placeholder is showing.
     */
    private void configureSpotFavoriteView() {
        favoriteSpotsAdapter = new FavoriteSpotsAdapter(this, Collections.<Spot>emptyList());
        spotsFavoritesView.getRecyclerView().setAdapter(favoriteSpotsAdapter);
    }

    /**
     * The background scroll view swallows every touch, so the user cannot move it. It is offset by
     * 7.5 dp on both axes; for example, density 3.0 gives (int) 22.5 = 22 px.
     */
    private void configureScroll() {
        scrollViewBackground
                .setOnTouchListener((v, event) -> true);

        scrollViewBackground.scrollTo((int) (metrics.density * 7.5f),
                (int) (metrics.density * 7.5f));

        // Nested scrolling is turned off for these summary lists so that scroll gestures go to the
        // outer NestedScrollView instead of being taken by each inner list.
        sessionsSummaryView.setNestedScrollingEnabled(false);
        spotsFavoritesView.setNestedScrollingEnabled(false);
        friendsView.setNestedScrollingEnabled(false);
        quiverView.setNestedScrollingEnabled(false);
        checkinsView.setNestedScrollingEnabled(false);

    }


    /**
     * Chooses the profile source on each resume. If the "EXTRA_USER" key is present, the
     * parcelable is re-fetched remotely (a null parcelable loads nothing). Otherwise the signed-in
     * user's profile is loaded from the repository.
     */
    private void recoverExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("EXTRA_USER")) {
            trackOpenPushIfNecessary(extras);
            profile = extras.getParcelable("EXTRA_USER");
            if (profile != null) {
                getProfile(profile);
            }
        } else {
            loadProfileFromDatabase();
        }
    }

    /**
     * Fetches the latest copy of a profile by its user id. On success it switches to the
     * other-user bar, hides the bottom navigation and sets up the friend button. It loads the
     * lists only if the profile is your own or its show_profile_view flag is not 1; otherwise it
     * shows the private-profile notice. A failure is only logged, so the screen keeps whatever it
     * showed before.
     */
    private void getProfile(final Profile profile) {
        userRepository.getProfileRemote(profile.getUser().getId(), new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile result) {
                // The field is replaced by the server copy, and the check below reads the
                // private flag from the fresh result.
                ProfileActivity.this.profile = result;
                basicMenuProfile.setOtherUserBar();
                basicMenuProfile.setTransparentBar();
                showProfileInfo();
                bottomNavigationBar.setVisibility(View.GONE);
                handleFriendOptions();

                // Example: another user with show_profile_view 1 gets the notice and no lists; the
                // same flag on your own profile still loads everything.
                if(!isYou() && 1 == result.getShow_profile_view()){
                    showUserIsPrivateAdvice();
                }else{
                    loadData();
                }
            }

            @Override
            public void responseFailed(APIError result) {
                Log.e(TAG, "current user:" + result);
            }
        });

    }

    /**
     * Shows the friend options row and labels the button from friendship_status. The status is
     * lowercased first, so "Confirm_Request" maps to CONFIRM_REQUEST. A null status becomes "" and
     * then NONE. SAME_USER and NONE both hide the row.
     */
    private void handleFriendOptions() {
        FriendStatus fs = null;

        friendOptions.setVisibility(View.VISIBLE);
        String friendStatus = "";


        if (profile.getFriendship_status()!= null) {
            friendStatus = profile.getFriendship_status();
        }
        Log.e(TAG, "friend status="+profile.getFriendship_status());
        switch (friendStatus.toLowerCase()) {
            case "add_friend":
                fs = FriendStatus.ADD_FRIEND;
                break;
            case "cancel_request":
                fs = FriendStatus.CANCEL_REQUEST;
                break;
            case "confirm_request":
                fs = FriendStatus.CONFIRM_REQUEST;
                break;
            case "remove_friend":
                fs = FriendStatus.REMOVE_FRIEND;
                break;
            case "same_user":
                fs = FriendStatus.SAME_USER;
                break;
            default:
                fs = FriendStatus.NONE;

        }
        switch (fs) {
            case ADD_FRIEND:
                buttonAddFriend.setText(getResources().getString(R.string.PROFILE_ADD_FRIEND));
                break;
            case CONFIRM_REQUEST:
                buttonAddFriend.setText(getResources().getString(R.string.PROFILE_CONFIRM_FRIEND));
                break;
            case CANCEL_REQUEST:
                buttonAddFriend.setText(getResources().getString(R.string.PROFILE_ADD_CANCEL_FRIEND_REQUEST));
                break;
            case REMOVE_FRIEND:
                buttonAddFriend.setText(getResources().getString(R.string.PROFILE_REMOVE_FRIEND));
                break;
            case SAME_USER:
                friendOptions.setVisibility(View.GONE);
                break;
            default:
                friendOptions.setVisibility(View.GONE);

        }
    }


    /**
     * Loads the signed-in user's own profile. The pager is refreshed before loadData so its page
     * sees the new profile. showProfileInfo runs even for a null result, because loadGUI and
     * loadProfileData check for null themselves. The bar is set to the own-profile style and
     * friend options are hidden.
     */
    private void loadProfileFromDatabase() {
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile result) {
                Log.e(TAG, "profile loaded");
                ProfileActivity.this.profile = result;
                if (ProfileActivity.this.profile != null) {
                    adapterViewPager.notifyDataSetChanged();
                    loadData();
                }
                showProfileInfo();
                basicMenuProfile.setMyProfileBar();
                basicMenuProfile.setTransparentBar();
                friendOptions.setVisibility(View.GONE);
            }

            @Override
            public void responseFailed(APIError result) {
                Log.e(TAG, "load from DB;" + result);
            }
        });
    }

    /**
     * The "see all" handlers read the profile field at click time, so each one opens whatever
     * profile loaded last. Position 3 is passed to the bottom bar as the current view.
     */
    private void setEvents() {
        bottomNavigationBar.setActivity(this);
        bottomNavigationBar.setSpotRepository(spotRepository);
        bottomNavigationBar.setCurrentView(3);
        basicMenuProfile.setBtnBackListener(view -> finish());
        sessionsSummaryView.setListener(() -> startActivity(SessionIntentFactory.createIntentForSessionsFromProfile(profile)));
        spotsFavoritesView.setListener(() -> startActivity(FavoritesIntentFactory.createIntentForFavoritesFromProfile(profile)));
        friendsView.setListener(() -> startActivity(FriendsIntentFactory.createIntentForFriendsFromProfile(profile)));
        quiverView.setListener(() -> startActivity(QuiverIntentFactory.createIntentForQuiverFromProfile(profile, isYou())));

        checkinsView.setListener(() -> {
            Intent i = new Intent(ProfileActivity.this, CheckinsActivity.class);
            i.putExtra("EXTRA_PROFILE", profile);
            startActivity(i);
        });

        photosView.setListener(() -> {
            Intent intent = new Intent(ProfileActivity.this, ProfilePhotos.class);
            intent.putExtra("USER", profile);
            startActivity(intent);
        });

        buttonAddFriend.setOnClickListener(view -> sendFriendRequest());

    }

    /**
     * Performs the friend action that matches the current friendship_status, then re-fetches the
     * profile on success or failure so the button matches the server. Unlike handleFriendOptions,
     * it matches the exact strings without lowercasing. For example, "add_friend" calls addFriend
     * with the user id. A null profile or a null status does nothing.
     */
    private void sendFriendRequest() {
        ResponseListener<Boolean> responseListener = new ResponseListener<Boolean>() {
            @Override
            public void responseSuccessful(Boolean result) {
                getProfile(profile);
            }

            @Override
            public void responseFailed(APIError result) {
                getProfile(profile);
            }
        };

        if (profile != null && profile.getFriendship_status() != null) {
            FriendStatus fs = FriendStatus.NONE;
            String friendStatus = profile.getFriendship_status();
            switch (friendStatus) {
                case "add_friend":
                    fs = FriendStatus.ADD_FRIEND;
                    break;
                case "cancel_request":
                    fs = FriendStatus.CANCEL_REQUEST;
                    break;
                case "confirm_request":
                    fs = FriendStatus.CONFIRM_REQUEST;
                    break;
                case "remove_friend":
                    fs = FriendStatus.REMOVE_FRIEND;
                    break;
                case "same_user":
                    fs = FriendStatus.SAME_USER;
                    break;
                default:
                    fs = FriendStatus.NONE;

            }
            switch (fs) {
                case ADD_FRIEND:
                    friendsRepository.addFriend(profile.getUser().getId(), responseListener);
                    break;
                case CONFIRM_REQUEST:
                    friendsRepository.confirmFriend(profile.getUser().getId(), true, responseListener);
                    break;
                case CANCEL_REQUEST:
                    friendsRepository.cancelOrDeleteFriend(profile.getUser().getId(), responseListener);
                    break;
                // Removal closes the screen right after issuing the request, without waiting for
                // its result.
                case REMOVE_FRIEND:
                    friendsRepository.cancelOrDeleteFriend(profile.getUser().getId(), responseListener);
                    finish();
                    break;
                case SAME_USER:
                    break;

            }
        }

    }


    /**
     * Reads the profile field directly, so it may be called only after a profile has loaded.
     */
    private boolean isYou() {
        return this.profile.isYou();
    }

    /**
     * Bundle.getBoolean returns false for a missing key, so only intents that explicitly set
     * EXTRA_HAS_PUSH are tracked, using their EXTRA_TYPE.
     */
    private void trackOpenPushIfNecessary(Bundle extras) {
        if (extras.getBoolean("EXTRA_HAS_PUSH")) {
            MixpanelManager.trackOpenPushNotification(extras.getString("EXTRA_TYPE"));
        }
    }

    /**
     * The pager gets a one-page adapter built on the activity's support fragment manager. Only the
     * sessions list gets a vertical layout manager and a divider here.
     */
    private void configureAdapter() {
        adapterViewPager = new PageViewerAdapter(super.getSupportFragmentManager());
        viewPager.setAdapter(adapterViewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sessionsSummaryView.getRecyclerView().setLayoutManager(mLayoutManager);
        sessionsSummaryView.getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider));
    }

    /**
     * Hides every social button first, then installs the listeners; which buttons become visible
     * is decided later by the profile load.
     */
    private void configureNavigationBar() {
        basicMenuProfile.initializeAllSocialButtonsGone();
        setBtnBackListener();
        setBtnEditListener();
        setBtnFriendPendingListener();
        setBtnAddFriendListener();
        setBtnIsFriendListener();
        setBtnConfirmFriendListener();
    }

    private void setBtnBackListener() {
        View.OnClickListener clickListener = v -> finish();

        basicMenuProfile.setBtnBackListener(clickListener);
    }

    /**
     * Opens the edit screen for a result; when it returns, onActivityResult reloads the own
     * profile.
     */
    private void setBtnEditListener() {
        View.OnClickListener clickListener = view -> {
            Intent intent = new Intent(ProfileActivity.this, ProfileEdit.class);
            startActivityForResult(intent, REQUEST_CODE_PROFILE_EDIT);
        };
        basicMenuProfile.setBtnEditListener(clickListener);
    }

    /**
     * Each social button checks connectivity first: offline shows a short toast, and online opens
     * a confirmation dialog.
     */
    private void setBtnFriendPendingListener() {
        View.OnClickListener clickListener = v -> {
            if (Util.isOnline()) {
                showCancelFriendRequestDialog();
            } else {
                Toast.makeText(ProfileActivity.this, getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
            }
        };
        basicMenuProfile.setBtnFriendPendingListener(clickListener);
    }

    /**
     * Confirming does not cancel directly; it tracks the event and calls sendFriendRequest, which
     * acts on the current status. With "cancel_request" that means cancelOrDeleteFriend.
     */
    private void showCancelFriendRequestDialog() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(0, R.string.PROFILE_CONFIRM_CANCEL_REQUEST);
        alert.setShowCancelButton(true);
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {

            @Override
            public void okPressed() {
                MixpanelManager.trackCancelFriendRequest(ProfileActivity.this.profile.getUser().getId());
                sendFriendRequest();
            }

            @Override
            public void cancelPressed() {
            }
        });
        alert.show(getSupportFragmentManager(), null);
    }

    /**
     * Unlike the other social buttons, adding a friend sends the request right away without a
     * dialog.
     */
    private void setBtnAddFriendListener() {
        View.OnClickListener clickListener = v -> {
            if (Util.isOnline()) {
                MixpanelManager.trackFriendRequest(profile.getUser().getId());
                sendFriendRequest();
            } else {
                Toast.makeText(ProfileActivity.this, getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
            }

        };
        basicMenuProfile.setBtnAddFriendListener(clickListener);

    }

    private void setBtnIsFriendListener() {
        View.OnClickListener clickListener = v -> {
            if (Util.isOnline()) {
                showDeleteFriendDialog();
            } else {
                Toast.makeText(ProfileActivity.this, getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
            }
       };
        basicMenuProfile.setBtnIsFriendListener(clickListener);
    }

    /**
     * On OK, sendFriendRequest acts on the current status; with "remove_friend" it deletes the
     * friendship and closes the screen.
     */
    private void showDeleteFriendDialog() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(0, R.string.PROFILE_CONFIRM_DELETE_FRIEND);
        alert.setShowCancelButton(true);
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {

            @Override
            public void okPressed() {
                MixpanelManager.trackRemoveFriend(ProfileActivity.this.profile.getUser().getId());
                sendFriendRequest();
            }

            @Override
            public void cancelPressed() {
            }
        });
        alert.show(getSupportFragmentManager(), null);
    }

    private void setBtnConfirmFriendListener() {
        View.OnClickListener clickListener = v -> {
            if (Util.isOnline()) {
                showConfirmFriendDialog();
            } else {
                Toast.makeText(ProfileActivity.this, getString(R.string.UTILS_OFFLINE_TEXT), Toast.LENGTH_SHORT).show();
            }
        };
        basicMenuProfile.setBtnConfirmFriendListener(clickListener);
    }

    /**
     * The message is built from the user's first and last names. OK confirms through
     * sendFriendRequest. Cancel only records a rejection and sends nothing to the friends
     * repository.
     */
    private void showConfirmFriendDialog() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(null, getString(R.string.INBOX_FRIEND_REQUEST_MESSAGE,
                profile.getUser().getFirstname() + " " + profile.getUser().getLastname()));
        alert.setShowCancelButton(true);
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {

            @Override
            public void okPressed() {
                MixpanelManager.trackConfirmFriendRequest(ProfileActivity.this.profile.getUser().getId());
                sendFriendRequest();
            }

            @Override
            public void cancelPressed() {
                MixpanelManager.trackRejectFriendRequest(ProfileActivity.this.profile.getUser().getId());
            }
        });
        alert.show(getSupportFragmentManager(), null);
    }

    /**
     * Sensor registration here is paired with the unregister in onPause. recoverExtras reloads the
     * profile and all lists on every resume, not only the first one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "on resume");
        imgBackground.registerSensorManager();
        recoverExtras();
        getNotificationsCount();

    }

    /**
     * Turns the refresh spinner on, then takes the local path for your own profile or the remote
     * chain for anyone else's. profile must be non-null.
     */
    private void loadData() {
        refreshLayout.setRefreshing(true);
        if(profile.isYou()) {
            loadMyData();
        }else{
            loadYourData();
        }
    }

    /**
     * Starts all six own-data requests at once, with no ordering between them. The catch only
     * covers exceptions thrown while starting the requests, not failures reported later through
     * callbacks. The spinner is turned off by the check-ins callback, whichever request finishes
     * last.
     */
    private void loadMyData() {
        try {
            retrieveSessionsFromDatabase();
            loadFavoritesFromDatabase();
            loadMyFriends();
            loadMyEquipments();
            loadMyCheckins();
            loadProfilePhotos();
        }catch (Exception e){
            Log.e(TAG, "profile:",e);
        }

    }

    /**
     * Only the first step of the remote chain starts here; each later list is requested from the
     * previous step's callback.
     */
    private void loadYourData() {
        retrieveSessionsFromService();
    }

    /**
     * Asks for at most 3 favorite spots and also caps the result, so a list of 5 is cut to
     * subList(0, 3). An empty or null result on your own profile builds the empty-state map. A
     * failure hides the section.
     */
    public void loadFavoritesFromDatabase() {
        spotRepository.getFavoritesSpots(profile.getUser().getId(), 3, false, new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> result) {
                if (result != null && result.size() > 0) {
                    int maxToShow = result.size() <= 3 ? result.size() : 3;
                    fillDashboardSpots(result.subList(0, maxToShow));
                } else if (isYou()) {
                    createEmptyViewForFavorites();
                }
            }

            @Override
            public void responseFailed(APIError result) {
                Log.e(TAG, "get remote favs spots faile:" + result);
                spotsFavoritesView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A position of exactly (0, 0) counts as no location fix. Nearby spots within 5 km become the
     * map content; if there are none or the request fails, the default spot is used. Without any
     * fix, the location-unavailable notice is shown instead.
     */
    private void createEmptyViewForFavorites() {
        LatLng myLocation = LocationUtils.getMyPosition();
        if (myLocation != null && (myLocation.latitude != 0 || myLocation.longitude != 0)) {
            NearSpotsChecker.newInstance(spotRepository, myLocation, null).getSpotsIn5kmRadius(new ResponseListener<List<Spot>>() {
                @Override
                public void responseSuccessful(List<Spot> result) {
                    if (result != null && result.size() > 0) {
                        emptyFavsView(result);
                    } else {
                        defaultFavoriteView();
                    }

                }

                @Override
                public void responseFailed(APIError result) {
                    defaultFavoriteView();
                }
            });
        } else {
            LocationUtils.showAdviceLocationIsUnavailable(this);
        }
    }

    /**
     * Fetches spot 21 and shows it as the only spot on the empty-state map; if that request fails,
     * the section is left unchanged.
     */
    private void defaultFavoriteView() {
        spotRepository.getSpot(21, new ResponseListener<Spot>() {
            @Override
            public void responseSuccessful(Spot result) {
                List<Spot> spots = new ArrayList<Spot>();
                spots.add(result);
                emptyFavsView(spots);
            }

            @Override
            public void responseFailed(APIError result) {

            }
        });
    }

    /**
     * Builds the empty-favorites placeholder: a map image URL centred on the first spot and
     * including all given spots. The list must be non-empty because of get(0).
     */
    private void emptyFavsView(List<Spot> result) {
        // Map image spans the screen width and is 136dp high
        WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        Context context = MyApplication.getContext();
        Resources r = context.getResources();
        final DisplayMetrics metrics = r.getDisplayMetrics();
        // Example: density 2.0 gives a map 272 px high, and its width is the display width in
        // pixels.
        int imgHeight = (int) (136f * metrics.density);

        String url = SpotUtil.createUrlForMap(result.get(0), result, width, imgHeight);
        spotsFavoritesView.setVisibility(View.VISIBLE);
        // The empty second text removes the "see all" label while the placeholder is shown;
        // fillDashboardSpots restores both texts.
        spotsFavoritesView.setTexts(getString(R.string.no_favorite_spots), "");
        // A separate adapter instance is used on purpose, so the identity check in
        // fillDashboardSpots notices it and swaps the shared adapter back when real favorites
        // arrive.
        spotsFavoritesView.getRecyclerView().setAdapter(new FavoriteSpotsAdapter(this, Collections.<Spot>emptyList(), url));
        spotsFavoritesView.getRecyclerView().invalidate();
    }

    /**
     * Second step of the remote chain. Friends are requested first in both callbacks, so the chain
     * continues whatever this result is. An empty result leaves the section unchanged, and when
     * offline the chain stops here.
     */
    public void loadFavoritesFromService() {
        Log.e(TAG, "get remote favs spots:" + profile.getId());
        if (profile != null) {
            if (Util.isOnline()) {
                spotRepository.getRemoteFavoritesSpots(profile.getUser().getId(), 3, false, new ResponseListener<List<Spot>>() {
                    @Override
                    public void responseSuccessful(List<Spot> result) {
                        loadFriends();
                        if (result != null && result.size() > 0) {
                            int maxToShow = result.size() <= 3 ? result.size() : 3;
                            fillDashboardSpots(result.subList(0, maxToShow));
                        }
                    }

                    @Override
                    public void responseFailed(APIError result) {
                        loadFriends();
                        Log.e(TAG, "get remote favs spots faile:" + result);
                        spotsFavoritesView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * If the placeholder adapter is showing, the shared adapter and the normal titles are restored
     * before the spots are set. A tap opens spot details using the spot id converted to an int.
     */
    private void fillDashboardSpots(List<Spot> spotList) {
        Log.e(TAG, "favorites spots dashboard");
        spotsFavoritesView.setVisibility(View.VISIBLE);
        if (spotsFavoritesView.getRecyclerView().getAdapter() != favoriteSpotsAdapter) {
            spotsFavoritesView.setTexts(getString(R.string.FAVORITES_TITLE), getString(R.string.COMMON_SEE_ALL));
            spotsFavoritesView.getRecyclerView().setAdapter(favoriteSpotsAdapter);
        }
        favoriteSpotsAdapter.setSpots(spotList);
        favoriteSpotsAdapter.setOnItemClickedListener(position -> {
            startActivity(SpotsIntentFactory.createIntentForSpotDetails(favoriteSpotsAdapter.getSpot(position).getId().intValue()));
        });
        spotsFavoritesView.invalidate();
    }

    /**
     * Requests up to 3 sessions of the own user through getMySessions; a failure hides the
     * sessions section.
     */
    private void retrieveSessionsFromDatabase() {
        sessionRepository.getMySessions(profile.getUser().getId(), 3, false, new ResponseListener<List<Session>>() {
            @Override
            public void responseSuccessful(List<Session> result) {
                fillSessionsData(result);
            }

            @Override
            public void responseFailed(APIError result) {
                sessionsSummaryView.setVisibility(View.GONE);
                Log.e(TAG, "sessiones failed:" + result);
            }
        });
    }

    /**
     * First step of the remote chain; favorites are requested from both callbacks. When offline
     * nothing is requested, so no later step runs either.
     */
    private void retrieveSessionsFromService() {
        if (Util.isOnline()) {
            sessionRepository.getSessions(profile.getUser().getId(), 3, new ResponseListener<List<Session>>() {
                @Override
                public void responseSuccessful(List<Session> result) {
                    fillSessionsData(result);
                    loadFavoritesFromService();
                }

                @Override
                public void responseFailed(APIError result) {
                    sessionsSummaryView.setVisibility(View.GONE);
                    Log.e(TAG, "sessiones failed:" + result);
                    loadFavoritesFromService();
                }
            });
        }
    }

    /**
     * result must be non-null. Up to 3 sessions are shown, and a tap passes the session, the user
     * id and its position to the detail screen. An empty list on your own profile shows a "no
     * sessions" placeholder adapter (last argument true). An empty list for another user leaves
     * the section as it was.
     */
    private void fillSessionsData(List<Session> result) {
        Log.e("Session", "size=" + result.size());

        int maxToShow = result.size() <= 3 ? result.size() : 3;
        if (result.size() > 0) {
            sessionsSummaryView.setVisibility(View.VISIBLE);
            sessionsAdapter = new SessionsAdapter(ProfileActivity.this, result.subList(0, maxToShow), profile.getHeightUnit());

            sessionsSummaryView.getRecyclerView().setAdapter(sessionsAdapter);
            sessionsSummaryView.getRecyclerView().invalidate();
            sessionsAdapter.setOnItemClickedListener(position -> {
                Intent intent = SessionIntentFactory.createIntentForSessionDetailFromList(sessionsAdapter.get(position), profile.getUser().getId(), position);
                startActivity(intent);
            });
        } else {
            if (isYou()) {
                sessionsSummaryView.setVisibility(View.VISIBLE);
                sessionsSummaryView.setTexts(getString(R.string.no_sessions), "");
                sessionsSummaryView.getRecyclerView().setAdapter(new SessionsAdapter(ProfileActivity.this, Collections.<Session>emptyList(), profile.getHeightUnit(), true));
                sessionsSummaryView.getRecyclerView().invalidate();
            }
        }
    }

    /**
     * Fifth step of the remote chain: it turns the spinner off and then requests photos, on
     * success or failure. When offline it only turns the spinner off.
     */
    private void loadCheckins() {
        Log.e(TAG, "load checkins");
        if (Util.isOnline()) {
            checkinRepository.getCheckins(profile.getUser().getId(), 3, new ResponseListener<List<Checkin>>() {
                @Override
                public void responseSuccessful(List<Checkin> result) {
                    fillCheckins(result);
                    refreshLayout.setRefreshing(false);
                    loadProfilePhotos();
                }

                @Override
                public void responseFailed(APIError result) {
                    checkinsView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    loadProfilePhotos();
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Own-profile check-ins; its callbacks are the only place that turns the spinner off on the
     * local path, whether or not the other parallel requests have finished.
     */
    private void loadMyCheckins() {
        checkinRepository.getMyCheckins(profile.getUser().getId(), 3, new ResponseListener<List<Checkin>>() {
            @Override
            public void responseSuccessful(List<Checkin> result) {
                fillCheckins(result);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void responseFailed(APIError result) {
                checkinsView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows at most 3 check-ins and hides the section when there are none. Tapping any row opens
     * the full check-ins screen for this profile, not the tapped check-in.
     */
    private void fillCheckins(List<Checkin> result) {
        Log.e(TAG, "checkins loaded:" + result.size());
        checkinsView.setVisibility(View.VISIBLE);
        if (result.size() > 0) {
            int maxToShow = result.size() <= 3 ? result.size() : 3;
            CheckinsAdapter checkinsAdapter = new CheckinsAdapter(this, spotRepository, result.subList(0, maxToShow), profile.getHeightUnit());
            checkinsAdapter.setOnItemClickedListener(position -> {
                Intent i = new Intent(ProfileActivity.this, CheckinsActivity.class);
                i.putExtra("EXTRA_PROFILE", profile);
                startActivity(i);
            });

            checkinsView.getRecyclerView().setAdapter(checkinsAdapter);
        } else {
            checkinsView.setVisibility(View.GONE);
        }

    }

    /**
     * Requests up to 3 of the own user's friends; a failure leaves the section exactly as it was.
     */
    private void loadMyFriends() {
        friendsRepository.getMyFriends(profile.getUser().getId(),3,false, new ResponseListener<List<Friend>>() {
            @Override
            public void responseSuccessful(List<Friend> result) {
                friendsView.setVisibility(View.VISIBLE);
                fillFriendsData(result);
            }

            @Override
            public void responseFailed(APIError result) {

            }
        });
    }

    /**
     * Third step of the remote chain; equipment is requested before the result is handled, so the
     * chain keeps going even if filling the list throws.
     */
    private void loadFriends() {
        Log.e(TAG, "load friends remote");
        if (Util.isOnline()) {
            friendsRepository.getFriends(profile.getUser().getId(), 3, false, 0, new ResponseListener<List<Friend>>() {
                @Override
                public void responseSuccessful(List<Friend> result) {
                    loadEquipments();
                    fillFriendsData(result);
                }

                @Override
                public void responseFailed(APIError result) {
                    friendsView.setVisibility(View.GONE);
                    loadEquipments();
                }
            });
        }
    }

    /**
     * Shows up to 3 friends. An empty list changes nothing here, so the section keeps its earlier
     * visibility and content.
     */
    private void fillFriendsData(List<Friend> result) {
        Log.e(TAG, "friends loaded:" + result.size());
        if (result.size() > 0) {
            friendsView.setVisibility(View.VISIBLE);
            int maxToShow = result.size() <= 3 ? result.size() : 3;
            FriendsAdapter friendsAdapter = new FriendsAdapter(this, result.subList(0, maxToShow));

            friendsView.getRecyclerView().setAdapter(friendsAdapter);
            friendsAdapter.notifyDataSetChanged();
            friendsView.invalidate();
        }
    }

    /**
     * Requests up to 3 of the own user's equipment items; a failure hides the quiver section.
     */
    private void loadMyEquipments() {
        equipmentRepository.getMyEquipments(profile.getUser().getId(), 3, false, new ResponseListener<List<EquipmentItem>>() {
            @Override
            public void responseSuccessful(List<EquipmentItem> result) {
                quiverView.setVisibility(View.VISIBLE);
                fillEquipmentData(result);
            }

            @Override
            public void responseFailed(APIError result) {
                quiverView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fourth step of the remote chain; check-ins follow from both callbacks, and when offline the
     * chain stops here.
     */
    private void loadEquipments() {
        Log.e(TAG, "load equipments");
        if (Util.isOnline()) {

            equipmentRepository.getEquipments(profile.getUser().getId(), 3, new ResponseListener<List<EquipmentItem>>() {
                @Override
                public void responseSuccessful(List<EquipmentItem> result) {
                    fillEquipmentData(result);
                    loadCheckins();
                }

                @Override
                public void responseFailed(APIError result) {
                    quiverView.setVisibility(View.GONE);
                    loadCheckins();
                }
            });
        }
    }

    /**
     * Shows up to 3 items. A tap wraps the tapped item in a one-element list and opens its details
     * at index 0.
     */
    private void fillEquipmentData(List<EquipmentItem> result) {
        Log.e(TAG, "equipments:" + result.size());
        if (result != null && result.size() > 0) {

            quiverView.setVisibility(View.VISIBLE);
            int maxToShow = result.size() <= 3 ? result.size() : 3;
            EquipmentAdapter equipmentAdapter = new EquipmentAdapter(this, result.subList(0, maxToShow));
            equipmentAdapter.setOnItemClickedListener(position -> {
                EquipmentItem eq = equipmentAdapter.getEquipmentItem(position);
                ArrayList<EquipmentItem> aux = new ArrayList<>();
                aux.add(eq);
                startActivity(QuiverIntentFactory.createIntentForQuiverDetails(aux, profile, 0));

            });

            quiverView.getRecyclerView().setAdapter(equipmentAdapter);
        }
    }

    /**
     * Resets the bar buttons before the data is applied to the header and pager.
     */
    private void showProfileInfo() {
        loadGUI();
        loadProfileData();
    }

    @Override
    public void onPause() {
        super.onPause();
        imgBackground.unregisterSensorManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadProfileFromDatabase();
    }

    /**
     * Hides every social button, stops the confirm-button blink loop, and shows the edit button
     * only on your own profile. A null profile leaves the bar untouched.
     */
    public void loadGUI() {
        if (profile != null) {

            if(!profile.isYou()) {
                AlphaAnimation alpha = new AlphaAnimation(0.70f, 0.70f);
                AlphaAnimation alpha100 = new AlphaAnimation(1.0f, 1.0f);
                alpha.setFillAfter(true);
            }
            basicMenuProfile.initializeAllSocialButtonsGone();

            animateConfirmFriend = false;

            if(profile.isYou()){
                basicMenuProfile.getBtnEdit().setVisibility(View.VISIBLE);
            }
        }

    }



    /**
     * Pushes the profile into the pager page and loads its images. The level bar is updated only
     * when the level is above 0; a level of 0 or missing stats leave it as it was.
     * notifyDataSetChanged runs even when there is no user, and it also pushes the profile to the
     * page again.
     */
    private void loadProfileData() {
        if (profile != null && profile.getUser() != null) {
            adapterViewPager.reloadUserInFragments();
            loadUserImages();
           Stats stats =  profile.getUser().getStats();

            if(stats!=null) {
                int level = stats.getLevel();
                if (level > 0) {
                    float progress = stats.getProgress();
                    levelProgressTotal.setLevel(level);
                    levelProgressTotal.setLevelPercentage(stats.getProgress());
                }
            }
        }

        adapterViewPager.notifyDataSetChanged();
    }

    /**
     * Copies the profile photo resource to the app's fixed user-image path. Glide loads the
     * background, showing the placeholder image until the load completes. Exceptions thrown while
     * setting up the load are only logged.
     */
    public void loadUserImages() {
        FileUtils.copyFile(profile.getPhoto_resource(), MyApplication.PATH_FOR_USER_IMAGE);
        String backgroundUrl = profile.getBackground_resource();

        try {
            GlideApp.with(this)
                    .load(backgroundUrl)
                    .placeholder(R.drawable.supertubes_1)
                    .into(imgBackground);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Reads the no-country advice flag, defaulting to true when it was never stored.
     */
    private void showUserHasNoCountryAdviceIfNecessary() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(PREFERENCES_SHOW_NO_COUNTRY_ADVICE, true);

    }
    /**
     * Single-button notice for a private profile; OK does nothing more, and the lists stay
     * unloaded.
     */
    private void showUserIsPrivateAdvice() {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(null, getString(R.string.PROFILE_USER_IS_PRIVATE));
        alert.setShowCancelButton(false);
        alert.setOptionListener(new AlertDialogFragment.OptionListener() {

            @Override
            public void okPressed() {

            }

            @Override
            public void cancelPressed() {
            }
        });
        alert.show(getSupportFragmentManager(), null);
    }

    /**
     * Shows the unread count on the bottom bar; a failure shows 0.
     */
    private void getNotificationsCount() {
        notificationRepository.getNotificationsCount(new ResponseListener<Integer>() {
            @Override
            public void responseSuccessful(Integer result) {
                bottomNavigationBar.setNotifications(result);
            }

            @Override
            public void responseFailed(APIError result) {
                bottomNavigationBar.setNotifications(0);
            }
        });
    }

    /**
     * Last step of the remote chain, and also called directly in loadMyData. Up to 3 photos are
     * shown; an empty result or a failure hides the section, and when offline nothing changes.
     */
    private void loadProfilePhotos() {
        if (Util.isOnline()) {
            userRepository.getProfilePhotos(profile.getUser().getId(), new ResponseListener<List<PhotoResource>>() {
                @Override
                public void responseSuccessful(List<PhotoResource> result) {
                    if(result.size() > 0) {
                        photosView.setVisibility(View.VISIBLE);
                        int maxToShow = result.size() <= 3 ? result.size() : 3;
                        showPhotos(result.subList(0,maxToShow));
                    } else {
                        photosView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void responseFailed(APIError result) {
                    photosView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Builds a new adapter for each call instead of updating the existing one.
     */
    private void showPhotos(List<PhotoResource> photos) {
        PhotosAdapter photoAdapter = new PhotosAdapter(this, photos);
        photosView.getRecyclerView().setAdapter(photoAdapter);
    }

    private void setBtnMenuListener() {

    }


    private void setTypefaces() {
    }



    /**
     * Pager adapter with exactly one page. It keeps a single ProfilePage1 instance and hands it
     * the current profile in getItem and whenever the data is refreshed.
     */
    public class PageViewerAdapter extends FragmentPagerAdapter {

        ProfilePage1 profilePage1;
        public PageViewerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment is created once and reused, so reloadUserInFragments can reach it
            // later.
            if (profilePage1 == null) {
                profilePage1 = new ProfilePage1();
            }
            profilePage1.setProfile(profile);
            return profilePage1;
        }

        /**
         * Refreshing the pager also pushes the latest profile into the cached page, so callers
         * only need to update the field and notify.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            reloadUserInFragments();

        }

        /**
         * Does nothing until getItem has created the page.
         */
        public void reloadUserInFragments() {
            if (profilePage1 != null) {
                profilePage1.setProfile(profile);
            }
        }

        @Override
        public int getCount() {
            return 1;
        }

    }

}
