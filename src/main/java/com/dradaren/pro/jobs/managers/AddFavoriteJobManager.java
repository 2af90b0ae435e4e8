/*
 * A job manager that marks a spot as a favorite on the remote side. makeWork sends the job's
 * object id and user id to spotRepository with the favorite flag set to true. The asynchronous
 * response reports success or error to the JobExecutorManager, passing the shared database along
 * with the job.
 */
package com.dradaren.pro.jobs.managers;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.SpotFavorite;
import com.dradaren.pro.jobs.JobExecutorManager;
import com.dradaren.pro.net.APIError;

public class AddFavoriteJobManager extends BaseJobManager {

    private final static String TAG = "AddFavoriteJobManager";

    private int spotId;

    public AddFavoriteJobManager(Job job) {
        super(job);
    }

    @Override
    public void makeWork(final JobExecutorManager jobExecutorManager) {
        // The job's object id is taken as the spot id.
        spotId = getJob().getObject_id();

        // Passing true here, and false in RemoveFavoriteJobManager, is the only thing that
        // separates adding a favorite from removing one. makeWork returns before the response
        // arrives.
        spotRepository.setRemoteFavorite(spotId, getJob().getUserId(), true, new ResponseListener<SpotFavorite>() {
            @Override
            public void responseSuccessful(SpotFavorite spotFavorite) {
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
