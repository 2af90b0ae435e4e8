/*
 * Entry screen that decides where a launch goes: it forwards Branch deep links in onStart, and in
 * onResume it either resumes a session that has a valid token, retries login with saved
 * credentials, or leaves the user on the intro fragments. The fragments' IntroListener callbacks
 * swap the login, register and password-reminder screens into one container, or show and clear the
 * busy state. The injected preferences and repositories are shared by the login code and the
 * country and region loaders. onCreate must run the injection before any of them is read.
 */
package com.dradaren.pro.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.alerts.Notifications;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Region;
import com.dradaren.pro.database.User;
import com.dradaren.pro.friends.Friends;
import com.dradaren.pro.leaderboards.LeaderboardsActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.sessions.Sessions;
import com.dradaren.pro.settings.Settings;
import com.dradaren.pro.social.timeline.Timeline;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.ViewGroupDisabler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.branch.referral.Branch;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

/**
 * The IntroListener methods below switch the single fragment container between intro screens and
 * toggle the busy indicator.
 */
public class IntroActivity extends GLBaseActivity implements IntroListener {

    /**
     * Tags let initializeFragments find fragments the FragmentManager already restored, and each
     * add or replace passes the same tag, so the two uses must stay equal.
     */
    protected static final String PRESENT_LOGIN_FRAGMENT_TAG = "PresentLoginFragment";
    protected static final String EMAIL_LOGIN_FRAGMENT_TAG = "EmailLoginFragment";
    protected static final String EMAIL_REGISTER_FRAGMENT_TAG = "EmailRegisterFragment";
    protected static final String REMEMBER_PASSWORD_FRAGMENT_TAG = "RememberPasswordFragment";
    public static final int REQUEST_CODE_REGISTER = 2;
    /**
     * One instance per screen is kept so the callbacks reuse it; after recreation these are the
     * restored fragments whenever the manager still holds them.
     */
    private PresentLoginFragment presentLoginFragment;
    private EmailLoginFragment emailLoginFragment;
    private EmailRegisterFragment emailRegisterFragment;
    private RememberPasswordFragment rememberPasswordFragment;
    private ViewGroup rootView;
    private GLSwipeRefreshLayout refreshLayout;
    private ImageView imageFallback;

    /**
     * These are set by IntroActivity_MembersInjector when onCreate calls inject, and stay null
     * before that, so no lifecycle code may read them earlier.
     */
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    UserRepository userRepository;
    @Inject
    SpotRepository spotRepository;

    @Override
    public boolean isTrackeable() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Branch may deliver the session callback after onStart returns. Only an error-free result
        // with link data is acted on; errors and empty results leave the intro in place.
        Branch branch = Branch.getInstance();

        // Branch init
        branch.initSession(
                (branchObject, error) -> {
                    if (error == null) {
                        if (branchObject != null) {
                            Log.i("BranchConfigTest", "deep link data: " + branchObject.toString());

                            // The null fallback means a link without $deeplink_path falls through
                            // with no redirect.
                            String url = branchObject.optString("$deeplink_path", null);

                            if (url != null && !url.contains("notifications")) {

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("glassy://" + url));
                                finish();
                                startActivity(intent);

                                // The id is saved only after a forwarded redirect, so the stored
                                // value names the last link that actually left the intro.
                                LastOpenedLinkManager lastOpenedLinkManager = new LastOpenedLinkManager(branchObject);
                                lastOpenedLinkManager.saveLastOpenedLinkId();
                            }
                        }

                    }

                }, this.getIntent().getData(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent in the next onStart hand Branch the newest link
        // data instead of the launch intent's.
        this.setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplication()).getNetComponent().inject(this);

        // The layout must be set before views are looked up, and recoverComponents must run before
        // configureRefreshLayout, which reads refreshLayout.
        setContentView(R.layout.intro);
        recoverComponents();
        configureRefreshLayout();
        initializeFragments();
    }

    private void recoverComponents() {
        rootView = findViewById(R.id.intro_layoutRoot);
        refreshLayout = findViewById(R.id.intro_refreshLayout);
        imageFallback = findViewById(R.id.intro_imageFallback);
    }

    /**
     * Pulling only stops the layout's own spinner; the layout serves as a busy indicator that
     * setRefreshing drives from code.
     */
    private void configureRefreshLayout() {
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));  // refreshing disabled
        // On API 21 and up, the top margin is set to the status bar height so the spinner sits
        // below it; the cast requires a FrameLayout parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            params.topMargin = getStatusBarHeight();
        }
    }

    /**
     * Only the first screen is added, and only when it is not already present, so a recreation
     * does not stack a second copy; the other three are just held until a callback swaps them into
     * the container.
     */
    private void initializeFragments() {
        FragmentManager fm = getSupportFragmentManager();
        presentLoginFragment = (PresentLoginFragment) fm.findFragmentByTag(PRESENT_LOGIN_FRAGMENT_TAG);
        if (presentLoginFragment == null) {
            presentLoginFragment = new PresentLoginFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.intro_fragmentContainer, presentLoginFragment, PRESENT_LOGIN_FRAGMENT_TAG).commit();
        }
        emailLoginFragment = (EmailLoginFragment) fm.findFragmentByTag(EMAIL_LOGIN_FRAGMENT_TAG);
        if (emailLoginFragment == null) emailLoginFragment = new EmailLoginFragment();
        emailRegisterFragment = (EmailRegisterFragment) fm.findFragmentByTag(EMAIL_REGISTER_FRAGMENT_TAG);
        if (emailRegisterFragment == null) emailRegisterFragment = new EmailRegisterFragment();
        rememberPasswordFragment = (RememberPasswordFragment) fm.findFragmentByTag(REMEMBER_PASSWORD_FRAGMENT_TAG);
        if (rememberPasswordFragment == null) rememberPasswordFragment = new RememberPasswordFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, the config fetch is queued and the busy state is cleared before the
        // token decides the route.
        initRemoteConfig();
        setNotRefreshing();
        loadQuiverIndexesInDatabase();
        // A missing or invalid token goes straight to credential login. A valid one is checked by
        // fetching the profile, and a null profile or a failed call also falls back to login.
        if (!TokenManager.getInstance().isValidToken()) {
            performLogin();
        } else {
            userRepository.getCurrentProfile(new ResponseListener<Profile>() {
                @Override
                public void responseSuccessful(Profile profile) {
                    if (profile != null) reloadGlassyFromValidToken();
                    else performLogin();
                }

                @Override
                public void responseFailed(APIError error) {
                    performLogin();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // nothing for now
    }

    /**
     * Offline, this shows a popup and stops. Null or empty stored credentials return silently and
     * leave the intro showing. Success opens Dashboard and finishes this screen; failure clears
     * the busy state and shows a generic error popup.
     */
    private void performLogin() {
        if (!Util.isOnline()) {
            Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
            return;
        }

        String email = sharedPreferences.getString("profile_email", null);
        String password = sharedPreferences.getString("profile_pass", null);

        if (email == null || password == null || email.equals("") || password.equals("")) return;

        // The root stays disabled while the request runs, so a second login cannot start from the
        // fragments.
        setRefreshing();
        userRepository.login(email, password, new ResponseListener<User>() {
            @Override
            public void responseSuccessful(User user) {
                setNotRefreshing();

                Intent intent = new Intent(IntroActivity.this, Dashboard.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void responseFailed(APIError error) {
                setNotRefreshing();

                Util.showPopup(IntroActivity.this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
            }
        });
    }

    /**
     * Shows the spinner and disables every view under the root until setNotRefreshing runs.
     */
    private void setRefreshing() {
        refreshLayout.setRefreshing(true);
        ViewGroupDisabler.disableViewGroup(rootView);
    }

    /**
     * Besides restoring the views, this also turns off the swipe gesture, so after the first call
     * the spinner can only be shown from code.
     */
    private void setNotRefreshing() {
        refreshLayout.setRefreshing(false);
        ViewGroupDisabler.enableViewGroup(rootView);
        refreshLayout.setEnabled(false);
    }

    /**
     * Countries and regions load independently, and each skips its request while its own
     * preferences flag is true.
     */
    private void loadCountriesInDatabase() {
        loadCountries();
        loadRegions();
    }

    /**
     * Reached only when a valid token has a profile: analytics parameters are set and a position
     * request starts before the start screen opens.
     */
    private void reloadGlassyFromValidToken() {
        MixpanelManager.initializeMixpanelParameters();

        LocationUtils.requestCurrentPosition(); // get initial position to work from now
        startGlassyDashboard();
    }

    /**
     * The zero-delay Handler post runs the fetch on a later main-loop turn rather than inside
     * onResume. fetch(60) accepts cached values up to sixty seconds old. Fetched values are
     * activated only on success, so a failure leaves the previously active config in use.
     */
    private void initRemoteConfig() {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {

                MyApplication.getInstance().getFirebaseRemoteConfig().fetch(60).addOnCompleteListener(IntroActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {

                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            MyApplication.getInstance().getFirebaseRemoteConfig().activateFetched();
                            Log.e(getClass().getName(), "STARTING:" + MyApplication.getInstance().getFirebaseRemoteConfig().getString("startup_entrypoint"));
                        } else {
                            Log.e(getClass().getName(), "STARTING: failed:");
                        }
                    }
                });




            }
        }, 0);
    }

    /**
     * The start screen comes from the startup_entrypoint remote config value; for example,
     * leaderboards opens LeaderboardsActivity. Any value outside the seven listed keys opens
     * Dashboard. The value is read now, so a fetch that has not yet completed and been activated
     * leaves the earlier active value in effect.
     */
    protected void startGlassyDashboard() {
        // Finishing removes the intro from the back stack, so Back from the chosen screen does not
        // return here.
        finish();

        Intent intent;
        String startupKey = MyApplication.getInstance().getFirebaseRemoteConfig().getString("startup_entrypoint");

        switch (startupKey) {
            case "timeline":
                intent = new Intent(this, Timeline.class);
                break;
            case "leaderboards":
                intent = new Intent(this, LeaderboardsActivity.class);
                break;
            case "sessions":
                intent = new Intent(this, Sessions.class);
                break;
            case "spots":
                intent = new Intent(this, Map.class);
                break;
            case "friends":
                intent = new Intent(this, Friends.class);
                break;
            case "alerts":
                intent = new Intent(this, Notifications.class);
                break;
            case "settings":
                intent = new Intent(this, Settings.class);
                break;
            default:
                intent = new Intent(this, Dashboard.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * Called only from skipClicked; like startGlassyDashboard, it finishes the intro so Back
     * cannot return to it.
     */
    private void startGlassyMap() {
        finish();
        Intent intent = new Intent(this, Map.class);
        startActivity(intent);
    }

    @Override
    public void skipClicked() {
        // Skipping sign-in switches to guest mode and opens the map directly, with no token or
        // login check.
        AppMode.getInstance().setModeGuest();
        startGlassyMap();
    }

    /**
     * Each screen switch replaces the container in an animated transaction added to the back
     * stack. Back pops to the previous intro screen, using the same bottom-to-top enter and
     * top-to-bottom exit pair.
     */
    @Override
    public void loginClicked() {
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.intro_bottom_to_top, R.anim.intro_top_to_bottom, R.anim.intro_bottom_to_top, R.anim.intro_top_to_bottom)
                .replace(R.id.intro_fragmentContainer, emailLoginFragment, EMAIL_LOGIN_FRAGMENT_TAG)
                .addToBackStack(null).commit();
    }

    @Override
    public void signupClicked(String mail) {
        // The fragment is recreated if the field is null, and the typed email is handed over
        // before the fragment is shown.
        if (emailRegisterFragment == null) emailRegisterFragment = new EmailRegisterFragment();
        emailRegisterFragment.setEmail(mail);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.intro_bottom_to_top, R.anim.intro_top_to_bottom, R.anim.intro_bottom_to_top, R.anim.intro_top_to_bottom)
                .replace(R.id.intro_fragmentContainer, emailRegisterFragment, EMAIL_REGISTER_FRAGMENT_TAG)
                .addToBackStack(null).commit();
    }

    @Override
    public void rememberClicked(String email) {
        // Same pattern as signupClicked: the email given by the caller is set before the fragment
        // replaces the container.
        if (rememberPasswordFragment == null) rememberPasswordFragment = new RememberPasswordFragment();
        rememberPasswordFragment.setEmail(email);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.intro_bottom_to_top, R.anim.intro_top_to_bottom, R.anim.intro_bottom_to_top, R.anim.intro_top_to_bottom)
                .replace(R.id.intro_fragmentContainer, rememberPasswordFragment, REMEMBER_PASSWORD_FRAGMENT_TAG)
                .addToBackStack(null).commit();
    }

    /**
     * These two let a caller share the activity's busy state: isLoading disables the root and
     * shows the spinner, and loadHasFinished restores both.
     */
    @Override
    public void isLoading() {
        setRefreshing();
    }

    @Override
    public void loadHasFinished() {
        setNotRefreshing();
    }

    private void loadCountries() {
        // The flag stores the Boolean the repository reports, so a false result leaves it false
        // and the next call retries; a failure changes nothing and is retried the same way.
        boolean countriesLoaded = sharedPreferences.getBoolean("COUNTRIES_LOADED", false);
        if (!countriesLoaded) {
            spotRepository.loadCountries(new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean result) {
                    sharedPreferences.edit().putBoolean("COUNTRIES_LOADED", result).apply();
                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        }
    }

    private void loadRegions() {
        // Subregions are requested only after regions load successfully, because their ids come
        // from the stored regions.
        boolean regionsLoaded = sharedPreferences.getBoolean("REGIONS_LOADED", false);
        if (!regionsLoaded) {
            spotRepository.loadRegions(new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean result) {
                    sharedPreferences.edit().putBoolean("REGIONS_LOADED", result).apply();
                    loadSubregions();
                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        }
    }

    /**
     * Reads the stored regions, then on an io thread asks the repository to load subregions for
     * each region id. Results and errors are ignored per region and for the batch as a whole, and
     * an empty list does nothing.
     */
    private void loadSubregions() {
        spotRepository.getRegions(new ResponseListener<List<Region>>() {
            @Override
            public void responseSuccessful(List<Region> regions) {
                Completable.fromCallable(() -> {
                    for (Region region : regions) {
                        spotRepository.loadSubRegions(region.id, new ResponseListener<Boolean>() {
                            @Override
                            public void responseSuccessful(Boolean result) {

                            }

                            @Override
                            public void responseFailed(APIError error) {

                            }
                        });
                    }
                    return true;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableCompletableObserver() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadQuiverIndexesInDatabase() {
        // nothing for now
    }

}
