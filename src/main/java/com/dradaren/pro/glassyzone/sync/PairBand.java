/*
 * Activity that walks the user through pairing a band and, when opened with a firmware file,
 * through updating it. Numbered screen constants drive showScreen, which hides the shared panels
 * and reveals the one for the chosen screen. Button listeners move the user from the intro pager
 * to terms, pairing search, found and Google Fit, and the Google Fit step ends by opening
 * BandSettings. Pairing and updating both go through GlassyZone listeners whose results are posted
 * back to the main thread. The MAC address stored in SharedPreferences during pairing is what the
 * firmware update later uses.
 */
package com.dradaren.pro.glassyzone.sync;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.PrecomputedTextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.bluetooth.GlassyZone;
import com.dradaren.pro.bluetooth.SystemInfo;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.glassyzone.DotsLoadingView;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.glassyzone.GoogleFitIntegration;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.GlideApp;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import javax.inject.Inject;

public class PairBand extends GLBaseActivity {

    /**
     * Intent extra keys read by recoverExtras. SCREEN picks the first screen to show, and
     * UPDATE_FILE gives the path of the firmware file that updateFirmware opens.
     */
    public static final String SCREEN = "Screen";
    public static final String UPDATE_FILE = "update_file";

    /**
     * Inputs for setProfileFeatures; birthgday starts as the time this activity was created.
     */
    private float height;
    private float weight;
    private Date birthgday = new Date();
    /**
     * Screen ids passed to showScreen. onBackPressed steps back by decrementing the current id, so
     * their numeric order matters. TURN_ON, SEARCH, READY and LOW_BATTERY have no panel of their
     * own and leave every panel in hideViews hidden.
     */
    public static final int INITIAL_SCREEN = 0;
    public static final int TERMS_SCREEN = 1;
    public static final int ACTIVATE_SCREEN = 2;
    public static final int SEARCH_SCREEN = 3;
    public static final int TURN_ON_SCREEN = 4;
    public static final int DOESNTWORK_SCREEN = 5;
    public static final int FOUND_SCREEN = 6;
    public static final int PAIR_SCREEN = 7;
    public static final int UPDATE_SCREEN = 8;
    public static final int GOOGLE_FIT = 9;
    public static final int UPDATE_DONE = 10;
    public static final int TRY_AGAIN = 11;
    public static final int LOW_BATTERY_SCREEN = 12;
    public static final int READY_SCREEN = 13;
    public static final int FINISH_SCREEN = 14;
    /**
     * Compared, ignoring case, with the firmware version the band reports during pairing.
     */
    public static final String LATEST_FIRMWARE_VERSION = "1.0.35";


    private ImageView menuIcon;
    private TextView menuTitle;
    private CirclePageIndicator circlePageIndicator;
    private Button purchase;
    private Button done;
    private TextView errorOk;
    private Button pairButton;
    private Button accept;
    private Button decline;
    private View pairTerms;
    private View pairIntro;
    private TextView terms;
    private View pairDone;
    private View pairError;
    private View pairInit;
    private View pairUpdate;
    private ImageView updateRefresh;
    View textSearching;
    View updateStart;
    private ProgressBar progressBar;
    private TextView updateText;
    private DotsLoadingView dotsLoadingView;
    private Button googleFitConnect;
    private Button googleFitSkip;
    private View googleFitView;
    private View updateDone;
    private View updateDoneButton;
    private View progressContainer;

    @Inject
    GlassyZoneRepository glassyZoneRepository;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    UserRepository userRepository;

    /**
     * Last id passed to showScreen; recoverExtras may replace it before the first screen is shown.
     */
    private int currentScreen = INITIAL_SCREEN;
    private boolean needsUpdate = false;

    private ViewPager viewPager;
    private ImageAdapter imageAdapter;

    /**
     * Set only from the UPDATE_FILE extra. Besides naming the update source, a non-null value
     * makes a back press finish the activity.
     */
    private String firmware_filename;
    private String mac_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_glassyzone);
        ((MyApplication) getApplication()).getNetComponent().inject(this);

        retriveComponents();
        setEvents();

        // Extras are read after the views are wired but before showScreen, so a caller can open
        // directly at a later screen, such as UPDATE_SCREEN with UPDATE_FILE set.
        recoverExtras();

        showScreen(currentScreen);
    }

    protected void recoverExtras(){
        Bundle extras = getIntent().getExtras();
        Log.e("SyncBand","recover");
        // With no extras the activity always starts at the intro. With extras but no SCREEN key,
        // the field's default of INITIAL_SCREEN stays.
        if(extras!=null){
            if(extras.containsKey(SCREEN))
                currentScreen = extras.getInt(SCREEN);
            if (extras.containsKey(UPDATE_FILE))
                firmware_filename = extras.getString(UPDATE_FILE);
        }else{
            currentScreen=INITIAL_SCREEN;
        }
        Log.e("SyncBand","recover:"+currentScreen);
    }

    private void retriveComponents() {

        pairInit = findViewById(R.id.pair_init);
        pairTerms = findViewById(R.id.pair_terms);
        pairIntro = findViewById(R.id.pair_intro);

        menuIcon = (ImageView) findViewById(R.id.pair_menu_icon);
        menuTitle= (TextView) findViewById(R.id.pair_menu_title);

        viewPager = (ViewPager) findViewById(R.id.pair_init_pager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.pair_pager_indicator);
        purchase = (Button) findViewById(R.id.pair_purchase);
        pairButton = (Button) findViewById(R.id.pair_buttom);
        accept= (Button) findViewById(R.id.pair_accept);
        decline =(Button) findViewById(R.id.pair_decline);
        dotsLoadingView = (DotsLoadingView) findViewById(R.id.pair_dots);
        terms = (TextView)findViewById(R.id.pair_terms_text);
        pairDone = findViewById(R.id.pair_done);
        pairError = findViewById(R.id.pair_error);
        done = (Button)findViewById(R.id.pair_done_button);

        pairUpdate = findViewById(R.id.pair_update);
        updateRefresh = (ImageView)findViewById(R.id.pair_refresh);
        updateText = (TextView)findViewById(R.id.pair_update_text);
        progressBar = (ProgressBar)findViewById(R.id.pair_update__progress);

        errorOk = (TextView)findViewById(R.id.gz_sync_error_ok);

        googleFitView=findViewById(R.id.google_fit);
        googleFitConnect=(Button)findViewById(R.id.google_fit_connect);
        googleFitSkip=(Button)findViewById(R.id.google_fit_skip);

        updateDone=findViewById(R.id.pair_update_done);
        updateDoneButton=findViewById(R.id.pair_update_continue);

        progressContainer = findViewById(R.id.pair_update__progress_container);
        textSearching = findViewById(R.id.pair_update_searching);
        updateStart = findViewById(R.id.pair_update_start);

        // Runs last because the adapter setup needs viewPager and circlePageIndicator to be found
        // already.
        initAdapter();

    }

    private void setEvents() {
        // The forward path runs from the pair button to terms, from accept to pairing (which
        // starts the device search), and from done to Google Fit.
        pairButton.setOnClickListener( view -> showScreen(TERMS_SCREEN));
        accept.setOnClickListener( view -> showScreen(PAIR_SCREEN));
        done.setOnClickListener( view -> showScreen(GOOGLE_FIT));
        errorOk.setOnClickListener(view -> finish());
        menuIcon.setOnClickListener( view -> finish());
        googleFitConnect.setOnClickListener(view -> setupGoogleFit());
        // Skipping stores Google Fit as disabled, synchronously through commit, before leaving for
        // BandSettings.
        googleFitSkip.setOnClickListener(view -> {
            sharedPreferences.edit().putBoolean("GOOGLE_FIT_ENABLED",false).commit();
            setPersonalData();
        });
        updateDoneButton.setOnClickListener( view -> finish());
        // The update starts only when the start view's fade-out ends; the start view is then
        // removed from layout and the searching text is shown.
        updateStart.setOnClickListener( view -> updateStart.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                updateStart.setVisibility(View.GONE);
                textSearching.setVisibility(View.VISIBLE);
                updateFirmware();
            }
        }));
    }

    private void setupGoogleFit(){
        // Asks for the Fit permissions for the last signed-in account; the outcome comes back
        // through onActivityResult with GOOGLE_FIT_PERMISSIONS_REQUEST_CODE.
        GoogleSignIn.requestPermissions(
                PairBand.this,
                GoogleFitIntegration.GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                GoogleSignIn.getLastSignedInAccount(this),
                GoogleFitIntegration.fitnessOptions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a granted Fit request enables Google Fit and moves on; a cancelled request leaves
        // the user on the Google Fit screen with nothing stored.
        if (resultCode == Activity.RESULT_OK && requestCode == GoogleFitIntegration.GOOGLE_FIT_PERMISSIONS_REQUEST_CODE) {
            sharedPreferences.edit().putBoolean("GOOGLE_FIT_ENABLED",true).commit();
            setPersonalData();
        }
    }

    private void setPersonalData() {
        // This activity is finished after starting BandSettings, so going back from there does not
        // return to pairing.
        startActivity(new Intent(PairBand.this,
                        BandSettings.class));
        finish();
    }

    private void showScreen(int screen) {
        // Every panel listed in hideViews is hidden first, so at most one of them is visible after
        // the switch.
        currentScreen = screen;
        hideViews();
        switch (screen) {
            case INITIAL_SCREEN:
                pairIntro.setVisibility(View.VISIBLE);
                break;
            case TERMS_SCREEN:
                pairTerms.setVisibility(View.VISIBLE);
                // The terms string is laid out ahead of time using the metrics params taken from
                // the same TextView, since setPrecomputedText requires those params to match the
                // target view.
                PrecomputedTextCompat.Params param = TextViewCompat.getTextMetricsParams(terms);
                PrecomputedTextCompat text = PrecomputedTextCompat.create(getResources().getString(R.string.GLASSYZONE_TERMS_OF_SERVICE), param);
                TextViewCompat.setPrecomputedText(terms, text);
                menuTitle.setText(getResources().getString(R.string.GLASSYZONE_TERMS_CONDITIONS));
                break;
            case TURN_ON_SCREEN:
                break;
            case SEARCH_SCREEN:
                break;
            case PAIR_SCREEN:
                pairInit.setVisibility(View.VISIBLE);
                dotsLoadingView.start();
                menuIcon.setImageResource(R.drawable.ic_arrow_back);
                menuTitle.setText(getString(R.string.glassyzone_pairing));
                // Each time this screen is shown, a new search starts.
                searchDevice();
                break;
            case FOUND_SCREEN:
                pairDone.setVisibility(View.VISIBLE);
                break;
            case READY_SCREEN:
                break;
            case DOESNTWORK_SCREEN:
                pairError.setVisibility(View.VISIBLE);
                break;
            case LOW_BATTERY_SCREEN:
                break;
            case UPDATE_SCREEN:
                pairUpdate.setVisibility(View.VISIBLE);
                break;
            case UPDATE_DONE:
                updateDone.setVisibility(View.VISIBLE);
                menuTitle.setText(getText(R.string.done_label));
                break;
            case GOOGLE_FIT:
                googleFitView.setVisibility(View.VISIBLE);
                menuTitle.setText("Google Fit");
                break;
        }
    }


    @Override
    protected void onStop() {
        // GlassyZone.destroy runs on every stop, including when BandSettings is started over this
        // activity. searchDevice and updateFirmware each call GlassyZone.create again before use.
        GlassyZone.destroy();
        super.onStop();
    }

    private void hideViews() {
        pairIntro.setVisibility(View.GONE);
        pairTerms.setVisibility(View.GONE);
        pairInit.setVisibility(View.GONE);
        pairError.setVisibility(View.GONE);
        pairDone.setVisibility(View.GONE);
        pairUpdate.setVisibility(View.GONE);
        updateDone.setVisibility(View.GONE);
    }

    private void initAdapter() {
        imageAdapter = new ImageAdapter(this);
        viewPager.setAdapter(imageAdapter);
        viewPager.setClipToPadding(false);
        // Converts 16 dp to pixels from the system density. At 480 dpi, 480 / 160 * 16 gives 48,
        // so each side gets 96 px of padding and pages sit 48 px apart. With clipToPadding off,
        // that padding lets the neighbouring pages show at the edges.
        float dpScaleFactor = Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT * 16;
        viewPager.setPadding(Math.round(2 * dpScaleFactor), 0, Math.round(2 * dpScaleFactor), 0);
        viewPager.setPageMargin(Math.round(dpScaleFactor));
        circlePageIndicator.setViewPager(viewPager);
    }

    @Override
    public void onBackPressed(boolean fadeAnimation) {
        // The base handler always gets true, whatever fadeAnimation was.
        super.onBackPressed(true);
        // Past the intro, back lowers currentScreen by one without calling showScreen, and with an
        // update file set it also finishes the activity. At the intro, GlassyZone is shut down
        // before finishing.
        if(currentScreen>INITIAL_SCREEN) {
            if(firmware_filename!=null){
                finish();
            }
            currentScreen--;
        }else{
            GlassyZone.die();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button to the animated variant.
        onBackPressed(true);
    }

    private void searchDevice() {
        GlassyZone.create(this);
        GlassyZone.pairDeviceNew(new GlassyZone.GlassyZoneListener<SystemInfo>() {
            @Override
            public void success(SystemInfo response) {
                // The MAC address is saved because updateFirmware reads glassyzone_mac_address
                // from preferences rather than from this field.
                mac_address = GlassyZone.getMacAddress();

                // Each value is committed synchronously in its own editor; the band's version,
                // memory use, brightness and battery level are stored alongside the address.
                sharedPreferences.edit().putString("glassyzone_mac_address", mac_address).commit();
                sharedPreferences.edit().putString("glassyzone_version", response.getFirmwareVersion()).commit();
                sharedPreferences.edit().putInt("glassyzone_memory", response.getMemoryUsage()).commit();
                sharedPreferences.edit().putInt("glassyzone_brigthness", response.getBrightness()).commit();
                sharedPreferences.edit().putInt("glassyzone_battery_level", response.getBatteryLevel()).commit();
                needsUpdate = LATEST_FIRMWARE_VERSION.equalsIgnoreCase(response.getFirmwareVersion()) ;
                // A successful pairing also starts the step and UV downloads.
                glassyZoneRepository.downloadSteps();
                glassyZoneRepository.downloadUVS();
                // Posted to the main thread, since view changes must happen there whichever thread
                // runs the callback.
                runOnUiThread(()->showScreen(FOUND_SCREEN));


            }

            @Override
            public void failed(Throwable t) {
                // On failure the error screen is shown and the band is reset and shut down, all on
                // the main thread.
                runOnUiThread(()->{
                    showScreen(DOESNTWORK_SCREEN);
                    GlassyZone.resetBand();
                    GlassyZone.die();
                });
            }
        });
    }



    /**
     * Opens the file named by firmware_filename and streams it to the band at the stored MAC
     * address while holding a screen-bright wake lock. Without the extra, new File(null) throws
     * NullPointerException, and a missing file throws FileNotFoundException; both land in the
     * catch below and show the error screen.
     */
    final void updateFirmware(){
        try {

            Log.e("KK", "file=" + firmware_filename);
            BufferedInputStream fileStream = new BufferedInputStream(new FileInputStream(new File(firmware_filename)));
            Log.e("", "file:" + fileStream.available());

            // Progress values from the listener share this maximum, which is also the divisor of
            // the percentage text.
            progressBar.setMax(0x1F01);

            GlassyZone.create(this);
            // The wake lock keeps the screen on through the transfer and is released in both
            // finished and error.
            PowerManager.WakeLock cpuWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).
                    newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());

            cpuWakeLock.acquire();
            GlassyZone.firmwareUpdate(sharedPreferences.getString("glassyzone_mac_address", ""), fileStream, new GlassyZone.UpdateListener() {

                @Override
                public void deviceDiscovered() {
                    // Discovery of the band starts the switch from the searching text to the
                    // progress bar.
                    runOnUiThread(()->animateDeviceFound());
                }


                @Override
                public void progress(int prog) {
                    progressBar.post(()->progressBar.setProgress(prog));
                    // The integer division happens before Math.round, so the percentage is
                    // truncated: a progress of 0 shows 0 %, a progress equal to the maximum shows
                    // 100 %, and values in between round down.
                    runOnUiThread(() -> updateText.setText(Math.round((prog * 100) / 0x1F01) + " %"));
                }

                @Override
                public void finished() {
                    runOnUiThread(() -> {
                        // Completion shuts GlassyZone down and frees the wake lock before showing
                        // the done screen.
                        GlassyZone.die();
                        cpuWakeLock.release();
                        showScreen(UPDATE_DONE);
                    });
                }

                @Override
                public void error(Throwable throwable) {
                    runOnUiThread(() -> {
                        GlassyZone.resetBand();

                        cpuWakeLock.release();
                        showScreen(DOESNTWORK_SCREEN);
                    });
                }
            });

        } catch (Exception e) {
            // Reached synchronously on the thread that called updateFirmware, which is the main
            // thread when the call comes from the fade-out listener.
            Log.e("", "", e);
            showScreen(DOESNTWORK_SCREEN);
        }


    }

    /**
     * Spins the refresh icon and fades the searching text out over 1.5 s; once that ends, it fades
     * the progress container in over 1.5 s.
     */
    private void animateDeviceFound(){
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        updateRefresh.clearAnimation();
        updateRefresh.startAnimation(anim);
        textSearching.animate().alpha(0f)
        .setInterpolator(new AccelerateInterpolator())
        .setDuration(1500L)
        .setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                textSearching.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);

                // Alpha is set to 0 before animating so the container fades in from fully
                // transparent, even though it was just made visible.
                progressContainer.setAlpha(0f);
                progressContainer.animate().alpha(1f)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(1500L)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                progressContainer.setVisibility(View.VISIBLE);
                            }
                        }).start();
            }
        }).start();
    }

    /**
     * Intro pager pages, one per entry of the parallel images, titles and subtitles arrays.
     * getCount follows images, so the other two arrays must be at least as long. The string arrays
     * call the activity's getString, so the adapter has to be built once the activity is running,
     * as initAdapter does from onCreate.
     */
    public class ImageAdapter extends PagerAdapter {
        Context context;
        private int[] images = {R.drawable.lifestyle_product01, R.drawable.lifestyle_product_03, R.drawable.lifestyle_product05};
        private String[] titles = {getString(R.string.pair_title1), getString(R.string.pair_title2), getString(R.string.pair_title4)};
        private String[] subtitles = {getString(R.string.pair_subtitle1), getString(R.string.pair_subtitle2), getString(R.string.pair_subtitle4)};

        LayoutInflater mLayoutInflater;

        ImageAdapter(Context context){
            this.context = context;
            mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added to the container explicitly, as
            // PagerAdapter expects instantiateItem to do.
            View itemView = mLayoutInflater.inflate(R.layout.pair_image_view, container, false);
            FrameLayout.LayoutParams vgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView profileImage = (ImageView) itemView.findViewById(R.id.imageView);
            TextView profileTitle = itemView.findViewById(R.id.imageView_title);
            TextView profileSubtitle = itemView.findViewById(R.id.imageView_subtitle);
            profileTitle.setText(titles[position]);
            profileSubtitle.setText(subtitles[position]);

            // The drawable is center-cropped to the ImageView and then given 40 px rounded
            // corners.
            GlideApp.with(context)
                    .load(images[position])
                    .transform(new CenterCrop(), new RoundedCorners(40))
                    .into(profileImage);
            container.addView(itemView);


            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of pair_image_view to be a LinearLayout.
            container.removeView((LinearLayout)object);
        }

    }

    /**
     * Copies height, weight and birthday onto the profile, saves it through the local update and
     * then sends it remotely; the remote result is not acted on.
     */
    private void setProfileFeatures(Profile profile) {
        profile.setBodyHeight(height);
        profile.setBodyWeight(weight);
        profile.getUser().setDateOfBirth(birthgday);
        userRepository.updateProfile(profile);
        userRepository.updateRemoteProfile(profile, new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile value) {

            }

            @Override
            public void responseFailed(APIError e) {

            }
        });
    }
}
