/*
 * Declares a single insert that links a profile to a spot in profile_spot_join, replacing any
 * conflicting link.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.dradaren.pro.database.ProfileSpots;

@Dao
public interface ProfileSpotDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(final ProfileSpots profileJoin);
}
