/*
 * Moves activity records such as steps, UV readings, waves, paddlings and surf sessions between
 * device reports, the local GlassyDatabase and a remote GlassyZoneService created from the
 * injected Retrofit. Most public methods run their database or network work on the RxJava io
 * scheduler and hand the outcome to a ResponseListener on the Android main thread, so results
 * arrive through callbacks rather than return values. A few variants instead block the calling
 * thread with blockingGet or blockingAwait. processReportData filters device reports into Step and
 * UV rows, then uploads and stores them. createSurfSession groups GPS fixes by sequence number
 * into waves and paddlings, fills totals on one shared SurfData along the way, and looks up a spot
 * through the injected SpotRepository. Every remote call reads the current token from TokenManager
 * and wraps its result in CallbackSingleWrapper with the inherited defaultTokenExpired handler.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.bluetooth.GPSData;
import com.dradaren.pro.bluetooth.GlassyZone;
import com.dradaren.pro.bluetooth.ReportData;
import com.dradaren.pro.clean.contract.GlassyZoneValues;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.clean.util.SpotsByCoordinatesRequest;
import com.dradaren.pro.database.GPSPoint;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Paddling;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Step;
import com.dradaren.pro.database.StepDay;
import com.dradaren.pro.database.SurfItem;
import com.dradaren.pro.database.UV;
import com.dradaren.pro.database.UVDay;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.glassyzone.GoogleFitIntegration;
import com.dradaren.pro.glassyzone.SurfData;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.GlassyZoneService;
import com.dradaren.pro.net.response.FirmwareResponse;
import com.dradaren.pro.net.response.FirmwareVersion;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.LocationUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Retrofit;

/**
 * Holds no cached data of its own. Every query goes to the DAOs or the service at call time, so
 * two calls in a row can see different results if inserts ran in between.
 */
public class GlassyZoneRepository extends Repository {
    public static final String TAG = "GlassyZoneRepository";
    /**
     * Built once in the constructor from the shared Retrofit instance. Every remote method in this
     * class goes through this proxy.
     */
    private GlassyZoneService glassyZoneService;
    private GlassyDatabase glassyDatabase;
    /**
     * Unlike the constructor arguments, this field is filled by member injection after the
     * constructor returns, so it is still null inside the constructor. createSurfSession is the
     * only method here that reads it.
     */
    @Inject
    SpotRepository spotRepository;
    private SharedPreferences sharedPreferences;
    private Retrofit retrofit;
    private String surfFile;
    private String uvFile;
    private String paddlingFile;
    private String stepFile;
    private String rawFile;


    @Inject
    public GlassyZoneRepository(Application application, Retrofit retrofit, SharedPreferences sharedPreferences, GlassyDatabase glassyDatabase) {
        super();
        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        // The service proxy is created before any method can run, so remote calls never see a null
        // service.
        glassyZoneService = retrofit.create(GlassyZoneService.class);
        this.glassyDatabase = glassyDatabase;
        // application is not declared in this class, so it is the field inherited from Repository.
        this.application = application;
    }


    /**
     * Inserts all steps in one DAO call on the io thread. The number reported on success is the
     * size of the input list, not a count returned by the DAO. An empty list inserts nothing and
     * reports 0. A failure reaches the listener as an APIError with code -1 and the exception
     * message.
     */
    public void saveSteps(List<Step> steps, final ResponseListener<Integer> responseListener) {
        Single.fromCallable(() -> {
            // Passing a presized array lets toArray fill it in place. insertAll takes an array,
            // not a List.
            Step[] array = new Step[steps.size()];
            array = steps.toArray(array);
            glassyDatabase.stepDao().insertAll(array);
            // Returning the list size here is what the listener receives as the inserted count.
            return steps.size();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer insertedSteps) {
                        responseListener.responseSuccessful(insertedSteps);
                        Log.d(TAG, "steps saved:" + insertedSteps);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "steps", e);
                    }
                });
    }

    /**
     * insert returns an array, and its length is what the listener receives on success. A failure
     * is reported with code -1, the same way as saveSteps.
     */
    public void saveUV(List<UV> uvs, final ResponseListener<Integer> responseListener) {
        Single.fromCallable(() -> {
            return glassyDatabase.uvDao().insert(uvs).length;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer inserted) {
                        responseListener.responseSuccessful(inserted);
                        Log.d(TAG, "uvs saved:" + inserted);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "uvs", e);
                    }
                });
    }


    /**
     * Reads a single aggregate from the step DAO as a Maybe. If the query completes without a
     * value, only the empty onComplete runs, so neither listener method is called.
     */
    public void getTotalStepsCount(final ResponseListener<Integer> responseListener) {

        glassyDatabase.stepDao().getTotalStepsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        responseListener.responseSuccessful(count);
                        Log.d(TAG, "getTotalStepsCount:" + count);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "getTotalStepsCount", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Subscribes with a success consumer only. An error in the query therefore reaches the RxJava
     * global error handler instead of the listener, and responseFailed is never called from here.
     */
    public void getStepsInDays(final ResponseListener<List<StepDay>> responseListener) {

        glassyDatabase.stepDao().getStepsInDays()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( (list) -> {
                    Log.e(TAG, list.toString());
                    responseListener.responseSuccessful(list);
                });
    }


    /**
     * Inserts the whole list in one DAO call. On success the listener gets back the same list it
     * passed in, not the returned row ids, which are only counted in the log. A failure is
     * reported with code 100.
     */
    public void saveWaves(final List<Wave> waves, final ResponseListener<List<Wave>> responseListener) {

        Single.fromCallable(() -> {
            return this.glassyDatabase.waveDao().insert(waves);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<long[]>() {
                    @Override
                    public void onSuccess(long[] longs) {
                        Log.e(TAG, "saved waves:" + longs.length);
                        responseListener.responseSuccessful(waves);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }
                });

    }
    /**
     * Inserts the waves one DAO call at a time inside one io task, then hands the input list back
     * on success. On error the exception is only logged, so the listener hears nothing.
     * downloadWaves uses this method, so its caller is told only after every row has been written.
     */
    public void saveWave(final List<Wave> waves, final ResponseListener<List<Wave>> responseListener) {
        Single.fromCallable(() -> {
            for ( Wave wave : waves ){
                this.glassyDatabase.waveDao().insert(wave);
            }
            return waves.size();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer longs) {
                        responseListener.responseSuccessful(waves);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "waves", e);

                    }
                });
    }

    /**
     * Bulk insert like saveWaves. The listener gets the input list on success, but an error is
     * only logged and responseFailed is never called.
     */
    public void savePaddling(final List<Paddling> paddlings, final ResponseListener<List<Paddling>> responseListener) {

        Single.fromCallable(() -> {
            return this.glassyDatabase.paddlingDao().insert(paddlings).length;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer longs) {
                        responseListener.responseSuccessful(paddlings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "padlings", e);
                    }
                });
    }

    /**
     * Remote read that is not stored locally. The token is taken from TokenManager at call time.
     * Token expiry is handled by defaultTokenExpired inside CallbackSingleWrapper, and every other
     * failure is passed to the listener unchanged.
     */
    public void getWavesRemote(int limit, long minTimestamp, final ResponseListener<List<Wave>> responseListener) {

        // The constant 1 is passed as the second argument of every service call in this class.
        this.glassyZoneService.getUserWaves(TokenManager.getInstance().getToken(), 1, limit, minTimestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<Wave>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<Wave> userWaves) {
                        responseListener.responseSuccessful(userWaves);
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        responseListener.responseFailed(apiError);
                    }
                });
    }

    /**
     * Local query returning a Maybe. An empty result only triggers the empty onComplete, so the
     * listener gets no callback. Errors are reported with code 100.
     */
    public void getWaves(long timestamp, final ResponseListener<List<Wave>> responseListener) {
        glassyDatabase.waveDao().getWaves(timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Wave>>() {
                    @Override
                    public void onSuccess(List<Wave> waves) {
                        responseListener.responseSuccessful(waves);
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
     * Same query as the overload above, but it blocks the calling thread. In RxJava 2, blockingGet
     * on an empty Maybe returns null, so callers must handle a null list.
     */
    public List<Wave> getWaves(long timestamp) {
        return this.glassyDatabase.waveDao().getWaves(timestamp).blockingGet();
    }

    /**
     * Mirrors getWaves for paddlings. The listener is called only when the DAO emits a list.
     */
    public void getPadlings(final long timestamp, final ResponseListener<List<Paddling>> responseListener) {
        glassyDatabase.paddlingDao().getPadlings(timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Paddling>>() {
                    @Override
                    public void onSuccess(List<Paddling> paddlings) {
                        responseListener.responseSuccessful(paddlings);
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
     * Blocking variant. It runs on the caller's thread and returns null when the Maybe completes
     * empty.
     */
    public List<Paddling> getPadlings(final long timestamp) {
        return glassyDatabase.paddlingDao().getPadlings(timestamp).blockingGet();
    }


    /**
     * Reads one aggregate from the session DAO. As with the other Maybe queries, a completion with
     * no value leaves the listener uncalled.
     */
    public void getTotalSurfTime(final ResponseListener<Integer> responseListener) {
        Log.e(TAG, "total surf");

        this.glassyDatabase.sessionDao().getTotalSurfTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer seconds) {

                        Log.e(TAG, "total surf=" + seconds);
                        responseListener.responseSuccessful(seconds);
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
     * The listener receives the DAO's single maximum value. An empty result produces no callback,
     * and an error is reported with code 100.
     */
    public void getMaxUV(final ResponseListener<Integer> responseListener) {

            glassyDatabase.uvDao().getMaxUvValue()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableMaybeObserver<Integer>() {
                        @Override
                        public void onSuccess(Integer max) {
                            responseListener.responseSuccessful(max);

                        }

                        @Override
                        public void onError(Throwable e) {
                            responseListener.responseFailed(new APIError(100, e.getMessage()));
                            Log.e(TAG, "getMaxUV", e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
    }

    /**
     * Passes the argument straight to getStepsInDay. Only success reaches the listener; an error
     * is logged and then dropped.
     */
    public void getStepInDay(long miliseconds, final ResponseListener<List<Step>> responseListener) {

            glassyDatabase.stepDao().getStepsInDay(miliseconds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableMaybeObserver<List<Step>>() {
                        @Override
                        public void onSuccess(List<Step> steps) {
                            Log.e(TAG, "steps:" + steps);

                            responseListener.responseSuccessful(steps);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "failed", e);

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

    }

    /**
     * Delivers per-day UV rows. Both onComplete and onError are empty, so the listener only ever
     * hears about success.
     */
    public void getUVInDays(final ResponseListener<List<UVDay>> responseListener) {

        glassyDatabase.uvDao().getUVsInDays()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<UVDay>>() {
                    @Override
                    public void onSuccess(List<UVDay> list) {
                        responseListener.responseSuccessful(list);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Same delivery rules as getUVInDays: an empty result or an error produces no callback.
     */
    public void getUVInDay(long miliseconds, final ResponseListener<List<UV>> responseListener) {

        glassyDatabase.uvDao().getUVInDay(miliseconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<UV>>() {
                    @Override
                    public void onSuccess(List<UV> uvs) {
                        responseListener.responseSuccessful(uvs);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
    /**
     * Asks the server for its latest firmware version. Success passes it to the listener, but
     * every failure, including a non-expiry API error, is only logged, so the caller gets no
     * responseFailed.
     */
    public void checkFirmwareVersion(final ResponseListener<FirmwareVersion> responseListener) {
        this.glassyZoneService.getLatestFirmare(TokenManager.getInstance().getToken(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<FirmwareVersion>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(FirmwareVersion firmwareVersion) {
                        Log.e(TAG, "firmware version:" + firmwareVersion.getVersion());
                        responseListener.responseSuccessful(firmwareVersion);
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        Log.e(TAG, "checkFirmwareVersion:" + apiError);
                    }
                });
    }

    /**
     * The server replies with an array. Only its first element is forwarded. An empty array
     * produces no callback, and failures are only logged.
     */
    public void getLatestFirmware(String model, String version, String currentVersion, final ResponseListener<FirmwareResponse> responseListener) {
        this.glassyZoneService.getFirmwareFile(TokenManager.getInstance().getToken(), 1, model, version, currentVersion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<FirmwareResponse[]>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(FirmwareResponse[] firmwareResponse) {
                        // This guard prevents an index error on an empty array, and it is also why
                        // the listener may never be called.
                        if (firmwareResponse.length > 0) {
                            Log.e(TAG, "firmware file:" + firmwareResponse[0].getFile());
                            responseListener.responseSuccessful(firmwareResponse[0]);
                        }
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        Log.e(TAG, "getLatestFirmware:" + apiError);
                    }
                });
    }


    /**
     * Sends the time zone to the device through the static GlassyZone API. On success it calls
     * GlassyZone.destroy and does not notify the sync listener. Only a failure is forwarded,
     * through failed().
     */
    private void setTime(String tz, GlassyZoneSyncListener glassyZoneSyncListener) {
        GlassyZone.setTime(tz, new GlassyZone.GlassyZoneListener() {
            @Override
            public void success(Object result) {
                GlassyZone.destroy();
            }

            @Override
            public void failed(Throwable throwable) {
                glassyZoneSyncListener.failed(throwable);
            }
        });
    }

    /**
     * Converts device reports into Step and UV rows on an io thread, then uploads and stores them.
     * Reports at or before the cutoff timestamp are dropped. Zero or negative step and UV counts
     * are also skipped, so a report can yield a step, a UV, both or neither. The returned value is
     * ignored and errors are only logged.
     */
    public void processReportData(List<ReportData> reports, float weight, boolean usingGoogleFit) {
        // Runs on the caller's thread before any filtering, so it logs every report, including
        // those dropped later.
        Log.e(TAG, "reoort=" + reports.toString());

        // The whole conversion runs inside one callable on the io thread. The subscriber ignores
        // the value and only logs a throwable.
        Observable.fromCallable(() -> {
            Date stepDate = new Date();

            // Both lists are sized for the worst case in which every report produces a row.
            List<Step> steps = new ArrayList<>(reports.size());
            List<UV> uvs = new ArrayList<>(reports.size());

            for (ReportData reportData : reports) {
                // timestamps are in seconds; skip reports dated before 2018
                if (reportData.getTimestamp() <= 1514827647L) {
                    continue;
                }
                Log.e(TAG, DateUtils.dateToString(new Date(reportData.getTimestamp() * 1000L)) + reportData.toString());
                if (reportData.getSteps() > 0) {
                    steps.add(new Step(reportData.getTimestamp(), reportData.getSteps()));
                }
                if (reportData.getUv() > 0) {
                    uvs.add(new UV(reportData.getTimestamp(), reportData.getUv()));
                }
            }
            // Runs on the io thread inside the callable. saveHourlyReport only starts further
            // asynchronous uploads and inserts, so this step does not wait for them to finish.
            saveHourlyReport(steps, uvs);
            if (usingGoogleFit) {
                // Receives the already filtered step list, so reports at or before the cutoff and
                // reports with zero steps never reach GoogleFitIntegration.
                GoogleFitIntegration.addSteps(MyApplication.getContext(), weight, steps);
            }
            // In RxJava 2, fromCallable cannot emit null, so a non-null placeholder value is
            // returned.
            return true;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { }, throwable -> Log.e(TAG, "processReportData", throwable));

    }

    /**
     * Starts four independent operations: two uploads and two local inserts. The local insert does
     * not wait for the upload, so a row is stored locally even if its upload fails. The listeners
     * passed below are empty, so any outcome is ignored apart from what saveSteps and saveUV log.
     */
    private void saveHourlyReport(List<Step> steps, List<UV> uvs) {
        Log.e(TAG, "steps=" + steps.size() + " uvs=" + uvs.size());

        // The upload methods check for empty lists themselves, so both can be called
        // unconditionally.
        uploadSteps(steps);
        uploadUVS(uvs);
        // This check skips a needless io task for an empty batch. saveSteps would otherwise still
        // run and report 0.
        if (steps.size() > 0) {
            saveSteps(steps, new ResponseListener<Integer>() {
                @Override
                public void responseSuccessful(Integer result) {

                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        }
        if (uvs.size() > 0) {
            saveUV(uvs, new ResponseListener<Integer>() {
                @Override
                public void responseSuccessful(Integer result) {

                }

                @Override
                public void responseFailed(APIError error) {

                }
            });
        }
    }

    /**
     * Fire-and-forget upload. The response is only logged, and an empty list returns without any
     * network call.
     */
    public void uploadUVS(List<UV> uvs) {
        if (uvs.size() > 0) {
            glassyZoneService.createUVs(TokenManager.getInstance().getToken(), 1, uvs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSingleWrapper<List<UV>>(defaultTokenExpired) {
                        @Override
                        protected void onSingleSuccess(List<UV> glassyZoneSteps) {
                            Log.e(TAG, "uvs uploaded");
                        }

                        @Override
                        protected void onFailure(APIError apiError) {
                            Log.e(TAG, "fail to upload steps:" + apiError);
                        }
                    });
        }
    }

    /**
     * Same pattern as uploadUVS. An empty list sends nothing, and the outcome is only logged.
     */
    public void uploadSteps(List<Step> steps) {
        if (steps.size() > 0) {
            glassyZoneService.createSteps(TokenManager.getInstance().getToken(), 1, steps)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSingleWrapper<List<UV>>(defaultTokenExpired) {
                        @Override
                        protected void onSingleSuccess(List<UV> glassyZoneSteps) {
                            Log.e(TAG, "steps uploaded");
                        }

                        @Override
                        protected void onFailure(APIError apiError) {
                            Log.e(TAG, "fail to upload steps:" + apiError);
                        }
                    });
        }
    }


    /**
     * Performs the upload on the calling thread and waits for it. In RxJava 2, blockingAwait
     * rethrows a failure to the caller. Unlike uploadSteps, there is no empty-list check.
     */
    public void uploadWaves(List<Wave> waves) {
        glassyZoneService.createWaves(TokenManager.getInstance().getToken(), 1, waves).blockingAwait();
    }

    /**
     * Asynchronous form of the upload. The listener gets back the same list on completion and code
     * -1 on error. The Disposable from onSubscribe is not kept, so the request cannot be cancelled
     * from here.
     */
    public void uploadWaves(final List<Wave> waves, final ResponseListener<List<Wave>> responseListener) {
        glassyZoneService.createWaves(TokenManager.getInstance().getToken(), 1, waves)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "updloaded waves:" + waves.size());

                        responseListener.responseSuccessful(waves);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }
                });
    }

    /**
     * Same contract as the asynchronous uploadWaves, applied to paddlings.
     */
    public void uploadPaddlings(final List<Paddling> paddlings, final ResponseListener<List<Paddling>> responseListener) {
        glassyZoneService.createPaddlings(TokenManager.getInstance().getToken(), 1, paddlings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "uploaded paddlings:" + paddlings.size());
                        responseListener.responseSuccessful(paddlings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "", e);
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }
                });
    }

    /**
     * Blocks the calling thread until the upload completes and rethrows any failure, like the
     * blocking uploadWaves.
     */
    public void uploadPaddlings(List<Paddling> paddlings) {
        glassyZoneService.createPaddlings(TokenManager.getInstance().getToken(), 1, paddlings).blockingAwait();
    }

    /**
     * Downloads paddlings for the given timestamp, stores them and returns them to the listener.
     * The try block only catches exceptions thrown while building the chain, such as one from
     * getToken or the service call. Errors inside the stream arrive in onFailure instead.
     */
    public void downloadPaddlings(long timestamp, final ResponseListener<List<Paddling>> responseListener) {
        try {

            this.glassyZoneService.getPaddlings(TokenManager.getInstance().getToken(), 1, 500, 0, timestamp)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSingleWrapper<List<Paddling>>(defaultTokenExpired) {
                        @Override
                        protected void onSingleSuccess(List<Paddling> paddlings) {
                            // savePaddlings runs asynchronously and its result is not awaited. The
                            // listener is called right after it starts, so a database read made in
                            // that callback may not yet see the new rows.
                            savePaddlings(paddlings);
                            responseListener.responseSuccessful(paddlings);
                        }

                        @Override
                        protected void onFailure(APIError apiError) {
                            Log.e(TAG, apiError.toString());
                            responseListener.responseFailed(apiError);
                        }
                    });
        }catch ( Exception ex){
            Log.e(TAG, "", ex);
        }


    }

    /**
     * Unlike downloadPaddlings, this method hands the list to saveWave, which calls the listener
     * only after all inserts succeed. If saving fails, the listener is never called. A download
     * failure goes straight to responseFailed.
     */
    public void downloadWaves(long timestamp, final ResponseListener<List<Wave>> responseListener) {
        this.glassyZoneService.getWaves(TokenManager.getInstance().getToken(), 1, 500, 0, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<Wave>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<Wave> waves) {
                        saveWave(waves, responseListener);

                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        Log.e(TAG, apiError.toString());
                        responseListener.responseFailed(apiError);
                    }
                });
    }

    /**
     * Downloads steps and writes them locally through saveSteps. There is no caller listener, so
     * both failures end in log lines.
     */
    public void downloadSteps() {
        glassyZoneService.getSteps(TokenManager.getInstance().getToken(), 1, 500, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<Step>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<Step> glassyZoneSteps) {
                        Log.e(TAG, "steps downloaded:" + glassyZoneSteps.size());
                        saveSteps(glassyZoneSteps, new ResponseListener<Integer>() {
                            @Override
                            public void responseSuccessful(Integer result) {

                            }

                            @Override
                            public void responseFailed(APIError error) {
                                Log.e(TAG, "fail to store steps:" + error);

                            }
                        });
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        Log.e(TAG, "fail to download steps:" + apiError);

                    }
                });
    }

    /**
     * Counterpart of downloadSteps for UV rows. The outcome is only logged.
     */
    public void downloadUVS() {
        glassyZoneService.getUVs(TokenManager.getInstance().getToken(), 1, 500, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<List<UV>>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(List<UV> uvs) {
                        Log.e(TAG, "Uv downloaded:" + uvs.size());

                        saveUV(uvs, new ResponseListener<Integer>() {
                            @Override
                            public void responseSuccessful(Integer result) {

                            }

                            @Override
                            public void responseFailed(APIError error) {
                                Log.e(TAG, "fail to store uv:" + error);
                            }
                        });
                    }

                    @Override
                    protected void onFailure(APIError apiError) {
                        Log.e(TAG, "fail to download uv:" + apiError);
                    }
                });
    }


    /**
     * Builds a session synchronously on the calling thread, including the spot lookup. The result
     * holds no session when both passes produce no items, and exactly one session otherwise.
     */
    @SuppressWarnings("unchecked")
    public List<SurfData> createSurfSession(List<GPSData> waveGPSData, List<GPSData> paddlingGPSData, float weight) {
        Log.e(TAG, "converting to waves=" + waveGPSData.size() + " :" + paddlingGPSData.size());

        List<SurfData> surfSessions = new ArrayList<>();
        // processSurfItem writes distance, time and speed totals onto this object during each
        // pass. Those totals must be in place before time_inactive is computed below.
        SurfData surfSession = new SurfData();
        List<Wave> waves = new ArrayList<>();
        List<Paddling> paddling = new ArrayList<>();
        Paddling currentPadlling = new Paddling();
        // The wave pass and the paddling pass write different SurfData fields, so the order of the
        // two calls does not change the totals. The wave pass sets distance_surf,
        // max_wave_distance, time_surfing and max_speed; the paddling pass sets distance_paddling
        // and time_paddling.
        waves = (List<Wave>) processSurfItem(waveGPSData, true, surfSession, weight);
        paddling = (List<Paddling>) processSurfItem(paddlingGPSData, false, surfSession, weight);
        surfSession.waves = waves;
        surfSession.paddlings = paddling;
        // With nothing detected, the method returns before any spot lookup, and surfSession is
        // discarded.
        if (waves.size() == 0 && paddling.size() == 0) {
            return surfSessions;
        }
        if (waves.size() > 0) {
            // Reverses the order that processSurfItem produced, so index 0 is the last wave closed
            // there. That wave sets the start time and the first spot search. Paddlings are not
            // reversed.
            Collections.reverse(waves);
        }
        // The early return guarantees at least one list is non-empty, so one of the branches below
        // always replaces this fallback.
        long sessionStartTime = System.currentTimeMillis() / 1000L;
        if (waves.size() > 0) {
            if (paddling.size() > 0) {
                // Takes the earlier of the two first items. For example, a wave at 1000 and a
                // paddling at 950 give a start of 950.
                sessionStartTime = Math.min(waves.get(0).timestamp, paddling.get(0).timestamp);
            } else {
                sessionStartTime = waves.get(0).timestamp;
            }
        } else {
            if (paddling.size() > 0) {
                sessionStartTime = Math.min(paddling.get(0).timestamp, paddling.get(0).timestamp);
            }
        }

        surfSession.timestamp = sessionStartTime;

        long sessionFinishTime = System.currentTimeMillis() / 1000L;
        if (waves.size() > 0) {
            if (paddling.size() == 0) {
                // closeSurfItem reversed each path, so path.get(0) is the fix that arrived last in
                // the input for that item.
                sessionFinishTime = waves.get(waves.size() - 1).path.get(0).timestamp;
            } else {
                // Takes the later of the two end fixes. For example, 1300 and 1400 give 1400.
                sessionFinishTime = Math.max(waves.get(waves.size() - 1).path.get(0).timestamp, paddling.get(paddling.size() - 1).path.get(0).timestamp);
            }
        } else {
            if (paddling.size() > 0) {
                sessionFinishTime = paddling.get(paddling.size() - 1).path.get(0).timestamp;
            }
        }

        surfSession.finished_at = sessionFinishTime;
        surfSession.waves_num = waves.size();
        // abs keeps the duration non-negative if the finish is earlier than the start. With a
        // start of 950 and a finish of 1400, time is 450. If time_surfing is 120 and time_paddling
        // is 200, time_inactive is 450 - 120 - 200 = 130.
        surfSession.time = Math.abs((int) (surfSession.finished_at - surfSession.timestamp));
        surfSession.time_inactive = surfSession.time - surfSession.time_surfing - surfSession.time_paddling;

        Log.e(TAG, "waves:" + waves.size());
        Log.e(TAG, "paddlings=" + paddling.size());
        Log.e(TAG, "session timestamp=" + surfSession.timestamp);

        // spots are searched in a small box (in degrees) around the session's first point
        List<Spot> spots = new ArrayList<>();
        if (waves.size() > 0) {
            // The top-right corner is offset from the first point of the first wave's path, and
            // the bottom-left corner from that path's last point. A longer wave therefore spans a
            // wider box, and the offset pads each side.
            SpotsByCoordinatesRequest request = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder().setTopRightLatitude(waves.get(0).path.get(0).latitude + 0.0022457779374775)
                    .setTopRightLongitude(waves.get(0).path.get(0).longitude + 0.0022457779374775)
                    .setBottomLeftLatitude(waves.get(0).path.get(waves.get(0).path.size() - 1).latitude - 0.0022457779374775)
                    .setBottomLeftLongitude(waves.get(0).path.get(waves.get(0).path.size() - 1).longitude - 0.0022457779374775)
                    .build();
            spots = spotRepository.getSpotByCoords(request);
        }

        // The paddling search runs only when the wave search found nothing, or when there were no
        // waves. It centres a box of the same padding on the first path point of the last
        // paddling.
        if (spots.size() == 0) {
            if (paddling.size() > 0) {
                SpotsByCoordinatesRequest request = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder().setTopRightLatitude(paddling.get(paddling.size() - 1).path.get(0).latitude + 0.0022457779374775)
                        .setTopRightLongitude(paddling.get(paddling.size() - 1).path.get(0).longitude + 0.0022457779374775)
                        .setBottomLeftLatitude(paddling.get(paddling.size() - 1).path.get(0).latitude - 0.0022457779374775)
                        .setBottomLeftLongitude(paddling.get(paddling.size() - 1).path.get(0).longitude - 0.0022457779374775)
                        .build();
                spots = spotRepository.getSpotByCoords(request);
            }

        }
        Log.e(TAG, " find spots=" + spots.size());

        // Takes the first spot in whatever order getSpotByCoords returns. With no spot found,
        // spot_id and spot_name keep their defaults.
        if (spots.size() > 0) {
            Spot spot = spots.get(0);
            Log.e(TAG, spot.toString());
            surfSession.spot_id = spot.id;
            surfSession.spot_name = spot.getName();
        }
        surfSessions.add(surfSession);
        return surfSessions;
    }

    /**
     * Groups consecutive fixes with the same sequence number into one item and closes an item
     * whenever the sequence changes. For sequences 1,1,2,2,2, the first item closes when the first
     * 2 arrives, and the second closes at the last fix through the counter branch. Empty input
     * returns an empty list and leaves the session fields untouched. The caller casts the wildcard
     * result to List<Wave> or List<Paddling>.
     */
    private List<? extends SurfItem> processSurfItem(List<GPSData> gpsSurfData, boolean surfing, SurfData session, float weight) {
        List<SurfItem> surfItems = new ArrayList<>();
        SurfItem surfItem = null;
        // This placeholder is replaced when the first fix opens an item, unless that fix has
        // sequence -1, which matches the initial lastSequence.
        if (surfing) {
            surfItem = new Wave();
        } else surfItem = new Paddling();

        // -1 means that no item is open yet, so the first sequence change does not close the
        // placeholder.
        int lastSequence = -1;

        float maxSpeed = 0f;
        float sessionMinSpeed = 1000f;
        float minSpeed = 0f;
        float sessionMaxSpeed = 0f;
        float maxWaveDistance = 0f;
        float surfDistance = 0f;
        int sumAllTime = 0;
        long latestDate = 0;
        long oldestDate = 0;
        int counter = 0;

        for (GPSData gpsData : gpsSurfData) {
            // These session-wide extremes cover every fix, including fixes of items that are later
            // filtered out.
            if (gpsData.getSpeed() > sessionMaxSpeed) {
                sessionMaxSpeed = gpsData.getSpeed();
            }
            if (gpsData.getSpeed() < sessionMinSpeed) {
                sessionMinSpeed = gpsData.getSpeed();
            }
            if (gpsData.getSequence() != lastSequence) {
                if (lastSequence > -1) {
                    // Finalizes path, speeds, time, distance and calories before those values are
                    // added to the totals below.
                    closeSurfItem(surfItem, surfing, maxSpeed, minSpeed, weight);
                    if (surfItem.distance > maxWaveDistance) {
                        maxWaveDistance = surfItem.distance;
                    }
                    // Distance and time are summed before the filter below, so an item that is not
                    // kept still counts toward the session totals.
                    surfDistance += surfItem.distance;
                    sumAllTime += surfItem.time;

                    long minDate = LocationUtils.getMinTime(surfItem.path);
                    if (minDate < oldestDate) {
                        oldestDate = minDate;
                    }
                    long maxDate = LocationUtils.getMaxTime(surfItem.path);
                    if (maxDate > latestDate) {
                        latestDate = maxDate;
                    }
                    // Waves are kept only with a positive distance, while zero-distance paddlings
                    // pass here. Both must have a timestamp below Integer.MAX_VALUE.
                    if (surfItem.timestamp < Integer.MAX_VALUE && (!surfing || surfItem.distance > 0)) {
                        surfItems.add(surfItem);
                    }
                }

                if (surfing) {
                    surfItem = new Wave();
                } else {
                    surfItem = new Paddling();
                }
                // The item's timestamp is its first fix in input order. closeSurfItem later
                // reverses the path but does not change this value.
                surfItem.timestamp = gpsData.getTimestamp();
                // Each item starts its own min and max speed from its opening fix.
                maxSpeed = gpsData.getSpeed();
                minSpeed = gpsData.getSpeed();
                surfItem.path.add(new GPSPoint(gpsData.getLatitude(), gpsData.getLongitude(), gpsData.getSpeed(), (int) gpsData.getBearing(), gpsData.getTimestamp()));
            } else {
                surfItem.path.add(new GPSPoint(gpsData.getLatitude(), gpsData.getLongitude(), gpsData.getSpeed(), (int) gpsData.getBearing(), gpsData.getTimestamp()));
                if (gpsData.getSpeed() > maxSpeed) {
                    maxSpeed = gpsData.getSpeed();
                }
                if (gpsData.getSpeed() < minSpeed) {
                    minSpeed = gpsData.getSpeed();
                }
                // The last fix of the input never reaches the sequence-change branch, so the open
                // item is closed here instead, the same way. This happens only when that fix
                // continues an existing sequence.
                if (counter == gpsSurfData.size() - 1) {
                    closeSurfItem(surfItem, surfing, maxSpeed, minSpeed, weight);
                    maxWaveDistance = Math.max(maxWaveDistance, surfItem.distance);
                    surfDistance += surfItem.distance;
                    sumAllTime += surfItem.time;
                    // Here, unlike the sequence-change branch, a non-empty path and a positive
                    // distance are required for paddlings too, so a zero-distance final paddling
                    // is dropped.
                    if (surfItem.path.size() > 0
                            && surfItem.distance > 0
                            && surfItem.timestamp < Integer.MAX_VALUE && (!surfing || surfItem.distance > 0)) {
                        surfItems.add(surfItem);
                    }
                }
            }
            // The sequence is recorded after the branch, so the next fix compares against this
            // one.
            lastSequence = gpsData.getSequence();
            counter++;
            // The totals are rewritten after every fix with running values. After the loop they
            // hold the sums over every closed item, whether or not it was kept.
            if (surfing) {
                session.distance_surf = surfDistance;
                session.max_wave_distance = maxWaveDistance;
                session.time_surfing = sumAllTime;
                session.max_speed = sessionMaxSpeed;
            } else {
                session.distance_paddling = surfDistance;
                session.time_paddling = sumAllTime;
            }
        }
        return surfItems;
    }

    /**
     * Finishes an item when its sequence ends. The path is reversed before it is trimmed or measured, so
     * "first" and "last" refer to the reversed order: waves with more than three points lose their last three
     * points, paddlings and short waves keep every point. Duration is the absolute gap between the end
     * timestamps of the path, so it does not depend on which direction the path is in.
     */
    private static void closeSurfItem(SurfItem surfItem, boolean surfing, float maxSpeed, float minSpeed, float weight) {
        Collections.reverse(surfItem.path);
        if (surfing && surfItem.path.size() > 3) {
            surfItem.path = surfItem.path.subList(0, surfItem.path.size() - 3);
        }
        surfItem.max_speed = maxSpeed;
        surfItem.min_speed = minSpeed;
        // A path with one point yields a time of 0, since both ends are the same fix.
        surfItem.time = Math.abs(surfItem.path.get(surfItem.path.size() - 1).timestamp - surfItem.path.get(0).timestamp);
        surfItem.distance = LocationUtils.calculateDistance(surfItem.path);
        if (surfing) {
            // (int) applies to time before the division, so this is integer division: 119 becomes
            // 1 and anything under 60 becomes 0 minutes.
            surfItem.calories = GlassyZoneUtils.surfCalories((int) surfItem.time / 60, weight);
        } else {
            surfItem.calories = GlassyZoneUtils.paddlingCalories((int) surfItem.time / 60, weight);
        }
    }

    /**
     * Fire-and-forget insert with no observeOn, because nothing is delivered back. subscribe() has
     * no error handler, so a failure goes to the RxJava global error handler.
     */
    private void savePaddlings(List<Paddling> paddlings) {
        Single.fromCallable(() -> {
            this.glassyDatabase.paddlingDao().insert(paddlings);

            return true;
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    public void getGlassyZoneTotalValues(final ResponseListener<GlassyZoneValues> responseListener) {

        // zip emits only when all three Maybes emit. If any of them completes empty, the combined
        // Maybe completes empty and the listener gets no callback. An error from any query ends
        // the zip with that error.
        Maybe<GlassyZoneValues> observable = Maybe.zip(
                glassyDatabase.sessionDao().getTotalSurfTime().subscribeOn(Schedulers.io()),
                glassyDatabase.stepDao().getTotalStepsCount().subscribeOn(Schedulers.io()),
                glassyDatabase.uvDao().getMaxUvValue().subscribeOn(Schedulers.io()),
                (surfTime, stepsCount, uvCount) -> {
                    return mergeGlassyZoneValues(surfTime, stepsCount, uvCount);
                });

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<GlassyZoneValues>() {
                    @Override
                    public void onSuccess(GlassyZoneValues values) {
                        responseListener.responseSuccessful(values);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getGlassyZoneInitValues", e);
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same zip as getGlassyZoneTotalValues, with each query given the current time in seconds.
     * Each argument calls new Date() separately, so the three values can differ by one second
     * across a second boundary. Errors are only logged here, and responseFailed is not called.
     */
    public void getGlassyZoneInitValues(final ResponseListener<GlassyZoneValues> responseListener) {

        Maybe<GlassyZoneValues> observable = Maybe.zip(
                glassyDatabase.sessionDao().getSurfTime(new Date().getTime() / 1000L).subscribeOn(Schedulers.io()),
                glassyDatabase.stepDao().getStepCount(new Date().getTime() / 1000L).subscribeOn(Schedulers.io()),
                glassyDatabase.uvDao().getMaxUV(new Date().getTime() / 1000L).subscribeOn(Schedulers.io()),
                (surfTime, stepsCount, uvCount) -> {
                    return mergeGlassyZoneValues(surfTime, stepsCount, uvCount);
                });

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<GlassyZoneValues>() {
                    @Override
                    public void onSuccess(GlassyZoneValues values) {
                        responseListener.responseSuccessful(values);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getGlassyZoneInitValues", e);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Values are passed by position in the zip order: surf time, then step count, then the UV
     * value. Reordering the zip sources would swap the fields.
     */
    private GlassyZoneValues mergeGlassyZoneValues(int surfTime, int stepsCount, int uvCount) {
        GlassyZoneValues glassyZoneValues = new GlassyZoneValues(surfTime, stepsCount, uvCount);
        return glassyZoneValues;
    }

    /**
     * Callback contract for a device sync. In this class only setTime uses it, and it calls only
     * failed().
     */
    public interface GlassyZoneSyncListener {
        void success();

        void failed(Throwable throwable);

        void downloadWavesDone();

        void downloadPaddlingDone();

        void downloadReportDone();
    }
}
