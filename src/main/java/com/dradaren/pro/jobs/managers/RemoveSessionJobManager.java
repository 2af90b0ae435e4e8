/*
 * Removes a session on the server as a background job. makeWork reads the session with the job's
 * object id from the local database on an io thread, then on the main thread either hands it to
 * sessionRepository.deleteSession or, when no row exists, reports the job done. Each handled
 * outcome reports to jobExecutorManager through jobFinishedCorrectly or jobFinishedWithError,
 * passing glassyDatabase and the job.
 */
package com.dradaren.pro.jobs.managers;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.jobs.JobExecutorManager;
import com.dradaren.pro.net.APIError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

public class RemoveSessionJobManager extends BaseJobManager {

    private static final String TAG = "RemoveSessionJobManager";
    private int sessionId;

    public RemoveSessionJobManager(Job job) {
        super(job);
    }

    @Override
    public void makeWork(JobExecutorManager jobExecutorManager){

        DisposableMaybeObserver<Session> observer = new DisposableMaybeObserver<Session>() {
            @Override
            public void onSuccess(Session session) {
                deleteSession(session, jobExecutorManager);
            }

            @Override
            public void onError(Throwable ex) {
                jobExecutorManager.jobFinishedWithError(glassyDatabase, getJob());
            }

            // An empty Maybe means no local session has this id, so nothing is sent and the job
            // counts as finished correctly.
            @Override
            public void onComplete() {
                jobExecutorManager.jobFinishedCorrectly(glassyDatabase, getJob());
            }
        };

        // The DAO query runs on Schedulers.io() and the observer callbacks arrive on the Android
        // main thread, so the repository call starts from the main thread.
        glassyDatabase.sessionDao().getSession(getJob().getObject_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The repository callback decides the job's result: a successful response marks it finished
     * correctly, and an APIError marks it finished with error.
     */
    private void deleteSession (Session session, final JobExecutorManager jobExecutorManager){

        sessionRepository.deleteSession(session, new ResponseListener<Session>() {
            @Override
            public void responseSuccessful(Session result) {
                jobExecutorManager.jobFinishedCorrectly(glassyDatabase, getJob());
            }

            @Override
            public void responseFailed(APIError error) {
                jobExecutorManager.jobFinishedWithError(glassyDatabase, getJob());
            }
        });
    }

    @Override
    public String getName() {
        return TAG;
    }
}
