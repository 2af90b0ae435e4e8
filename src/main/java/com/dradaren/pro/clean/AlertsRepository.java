/*
 * Keeps alerts in step between the remote alerts service and the local database. Reads start from
 * the database, where each alert is joined with its features, its spot and the spot's features
 * before it reaches the listener; getAlerts then also fetches the remote list and writes it back.
 * update and saveRemote go to the server first and store the returned alert locally, while removal
 * deletes locally first and then remotely. A failed remote save or delete stores a Job row with
 * the action name and alert id. All work runs on the io scheduler, listeners are called on the
 * Android main thread, and one request may call its listener more than once.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.AlertFeature;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotFeature;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.AlertsService;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.request.AlertRequest;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

public class AlertsRepository extends Repository {

    public static final String TAG = "AlertsRepository";
    private SharedPreferences sharedPreferences;
    private GlassyDatabase glassyDatabase;
    private AlertsService alertsService;
    private Retrofit retrofit;

    @Inject
    public AlertsRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        this.glassyDatabase = glassyDatabase;
        // The service proxy is built once from the injected Retrofit and reused by every remote
        // call below.
        alertsService = retrofit.create(AlertsService.class);
        // application is declared in the Repository superclass, not here.
        this.application = application;
    }

    /**
     * Sends the edited alert to the server. On success, the server's returned copy (not the
     * argument) is stored through saveAlertInDb, and the listener is called only after that write.
     * API failures are logged and passed to the listener unchanged.
     */
    public void update(Alert alert, final ResponseListener<Alert> responseListener) {
        final String oauth_token = TokenManager.getInstance().getToken();
        alertsService.update(oauth_token,1, alert.getId(),new AlertRequest(alert))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Alert>(defaultTokenExpired) {
                    @Override
                    protected void onFailure(APIError e) {
                        Log.e(TAG, "alert:" + e);
                        responseListener.responseFailed(e);
                    }

                    @Override
                    protected void onSingleSuccess(Alert savedAlert) {
                        saveAlertInDb(savedAlert, responseListener);
                     }

                });
    }

    /**
     * Fetches the full alert list. On success the listener is called twice: once with the raw
     * network list, then again with the same list after saveAlerts has stored it. On failure the
     * error is only logged and the listener is not called.
     */
    public void getAlertsRemote(final ResponseListener<List<Alert>> responseListener) {
        String oauth_token = TokenManager.getInstance().getToken();
        alertsService.getAlerts(oauth_token, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<Alert>>(defaultTokenExpired) {
                    @Override
                    protected void onFailure(APIError e) {
                        Log.e(TAG, "alerts:" + e);
                    }


                    @Override
                    protected void onSingleSuccess(List<Alert> alerts) {
                        responseListener.responseSuccessful(alerts);
                        Log.e(TAG, "alerts Remote:" + alerts.size());
                        saveAlerts(alerts, responseListener);
                    }
                });
    }

    /**
     * Delivers the cached alerts through loadFullAlerts and then starts getAlertsRemote. The two
     * run at the same time, so cached and remote results may reach the listener in either order.
     * If the query completes with no value, onComplete does nothing: the listener is not called
     * and the remote fetch never starts.
     */
    public void getAlerts(final ResponseListener<List<Alert>> responseListener) {
        glassyDatabase.alertsDao().getAlerts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Alert>>() {
                    @Override
                    public void onSuccess(List<Alert> alerts) {
                        loadFullAlerts(alerts, responseListener);
                        getAlertsRemote(responseListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "alert", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getActiveAlerts(final ResponseListener<List<Alert>> responseListener) {

        // defaultIfEmpty turns an empty query result into an empty list. loadFullAlerts then turns
        // that empty list into an empty toList result, so the listener still receives an empty
        // list instead of never being called.
        glassyDatabase.alertsDao().getActiveAlerts().defaultIfEmpty(Collections.<Alert>emptyList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Alert>>() {
                    @Override
                    public void onSuccess(List<Alert> alerts) {
                        loadFullAlerts(alerts, responseListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "alert", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores a list of alerts fetched from the server along with their features and spots. The
     * listener is called once the whole list is written.
     */
    private void saveAlerts(final List<Alert> alerts, final ResponseListener<List<Alert>> responseListener) {

        for (Alert alert : alerts) {
            Spot spot = alert.getSpot();
            alert.setSpot(spot);
        }

        // Inserts all alert rows first; andThen starts the per-alert step only after that insert
        // succeeds. That step runs on the io thread where the insert finished. In it, spot_id is
        // copied from the nested spot and then persisted by the final update call. Every alert
        // needs a non-null spot: a null spot makes getId throw, the Completable errors, and the
        // listener gets responseFailed with code -1.
        Completable.fromCallable(() -> glassyDatabase.alertsDao().insert(alerts))
                .subscribeOn(Schedulers.io())
                .andThen(Completable.fromCallable(() -> {
                    for (Alert alert : alerts) {
                        alert.spot_id = alert.spot.getId();
                        glassyDatabase.alertsDao().insertFeatures(alert.getFeatures());
                        glassyDatabase.alertsDao().saveSpot(alert.getSpot());
                        glassyDatabase.alertsDao().update(alert);
                    }
                    return null;
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(alerts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "load from DB", e);
                    }
                });


    }

    /**
     * For each alert, zips three database reads (the alert's features, its spot, and that spot's
     * features) and merges them into the alert. toList then gathers the results into one list for
     * the listener. Maybe.zip completes empty when any source is empty, so an alert whose spot or
     * features are not found is silently dropped. For example, three alerts where one has no
     * stored spot produce a list of two. Spot features default to an empty list, so missing spot
     * features alone do not drop an alert.
     */
    private void loadFullAlerts(List<Alert> list, ResponseListener<List<Alert>> responseListener) {

        Observable.fromIterable(list).flatMap((Function<Alert, ObservableSource<Alert>>)
                alert ->
                Maybe.zip(glassyDatabase.alertsDao().getFeatures(alert.id),
                        glassyDatabase.spotDao().getSpot(alert.spot_id),
                        glassyDatabase.spotDao().getFeatures(alert.spot_id).defaultIfEmpty(Collections.<SpotFeature>emptyList()), (Function3<List<AlertFeature>, Spot, List<SpotFeature>, Alert>)
                                (alertFeatures, alertSpot, spotFeatures) ->
                                        mergeAlert(alertFeatures, alertSpot, spotFeatures, alert)).toObservable()).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Alert>>() {
                    @Override
                    public void onSuccess(List<Alert> alerts) {
                        responseListener.responseSuccessful(alerts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "load from DB", e);
                    }
                });

    }

    /**
     * Mutates and returns the same Alert instance it was given, so callers still holding that
     * object see the merged data as well. alertSpot is never null here, because a Maybe cannot
     * emit null.
     */
    private Alert mergeAlert(final List<AlertFeature> alertFeatures, final Spot alertSpot, final List<SpotFeature> spotFeatures, Alert alert) {
        alert.features = alertFeatures;
        alert.spot = alertSpot;
        alert.spot.features = spotFeatures;
        return alert;
    }


    /**
     * Deletes the local row first. On success the listener is told at once, and removeAlertRemote
     * then calls it again with the remote result. If the local delete fails, the listener gets
     * code 100 and the remote delete is not attempted.
     */
    public void removeAlert(final Alert alert, final ResponseListener<Alert> responseListener) {

        Completable.fromAction(() -> glassyDatabase.alertsDao().delete(alert))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(alert);
                        removeAlertRemote(alert,responseListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }
                });
    }

    /**
     * On any error the listener gets an APIError with code -1 and no message. A
     * JOB_REMOVE_NOTIFICATION job with the alert's id is also stored through insertJob.
     */
    public void removeAlertRemote(Alert alert, final ResponseListener<Alert> responseListener) {
        alertsService.delete(TokenManager.getInstance().getToken(), 1, alert.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {

                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(alert);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1));
                        Job job = Job.create("JOB_REMOVE_NOTIFICATION", alert.getId(), 0);
                        insertJob(job);
                    }
                });
    }

    /**
     * Creates the alert on the server. On success the server's copy is stored locally through
     * saveAlertInDb before the listener is called. On failure the listener is told right away, and
     * a JOB_SAVE_NOTIFICATION job is stored with the id the local alert currently holds.
     */
    public void saveRemote(final Alert alert, final ResponseListener<Alert> responseListener) {
        alertsService.add(TokenManager.getInstance().getToken(), 1, new AlertRequest(alert))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Alert>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Alert savedAlert) {
                        saveAlertInDb(savedAlert, responseListener);
                    }

                    @Override
                    protected void onFailure(APIError e) {
                        responseListener.responseFailed(e);
                        Log.e(TAG, "saveAlert" + e);
                        Job job = Job.create("JOB_SAVE_NOTIFICATION", alert.getId(), 0);
                        insertJob(job);
                    }
                });
    }

    /**
     * Runs without a listener and does not switch to the main thread. Success is ignored and
     * errors are only logged, so callers cannot tell whether the job row was written.
     */
    private void insertJob(Job job) {

        Completable.fromCallable(() -> glassyDatabase.jobDao().insert(job)).subscribeOn(Schedulers.io())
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
     * Does the same two steps as saveAlerts for a single alert. The row is inserted, then spot_id
     * is copied from alert.spot, and the features, the spot and the updated row are written. A
     * null spot fails the chain with code -1.
     */
    private void saveAlertInDb(final Alert alert, final ResponseListener<Alert> responseListener) {

        Completable.fromCallable(() -> glassyDatabase.alertsDao().insert(alert))
                .subscribeOn(Schedulers.io())
                .andThen(Completable.fromCallable(() -> {
                    alert.spot_id = alert.spot.getId();
                    glassyDatabase.alertsDao().insertFeatures(alert.getFeatures());
                    glassyDatabase.alertsDao().saveSpot(alert.getSpot());
                    glassyDatabase.alertsDao().update(alert);
                    return null;
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(alert);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "load from DB", e);
                    }
                });
    }

    /**
     * Passes id to getSpotAlert. A found alert is expanded by loadFullAlert before the listener
     * sees it, and a query error is reported with code 100.
     */
    public void findAlert(int id, final ResponseListener<Alert> responseListener) {
        // Remembers whether the query emitted, so an empty result is reported as null
        final Alert[] alert = new Alert[1];
        glassyDatabase.alertsDao().getSpotAlert(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Alert>() {
                    @Override
                    public void onSuccess(Alert dbAlert) {
                        alert[0] = dbAlert;
                        loadFullAlert(dbAlert, responseListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        if(alert[0] == null){
                            responseListener.responseSuccessful(null);
                        }
                    }
                });
    }

    /**
     * Unlike loadFullAlerts, spot features have no empty default, and the zip is turned into a
     * Single with toSingle. If any of the three reads is empty, toSingle fails with
     * NoSuchElementException, and the listener gets responseFailed with code -1 instead of a
     * partial alert.
     */
    private void loadFullAlert(Alert dbAlert, final ResponseListener<Alert> responseListener) {

                Maybe.zip(glassyDatabase.alertsDao().getFeatures(dbAlert.id),
                        glassyDatabase.spotDao().getSpot(dbAlert.spot_id),
                        glassyDatabase.spotDao().getFeatures(dbAlert.spot_id), (Function3<List<AlertFeature>, Spot, List<SpotFeature>, Alert>) ( (alertFeatures, spot, spotFeatures) -> mergeAlert(alertFeatures, spot, spotFeatures, dbAlert)))
                        .toSingle()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSingleObserver<Alert>() {
                            @Override
                            public void onSuccess(Alert alert) {
                                responseListener.responseSuccessful(alert);
                            }

                            @Override
                            public void onError(Throwable e) {
                                responseListener.responseFailed(new APIError(-1, e.getMessage()));
                                Log.e(TAG, "load from DB", e);
                            }
                        });


    }

}
