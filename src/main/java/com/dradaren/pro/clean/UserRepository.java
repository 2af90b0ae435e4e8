/*
 * Handles sign-in, profile loading and caching, notification settings, profile photos, feedback
 * and account removal by combining REST calls made through Retrofit service proxies with reads and
 * writes on the local GlassyDatabase. Most calls do their network or database work on the io
 * scheduler and report the outcome on the Android main thread through a ResponseListener, either
 * responseSuccessful or responseFailed; registerPush answers on the io thread instead. A login
 * runs from the auth call into actionsAfterLogin, which stores the token, loads the profile from
 * the database or else the server, caches it locally and starts push registration and analytics.
 * Profiles are stored as several linked rows by saveProfileinDB and rebuilt by loadFullProfile, so
 * the two must change together. The other network calls read the token from TokenManager when they
 * are made, so they depend on a login having stored it first.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.dradaren.pro.FCMJobIntentService;
import com.dradaren.pro.FCMRegisterIntentService;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.DeleteOption;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Feedback;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.PhotoResource;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.ProfileFeature;
import com.dradaren.pro.database.ProfileSpots;
import com.dradaren.pro.database.Ranking;
import com.dradaren.pro.database.RankingFeature;
import com.dradaren.pro.database.SettingNotification;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.StatFeature;
import com.dradaren.pro.database.Stats;
import com.dradaren.pro.database.User;
import com.dradaren.pro.database.UserFeature;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.AuthService;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.CallbackWrapper;
import com.dradaren.pro.net.EquipmentService;
import com.dradaren.pro.net.FeedbackService;
import com.dradaren.pro.net.MigrationService;
import com.dradaren.pro.net.NotificationService;
import com.dradaren.pro.net.ProfileService;
import com.dradaren.pro.net.Rankings;
import com.dradaren.pro.net.request.DeleteAccountRequest;
import com.dradaren.pro.net.request.EmailLoginRequest;
import com.dradaren.pro.net.request.FacebookRequest;
import com.dradaren.pro.net.request.ForgotPasswordRequest;
import com.dradaren.pro.net.request.LogoutRequest;
import com.dradaren.pro.net.request.PasswordRequest;
import com.dradaren.pro.net.request.ProfileRequest;
import com.dradaren.pro.net.request.RegisterPushRequest;
import com.dradaren.pro.net.request.ResetPasswordRequest;
import com.dradaren.pro.net.response.LoginResponse;
import com.dradaren.pro.net.response.RankingResponse;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.SharedPreferencesUtil;
import com.dradaren.pro.util.Util;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class UserRepository extends com.dradaren.pro.clean.Repository {

    public static final int PASSWORD_LENTGH = 8;
    private static final String TAG = "UserRepository";
    /**
     * Shared empty list used as the fallback when a profile has no feature rows, so merged
     * profiles get an empty list instead of an empty Maybe; the list is immutable, so adding to it
     * throws.
     */
    private List<ProfileFeature> emptyProfileFeatures = Collections.emptyList();
    /**
     * Shared empty fallback for a profile's stat features, used the same way as
     * emptyProfileFeatures.
     */
    private List<StatFeature> emptyStats = Collections.emptyList();
    private List<UserFeature> emptyFeatures = Collections.emptyList();
    private List<RankingFeature> emptyRankingFeatures = Collections.emptyList();
    /**
     * Kept so that per-call services such as FeedbackService and EquipmentService can be created
     * on demand; the other services are created once in the constructor.
     */
    private Retrofit retrofit;
    private MigrationService migrationService;
    private AuthService authService;
    private ProfileService profileService;
    private GlassyDatabase glassyDatabase;
    private Rankings rankingService;
    private NotificationService notificationService;
    private SharedPreferences sharedPreferences;

    /**
     * Sent as the device type in every push registration request built by registerPush.
     */
    private static final int ANDROID_DEVICE = 2;

    /**
     * Builds each Retrofit service proxy once, so every method of this repository shares the same
     * configured client, and keeps the preferences and database for the local side of each
     * operation.
     */
    @Inject
    public UserRepository(Application application, Retrofit retrofit, SharedPreferences preferences,
                   GlassyDatabase glassyDatabase) {
        this.retrofit = retrofit;
        sharedPreferences =preferences;
        authService = retrofit.create(AuthService.class);
        this.profileService = retrofit.create(ProfileService.class);
        this.glassyDatabase = glassyDatabase;
        rankingService=retrofit.create(Rankings.class);
        notificationService = retrofit.create(NotificationService.class);
        this.application = application;
        migrationService=retrofit.create(MigrationService.class);

    }
    /**
     * Signs in with email and password. Old preference fields are removed first, then the request
     * carries the device's time zone id, an IP address from Util and the system locale; on success
     * the account is set up through actionsAfterLogin and the credentials are stored, and on
     * failure the error goes to the listener and is also sent as level 3 feedback.
     */
    public void login(String email, String password, ResponseListener<User> responseListener) {
        SharedPreferencesUtil.deleteOldFields();
        Log.i(TAG, "auth login:"+profileService);
        authService.doLogin(new EmailLoginRequest(email, password, "", "Android",
                "3.1.27(30227)", TimeZone.getDefault().getID(),
                com.dradaren.pro.util.Util.getIPAddress(true),
                Resources.getSystem().getConfiguration().locale.toString()))

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<LoginResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(LoginResponse loginResponse) {
                        // Set-up runs before the credentials are written; both are asynchronous,
                        // so neither waits for the other.
                        actionsAfterLogin(loginResponse, responseListener);
                        saveUserDataIntoPreferences(email, password);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        sendFeedback("Login", email + ":" + error.toString(), 3);
                        Log.e(TAG, "Failed to login:" + error.toString());

                    }
                });
    }

    /**
     * Order matters: loadUserProfile starts a database lookup whose result is delivered on the
     * main thread after this callback returns, so if it has to fall back to the server,
     * getProfileRemote reads the token stored by saveNewToken below. The listener is answered by
     * loadUserProfile, not here.
     */
    private void actionsAfterLogin(LoginResponse loginResponse, ResponseListener<User> responseListener) {
        loadUserProfile(loginResponse.getUser(), responseListener);
        saveTokenForWear(loginResponse.getUser().getId(), loginResponse.getToken());
        saveNewToken(loginResponse.getToken(), loginResponse.getExpires());
        performActionsForCorrectLogin(loginResponse.getUser());
    }

    /**
     * Writes the token and user id under fixed keys in two separate edits, and only then asks the
     * application to send the token to the watch.
     */
    private void saveTokenForWear(int userId, String token) {
        sharedPreferences.edit().putString("glassy_token", token).apply();
        sharedPreferences.edit().putInt("user_id", userId).apply();
        MyApplication.getInstance().sendTokenToWear();
    }


    /**
     * Facebook variant of login: it builds the same device details around the Facebook access
     * token and shares actionsAfterLogin, but stores the Facebook token instead of an email and
     * password.
     */
    public void facebookLogin(String token, ResponseListener<User> responseListener) {
        FacebookRequest request = new FacebookRequest(token, "Android",
                "3.1.27(30227)", TimeZone.getDefault().getID(),
                com.dradaren.pro.util.Util.getIPAddress(true),
                Resources.getSystem().getConfiguration().locale.toString());

        authService.doFacebookLogin(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<LoginResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(LoginResponse loginResponse) {
                        actionsAfterLogin(loginResponse, responseListener);
                        sharedPreferences.edit().putString("FACEBOOK_ACCESS_TOKEN", token).apply();
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        sendFeedback("Facebook Login", error.toString(), 3);
                        Log.e(TAG, "facebook login failed:" + error.toString());
                    }
                });

    }

    /**
     * Asks the server to start password recovery for the email. The call has no body, so success
     * reports null, and any error is turned into an APIError with code -1 and the exception
     * message, which is also sent as level 3 feedback.
     */
    public void rememberPassword(String email, ResponseListener<Void> responseListener) {
        ForgotPasswordRequest request = new ForgotPasswordRequest(email);
        authService.forgotPassword(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "forgot password failed", e);
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        sendFeedback("Remember password", new APIError(-1, e.getMessage()).toString(), 3);
                    }
                });

    }


    /**
     * Finds the profile for the signed-in user through getProfile, which uses the database first
     * and the server second. Whatever is found is marked as the current user's profile, cached
     * with its user row, and only the User is passed to the listener.
     */
    public void loadUserProfile(User userData, ResponseListener<User> responseListener) {
        Log.e(TAG, "loaduser profile");
        getProfile(userData.getId(), new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile profile) {
                Log.e(TAG, "loaduser profile:" + profile);
                // Setting is_you before saving is what lets getCurrentProfile find this row later.
                profile.is_you = true;
                saveProfileinDB(profile);
                saveLoggedUserIntoDatabase(profile.getUser());
                responseListener.responseSuccessful(profile.getUser());
            }

            @Override
            public void responseFailed(APIError error) {
                Log.e(TAG, "Failed to get profile: from net" + error);
                responseListener.responseFailed(error);

            }
        });
    }


    /**
     * Ends the server session with the current token and a fresh random id, without touching local
     * data or calling any listener.
     */
    public void logout() {

        authService.doLogout(TokenManager.getInstance().getToken(), new LogoutRequest(UUID.randomUUID().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // A refused logout (e.g. the token of a just deleted account) is only logged.
                .subscribe(() -> { }, e -> Log.e(TAG, "logout failed", e));
    }



    /**
     * Synchronous version of loadFullProfile that blocks the calling thread for each query in
     * turn. A profile with the given id and its user row must exist: an empty lookup gives null
     * from blockingGet and the next line fails on it. Features, stats, stat features and spot fall
     * back to empty values instead.
     */
    public Profile getProfileBlocker(int profileId) {

        Profile profiletmp = glassyDatabase.profileDao().getProfileByProfileId(profileId).blockingGet();
        profiletmp.setFeatures(glassyDatabase.profileDao().getFeatures(profiletmp.getId()).defaultIfEmpty(emptyProfileFeatures).blockingGet());
        profiletmp.setUser(glassyDatabase.userDao().getUserById(profiletmp.user_id).blockingGet());
        profiletmp.getUser().setStats(glassyDatabase.profileDao().getStat(profiletmp.id).defaultIfEmpty(new Stats()).blockingGet());
        profiletmp.getUser().getStats().setFeatures(glassyDatabase.profileDao().getStatFeatures(profiletmp.id).defaultIfEmpty(emptyStats).blockingGet());
        profiletmp.setSpot(glassyDatabase.spotDao().getSpot(profiletmp.spot_id).subscribeOn(Schedulers.io()).defaultIfEmpty(new Spot()).blockingGet());

        return profiletmp;
    }


    /**
     * Loads the profile marked as the current user's from the database and completes it through
     * loadFullProfile. An empty result reports code 100 with "No current profile", and a database
     * error reports code 100 with the exception message.
     */
    public void getCurrentProfile(ResponseListener<Profile> responseListener) {
        final boolean[] hasProfile = {false};
        glassyDatabase.profileDao().getCurrentProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Profile>() {
                    @Override
                    public void onSuccess(@NonNull Profile profile) {
                        Log.e(TAG, "profile success:" + profile);
                        if (profile != null) {
                            hasProfile[0] = true;
                            loadFullProfile(profile, responseListener);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failed to get profile from DB:", e);
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        responseListener.responseFailed(new APIError(100, "No current profile"));
                    }
                });
    }

    /**
     * Attaches the child objects to the given profile in place and returns that same instance.
     * Stat features go into the stats before the stats go into the user, so the whole tree is
     * linked when the profile is returned.
     */
    private Profile mergeProfile(Profile profiletmp, List<ProfileFeature> features, User user, Stats stats, List<StatFeature> statFeatures, Spot spot) {
        profiletmp.setFeatures(features);
        stats.setFeatures(statFeatures);
        user.setStats(stats);
        profiletmp.setUser(user);
        profiletmp.setSpot(spot);
        return profiletmp;

    }


    /**
     * Runs the five child lookups and merges them with mergeProfile. Features, stats, stat
     * features and spot default to empty values, but the user lookup has no default, so a missing
     * user row makes the zip complete empty and the listener gets code 100 with "Profile not
     * found". Query errors also report code 100.
     */
    private void loadFullProfile(Profile profiletmp, ResponseListener<Profile> responseListener) {
        Maybe<Profile> maybe = Maybe.zip(
                glassyDatabase.profileDao().getFeatures(profiletmp.getId()).defaultIfEmpty(emptyProfileFeatures),
                glassyDatabase.userDao().getUserById(profiletmp.user_id).subscribeOn(Schedulers.io()), glassyDatabase.profileDao().getStat(profiletmp.id).defaultIfEmpty(new Stats()), glassyDatabase.profileDao().getStatFeatures(profiletmp.id).defaultIfEmpty(emptyStats), glassyDatabase.spotDao().getSpot(profiletmp.spot_id).subscribeOn(Schedulers.io()).defaultIfEmpty(new Spot()),
                (f, u, ss, ssf, spot) -> mergeProfile(profiletmp, f, u, ss, ssf, spot));

        maybe.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableMaybeObserver<Profile>() {
                    @Override
                    public void onSuccess(Profile profile) {
                        responseListener.responseSuccessful(profile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        responseListener.responseFailed(new APIError(100, "Profile not found"));
                    }
                });

    }

    /**
     * Database-first profile lookup by user id. A cached row is completed through loadFullProfile;
     * an empty result, with no row for that user, falls through to getProfileRemote; a database
     * error stops there with code 100 and does not try the server.
     */
    public void getProfile(int userId, ResponseListener<Profile> responseListener) {
        final boolean[] hasProfile = {false};

        glassyDatabase.profileDao().getProfileByUserId(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Profile>() {
                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG, "failt to get remote profile ", e);
                    }

                    @Override
                    public void onComplete() {
                        if (!hasProfile[0]) {
                            getProfileRemote(userId, responseListener);
                        }


                    }

                    @Override
                    public void onSuccess(Profile profile) {
                        Log.e(TAG, "profile OK:" + profile);
                        hasProfile[0] = true;
                        loadFullProfile(profile, responseListener);
                    }

                });
    }


    /**
     * Fetches a user's profile from the server and hands it over as received, without caching it;
     * loadUserProfile does the caching when it is the caller. Failures arrive as the APIError from
     * the callback wrapper.
     */
    public void getProfileRemote(int userId, ResponseListener<Profile> responseListener) {
        Log.e(TAG, "get profile remote:" + userId);
        profileService.getProfile(TokenManager.getInstance().getToken(), 1, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<Profile>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(Profile profile) {
                        Log.e(TAG, "remote:" + profile.getId());
                        responseListener.responseSuccessful(profile);
                    }

                    @Override
                    protected void onFailure(APIError error) {

                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());
                    }
                });

    }


    /**
     * Writes a profile tree in the background. spot_id is copied from the spot before the insert
     * so the row carries it, and the row id returned by insert replaces profile.id before the spot
     * link uses it. The spot link needs a spot with a name; features, stats and stat features are
     * written only when present. Any exception is caught and logged inside the callable, so the
     * observer's onError never sees DAO failures, and the profile is still emitted.
     */
    public void saveProfileinDB(Profile profile) {
        Observable.fromCallable(() -> {
            try {
                if (profile.spot != null) profile.spot_id = profile.spot.id;
                profile.id = (int) glassyDatabase.profileDao().insert(profile);
                glassyDatabase.userDao().insert(profile.getUser());
                Log.e(TAG, "save profile:" + profile);
                if (profile.spot != null && profile.spot.name != null)
                    glassyDatabase.profileSpotDao().insert(new ProfileSpots(profile.id, profile.spot.id));
                if (profile.getFeatures() != null)
                    glassyDatabase.profileDao().insertFeatures(profile.getFeatures());
                if (profile.getUser().getStats() != null) {
                    glassyDatabase.profileDao().insertStats(profile.getUser().getStats());
                    if (profile.getUser().getStats().getFeatures() != null)
                        glassyDatabase.profileDao().insertStatsFeatures(profile.getUser().getStats().getFeatures());
                }
                Log.e(TAG, "stats:" + profile.getUser().getStats());

            } catch (Exception e) {
                Log.e(TAG, "profile:", e);
            }


            return profile;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Profile>() {
                    @Override
                    public void onNext(Profile profile) {
                        Log.e(TAG, "profile saved:" + profile.getId());


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to save profile", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Links a profile to its spot in the background. The profile must have a spot, and only log
     * lines report the outcome.
     */
    private void saveProfileSpot(Profile profileCurrent) {
        Observable.fromCallable(() -> {
            glassyDatabase.profileSpotDao().insert(new ProfileSpots(profileCurrent.id, profileCurrent.spot.id));
            return "";
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        Log.i(TAG, "Profile spot saved");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, " Profile spot failed", e);
                        Log.e(TAG, profileCurrent.toString());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    private User fillUser(List<UserFeature> features, Stats stats, User user) {
        user.setStats(stats);
        user.setFeatures(features);
        return user;
    }


    private Ranking mergeRanking(List<RankingFeature> features, Profile profile, User u, Stats ss, Ranking ranking) {
        ranking.setFeatures(features);
        u.setStats(ss);
        profile.setUser(u);
        ranking.setProfile(profile);
        return ranking;

    }




    /**
     * Maps the screen's filters onto ranking request parameters. For example type 1, filter 0,
     * modeFilter 2 and filterString "ab" send the name filter "ab", no spot and order by
     * "wave_size"; type 0 with filter 5 sends spot "5" and no name filter. A value left null is
     * passed to the service as null.
     */
    public void getLeaderboard(int type, int filter, int modeFilter, String filterString, int pageOffset, int pageSize, int timRange, ResponseListener<RankingResponse> responseListener) {
        Log.e(TAG, "invoking rankings:" + type + ":" + modeFilter + "->" + filter);
        String token = TokenManager.getInstance().getToken();
        String orderBy = null;
        if (modeFilter == 2) orderBy = "wave_size";
        String filterByName = null;
        if (type == 1) filterByName = filterString;
        String spot = null;
        if (filter > 0) spot = String.valueOf(filter);
        rankingService.getRankings(token, 1, type,
                modeFilter, filterByName, spot, pageOffset, pageSize, orderBy,timRange)
                .subscribeOn(Schedulers.io()).cache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<RankingResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(RankingResponse rankingResponse) {
                        Log.e(TAG, "rankings=" + rankingResponse.getRanking().size());
                        responseListener.responseSuccessful(rankingResponse);

                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, "ranking failed:" + error);
                    }
                });
    }


    /**
     * Registers the push registration id with the server only while TokenManager reports a valid
     * token; otherwise no request is made and the listener is never called. There is no observeOn,
     * so the listener runs on an io thread, and an error reports code -1 with the exception
     * message.
     */
    public void registerPush(String appId, String registrationId, ResponseListener<Boolean> responseListener) {
        RegisterPushRequest request = new RegisterPushRequest(ANDROID_DEVICE, registrationId, appId);
        Log.e("EE", request.toString());
        if (TokenManager.getInstance().isValidToken())
            authService.registerPush(TokenManager.getInstance().getToken(), request).subscribeOn(Schedulers.io())

                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {
                            responseListener.responseSuccessful(true);

                        }

                        @Override
                        public void onError(Throwable e) {
                            responseListener.responseFailed(new APIError(-1, e.getMessage()));

                        }
                    });


    }


    /**
     * Creates an account with the same device details as login and hands the LoginResponse to the
     * caller unchanged: no token, profile or credentials are stored here.
     */
    public void registerUser(String name, String email, String password, ResponseListener<LoginResponse> responseResponseListener) {
        EmailLoginRequest request = new EmailLoginRequest(email, password, name, "Android",
                "3.1.27(30227)", TimeZone.getDefault().getID(),
                com.dradaren.pro.util.Util.getIPAddress(true),
                Resources.getSystem().getConfiguration().locale.toString());
        authService.doRegister(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<LoginResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(LoginResponse loginResponse) {
                        responseResponseListener.responseSuccessful(loginResponse);
                        Log.e(TAG, "register ok:" + loginResponse.toString());

                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseResponseListener.responseFailed(error);
                        Log.e(TAG, "register:" + error);

                    }
                });

    }

    /**
     * Turns an exception's full stack trace into text and sends it as level 3 feedback of the
     * given type.
     */
    public void sendFeedback(String type, Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        sendFeedback(type, sw.toString(), 3);
    }

    /**
     * Fire-and-forget report to the feedback service, tagged with the platform, a fixed build
     * string and the device name; the result is only logged. observeOn sits before subscribeOn
     * here, but subscribeOn still moves the request to an io thread and the log callbacks run on
     * the main thread.
     */
    public void sendFeedback(String type, String msg, int level) {
        Feedback feedback = new Feedback("Android", "3.1.27(30227)", type, Util.getDeviceName(), msg, level);
        String token = TokenManager.getInstance().getToken();
        retrofit.create(FeedbackService.class).send(token, 1, feedback).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CallbackSingleWrapper<Feedback>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Feedback responses) {
                        Log.e(TAG, "feedback ok:" + responses);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, "feedback:" + error);
                    }
                });
    }

    /**
     * Sends a feedback object built by the caller and, unlike the other overload, reports the
     * server's reply or error to the listener.
     */
    public void sendFeedback( Feedback feedback, ResponseListener<Feedback> listener) {
        String token = TokenManager.getInstance().getToken();
        retrofit.create(FeedbackService.class).send(token, 1, feedback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Feedback>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Feedback responses) {
                        listener.responseSuccessful(responses);
                        Log.e(TAG, "feedback ok:" + responses);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        listener.responseFailed(error);
                        Log.e(TAG, "feedback:" + error);
                    }
                });
    }

    /**
     * Requests one fixed equipment item and only logs the reply or the error.
     */
    public void getEquipmentItem() {
        String token = TokenManager.getInstance().getToken();
        retrofit.create(EquipmentService.class).getEquipmentItem(token, 1, 16272)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<EquipmentItem>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(EquipmentItem responses) {
                        Log.e("kk", "quipment ok:" + responses);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, "feedback:" + error);
                    }
                });
    }


    /**
     * Hands the login token and its expiry string to TokenManager, which every later request reads
     * its token from.
     */
    private void saveNewToken(String token, String expires) {
        TokenManager.getInstance().setTokenAndExpirationDate(token, expires);
    }


    /**
     * Starts the background write of the user and answers success at once, without waiting for the
     * write to finish or succeed.
     */
    public void save(User profile, ResponseListener<User> responseListener) {
        saveLoggedUserIntoDatabase(profile);
        responseListener.responseSuccessful(profile);
    }




    private void retrieveUserFromNetwork(ResponseListener<User> responseListener) {

    }
    /**
     * Inserts the user on an io thread; the returned row id is ignored, and a failure is only
     * logged.
     */
    private void saveLoggedUserIntoDatabase(User user) {
        Observable.fromCallable(() -> glassyDatabase.userDao().insert(user)).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long userId) {


                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failed to save user:", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts the per-session side effects of a successful login: analytics set-up and an entry
     * event, a location request, push registration, switching the app mode to logged in, and
     * loading zone data.
     */
    private void performActionsForCorrectLogin(User user) {
        MixpanelManager.initializeMixpanelParameters();
        MixpanelManager.trackEnterApp();
        LocationUtils.requestCurrentPosition();
        registerUserPushNotifications();
        setAppModeUserLogged();
        MyApplication.getInstance().loadGlassyZoneData();

    }

    private void setAppModeUserLogged() {
        AppMode.getInstance().setModeUserLogged();
    }

    /**
     * From API level 26 registration goes through FCMJobIntentService with an empty Intent; older
     * versions start FCMRegisterIntentService directly. Any exception is logged so the rest of the
     * login steps still run.
     */
    private void registerUserPushNotifications() {
        Context context = MyApplication.getContext();
        Intent fcmIntent = new Intent(context, FCMRegisterIntentService.class);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FCMJobIntentService.enqueueWork(context, new Intent());
            } else {
                context.startService(fcmIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Stores the email and password under the "profile_email" and "profile_pass" keys;
     * changePassword updates the password key after a successful change.
     */
    private void saveUserDataIntoPreferences(String email, String password) {
        saveEmailIntoPreferences(email);
        savePasswordIntoPreferences(password);
    }

    public void saveEmailIntoPreferences(String email) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("profile_email", email);
        editor.apply();
    }

    private void savePasswordIntoPreferences(String password) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("profile_pass", password);
        editor.apply();
    }


    /**
     * Removes both stored credential keys in one edit.
     */
    private void removeUserDataFromPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("profile_email");
        editor.remove("profile_pass");
        editor.apply();
    }

    /**
     * Local-only update that rewrites the profile tree through saveProfileinDB.
     */
    public void updateProfile(Profile profile) {
        saveProfileinDB(profile);
    }

    /**
     * Sends the profile to the server and blocks the calling thread until it answers, so it must
     * not be called from the main thread. The returned profile is discarded, and a failed request
     * surfaces as an exception from blockingGet.
     */
    public void updateRemoteProfileBlocker(Profile profileCurrent) {
        ProfileRequest request = new ProfileRequest(profileCurrent);
        profileService.updateProfile(TokenManager.getInstance().getToken(), 1, profileCurrent.getUser().getId(), request)
                .blockingGet();

    }

    /**
     * Sends the edited profile to the server. On success the server's copy is cached; on failure
     * the error is reported first and the local edited copy is cached anyway, so the database
     * keeps the user's changes either way.
     */
    public void updateRemoteProfile(Profile profileCurrent, ResponseListener<Profile> responseListener) {
        ProfileRequest request = new ProfileRequest(profileCurrent);
        profileService.updateProfile(TokenManager.getInstance().getToken(), 1, profileCurrent.getUser().getId(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Profile>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Profile profile) {
                        updateProfile(profile);
                        responseListener.responseSuccessful(profile);

                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, "failed to update profile:" + error);
                        updateProfile(profileCurrent);

                    }
                });

    }

    /**
     * Stores a job row in the background; the insert's return value is dropped by
     * Completable.fromCallable, and errors are only logged.
     */
    private void insertJob(Job job) {
        Completable.fromCallable(() -> glassyDatabase.jobDao().insert(job)).subscribeOn(Schedulers.io()).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "", e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Uploads a new profile picture, a new cover photo, or both. Each part is built only from a
     * file that is present and is otherwise passed as null, under the form names "photo_resource"
     * and "background_resource". The updated profile the server returns is cached and then passed
     * to the listener.
     */
    public void addProfileImages(int profileId, File profilePicFile, File coverPhotoFile, ResponseListener<Profile> responseListener) {
        String token = TokenManager.getInstance().getToken();
        MultipartBody.Part filePart = null;
        if (profilePicFile != null) {
            RequestBody requestBody = RequestBody.create(MultipartBody.FORM, profilePicFile);
            filePart = MultipartBody.Part.createFormData("photo_resource", profilePicFile.getName(), requestBody);
        }
        MultipartBody.Part coverPhotoPart = null;
        if (coverPhotoFile != null) {
            RequestBody requestBody = RequestBody.create(MultipartBody.FORM, coverPhotoFile);
            coverPhotoPart = MultipartBody.Part.createFormData("background_resource", coverPhotoFile.getName(), requestBody);
        }
        profileService.addResources(token, 1, profileId, filePart, coverPhotoPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Profile>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Profile profile) {
                        saveProfileinDB(profile);
                        responseListener.responseSuccessful(profile);


                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, "failed to update profile resources:" + error);
                        responseListener.responseFailed(error);
                    }
                });

    }

    /**
     * Deletes the locally cached account data in the background. The deletes run in this order and
     * stop at the first exception, so later tables may still hold data; that case reports code 100
     * with an empty message. Favourite spots are unmarked rather than deleted, and on success the
     * listener receives false, the error flag.
     */
    public void logoutCleanUpData(ResponseListener<Boolean> responseListener) {

        Observable.fromCallable(() -> {
            boolean error = false;
            try {
                glassyDatabase.profileDao().deleteAllFeatures();
                glassyDatabase.profileDao().deleteAllProfileSpots();
                glassyDatabase.profileDao().deleteAll();
                glassyDatabase.userDao().deleteAll();
                glassyDatabase.userDao().deleteFeatures();
                glassyDatabase.userDao().deleteStats();
                glassyDatabase.equipmentDao().deleteAll();
                glassyDatabase.equipmentDao().deleteAllFeatures();
                glassyDatabase.equipmentDao().deleteAllResource();
                glassyDatabase.spotDao().quitAllFavorites();
                glassyDatabase.sessionDao().deleteAll();
                glassyDatabase.sessionDao().deleteAllFeatures();
                glassyDatabase.sessionDao().deleteAllResources();

                glassyDatabase.notificationDao().deleteAll();

                glassyDatabase.alertsDao().deleteAll();

                glassyDatabase.checkinDao().deleteAll();
                glassyDatabase.checkinDao().deleteAllFeatures();
                glassyDatabase.checkinDao().deleteAllResources();
                glassyDatabase.friendsDao().deleteAll();
                glassyDatabase.waveDao().deleteAll();
                glassyDatabase.paddlingDao().deleteAll();
                glassyDatabase.uvDao().deleteAll();
                glassyDatabase.stepDao().deleteAll();
            } catch (Exception e) {
                Log.e(TAG, "logoutCleanUpData", e);
                error = true;

            }


            return error;
        }).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Boolean>() {
                    @Override
                    public void onNext(@NonNull Boolean error) {
                        if (!error) responseListener.responseSuccessful(error);
                        else responseListener.responseFailed(new APIError(100, ""));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Fetches the notification settings list from the server and passes it through unchanged.
     */
    public void getNotificationSettings(ResponseListener<List<SettingNotification>> responseListener) {
        String token = TokenManager.getInstance().getToken();
        profileService.getNotificationSettings(token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<SettingNotification>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<SettingNotification> settingNotificationList) {
                        responseListener.responseSuccessful(settingNotificationList);
                        Log.e(TAG, "not settings:" + settingNotificationList);

                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);

                    }
                });


    }

    /**
     * Fetches the choices offered when deleting an account; deleteAccount later sends the selected
     * ids back.
     */
    public void getDeleteOptions(ResponseListener<List<DeleteOption>> responseListener) {
        String token = TokenManager.getInstance().getToken();
        profileService.getDeleteOptions(token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<DeleteOption>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<DeleteOption> deleteOptions) {
                        responseListener.responseSuccessful(deleteOptions);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);

                    }
                });


    }


    /**
     * Changes the password on the server with the old and new values. Only after the server
     * accepts is the new password written over the stored one, so a failed change leaves the
     * stored password as it was.
     */
    public void changePassword(String oldPassword, String newPassword, int profileId,
                               ResponseListener<Void> responseListener) {
        String token = TokenManager.getInstance().getToken();
        PasswordRequest request = new PasswordRequest(newPassword, oldPassword);
        profileService.changePassword(token, 1, profileId, request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        savePasswordIntoPreferences(newPassword);
                        responseListener.responseSuccessful(null);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error body is parsed as in the other calls, so the screen can tell a
                        // wrong current password from other failures.
                        responseListener.responseFailed(e instanceof retrofit2.HttpException
                                ? new CallbackSingleWrapper<Void>(defaultTokenExpired) {
                                    @Override protected void onSingleSuccess(Void v) { }
                                    @Override protected void onFailure(APIError error) { }
                                }.parseError(((retrofit2.HttpException) e).response().errorBody(), e)
                                : new APIError(-1));

                    }
                });


    }

    /**
     * Deletes the account on the server, sending the chosen option ids and the free-text comments.
     * Success reports null; every failure reports APIError code -1 with no message, whatever the
     * cause. Local data is not cleared here.
     */
    public void deleteAccount(int profileId, List<Integer> options, String comments,
                              ResponseListener<Void> notifier) {
        String token = TokenManager.getInstance().getToken();
        DeleteAccountRequest request = new DeleteAccountRequest(options,comments);
        profileService.deleteProfile(token, 1, profileId, request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        notifier.responseSuccessful(null);

                    }

                    @Override
                    public void onError(Throwable e) {
                        notifier.responseFailed(new APIError(-1));

                    }
                });


    }

    /**
     * Sets a new password using the out-of-band code, and hands the LoginResponse to the caller
     * without storing any token.
     */
    public void resetPassword(String oobCode, String newPassword, ResponseListener<LoginResponse> responseResponseListener) {

        authService.resetPassword(new ResetPasswordRequest(oobCode, newPassword))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<LoginResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(LoginResponse loginResponse) {
                        responseResponseListener.responseSuccessful(loginResponse);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseResponseListener.responseFailed(error);
                        Log.e(TAG, error.toString());

                    }
                });
    }

    /**
     * Fetches the user's own notification choices, which updateUserNotificationSettings sends
     * back.
     */
    public void getUserNotificationSettings(ResponseListener<List<SettingNotification>> responseListener) {
        String token = TokenManager.getInstance().getToken();
        profileService.getUserNotificationSettings(token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<SettingNotification>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<SettingNotification> settingNotificationList) {
                        responseListener.responseSuccessful(settingNotificationList);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());
                    }
                });

    }

    /**
     * Sends the whole edited settings list and reports the list the server returns.
     */
    public void updateUserNotificationSettings(List<SettingNotification> settingNotifications,
                                               ResponseListener<List<SettingNotification>> responseListener) {
        String token = TokenManager.getInstance().getToken();
        profileService.updateUserNotificationSettings(token, 1, settingNotifications)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<SettingNotification>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<SettingNotification> settingNotificationList) {
                        responseListener.responseSuccessful(settingNotificationList);

                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());
                    }
                });
    }

    /**
     * Uploads one photo with its title and description as multipart form values. The file goes
     * under the form name "resource" with its own file name; title, description and file must not
     * be null, because each is turned into a request body before the call.
     */
    public void addPhotoResource(int profileId, String title, String description, File file, ResponseListener<PhotoResource> responseListener) {
        String token = TokenManager.getInstance().getToken();

        RequestBody titleRB = RequestBody.create(MultipartBody.FORM, title);
        RequestBody fileRB = RequestBody.create(MultipartBody.FORM, file);
        RequestBody descriptionRB = RequestBody.create(MultipartBody.FORM, description);
        MultipartBody.Part part = MultipartBody.Part.createFormData("resource", file.getName(), fileRB);
        profileService.addProfilePhoto(token, 1, profileId, titleRB, descriptionRB, part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<PhotoResource>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(PhotoResource resource) {
                        responseListener.responseSuccessful(resource);

                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());
                    }
                });
    }

    /**
     * Lists the photos attached to a profile as returned by the server.
     */
    public void getProfilePhotos(int profileId, ResponseListener<List<PhotoResource>> responseListener) {

        profileService.getProfilePhotos(TokenManager.getInstance().getToken(), 1, profileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<PhotoResource>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<PhotoResource> photoResources) {
                        responseListener.responseSuccessful(photoResources);

                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());
                    }
                });

    }


    /**
     * Deletes one photo on the server and, on success, reports the deleted resource id so the
     * caller can drop that item. Errors report code 100 with the exception message.
     */
    public void deleteProfilePhoto(int profileId, int resourceId, ResponseListener<Integer> responseListener) {

        profileService.deleteProfilePhoto(TokenManager.getInstance().getToken(), 1, profileId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    // The subscription is not kept, so this request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(resourceId);

                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG, "", e);

                    }
                });

    }
}
