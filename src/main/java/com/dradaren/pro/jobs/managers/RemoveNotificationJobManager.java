package com.dradaren.pro.jobs.managers;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.jobs.JobExecutorManager;
import com.dradaren.pro.net.APIError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Job that reads an alert from the local database by the job's object id and asks the alerts
 * repository to remove it remotely, then reports the outcome to the executor.
 */
public class RemoveNotificationJobManager extends BaseJobManager {

    private static final String TAG = "RemoveNotificationJobManager";
    private int spotId;

    public RemoveNotificationJobManager(Job job) {
        super(job);
    }

    @Override
    public void makeWork(JobExecutorManager jobExecutorManager){

        // Each of the three Maybe outcomes is handled here; onSuccess (the local alert) and
        // onComplete (no local row: an alert with the job's id) both lead on to the remote call.
        DisposableMaybeObserver<Alert> observer = new DisposableMaybeObserver<Alert>() {
            @Override
            public void onSuccess(Alert alert) {
                removeAlert(alert, jobExecutorManager);
            }

            @Override
            public void onError(Throwable ex) {
                jobExecutorManager.jobFinishedWithError(glassyDatabase, getJob());
            }

            // The local row is gone already (removeAlert deletes it first): remove by the job's id.
            @Override
            public void onComplete() {
                Alert alert = new Alert();
                alert.id = getJob().getObject_id();
                removeAlert(alert, jobExecutorManager);
            }
        };

        // The read runs on the io scheduler and the result arrives on the main thread, so the
        // remote call below starts from the main thread.
        glassyDatabase.alertsDao().getAlert(getJob().getObject_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Only a successful remote removal marks the job as finished correctly; any API failure ends
     * it with an error.
     */
    private void removeAlert (Alert alert, final JobExecutorManager jobExecutorManager){

        alertsRepository.removeAlertRemote(alert, new ResponseListener<Alert>() {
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
