/*
 * Pushes a locally edited session to the server as a background job. makeWork looks up the session
 * with the job's object id in the local database on an io thread. On the main thread, a found
 * session goes to sessionRepository.updateRemoteSession, whose response reports the job to
 * jobExecutorManager as finished correctly or with error. A failed database read reports an error
 * straight away.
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

public class UpdateSessionJobManager extends BaseJobManager {

    private static final String TAG = "UpdateSessionJobManager";
    private Session session;

    public UpdateSessionJobManager(Job job) {
        super(job);
    }

    @Override
    public void makeWork(JobExecutorManager jobExecutorManager){

        DisposableMaybeObserver<Session> observer = new DisposableMaybeObserver<Session>() {
            @Override
            public void onSuccess(Session session) {
                // The session read from the database is the one uploaded.
                uploadSession(session, jobExecutorManager);
            }

            @Override
            public void onError(Throwable ex) {
                jobExecutorManager.jobFinishedWithError(glassyDatabase, getJob());
            }

            @Override
            public void onComplete() {

            }
        };

        // The query runs on Schedulers.io() and the observer is called on the Android main thread,
        // so uploadSession starts from the main thread.
        glassyDatabase.sessionDao().getSession(getJob().getObject_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The job's result comes from the repository callback: success reports jobFinishedCorrectly,
     * and an APIError reports jobFinishedWithError.
     */
    private void uploadSession (Session session, final JobExecutorManager jobExecutorManager){

        sessionRepository.updateRemoteSession(session, new ResponseListener<Session>() {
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
