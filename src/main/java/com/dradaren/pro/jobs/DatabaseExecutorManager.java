/*
 * JobExecutorManager that keeps the job table in step with job outcomes. A successful job is
 * deleted. A failed job is deleted once its attempt limit is reached; otherwise its attempt count
 * is raised in memory and then written to the database. Every database write runs on RxJava's io
 * scheduler, and write errors are only logged.
 */
package com.dradaren.pro.jobs;

import android.util.Log;

import com.dradaren.pro.database.GlassyDatabase;

import io.reactivex.Completable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

public class DatabaseExecutorManager implements JobExecutorManager {
    private static final String TAG = "DatabaseExecutorManager";

    @Override
    public void jobFinishedCorrectly(GlassyDatabase glassyDatabase, final com.dradaren.pro.database.Job job) {
        Log.d(TAG, "Start deleting job from database after correctly finished " + job);
        deleteJob(glassyDatabase, job);
    }

    // Off the main thread, where Room refuses queries; the managers report from the main thread.
    private void deleteJob(GlassyDatabase glassyDatabase, com.dradaren.pro.database.Job job) {
        Completable.fromAction(() -> glassyDatabase.jobDao().delete(job)).subscribeOn(Schedulers.io())
                .subscribe(() -> Log.d(TAG, "End deleting job from database " + job), e -> Log.d(TAG, "failed", e));
    }

    @Override
    public void jobFinishedWithError(GlassyDatabase glassyDatabase, final com.dradaren.pro.database.Job job) {
        // Whether the limit is reached is decided by the database Job object itself.
        boolean attemptsReached = job.maxAttemtsReached();
        if (attemptsReached) {
            Log.d(TAG, "Start deleting job from database after maximum number of attempts " + job);
            deleteJob(glassyDatabase, job);
        } else {
            Log.d(TAG, "Job finished with error. Not deleting from database. Increase number of attempts" + job);
            Completable.fromAction(() -> {
                // The in-memory counter is raised first, so getAttempts hands the DAO the new
                // value.
                job.increaseNumberOfAttempts();
                glassyDatabase.jobDao().increaseNumberOfAttempts(job.getAttempts(), job.get_id());
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "failed", e);
                        }
                    });
        }
    }
}
