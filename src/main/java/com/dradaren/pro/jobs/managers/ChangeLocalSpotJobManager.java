/*
 * A job manager that copies the job's object id into spotId when makeWork runs. updateLocalSpot
 * builds a Spot with that id and returns true.
 */
package com.dradaren.pro.jobs.managers;

import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.jobs.JobExecutorManager;

public class ChangeLocalSpotJobManager extends BaseJobManager {

    private final static String TAG = "ChangeLocalSpotJobManager";

    private int spotId;

    public ChangeLocalSpotJobManager(Job job) {
        super(job);
    }

    @Override
    public void makeWork(final JobExecutorManager jobExecutorManager) {
        // No executor callback is made here, unlike the other managers.
        spotId = getJob().getObject_id();
    }

    private boolean updateLocalSpot(){
        Spot oldSpot = new Spot();
        oldSpot.setId(spotId);

        return true;

    }

    @Override
    public String getName() {
        return TAG;
    }
}
