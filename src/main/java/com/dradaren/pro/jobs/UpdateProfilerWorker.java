/*
 * A WorkManager worker that pushes a locally stored profile to the remote side. createWork
 * enqueues a one-time, network-constrained request that carries an id under PROFILE_ID. doWork
 * loads the Profile through userRepository, then sends it with a blocking remote update. The two
 * failures are handled differently: a failed load ends the work for good, while a failed upload
 * asks WorkManager to retry.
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
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.database.Profile;

import javax.inject.Inject;

public class UpdateProfilerWorker extends Worker {

    /**
     * This key is shared by createWork, which writes the id, and doWork, which reads it.
     */
    public static final String PROFILE_ID = "profile_Id";

    @Inject
    UserRepository userRepository;

    public UpdateProfilerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        MyApplication.getInstance().getNetComponent().inject(this);
    }

    /**
     * The argument is stored under PROFILE_ID and read back in doWork as the profile id.
     */
    public static void createWork(int sessionId){
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data data = new Data.Builder().putInt(PROFILE_ID, sessionId).build();
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(UpdateProfilerWorker.class)
                        .setInputData(data)
                        .setConstraints(constraints)
                        .build();
        WorkManager.getInstance().enqueue(request);
    }

    @NonNull
    @Override
    public Result doWork() {

        // The fallback of -2 is used when the input has no PROFILE_ID entry. It is then passed to
        // the profile lookup as is.
        int profileId = getInputData().getInt( PROFILE_ID, -2);

        Log.d(getClass().getName(), "doWork;"+profileId);

        Profile profile;
        try {
            profile = userRepository.getProfileBlocker(profileId);
        } catch (Exception e) {
            Log.d(getClass().getName(), "", e);
            // Failure is final, so WorkManager will not run this request again. For example, a
            // lookup that throws for id -2 stops here and never reaches the upload.
            return Result.failure();
        }

        try {
            userRepository.updateRemoteProfileBlocker(profile);
        }catch (Exception e) {
            Log.d(getClass().getName(), "", e);
            // Only the remote update is retried. Each retry runs doWork from the start and loads
            // the profile again.
            return Result.retry();
        }

        return Result.success();
    }
}
