/*
 * Declares Room queries for checkins and for the resources and features tied to a checkin, on top
 * of BaseDao's Checkin writes. Reads return Maybe, every insert here replaces a row with the same
 * key, and each table is cleared by its own delete method.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.CheckinFeature;
import com.dradaren.pro.database.CheckinResource;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface CheckinDao extends BaseDao<Checkin> {

    /**
     * In SQLite a negative limit means no limit, so -1 returns all of the user's checkins. There
     * is no ORDER BY, so which rows fit under a smaller limit is not fixed.
     */
    @Query("SELECT * FROM checkin WHERE userId=:userId LIMIT :limit")
    Maybe<List<Checkin>> getCheckins(int userId, int limit);

    @Query("DELETE FROM Checkin")
    void deleteAll();

    /**
     * Returns the number of rows deleted, 0 when no row has this checkin's key.
     */
    @Delete
    int deleteCheckin(Checkin checkin);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertResource(CheckinResource checkinResource);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertResources(List<CheckinResource> resources);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertFeatures(List<CheckinFeature> features);

    @Query("SELECT * from CheckinResource WHERE checkin_id=:checkinId")
    Maybe<List<CheckinResource>> getResources(int checkinId);

    @Query("DELETE FROM CheckinResource")
    void deleteAllResources();

    @Query("SELECT * from CheckinFeature WHERE checkinId=:checkinId")
    Maybe<List<CheckinFeature>> getFeatures(int checkinId);

    @Query("DELETE FROM CheckinFeature")
    void deleteAllFeatures();
}
