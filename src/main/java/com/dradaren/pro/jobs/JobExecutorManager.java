/*
 * Callbacks reporting whether a job succeeded or failed, with the database holding it.
 */
package com.dradaren.pro.jobs;

import com.dradaren.pro.database.GlassyDatabase;

public interface JobExecutorManager {
    void jobFinishedCorrectly(GlassyDatabase glassyDatabase, com.dradaren.pro.database.Job job);

    void jobFinishedWithError(GlassyDatabase glassyDatabase, com.dradaren.pro.database.Job job);
}
