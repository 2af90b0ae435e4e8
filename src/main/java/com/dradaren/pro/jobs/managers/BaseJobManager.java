/*
 * An abstract base class for job managers that each handle one Job. The constructor stores the
 * job, reads the subclass name and injects the database and four repositories from the
 * application's net component. Subclasses use these fields in makeWork. execute logs around
 * makeWork and returns when makeWork returns, even if a subclass is still waiting on an
 * asynchronous response it will later report to the executor.
 */
package com.dradaren.pro.jobs.managers;

import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.jobs.JobExecutorManager;

import javax.inject.Inject;

public abstract class BaseJobManager {

    private static final String TAG = "JobManager";

    /**
     * These fields are filled by the inject call in the constructor, so they are ready before
     * execute can run.
     */
    @Inject
    GlassyDatabase glassyDatabase;
    @Inject SpotRepository spotRepository;
    @Inject SessionRepository sessionRepository;
    @Inject AlertsRepository alertsRepository;
    @Inject UserRepository userRepository;

    private Job job;
    private String name;

    public BaseJobManager(Job job) {
        this.job = job;
        // getName runs here before the subclass constructor body does. That works because the
        // subclasses shown return static final constants.
        name = getName();
        // Injection comes after the job is set, and before any caller can reach execute or
        // makeWork.
        MyApplication.getInstance().getNetComponent().inject(this);

    }

    public  Job getJob(){
        return job;
    }

    /**
     * The name is read again on each call. Completion is signalled by the subclass through the
     * executor, not by this method returning.
     */
    public void execute(final JobExecutorManager jobExecutorManager){
        name = getName();
        Log.d(TAG, "Start parsing info for manager "+name);
        Log.v(TAG, "Start parsing info for job: "+job);
        Log.v(TAG, "End parsing info for job: "+job);
        Log.d(TAG, "End parsing info for manager"+name);

        Log.d(TAG, "Start making work for manager "+name);
        Log.v(TAG, "Start making work for job "+job);
        makeWork(jobExecutorManager);
        Log.v(TAG, "End making work for job "+job);
        Log.d(TAG, "End making work for manager "+name);
    }

    /**
     * Used as the manager's name in the logs. Subclasses return their TAG.
     */
    public abstract String getName();
    public abstract void makeWork(JobExecutorManager jobExecutorManager);

}
