/*
 * Room DAO for Friend rows that adds a limited listing, a count of approved friends, a delete by
 * user id and a delete of every row to the inherited operations.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dradaren.pro.database.Friend;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface FriendsDao extends BaseDao<Friend> {

    /**
     * A negative limit returns every friend.
     */
    @Query("SELECT * FROM Friend LIMIT :limit")
    Maybe<List<Friend>> getFriends(int limit);

    /**
     * Counts only rows whose isApproved is stored as 1, the value written for true.
     */
    @Query("SELECT count(*) FROM Friend WHERE isApproved = 1")
    Maybe<Integer> getFriendsCount();

    /**
     * Removes every row of that user; no match is not an error.
     */
    @Query("DELETE FROM Friend WHERE user_id=:userId")
    void deleteByUserId(int userId);

    @Query("DELETE FROM Friend")
    void deleteAll();
}
