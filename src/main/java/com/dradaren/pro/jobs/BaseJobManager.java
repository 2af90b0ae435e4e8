/*
 * Template for job handlers. execute passes the job's info string to parseInfo, then runs makeWork
 * and returns its result, logging around each step. execute reads getName() again, so the logged
 * name comes from the fully constructed subclass.
 */
package com.dradaren.pro.jobs;

import android.util.Log;

public abstract class BaseJobManager {
    private static final String TAG = "JobManager";
    private Job job;

    private String name;

    public abstract String getName();

    public abstract boolean makeWork();

    public abstract void parseInfo(String jobInfo);

    public BaseJobManager(Job job) {
        this.job = job;
        name = getName();
    }

    public boolean execute() {
        name = getName();
        Log.d(TAG, "Start parsing info for manager " + name);
        parseInfo(job.getInfo());
        Log.d(TAG, "End parsing info for manager" + name);

        Log.d(TAG, "Start making work for manager " + name);
        boolean finishedCorrectly = makeWork();
        Log.d(TAG, "End making work for manager " + name);

        return finishedCorrectly;
    }

}
