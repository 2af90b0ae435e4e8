/*
 * Keeps spots and their related data (features, predictions, resources, tides, favourites,
 * countries, regions, subregions and alerts) in step between the remote SpotService and the local
 * GlassyDatabase, and reports each outcome through a ResponseListener. Most calls do their work on
 * Schedulers.io() and deliver results on the Android main thread. Several reads try the database
 * first and fall back to the server only when the local query comes back empty, and server results
 * are written back through saveSpot or saveSpots. Favourite changes are written locally first and
 * then sent to the server. Two methods, getSpotByCoords and setRemoteFavoriteBlocker, block the
 * calling thread instead of using a listener.
 */
package com.dradaren.pro.clean;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.SpotsByCoordinatesRequest;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.AlertFeature;
import com.dradaren.pro.database.Country;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Region;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotFavorite;
import com.dradaren.pro.database.SpotFeature;
import com.dradaren.pro.database.SpotResource;
import com.dradaren.pro.database.Subregion;
import com.dradaren.pro.database.Tide;
import com.dradaren.pro.jobs.AddFavoriteWorker;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.CallbackSingleWrapper;
import com.dradaren.pro.net.CallbackWrapper;
import com.dradaren.pro.net.SpotService;
import com.dradaren.pro.net.request.SpotRequestWrapper;
import com.dradaren.pro.net.response.CountryListResponse;
import com.dradaren.pro.net.response.SpotResourceResponse;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class SpotRepository extends Repository {

    public static final String TAG = "SpotRepository";

    private Retrofit retrofit;
    /**
     * Built once in the constructor from the injected Retrofit instance; every remote request in
     * this class goes through this service.
     */
    private SpotService spotService;
    private SharedPreferences sharedPreferences;
    /**
     * Source of the DAOs for all local reads and writes; the queries are subscribed on
     * Schedulers.io(), either directly or through the chain that wraps them.
     */
    private GlassyDatabase glassyDatabase;

    /**
     * Shared empty defaults for defaultIfEmpty in getSpot and loadFullSpots.
     * Collections.emptyList() is immutable, so a spot merged with one of these lists throws
     * UnsupportedOperationException if a caller later tries to add to that list.
     */
    private List<SpotResource> emptyResource = Collections.emptyList();
    private List<Prediction> emptyPrediction = Collections.emptyList();
    private List<SpotFeature> emptyFeature = Collections.emptyList();
    private List<Tide> emptyTide = Collections.emptyList();

    /**
     * Dependency-injected constructor; it also stores the Application in the field inherited from
     * Repository.
     */
    @Inject
    public SpotRepository(Application application,
                          Retrofit retrofit,
                          SharedPreferences sharedPreferences,
                          GlassyDatabase glassyDatabase) {
        this.retrofit = retrofit;
        this.sharedPreferences = sharedPreferences;
        this.glassyDatabase = glassyDatabase;
        this.spotService = retrofit.create(SpotService.class);
        this.application = application;
    }

    /**
     * Fetches one page of spots for a country from the server, with startIndex and amount passed
     * through unchanged. The listener is not called straight from the network result: saveSpots
     * writes the page to the database first and then calls the listener. A database error after a
     * successful download therefore reaches the listener as a failure with code -1.
     */
    public void getSpots(long countryId, int startIndex, int amount, ResponseListener<List<Spot>> responseListener) {

        // CallbackWrapper receives defaultTokenExpired from Repository; onFailure gets an APIError
        // instead of a raw Throwable.
        spotService.getSpots(TokenManager.getInstance().getToken(), 1, countryId, startIndex, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<List<Spot>>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(List<Spot> spots) {
                        Log.e(TAG, "Spots:" + spots.size());
                        saveSpots(spots, responseListener);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, "Failed:" + error.toString());
                        responseListener.responseFailed(error);
                    }
                });
    }

    /**
     * Loads one spot from the database together with its resources, predictions, features and
     * tides. It goes to the server only when the spot row itself is missing.
     */
    public void getSpot(int spotId, ResponseListener<Spot> responseListener) {

        // Maybe.zip emits only if every source emits; one empty source makes the whole zip
        // complete empty. The four child lists are therefore given defaultIfEmpty, so a spot with
        // no tides, for example, is still returned with an empty tide list. Only a missing spot
        // row leaves the zip empty. Each source gets its own subscribeOn, so the five queries can
        // run on separate io threads. The lambda receives its arguments in source order and
        // reorders them for mergeSpotData.
        Maybe.zip(glassyDatabase.spotDao().getSpot(spotId).subscribeOn(Schedulers.io()),
                glassyDatabase.spotDao().getResources(spotId).defaultIfEmpty(emptyResource).subscribeOn(Schedulers.io()),
                glassyDatabase.spotDao().getPredictions(spotId).defaultIfEmpty(emptyPrediction).subscribeOn(Schedulers.io()),
                glassyDatabase.spotDao().getFeatures(spotId).defaultIfEmpty(emptyFeature).subscribeOn(Schedulers.io()),
                glassyDatabase.spotDao().getTides(spotId).defaultIfEmpty(emptyTide).subscribeOn(Schedulers.io()),
                (spot, resources, predictions, features, tides) -> mergeSpotData(spot, predictions, resources, features, tides))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Spot>() {
                    @Override
                    public void onSuccess(@NonNull Spot spot) {
                        responseListener.responseSuccessful(spot);
                        Log.e(TAG, "getSpot:");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failed to get Spot from DB:", e);
                    }

                    @Override
                    public void onComplete() {

                        // An empty zip means the spot row is not in the database, so the spot is
                        // fetched remotely. getRemoteSpot then caches it for the next call.
                        getRemoteSpot(spotId, responseListener);
                    }
                });
    }


    /**
     * Requests a single spot from the server, hands it to the listener and then caches it locally.
     * On failure nothing is written.
     */
    public void getRemoteSpot(int spotId, ResponseListener<Spot> responseListener) {
        String token = TokenManager.getInstance().getToken();

        spotService.getSpot(token, 1, spotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Spot>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Spot data) {
                        // The listener is called before saveSpot starts, so it receives the server
                        // object without waiting for the database. Any save error is only logged.
                        responseListener.responseSuccessful(data);
                        saveSpot(data);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, "Failed to get remote Spot:" + error);
                        responseListener.responseFailed(error);
                    }
                });
    }

    /**
     * Fetches the user's favourite spots from the server. An amount of -1 is treated as "no limit"
     * and replaced by 10000; any other value, for example 20, is sent as is.
     */
    public void getRemoteFavoritesSpots(int userId, int amount, boolean saveFull, ResponseListener<List<Spot>> responseListener) {
        String token = TokenManager.getInstance().getToken();

        spotService.getFavoritesSpots(token, 1, userId, "id", amount != -1 ? amount : 10000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackWrapper<List<Spot>>(defaultTokenExpired) {
                    @Override
                    protected void onSuccess(List<Spot> data) {
                        Log.e(TAG, "get remote favs spots:" + data);

                        // The server list does not mark spots as favourites, so each spot is
                        // flagged here. Spots written by saveSpots then carry the flag in the
                        // database.
                        for (Spot spot : data) {
                            spot.setFavorite(true);
                        }
                        // With saveFull the spots and their child rows are also stored through
                        // saveSpots, which reports to the same listener once the write finishes.
                        if (saveFull)
                            saveSpots(data, responseListener);
                        responseListener.responseSuccessful(data);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        Log.e(TAG, "Failed to get favorite spots:" + error);
                    }
                });
    }

    /**
     * Writes a list of spots and then their features, predictions and resources, and reports the
     * original list to the listener when all writes succeed.
     */
    private void saveSpots(List<Spot> data, ResponseListener<List<Spot>> responseListener) {
        // andThen runs the second block only after the first completes, so the spot rows are
        // stored before any child rows that belong to them. fromCallable defers both blocks until
        // subscription, which is why they run on the io scheduler and not on the caller's thread.
        // The returned true values are ignored; a Completable only signals completion or error.
        Completable.fromCallable(() -> {
            glassyDatabase.spotDao().insert(data);
            return true;
        }).andThen(Completable.fromCallable(() -> {
            for (Spot spot : data) {
                glassyDatabase.spotDao().insertFeatures(spot.getFeatures());
                glassyDatabase.spotDao().insertPredictions(spot.getPredictions());
                glassyDatabase.spotDao().insertResources(spot.getResources());
            }
            return true;
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.e(TAG, "full spots saved");
                        responseListener.responseSuccessful(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any database exception is turned into an APIError with code -1 and the
                        // exception message, so callers handle local and remote failures the same
                        // way.
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }
                });
    }

    /**
     * Writes one spot and its features, predictions, resources and forecast tides in the
     * background. Nothing is reported back, and errors only reach the log.
     */
    private void saveSpot(Spot spot) {
        Completable.fromCallable(() -> {
            glassyDatabase.spotDao().insert(spot);
            return true;
        }).andThen(Completable.fromCallable(() -> {

            // Each child insert runs inside the second callable, after the spot row has been
            // written; an exception from any insert stops the remaining ones and goes to onError.
            glassyDatabase.spotDao().insertFeatures(spot.getFeatures());
            glassyDatabase.spotDao().insertPredictions(spot.getPredictions());
            glassyDatabase.spotDao().insertResources(spot.getResources());
            glassyDatabase.spotDao().insertTides(spot.getForecastTide());
            return true;
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Log.e(TAG, "full spot saved:" + spot.id);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed to save spots", e);
                    }
                });
    }

    /**
     * Reads up to amount favourite spots from the database. A non-empty result is completed with
     * its child data, and an empty or missing result is fetched from the server with saveFull set.
     * The listener can therefore be called more than once: first with the bare cached spots, then
     * with the complete ones.
     */
    public void getFavoritesSpots(int userId, int amount, boolean skipCache, ResponseListener<List<Spot>> responseListener) {
        Log.e(TAG, "spots favorites");
        glassyDatabase.spotDao().getFavoritesSpots(amount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Spot>>() {
                    @Override
                    public void onSuccess(@NonNull List<Spot> spots) {
                        Log.e(TAG, "spots favorites from DB:" + spots.size());
                        // skipCache only suppresses the early delivery of the bare rows; the full
                        // load or the remote fetch still happens.
                        if (!skipCache)
                            responseListener.responseSuccessful(spots);
                        // A Maybe of a list can succeed with an empty list. That case is sent to
                        // the server the same way as an empty Maybe in onComplete.
                        if (spots.size() > 0)
                            loadFullSpots(spots, responseListener);
                        else
                            getRemoteFavoritesSpots(userId, amount, true, responseListener);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, "Failed to get favorite spots from DB", e);
                    }

                    @Override
                    public void onComplete() {

                        // No row at all in the database, so the favourites come from the server
                        // and are stored for later reads.
                        getRemoteFavoritesSpots(userId, amount, true, responseListener);
                    }
                });
    }


    /**
     * Attaches predictions, resources, features and tides from the database to each spot and
     * returns the completed list. Because every child query has a default, each spot yields
     * exactly one element, so the result has as many spots as the input, for example 3 in and 3
     * out. One failing query fails the whole list and is reported with code 100.
     */
    private void loadFullSpots(List<Spot> spots, ResponseListener<List<Spot>> responseListener) {
        Observable.fromIterable(spots).flatMap(spot -> Maybe.zip(
                glassyDatabase.spotDao().getPredictions(spot.getId()).defaultIfEmpty(emptyPrediction),
                glassyDatabase.spotDao().getResources(spot.getId()).defaultIfEmpty(emptyResource),
                glassyDatabase.spotDao().getFeatures(spot.getId()).defaultIfEmpty(emptyFeature),
                glassyDatabase.spotDao().getTides(spot.getId()).defaultIfEmpty(emptyTide),
                (predictions, resources, features, tides) -> mergeSpotData(spot, predictions, resources, features, tides)).toObservable())
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Spot>>() {
                    @Override
                    public void onSuccess(List<Spot> fullSpots) {
                        responseListener.responseSuccessful(fullSpots);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }
                });
    }

    /**
     * Mutates the given spot in place and returns the same instance, so callers holding that spot
     * see the attached lists too.
     */
    private Spot mergeSpotData(Spot spot, List<Prediction> predictions, List<SpotResource> resources,
                               List<SpotFeature> features, List<Tide> tides) {
        spot.setFeatures(features);
        spot.setResources(resources);
        spot.setPredictions(predictions);
        spot.setPredictionTide(tides);
        return spot;
    }


    /**
     * Reads all spots stored in the database. Only a successful result reaches the listener; an
     * empty result or an error leaves it uncalled.
     */
    public void getSpots(ResponseListener<List<Spot>> responseListener) {
        glassyDatabase.spotDao().getSpots().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Spot>>() {
                    @Override
                    public void onSuccess(List<Spot> spots) {
                        responseListener.responseSuccessful(spots);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Synchronous version of getSpotsByCoords that returns the list directly instead of using a
     * listener.
     */
    public List<Spot> getSpotByCoords(SpotsByCoordinatesRequest spotRequest) {

        // The query is chosen by comparing the two longitudes. A bottom-left longitude greater
        // than or equal to the top-right one, for example 170 and -170, uses getSpotsByCoords. A
        // smaller one, for example -10 and 10, uses getSpotsByCoords2. Both receive the same four
        // bounds in the same order.
        Maybe<List<Spot>> spot = spotRequest.getBottomLeftLongitude() >= spotRequest.getTopRightLongitude() ?
                glassyDatabase.spotDao().getSpotsByCoords(spotRequest.getBottomLeftLatitude(),
                        spotRequest.getTopRightLatitude(),
                        spotRequest.getBottomLeftLongitude(),
                        spotRequest.getTopRightLongitude()) :
                glassyDatabase.spotDao().getSpotsByCoords2(spotRequest.getBottomLeftLatitude(),
                        spotRequest.getTopRightLatitude(),
                        spotRequest.getBottomLeftLongitude(),
                        spotRequest.getTopRightLongitude());
        // blockingGet waits on the current thread for the result, and returns null when the Maybe
        // completes without a value.
        return spot.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).blockingGet();
    }

    /**
     * Asynchronous lookup of the stored spots inside a latitude and longitude box, using the same
     * longitude rule as getSpotByCoords. The listener is called only when the query emits a list.
     */
    public void getSpotsByCoords(SpotsByCoordinatesRequest spotRequest, ResponseListener<List<Spot>> responseListener) {

        Maybe<List<Spot>> spot = spotRequest.getBottomLeftLongitude() >= spotRequest.getTopRightLongitude() ?
                glassyDatabase.spotDao().getSpotsByCoords(spotRequest.getBottomLeftLatitude(),
                        spotRequest.getTopRightLatitude(),
                        spotRequest.getBottomLeftLongitude(),
                        spotRequest.getTopRightLongitude()) :
                glassyDatabase.spotDao().getSpotsByCoords2(spotRequest.getBottomLeftLatitude(),
                        spotRequest.getTopRightLatitude(),
                        spotRequest.getBottomLeftLongitude(),
                        spotRequest.getTopRightLongitude());
        Log.e(TAG, "from coords:" + spotRequest);
        spot.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Spot>>() {
                    @Override
                    public void onSuccess(List<Spot> spots) {
                        responseListener.responseSuccessful(spots);
                        Log.e(TAG, "from coords:" + spots.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "from coords:", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Public entry point for favouriting; the local change is always made first and the server is
     * contacted afterwards.
     */
    public void setFavorite(Spot spot, int userId, boolean isFavorite, ResponseListener<SpotFavorite> responseListener) {
        setFavoriteInDb(spot, userId, isFavorite, responseListener);
    }

    /**
     * Sends the favourite change to the server and waits for the answer on the calling thread.
     * There is no listener: a failed request comes back to the caller as an exception thrown from
     * blockingGet.
     */
    public void setRemoteFavoriteBlocker(int spotId, int userId, boolean isFavorite) {
        Single<SpotFavorite> favoriteSingle;

        if (isFavorite) {
            favoriteSingle = spotService.setFavorite(TokenManager.getInstance().getToken(), 1, spotId, userId);
        } else
            favoriteSingle = spotService.removeFavorite(TokenManager.getInstance().getToken(), 1, spotId, userId);

        favoriteSingle.blockingGet();
    }

    /**
     * Sends an add or remove favourite request to the server, chosen by isFavorite, and reports
     * the resulting SpotFavorite to the listener.
     */
    public void setRemoteFavorite(int spotId, int userId, boolean isFavorite, ResponseListener<SpotFavorite> responseListener) {
        Single<SpotFavorite> favoriteSingle;

        if (isFavorite) {
            favoriteSingle = spotService.setFavorite(TokenManager.getInstance().getToken(), 1, spotId, userId);
        } else
            favoriteSingle = spotService.removeFavorite(TokenManager.getInstance().getToken(), 1, spotId, userId);

        favoriteSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<SpotFavorite>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(SpotFavorite data) {
                        responseListener.responseSuccessful(data);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        responseListener.responseFailed(error);
                        // On failure the same user, spot and flag are handed to
                        // AddFavoriteWorker.createWork after the listener has been told. The local
                        // database change made by setFavoriteInDb is left in place.
                        AddFavoriteWorker.createWork(userId, spotId, isFavorite);
                        Log.e(TAG, "set favorite failed:" + error);
                    }
                });
    }

    /**
     * Stores a Job row in the background. There is no observeOn because nothing has to reach the
     * main thread, and errors are only logged.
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
     * Adds or removes the favourite mark in the database for the spot's id. Once that one database
     * call has emitted, the same change is sent to the server. If the local write fails, the
     * server is not contacted and the listener gets an APIError with code 100.
     */
    private void setFavoriteInDb(Spot spot, int userId, boolean isFavorite, ResponseListener<SpotFavorite> responseListener) {
        (isFavorite ?
                Observable.fromCallable(() -> glassyDatabase.spotDao().addFavorite(spot.getId())) :
                Observable.fromCallable(() -> glassyDatabase.spotDao().deleteFavorite(spot.getId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Integer>() {
                    @Override
                    public void onNext(Integer spotId) {
                        // The Integer returned by the DAO is not used; the spot id passed on comes
                        // from the spot object itself.
                        setRemoteFavorite(spot.getId(), userId, isFavorite, responseListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Failed set Spot favorite", e);
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Downloads the country list page by page and stores it. The first page, starting at index 0,
     * drives the listener through saveCountries. Without a valid token no request is made and the
     * listener is not called.
     */
    public void loadCountries(ResponseListener<Boolean> responseListener) {

        if (TokenManager.getInstance().isValidToken())
            spotService.getCountries(TokenManager.getInstance().getToken(), 100, 0
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSingleWrapper<CountryListResponse>(defaultTokenExpired) {
                        @Override
                        protected void onSingleSuccess(CountryListResponse data) {
                            // Only this first page's save reports to the listener, so true or
                            // false describes the first page alone, not the whole list.
                            saveCountries(data.getCountryList(), responseListener);

                            int count = data.getCount();

                            // The remaining pages are requested from the total count, in steps
                            // that match the 100 passed with each request. With a count of 250,
                            // for example, pages start at 100 and 200. A count of 100 or less
                            // makes no extra requests. The requests are independent, so pages may
                            // be saved in any order.
                            for (int i = 100; i < count; i += 100) {
                                getRemoteCountries(i);
                            }
                            Log.e(TAG, "country list ok:" + data.getCount());
                        }

                        @Override
                        protected void onFailure(APIError error) {
                            if (responseListener != null)
                                responseListener.responseFailed(error);
                            Log.e(TAG, "country list failed:" + error);
                        }
                    });
    }

    /**
     * Fetches and stores one further page of countries starting at startIndex. It is used only by
     * loadCountries, and a failure is only logged.
     */
    private void getRemoteCountries(int startIndex) {

        if (TokenManager.getInstance().isValidToken())
            spotService.getCountries(TokenManager.getInstance().getToken(), 100, startIndex
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSingleWrapper<CountryListResponse>(defaultTokenExpired) {
                        @Override
                        protected void onSingleSuccess(CountryListResponse data) {
                            // A null listener tells saveCountries not to report this page.
                            saveCountries(data.getCountryList(), null);
                            Log.e(TAG, "country list ok:" + data.getCount());
                        }

                        @Override
                        protected void onFailure(APIError error) {
                            Log.e(TAG, "country list failed:" + error);
                        }
                    });
    }

    /**
     * Inserts countries in the background. The listener may be null, in which case the result is
     * only visible in the log.
     */
    private void saveCountries(List<Country> countries, ResponseListener<Boolean> responseListener) {
        Completable.fromCallable(() -> glassyDatabase.spotDao().insertCountries(countries))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (responseListener != null)
                            responseListener.responseSuccessful(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed insert is reported as a successful response carrying false
                        // rather than through responseFailed, so callers must check the Boolean.
                        if (responseListener != null)
                            responseListener.responseSuccessful(false);
                        Log.e(TAG, "save country failed:", e);
                    }
                });
    }

    /**
     * Returns all stored countries. A database error becomes an APIError with code -1, and an
     * empty result leaves the listener uncalled.
     */
    public void getCountries(ResponseListener<List<Country>> responseListener) {

        glassyDatabase.spotDao().getCountries().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Country>>() {

                    @Override
                    public void onSuccess(List<Country> countries) {
                        responseListener.responseSuccessful(countries);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "get countries failed:", e);
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Looks up one stored country by name; an unknown name completes empty and the listener is not
     * called.
     */
    public void getCountryByName(String name, ResponseListener<Country> responseListener) {
        Log.e(TAG, "ranking:" + name);
        glassyDatabase.spotDao().getCountryByName(name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Country>() {

                    @Override
                    public void onSuccess(Country country) {
                        responseListener.responseSuccessful(country);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "country failed:", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Downloads all regions and stores them, then tells the listener true or false from the
     * database write. It does nothing when the token is not valid.
     */
    public void loadRegions(ResponseListener<Boolean> responseListener) {

        if (TokenManager.getInstance().isValidToken())
            spotService.getRegions(TokenManager.getInstance().getToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSingleWrapper<List<Region>>(defaultTokenExpired) {
                        @Override
                        protected void onSingleSuccess(List<Region> data) {

                            saveRegions(data, responseListener);
                            Log.e(TAG, "regions:" + data.size());
                        }

                        @Override
                        protected void onFailure(APIError error) {
                            responseListener.responseFailed(error);
                            Log.e(TAG, "regions failed:" + error);
                        }
                    });
    }

    /**
     * Inserts regions in the background. A database error is reported as
     * responseSuccessful(false), not as a failure.
     */
    private void saveRegions(List<Region> regions, ResponseListener<Boolean> responseListener) {
        Completable.fromCallable(() -> glassyDatabase.spotDao().insertRegions(regions))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseSuccessful(false);
                        Log.e(TAG, "failed db regions", e);
                    }
                });
    }

    /**
     * Returns the stored regions. Errors are only logged, and an empty result does not call the
     * listener.
     */
    public void getRegions(ResponseListener<List<Region>> responseListener) {
        glassyDatabase.spotDao().getRegions().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Region>>() {
                    @Override
                    public void onSuccess(List<Region> regions) {
                        responseListener.responseSuccessful(regions);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "failed db regions", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Downloads the subregions of one region and stores them. As with loadRegions, the listener
     * gets true or false from the save, or an APIError if the request fails.
     */
    public void loadSubRegions(int regionId, ResponseListener<Boolean> responseListener) {

        if (TokenManager.getInstance().isValidToken())
            spotService.getSubRegions(TokenManager.getInstance().getToken(), regionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CallbackSingleWrapper<List<Subregion>>(defaultTokenExpired) {
                        @Override
                        protected void onSingleSuccess(List<Subregion> data) {

                            saveSubRegions(data, responseListener);
                        }

                        @Override
                        protected void onFailure(APIError error) {
                            responseListener.responseFailed(error);
                            Log.e(TAG, "subregions;" + error);
                        }
                    });
    }

    /**
     * Inserts subregions in the background and reports the outcome as a Boolean; a write error
     * gives false.
     */
    private void saveSubRegions(List<Subregion> subRegions, ResponseListener<Boolean> responseListener) {
        Completable.fromCallable(() -> glassyDatabase.spotDao().insertSubRegions(subRegions))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        responseListener.responseSuccessful(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseSuccessful(false);
                        Log.e(TAG, "save subregions:", e);
                    }
                });
    }

    /**
     * Returns the stored subregions of a region. A database error is passed on as an APIError with
     * code -1.
     */
    public void getSubRegions(int regionId, ResponseListener<List<Subregion>> responseListener) {
        glassyDatabase.spotDao().getSubRegions(regionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Subregion>>() {
                    @Override
                    public void onSuccess(List<Subregion> subregions) {
                        responseListener.responseSuccessful(subregions);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                        Log.e(TAG, "get subregions", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the alert stored for a spot and, when one exists, loads its features before reporting
     * it. When no alert is stored the listener receives null, which callers must handle.
     */
    public void getSpotAlert(int spotId, ResponseListener<Alert> responseListener) {
        // One-element array so the anonymous observer can record the alert found in onSuccess; a
        // plain local variable would have to be effectively final.
        final Alert[] alert = new Alert[1];
        glassyDatabase.alertsDao().getSpotAlert(spotId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Alert>() {

                    @Override
                    public void onSuccess(Alert alertDb) {
                        alert[0] = alertDb;
                        loadAlertFeatures(alertDb, responseListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                        // Reaching onComplete means the Maybe was empty, so no alert exists and
                        // the listener is told so with null.
                        if (alert[0] == null) {
                            responseListener.responseSuccessful(null);
                        }
                    }
                });

    }

    /**
     * Loads the features belonging to an alert by its id, attaches them to that same Alert object
     * and reports it. If the feature query completes empty, the listener is not called from here.
     */
    private void loadAlertFeatures(Alert alert, ResponseListener<Alert> responseListener) {
        glassyDatabase.alertsDao().getFeatures(alert.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<AlertFeature>>() {
                    @Override
                    public void onSuccess(List<AlertFeature> alertFeatures) {
                        // setFeatures changes the passed alert in place before it is handed to the
                        // listener.
                        alert.setFeatures(alertFeatures);
                        responseListener.responseSuccessful(alert);
                    }

                    @Override
                    public void onError(Throwable e) {
                        responseListener.responseFailed(new APIError(-1, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Searches the stored spots by text and completes each match with its child data through
     * loadFullSpots before reporting it.
     */
    public void searchSpots(String term, ResponseListener<List<Spot>> responseListener) {
        // The term is wrapped in % wildcards before it goes to the query, together with the fixed
        // numbers 50 and 0. A database error is reported with code 100.
        glassyDatabase.spotDao().getSpotsBySearchTerm("%" + term + "%", 50, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Spot>>() {
                    @Override
                    public void onSuccess(List<Spot> spots) {

                        loadFullSpots(spots, responseListener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "search", e);
                        responseListener.responseFailed(new APIError(100, e.getMessage()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a new spot to the server wrapped in a SpotRequestWrapper and returns the server's
     * copy. The created spot is not stored locally here.
     */
    public void createSpot(Spot spot, ResponseListener<Spot> responseListener) {
        String token = TokenManager.getInstance().getToken();

        spotService.createSpot(token, 1, new SpotRequestWrapper(spot))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Spot>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Spot data) {
                        responseListener.responseSuccessful(data);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, spot.toString());
                        Log.e(TAG, "failed to create spot:" + error);
                        responseListener.responseFailed(error);
                    }
                });
    }

    /**
     * Sends the edited spot to the server and returns the server's copy without caching it. The
     * caller's Spot object is changed before sending: its predictions are replaced with an empty
     * list and stay empty afterwards.
     */
    public void updateSpot(Spot spot, ResponseListener<Spot> responseListener) {
        String token = TokenManager.getInstance().getToken();

        // predictions are not sent with the update
        spot.setPredictions(new ArrayList<>());

        spotService.updateSpot(token, 1, spot.getId(), new SpotRequestWrapper(spot))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSingleWrapper<Spot>(defaultTokenExpired) {
                    @Override
                    protected void onSingleSuccess(Spot data) {
                        responseListener.responseSuccessful(data);
                    }

                    @Override
                    protected void onFailure(APIError error) {
                        Log.e(TAG, error.toString());
                        responseListener.responseFailed(error);
                    }
                });
    }

    /**
     * Uploads a file for a spot as a multipart request, with description and type sent alongside,
     * and returns the created SpotResource. Nothing is cached locally.
     */
    public void addResourceRemote(String type, File file, int spotId, String description, ResponseListener<SpotResource> responseListener) {
        String token = TokenManager.getInstance().getToken();

        // The whole file becomes the request body with the multipart form media type; the file is
        // read when the request is written, not here.
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);

        // The part is named resource and keeps the local file name, so a file such as wave.jpg is
        // uploaded under that name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("resource", file.getName(), requestFile);

        spotService.addResource(token, 1, spotId, body, description, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackWrapper<SpotResource>(defaultTokenExpired) {
            @Override
            protected void onSuccess(SpotResource data) {
                responseListener.responseSuccessful(data);
            }

            @Override
            protected void onFailure(APIError error) {
                responseListener.responseFailed(error);
            }
        });

    }

    /**
     * Fetches a spot's resources directly from the server; the response object is passed through
     * unchanged and is not written to the database.
     */
    public void getSpotPhotos(int spotId, ResponseListener<SpotResourceResponse> responseListener) {

        spotService.getResources(TokenManager.getInstance().getToken(), 1, spotId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSingleWrapper<SpotResourceResponse>(defaultTokenExpired) {
            @Override
            protected void onSingleSuccess(SpotResourceResponse data) {
                responseListener.responseSuccessful(data);
            }

            @Override
            protected void onFailure(APIError error) {
                // A failure here is logged and passed on to the listener.
                Log.e(TAG, "failed:" + error);
                responseListener.responseFailed(error);
            }
        });
    }
}
