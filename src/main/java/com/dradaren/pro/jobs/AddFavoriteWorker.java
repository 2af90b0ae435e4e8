/*
 * WorkManager job that pushes a spot's favorite flag to the server. createWork packs the user id,
 * spot id and flag into the input Data, requires a connected network and enqueues a one-time
 * request. doWork reads the values back and calls the repository's blocking setter, asking for a
 * retry on any exception. WorkManager builds the worker itself, so the constructor fills
 * spotRepository from the application's component before doWork runs.
 */
package com.dradaren.pro.jobs;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.SpotRepository;

import javax.inject.Inject;

public class AddFavoriteWorker extends Worker {

    /**
     * This key's string value is what is stored in the Data; createWork and doWork both use the
     * constant, so they stay in step.
     */
    public static final String SPOT_ID = "spot_is";
    public static final String USER_ID = "user_id";
    public static final String IS_FAVORITE = "is_favorite";

    @Inject
    SpotRepository spotRepository;

    public AddFavoriteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        MyApplication.getInstance().getNetComponent().inject(this);
    }

    public static void createWork(int userId, int spotId, boolean isFavorite) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();


        Data data = new Data.Builder()
                .putInt(USER_ID, userId)
                .putInt(SPOT_ID, spotId)
                .putBoolean(IS_FAVORITE, isFavorite)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AddFavoriteWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance().enqueue(workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        // -2 is returned when a key is missing, and it is passed to the repository without a
        // check.
        int spotId = getInputData().getInt(SPOT_ID, -2);
        int userId = getInputData().getInt(USER_ID, -2);
        boolean isFavorite = getInputData().getBoolean(IS_FAVORITE, false);
        Log.d(getClass().getName(), "doWork;" + isFavorite);

        try {
            spotRepository.setRemoteFavoriteBlocker(spotId, userId, isFavorite);
        } catch (Exception e) {
            Log.d(getClass().getName(), "doWork;", e);
            // A retry lets WorkManager run doWork again later; this code sets no limit on
            // attempts.
            return Result.retry();
        }

        return Result.success();
    }
}
