/*
 * Room DAO for Notification rows: lists all rows newest date first, sets the read column for one
 * id or a list of ids, and deletes every row. Both setters return the changed-row count.
 */
package com.dradaren.pro.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.dradaren.pro.database.Notification;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface NotificationDao extends BaseDao<Notification> {

    @Query("SELECT * FROM Notification ORDER BY date DESC")
    Maybe<List<Notification>> getNotifications();

    @Query("UPDATE Notification SET read=:read WHERE id=:notificationId")
    int markRead(int read, int notificationId);

    @Query("UPDATE Notification SET read=:read WHERE id IN (:notificationIds)")
    int markAllRead(int read, List<Integer> notificationIds);

    @Query("DELETE FROM Notification")
    void deleteAll();
}
