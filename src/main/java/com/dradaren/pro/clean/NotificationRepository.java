/*
 * Serves the user's notifications from a local database and a remote service, and marks them read
 * in both places. getNotifications answers first from the database, then, when online, calls
 * getNotificationsRemote, which hands the server's page to the listener and then writes it to the
 * database in the background. The two mark-as-read paths call the server first and touch the
 * database only after it succeeds, so the listener hears success only when both stores were
 * updated. Each call does its work on the IO scheduler, and listener callbacks come from the
 * Android main thread; an expired token goes to the shared handler inherited from Repository.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Notification;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.CallbackWrapper;
import com.dradaren.pro.net.NotificationService;
import com.dradaren.pro.net.request.NotificationsIds;
import com.dradaren.pro.net.response.NotificationResponse;
import com.dradaren.pro.util.Util;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class NotificationRepository extends Repository {
    private static final String TAG = "NotificationRepository";
    public static final int TYPE_OLD = 0;
    public static final int TYPE_NEW = 1;
    private Retrofit retrofit;
    private NotificationService notificationService;
    private SharedPreferences sharedPreferences;
    private GlassyDatabase glassyDatabase;


    /**
     * Builds the Retrofit service proxy once so every request of this repository shares it;
     * application goes into the inherited field that defaultTokenExpired reads when the token
     * expires.
     */
    @Inject
    public NotificationRepository(Application application,
                                  Retrofit retrofit,
                                  SharedPreferences sharedPreferences,
                                  GlassyDatabase glassyDatabase) {
        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        this.glassyDatabase = glassyDatabase;

        notificationService = retrofit.create(NotificationService.class);
        this.application = application;
    }

    /**
     * Local-first read: the listener may be called twice, first with the cached rows and then with
     * the server's page, so callers must treat each call as a full replacement of the list.
     */
    public void getNotifications(ResponseListener<List<Notification>> listener) {

        glassyDatabase.notificationDao().getNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Notification>>() {
                    @Override
                    public void onSuccess(List<Notification> notificationList) {
                        Log.e(TAG, "notDB=" + notificationList.size());
                        // An empty cache is not reported, so with no stored rows and no connection
                        // the listener is never called at all.
                        if (notificationList.size() > 0)
                            listener.responseSuccessful(notificationList);
                        // The remote fetch starts at offset 0 and runs only after the database
                        // read succeeds; if that read fails, onError reports code 100 and no
                        // remote fetch is tried.
                        if (Util.isOnline())
                            getNotificationsRemote(0, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                        listener.responseFailed(new APIError(100, e.getMessage()));
                    }

                    // If the query completes without a value, neither the listener nor the remote
                    // fetch is called.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches up to 50 notifications from the server, from the given offset, passes them to the
     * listener, then caches them. Called by the local-first fetch and usable directly.
     */
    public void getNotificationsRemote(int offset, ResponseListener<List<Notification>> listener) {

        String token = TokenManager.getInstance().getToken();

        notificationService
                .getNotifications(token, 1, 50, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<List<Notification>>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(List<Notification> notifications) {
                        Log.e(TAG, "not=" + notifications.size());
                        // The listener is told before the save is queued, so it gets the data even
                        // if the later database write fails.
                        listener.responseSuccessful(notifications);
                        saveNotifications(notifications);
                        Log.e(TAG, "notifications remote:" + notifications.size());
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                        Log.e(TAG, "notifications failed:" + ex.toString());
                    }
                });
    }

    /**
     * Fire-and-forget insert on the IO scheduler with no observeOn; callers get no result, and a
     * failure only reaches the log.
     */
    private void saveNotifications(List<Notification> notifications) {
        Completable
                .fromAction(() -> glassyDatabase.notificationDao().insert(notifications))
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.e(TAG, "not saved=" + notifications.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                    }
                });
    }

    public void markNotificationAsRead(Notification notification,
                                       ResponseListener<Boolean> listener) {

        // A one-element id array lets a single notification use the same bulk endpoint as
        // markAllNotificationsAsRead.
        int[] ids = {notification.getId()};
        // The service call is turned into a Single that yields true once the request completes, so
        // it fits CallbackSingleWrapper; the emitted value is not used.
        notificationService
                .markNotificationsAsRead(TokenManager.getInstance().getToken(),
                        1, new NotificationsIds(ids))
                .toSingleDefault(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Boolean>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Boolean object) {
                        // The local row changes only after the server accepts, and the listener
                        // waits for that change; a server failure leaves the database untouched.
                        markOnDB(notification, listener);


                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                    }
                });
    }


    /**
     * fromCallable discards the DAO's return value; any exception from markRead reaches onError
     * and is reported as an APIError with code 100 and the exception message.
     */
    private void markOnDB(Notification notification, ResponseListener<Boolean> listener) {

        Completable
                .fromCallable(() ->
                        glassyDatabase
                                .notificationDao()
                                .markRead(1, notification.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        listener.responseSuccessful(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.responseFailed(new APIError(100, e.getMessage()));
                    }
                });
    }

    public void markAllNotificationsAsRead(List<Notification> notifications,
                                           ResponseListener<Boolean> listener) {

        // Ids are copied in list order, e.g. notifications with ids 7, 9, 12 give {7, 9, 12}; an
        // empty list sends an empty array.
        int[] ids = new int[notifications.size()];
        int index = 0;
        for (Notification notification : notifications) {
            ids[index++] = notification.getId();
        }
        notificationService
                .markNotificationsAsRead(TokenManager.getInstance().getToken(),
                        1, new NotificationsIds(ids))
                .toSingleDefault(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Boolean>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Boolean object) {
                        Log.e(TAG, "all marked");
                        // The same ids array that went to the server drives the database update,
                        // so both stores change the same rows.
                        markAllOnDB(ids, listener);

                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        // On server failure this path logs and passes the error to the listener.
                        // Callers waiting on it get the failure.
                        Log.e(TAG, ex.toString());
                        listener.responseFailed(ex);
                    }
                });
    }

    private void markAllOnDB(int[] ids, ResponseListener<Boolean> listener) {

        // Boxes the ints into a List<Integer> for the DAO's markAllRead call; ids {7, 9} become
        // [7, 9].
        List<Integer> idList = new ArrayList<>();
        for (int i = 0; i < ids.length; i++)
            idList.add(ids[i]);

        Completable
                .fromCallable(() ->
                        glassyDatabase
                                .notificationDao()
                                .markAllRead(1, idList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        listener.responseSuccessful(true);
                    }

                    // Database failures reach the listener as code 100 with the exception message,
                    // the same shape markOnDB and getNotifications use.
                    @Override
                    public void onError(Throwable e) {
                        listener.responseFailed(new APIError(100, e.getMessage()));
                        Log.e(TAG, "", e);
                    }
                });
    }


    /**
     * Asks the server for a count and passes only the response's total to the listener; nothing is
     * read from or written to the database.
     */
    public void getNotificationsCount(ResponseListener<Integer> listener) {
        String token = TokenManager.getInstance().getToken();
        notificationService
                .count(token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<NotificationResponse>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(NotificationResponse object) {
                        listener.responseSuccessful(object.getTotal());
                    }

                    @Override
                    protected void onFailure(APIError ex) {
                        listener.responseFailed(ex);
                    }
                });

    }
}
