/*
 * Room DAO for users, their features and their stats, adding these reads and deletes to BaseDao's
 * generic operations on User; Room generates the implementation from the annotations.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dradaren.pro.database.Stats;
import com.dradaren.pro.database.User;
import com.dradaren.pro.database.UserFeature;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface UserDao extends BaseDao<User> {

    /**
     * REPLACE lets a conflicting feature overwrite the stored row; one row id comes back per
     * feature, in order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertFeatures(List<UserFeature> features);

    /**
     * Selects every user but emits only the first row; with none, the Maybe completes empty.
     */
    @Query("SELECT * FROM User")
    Maybe<User> getCurrentUser();

    @Query("SELECT * FROM User WHERE id = :userId")
    Maybe<User> getUserById(int userId);

    @Query("SELECT * from UserFeature WHERE userId=:userId")
    Maybe<List<UserFeature>> getFeatures(int userId);

    @Query("DELETE FROM User")
    void deleteAll();

    @Query("DELETE FROM UserFeature")
    void deleteFeatures();

    @Query("DELETE FROM Stats")
    void deleteStats();

    @Query("SELECT * FROM Stats WHERE user = :userId")
    Maybe<Stats> getUserStats(int userId);

    /**
     * Finds the user through the Profile row whose user_id points at it.
     */
    @Query("SELECT User.* FROM User INNER JOIN Profile ON Profile.user_id=User.id WHERE Profile.id=:profileId" )
    Maybe<User> getUserByProfileId(int profileId);
}
