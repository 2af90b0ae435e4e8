/*
 * Runs a sync with a Glassy Zone device through the static GlassyZone API, or imports a file, and
 * turns the GPS points into surf sessions the user then saves one by one. A button click starts
 * the animation, and its phone fade-in starts the device sync with syncListener. Each listener
 * callback adds a progress step and updates the message. The first success starts the paddling
 * download, and the success after it calls syncFinshed, which builds sessions from the static surf
 * and paddling lists. The sessions fill surfSessions, which addSurfSessions and sessionSaved use
 * up one at a time through SessionNewFragment.
 */
package com.dradaren.pro.glassyzone.sync;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NavUtils;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.bluetooth.GPSData;
import com.dradaren.pro.bluetooth.GlassyZone;
import com.dradaren.pro.bluetooth.ReportData;
import com.dradaren.pro.bluetooth.SystemInfo;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.glassyzone.DotsLoadingView;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.glassyzone.SurfData;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.sessions.SessionNewFragment;
import com.dradaren.pro.util.ProcessFile;
import com.dradaren.pro.util.Typefaces;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Implements SessionSavedListener so the embedded SessionNewFragment reports each saved session
 * back through sessionSaved, which moves on to the next queued one.
 */
public class SyncActivity extends GLBaseActivity implements SessionNewFragment.SessionSavedListener
{
    private static final String SESSION_FRAGMENT_TAG = "SessionFragment";
    /**
     * Request code for the document picker, checked in onActivityResult to tell an import result
     * apart from results meant for the fragment.
     */
    private static final int IMPORT_FILE = 5;
    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    UserRepository userRepository;

    @Inject
    GlassyZoneRepository glassyZoneRepository;

    private View gz;
    private ImageView phone;
    private Button syncButton;
    private ImageView gz_surf;
    private ImageView gz_sync;
    View syncInit;
    private DotsLoadingView dotsLoadingView;
    private ImageView doneImage;
    private SessionNewFragment sessionNewFragment;

    TextView lastSync;
    TextView syncMessage;

    //Glassy Zone Stuff
    private boolean isAddingSession;
    View sync_view;
    View syncView;
    View syncError;
    View syncFinish;
    Button syncFinishButton;
    private TextView syncFinishSessions;
    private View syncSession;
    private ProgressBar progressBar;
    private Animation rotate;
    /**
     * Queue of sessions still to review: addSurfSessions removes the head each time it hands one
     * to the fragment.
     */
    private List<SurfData> surfSessions = new ArrayList<>();
    /**
     * Number of finished sync stages, raised only by updateProgress.
     */
    private int progress;
    private RecyclerView recyclerView;
    boolean hasSurf;

    /**
     * Set by downloadPaddlingDone; success reads it to choose between starting the paddling
     * download and finishing the sync.
     */
    boolean isPaddlingDownloaded = false;
    /**
     * Makes the discovery transition run once per sync; startSync resets it.
     */
    boolean syncStarted = false;
    private View blurView;
    private View syncErrorOk;
    private View openFile;

    BasicMenu basicMenu;
    /**
     * Static, so the lists are shared by every instance of the activity. downloadSurfDone,
     * downloadPaddlingDone and processFile replace them rather than append, and syncFinshed reads
     * them.
     */
    static List<GPSData>  surf = new ArrayList<>();
    static List<GPSData> paddling = new ArrayList<>();
    /**
     * Filled asynchronously in onCreate and may still be null when used; syncFinshed falls back to
     * a default weight in that case.
     */
    Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        // Injection has to happen before retrieveComponents, because that method reads
        // sharedPreferences to show the last sync time.
        MyApplication.getInstance().getNetComponent().inject(this);
        retrieveComponents();
        setEvents();
        setTypefaces();
        progressBar.setProgress(progress);
        // If this request fails, profile stays null and later weight lookups use the fallback in
        // syncFinshed.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile result) {
                profile = result;
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private void retrieveComponents()
    {
        syncMessage = (TextView)findViewById(R.id.sync_activity_text);
        progressBar = (ProgressBar) findViewById(R.id.sync_activity_progressBar);
        basicMenu = (BasicMenu) findViewById(R.id.sync_activity_basicMenu);
        rotate= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.rotate);

        openFile = findViewById(R.id.openfileButton);
        syncView = findViewById(R.id.sync_view);
        syncFinish = findViewById(R.id.sync_finish);
        syncSession = findViewById(R.id.sync_add_session);
        syncFinishButton = (Button) findViewById(R.id.sync_finish_button);
        syncFinishSessions = (TextView) findViewById(R.id.sync_finish_sessions);
        gz = findViewById(R.id.sync_activity_gz);
        phone = (ImageView)findViewById(R.id.sync_activity_phone);
        sync_view = findViewById(R.id.sync_activity_container);
        blurView = findViewById(R.id.synx_activity_blur);
        dotsLoadingView = (DotsLoadingView) findViewById(R.id.sync_activity_dots);
        doneImage = (ImageView) findViewById(R.id.sync_activity_done);
        lastSync = (TextView)findViewById(R.id.sync_activity_lastsync);
        syncButton = (Button)findViewById(R.id.sync_button);
        syncInit = findViewById(R.id.sync_init_container);
        gz_surf = (ImageView) findViewById(R.id.sync_activity_gz_surf);
        gz_sync = (ImageView) findViewById(R.id.sync_activity_gz_sync);
        recyclerView = (RecyclerView) findViewById(R.id.sync_finish_session_recyclerview);
        syncError = findViewById(R.id.sync_activity_error);
        syncErrorOk = findViewById(R.id.gz_sync_error_ok);
        PrettyTime prettyTime = new PrettyTime();
        // With no stored time the default of 0 is the epoch, so PrettyTime renders it as a time
        // far in the past.
        lastSync.setText(String.format(getString(R.string.SETTINGS_GLASSYZONE_LASTSYNC),prettyTime.format(new Date(sharedPreferences.getLong("glassyzone_lastsync", 0)))));

    }

    private void setEvents()
    {
        syncButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A failure while starting the animation is only logged, and the screen stays in
                // its initial state.
                try
                {
                    startSyncAnimation();
                }
                catch(Exception e )
                {
                    Log.e ("A", "", e);
                }
            }
        });

        openFile.setOnClickListener(view-> openFile());
        // The finish button opens the first synced session for editing.
        syncFinishButton.setOnClickListener(view->addSurfSessions());
        // On the error panel, OK simply closes the screen.
        syncErrorOk.setOnClickListener(view-> finish());

        configureNavigationBar();
    }

    /**
     * Disables both left menu buttons until syncFinshed or failed turns them back on. It fades the
     * device image from surf to sync, fades the sync button out, fades the phone and dots in, and
     * springs the device view left. The device sync itself begins in phoneIn's start callback.
     */
    private void startSyncAnimation()
    {
        syncView.setVisibility(View.VISIBLE);
        basicMenu.invalidate();
        basicMenu.getButtonLeft().setEnabled(false);
        basicMenu.getButtonSecondaryLeft().setEnabled(false);
        gz_surf.animate().alpha(0.0f).setInterpolator(new AccelerateInterpolator()).setDuration(1500)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        super.onAnimationEnd(animation);
                        gz_sync.setAlpha(0.0f);
                        gz_sync.setVisibility(View.VISIBLE);
                        gz_sync.animate().alpha(1.0f).setInterpolator(new DecelerateInterpolator())
                                .setDuration(1500).start();
                    }
                }).start();
        basicMenu.setTitle(getString(R.string.SETTINGS_GLASSYZONE_SYNCING));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Animation syncOut = new AlphaAnimation(1.0f, 0.0f);
        syncOut.setInterpolator(new DecelerateInterpolator());
        syncOut.setStartOffset(0);
        syncOut.setDuration(1000);
        // Spring target is 40% of the screen width to the left; on a 1080 px wide display this is
        // -432 px.
        float translation = -dm.widthPixels * 0.4f;
        syncButton.setAnimation(syncOut);
        Animation phoneIn = new AlphaAnimation(0.0f, 1.0f);
        phoneIn.setInterpolator((new DecelerateInterpolator()));
        phoneIn.setStartOffset(100);
        phoneIn.setDuration(1000);
        phoneIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                dotsLoadingView.setVisibility(View.VISIBLE);
                lastSync.setText(R.string.GLASSYZONE_LOOKING_FOR);
                // The device sync is tied to the animation start, so it only begins once phoneIn
                // actually starts.
                startSync();
                dotsLoadingView.start();
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        phone.setAnimation(phoneIn);
        dotsLoadingView.setAnimation(phoneIn);
        SpringAnimation anim = new SpringAnimation(gz, DynamicAnimation.TRANSLATION_X, translation);
        // No movements are added to this tracker, so it reports zero velocity and the spring
        // starts from rest.
        VelocityTracker velocityTracker = VelocityTracker.obtain();
        velocityTracker.computeCurrentVelocity(5);
        anim.setStartVelocity(velocityTracker.getXVelocity());
        // Stiffness 50 equals SpringForce.STIFFNESS_VERY_LOW, which gives a slow, soft slide.
        anim.getSpring().setStiffness(50.0f);
        // When the slide settles, the phone is shown for good and the hidden sync button stays
        // invisible, so it can't start a second sync.
        anim.addEndListener((dynamicAnimation, b, v, v1) ->
        {
            Log.e("", "animation end");
            phone.setVisibility(View.VISIBLE);
            syncButton.setVisibility(View.INVISIBLE);
        });
        syncOut.start();
        anim.start();
        phoneIn.start();
    }

    private void configureNavigationBar()
    {

        // Back moves up to the parent activity and then finishes this one.
        View.OnClickListener backListener = view -> {
            NavUtils.navigateUpFromSameTask(SyncActivity.this);
            finish();
        };

        basicMenu.setButtonLeftListener(backListener);
    }


    /**
     * Touches views, so callers run it on the main thread: success posts it with runOnUiThread,
     * and processFile calls it from an observer on the main thread. It shows the done mark, fades
     * out the sync view, then builds sessions from the static lists on an IO thread. A profile
     * weight of 82 is passed as 82, while a missing profile or weight 0 becomes 70.
     */
    final void syncFinshed()
    {
        basicMenu.getButtonLeft().setEnabled(true);
        basicMenu.getButtonSecondaryLeft().setEnabled(true);
        dotsLoadingView.setVisibility(View.GONE);
        Animation phoneIn = new AlphaAnimation(0.0f, 1.0f);
        phoneIn.setInterpolator((new DecelerateInterpolator()));
        phoneIn.setStartOffset(100);
        phoneIn.setDuration(1000);
        doneImage.setAnimation(phoneIn);
        phoneIn.start();
        doneImage.setVisibility(View.VISIBLE);
        Animation out = new AlphaAnimation(1.0f, 0.0f);
        out.setInterpolator(new AccelerateInterpolator());
        out.setStartOffset(0);
        out.setDuration(1000);
        sync_view.setAnimation(out);
        out.start();
        // The view is marked invisible at once; the fade only changes how it looks while it
        // disappears.
        sync_view.setVisibility(View.INVISIBLE);
        float defaultWeight = profile != null ? profile.getBodyWeight() : 0;
        basicMenu.setTitle(getString(R.string.GLASSYZONE_SYNC_FINISHED));
        // The five-second delay holds the result back so the done animation can play before the
        // list replaces it.
        Observable.fromCallable( () -> glassyZoneRepository.createSurfSession(surf, paddling,defaultWeight > 0 ? defaultWeight : 70))
                .subscribeOn(Schedulers.io())
                .delay(5, TimeUnit.SECONDS)
               .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<List<SurfData>>()
        {
            @Override
            public void onNext(List < SurfData > surfData)
            {
                // A null or empty result means there is nothing to review, so the screen closes.
                if(surfData != null && surfData.size() > 0){
                syncView.setVisibility(View.GONE);
                syncFinish.setVisibility(View.VISIBLE);
                if (surfData != null) SyncActivity.this.surfSessions = surfData;
                // For example, two sessions give "2 Session(s) synced".
                syncFinishSessions.setText(String.format("%d Session(s) synced", surfSessions.size()));
                recyclerView.setAdapter(new SessionRowAdapter(SyncActivity.this, surfData));
                recyclerView.setLayoutManager(new LinearLayoutManager(SyncActivity.this));
                }else {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e)
            {
                Log.e("Glassy","",e);
                Snackbar.make(syncFinishButton,R.string.UTILS_AN_ERROR_HAS_OCCURRED,Snackbar.LENGTH_LONG).show();
                // The snackbar is shown, the activity finishes, and the error is then reported as
                // feedback.
                finish();
                userRepository.sendFeedback("SyncActivity:createSurfSession",e);

            }

            @Override
            public void onComplete() {

            }
        });

    }

    private List<SurfData> fakeData()
    {
        List<SurfData> surfDataList = new ArrayList<>();

        SurfData surfData = new SurfData();
        surfData.timestamp = System.currentTimeMillis();
        surfData.waves_num = 27;
        surfData.spot_id = 1;
        surfData.spot_name = "Mundaka";
        surfDataList.add(surfData);

        SurfData surfData2 = new SurfData();
        surfData2.timestamp = System.currentTimeMillis();
        surfData2.waves_num = 2;
        surfData2.spot_id = 0;
        surfDataList.add(surfData2);

        return surfDataList;
    }

    /**
     * Takes the first queued session, hides the summary and shows the new-session fragment filled
     * with it. isAddingSession is set so back presses are ignored while the user edits. With an
     * empty queue it closes the screen instead.
     */
    private void addSurfSessions()
    {
        if(surfSessions != null && surfSessions.size() > 0)
        {
            SurfData data = surfSessions.get(0);
            // Reports how many paddling points the session carries; this reads data.paddlings, so
            // a session must have that list set.
            userRepository.sendFeedback("SyncActivity","SurfData paddlings=" +data.paddlings.size(),3);
            syncFinish.setVisibility(View.GONE);
            syncSession.setVisibility(View.VISIBLE);
            basicMenu.setTitle(getResources().getString(R.string.EDIT_SESSION_TITLE_NEW_SESSION));
            // The fragment is looked up by tag first, so calling this again reuses the one
            // fragment instead of adding a second.
            sessionNewFragment = (SessionNewFragment) getSupportFragmentManager().findFragmentByTag(SESSION_FRAGMENT_TAG);
            if (sessionNewFragment == null)
            {
                sessionNewFragment = new SessionNewFragment();
                // The fragment gets the activity's intent extras as its arguments.
                sessionNewFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.sync_add_session, sessionNewFragment, SESSION_FRAGMENT_TAG).commit();
            }
            sessionNewFragment.setSurfSession(data);
            isAddingSession = true;
            // The head is removed only after it reaches the fragment. With three sessions, the
            // first click leaves two, each save takes one more, and the third save finds the queue
            // empty.
            surfSessions.remove(0);
        }
        else
        {
            finish();
        }
    }

    /**
     * Called by the fragment after a save. If sessions remain, it loads the next one into the same
     * fragment; otherwise it clears isAddingSession and closes.
     */
    @Override
    public void sessionSaved()
    {

        if(surfSessions.size() > 0)
        {
            // These visibility changes are reversed at once by addSurfSessions, which hides the
            // summary again and shows the fragment.
            syncFinish.setVisibility(View.VISIBLE);
            syncSession.setVisibility(View.GONE);
            addSurfSessions();
        }
        else
        {
            isAddingSession = false;
            finish();
        }
    }

    /**
     * While a session is being added, back does nothing. Otherwise the activity goes back and the
     * device link is torn down.
     */
    @Override
    public void onBackPressed(boolean animated) {
        if(!isAddingSession){
            super.onBackPressed(true);
            GlassyZone.disconnectDevice();
            GlassyZone.die();
        }
    }

    /**
     * Runs on every stop, including when the user leaves mid-sync, so the device connection does
     * not outlive the visible screen.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        GlassyZone.disconnectDevice();
        GlassyZone.die();
    }

    private void setTypefaces()
    {
        syncMessage.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
        lastSync.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
    }

    /**
     * Adds one step for each finished stage. Five listener callbacks call it: system info, surf,
     * report, paddling, and the final success.
     */
    final void updateProgress()
    {
     progress++;
     progressBar.setProgress(progress);
    }


    // ******************************************************
    // BEGIN GLASSY ZONE
    // ******************************************************

    private GlassyZone.SyncListener syncListener = new GlassyZone.SyncListener()
    {

        // syncListener receives every device event for both the main sync and the paddling sync.
        // UI changes are posted with runOnUiThread. On first discovery, the last-sync line fades
        // out, then the init container is swapped for the fading-in sync view.
        @Override
        public void deviceDiscovered()
        {
            runOnUiThread(() ->
            {
                // Guarded by syncStarted, so repeated discovery events during one sync don't
                // restart the transition.
                if (!syncStarted)
                {
                    syncMessage.setText("Starting sync...");
                    lastSync.animate().alpha(0.0f).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            super.onAnimationEnd(animation);
                            syncInit.setVisibility(View.GONE);
                            sync_view.setAlpha(0.0f);
                            sync_view.setVisibility(View.VISIBLE);
                            sync_view.animate().alpha(1.0f).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    super.onAnimationEnd(animation);
                                }
                            }).setDuration(1000).start();
                        }
                    }).setDuration(1000).start();

                    syncStarted = true;
                }
            });
        }

        // The device session is ended first in both branches. On the first success, before
        // paddling has downloaded, the paddling sync starts. After it, the last sync time is saved
        // and syncFinshed runs on the main thread.
        public void success()
        {
            GlassyZone.die();
            if (isPaddlingDownloaded)
            {
                updateProgress();
                // commit writes synchronously, so the stored time is in place before the finish
                // screen shows.
                sharedPreferences.edit().putLong("glassyzone_lastsync", new Date().getTime()).commit();
                SyncActivity.this.runOnUiThread(() -> syncFinshed());
            }
            else syncPaddling();
        }

        // Reports the error, then swaps the progress view for the error panel, whose OK button
        // closes the screen. Only the primary left button is re-enabled here.
        public void failed(Throwable error)
        {
            userRepository.sendFeedback("SyncActivitySync",error);
            Crashlytics.logException(error);
            SyncActivity.this.runOnUiThread(() ->
            { basicMenu.getButtonLeft().setEnabled(true);
            syncMessage.setText("Sync failed");
            syncView.setVisibility(View.GONE);
            syncFinish.setVisibility(View.GONE);
            syncError.setVisibility(View.VISIBLE);
            });
            Log.e("GlassyZone", "sync failed:", error);
            Crashlytics.logException(error);
            GlassyZone.die();
        }

        // Report data goes to the repository on an IO thread together with the profile weight and
        // the Google Fit flag. A failure is only logged and does not stop the sync.
        @Override
        public void downloadReportDone(List<ReportData> data)
        {
            updateProgress();
            Observable.fromCallable( () -> {glassyZoneRepository.processReportData(data,profile.getBodyWeight(), sharedPreferences.getBoolean("GOOGLE_FIT_ENABLED", false)); return true;})
            .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(done -> { }, e -> Log.e("GlassyZone", "report processing failed:", e));



            SyncActivity.this.runOnUiThread(() -> {
            syncMessage.setText("Syncing Glassy Zone UV/Steps done");
            });
        }

        // Replaces the static surf list with the downloaded points and marks hasSurf when there is
        // at least one.
        public void downloadSurfDone(List<GPSData> data)
        {
            updateProgress();
            surf = data;
            if(surf.size() > 0)
            {
                hasSurf = true;
            }

            SyncActivity.this.runOnUiThread(() -> {
                syncMessage.setText("Syncing steps/UV data...");
            });
        }

        // Sets isPaddlingDownloaded so the next success finishes the sync instead of downloading
        // paddling again.
        public void downloadPaddlingDone(List<GPSData> data)
        {
            isPaddlingDownloaded = true;
            updateProgress();
            SyncActivity.paddling = data;
            if(paddling.size() > 0)
            {
                hasSurf = true;
            }
            userRepository.sendFeedback("SyncActivity","from GZ, paddlings=" +data.size(),3);
        }

        // A battery level below 20 only shows a warning and the sync goes on: 19 warns, 20 does
        // not. Firmware version, memory use, battery level and the current time are then stored in
        // preferences.
        @Override
        public void readSystemInfoRead(SystemInfo info) {
            updateProgress();
            if (info.getBatteryLevel() < 20) {
                //Glassy Zone battery level is low, you might not have enough energy to sync
                Snackbar.make(syncFinishButton, "Not enough battery to sync", Snackbar.LENGTH_LONG).show();
            }

            Date now = new Date();
            sharedPreferences.edit().putString("glassyzone_version", info.getFirmwareVersion()).apply();
            sharedPreferences.edit().putInt("glassyzone_memory", info.getMemoryUsage()).apply();
            sharedPreferences.edit().putLong("glassyzone_lastsync", now.getTime()).apply();
            sharedPreferences.edit().putInt("glassyzone_battery_level", info.getBatteryLevel()).apply();
            SyncActivity.this.runOnUiThread(() -> {
                syncMessage.setText("Syncing surf data...");
            });
        }
    };

    /**
     * Resets both flags, so a new sync starts with the surf download and shows the discovery
     * transition again. The device address comes from preferences, with an empty string if none
     * was saved.
     */
    private void startSync()
    {
        isPaddlingDownloaded = false;
        syncStarted = false;
        GlassyZone.create(this);
        GlassyZone.sync(sharedPreferences.getString("glassyzone_mac_address", ""), syncListener);

    }

     /**
      * Waits five seconds on the calling thread before reconnecting. GlassyZone is created again
      * because success has just called die, then the paddling sync starts with the same listener.
      */
     final void syncPaddling()
    {
        try
        {
            Thread.sleep(5000);
        }
        catch(InterruptedException e )
        {e.printStackTrace();}

        GlassyZone.create(this);
        runOnUiThread(() -> syncMessage.setText("Syncing paddling data..."));
        GlassyZone.syncPaddling(sharedPreferences.getString("glassyzone_mac_address", ""), syncListener);
    }



    /**
     * Lists the synced sessions on the summary screen, one row per SurfData in the list it was
     * given.
     */
    public class SessionRowAdapter extends RecyclerView.Adapter<SessionRowAdapter.SessionRowViewHolder>
    {

        private Activity context;
        private List<SurfData> content;
        /**
         * Long date style in the device locale, created once per adapter.
         */
        private final DateFormat sdf = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

        public SessionRowAdapter(Activity context, List<SurfData> content)
        {
            super();
            this.context = context;
            this.content = content;
        }

        @NonNull
        @Override
        public SessionRowAdapter.SessionRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // attachToRoot is false because the RecyclerView attaches rows itself.
            return new SessionRowViewHolder(context.getLayoutInflater()
                    .inflate(R.layout.sync_gz_session_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SessionRowViewHolder holder, int position)
        {
            SurfData surf = content.get(position);
            // Only a spot_id above 0 counts as a known spot; 0 or below shows "Unknown", so 27
            // waves at spot 0 reads "27 <waves> at Unknown".
            String location = surf.spot_id > 0  ? surf.spot_name : "Unknown";
            // Timestamps are in seconds and are multiplied by 1000 to get the milliseconds
            // DateFormat expects.
            holder.onBind(String.format("%d %s at %s", surf.waves_num, getString(R.string.waves), location), sdf.format(surf.timestamp * 1000L));
        }

        @Override
        public int getItemCount()
        {
            return content.size();
        }

        /**
         * Holds the text and date views of a row and sets the regular font on both once, when the
         * row is created.
         */
        class SessionRowViewHolder extends RecyclerView.ViewHolder
        {

            private TextView text;
            private TextView date;

            public SessionRowViewHolder(View itemView)
            {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.sync_gz_session_row_texy);
                date = (TextView) itemView.findViewById(R.id.sync_gz_session_row_date);
                text.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
                date.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));
            }

            public void onBind(String textStr, String dateStr)
            {
                text.setText(textStr);
                date.setText(dateStr);
            }

        }
    }

    /**
     * Opens the system document picker for any MIME type, limited to files that can be opened as
     * streams. The chosen file comes back to onActivityResult under IMPORT_FILE.
     */
    private void openFile()
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");
        startActivityForResult(intent, IMPORT_FILE);
    }


    /**
     * Splits the imported points by event on an IO thread and replaces both static lists, then
     * runs syncFinshed on the main thread as if a device sync had ended. For events 0, 2, 0, 1 the
     * result is two surf points and two paddling points.
     */
    private void processFile(List<GPSData> data)
    {
        Completable.fromCallable(() ->
        {
            List<GPSData> paddlingData = new ArrayList<>();
            List<GPSData> surfData = new ArrayList<>();
            // Event 0 is surf data, any other event is paddling
            for (GPSData each : data)
            {
                if (each.getEvent() == 0)
                {
                    surfData.add(each);
                    continue;
                }
                paddlingData.add(each);
            }
            paddling = paddlingData;
            surf = surfData;
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver()
                {
                    @Override
                    public void onComplete()
                    {
                        syncFinshed();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.e("GlassyZone", "", e);
                    }
                });
    }

    /**
     * Every result is passed to the session fragment first, since it may have started its own
     * requests. After that, a successful IMPORT_FILE result is parsed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (sessionNewFragment != null)
            sessionNewFragment.onActivityResult(requestCode, resultCode, data);

        if (requestCode == IMPORT_FILE
                && resultCode == Activity.RESULT_OK)
        {
            if (data != null)
            {
                Uri uri = data.getData();
                // The file is read on an IO thread, and the parsed points are split and turned
                // into sessions by processFile.
                ProcessFile p = new ProcessFile(uri);
                Observable.fromCallable(() ->p.process())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<List<GPSData>>()
                        {
                            @Override
                            public void onNext(List < GPSData > gpsData)
                            {
                                Log.e("Sync","processed:" + gpsData.size());
                                processFile(gpsData);
                            }

                            @Override
                            public void onError(Throwable e)
                            {

                            }

                            @Override
                            public void onComplete()
                            {
                                Log.e("Sync","processed done:");
                            }
                        });
            }
        }
    }
}
