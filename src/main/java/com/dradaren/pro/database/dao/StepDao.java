/*
 * Declares Room queries over the Step table, whose timestamp column is read as Unix seconds. They
 * return the raw rows, step totals for all time, a month or a day, and a per-day summary. Inserts
 * replace conflicting rows.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dradaren.pro.database.Step;
import com.dradaren.pro.database.StepDay;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

@Dao
public abstract interface StepDao
        extends BaseDao<Step>
{
    @Query("SELECT * FROM Step")
    public abstract Maybe<List<Step>> getSteps();

    @Query("SELECT SUM(count) FROM Step")
    public abstract Maybe<Integer> getTotalStepsCount();

    /**
     * Compares the year and month, so only steps from the calendar month containing today are added
     * together. Dates are computed in UTC.
     */
    @Query("SELECT SUM(count) FROM Step WHERE strftime( \"%Y-%m\",timestamp,\"unixepoch\")=strftime( \"%Y-%m\",:today,\"unixepoch\")")
    public abstract Maybe<Integer> getStepsCountInMonth(long today);

    /**
     * Groups by the year, month and day columns (positions 3, 4 and 5) and sums count for each
     * day, newest first. timestamp is a bare column here, so SQLite takes it from one row of that
     * day's group.
     */
    @Query("SELECT timestamp, SUM(count) as total, strftime( \"%Y\",timestamp,\"unixepoch\") as 'year', strftime( \"%m\",timestamp,\"unixepoch\") as 'month',  strftime( \"%d\",timestamp,\"unixepoch\") as 'day' FROM Step GROUP BY 3,4,5  ORDER BY timestamp DESC")
    public abstract Flowable<List<StepDay>> getStepsInDays();

    /**
     * Year, month and day must all match those of today. For example, today 86400 matches
     * timestamps 86400 through 172799, the whole UTC day that contains it, but not 86399.
     */
    @Query("SELECT * FROM Step WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",:today,\"unixepoch\") AND  strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",:today,\"unixepoch\") AND strftime( \"%d\",timestamp,\"unixepoch\")=strftime( \"%d\",:today,\"unixepoch\") ORDER BY timestamp DESC")
    public abstract Maybe<List<Step>> getStepsInDay(long today);

    @Query("SELECT SUM(count) FROM Step WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",:today,\"unixepoch\") AND  strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",:today,\"unixepoch\") AND strftime( \"%d\",timestamp,\"unixepoch\")=strftime( \"%d\",:today,\"unixepoch\")")
    public abstract Maybe<Integer> getStepCount(long today);

    @Query("DELETE FROM Step")
    public abstract void deleteAll();

    @Insert(onConflict=1)
    public abstract void insertSteps(Step... steps);

    @Insert(onConflict=1)
    long[] insertAll(Step[] steps);
}
