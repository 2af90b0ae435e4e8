/*
 * Declares Room queries over Session and the tables tied to it by session id: SessionResource,
 * SessionFeature and SessionFriend, plus the Friend rows they join to. Reads return RxJava Maybe
 * values, and inserts into the side tables replace on conflict. Feature values are stored as JSON
 * text, so the aggregate queries trim them before casting.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.SessionFeature;
import com.dradaren.pro.database.SessionFriend;
import com.dradaren.pro.database.SessionResource;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface SessionDao extends BaseDao<Session> {

    /**
     * Clears only the Session table; resources, features and friends have their own clears or
     * per-session deletes.
     */
    @Query("DELETE FROM Session")
    void deleteAll();

    @Query("DELETE FROM SessionResource")
    void deleteAllResources();

    @Query("DELETE FROM SessionFeature")
    void deleteAllFeatures();

    @Query("SELECT * FROM SessionResource WHERE session_id=:sessionId")
    Maybe<List<SessionResource>> getResources(final int sessionId);

    /**
     * REPLACE overwrites a resource that has the same key; the ids come back in list order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertResources(List<SessionResource> resources);

    /**
     * Returns how many rows matched the passed resource's key and were removed, or 0 if none did.
     */
    @Delete
    int deleteResource(final SessionResource res);

    @Update
    void updateResources(List<SessionResource> resources);

    @Query("DELETE FROM SessionResource WHERE session_id=:sessionId")
    void deleteResources(final int sessionId);


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertFeatures(List<SessionFeature> features);

    /**
     * REPLACE on update means a key collision removes the other row instead of aborting, unlike
     * updateResources, which keeps the default abort.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateFeatures(List<SessionFeature> features);

    /**
     * Removes every feature row of the session, not a single feature.
     */
    @Query("DELETE FROM SessionFeature WHERE session_id=:sessionId")
    void deleteFeature(final int sessionId);

    @Query("SELECT * from SessionFeature WHERE session_id=:sessionId")
    Maybe<List<SessionFeature>> getFeatures(final int sessionId);


    /**
     * Lists only sessions that have a non-null 'timestamp' feature, newest created_at first.
     */
    @Query("SELECT Session.* FROM Session INNER JOIN SessionFeature ON SessionFeature.session_id=Session.id WHERE SessionFeature.feature='timestamp'  AND SessionFeature.value NOT NULL ORDER BY Session.created_at DESC ")
    Maybe<List<Session>> getSurfSessions();

    /**
     * Surf time in whole hours of the sessions whose 'timestamp' feature falls on the day of
     * :today (epoch seconds), 0 when there are none: the sum of their 'time' features (seconds).
     * Feature values are stored as JSON lists, for example ["3600"], so brackets and quotes are trimmed.
     */
    @Query("SELECT IFNULL(SUM(CAST(trim(t.value, '[]\"') AS INTEGER)), 0) / 3600 FROM SessionFeature t INNER JOIN SessionFeature s ON s.session_id=t.session_id WHERE t.feature='time' AND s.feature='timestamp' AND date(CAST(trim(s.value, '[]\"') AS INTEGER), 'unixepoch')=date(:today, 'unixepoch')")
    Maybe<Integer> getSurfTime(final long today);

    // Counts the sessions that carry a 'time' feature
    @Query("SELECT COUNT(*) FROM Session INNER JOIN SessionFeature ON SessionFeature.session_id=Session.id WHERE SessionFeature.feature='time'")
    Maybe<Integer> getTotalSurfTime();

    @Query("SELECT * FROM Session")
    Maybe<List<Session>> getAllSessions();

    /**
     * updated_at is passed through SQLite's datetime() before sorting, newest first; SQLite treats
     * a negative :limit as no limit.
     */
    @Query("SELECT * FROM Session WHERE userId=:userId ORDER BY datetime(updated_at) DESC LIMIT :limit")
    Maybe<List<Session>> getSessions(final int userId, final int limit);

    @Query("SELECT * FROM Session WHERE id=:sessionId")
    Maybe<Session> getSession(final int sessionId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(final SessionFriend friend);

    @Query("DELETE FROM SessionFriend  WHERE session_id=:sessionId")
    void deleteFriends(final int sessionId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertFriends(final List<Friend> friends);

    /**
     * Friend rows are matched by profile_id against SessionFriend.friend_id, so a friend is listed
     * for a session only after insert(SessionFriend) has linked the two.
     */
    @Query("SELECT * from Friend INNER JOIN SessionFriend ON Friend.profile_id=SessionFriend.friend_id  WHERE SessionFriend.session_id=:sessionId")
    Maybe<List<Friend>> getFriends(final int sessionId);

    /**
     * This query touches the Session table alone; deleteResources, deleteFeature and deleteFriends
     * remove the rows keyed by that session in the other tables.
     */
    @Query("DELETE FROM Session WHERE id=:id")
    void deleteById(final long id);

}
