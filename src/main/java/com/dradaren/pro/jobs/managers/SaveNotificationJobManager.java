/*
 * Uploads a locally stored alert as a background job. makeWork reads the alert with the job's
 * object id from the local database on an io thread, and on the main thread passes it to
 * alertsRepository.saveRemote. The repository response then reports the job to jobExecutorManager
 * as finished correctly or with error. A failed database read fails the job at once.
 */
package com.dradaren.pro.jobs.managers;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.jobs.JobExecutorManager;
import com.dradaren.pro.net.APIError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

public class SaveNotificationJobManager extends BaseJobManager {

    private static final String TAG = "SaveNotificationJobManager";
    private int spotId;

    public SaveNotificationJobManager(Job job) {
        super(job);
    }

    @Override
    public void makeWork(JobExecutorManager jobExecutorManager){

        DisposableMaybeObserver<Alert> observer = new DisposableMaybeObserver<Alert>() {
            @Override
            public void onSuccess(Alert alert) {
                saveAlert(alert, jobExecutorManager);
            }

            @Override
            public void onError(Throwable ex) {
                jobExecutorManager.jobFinishedWithError(glassyDatabase, getJob());
            }

            @Override
            public void onComplete() {

            }
        };

        // The alert is looked up by getJob().getObject_id(). The query runs on Schedulers.io() and
        // its result is delivered on the Android main thread.
        glassyDatabase.alertsDao().getAlert(getJob().getObject_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The repository callback ends the job: responseSuccessful reports jobFinishedCorrectly, and
     * responseFailed with an APIError reports jobFinishedWithError.
     */
    private void saveAlert (Alert alert, final JobExecutorManager jobExecutorManager){

        alertsRepository.saveRemote(alert, new ResponseListener<Alert>() {
            @Override
            public void responseSuccessful(Alert result) {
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
