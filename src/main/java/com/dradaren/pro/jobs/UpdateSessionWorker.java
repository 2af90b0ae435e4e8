/*
 * A WorkManager worker that syncs one stored session to the remote side. createWork enqueues a
 * one-time request with a CONNECTED constraint that carries the id under "session_id". doWork
 * loads the Session through sessionRepository's blocking load, then pushes it with the blocking
 * update. A load exception fails the work permanently, while an update exception triggers a retry.
 * sessionRepository is injected in the constructor, because WorkManager creates the worker.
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
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.database.Session;

import javax.inject.Inject;

public class UpdateSessionWorker extends Worker {

    @Inject
    SessionRepository sessionRepository;

    public UpdateSessionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Without this call, sessionRepository would still be null when doWork dereferences it.
        MyApplication.getInstance().getNetComponent().inject(this);
    }

    public static void createWork(int sessionId){
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The "session_id" key must agree with the read in doWork, or the worker sees the default
        // of -2.
        Data data = new Data.Builder().putInt("session_id", sessionId).build();
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(UpdateSessionWorker.class)
                        .setInputData(data)
                        .setConstraints(constraints)
                        .build();
        WorkManager.getInstance().enqueue(request);
    }

    @NonNull
    @Override
    public Result doWork() {

        // -2 is the value when the key is absent, and it is handed to the load unchanged.
        int sessionId = getInputData().getInt( "session_id", -2);

        Log.d(getClass().getName(), "doWork;"+sessionId);

        Session session;
        try {
            session = sessionRepository.loadSessionBlocking(sessionId);
        } catch (Exception e) {
            Log.d(getClass().getName(), "", e);
            // Failure is final: if the session cannot be loaded, the request is not rerun.
            return Result.failure();
        }

        try {
            sessionRepository.updateSessionBlocker(session);
        }catch (Exception e) {
            Log.d(getClass().getName(), "", e);
            // Retry makes WorkManager rerun the whole of doWork later. That includes a fresh load,
            // so a retry sends the latest stored state.
            return Result.retry();
        }

        return Result.success();
    }
}
