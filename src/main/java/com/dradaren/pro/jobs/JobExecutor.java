/*
 * Runs a list of database jobs in order, each through a manager chosen by matching the job's
 * manager string against the Job.JOB_* constants. Before each job it checks Util.isOnline(), and
 * it stops the loop at the first offline result, leaving the rest untouched. Each manager receives
 * the JobExecutorManager to report its outcome. A manager string that matches no constant gets an
 * anonymous fallback manager whose makeWork is empty.
 */
package com.dradaren.pro.jobs;

import android.util.Log;

import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.jobs.managers.AddFavoriteJobManager;
import com.dradaren.pro.jobs.managers.AddSessionJobManager;
import com.dradaren.pro.jobs.managers.BaseJobManager;
import com.dradaren.pro.jobs.managers.ChangeLocalSpotJobManager;
import com.dradaren.pro.jobs.managers.RemoveFavoriteJobManager;
import com.dradaren.pro.jobs.managers.RemoveNotificationJobManager;
import com.dradaren.pro.jobs.managers.RemoveSessionJobManager;
import com.dradaren.pro.jobs.managers.SaveNotificationJobManager;
import com.dradaren.pro.jobs.managers.UpdateProfileJobManager;
import com.dradaren.pro.jobs.managers.UpdateSessionJobManager;
import com.dradaren.pro.util.Util;

import java.util.List;

public class JobExecutor {

    private static final String TAG = "JobExecutor";
    private List<com.dradaren.pro.database.Job> jobsToExecute;

    private JobExecutorManager jobExecutorManager;

    private GlassyDatabase glassyDatabase;

    public JobExecutor(List<com.dradaren.pro.database.Job> jobs, JobExecutorManager jobExecutorManager, GlassyDatabase glassyDatabase) {
        this.jobsToExecute = jobs;
        this.jobExecutorManager = jobExecutorManager;
        this.glassyDatabase = glassyDatabase;
    }

    public void executeJobs() {

        // A null or empty list only logs and returns.
        if (jobsToExecute != null && jobsToExecute.size() > 0) {
            for (com.dradaren.pro.database.Job jb : jobsToExecute) {
                // Connectivity is checked again for every job, so a drop partway through skips
                // only the jobs that remain.
                if (Util.isOnline()) {
                    executeJob(jb);
                } else {
                    Log.e(TAG, "Internet connection lost. Stopping job execution.");
                    return;
                }
            }
        } else {
            Log.i(TAG, "There are no jobs to execute");
        }
    }

    private void executeJob(com.dradaren.pro.database.Job job) {
        BaseJobManager manager = loadManager(job);
        // Reporting the outcome is up to the manager, which receives the callback object here.
        manager.execute(jobExecutorManager);
    }
    /**
     * Fallback for unrecognised manager strings: it reports the name "TestManager" and does no
     * work.
     */
    private BaseJobManager createFallbackJobManager(com.dradaren.pro.database.Job job) {
        return  new BaseJobManager(job) {
            @Override
            public String getName() {
                return "TestManager";
            }

            @Override
            public void makeWork(JobExecutorManager jobExecutorManager) {

            }
        };
    }

    private void notifyJobFinishedCorrectly(com.dradaren.pro.database.Job job) {
        if (jobExecutorManager != null) {
            jobExecutorManager.jobFinishedCorrectly(glassyDatabase, job);
        }
    }

    private void notifyJobFinishedWithError(com.dradaren.pro.database.Job job) {
        if (jobExecutorManager != null) {
            jobExecutorManager.jobFinishedWithError(glassyDatabase, job);
        }
    }

    public BaseJobManager loadManager(com.dradaren.pro.database.Job job) {

        // The fallback is built first and then replaced when a constant matches. For example,
        // "JOB_ADD_SESSION" yields an AddSessionJobManager, and "JOB_FOO" keeps the fallback.
        BaseJobManager jobManager = createFallbackJobManager(job);

        // equals is called on the job's manager string, so a null manager would throw here.
        if (job.getManager().equals(Job.JOB_PROFILE_UPDATE)) {
            jobManager = new UpdateProfileJobManager(job);
        } else if (job.getManager().equals(Job.JOB_CHANGE_LOCAL_SPOT)) {
            jobManager = new ChangeLocalSpotJobManager(job);
        } else if (job.getManager().equals(Job.JOB_ADD_FAVORITE)) {
            jobManager = new AddFavoriteJobManager(job);
        } else if (job.getManager().equals(Job.JOB_REMOVE_FAVORITE)) {
            jobManager = new RemoveFavoriteJobManager(job);
        } else if (job.getManager().equals(Job.JOB_SAVE_NOTIFICATION)) {
            jobManager = new SaveNotificationJobManager(job);
        } else if (job.getManager().equals(Job.JOB_REMOVE_NOTIFICATION)) {
            jobManager = new RemoveNotificationJobManager(job);
        } else if (job.getManager().equals(Job.JOB_ADD_SESSION)) {
            jobManager = new AddSessionJobManager(job);
        } else if (job.getManager().equals(Job.JOB_UPDATE_SESSION)) {
            jobManager = new UpdateSessionJobManager(job);
        } else if (job.getManager().equals(Job.JOB_REMOVE_SESSION)) {
            jobManager = new RemoveSessionJobManager(job);
        }

        return jobManager;

    }
}
