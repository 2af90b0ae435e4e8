/*
 * WorkManager job that uploads one stored session, given its id, once the network is connected.
 * doWork loads the session, sends it with the repository's blocking call, and then starts
 * UploadSurfIntentService with the session's id. Each step fails differently: a load error ends
 * the work for good, a send error asks WorkManager to retry, and a service-start error ends it for
 * good. When no id was supplied, nothing runs and the work reports success.
 */
package com.dradaren.pro.jobs;

import android.content.Context;
import android.content.Intent;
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
import com.dradaren.pro.glassyzone.sync.UploadSurfIntentService;

import javax.inject.Inject;

public class AddSessionWorker extends Worker {

    public static final String SESSION_ID = "session_id";
    public static final String USER_ID = "user_id";

    @Inject
    SessionRepository sessionRepository;

    public AddSessionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

        MyApplication.getInstance().getNetComponent().inject(this);
    }

    public static void createWork(int sessionId) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data data = new Data.Builder()
                .putInt(SESSION_ID, sessionId)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AddSessionWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance().enqueue(workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        int sessionId = getInputData().getInt(SESSION_ID, -2);
        Log.e(getClass().getName(), "doWork;" + sessionId);

        // Only the missing-key default of -2 is skipped; ids such as -1 or 0 still go through the
        // load.
        if (sessionId > -2) {
            Session session;
            try {
                session = sessionRepository.loadSessionBlocking(sessionId);
            } catch (Exception e) {
                Log.e(getClass().getName(), "doWork;failed", e);
                // failure() is final, so WorkManager will not run this request again.
                return Result.failure();
            }

            try {
                Log.e(getClass().getName(), "doWork;sending " + session);
                sessionRepository.sendSessionBlocking(session);
            } catch (Exception e) {
                Log.e(getClass().getName(), "doWork; retry", e);
                // A retry runs the whole doWork again, including reloading the session from the
                // repository.
                return Result.retry();
            }

            try {
                Intent intent = new Intent(MyApplication.getContext(), UploadSurfIntentService.class);
                // The extra carries the id from the loaded session, not the sessionId from the
                // input Data.
                intent.putExtra("session_id", session.getId());
                MyApplication.getInstance().startService(intent);
            } catch (Exception e) {
                Log.e(getClass().getName(), "doWork;failed", e);
                return Result.failure();
            }
        }
        return Result.success();
    }
}
