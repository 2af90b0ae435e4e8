/*
 * Implements NotificationDao over Room, using the same pattern for every write. Bind the
 * arguments, open a transaction, execute, mark it successful, and end it in finally so a throw
 * rolls the change back. The constructor prepares insert, delete and update adapters that map all
 * sixteen Notification columns, plus reusable statements for markRead and deleteAll. markAllRead
 * instead builds its SQL per call, because the length of its IN list follows the input.
 * getNotifications returns a lazy Maybe that reads every row into new Notification objects.
 */
package com.dradaren.pro.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.Notification;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // Database that every adapter and statement is tied to; it also opens the transactions.
  private final RoomDatabase __db;

  // Writes a full Notification with INSERT OR REPLACE, keyed on id.
  private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

  // Deletes one Notification matched on id.
  private final EntityDeletionOrUpdateAdapter<Notification> __deletionAdapterOfNotification;

  // Rewrites every column of the row with the same id.
  private final EntityDeletionOrUpdateAdapter<Notification> __updateAdapterOfNotification;

  // Reusable statement for markRead.
  private final SharedSQLiteStatement __preparedStmtOfMarkRead;

  // Reusable statement that empties the whole Notification table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // An incoming notification whose id already exists replaces the stored row. That also
        // overwrites read with the incoming value, so a local read mark is lost on re-insert.
        return "INSERT OR REPLACE INTO `Notification`(`id`,`subject_id`,`object_id`,`date`,`notification_type`,`subject_type`,`object_type`,`user`,`sport`,`message`,`object_json`,`subject_json`,`status`,`read`,`profile`,`params`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // id has no null branch; the caller's id is stored as is rather than being assigned by the
        // database.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.subject_id);
        stmt.bindLong(3, value.object_id);
        // Each text column binds NULL when its field is null, so missing text comes back as null
        // from getNotifications.
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        if (value.notification_type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notification_type);
        }
        if (value.subject_type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.subject_type);
        }
        if (value.object_type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.object_type);
        }
        // user and sport are bound as plain numbers, with no null branch.
        stmt.bindLong(8, value.user);
        stmt.bindLong(9, value.sport);
        if (value.getMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessage());
        }
        if (value.object_json == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.object_json);
        }
        if (value.subject_json == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subject_json);
        }
        stmt.bindLong(13, value.status);
        final int _tmp;
        // read is stored as 1 or 0.
        _tmp = value.read ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.profile);
        if (value.params == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.params);
        }
      }
    };
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // Only id chooses the row; the passed object's other fields are ignored.
        return "DELETE FROM `Notification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // The seventeenth placeholder is the WHERE id, bound to the same id as the first, so an
        // update never changes a row's key.
        return "UPDATE OR ABORT `Notification` SET `id` = ?,`subject_id` = ?,`object_id` = ?,`date` = ?,`notification_type` = ?,`subject_type` = ?,`object_type` = ?,`user` = ?,`sport` = ?,`message` = ?,`object_json` = ?,`subject_json` = ?,`status` = ?,`read` = ?,`profile` = ?,`params` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.subject_id);
        stmt.bindLong(3, value.object_id);
        if (value.date == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.date);
        }
        if (value.notification_type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notification_type);
        }
        if (value.subject_type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.subject_type);
        }
        if (value.object_type == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.object_type);
        }
        stmt.bindLong(8, value.user);
        stmt.bindLong(9, value.sport);
        if (value.getMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMessage());
        }
        if (value.object_json == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.object_json);
        }
        if (value.subject_json == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.subject_json);
        }
        stmt.bindLong(13, value.status);
        final int _tmp;
        _tmp = value.read ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.profile);
        if (value.params == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.params);
        }
        // Binds the WHERE id; with no row for that id the update changes nothing and does not
        // throw.
        stmt.bindLong(17, value.id);
      }
    };
    // Its read value is whatever int the caller passes, not limited to 0 or 1.
    this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Notification SET read=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Notification";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Notification notification) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row.
      long _result = __insertionAdapterOfNotification.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<Notification> notifications) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any item rolls back all of them;
      // ids come back in list order.
      long[] _result = __insertionAdapterOfNotification.insertAndReturnIdsArray(notifications);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a notification that is not stored removes nothing and does not throw.
      __deletionAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Notification notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int markRead(final int read, final int notificationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRead.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, read);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, notificationId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement can be reused even after a throw.
      __preparedStmtOfMarkRead.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int markAllRead(final int read, final List<Integer> notificationIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE Notification SET read=");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    // An empty list adds no placeholders, which gives IN (). SQLite treats that as false, so
    // nothing changes and 0 is returned.
    final int _inputSize = notificationIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh rather than shared, since the SQL text differs with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, read);
    _argIndex = 2;
    // Id bindings start at index 2 because index 1 holds read.
    for (Integer _item : notificationIds) {
      // A null id binds NULL, which matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Counts rows actually changed: a repeated id counts once, and ids with no row add nothing.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<Notification>> getNotifications() {
    // date is bound as text, so DESC orders the stored strings lexically rather than as parsed
    // times, and rows with a NULL date come last.
    final String _sql = "SELECT * FROM Notification ORDER BY date DESC";
    // Pooled query with no bind arguments, held until the Callable below is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each subscription reruns the query; an empty table emits an empty list rather than
    // completing empty.
    return Maybe.fromCallable(new Callable<List<Notification>>() {
      @Override
      public List<Notification> call() throws Exception {
        // The cursor is closed in finally, even when a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are resolved once; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_id");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfNotificationType = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_type");
          final int _cursorIndexOfSubjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_type");
          final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "object_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfObjectJson = CursorUtil.getColumnIndexOrThrow(_cursor, "object_json");
          final int _cursorIndexOfSubjectJson = CursorUtil.getColumnIndexOrThrow(_cursor, "subject_json");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
          // Presized to the row count so the list does not grow while it is filled.
          final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Notification _item;
            _item = new Notification();
            // Int columns use getInt directly, so a NULL in them reads as 0.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.subject_id = _cursor.getInt(_cursorIndexOfSubjectId);
            _item.object_id = _cursor.getInt(_cursorIndexOfObjectId);
            // Text columns keep NULL as null.
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.notification_type = _cursor.getString(_cursorIndexOfNotificationType);
            _item.subject_type = _cursor.getString(_cursorIndexOfSubjectType);
            _item.object_type = _cursor.getString(_cursorIndexOfObjectType);
            _item.user = _cursor.getInt(_cursorIndexOfUser);
            _item.sport = _cursor.getInt(_cursorIndexOfSport);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            // message goes through its setter, while the other fields are assigned directly.
            _item.setMessage(_tmpMessage);
            _item.object_json = _cursor.getString(_cursorIndexOfObjectJson);
            _item.subject_json = _cursor.getString(_cursorIndexOfSubjectJson);
            _item.status = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            // Any non-zero stored value becomes true, matching the 1 or 0 written on insert.
            _item.read = _tmp != 0;
            _item.profile = _cursor.getInt(_cursorIndexOfProfile);
            _item.params = _cursor.getString(_cursorIndexOfParams);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the Callable is collected; it stays held until then because
      // any later subscription reruns it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
