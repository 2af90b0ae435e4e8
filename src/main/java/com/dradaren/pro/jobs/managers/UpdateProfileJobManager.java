/*
 * Sends a profile update to the server as a background job, reporting the outcome of
 * userRepository.updateRemoteProfile to the job executor as finished correctly or with error.
 */
package com.dradaren.pro.jobs.managers;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.jobs.JobExecutorManager;
import com.dradaren.pro.net.APIError;

public class UpdateProfileJobManager extends BaseJobManager {

    private Profile profile;

    public UpdateProfileJobManager(Job job) {
        super(job);
    }

    /**
     * Must be called before makeWork, because makeWork sends whatever profile is held at that
     * moment and the constructor does not set it.
     */
    public void setProfile (Profile profile){
        this.profile = profile;
    }

    @Override
    public void makeWork(JobExecutorManager jobExecutorManager) {

        // There is no local database read here: the profile given through setProfile is sent as it
        // is.
        userRepository.updateRemoteProfile(profile, new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile result) {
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
        return "UpdateProfileJobManager";
    }
}
