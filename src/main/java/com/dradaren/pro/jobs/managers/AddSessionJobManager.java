/*
 * A job manager that uploads a locally stored session. makeWork reads the session named by the
 * job's object id from the database on the io scheduler and observes the result on the main
 * thread. A found session is sent through sessionRepository. On a successful response, an upload
 * service is started for the returned session's id, and the job is reported as finished. A
 * database error, a missing row or a failed response each report the job as finished with an
 * error.
 */
package com.dradaren.pro.jobs.managers;

import android.content.Intent;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.glassyzone.sync.UploadSurfIntentService;
import com.dradaren.pro.jobs.JobExecutorManager;
import com.dradaren.pro.net.APIError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

public class AddSessionJobManager extends BaseJobManager {

    private final static String TAG = "AddSessionJobManager";

    public AddSessionJobManager(Job job) {
        super(job);
    }

    @Override
    public void makeWork(final JobExecutorManager jobExecutorManager) {
        Log.e(TAG, Thread.currentThread().getName());
        Log.e(TAG, "starting work:" + getJob());

        // The read is a Maybe: onSuccess, onError or onComplete fires exactly once. observeOn
        // moves all three callbacks, and so the upload call, onto the main thread.
        glassyDatabase.sessionDao()
                .getSession(getJob().getObject_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Session>() {
                    @Override
                    public void onSuccess(Session session) {
                        Log.e(TAG, Thread.currentThread().getName());
                        Log.e(TAG, "uploading work:" + session.getId());
                        uploadSession(session, jobExecutorManager);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, Thread.currentThread().getName());

                        Log.e(TAG, "", e);
                        // A database error is treated like an upload failure: the job is reported
                        // as finished with an error.
                        jobExecutorManager.jobFinishedWithError(glassyDatabase, getJob());
                    }

                    // An empty Maybe, meaning no session has that id, lands here and is
                    // reported to the executor as a failed job.
                    @Override
                    public void onComplete() {
                        Log.e(TAG, "no session found for job:" + getJob());
                        jobExecutorManager.jobFinishedWithError(glassyDatabase, getJob());
                    }
                });
    }

    private void uploadSession(final Session session, final JobExecutorManager jobExecutorManager){
        Log.e(TAG, "uploading work:" + session.getId());

        // The callback's own session parameter shadows the outer one. Inside responseSuccessful,
        // session is the object the response returned.
        sessionRepository.saveRemoteSession(session, getJob().getUserId(), new ResponseListener<Session>() {

            @Override
            public void responseSuccessful(Session session) {

                // The service receives the id of the session the response returned, under the same
                // "session_id" key the workers use.
                Intent sendSurfDataResultIntent = new Intent(MyApplication.getContext(), UploadSurfIntentService.class);
                sendSurfDataResultIntent.putExtra("session_id", session.getId());
                MyApplication.getInstance().startService(sendSurfDataResultIntent);

                // The job counts as done once the service start has been requested. What the
                // upload service does afterwards does not change this report.
                jobExecutorManager.jobFinishedCorrectly(glassyDatabase, getJob());
            }

            @Override
            public void responseFailed(APIError error) {
                Log.e(TAG, error.toString());

                // A failed save is logged and reported as an error. The decision to retry is left
                // to the executor.
                jobExecutorManager.jobFinishedWithError(glassyDatabase, getJob());
            }
        });
    }

    @Override
    public String getName() {
        return TAG;
    }
}
