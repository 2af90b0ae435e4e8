/*
 * Room DAO for Job rows: lists all jobs ordered by date, and overwrites one job's attempts value
 * by _id rather than adding to it.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dradaren.pro.database.Job;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface JobDao extends BaseDao<Job> {

    @Query("SELECT * FROM Job ORDER BY date")
    Maybe<List<Job>> getPendingJobs();

    @Query("UPDATE Job SET attempts=:attempts WHERE _id=:jobId")
    int increaseNumberOfAttempts(int attempts, Long jobId);
}
