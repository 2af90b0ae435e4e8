/*
 * Shows the details of one recorded surf session and lets its owner edit, delete or share it.
 * Views are bound and listeners wired in onCreate, while onResume reads the intent extras,
 * resolves the viewer's profile and then loads the session: from the local database when the
 * profile is the user's own, and from the API otherwise. The session, currentProfile and waves
 * fields are shared state. The load callbacks replace them, and the inner pager adapter, wave list
 * adapter and row holder read them directly. Sharing goes to Facebook, Twitter or WhatsApp, and
 * each first checks for a connection or installed app.
 */
package com.dradaren.pro.sessions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.facebook.CallbackManager;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.DrawableUtil;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.clean.util.PredictionUtil;
import com.dradaren.pro.clean.util.SessionUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.base.GLImageActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.GPSPoint;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.ViewGroupDisabler;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.dradaren.pro.util.facebook.GLFacebookLogin;
import com.dradaren.pro.util.facebook.GLFacebookLoginListener;
import com.dradaren.pro.util.facebook.GLFacebookUtils;
import com.dradaren.pro.util.twitter.GLTwitterCustomSessionImage;
import com.dradaren.pro.util.twitter.GLTwitterLogin;
import com.dradaren.pro.util.twitter.GLTwitterUtils;
import com.google.android.material.snackbar.Snackbar;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.viewpagerindicator.CirclePageIndicator;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements GLFacebookLoginListener so that a Facebook login started from the share button
 * reports back through facebookLoginFinished, which then posts the session.
 */
public class SessionDetails extends GLBaseActivity implements GLFacebookLoginListener {

    /**
     * The injected fields, including the repositories below, are set by the component inject call
     * in onCreate and stay null until it runs.
     */
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    SessionRepository sessionRepository;

    @Inject
    SpotRepository spotRepository;

    @Inject
    UserRepository userRepository;

    @Inject
    GlassyZoneRepository glassyZoneRepository;

    /**
     * Starts as an empty Session so that session.getId() can be read before any extra is parsed.
     * recoverExtraValues replaces it with the SESSION extra, and the load callbacks replace it
     * again with the stored or fetched copy.
     */
    private Session session = new Session();
    /**
     * Read from the FROM_NEW_SESSION extra. When true, closeActivity returns to the Sessions list
     * instead of just finishing.
     */
    private boolean comesFromNewSession = false;
    /**
     * sessionOrder comes from the SESSION_ORDER extra and is 0 when the key is absent. userId is
     * set from the USER_ID extra or, failing that, from the loaded profile's user id.
     */
    private int sessionOrder, userId;

    private NestedScrollView scrollView;
    private ViewGroup rootLayout;
    private GLSwipeRefreshLayout refreshLayout;
    private BasicMenu basicMenu;
    /**
     * Zero-length alpha animations used as instant dim and undim toggles for fields whose value is
     * unknown.
     */
    private AlphaAnimation showAlphaAnimation, dismissAlphaAnimation;

    private TextView txtWaveHeight;

    private TextView txtSpotName, txtSpotLocation;
    private View spotContainer;

    private TextView txtBoard, txtBoardTitle;

    private TextView txtWindDirection, txtWindDirectionTitle;

    private RatingBar ratingBar;

    private TextView txtWeather, txtWeatherTitle;

    private View commentsContainer;
    private TextView txtComments;

    private View friendsContainer;
    private GridView gridFriends;
    private TextView txtFriendsTitle;

    private LinearLayout layoutShare;
    private Button btnShareFacebook, btnShareTwitter, btnShareWhatsapp;

    //For Facebook
    private GLFacebookLogin glFacebookLogin;
    private CallbackManager callbackManager;

    //For twitter
    private TwitterAuthClient client;

    //Delete session
    private Button removeButton;

    //Images
    private ViewPager viewPager;

    private CirclePageIndicator circlePageIndicator;

    private ImageView imgSession;

    private ImageView imgLoading;

    private TextView spotTitle, detailsTitle, txtDuration, txtDurationTitle;

    private View surfDetailView;

    private RatingBar ratingBarImage;
    private TextView txtWaveHeightImage, txtWaveHeightTitle, txtRatingTitle;

    /**
     * Used both as the request code for the Twitter login activity and as the
     * EXTRA_SOCIAL_SELECTED value sent to SessionShare.
     */
    private static final int REQUEST_CODE_TWITTER = 1;
    private RecyclerView wavesRecyclerView;
    private TextView distantePaddle, timePaddle, caloriesPaddle, iddleTime;
    private View wavesDialog;

    //Typefaces
    private Typeface robotoRegular, robotoCondensed;

    private TextView editSession, editSpot;

    /**
     * Profile of the viewer. It is null until recoverExtraValues resolves it, and isYou, the
     * Facebook login and every unit conversion on the page need it.
     */
    private Profile currentProfile;
    /**
     * Waves loaded after the session. The wave list adapter reads them, and showWave hands the
     * whole list to the wave fragment.
     */
    private List<Wave> waves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        setContentView(R.layout.activity_session_details);

        initializeAlphaAnimations();
        // The view lookups must run before the navigation bar, events and typefaces are
        // configured, since those steps dereference the fields set here. Data loading waits for
        // onResume.
        recoverComponents();
        configureNavigationBar();
        setEvents();
        // The typefaces are kept in fields that the pager pages and wave rows read later, so they
        // must be loaded before any session data arrives.
        setTypefaces();
    }

    private void createGLFacebookLogin() {
        // Reads currentProfile, so it is only called after a profile has been taken from the
        // extras or a repository.
        glFacebookLogin = new GLFacebookLogin(this, this, 3, false, currentProfile.getUser().getId());
    }

    /**
     * Initializes all the alpha animations used in the activity
     */
    private void initializeAlphaAnimations() {
        // With duration 0 and fillAfter true, the view snaps straight to 0.4 alpha and keeps it,
        // marking a value as missing. showAlphaAnimation restores full opacity the same way.
        dismissAlphaAnimation = new AlphaAnimation(1.0f, 0.4f);
        dismissAlphaAnimation.setFillAfter(true);
        dismissAlphaAnimation.setDuration(0);

        showAlphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        showAlphaAnimation.setFillAfter(true);
        showAlphaAnimation.setDuration(0);
    }

    /**
     * Binds the activity layout views to fields. Views that live inside pager pages are bound
     * later by the ImageAdapter fill methods instead.
     */
    private void recoverComponents() {
        rootLayout = findViewById(R.id.session_details_root);
        refreshLayout = findViewById(R.id.session_details_refreshLayout);
        scrollView = findViewById(R.id.session_details_scrollView);
        basicMenu = findViewById(R.id.session_details_menu);
        txtWaveHeight = findViewById(R.id.session_details_txtWaveHeight);
        spotContainer = findViewById(R.id.session_details_spotContainer);
        txtSpotName = findViewById(R.id.session_details_txtSpotName);
        txtSpotLocation = findViewById(R.id.session_details_txtSpotLocation);
        txtBoard = findViewById(R.id.session_details_txtBoard);
        txtBoardTitle = findViewById(R.id.session_details_txtBoardTitle);
        txtWindDirection = findViewById(R.id.session_details_txtWindDirection);
        txtWindDirectionTitle = findViewById(R.id.session_details_txtWindDirectionTitle);
        ratingBar = findViewById(R.id.session_details_rating);
        txtWeather = findViewById(R.id.session_details_txtWeather);
        txtWeatherTitle = findViewById(R.id.session_details_txtWeatherTitle);
        commentsContainer = findViewById(R.id.session_details_commentsContainer);
        txtComments = findViewById(R.id.session_details_txtComments);
        friendsContainer = findViewById(R.id.session_details_friendsContainer);
        txtFriendsTitle = findViewById(R.id.session_details_txtFriendsTitle);
        gridFriends = findViewById(R.id.session_details_gridFriends);
        layoutShare = findViewById(R.id.session_details_layoutShare);
        btnShareFacebook = findViewById(R.id.session_details_btnShareFacebook);
        btnShareWhatsapp = findViewById(R.id.session_details_btnShareWhatsapp);
        btnShareTwitter = findViewById(R.id.session_details_btnShareTwitter);

        removeButton = findViewById(R.id.session_remove_button);

        viewPager = findViewById(R.id.session_detail_pager);
        circlePageIndicator = findViewById(R.id.session_detail_pager_indicator);

        spotTitle = findViewById(R.id.session_detail_spot_title);
        detailsTitle = findViewById(R.id.session_detail_details_title);

        surfDetailView = findViewById(R.id.session_detail_surf_view);

        editSession = findViewById(R.id.session_detail_edit_session);
        editSpot = findViewById(R.id.session_detail_edit_spot);

        wavesRecyclerView = findViewById(R.id.session_details_waves_recyclerview);

        distantePaddle = findViewById(R.id.session_detail_distance_paddle);
        timePaddle = findViewById(R.id.session_detail_time_paddle);
        caloriesPaddle = findViewById(R.id.session_detail_calories_paddle);
        iddleTime = findViewById(R.id.session_detail_iddle_value);

        wavesDialog = findViewById(R.id.session_detail_surf_view_dialog);

    }

    /**
     * Recovers the extra value, it may have a session or a user id.
     */
    private void recoverExtraValues() {
        // Nothing is loaded when the intent has no extras. This runs from onResume, so every
        // return to the screen re-reads the extras and reloads the session.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            comesFromNewSession = extras.getBoolean("FROM_NEW_SESSION");
            sessionOrder = extras.getInt("SESSION_ORDER");
            if (extras.containsKey("SESSION")) {
                // The parcelled session supplies the id used by the later database or API load.
                session = extras.getParcelable("SESSION");
                Log.e("kk", "has session=" + session.getId());
            }
            // A passed PROFILE skips any network call. Each branch ends by setting currentProfile,
            // creating the Facebook login and calling loadData, in that order, because loadData
            // and the login both read currentProfile.
            if (extras.containsKey("PROFILE")) {
                currentProfile = extras.getParcelable("PROFILE");
                createGLFacebookLogin();
                loadData();
            } else if (extras.containsKey("USER_ID")) {

                Log.e("detais", "profileId=" + extras.getInt("USER_ID", 0));
                //Retrieving the new profile
                userRepository.getProfile(extras.getInt("USER_ID", 0), new ResponseListener<Profile>() {
                    @Override
                    public void responseSuccessful(Profile response) {
                        // The key is present in this branch, so the default argument is not used
                        // and userId takes the extra's value.
                        userId = extras.getInt("USER_ID", response.getUser().getId());
                        currentProfile = response;
                        createGLFacebookLogin();
                        loadData();
                    }

                    @Override
                    public void responseFailed(APIError apiError) {
                        Log.e(SessionDetails.this.getClass().getName(), apiError.toString());
                    }
                });
            } else {
                // Without PROFILE or USER_ID the viewer's own profile is used. A failure is
                // ignored and leaves the page empty.
                userRepository.getCurrentProfile(new ResponseListener<Profile>() {
                    @Override
                    public void responseSuccessful(Profile response) {
                        // USER_ID is absent in this branch, so getInt returns the default, which
                        // is the loaded profile's user id.
                        userId = extras.getInt("USER_ID", response.getUser().getId());
                        currentProfile = response;
                        createGLFacebookLogin();
                        loadData();
                    }

                    @Override
                    public void responseFailed(APIError apiError) {

                    }
                });
            }
        }
    }

    /**
     * Own sessions come from the local database with all controls visible. Another user's session
     * is fetched from the API, and the edit, delete and share controls are hidden.
     */
    private void loadData() {
        if (isYou()) {
            recoverSessionFromDatabase();
        } else {
            recoverSessionFromService();
            hideUserFunctions();
        }
    }

    /**
     * Opens SessionNew with the current session, and passes this class's canonical name as
     * EXTRA_PREVIOUS_SCREEN.
     */
    private void editSession() {
        Intent intent = new Intent(this, SessionNew.class);
        intent.putExtra("EXTRA_PREVIOUS_SCREEN", SessionDetails.class.getCanonicalName());
        intent.putExtra("SESSION", session);
        startActivity(intent);
    }

    /**
     * Configures the action bar
     */
    private void configureNavigationBar() {

        // Both the left menu button and the back key go through closeActivity, so the
        // return-to-list rule applies in both cases.
        basicMenu.setButtonLeftListener(v -> closeActivity());
        basicMenu.setButtonRightListener(v -> {
            // The image is prepared off the main thread on the io scheduler, and the share chooser
            // is opened back on the main thread. The surf image is preferred and the first photo
            // is the fallback.
            Observable.fromCallable(() -> {
                String surfImage = null;
                if (session.getSurfImage() != null) {
                    surfImage = session.getSurfImage();
                } else if (session.getFirstPhoto() != null) {
                    surfImage = session.getFirstPhoto();
                }
                String path = null;
                if (surfImage != null) {
                    path = GLTwitterCustomSessionImage.getInstance(session).createImageInPathForImage(surfImage);
                }
                // RxJava 2 does not let a callable return null, so the no-image case is emitted as
                // an empty string.
                return path != null ? path : "";
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String path) {
                            // The chooser offers any app that accepts plain text. The content is
                            // the same message used for the WhatsApp share.
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, generateWhatsappText());
                            share.setType("text/plain");

                            startActivity(Intent.createChooser(share, getString(R.string.app_name)));
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        });
    }

    /**
     * Must run after a load has replaced session, because ImageAdapter counts its pages from the
     * session when it is constructed.
     */
    private void initAdapter() {
        viewPager.setAdapter(new ImageAdapter(this));
        viewPager.setClipToPadding(false);
        // densityDpi / 160 is the number of pixels per dp, so otherClientSize is 8 dp in pixels.
        // At 480 dpi it is 24 px, giving 48 px of padding on each side and a 24 px gap between
        // pages. With clipToPadding off, that padding lets the neighbouring pages show at both
        // edges.
        float densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        float otherClientSize = 8 * (densityDpi / 160);
        viewPager.setPadding(Math.round(2 * otherClientSize), 0, Math.round(2 * otherClientSize), 0);
        viewPager.setPageMargin(Math.round(otherClientSize));
        circlePageIndicator.setViewPager(viewPager);
    }

    final void deleteSession() {
        // The refresh spinner serves as the progress indicator while the delete runs.
        refreshLayout.setRefreshing(true);
        sessionRepository.deleteSession(session, new ResponseListener<Session>() {
            @Override
            public void responseSuccessful(Session response) {
                refreshLayout.setRefreshing(false);
                // Re-enables the root layout before closing. On failure only the spinner is
                // stopped and a toast is shown.
                ViewGroupDisabler.enableViewGroup(rootLayout);
                closeActivity();
            }

            @Override
            public void responseFailed(APIError apiError) {
                refreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the session's first photo as the full-screen image. The shared element named image is
     * the current imgSession view, which is whichever pager page set that field last. Nothing
     * happens when the session has no photo.
     */
    private void showPictureFullScreen() {
        if (session.getFirstPhoto() != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imgSession, "image");
            ActivityCompat.startActivity(this, GLImageActivity.createIntent(this, session.getFirstPhoto(), false), options.toBundle());
            ViewCompat.setTransitionName(imgSession, "image");
        }
    }

    private void setEvents() {
        // Pull-to-refresh stops at once and reloads nothing. The layout is used only for its
        // spinner.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

        spotContainer.setOnClickListener(v -> {
            // Requires the loaded session to have a spot.
            startActivity(SpotsIntentFactory.createIntentForSpotDetails(session.getSpot().getId()));
        });

        gridFriends.setOnItemClickListener((parent, view, position, id) -> {
            // session.getFriends() is filled in showFriendsInfo when the friends load, so grid
            // positions match that list.
            startActivity(ProfileIntentFactory.createIntentForProfileWithNavigation(session.getFriends().get(position).friend));
        });

        // The checks run in order. Offline shows a popup. Not connected shows an advice dialog
        // whose OK starts the login. Connected without publish permissions starts the login, and
        // facebookLoginFinished posts once it succeeds. Otherwise the post goes out at once and
        // its CallbackManager is kept for onActivityResult.
        btnShareFacebook.setOnClickListener(v -> {
            if (Util.isOnline()) {
                if (GLFacebookUtils.isConnected()) {
                    if (GLFacebookUtils.hasPublishPermissions()) {
                        callbackManager = GLFacebookUtils.postSession(session, currentProfile.getHeightUnit(), SessionDetails.this);
                    } else {
                        glFacebookLogin.login();
                    }
                } else {
                    showFacebookIsNotConnectedAdvice();
                }
            } else {
                Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
            }
        });

        btnShareWhatsapp.setOnClickListener(v -> {
            // When the app is missing, a Snackbar is shown instead of starting the share.
            if (isWhatsAppInstalledOrNot()) {
                shareInWhatsApp();
            } else {
                Snackbar.make(rootLayout, R.string.WHATSAPP_NOT_INSTALLED, Snackbar.LENGTH_LONG).show();
            }
        });

        // A connected Twitter account goes straight to SessionShare. Otherwise the advice dialog
        // offers connectToTwitter.
        btnShareTwitter.setOnClickListener(v -> {
            if (Util.isOnline()) {
                if (GLTwitterUtils.isConnected()) {
                    openSessionShare(REQUEST_CODE_TWITTER);
                } else {
                    showTwitterIsNotConnectedAdvice();
                }
            } else {
                Util.showPopup(this, R.string.UTILS_OFFLINE_TEXT);
            }
        });

        // Returning true consumes every touch, so the rating bar only displays the stored rating
        // and cannot be changed here.
        ratingBar.setOnTouchListener((v, event) -> true);

        // Deletion only starts from the dialog's OK button, and cancel does nothing.
        removeButton.setOnClickListener(v -> {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(0, R.string.EDIT_SESSION_CONFIRM_DELETE_SESSION);
            dialog.setShowCancelButton(true);
            dialog.setOptionListener(new AlertDialogFragment.OptionListener() {
                @Override
                public void okPressed() {
                    deleteSession();
                }

                @Override
                public void cancelPressed() {
                    //NO - OP
                }
            });

            dialog.show(getSupportFragmentManager(), null);
        });

        // Both edit links open the same session editor.
        editSpot.setOnClickListener(view -> {
            editSession();
        });

        editSession.setOnClickListener(view -> {
            editSession();
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that maps
     * to false.
     */
    private boolean isWhatsAppInstalledOrNot() {
        PackageManager pm = getPackageManager();
        boolean whatsappInstalled;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            whatsappInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            whatsappInstalled = false;
        }
        return whatsappInstalled;
    }

    private void shareInWhatsApp() {
        // The one-element arrays let the background lambda hand its results to the main-thread
        // observer, since captured locals must be effectively final.
        final String[] path = new String[1];
        final boolean[] hasPhoto = new boolean[1];

        // The root layout is disabled and the spinner shown while the work runs. Both are restored
        // on success and on error alike.
        refreshLayout.setRefreshing(true);
        ViewGroupDisabler.disableViewGroup(rootLayout);
        // Text, analytics and the optional image are produced on the single scheduler so the main
        // thread stays free. WhatsApp is opened only from onComplete.
        Completable.fromCallable(() -> {
            path[0] = generateWhatsappText();
            // A photo counts only when the first photo is non-null and non-empty.
            hasPhoto[0] = session.getFirstPhoto() != null && !session.getFirstPhoto().isEmpty();
            sendAnalytics(hasPhoto[0]);
            generateWhatsappImage(hasPhoto[0]);
            return null;
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        openWhatsApp(hasPhoto[0], path[0]);
                        refreshLayout.setRefreshing(false);
                        ViewGroupDisabler.enableViewGroup(rootLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        ViewGroupDisabler.enableViewGroup(rootLayout);
                    }
                });
    }

    /**
     * Fills the share string with three values: the total time formatted by Util.float2time plus "
     * h", the wave size with units, and the spot name. The session's spot must therefore be set.
     */
    final String generateWhatsappText() {
        return MyApplication.getContext().getString(R.string.SHARE_SESSION_POST_TEXT_WHATSAPP,
                Util.float2time(session.getTotalTime()) + " h",
                session.getWaveSizeWithUnits(),
                session.getSpot().getName());
    }

    private void sendAnalytics(boolean withImage) {
        // Separate analytics events distinguish shares with media from shares without.
        if (withImage) {
            AnalyticsManager.sendEvent("/sessions/share/whatsapp-media");
        } else {
            AnalyticsManager.sendEvent("/sessions/share/whatsapp");
        }
    }

    /**
     * Writes the composed image only when the session has a photo. openWhatsApp then attaches it
     * from a fixed path.
     */
    private void generateWhatsappImage(boolean hadPhoto) {
        if (hadPhoto) {
            GLTwitterCustomSessionImage.getInstance(session).createImageInPathForSessionImage();
        }
    }

    /**
     * The path argument holds the share text. setPackage restricts the intent to the WhatsApp
     * package. With a photo, the image at MyApplication.PATH_FOR_SESSION_IMAGE is attached as JPEG
     * and read permission is granted to the receiver; without one, plain text is sent. Any failure
     * to start the activity shows an error popup instead of crashing.
     */
    private void openWhatsApp(boolean hasPhoto, String path) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setPackage("com.whatsapp");
        i.putExtra(Intent.EXTRA_TEXT, path);
        if (hasPhoto) {
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse(MyApplication.PATH_FOR_SESSION_IMAGE));
            i.setType("image/jpeg");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            i.setType("text/plain");
        }
        try {
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            Util.showPopup(this, R.string.UTILS_ERROR);
        }
    }

    /**
     * Loads and sets the typefaces
     */
    private void setTypefaces() {
        // Both faces come from the Typefaces singleton. robotoCondensed is used for titles and
        // robotoRegular for values.
        robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        robotoCondensed = Typefaces.getInstance().getTypeface("fonts/Roboto-Medium.ttf");

        txtWaveHeight.setTypeface(robotoRegular, Typeface.BOLD);

        txtSpotName.setTypeface(robotoRegular, Typeface.BOLD);
        txtSpotLocation.setTypeface(robotoRegular);

        txtBoard.setTypeface(robotoRegular, Typeface.BOLD);
        txtBoardTitle.setTypeface(robotoCondensed);

        txtWindDirection.setTypeface(robotoRegular, Typeface.BOLD);
        txtWindDirectionTitle.setTypeface(robotoCondensed);

        txtWeather.setTypeface(robotoRegular, Typeface.BOLD);
        txtWeatherTitle.setTypeface(robotoCondensed);

        txtComments.setTypeface(robotoRegular);
        txtFriendsTitle.setTypeface(robotoCondensed);

        btnShareFacebook.setTypeface(robotoRegular);
        btnShareWhatsapp.setTypeface(robotoRegular);
        btnShareTwitter.setTypeface(robotoRegular);

        spotTitle.setTypeface(robotoRegular, Typeface.BOLD);
        detailsTitle.setTypeface(robotoRegular, Typeface.BOLD);

        editSession.setTypeface(robotoRegular);
        editSpot.setTypeface(robotoRegular);

        distantePaddle.setTypeface(robotoRegular);
        timePaddle.setTypeface(robotoRegular);
        caloriesPaddle.setTypeface(robotoRegular);
    }

    private boolean isYou() {
        // Fails with a NullPointerException if currentProfile is still null, so it is only reached
        // from loadData after a profile is set.
        return currentProfile.isYou();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data loading lives here rather than in onCreate, so the session is reloaded each time
        // the screen returns to the foreground, for example after the editor closes.
        recoverExtraValues();
    }

    private void recoverSessionFromDatabase() {
        //Recover from the DB
        Log.e(getClass().getName(), "loading from DB:" + session.getId());
        // Looks the session up by the id taken from the extras. The pager is built before the info
        // fields are filled, and waves are loaded from the database only when the session has a
        // surf image.
        sessionRepository.loadSessionFromDb(session.getId(), new ResponseListener<Session>() {
            @Override
            public void responseSuccessful(Session response) {
                session = response;
                initAdapter();
                showSessionInfo();
                if (session.getSurfImage() != null) {
                    loadWavesFromDB();
                }
            }

            @Override
            public void responseFailed(APIError apiError) {
                Log.e(getClass().getName(), apiError.toString());
            }
        });
    }

    private void recoverSessionFromService() {
        //Recover from the API
        sessionRepository.loadSession(session.getId(), new ResponseListener<Session>() {
            @Override
            public void responseSuccessful(Session response) {
                session = response;
                initAdapter();
                showSessionInfo();
                loadWavesFromService();
            }

            @Override
            public void responseFailed(APIError apiError) {
            }
        });

    }

    private void loadWavesFromDB() {
        // Stores the waves and builds the list adapter. Failures are ignored.
        glassyZoneRepository.getWaves(session.id, new ResponseListener<List<Wave>>() {
            @Override
            public void responseSuccessful(List<Wave> response) {
                waves = response;
                configureAWavesdapter();
            }

            @Override
            public void responseFailed(APIError apiError) {
            }
        });

    }

    private void loadWavesFromService() {
        // Remote waves are requested with the profile's user id together with the session id.
        glassyZoneRepository.getWavesRemote(currentProfile.getUser().getId(), session.id, new ResponseListener<List<Wave>>() {
            @Override
            public void responseSuccessful(List<Wave> response) {
                Log.e("KK", "remote waves=" + response);
                waves = response;
                configureAWavesdapter();
            }

            @Override
            public void responseFailed(APIError apiError) {
                Log.e("KK", apiError.toString());
            }
        });

    }

    /**
     * Hides every control that changes or shares the session. It is used when the viewer does not
     * own the session.
     */
    private void hideUserFunctions() {
        basicMenu.setButtonRightInvisible();
        removeButton.setVisibility(View.GONE);
        layoutShare.setVisibility(View.GONE);
        editSpot.setVisibility(View.GONE);
        editSession.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // glFacebookLogin is still null when no profile was ever loaded.
        if (glFacebookLogin != null) {
            glFacebookLogin.stopTrackers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // glFacebookLogin is created only after a profile loads, so a result that arrives before
        // then is not passed to it.
        if (glFacebookLogin != null) {
            glFacebookLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        // When a Twitter client exists and the result is OK, the result is handed to the client
        // and the share screen opens straight away.
        if (client != null && resultCode == RESULT_OK) {
            client.onActivityResult(requestCode, resultCode, data);
            openSessionShare(REQUEST_CODE_TWITTER);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
        super.onBackPressed(true);
    }

    private void closeActivity() {
        // After a newly created session, the activity finishes and starts Sessions with
        // FLAG_ACTIVITY_CLEAR_TOP. An existing Sessions instance in the task is then brought
        // forward and the activities above it are removed, with custom enter and exit animations.
        // Otherwise the activity only finishes.
        if (comesFromNewSession) {
            Intent i = new Intent(this, Sessions.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(i);
            overridePendingTransition(R.anim.left2center, R.anim.center2right);
        } else {
            finish();
        }
    }


    /**
     * Shows all the information for this session
     */
    private void showSessionInfo() {
        // Each step reads the freshly loaded session. Surf statistics are shown only for sessions
        // with a surf image, and the scroll is reset to the top after the fields are filled.
        Log.e("details=", session.toString());
        showDateAndTime();
        showWaveHeight();
        showSpotInfo();
        showBoardInfo();
        showWindDirection();
        showRating();
        showWeather();
        showSessionComment();
        showFriendsInfo();
        sendScrollToUp();
        if (session.getSurfImage() != null) {
            showSurfData();
        }
    }

    private void showSurfData() {
        surfDetailView.setVisibility(View.VISIBLE);

        // Paddling distance is formatted in the profile's height unit.
        distantePaddle.setText(Util.showDistanceValue(session.getDistancePadding(), currentProfile.getHeightUnit()));

        int timePaddlingInSecs = session.getTimePaddling();
        // Integer arithmetic splits seconds into hours and minutes. 3725 s gives 3725/3600 = 1 and
        // (3725 % 3600)/60 = 2, shown as " 1:02 h", since %2d pads the hour to two characters.
        timePaddle.setText(String.format("%2d:%02d h", (timePaddlingInSecs / 3600), (timePaddlingInSecs % 3600) / 60));
        // Calories use whole minutes of paddling, so 150 s becomes 2, together with the profile's
        // body weight.
        caloriesPaddle.setText(String.format("%d cal", GlassyZoneUtils.paddlingCalories(timePaddlingInSecs / 60, currentProfile.getBodyWeight())));
        SpannableString iddleTimeSpannable = Util.getSpannableTime(session.getTimeInactive());

        iddleTime.setText(iddleTimeSpannable);
    }

    private void configureAWavesdapter() {
        // Builds a vertical list over the waves field. It is called after each successful wave
        // load.
        WaveListAdapter waveListAdapter = new WaveListAdapter(waves);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        wavesRecyclerView.setLayoutManager(layoutManager);
        wavesRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider));
        wavesRecyclerView.setAdapter(waveListAdapter);
    }

    /**
     * Shows the first photo of the session, or the spot image when there is none
     */
    private void showImageSession() {
        String imageUri = session.getFirstPhoto();
        if (imageUri != null && !isDestroyed()) {
            Glide.with(this).load(imageUri).into(imgSession);
        } else {
            SpotImageLoader.loadSpotImageInView(session.getSpot(), imgSession, spotRepository);
        }
        imgLoading.setVisibility(View.GONE);
        imgSession.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the date and the time for the session
     */
    private void showDateAndTime() {
        String date = formatDate();
        basicMenu.setTitle(date);
    }

    /**
     * Formats the date and the time of the session
     */
    private String formatDate() {

        // The pattern gives the standalone full month name, the day and the year, then the 0 to 11
        // hour, the minutes and the AM/PM marker, all in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("LLLL d yyyy, K:mma");
        return dateFormat.format(session.getDate());
    }

    /**
     * Shows the wave height
     */
    private void showWaveHeight() {
        String units = currentProfile.getHeightUnit();
        // The wave size string must parse as a float, because Float.parseFloat throws otherwise.
        // The value is converted for the profile's height unit and the unit is appended. A size of
        // zero or less still shows a value, but dimmed to 0.4 alpha.
        String waveHeightTxt = String.format("%s%s", Util.showHeightValue(Float.parseFloat(session.getWaveSizeWithUnits()), units), units);

        txtWaveHeight.setText(waveHeightTxt);
        if (session.getWaveSize() <= 0) {
            txtWaveHeight.startAnimation(dismissAlphaAnimation);
        } else {
            txtWaveHeight.startAnimation(showAlphaAnimation);
        }
    }

    private void showSessionDuration() {
        // txtDuration belongs to a pager page, so this works only after a fill method has bound
        // it.
        txtDuration.setText(Util.float2timeWithSpan(session.getTotalTime()));
    }

    /**
     * Shows the spot information
     */
    private void showSpotInfo() {
        Spot spot = session.getSpot();
        // Without a spot, the name and location keep whatever text they had.
        if (spot != null) {
            txtSpotName.setText(spot.getName());
            txtSpotLocation.setText(spot.getFormattedLocation());
        }
    }

    /**
     * Shows the board information
     */
    private void showBoardInfo() {
        EquipmentItem equipment = session.getEquipment();
        // An id of 0 or less counts as no board and is shown dimmed as unknown.
        if (equipment != null && equipment.getId() > 0) {
            txtBoard.setText(equipment.getNameFormatted());
            txtBoard.startAnimation(showAlphaAnimation);
        } else {
            txtBoard.startAnimation(dismissAlphaAnimation);
            txtBoard.setText(R.string.UTILS_UNKNOWN);
        }
    }

    /**
     * Shows the wind direction info
     */
    private void showWindDirection() {
        int windId = session.getWindId();

        // Positive ids are known directions. Zero or less shows a dimmed unknown label.
        if (windId > 0) {
            String windDir          = SessionUtil.getWindString(this, windId);
            txtWindDirection.setText(windDir);
            txtWindDirection.startAnimation(showAlphaAnimation);
        }
        else {
            txtWindDirection.setText(R.string.UTILS_UNKNOWN);
            txtWindDirection.startAnimation(dismissAlphaAnimation);
        }
    }

    /**
     * Shows the rating for the session
     */
    private void showRating() {
        ratingBar.setRating(session.getRating());
    }

    /**
     * Shows the weather for this session
     */
    private void showWeather() {
        int weatherId = session.getWeatherId();

        // A known weather gets its text plus an icon drawn to its left. Otherwise a dimmed unknown
        // label is shown.
        if (weatherId > 0) {
            String weather          = SessionUtil.getWeatherString(this, weatherId);
            int drawableIco         = DrawableUtil.getSessionWeatherDrawable(weatherId);
            txtWeather.setText(weather);
            txtWeather.setCompoundDrawablesWithIntrinsicBounds(drawableIco,0,0,0);
            txtWeather.startAnimation(showAlphaAnimation);
        }
        else {
            txtWeather.setText(R.string.UTILS_UNKNOWN);
            txtWeather.startAnimation(dismissAlphaAnimation);
        }
    }

    /**
     * Shows the comment for this session
     */
    private void showSessionComment() {
        String comment = session.getComment();
        // A null or empty comment hides the whole comments container.
        if (comment != null && !comment.equals("")) {
            txtComments.setText(comment);
            commentsContainer.setVisibility(View.VISIBLE);
        } else {
            commentsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows all the friends information
     */
    private void showFriendsInfo() {
        // Friends are loaded separately. INVISIBLE is used when there are none or the load fails,
        // so the container keeps its space in the layout.
        if (session.hasFriends()) {
            sessionRepository.loadSessionFriends(session, new ResponseListener<List<Friend>>() {
                @Override
                public void responseSuccessful(List<Friend> response) {
                    Log.e("KK", "friends=" + response);
                    Log.e("KK", "friends=" + response.size());
                    // Storing the list on the session keeps grid clicks pointing at the same
                    // friend order.
                    session.setFriends(response);
                    SessionFriendsAdapter sessionFriendsAdapter = new SessionFriendsAdapter(SessionDetails.this, 0, response);
                    // One column per friend puts all friends on a single row, and
                    // STRETCH_COLUMN_WIDTH shares the width between them; three friends give three
                    // equal columns.
                    gridFriends.setNumColumns(response.size());
                    gridFriends.setAdapter(sessionFriendsAdapter);
                    gridFriends.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    sessionFriendsAdapter.notifyDataSetChanged();
                    friendsContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void responseFailed(APIError apiError) {
                    friendsContainer.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            friendsContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showSessionTitle() {
        String sessionOrderText;
        if (sessionOrder > 0) {
            sessionOrderText = getString(R.string.SESSION_TITLE_ORDER, sessionOrder);
        } else {
            sessionOrderText = getString(R.string.SESSION_TITLE_NO_ORDER);
        }
        basicMenu.setTitle(sessionOrderText);
    }

    /**
     * Scrolls up the main content
     */
    private void sendScrollToUp() {
        // Posted to the view queue so the scroll happens after the new content has been laid out.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_UP));
    }

    /**
     * Opens the activity to share the session
     */
    private void openSessionShare(int rationIdSocial) {
        // rationIdSocial tells SessionShare which network was chosen.
        Intent i = new Intent(this, SessionShare.class);
        i.putExtra("SESSION", session);
        i.putExtra("EXTRA_SOCIAL_SELECTED", rationIdSocial);
        startActivity(i);
    }

    private void showFacebookIsNotConnectedAdvice() {
        // The dialog's OK starts the Facebook login, which reports back through
        // facebookLoginFinished.
        GLFacebookUtils.showFacebookIsNotConnectedAdvice(this, new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                glFacebookLogin.login();
            }

            @Override
            public void cancelPressed() {
                //No-op
            }
        });
    }

    private void showTwitterIsNotConnectedAdvice() {
        GLTwitterUtils.showTwitterIsNotConnectedAdvice(this, new AlertDialogFragment.OptionListener() {
            @Override
            public void okPressed() {
                connectToTwitter();
            }

            @Override
            public void cancelPressed() {
            }
        });
    }

    public void connectToTwitter() {
        Intent i = new Intent(this, GLTwitterLogin.class);
        // Launched for a result so that onActivityResult can continue with the share after the
        // login.
        startActivityForResult(i, REQUEST_CODE_TWITTER);
    }

    @Override
    public void userCancelledPermissionsRequest() {
        //Not used
    }

    @Override
    public void facebookLoginFinished(boolean success) {
        // The session is posted only on success. Its CallbackManager is stored so onActivityResult
        // can forward results to it.
        if (success) {
            callbackManager = GLFacebookUtils.postSession(session, currentProfile.getHeightUnit(), SessionDetails.this);
        }
    }

    /**
     * Pager over the session's media. Page 0 is the surf summary when a surf image exists and the
     * map summary otherwise; the map page follows in the surf case, then one page per resource.
     * Each fill method rebinds shared activity fields such as imgSession and txtDuration to the
     * page it builds, so those fields point at the most recently instantiated page.
     */
    public class ImageAdapter extends PagerAdapter {

        private static final int SESSION_PHOTO = 1;
        private static final int MAP_IMAGE = 2;

        int count = 0;
        private boolean hasPhoto;
        private boolean hasSurf;


        Context context;
        LayoutInflater mLayoutInflater;

        ImageAdapter(Context context) {
            this.context = context;

            this.mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            // Page count is one summary page, plus one per resource when there is a first photo,
            // plus one when there is a surf image. With a surf image and two resources that is 1 +
            // 2 + 1 = 4.
            hasPhoto = session.getFirstPhoto() != null && !session.getFirstPhoto().isEmpty();
            hasSurf = session.getSurfImage() != null && !session.getSurfImage().isEmpty();
            Log.e("KK", "phto=" + session.getFirstPhoto());
            Log.e("KK", "ph=" + session.id);

            count = 1;

            if (hasPhoto) {
                count += session.getResources().size();
            }

            if (hasSurf) {
                count++;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View image = null;


            // With a surf image and two resources (4 pages): 0 is surf, 1 is map, 2 is resource 0
            // and 3 is resource 1. Without surf but with two resources (3 pages): 0 is map, 1 is
            // resource 0 and 2 is resource 1.
            switch (position) {
                case 0: {
                    if (hasSurf) {
                        image = fillSurfData(container);
                        // Loaded after fillSurfData, which has just pointed imgSession at this
                        // page's image view.
                        GlideApp.with(context).load(session.getSurfImage()).transform(new CenterCrop(), new RoundedCorners(40)).into(imgSession);
                    } else
                        image = fillSessionMapData(container);
                    break;
                }

                case 1: {
                    if (hasSurf) {
                        image = fillSessionMapData(container);
                    } else {
                        image = fillPhotoData(container, position - 1);
                    }
                    break;
                }

                default:
                    if (session.getResources() != null && session.getResources().size() > 0) {
                        if (hasSurf) {
                            // Takes the surf page out of the index before the photo offset is
                            // applied. With surf, position 3 becomes 2 and then resource 1.
                            position = position - 1;
                        }
                        image = fillPhotoData(container, hasPhoto ? position - 1 : position);
                    }
                    break;

            }


            // The view itself is the page key, which is why isViewFromObject compares identity.
            container.addView(image);
            return image;
        }

        private View fillSurfData(ViewGroup container) {
            // Uses the same layout as the map page but reveals the surf statistics block. It also
            // fills the waves count, total distance and calories.
            View itemView = mLayoutInflater.inflate(R.layout.session_details_map_image, container, false);

            itemView.findViewById(R.id.session_detail_surf_view).setVisibility(View.VISIBLE);
            imgSession = (ImageView) itemView.findViewById(R.id.session_details_image);
            txtWaveHeightImage = (TextView) itemView.findViewById(R.id.session_details_txtWaveHeight_image);
            txtDuration = (TextView) itemView.findViewById(R.id.session_details_txtSessionDuration);
            ratingBarImage = (RatingBar) itemView.findViewById(R.id.session_details_rating_image);
            txtDurationTitle = (TextView) itemView.findViewById(R.id.session_details_txtSessionDurationTitle);
            txtWaveHeightTitle = (TextView) itemView.findViewById(R.id.session_details_txtWaveHeightTitle);
            txtRatingTitle = (TextView) itemView.findViewById(R.id.session_details_txtRatingTitle);

            String units = currentProfile.getHeightUnit();
            String waveHeightTxt = String.format("%s%s", Util.showHeightValue(Float.parseFloat(session.getWaveSizeWithUnits()), units), units);

            SpannableString ss = new SpannableString(waveHeightTxt);
            // Bolds every character of the wave height text except the last one.
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, waveHeightTxt.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtWaveHeightImage.setText(ss);

            txtWaveHeightImage.setTypeface(robotoRegular);

            txtWaveHeightTitle.setTypeface(robotoCondensed);
            txtRatingTitle.setTypeface(robotoCondensed);
            txtDuration.setTypeface(robotoRegular);
            txtDurationTitle.setTypeface(robotoCondensed);

            ratingBarImage.setOnTouchListener((v, event) -> true);

            ratingBarImage.setRating(session.getRating());
            // Called only after txtDuration has been bound to this page above.
            showSessionDuration();

            // Surf information

            wavesNum = (TextView) itemView.findViewById(R.id.session_details_wavesnum);
            wavesNumTitle = (TextView) itemView.findViewById(R.id.session_details_wavenumTitle);
            distance = (TextView) itemView.findViewById(R.id.session_details_distance);
            distanceTitle = (TextView) itemView.findViewById(R.id.session_details_distanceTitle);
            calories = (TextView) itemView.findViewById(R.id.session_details_calories);
            caloriesTitle = (TextView) itemView.findViewById(R.id.session_details_caloriesTitle);

            wavesNum.setTypeface(robotoRegular, Typeface.BOLD);
            wavesNumTitle.setTypeface(robotoCondensed);
            distance.setTypeface(robotoRegular);
            distanceTitle.setTypeface(robotoCondensed);
            calories.setTypeface(robotoRegular);
            caloriesTitle.setTypeface(robotoCondensed);

            wavesNum.setText("" + session.getWavesNum());

            // Distance is paddling plus surfing distance. The bold span ends before the unit
            // suffix, so only the number is bold.
            SpannableString ss1 = new SpannableString(Util.showDistanceValue(session.getDistancePadding() + session.getDistanceSurf(), currentProfile.getHeightUnit()));
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, ss1.length() - currentProfile.getHeightUnit().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            distance.setText(ss1);

            // Calories come from the total time cast to int and the body weight. length - 4 leaves
            // the trailing " cal" regular, so in "350 cal" only "350" is bold.
            SpannableString ss2 = new SpannableString(String.format("%d cal", GlassyZoneUtils.surfCalories((int) session.getTotalTime(), currentProfile.getBodyWeight())));
            ss2.setSpan(new StyleSpan(Typeface.BOLD), 0, ss2.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            calories.setText(ss2);

            return itemView;
        }

        private View fillSessionMapData(ViewGroup container) {
            // Summary page without surf statistics, with the spot image loaded as its background
            // through SpotImageLoader.
            View itemView = mLayoutInflater.inflate(R.layout.session_details_map_image, container, false);
            imgSession = (ImageView) itemView.findViewById(R.id.session_details_image);
            txtWaveHeightImage = (TextView) itemView.findViewById(R.id.session_details_txtWaveHeight_image);
            txtDuration = (TextView) itemView.findViewById(R.id.session_details_txtSessionDuration);
            ratingBarImage = (RatingBar) itemView.findViewById(R.id.session_details_rating_image);
            txtDurationTitle = (TextView) itemView.findViewById(R.id.session_details_txtSessionDurationTitle);
            txtWaveHeightTitle = (TextView) itemView.findViewById(R.id.session_details_txtWaveHeightTitle);
            txtRatingTitle = (TextView) itemView.findViewById(R.id.session_details_txtRatingTitle);

            String units = currentProfile.getHeightUnit();
            String waveHeightTxt = String.format("%s%s", Util.showHeightValue(Float.parseFloat(session.getWaveSizeWithUnits()), units), units);

            txtWaveHeightImage.setText(waveHeightTxt);

            txtWaveHeightImage.setTypeface(robotoRegular, Typeface.BOLD);

            txtWaveHeightTitle.setTypeface(robotoCondensed);
            txtRatingTitle.setTypeface(robotoCondensed);
            txtDuration.setTypeface(robotoRegular, Typeface.BOLD);
            txtDurationTitle.setTypeface(robotoCondensed);

            ratingBarImage.setOnTouchListener((v, event) -> true);

            ratingBarImage.setRating(session.getRating());
            showSessionDuration();

            SpotImageLoader.loadSpotImageInView(session.getSpot(), imgSession, spotRepository, true);

            return itemView;
        }

        private View fillPhotoData(ViewGroup container, int position) {
            // A resource whose mime type starts with video/ gets a video page instead of an image.
            if (session.getResources().get(position).mime_type != null && session.getResources().get(position).mime_type.startsWith("video/")) {
                return fillVideoData(container, session.getResources().get(position).resource);
            }

            // A new ImageView fills the page and becomes imgSession. Tapping it opens the
            // full-screen view through showPictureFullScreen.
            imgSession = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imgSession.setLayoutParams(params);

            String imageUri = session.getResources().get(position).resource;

            GlideApp.with(context).load(imageUri).transform(new CenterCrop(), new RoundedCorners(40)).into(imgSession);
            imgSession.setOnClickListener(v -> {
                showPictureFullScreen();
            });
            return imgSession;
        }

        private ScalableVideoView videoView;
        private TextView wavesNum, calories, distance, wavesNumTitle, caloriesTitle, distanceTitle;

        private View fillVideoData(ViewGroup container, String uri) {
            // Prepares the video asynchronously; once ready it loops and seeks to position 1. The
            // play button hides itself and starts playback, and tapping the playing video pauses
            // it and shows the button again. Setup errors are logged, and the page is still
            // returned but without playback.
            View itemView = mLayoutInflater.inflate(R.layout.session_details_video_item, container, false);
            final ScalableVideoView videoView = (ScalableVideoView) itemView.findViewById(R.id.session_details_video_item);
            final View playButton = itemView.findViewById(R.id.session_detail_video_btnPlay);

            Log.e("KK", "video=" + uri);

            try {
                videoView.setDataSource(context, Uri.parse(uri));
                videoView.setScalableType(ScalableType.CENTER_CROP);
                videoView.invalidate();
                videoView.prepareAsync(mp -> {
                    videoView.setLooping(true);
                    videoView.seekTo(1);
                });
                playButton.setOnClickListener(view -> {
                    playButton.setVisibility(View.GONE);
                    videoView.start();
                });
                videoView.setOnClickListener(v -> {
                    if (playButton.getVisibility() == View.GONE) {
                        videoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                Log.e("SessionDetails", "", e);
            }

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            if (object instanceof FrameLayout) {
                container.removeView((FrameLayout) object);
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Row holder for the wave list. It takes its typefaces from the activity fields, so
     * setTypefaces must already have run.
     */
    public class WaveItemViewHolder extends RecyclerView.ViewHolder {

        private TextView distance;
        private TextView time;
        private ImageView icon;
        private TextView speed;

        public WaveItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.distance = itemView.findViewById(R.id.session_detail_wave_row_distance);
            this.time = itemView.findViewById(R.id.session_detail_wave_row_time);
            this.speed = itemView.findViewById(R.id.session_detail_wave_row_speed);
            distance.setTypeface(robotoRegular);
            time.setTypeface(robotoRegular);
            speed.setTypeface(robotoRegular);

            this.icon = itemView.findViewById(R.id.session_detail_wave_row_icon);
        }

        public void onBind(float distance, long time, float maxSpeed, boolean isMaxSpeed, boolean isMaxDistance, long waveTimestamp, List<GPSPoint> path) {
            // Distance and speed are bolded up to the unit suffix. The longest wave gets its
            // distance and time coloured blue, and the fastest wave gets its speed coloured blue.
            // The icon is a remote image named after the wave timestamp, with a local placeholder
            // shown while it loads.
            SpannableString ss1 = new SpannableString(String.format(Util.showDistanceValue(distance, currentProfile.getHeightUnit())));
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, ss1.length() - currentProfile.getHeightUnit().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString ss2 = Util.getSpannableTime((int) (time));

            if (isMaxDistance) {
                ss1.setSpan(new ForegroundColorSpan(getBaseContext().getResources().getColor(R.color.palete_blue)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss2.setSpan(new ForegroundColorSpan(getBaseContext().getResources().getColor(R.color.palete_blue)), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.distance.setText(ss1);
            this.time.setText(ss2);

            // maxSpeed is divided by 100 before the knots to m/s conversion, then formatted in the
            // profile's speed unit.
            SpannableString ss3 = new SpannableString(PredictionUtil.getWindSpeed(TempUtils.knots2mps(maxSpeed / 100), currentProfile.getSpeedUnit()));
            ss3.setSpan(new StyleSpan(Typeface.BOLD), 0, ss3.length() - currentProfile.getSpeedUnit().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (isMaxSpeed) {
                ss3.setSpan(new ForegroundColorSpan(getBaseContext().getResources().getColor(R.color.palete_blue)), 0, ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            speed.setText(ss3);


            Log.e("BB", "https://assets.example/surfsession/wave_icons/wave_" + waveTimestamp + ".png");


            GlideApp.with(SessionDetails.this)
                    .load("https://assets.example/surfsession/wave_icons/wave_" + waveTimestamp + ".png")
                    .placeholder(R.drawable.ic_wave)
                    .fitCenter()
                    .into(icon);

        }
    }

    /**
     * Adapter for the wave list. It flags the fastest and the longest waves for highlighting.
     */
    private class WaveListAdapter extends RecyclerView.Adapter<WaveItemViewHolder> {

        private List<Wave> waveList;

        private float maxSpeed = 0;
        private float maxDistance = 0;

        /**
         * Finds the largest speed and distance up front so each row can be flagged, and ties flag
         * every matching wave. Speeds of 120, 300 and 300 give a maximum of 300 and two
         * highlighted rows. An empty list leaves both maxima at 0.
         */
        public WaveListAdapter(List<Wave> waves) {
            this.waveList = waves;
            for (Wave wave : waves) {
                if (wave.max_speed > maxSpeed) {
                    maxSpeed = wave.max_speed;
                }
                if (wave.distance > maxDistance) {
                    maxDistance = wave.distance;
                }
            }
        }


        @NonNull
        @Override
        public WaveItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.session_detail_wave_row, parent, false);
            return new WaveItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WaveItemViewHolder holder, int position) {
            Wave wave = waveList.get(position);
            // The time passed to the row is the wave timestamp minus the session's surf timestamp.
            holder.onBind(wave.distance,
                    (waveList.get(position).timestamp) - session.getSurfTimestamp(),
                    wave.max_speed,
                    maxSpeed == waveList.get(position).max_speed,
                    maxDistance == waveList.get(position).distance,
                    waveList.get(position).timestamp,
                    waveList.get(position).path);
            // Clicking a row opens the wave fragment at that index.
            holder.itemView.setOnClickListener(view -> showWave(position));
        }

        @Override
        public int getItemCount() {
            return waveList.size();
        }
    }


    private void showWave(int position) {
        // Makes the dialog container visible and adds a fragment holding all waves and the chosen
        // index, with slide animations. Adding it to the back stack lets the back key remove it.
        // Any exception is logged and nothing is shown.
        try {
            SessionDetailsWavesFragment waveFragment = SessionDetailsWavesFragment.create(waves, position, currentProfile);
            wavesDialog.setVisibility(View.VISIBLE);
            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.bottom_to_top, R.anim.top_to_bottom, R.anim.bottom_to_top, R.anim.top_to_bottom).
                    add(R.id.session_detail_surf_view_dialog, waveFragment, "").addToBackStack(null).commit();
        } catch (Exception e) {
            Log.e("KK", "", e);
        }
    }
}
