/*
 * IntentService that, when the device is online, loads pending jobs from the Room database and
 * runs them through a JobExecutor with a DatabaseExecutorManager. The query runs on the io
 * scheduler and its result is delivered on the main thread. onHandleIntent returns right after
 * subscribing, so the jobs run asynchronously after the IntentService has finished handling the
 * intent.
 */
package com.dradaren.pro.jobs;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class JobIntentService extends IntentService {

    @Inject
    GlassyDatabase glassyDatabase;

    public JobIntentService() {
        super("JobIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ((MyApplication)getApplication()).getNetComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.e(JobExecutor.class.getSimpleName(), "starting job intent");
        if (Util.isOnline()) {
            retrieveAndExecuteJobs();
        }
    }

    private void retrieveAndExecuteJobs() {
        glassyDatabase.jobDao().getPendingJobs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<com.dradaren.pro.database.Job>>() {
                    @Override
                    public void onSuccess(List<com.dradaren.pro.database.Job> jobs) {
                        Log.e(JobExecutor.class.getSimpleName(), "pending jobs:" + jobs);
                        DatabaseExecutorManager jobExecutorManager = new DatabaseExecutorManager();
                        new JobExecutor(jobs, jobExecutorManager, glassyDatabase).executeJobs();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
