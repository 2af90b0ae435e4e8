/*
 * Keeps a user's surf sessions in step between the local Room database and the remote session API.
 * RxJava moves each database read or write and each network call onto the io scheduler, and
 * results reach ResponseListener callbacks on the Android main thread. Reads start from the
 * database and fill each session with its features, resources, spot and, for full loads,
 * equipment, user and friends. Remote lists come either in one request or in pages of 50 that are
 * written back into the database. Writes mostly go to the database before the server, deletes go
 * to the server first, and some failed remote calls hand the session id to a job row or a worker.
 * A full paged load shares a fair one-permit semaphore, an offset and a more-pages flag between a
 * background loop thread and the main-thread callbacks, so only one remote page request is in
 * flight at a time.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.SessionFeature;
import com.dradaren.pro.database.SessionFriend;
import com.dradaren.pro.database.SessionResource;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.User;
import com.dradaren.pro.glassyzone.sync.DownloadSurfIntentService;
import com.dradaren.pro.jobs.RemoveSessionWorker;
import com.dradaren.pro.jobs.UpdateSessionWorker;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.CallbackWrapper;
import com.dradaren.pro.net.SessionService;
import com.dradaren.pro.net.request.SessionRequest;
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
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * One instance holds the paging state below for every full load it runs, together with the
 * Retrofit session service and the database handed in by injection.
 */
public class SessionRepository extends Repository {
    private static final String TAG = "SessionRepository";
    /**
     * Only the SESSIONS_FIRST_LOAD flag is read and written here; it counts as true until
     * getMySessions stores false.
     */
    private SharedPreferences sharedPreferences;
    private SessionService sessionService;
    /**
     * Used once in the constructor to build sessionService.
     */
    private Retrofit retrofit;

    private GlassyDatabase glassyDatabase;
    /**
     * Set true when a full load starts and cleared by a page callback when a page comes back
     * empty, short or failed; the paging loop exits once it reads false.
     */
    private boolean hasMoreSessions;
    /**
     * Offset of the next page during a full load: reset to 0 when a full load starts and raised by
     * the size of each full page in the success callback.
     */
    private int sessionsOffset;
    // Thread running the full paged load, or null when none is running.
    private Thread pagingThread;
    /**
     * Shared empty lists that the database reads fall back to when a query completes without a
     * value, so merged sessions get an empty collection instead of being dropped by the zip.
     */
    private List<SessionFeature> emptyFeatures = Collections.emptyList();
    private List<SessionResource> emptyResources = Collections.emptyList();
    private List<Friend> emptyFriends = Collections.emptyList();

    /**
     * Spot given to every session whose spotId finds no spot row; the constructor sets its id and
     * name, and the same instance is shared by all such sessions.
     */
    private Spot emptySpot = new Spot();
    /**
     * Listener for calls whose result is not needed, such as the database writes after a remote
     * fetch: success is ignored and failure is only logged.
     */
    ResponseListener<List<Session>> empty = new ResponseListener<List<Session>>() {
        @Override
        public void responseSuccessful(List<Session> item) {

        }

        @Override
        public void responseFailed(APIError error) {
            Log.e(TAG, "Failed to get sessions:" + error.toString());
        }
    };
    /**
     * One permit, taken before each remote page request and given back in that request's callback;
     * this is how the paging loop learns that a page has finished.
     */
    private final Semaphore available;

    @Inject
    public SessionRepository(Application application,
                             Retrofit retrofit,
                             SharedPreferences sharedPreferences,
                             GlassyDatabase glassyDatabase) {
        // Fairness makes threads blocked in acquire get the permit in the order they arrived.
        available = new Semaphore(1, true);
        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        this.glassyDatabase = glassyDatabase;
        // The Retrofit proxy is built once and reused by every remote call below.
        sessionService = retrofit.create(SessionService.class);
        this.application = application;

        emptySpot.id = 21;
        emptySpot.name = "Mundaka";

    }

    /**
     * Reads up to limit local sessions of the user and answers with them after adding features,
     * resources and spot. The remote list is fetched either to fill an empty database or, while
     * the first-load flag is still set, to refresh a non-empty one.
     */
    public void getMySessions(int userId, int limit, boolean primeraVez, ResponseListener<List<Session>> responseListener) {

        glassyDatabase.sessionDao().getSessions(userId, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Session>>() {
                    @Override
                    public void onSuccess(@NonNull List<Session> sessions) {
                        Log.e(TAG, "my sessions:" + sessions.size());
                        // With local rows the listener gets the partial local sessions, and the
                        // first-load remote fetch runs with a null listener, so it only refreshes
                        // the database.
                        if (sessions.size() > 0) {
                            loadPartialSessions(sessions, responseListener);

                            // The flag counts as true while absent, so the background refresh
                            // starts only until false is stored; false is stored as soon as the
                            // request is started, not after it finishes.
                            if (sharedPreferences.getBoolean("SESSIONS_FIRST_LOAD", true)) {
                                getRemoteSessions(userId, true, -1, 0, null);
                                sharedPreferences.edit().putBoolean("SESSIONS_FIRST_LOAD", false).apply();
                            }
                        } else {
                            // No local sessions: a full paged load saves every page and passes
                            // pages to the listener, so it can be called once per page. With 100
                            // sessions it is called for 50 and 50, and the empty third page at
                            // offset 100 is not reported.
                            getRemoteSessions(userId, true, -1, 0, responseListener);

                            // Clearing the flag here too means a later call that does find local
                            // rows will not start a second full load.
                            SessionRepository.this.sharedPreferences.edit().putBoolean("SESSIONS_FIRST_LOAD", false).apply();
                        }
                    }

                    // Database errors are only logged and the listener is not called; a Maybe that
                    // completes without a value also leaves it uncalled, since onComplete does
                    // nothing.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failed to get sessions from database", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One unsaved remote fetch starting at offset 0; an amount of -1 asks for up to 1000 sessions
     * in one request, and the listener gets the list even when it is empty.
     */
    public void getSessions(int userId, int amount, ResponseListener<List<Session>> responseListener) {
        getRemoteSessions(userId, false, amount, 0, responseListener);
    }

    /**
     * Fills each session with its features, resources and spot only, leaving equipment, user and
     * friends unset, and answers with the whole list at once on the main thread.
     */
    private void loadPartialSessions(List<Session> sessions, final ResponseListener<List<Session>> responseListener) {
        // For each session the three lookups are zipped; each has a default, so a missing row
        // never drops a session, while a failing lookup fails the whole list.
        Observable.fromIterable(sessions)
                .flatMap(session -> Maybe.zip(
                        glassyDatabase.sessionDao().getFeatures(session.getId()).defaultIfEmpty(emptyFeatures),
                        glassyDatabase.sessionDao().getResources(session.getId()).defaultIfEmpty(emptyResources),
                        glassyDatabase.spotDao().getSpot(session.spotId).defaultIfEmpty(emptySpot),
                        (sessionFeatures, sessionResources, spot) -> mergePartialSession(session, sessionFeatures, sessionResources, spot)).toObservable())
                .toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Session>>() {
                    @Override
                    public void onSuccess(List<Session> sessions) {
                        responseListener.responseSuccessful(sessions);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failed lookup ends the whole stream, so the listener gets one
                        // failure with code 100 and none of the sessions.
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG, "Failed to load from database", e);
                    }
                });
    }

    /**
     * Like loadPartialSessions but also attaches equipment, the session's user and its friends
     * with their profiles; each lookup subscribes on the io scheduler, so the six can run
     * concurrently.
     */
    private void loadFullSessions(List<Session> sessions, final ResponseListener<List<Session>> responseListener) {
        // Maybe.zip completes empty when any source is empty, and the user lookup has no default,
        // so a session whose user row is missing yields nothing and is left out of the list.
        // Because the inner lookups run in parallel, flatMap emits sessions in the order their
        // lookups finish, which need not match the input order.
        Observable.fromIterable(sessions)
                .flatMap(session -> Maybe.zip(
                        glassyDatabase.sessionDao().getFeatures(session.getId())
                                .defaultIfEmpty(emptyFeatures)
                                .subscribeOn(Schedulers.io()),
                        glassyDatabase.sessionDao().getResources(session.getId())
                                .defaultIfEmpty(emptyResources)
                                .subscribeOn(Schedulers.io()),
                        glassyDatabase.spotDao().getSpot(session.spotId)
                                .defaultIfEmpty(emptySpot)
                                .subscribeOn(Schedulers.io()),
                        glassyDatabase.equipmentDao().getEquipment(session.equipmentId)
                                .defaultIfEmpty(new EquipmentItem())
                                .subscribeOn(Schedulers.io()),
                        glassyDatabase.userDao().getUserById(session.getUserId())
                                .subscribeOn(Schedulers.io()),
                        getFriends(session.getId())
                                .subscribeOn(Schedulers.io()),
                        (sessionFeatures, sessionResources, spot, equipment, user, friends)
                                -> mergeSession(session, sessionFeatures,
                                sessionResources, spot, equipment, user, friends
                        )).toObservable())
                .toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Session>>() {
                    @Override
                    public void onSuccess(List<Session> sessions) {
                        Log.e(TAG, sessions.toString());

                        responseListener.responseSuccessful(sessions);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG, "Failed to load from database", e);
                    }
                });
    }

    /**
     * Loads the session's friends with each one's profile, found by profile_id, and user, found by
     * the friend row's own user_id; all reads are blocking calls inside one callable that runs on
     * the io scheduler, and the answer comes on the main thread.
     */
    public void loadSessionFriends(Session session, ResponseListener<List<Friend>> responseListener) {

        Observable<List<Friend>> dbFriends = Observable.fromCallable(() -> {
            List<Friend> list = glassyDatabase.sessionDao()
                    .getFriends(session.getId())
                    .subscribeOn(Schedulers.io())
                    .blockingGet();

            for (Friend friend : list) {
                Profile profile = glassyDatabase.profileDao()
                        .getProfileByProfileId(friend.profile_id)
                        .subscribeOn(Schedulers.io())
                        .blockingGet();

                User user = glassyDatabase.userDao()
                        .getUserById(friend.user_id)
                        .subscribeOn(Schedulers.io())
                        .blockingGet();

                // The profile is attached first because the user is stored on the profile, not on
                // the friend.
                friend.friend = profile;
                friend.friend.user = user;
            }
            return list;
        });

        // fromCallable emits once, so onNext runs at most one time, and any exception in the
        // callable reaches onError as a code-100 failure.
        dbFriends.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<List<Friend>>() {
                    @Override
                    public void onNext(List<Friend> friends) {
                        Log.e(TAG, "friends:" + friends.size());

                        responseListener.responseSuccessful(friends);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds one fully populated session from the database and hands it to the listener on the
     * main thread. If the user row is missing, the zip completes empty and onComplete runs, so the
     * listener is not called.
     */
    private void loadFullSession(Session s, final ResponseListener<Session> responseListener) {
        Maybe.zip(
                glassyDatabase.sessionDao().getFeatures(s.getId())
                        .defaultIfEmpty(emptyFeatures)
                        .subscribeOn(Schedulers.io()),
                glassyDatabase.sessionDao().getResources(s.getId())
                        .defaultIfEmpty(emptyResources)
                        .subscribeOn(Schedulers.io()),
                glassyDatabase.spotDao().getSpot(s.spotId)
                        .defaultIfEmpty(emptySpot)
                        .subscribeOn(Schedulers.io()),
                glassyDatabase.equipmentDao()
                        .getEquipment(s.equipmentId)
                        .defaultIfEmpty(new EquipmentItem())
                        .subscribeOn(Schedulers.io()),
                glassyDatabase.userDao().getUserById(s.getUserId())
                        .subscribeOn(Schedulers.io()),
                getFriends(s.getId())
                        .subscribeOn(Schedulers.io()),
                (features, resources, spot, equipment, user, friends)
                        -> mergeSession(s, features, resources, spot,
                        equipment, user, friends))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Session>() {
                    @Override
                    public void onSuccess(Session session) {
                        responseListener.responseSuccessful(session);
                        Log.e(TAG, "loaded full session from DB:" + session.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG, "Failed to get sessions from database", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the session's friend rows with a blocking call at the moment this method runs, not
     * when the returned Maybe is subscribed; their profiles are resolved later, on subscription. A
     * session with no friend rows gives an empty list.
     */
    private Maybe<List<Friend>> getFriends(int sessionId) {
        List<Friend> dbFriends = glassyDatabase.sessionDao()
                .getFriends(sessionId)
                .defaultIfEmpty(emptyFriends)
                .subscribeOn(Schedulers.io())
                .blockingGet();
        return loadFullFriends(dbFriends);
    }

    /**
     * Resolves each friend's profile and then that profile's user with blocking reads during
     * subscription, and drops friends that have no profile row. toList().toMaybe() always emits a
     * list, empty when every friend was dropped, so this source never empties a zip.
     */
    private Maybe<List<Friend>> loadFullFriends(List<Friend> dbFriends) {
        return Observable.fromIterable(dbFriends)
                .flatMap(friend -> {
                    Profile profile = glassyDatabase.profileDao()
                            .getProfileByProfileId(friend.profile_id)
                            .subscribeOn(Schedulers.io()).blockingGet();
                    if (profile == null)
                        return Observable.<Friend>empty();

                    // The user is looked up through the profile's user_id here, while
                    // loadSessionFriends uses the friend row's user_id.
                    User user = glassyDatabase.userDao()
                            .getUserById(profile.user_id)
                            .subscribeOn(Schedulers.io())
                            .blockingGet();
                    profile.user = user;
                    friend.friend = profile;
                    // Emits the filled friend and then completes, the same as a one-item
                    // Observable.
                    return Observable.<Friend>create(emitter -> {
                        emitter.onNext(friend);
                        emitter.onComplete();
                    });
                }).toList().toMaybe();
    }

    /**
     * Sets all six parts on the passed session and returns that same instance, so callers see the
     * input objects changed in place.
     */
    private Session mergeSession(Session session, List<SessionFeature> sessionFeatures,
                                 List<SessionResource> sessionResources, Spot spot,
                                 EquipmentItem equipment, User user, List<Friend> friends) {
        session.setFeatures(sessionFeatures);
        session.setResources(sessionResources);
        session.setSpot(spot);
        session.setEquipment(equipment);
        session.setUser(user);
        session.setFriends(friends);
        Log.e(TAG, "merging :" + session.getId());
        Log.e(TAG, "merging :" + sessionFeatures);
        return session;
    }

    /**
     * Sets only features, resources and spot on the passed session and returns that same instance.
     */
    private Session mergePartialSession(Session session, List<SessionFeature> sessionFeatures,
                                        List<SessionResource> sessionResources, Spot spot) {
        session.setFeatures(sessionFeatures);
        session.setResources(sessionResources);
        session.setSpot(spot);
        return session;
    }

    /**
     * Fetches sessions from the server. With saveInDatabase true and limit -1 it pages through
     * everything in steps of 50 on a background thread and saves each page. Otherwise it sends one
     * request for limit sessions, or 1000 when limit is -1, at the given offset; for example
     * saveInDatabase false, limit -1 and offset 0 send one request for 1000 sessions. The method
     * returns before any request completes.
     */
    public void getRemoteSessions(int userId, boolean saveInDatabase, int limit, int offset, ResponseListener<List<Session>> responseListener) {
        // The token is read once here, so every page of a full load uses the same value.
        final String api_token = TokenManager.getInstance().getToken();

        Log.e(TAG, "getRemote:" + saveInDatabase + " limit:" + limit + " offset:" + offset);

        if (saveInDatabase && limit == -1) {
            // Fetch all sessions page by page; the semaphore serializes the requests
            Completable.fromCallable(() -> {
                // Recording this thread lets getRemoteSessionsBySlots tell paged calls, made from
                // this loop, apart from single calls made on other threads.
                pagingThread = Thread.currentThread();
                hasMoreSessions = true;
                sessionsOffset = 0;
                // Each pass waits until the previous page has released before reading the offset.
                // Example with 120 sessions: pages of 50, 50 and 20 at offsets 0, 50 and 100, and
                // the loop stops after the short page.
                while (hasMoreSessions) {
                    // Releasing right after acquiring leaves the permit free for the acquire
                    // inside getRemoteSessionsBySlots; the acquire only serves to block until the
                    // last callback has given it back.
                    available.acquire();
                    available.release();
                    // Checked again because the last callback may have cleared the flag while this
                    // thread waited, which would otherwise send one extra request.
                    if (hasMoreSessions)
                        getRemoteSessionsBySlots(api_token, saveInDatabase, userId, 50, sessionsOffset, responseListener);
                }
                // Cleared so that later calls from a reused io thread are not taken for paged
                // ones.
                pagingThread = null;

                return true;
            }).subscribeOn(Schedulers.io()).subscribe();
        } else {
            // Run off the main thread, because the permit is released on the main thread.
            Completable.fromAction(() -> getRemoteSessionsBySlots(api_token, saveInDatabase, userId, limit == -1 ? 1000 : limit, offset, responseListener))
                    .subscribeOn(Schedulers.io()).subscribe();
        }
    }

    private void getRemoteSessionsBySlots(String api_token, boolean saveInDatabase, int userId, int limit, int offset, final ResponseListener<List<Session>> responseListener) {
        // Computed before the request because the callbacks run on the main thread, where
        // currentThread no longer matches.
        final boolean paging = Thread.currentThread() == pagingThread;
        try {
            Log.e(TAG, "getBySlots:" + limit + " ," + offset);
            // Blocks while another page or single request holds the permit, so single fetches also
            // wait for any page in flight; the permit is given back in onSuccess or onFailure.
            available.acquire();
            sessionService.getSessions(api_token, 1, userId, limit, offset, null, null)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .toObservable().subscribe(new CallbackWrapper<List<Session>>(defaultTokenExpired) {
                @Override
                protected void onSuccess(List<Session> remoteSessions) {
                    Log.e(TAG, "remote sesions:" + remoteSessions.size());

                    // Saved pages reach the listener when they are non-empty or start at offset 0.
                    // Unsaved fetches always report, including an empty list.
                    if (saveInDatabase) {
                        // The fetched list is written locally in the background with the
                        // logging-only listener; the caller's listener is not tied to that write
                        // finishing.
                        saveSessions(remoteSessions, userId, empty);
                        if (responseListener != null && (remoteSessions.size() > 0 || offset == 0)) {
                            responseListener.responseSuccessful(remoteSessions);
                        }

                    } else if (responseListener != null) {
                        responseListener.responseSuccessful(remoteSessions);
                    }

                    // Only the paged loop moves the offset. With limit 50, a page of 50 moves the
                    // offset from 100 to 150, while a page of 20 or 0 ends the loop.
                    if (paging) {
                        if (remoteSessions.size() == 0 || remoteSessions.size() < limit) {
                            hasMoreSessions = false;
                        } else {
                            sessionsOffset += remoteSessions.size();
                        }
                    }

                    // Ids of sessions with a surf timestamp above 0 are gathered so one service
                    // start handles the whole page; the service is not started for a page that has
                    // none.
                    ArrayList<Integer> idsList = new ArrayList<>();
                    for (Session session : remoteSessions) {
                        if (session.getSurfTimestamp() > 0) {
                            idsList.add(session.id);
                        }
                    }

                    if (idsList.size() > 0) {
                        Intent intent = new Intent(MyApplication.getContext(), DownloadSurfIntentService.class);
                        intent.putIntegerArrayListExtra("id_list", idsList);
                        // start your service
                        MyApplication.getInstance().startService(intent);
                    }
                    // Released last so the paging loop does not read the offset or the flag before
                    // both are updated.
                    available.release();
                }

                @Override
                protected void onFailure(APIError error) {
                    // Stops paging. During a full load only a failure on the first page reaches the
                    // listener, so after some pages arrived the caller is not told about a later failure.
                    if (paging)
                        hasMoreSessions = false;
                    // Without this release the paging loop and every later fetch on this instance
                    // would block on the permit for good.
                    available.release();
                    if (responseListener != null && (!paging || offset == 0))
                        responseListener.responseFailed(error);

                    Log.e(TAG, "Failed to get remote sessions:" + error);
                }
            });
        } catch (Exception e) {
            // Catches an interrupted acquire or an exception thrown while building the request;
            // the listener is not called in that case.
            Log.e(TAG, "Failed to get remote sessions:", e);
        }
    }

    /**
     * Writes each session with its features, resources, friend links and equipment inside one
     * background callable, then reports the same list object on the main thread. responseListener
     * must not be null, because both outcomes call it.
     */
    public void saveSessions(final List<Session> list, final int userId, final ResponseListener<List<Session>> responseListener) {
        Completable.fromCallable(() -> {

            try {
                for (Session s : list) {
                    // Each session is stamped with the caller's user id and the id of its nested
                    // spot, so getSpot must return a spot here.
                    s.setUserId(userId);
                    s.setSpotId(s.getSpot().getId());

                    EquipmentItem eq = s.getEquipment();
                    if (eq != null) {
                        s.setEquipmentId(eq.getId());
                    }

                    // The row id from the insert, narrowed to int, becomes the session id before
                    // the children are stamped, so features, resources and friend links point at
                    // the stored row.
                    long sessionId = glassyDatabase.sessionDao().insert(s);
                    s.id = (int) sessionId;

                    for (SessionResource sr : s.getResources()) {
                        sr.session_id = s.id;
                    }

                    for (SessionFeature sf : s.getFeatures()) {
                        sf.session_id = s.id;
                    }

                    glassyDatabase.sessionDao().insertFeatures(s.getFeatures());
                    glassyDatabase.sessionDao().insertResources(s.getResources());

                    // Links are replaced only when the session carries friends; a session without
                    // friends keeps whatever links it already had.
                    if (s.hasFriends()) {
                        glassyDatabase.sessionDao().deleteFriends(s.id);
                        for (Friend friend : s.getFriends()) {
                            glassyDatabase.sessionDao().insert(new SessionFriend(friend.id, (int) sessionId));
                        }
                    }

                    // The equipment and its model, shaper and type are stored as well, each part
                    // only when present, so later full loads can resolve equipmentId.
                    EquipmentItem equipment = s.getEquipment();
                    if (equipment != null) {
                        glassyDatabase.equipmentDao().insert(equipment);
                        if (equipment.getEquipment_model() != null)
                            glassyDatabase.equipmentModelDao().insert(equipment.getEquipment_model());
                        if (equipment.getEquipment_shaper() != null)
                            glassyDatabase.equipmentShaperDao().insert(equipment.getEquipment_shaper());
                        if (equipment.getEquipment_type() != null)
                            glassyDatabase.equipmentTypeDao().insert(equipment.getEquipment_type());
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "Failed to save sessions", e);
                // Rethrown so the Completable fails and the listener gets a code-100 failure.
                throw e;
            }
            // Completable.fromCallable ignores the returned value, so null is allowed here.
            return null;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.i(TAG, "Sessions saved in database");
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, "Sessions saved in database completed");
                        responseListener.responseSuccessful(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to save sessions", e);
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }
                });
    }

    /**
     * Reads one session by id and, if found, fills it through loadFullSession; a missing row or a
     * read error leaves the listener uncalled.
     */
    public void loadSessionFromDb(int id, final ResponseListener<Session> responseListener) {
        glassyDatabase.sessionDao().getSession(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Session>() {
                    @Override
                    public void onSuccess(@NonNull Session session) {
                        Log.e(TAG, "session:" + session);
                        loadFullSession(session, responseListener);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failed to get session from database", e);
                    }

                    @Override
                    public void onComplete() {
                        // there isn't data in session list
                    }
                });
    }

    /**
     * Loads the sessions from the surf-session query and fills each one through loadFullSessions;
     * a Maybe that completes without a value, or a read error, leaves the listener uncalled.
     */
    public void getSurfSessions(final ResponseListener<List<Session>> responseListener) {
        glassyDatabase.sessionDao().getSurfSessions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Session>>() {
                    @Override
                    public void onSuccess(@NonNull List<Session> sessions) {
                        Log.e(TAG, "session:" + sessions);
                        loadFullSessions(sessions, responseListener);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failed to get session from database", e);
                    }

                    @Override
                    public void onComplete() {
                        // there isn't data in session list
                    }
                });
    }

    /**
     * Blocking form of loadFullSession that runs every query on the calling thread, one after
     * another. Unlike the async path, a missing user does not drop the session, because
     * blockingGet on an empty Maybe gives null and setUser receives it.
     */
    public Session loadSessionBlocking(int id) {
        Session session = glassyDatabase.sessionDao().getSession(id)
                .blockingGet();
        session.setFeatures(glassyDatabase.sessionDao().getFeatures(session.getId())
                .defaultIfEmpty(emptyFeatures).blockingGet());
        session.setResources(glassyDatabase.sessionDao().getResources(session.getId())
                .defaultIfEmpty(emptyResources).blockingGet());
        session.setSpot(glassyDatabase.spotDao().getSpot(session.spotId)
                .defaultIfEmpty(emptySpot).blockingGet());

        session.setEquipment(glassyDatabase.equipmentDao().getEquipment(session.equipmentId)
                .defaultIfEmpty(new EquipmentItem()).blockingGet());
        session.setUser(glassyDatabase.userDao().getUserById(session.getUserId()).blockingGet());
        // getFriends always emits a list, so this default does not change the result.
        session.setFriends(getFriends(session.getId()).defaultIfEmpty(emptyFriends).blockingGet());
        return session;
    }

    /**
     * Posts the session as a SessionRequest and blocks until the server answers, returning the
     * server's copy; nothing is written locally.
     */
    public Session sendSessionBlocking(Session session) {
        final String api_token = TokenManager.getInstance().getToken();
        SessionRequest request = new SessionRequest(session);
        Log.e(TAG, "" + request.toString());
        return sessionService.saveSession(api_token, 1, request)
                .blockingGet();

    }

    /**
     * Fetches one session from the server and passes it on without storing it.
     */
    public void loadSession(int id, final ResponseListener<Session> responseListener) {
        final String api_token = TokenManager.getInstance().getToken();
        Log.e(TAG, "sessionId:" + id);
        sessionService.getSession(api_token, 1, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Session>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Session item) {
                        responseListener.responseSuccessful(item);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());
                    }
                });
    }

    /**
     * Background update of the session's resource rows; nothing reports the result.
     */
    public void updateResources(Session session) {
        Completable.fromAction(() -> {
            glassyDatabase.sessionDao().updateResources(session.getResources());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Saves the session locally first and only then to the server. The listener receives the
     * remote result, or the local failure if the database write fails. The local write replaces
     * session.id with the inserted row id before the request is built.
     */
    public void saveSession(final Session session, final int userId, final ResponseListener<Session> responseListener) {
        saveSessions(Collections.singletonList(session), userId, new ResponseListener<List<Session>>() {
            @Override
            public void responseSuccessful(List<Session> item) {
                SessionRepository.this.saveRemoteSession(session, userId, responseListener);
            }

            @Override
            public void responseFailed(APIError error) {
                responseListener.responseFailed(error);
            }
        });
    }

    /**
     * Posts the session. On success the server's copy is saved locally with the logging-only
     * listener, and then the row with id -1 is deleted before the listener gets the server copy.
     */
    public void saveRemoteSession(Session session, int userId, ResponseListener<Session> responseListener) {
        final String api_token = TokenManager.getInstance().getToken();
        SessionRequest request = new SessionRequest(session);
        Log.e(TAG, request.toString());
        sessionService.saveSession(api_token, 1, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Session>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Session item) {
                        Log.e(TAG, "save remote sessionId=" + item.getId());
                        // This save and updateSessionId are started as separate background tasks,
                        // so the listener may be called before the server copy is written.
                        saveSessions(Collections.singletonList(item), userId, empty);
                        updateSessionId(item, responseListener);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());
                        Log.e(TAG, session.toString());
                        // A JOB_ADD_SESSION job is stored for the local id only when the device is
                        // offline; other failures just reach the listener.
                        if (!Util.isOnline()) {
                            saveJob(session.getId(), userId);
                        }
                    }
                });
    }

    /**
     * Inserts a JOB_ADD_SESSION job row for the session and user in the background; an insert
     * error is only logged.
     */
    public void saveJob(int id, int user_id) {
        final Job job = Job.create("JOB_ADD_SESSION", id, user_id);
        Completable.fromCallable(() -> glassyDatabase.jobDao().insert(job))
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                    }
                });
    }

    /**
     * Blocking delete on the server only; local rows are left as they are.
     */
    public void deleteSessionBlocker(int sessionId) {
        String api_token = TokenManager.getInstance().getToken();
        sessionService.delete(api_token, 1, sessionId)
                .blockingGet();
    }

    /**
     * Blocking server update that sends the session part of a SessionRequest; the call waits for
     * the response and then drops it.
     */
    public void updateSessionBlocker(Session session) {
        String api_token = TokenManager.getInstance().getToken();
        SessionRequest request = new SessionRequest(session);
        sessionService.updateSession(api_token, 1, session.getId(), request.getSession())
                .blockingGet();
    }

    /**
     * Deletes on the server first; local rows are removed only after the server confirms, and the
     * listener then gets null. On failure the local rows stay, the listener gets code -1 and a
     * RemoveSessionWorker job is created for the id.
     */
    public void deleteSession(Session session, ResponseListener<Session> responseListener) {
        final String api_token = TokenManager.getInstance().getToken();
        sessionService.delete(api_token, 1, session.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "deleted from server:" + session.getId());
                        removeSessionFromDb(session);
                        responseListener.responseSuccessful(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        APIError api_error = new APIError(-1, e.getMessage());
                        Log.e(TAG, "", e);
                        responseListener.responseFailed(api_error);
                        deleteJob(session.getId());
                    }
                });
    }

    private void deleteJob(int id) {
        RemoveSessionWorker.createWork(id);
    }

    /**
     * Deletes the session row with id -1 in the background, then reports the given session,
     * unchanged, on the main thread.
     */
    private void updateSessionId(Session session, final ResponseListener<Session> responseListener) {
        Completable.fromAction(() -> {
            glassyDatabase.sessionDao().deleteById(-1);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(session);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }
                });
    }

    /**
     * Background update of the session, its resources and features, plus friend rows when it has
     * friends; nothing reports completion or failure.
     */
    public void updateSession(Session session) {
        Completable.fromAction(() -> {
            glassyDatabase.sessionDao().update(session);
            glassyDatabase.sessionDao().updateResources(session.getResources());
            glassyDatabase.sessionDao().updateFeatures(session.getFeatures());
            if (session.hasFriends()) {
                glassyDatabase.sessionDao().insertFriends(session.getFriends());
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Updates the local rows first and, only once that succeeds, sends the change to the server; a
     * local failure is logged and the listener is not called.
     */
    public void updateSession(Session session, int userId, ResponseListener<Session> responseListener) {
        Completable.fromAction(() -> {
            glassyDatabase.sessionDao().update(session);
            glassyDatabase.sessionDao().updateResources(session.getResources());
            glassyDatabase.sessionDao().updateFeatures(session.getFeatures());
            if (session.hasFriends()) {
                glassyDatabase.sessionDao().insertFriends(session.getFriends());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.e(TAG, "updated:" + session.getId());
                        Log.e(TAG, "wave:" + session.getWaveSize());
                        updateRemoteSession(session, responseListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "update fail", e);
                    }
                });
    }

    /**
     * Sends the session part of a SessionRequest for the session's id. On failure the listener is
     * told and an UpdateSessionWorker job is created for the session id.
     */
    public void updateRemoteSession(Session session, final ResponseListener<Session> responseListener) {
        String api_token = TokenManager.getInstance().getToken();
        SessionRequest request = new SessionRequest(session);
        sessionService.updateSession(api_token, 1, session.getId(), request.getSession())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Session>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Session item) {
                        Log.e(TAG, "updated remote:" + item.getId());
                        Log.e(TAG, "wave:" + item.getWaveSize());
                        responseListener.responseSuccessful(item);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, error.toString());

                        UpdateSessionWorker.createWork(session.id);
                    }
                });
    }

    /**
     * Uploads a file as a multipart request: a fixed type text, the given path as a second text
     * part, and the file under the field name resource. The returned resource gets session_id set
     * before it reaches the listener; it is not written to the database here.
     */
    public void uploadImage(int session_id, String path, File file, final ResponseListener<SessionResource> responseListener) {
        final String api_token = TokenManager.getInstance().getToken();

        RequestBody type = RequestBody.create(MultipartBody.FORM, "session photo");
        RequestBody iden = RequestBody.create(MultipartBody.FORM, path);
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part resource = MultipartBody.Part.createFormData("resource", file.getName(), requestBody);

        sessionService.addResource(api_token, 1, session_id, type, iden, resource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<SessionResource>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(SessionResource resource) {
                        Log.e(TAG, "upload success:" + resource);
                        resource.setSession_id(session_id);
                        responseListener.responseSuccessful(resource);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, "upload failed:" + error);
                        responseListener.responseFailed(error);
                    }
                });

    }

    /**
     * Inserts one resource row in the background; the returned row ids are ignored and a failure
     * is only logged.
     */
    private void saveImageInDb(final SessionResource resource) {
        Log.e(TAG, "save image:" + resource.getSession_id());
        Observable.fromCallable(() ->
                glassyDatabase.sessionDao().insertResources(Collections.singletonList(resource)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<long[]>() {
                    @Override
                    public void onNext(long[] longs) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed insert session resource", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes the resource on the server, then removes the local row and reports null; a server
     * error is reported with code -1 and the local row is kept.
     */
    public void removeImageFromRemote(final SessionResource sessionResource, ResponseListener<Void> responseListener) {
        String api_token = TokenManager.getInstance().getToken();
        sessionService.deleteResource(api_token, 1, sessionResource.getSession_id(), sessionResource.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        removeImageFromDb(sessionResource);
                        responseListener.responseSuccessful(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1));
                        Log.e(TAG, "", e);
                    }
                });
    }

    /**
     * Background delete of one resource row; the affected-row count is ignored and failures are
     * only logged.
     */
    private void removeImageFromDb(SessionResource resource) {

        Observable.fromCallable(() ->
                glassyDatabase.sessionDao().deleteResource(resource))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed remove session resource", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void loadForecastValues(ResponseListener<Session> forecast) {

    }

    /**
     * Removes the session and the rows keyed by its id: features, resources, friend links, waves
     * and paddling. All six deletes run in one background action, so an exception in one skips the
     * deletes after it.
     */
    private void removeSessionFromDb(final Session session) {
        Completable.fromAction(() -> {
            glassyDatabase.sessionDao().deleteFeature(session.getId());
            glassyDatabase.sessionDao().deleteResources(session.getId());
            glassyDatabase.sessionDao().delete(session);
            glassyDatabase.sessionDao().deleteFriends(session.getId());
            glassyDatabase.waveDao().delete(session.getId());
            glassyDatabase.paddlingDao().delete(session.getId());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.e(TAG, "deleted from DB:" + session.getId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed remove session", e);
                    }
                });
    }
}
