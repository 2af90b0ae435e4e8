/*
 * Serves check-ins by combining a remote service, a CheckinService built from the injected
 * Retrofit, with the local GlassyDatabase. A user's own check-ins are read from the database
 * first; if none are stored, the first server page is fetched and then written locally. Creating a
 * check-in, uploading a photo and deleting go to the server, and each success is mirrored into the
 * database. Every chain does its work on the RxJava io scheduler and delivers on the Android main
 * thread, so ResponseListener callbacks run on the main thread. Server failures arrive as APIError
 * through CallbackSingleWrapper, while local write failures are only logged.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.CheckinFeature;
import com.dradaren.pro.database.CheckinResource;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.CheckinService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class CheckinRepository extends Repository {
    private static final String TAG = "CheckinRepository";

    /**
     * Ordering argument sent with every list request made by getCheckins.
     */
    private static final String ORDER_ID = "-id";
    /**
     * Page size used when a caller passes limit -1: a request with limit -1 asks for 20 items, and
     * any other limit is sent unchanged.
     */
    private static final int DEFAULT_COUNT = 20;

    private Retrofit retrofit;
    private SharedPreferences sharedPreferences;

    /**
     * Built once in the constructor from the injected Retrofit and used for every server call in
     * this class.
     */
    private CheckinService checkinService;

    private GlassyDatabase glassyDatabase;

    /**
     * Fallback for Maybe.zip in loadFullCheckins: a lookup that completes without a value would
     * make zip complete empty and drop that check-in from the result, so defaultIfEmpty
     * substitutes this empty list instead.
     */
    private List<CheckinFeature> emptyFeatures = Collections.emptyList();

    private List<CheckinResource> emptyResources = Collections.emptyList();

    @Inject
    public CheckinRepository(Application application,
                             Retrofit retrofit,
                             SharedPreferences sharedPreferences,
                             GlassyDatabase glassyDatabase) {
        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        this.glassyDatabase = glassyDatabase;
        checkinService = retrofit.create(CheckinService.class);

        // application is not declared in this class, so it is inherited from Repository.
        this.application = application;
    }

    /**
     * Delivers the user's stored check-ins with their features and resources attached or, when
     * none are stored, a first page from the server.
     */
    public void getMyCheckins(int userId, int limit, ResponseListener<List<Checkin>> responseListener) {
        glassyDatabase.checkinDao().getCheckins(userId, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Checkin>>() {
                    // For an empty list, the fallback passes userId as the spot argument, limit -1
                    // (so DEFAULT_COUNT, 20) and offset 0, with insertInDb true so the fetched
                    // page is stored for later calls.
                    @Override
                    public void onSuccess(List<Checkin> checkins) {
                        // Nothing cached locally: fetch from the server and store the result
                        if (checkins.size() > 0)
                            loadFullCheckins(checkins, responseListener);
                        else getCheckins(userId, -1, 0, true, responseListener);

                        Log.e(TAG, "get my checkins:" + checkins.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "get my checkins", e);
                        // Database errors are wrapped in an APIError with code -1 and the
                        // exception's message.
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }

                    // A Maybe that completes without emitting a list ends here, and in that case
                    // the listener is never called.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs two DAO lookups per check-in, zips them onto that check-in and collects every merged
     * check-in into one list. An error from any lookup fails the whole list with code -1.
     */
    private void loadFullCheckins(List<Checkin> checkins, ResponseListener<List<Checkin>> responseListener) {
        Observable.fromIterable(checkins)
                .flatMap(checkin -> Maybe.zip(glassyDatabase.checkinDao().getFeatures(checkin.id).defaultIfEmpty(emptyFeatures),
                        glassyDatabase.checkinDao().getResources(checkin.id).defaultIfEmpty(emptyResources),
                        (rates, comments) -> mergeCheckin(checkin, rates, comments))
                        .toObservable())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Checkin>>() {
                    @Override
                    public void onSuccess(List<Checkin> checkins) {
                        responseListener.responseSuccessful(checkins);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }
                });
    }

    /**
     * Sets both lists on the given instance and returns that same instance, so the objects the
     * caller passed in are the ones that end up enriched.
     */
    private Checkin mergeCheckin(Checkin checkin, List<CheckinFeature> features, List<CheckinResource> resources) {
        checkin.setFeatures(features);
        checkin.setResources(resources);
        return checkin;
    }

    /**
     * Requests a page from offset 0 without storing it locally; limit -1 selects DEFAULT_COUNT.
     */
    public void getCheckins(int spot, int limit, ResponseListener<List<Checkin>> responseListener) {
        getCheckins(spot, limit, 0, false, responseListener);
    }

    public void getCheckins(int spot, int limit, int offset, ResponseListener<List<Checkin>> responseListener) {
        getCheckins(spot, limit, offset, false, responseListener);
    }

    /**
     * Fetches one page for a spot. The token is read when the request is built. insertInDb is true
     * only on the fallback path from getMyCheckins.
     */
    private void getCheckins(int spot, int limit, int offset, boolean insertInDb, ResponseListener<List<Checkin>> responseListener) {
        String authKey = TokenManager.getInstance().getToken();
        Single<List<Checkin>> checkins = checkinService.getCheckins(authKey,
                1,
                spot,
                null,
                limit == -1 ? DEFAULT_COUNT : limit,
                offset,
                ORDER_ID
                );

        checkins.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<Checkin>>(defaultTokenExpired) {

                    @Override
                    protected void onSingleSuccess(List<Checkin> checkins) {
                        // The listener is notified before the local write begins. The write runs
                        // on a separate chain, so a failure while saving cannot change the list
                        // already delivered.
                        responseListener.responseSuccessful(checkins);

                        Log.e(TAG, "checkins:" + checkins.size());

                        if (insertInDb) {
                            saveCheckinsInDb(checkins);
                        }
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        Log.e(TAG, "checkins failed:" + apiError);
                        responseListener.responseFailed(apiError);
                    }
                });
    }

    /**
     * Inside flatMap on the io thread, writes each check-in and then its features and resources.
     * The row id returned by insert replaces checkin.id on the same objects the listener received.
     * An exception from any insert ends the stream, so later check-ins are not written, and the
     * error is only logged.
     */
    private void saveCheckinsInDb(List<Checkin> checkins) {
        Observable.fromIterable(checkins)
                .flatMap(checkin -> {
                    // insert returns the row id as a long, and the int cast keeps only its low 32
                    // bits.
                    checkin.id = (int) glassyDatabase.checkinDao().insert(checkin);
                    glassyDatabase.checkinDao().insertFeatures(checkin.getFeatures());
                    glassyDatabase.checkinDao().insertResources(checkin.getResources());
                    return Observable.just(checkin);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Checkin>() {
                    @Override
                    public void onNext(Checkin checkin) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "saveCheckinInDB", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Creates a check-in on the server for spotId. On success, the server's copy goes to the
     * listener first and is then stored locally through saveCheckinsInDb.
     */
    public void save(Checkin checkin, int spotId, ResponseListener<Checkin> responseListener) {
        String authKey = TokenManager.getInstance().getToken();

        Single<Checkin> checkinSingle = checkinService.createCheckin(authKey,
                spotId,
                1,
                checkin.getSpot(),
                checkin);

        checkinSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Checkin>(defaultTokenExpired) {

                    @Override
                    protected void onSingleSuccess(Checkin checkin) {
                        responseListener.responseSuccessful(checkin);

                        saveCheckinsInDb(Collections.singletonList(checkin));
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        Log.e(TAG, "checkin failed:" + apiError);
                        responseListener.responseFailed(apiError);
                    }
                });
    }

    /**
     * Stores one uploaded resource locally. The emitted row id is ignored and failures are only
     * logged.
     */
    private void insertCheckinResourceInDb(CheckinResource checkinResource) {
        Observable.fromCallable(() -> glassyDatabase.checkinDao().insertResource(checkinResource))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed inserting checkin resource", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a multipart request from a text part holding a fixed label and a file part named
     * "resource" that carries the file under its own file name.
     */
    public void uploadPhoto(int userId,
                            int checkinSourceID,
                            int checkinID,
                            File photo,
                            ResponseListener<CheckinResource> responseListener) {
        String authKey = TokenManager.getInstance().getToken();

        RequestBody type = RequestBody.create(MultipartBody.FORM, "checkin photo");
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, photo);
        MultipartBody.Part resource = MultipartBody.Part.createFormData("resource", photo.getName(), requestBody);

        Single<CheckinResource> resourceSingle = checkinService.addResource(authKey,
                userId, 1,
                checkinSourceID,
                checkinID,
                type,
                resource);

        resourceSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<CheckinResource>(defaultTokenExpired) {

                    @Override
                    protected void onSingleSuccess(CheckinResource checkinResource) {
                        responseListener.responseSuccessful(checkinResource);
                        // checkinID is copied onto the returned resource before it is stored. This
                        // happens after the listener has already been given that same object.
                        checkinResource.setCheckinId(checkinID);
                        insertCheckinResourceInDb(checkinResource);

                        Log.e(TAG, "checkin photo ok:" + checkinResource);
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        responseListener.responseFailed(apiError);
                        Log.e(TAG, "checkin photo failed:" + apiError);
                    }
                });
    }

    /**
     * Deletes the check-in on the server. On success, it removes the caller's check-in locally and
     * passes that same object back; the value the server returns is ignored.
     */
    public void delete(int userId,
                       Checkin checkin,
                       ResponseListener<Checkin> responseListener) {
        String authKey = TokenManager.getInstance().getToken();

        Single<Checkin> checkinSingle = checkinService.deleteCheckin(authKey,
                userId,
                checkin.getSpot(),
                1,
                checkin.getId());

        checkinSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Checkin>(defaultTokenExpired) {

                    @Override
                    protected void onSingleSuccess(Checkin values) {
                        // deleteInDb only schedules the removal, so the row may still be present
                        // when the listener runs.
                        deleteInDb(checkin);
                        responseListener.responseSuccessful(checkin);
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        responseListener.responseFailed(apiError);
                    }
                });
    }

    /**
     * Removes this check-in's row on the io thread; a failure is only logged.
     */
    private void deleteInDb(Checkin checkin) {
        Completable.fromAction(() -> glassyDatabase.checkinDao().deleteCheckin(checkin))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to delete checkin", e);
                    }
                });
    }
}
