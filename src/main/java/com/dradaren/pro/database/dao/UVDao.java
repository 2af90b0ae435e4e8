/*
 * Declares Room queries over the uv table, whose timestamp column is read as Unix seconds. They
 * return all readings, the highest value overall, in a month or on a day, the average positive
 * value, and per-day summaries. Dates are compared as UTC parts produced by strftime.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dradaren.pro.database.UV;
import com.dradaren.pro.database.UVDay;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public abstract interface UVDao
        extends BaseDao<UV>
{
    @Query("SELECT * FROM uv")
    public abstract Maybe<List<UV>> getUVs();

    /**
     * It emits null when the
     * table is empty.
     */
    @Query("SELECT MAX(value) FROM uv")
    public abstract Maybe<Integer> getMaxUvValue();

    @Query("SELECT MAX(value) FROM uv WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",:today,\"unixepoch\") AND strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",:today,\"unixepoch\")")
    public abstract Maybe<Integer> getMaxUVInMonth(long today);

    @Query("SELECT AVG(value) FROM uv WHERE value>0")
    public abstract Maybe<Integer> getAverageUVCount();

    /**
     * Filters with (value*12/100)>0, then groups by year, month and day (positions 4 to 6), giving
     * each day's highest and average value. If value is an integer, the division is integer too: 8
     * gives 96/100 = 0 and is dropped, while 9 gives 108/100 = 1 and is kept.
     */
    @Query("SELECT timestamp, MAX(value) as value, avg(value) as average, strftime( \"%Y\",timestamp,\"unixepoch\") as 'year', strftime( \"%m\",timestamp,\"unixepoch\") as 'month',  strftime( \"%d\",timestamp,\"unixepoch\") as 'day' FROM UV WHERE (value*12/100)>0 GROUP BY 4,5,6  ORDER BY timestamp DESC")
    public abstract Maybe<List<UVDay>> getUVsInDays();

    @Query("SELECT * FROM UV WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",:today,\"unixepoch\") AND  strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",:today,\"unixepoch\") AND strftime( \"%d\",timestamp,\"unixepoch\")=strftime( \"%d\",:today,\"unixepoch\") AND (value*12/100)>0 ORDER BY timestamp DESC")
    public abstract Maybe<List<UV>> getUVInDay(long today);

    @Query("SELECT  MAX(value) FROM uv WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",:today,\"unixepoch\") AND  strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",:today,\"unixepoch\") AND strftime( \"%d\",timestamp,\"unixepoch\")=strftime( \"%d\",:today,\"unixepoch\")")
    public abstract Maybe<Integer> getMaxUV(long today);

    @Query("DELETE FROM UV")
    public abstract void deleteAll();
}
