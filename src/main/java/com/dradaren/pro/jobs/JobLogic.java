/*
 * A process-wide singleton for job bookkeeping. getInstance creates the single instance lazily.
 * Each operation returns a fixed result: -1, false, null or an empty list.
 * increaseNumberOfAttempts instead forwards to the Job it is given.
 */
package com.dradaren.pro.jobs;

import android.util.Log;

import com.dradaren.pro.data.Session;

import java.util.Collections;
import java.util.List;

public class JobLogic {
    private static final String TAG = "JobLogic";

    private JobLogic(){

    }
    private static JobLogic INSTANCE;

    /**
     * The method is synchronized and checks for null again, so when two threads race in, only the
     * first one creates the instance.
     */
    private static final synchronized void createInstance(){
        if (INSTANCE==null){
            INSTANCE = new JobLogic();

        }
    }

    /**
     * The unsynchronized null check skips the lock once INSTANCE is set and only enters
     * createInstance on the first calls.
     */
    public static final JobLogic getInstance(){
        if (INSTANCE==null)
            createInstance();
        return INSTANCE;
    }


    public void deleteAllJobs() {

    }


    /**
     * The missing braces mean only the log depends on the null check. -1 is returned for every
     * input, null or not.
     */
    public long addJob(Job job) {
        if (job == null)
            Log.e(TAG, "Trying to add null job.");
        return -1L;
    }


    public boolean updateJob(Job job) {
        if (job == null)
            Log.e(TAG, "Trying to update null job.");
        return false;
    }

    public boolean deleteJob(Job job) {
        if (job == null)
            Log.e(TAG, "Trying to delete null job.");
        return false;
    }

    public List<Job> getJobs() {
        return Collections.emptyList();
    }

    /**
     * The job must not be null, because its method is called with no guard. The method returns
     * true whenever that call does not throw.
     */
    public boolean increaseNumberOfAttempts(Job job) {
        job.increaseNumberOfAttempts();
        return true;

    }

    public boolean hasPendingAddSessionJob(Session session) {
        return false;
    }

    public Job findPendingAddSessionJob(Session session) {
        return null;
    }

    public boolean findPendingSessionJobs(){
        return false;
    }
}
