/*
 * Sets up process-wide state when the app starts and exposes it through static getters and the
 * static instance. onCreate runs in a fixed order: crash reporting first, then lifecycle
 * registration, then it builds the dependency graph and injects its own fields, then it records
 * locale, version and file paths, sets remote config defaults, and starts listening to the
 * wearable data layer. Afterwards, process start and stop events flip isInBackground and start a
 * job service. Separately, setAppWentToBackground, called from outside, either cancels the
 * analytics timer or loads the profile to send analytics. A watch asks for the login token by
 * writing "/requestToken" and gets it back under "/token".
 */
package com.dradaren.pro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.dradaren.pro.abtests.ABTestManager;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.dagger.AppModule;
import com.dradaren.pro.dagger.DaggerNetComponent;
import com.dradaren.pro.dagger.DatabaseModule;
import com.dradaren.pro.dagger.NetComponent;
import com.dradaren.pro.dagger.NetModule;
import com.dradaren.pro.dagger.RepositoryModule;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.User;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.intro.ReloginActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.LanguageUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Implements HasActivityInjector so activities can take their fields from the graph built in
 * onCreate. Implements LifecycleObserver so the ON_START and ON_STOP methods below receive
 * process-wide events.
 */
public class MyApplication extends MultiDexApplication implements HasActivityInjector,  LifecycleObserver{

    private static final String TAG = "MyApplication";

    /**
     * Set in onCreate, so getContext returns null if called before the application has been
     * created.
     */
    private static Context mContext;
    /**
     * Captured once in onCreate, before loadLanguage runs, so nothing loadLanguage does can change
     * the saved value.
     */
    private static Locale deviceLocale;
    /**
     * Only setUserLocale assigns this, so it stays null until something calls it.
     */
    private static Locale userLocale;

    private static final long TIME_TO_LAUNCH_MIXPANEL_TIME_EVENT_IN_MILLIS = 30000; //30 seconds

    /**
     * Changed only through setAppWentToBackground, and independent of isInBackground, which the
     * process lifecycle drives.
     */
    private boolean appWentToBackground = false;
    /**
     * Cancelled and set to null when the app goes to background; a null value means there is
     * nothing to cancel.
     */
    private CountDownTimer mixpanelCountdownTimer;

    /**
     * Every PATH_ field stays null until onCreate has run. The session, spot, board and checkin
     * paths all resolve to the same glassyimage.jpg, so saving an image for one replaces the file
     * used by the others.
     */
    public static String PATH_FOR_FEEDBACK_ZIP_FILE;   //filepath inside the glassy_feedback folder, inside the files folder
    public static String PATH_FOR_BOARD_IMAGE; //filepath inside the glassy_profile folder, in external storage
    public static String PATH_FOR_SPOT_IMAGE; //filepath inside the glassy_profile folder, in external storage
    public static String PATH_FOR_CHECKIN_IMAGE; //filepath inside the glassy_profile folder, in external storage
    public static String PATH_FOR_SESSION_IMAGE; //filepath inside the glassy_profile folder, in external storage
    public static String PATH_FOR_USER_IMAGE; //filepath inside the glassy_profile folder, in external storage
    public static String PATH_FOR_USER_IMAGE_NOT_RESIZED; //filepath inside the glassy_profile folder, in external storage
    public static String PATH_FOR_USER_BACKGROUND; //filepath inside the glassy_profile folder, in external storage

    /**
     * These defaults stay in place if the package lookup in loadCurrentVersion fails.
     */
    private static String currentVersionName = "0";
    private static int currentVersionCode = 0;

    private FirebaseRemoteConfig firebaseRemoteConfig;

    public static HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Null means the list has not been built yet; getABTestDimensions fills it on first use and
     * then keeps it for the life of the process.
     */
    private List<String> abTestDimensions = null;

    @Inject
    UserRepository userRepository;

    @Inject
    GlassyZoneRepository glassyZoneRepository;

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingActivityInjector;

    /**
     * Built once in onCreate with the production base URL and shared by callers through
     * getNetComponent.
     */
    private NetComponent mNetComponent;
    /**
     * True between the process ON_STOP and the next ON_START events; false at startup.
     */
    private boolean isInBackground;

    private static MyApplication INSTANCE;

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingActivityInjector;
    }

    /**
     * The steps run in order: crash reporting comes first so that failures in the later steps are
     * reported, and injection has to finish before any wear request can read sharedPreferences in
     * sendTokenToWear.
     */
    public void onCreate() {
        super.onCreate();

        mContext = this;
        INSTANCE = this;

        loadCrashlytics();

        setupLogs();

        MultiDex.install(this);

        // From this point on, onAppForegrounded and onAppBackgrounded fire when the process as a
        // whole starts or stops, not once for each activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The server base URL is read from a string resource; the other modules take no arguments.
        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(this))
                .netModule(new NetModule(getString(R.string.server_base_production)))
                .databaseModule(new DatabaseModule())
                .repositoryModule(new RepositoryModule())
                .build();

        mNetComponent.inject(this);

        configureBranchIO();

        saveDeviceLocale();

        loadLanguage();

        loadCurrentVersion();

        loadImagePaths();

        loadFeedbackZipFilePath();

        checkGooglePlayServicesAvailability();

        initializeFacebookSdk();

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults come from an XML resource; no values are fetched here.
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Registered once per process here; each further call to listenToWear would add another
        // listener.
        listenToWear();

    }

    public NetComponent getNetComponent() {
        return mNetComponent;
    }


    private void configureBranchIO(){
        Branch.getAutoInstance(this);
    }


    private void saveDeviceLocale() {
        deviceLocale = Locale.getDefault();
    }

    private void loadLanguage(){

        LanguageUtils.loadLanguage();

    }


    /**
     * If the package lookup throws, the error is printed and the name and code keep "0" and 0.
     */
    private void loadCurrentVersion() {

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionName = pInfo.versionName;
            currentVersionCode = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses a glassy_profile folder on external storage. If a plain file already holds that name,
     * it is deleted and replaced by a directory. The results of mkdirs are not checked, so the
     * paths are set either way.
     */
    private void loadImagePaths() {

        File folderDirectory = new File(Environment.getExternalStorageDirectory(), "glassy_profile");

        if (!folderDirectory.exists()) {
            folderDirectory.mkdirs();
        } else if (folderDirectory.isFile()) {
            folderDirectory.delete();
            folderDirectory.mkdirs();

        }

        PATH_FOR_USER_IMAGE = (new File(folderDirectory, "glassyuserimage.jpg")).getAbsolutePath();

        PATH_FOR_USER_IMAGE_NOT_RESIZED = (new File(folderDirectory, "glassyuserimagenotresized.jpg")).getAbsolutePath();

        PATH_FOR_USER_BACKGROUND = (new File(folderDirectory, "glassyuserback.jpg")).getAbsolutePath();

        PATH_FOR_SESSION_IMAGE = (new File(folderDirectory, "glassyimage.jpg")).getAbsolutePath();

        PATH_FOR_SPOT_IMAGE = (new File(folderDirectory, "glassyimage.jpg")).getAbsolutePath();

        PATH_FOR_BOARD_IMAGE = (new File(folderDirectory, "glassyimage.jpg")).getAbsolutePath();

        PATH_FOR_CHECKIN_IMAGE = (new File(folderDirectory, "glassyimage.jpg")).getAbsolutePath();

    }

    /**
     * Works the same way as loadImagePaths, but the folder is in the app's internal files
     * directory, so it needs no storage permission.
     */
    private void loadFeedbackZipFilePath() {
        File folderDirectory = new File(this.getFilesDir(), "glassy_feedback");

        if (!folderDirectory.exists()) {
            folderDirectory.mkdirs();
        } else if (folderDirectory.isFile()) {
            folderDirectory.delete();
            folderDirectory.mkdirs();
        }

        PATH_FOR_FEEDBACK_ZIP_FILE = (new File(folderDirectory, "glassyFeedback.zip")).getAbsolutePath();
    }

    private void loadCrashlytics() {
        Fabric.with(this, new Crashlytics());
    }

    private void setupLogs(){
    }

    private void checkGooglePlayServicesAvailability() {
        // Records true only for ConnectionResult.SUCCESS; any other status, such as missing or
        // out-of-date services, records false.
        Crashlytics.setBool("google_play_services_available", GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext())==ConnectionResult.SUCCESS);
    }

    /**
     * Routes on getLoginType. With no stored credentials it opens IntroActivity; otherwise it
     * opens ReloginActivity and passes the login type, the stored email and the stored password.
     */
    public void reloadApplication(){

        Log.i("Intro", "Reload application");

        String loginType = getLoginType();

        if (loginType == null){

            Intent i = new Intent(this, IntroActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);

        }
        else{

            Intent i = new Intent(this, ReloginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

            String email = sharedPref.getString("profile_email", null);
            String password = sharedPref.getString("profile_pass", null);

            // The action is either "loginFacebook" or "login", because null has already gone to
            // the other branch.
            i.putExtra("EXTRA_ACTION", loginType);
            i.putExtra("EXTRA_EMAIL", email);
            i.putExtra("EXTRA_PASS", password);
            startActivity(i);

        }



    }

    /**
     * A stored Facebook token wins over email and password. For example, token "abc" with an email
     * and password gives "loginFacebook"; an empty token with both email and password gives
     * "login"; no token and a missing or empty password gives null.
     */
    public String getLoginType(){

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        String facebookToken = sharedPref.getString("FACEBOOK_ACCESS_TOKEN", null);

        // A missing token and an empty token are both treated as absent.
        boolean hasFacebookToken = facebookToken!=null?!facebookToken.isEmpty():false;

        String email = sharedPref.getString("profile_email", null);
        String password = sharedPref.getString("profile_pass", null);

        boolean hasEmailAndPassword = email!=null && !email.isEmpty() && password!=null && !password.isEmpty();

        String loginType = hasFacebookToken?"loginFacebook":hasEmailAndPassword?"login":null;

        return loginType;

    }

    public static Context getContext(){
        return mContext;
    }

    public static Locale getDeviceLocale() {
        return deviceLocale;
    }

    public static void setUserLocale(Locale locale) {
        userLocale = locale;
    }

    public static Locale getUserLocale() {
        return userLocale;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the locale that is now the default whenever the configuration changes, for
        // example when the user picks a new system language.
        LanguageUtils.setLocale(Locale.getDefault());

    }

    @Override
    protected void attachBaseContext(Context mBase) {
        // Wraps the base context before it is attached, so resources resolve with the locale from
        // the start; this runs before onCreate.
        super.attachBaseContext(LanguageUtils.setLocale(mBase, Locale.getDefault()));
    }

    public static String getCurrentVersionName() {
        return currentVersionName;
    }

    public static int getCurrentVersionCode() {
        return currentVersionCode;
    }

    public enum TrackerName {
        APP_TRACKER,
    }

    /** Uses FirebaseAnalytics for all events tracking */
    synchronized public FirebaseAnalytics getTracker(TrackerName trackerName) {
        return FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * On the first call it asks ABTestManager for the number of tests n, reads tests 1 to n in
     * order, and caches the results. Later calls return the same list object, so all callers share
     * it.
     */
    public List<String> getABTestDimensions(){

        if (abTestDimensions==null){

            ABTestManager abTestManager = new ABTestManager();
            int totalABTestsCount = abTestManager.getNumberOfTests();
            abTestDimensions = new ArrayList<>(totalABTestsCount);

            String dimensionValue;

            // test numbers are 1-based
            for (int index = 0; index < totalABTestsCount; index ++){

                dimensionValue = abTestManager.getValueForTest(index+1);
                abTestDimensions.add(dimensionValue);

            }

        }

        return abTestDimensions;

    }

    /**
     * Test numbers are 1-based. With three tests, test 3 reads index 2 and test 4 returns
     * "no_value_provided".
     */
    public String getABTestValue(int test){
        List<String> abTests = getABTestDimensions();
        if (test<=abTests.size()){

            return abTests.get(test - 1);

        }
        else{

            return "no_value_provided";

        }

    }

    /**
     * Does nothing for a null user. The display name is the first and last names joined by one
     * space.
     */
    public void configureCrashlyticsUser(User user){

        if (user!=null) {

            Crashlytics.setUserEmail(user.getEmail());
            Crashlytics.setUserIdentifier(Integer.toString(user.getId()));
            Crashlytics.setUserName(user.getFirstname()+" "+user.getLastname());

        }

    }

    /**
     * Stores the flag first, then calls the background or foreground handler.
     */
    public void setAppWentToBackground(boolean isInBackground){

        this.appWentToBackground = isInBackground;

        if (isInBackground){
            appWentToBackground();
        }
        else{
            appComesFromBackground();
        }

    }

    public boolean isAppWentToBackground(){
        return appWentToBackground;
    }

    private void appWentToBackground() {

        Log.i(TAG, "App has gone to background");

        if (mixpanelCountdownTimer!=null) {

            Log.i(TAG, "Stopping Mixpanel Countdown Timer");

            // Setting the field to null after cancel means a second background call skips this
            // block.
            mixpanelCountdownTimer.cancel();
            mixpanelCountdownTimer = null;

        }


    }

    /**
     * Makes two separate profile requests: one inside sendTrackEnterAppIfUserLoggedIn for the
     * enter-app event, and this one for the super properties. If a request fails, nothing happens.
     */
    private void appComesFromBackground() {

        Log.i(TAG, "App has come from background");

        sendTrackEnterAppIfUserLoggedIn();

        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                MixpanelManager.ensureInitializeSuperProperties(response);

            }

            @Override
            public void responseFailed(APIError error) {

            }
        });


    }

    /**
     * The enter-app event is sent only when the profile request succeeds, so a failed lookup sends
     * nothing.
     */
    public void sendTrackEnterAppIfUserLoggedIn(){

        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                MixpanelManager.trackEnterApp();

            }

            @Override
            public void responseFailed(APIError error) {

            }
        });

    }

    private void initializeFacebookSdk() {
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return firebaseRemoteConfig;
    }

    public static MyApplication getInstance(){
        return INSTANCE;
    }

    /**
     * Only TYPE_CHANGED events are checked, so deleted items are ignored. An item whose path
     * matches "/requestToken", ignoring case, triggers a token reply.
     */
    public void listenToWear() {

        Wearable.getDataClient(this).addListener(dataEvents -> {

            for (DataEvent event : dataEvents) {
                if (event.getType() == DataEvent.TYPE_CHANGED) {

                    DataItem item = event.getDataItem();
                    Log.e(TAG, "received event:" + item.getUri().getPath());

                    if (item.getUri().getPath().equalsIgnoreCase("/requestToken")) {
                        sendTokenToWear();
                    }
                }
            }

        });
    }


    public void sendTokenToWear() {
        Log.e(TAG, "send token to wear");

        DataClient dataClient = Wearable.getDataClient(this);

        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/token");
        // Sends an empty token and user id 0 when nothing is stored under those keys.
        putDataMapReq.getDataMap().putString("token", sharedPreferences.getString("glassy_token", ""));
        putDataMapReq.getDataMap().putInt("userId", sharedPreferences.getInt("user_id", 0));
        PutDataRequest request = putDataMapReq.asPutDataRequest();

        Task<DataItem> putDataTask = dataClient.putDataItem(request);

        // Only success is logged; if the put fails, nothing is reported.
        putDataTask.addOnSuccessListener(item -> Log.e(TAG, "data item sent:" + item.getUri().getPath()));
    }


    /**
     * Called through MyApplication_LifecycleAdapter when the process lifecycle reaches ON_STOP.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        isInBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        isInBackground = false;
        // Starts the job service on every move to the foreground, including the first start of the
        // process.
        startService(new Intent(this, com.dradaren.pro.jobs.JobIntentService.class));
    }

    public boolean isInBackground(){
        return isInBackground;
    }

    /**
     * Starts the steps download and then the UV download; whether they overlap depends on the
     * repository.
     */
    public void loadGlassyZoneData(){
        glassyZoneRepository.downloadSteps();
        glassyZoneRepository.downloadUVS();
    }

}
