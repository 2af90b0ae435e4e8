/*
 * Stores Paddling rows in SQLite through Room, mapping each object's nine fields to the columns of
 * the Paddling table and back. The constructor builds one adapter or shared statement per write
 * query. Each write method opens a transaction on __db, runs its adapter or statement, marks
 * success and ends the transaction, so a thrown exception rolls the write back. Rows are matched
 * by timestamp for delete and update, and by session_id for bulk deletion. The two reads return
 * RxJava Maybe sources that run their query only when subscribed and build a fresh list of
 * Paddling objects from the cursor.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.Converters;
import com.dradaren.pro.database.Paddling;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaddlingDao_Impl implements PaddlingDao {
  // Database that every adapter and shared statement is bound to; every method runs its SQL
  // through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPaddling;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPaddling;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPaddling;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PaddlingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert uses OR REPLACE, so a row whose key collides with an existing one replaces it
    // instead of failing. The delete and update statements below match rows on timestamp.
    this.__insertionAdapterOfPaddling = new EntityInsertionAdapter<Paddling>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Paddling`(`timestamp`,`distance`,`calories`,`speed`,`max_speed`,`min_speed`,`time`,`session_id`,`path`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paddling value) {
        // Bind indexes follow the column order in the INSERT text, 1 through 9, so changing either
        // side alone puts values into the wrong columns.
        stmt.bindLong(1, value.timestamp);
        stmt.bindDouble(2, value.distance);
        stmt.bindDouble(3, value.calories);
        stmt.bindDouble(4, value.speed);
        stmt.bindDouble(5, value.max_speed);
        stmt.bindDouble(6, value.min_speed);
        stmt.bindLong(7, value.time);
        stmt.bindLong(8, value.session_id);
        // path is stored as the string that Converters.fromGPSList returns; a null result is
        // written as SQL NULL instead of being passed to bindString.
        final String _tmp = Converters.fromGPSList(value.path);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
      }
    };
    // Deletes match on timestamp alone, so the other field values of the passed object play no
    // part in choosing the row.
    this.__deletionAdapterOfPaddling = new EntityDeletionOrUpdateAdapter<Paddling>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Paddling` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paddling value) {
        stmt.bindLong(1, value.timestamp);
      }
    };
    // With UPDATE OR ABORT, a constraint violation aborts the statement, and the exception skips
    // setTransactionSuccessful in update().
    this.__updateAdapterOfPaddling = new EntityDeletionOrUpdateAdapter<Paddling>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Paddling` SET `timestamp` = ?,`distance` = ?,`calories` = ?,`speed` = ?,`max_speed` = ?,`min_speed` = ?,`time` = ?,`session_id` = ?,`path` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Paddling value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindDouble(2, value.distance);
        stmt.bindDouble(3, value.calories);
        stmt.bindDouble(4, value.speed);
        stmt.bindDouble(5, value.max_speed);
        stmt.bindDouble(6, value.min_speed);
        stmt.bindLong(7, value.time);
        stmt.bindLong(8, value.session_id);
        final String _tmp = Converters.fromGPSList(value.path);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        // The tenth parameter is the WHERE key. Because the same timestamp is also written to
        // column 1, an update rewrites every other column but never moves a row to a new
        // timestamp.
        stmt.bindLong(10, value.timestamp);
      }
    };
    // Shared statements compile their SQL once and are reused, so each use must acquire the
    // statement and then release it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Paddling";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Paddling WHERE session_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Paddling padling) {
    // This is Room's guard against blocking calls made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPaddling.insertAndReturnId(padling);
      // Without this mark, endTransaction rolls the transaction back; the mark is reached only if
      // the insert did not throw.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<Paddling> paddling) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfPaddling.insertAndReturnIdsArray(paddling);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Paddling padling) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the affected row count, which is dropped here, so deleting a row that does
      // not exist passes silently.
      __deletionAdapterOfPaddling.handle(padling);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Paddling padling) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Paddling whose timestamp matches no row updates nothing and raises no error.
      __updateAdapterOfPaddling.handle(padling);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause, so this removes every Paddling row of every session.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The value is bound before beginTransaction, so a binding error leaves no transaction open.
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Maybe<List<Paddling>> getPadlings() {
    final String _sql = "SELECT * FROM Paddling";
    // Every subscription reuses this query object, and it goes back to Room's pool only in
    // finalize, when the callable is garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Paddling>>() {
      @Override
      public List<Paddling> call() throws Exception {
        // The false argument tells DBUtil.query to read the cursor directly instead of copying it
        // into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws before any row is read.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfMaxspeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
          final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "min_speed");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          // The list is sized from the row count. With no rows the Maybe still emits an empty list
          // rather than completing empty, because the callable never returns null.
          final List<Paddling> _result = new ArrayList<Paddling>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Paddling _item;
            _item = new Paddling();
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.distance = _cursor.getFloat(_cursorIndexOfDistance);
            _item.calories = _cursor.getFloat(_cursorIndexOfCalories);
            _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
            _item.max_speed = _cursor.getFloat(_cursorIndexOfMaxspeed);
            _item.min_speed = _cursor.getFloat(_cursorIndexOfMinSpeed);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _item.session_id = _cursor.getLong(_cursorIndexOfSessionId);
            final String _tmp;
            // getString gives null for a NULL path column, and that null is passed to
            // Converters.toGPSLlist unchanged.
            _tmp = _cursor.getString(_cursorIndexOfPath);
            _item.path = Converters.toGPSLlist(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally so that a failed mapping does not leak it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<Paddling>> getPadlings(final long session) {
    final String _sql = "SELECT * FROM Paddling WHERE session_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The session is bound once here, so every subscription to the returned Maybe queries the same
    // session.
    _statement.bindLong(_argIndex, session);
    return Maybe.fromCallable(new Callable<List<Paddling>>() {
      @Override
      public List<Paddling> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfMaxspeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
          final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "min_speed");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          // An unknown session yields an empty list, not an empty Maybe.
          final List<Paddling> _result = new ArrayList<Paddling>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Paddling _item;
            _item = new Paddling();
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.distance = _cursor.getFloat(_cursorIndexOfDistance);
            _item.calories = _cursor.getFloat(_cursorIndexOfCalories);
            _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
            _item.max_speed = _cursor.getFloat(_cursorIndexOfMaxspeed);
            _item.min_speed = _cursor.getFloat(_cursorIndexOfMinSpeed);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _item.session_id = _cursor.getLong(_cursorIndexOfSessionId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPath);
            _item.path = Converters.toGPSLlist(_tmp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
