/*
 * Declares Room queries for the current user's Profile, for profiles by id or by user id, and for
 * their feature and stats rows. Each clear covers one table only, so emptying all profile data
 * takes several calls.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.ProfileFeature;
import com.dradaren.pro.database.StatFeature;
import com.dradaren.pro.database.Stats;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface ProfileDao extends BaseDao<Profile> {
    /**
     * The current user's profile is the row whose friendship_status is 'same_user'; when there is
     * none, the Maybe completes without a value.
     */
    @Query("SELECT * FROM Profile WHERE friendship_status='same_user'")
    Maybe<Profile> getCurrentProfile();

    @Query("SELECT * FROM Profile WHERE id = :profileId")
    Maybe<Profile> getProfileByProfileId(int profileId);

    @Query("SELECT * FROM Profile WHERE user_id = :userId")
    Maybe<Profile> getProfileByUserId(int userId);

    @Query("DELETE from Profile")
    void deleteAll();

    @Query("DELETE FROM ProfileFeature")
    void deleteAllFeatures();

    @Query("DELETE FROM profile_spot_join")
    void deleteAllProfileSpots();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertFeatures(List<ProfileFeature> features);

    @Query("SELECT * from ProfileFeature WHERE profileId=:profileId")
    Maybe<List<ProfileFeature>> getFeatures(int profileId);

    /**
     * REPLACE overwrites an existing Stats row that has the same key; the returned long is the row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertStats(final Stats stat);

    /**
     * Stats rows are keyed by the profile id itself, which is matched against the id column.
     */
    @Query("SELECT * from Stats WHERE id=:profileId")
    Maybe<Stats> getStat(int profileId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertStatsFeatures(List<StatFeature> features);

    @Query("SELECT * from StatFeature WHERE profileId=:profileId")
    Maybe<List<StatFeature>> getStatFeatures(int profileId);
}
