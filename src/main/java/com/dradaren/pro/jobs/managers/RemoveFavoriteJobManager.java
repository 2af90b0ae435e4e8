/*
 * A job manager that removes a spot from the favorites on the remote side. makeWork sends the
 * job's object id and user id to spotRepository with the favorite flag set to false. The
 * asynchronous response reports the job to the JobExecutorManager as finished correctly or with an
 * error, together with the shared database.
 */
package com.dradaren.pro.jobs.managers;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.SpotFavorite;
import com.dradaren.pro.jobs.JobExecutorManager;
import com.dradaren.pro.net.APIError;

public class RemoveFavoriteJobManager extends BaseJobManager {

    private final static String TAG = "RemoveFavoriteJobManager";

    private int spotId;

    public RemoveFavoriteJobManager(Job job) {
        super(job);
    }

    @Override
    public void makeWork(final JobExecutorManager jobExecutorManager) {
        // The job's object id is used as the spot id.
        spotId = getJob().getObject_id();

        // false is the unfavorite flag. Otherwise this call matches AddFavoriteJobManager, and
        // makeWork returns before either callback fires.
        spotRepository.setRemoteFavorite(spotId, getJob().getUserId(), false, new ResponseListener<SpotFavorite>() {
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
