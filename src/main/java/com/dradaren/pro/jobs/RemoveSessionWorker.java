/*
 * A WorkManager worker that deletes a session by id once the device has a network connection.
 * createWork enqueues a one-time request that carries the id under "session_id" and has a
 * CONNECTED constraint. WorkManager later builds the worker, and the constructor pulls
 * sessionRepository from the application's net component. doWork then reads the id back and runs
 * the repository's blocking delete on the worker's own thread. Any exception from the delete turns
 * into a retry result, so WorkManager schedules the deletion again.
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

import javax.inject.Inject;

public class RemoveSessionWorker extends Worker {

    @Inject
    SessionRepository sessionRepository;


    public RemoveSessionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // WorkManager, not Dagger, constructs this worker, so the field has to be filled here
        // before doWork uses it.
        MyApplication.getInstance().getNetComponent().inject(this);
    }

    public static void createWork(int sessionId){
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // This key must match the one doWork reads. With a different key, doWork would fall back
        // to -2.
        Data data = new Data.Builder().putInt("session_id", sessionId).build();
        OneTimeWorkRequest request =
                new OneTimeWorkRequest.Builder(RemoveSessionWorker.class)
                        .setInputData(data)
                        .setConstraints(constraints)
                        .build();
        WorkManager.getInstance().enqueue(request);
    }

    @NonNull
    @Override
    public Result doWork() {

        // Do the work here--in this case, remove a session.

        int sessionId = getInputData().getInt( "session_id", -2);

        // The id is -2 when the input lacks "session_id", and that value goes to the delete
        // unchanged.
        Log.e(getClass().getName(), "doWork;"+sessionId);

        try{
            sessionRepository.deleteSessionBlocker(sessionId);
        }catch (Exception e){
            Log.e(getClass().getName(), "", e);
            // Retry tells WorkManager to run this request again later under the same network
            // constraint. A thrown delete therefore never ends the work as failed.
            return Result.retry();
        }

        return Result.success();
    }
}
