/*
 * Room DAO for Wave rows, adding whole-table and per-session reads, deletes and counts to
 * BaseDao's generic operations.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dradaren.pro.database.Wave;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface WaveDao extends BaseDao<Wave> {

    @Query("SELECT * FROM Wave")
    Maybe<List<Wave>> getWaves();

    @Query("SELECT * FROM Wave WHERE session_id=:surfSessionId")
    Maybe<List<Wave>> getWaves(long surfSessionId);

    @Query("DELETE FROM Wave")
    void deleteAll();

    @Query("DELETE FROM Wave WHERE session_id=:sessionId")
    void delete(long sessionId);

    @Query("SELECT count(*) from Wave")
    Maybe<Integer> getCount();

    /**
     * Compares only the month number, so the same month in any year is counted; today is Unix
     * seconds, read as UTC.
     */
    @Query("SELECT count(*) from Wave  WHERE strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",:today,\"unixepoch\")")
    Maybe<Integer> getCountInMonth(long today);
}
