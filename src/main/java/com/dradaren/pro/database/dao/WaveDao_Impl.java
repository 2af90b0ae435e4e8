/*
 * Persists and loads Wave records in a SQLite table through Room, using the single RoomDatabase
 * passed to the constructor for every operation. Writes run synchronously on the caller's thread,
 * each inside its own transaction, through entity adapters or reusable shared statements built
 * once in the constructor. Reads return RxJava Maybe values whose callables run the query when
 * subscribed, map each cursor row onto a new Wave, and turn the stored path text back into a GPS
 * list through Converters. Timestamp is the column that updates and single-entity deletes match
 * on, while session_id groups rows for bulk reads and deletes.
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
import com.dradaren.pro.database.Wave;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class WaveDao_Impl implements WaveDao {
  /**
   * Every adapter and query below runs against this database, so all operations share its
   * connection pool and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Writes all nine columns and replaces any row that conflicts on a unique key, such as one with
   * the same timestamp.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWave;

  /**
   * Matches only on timestamp, so any Wave carrying that timestamp removes the stored row whatever
   * its other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWave;

  /**
   * Rewrites all columns of the row whose timestamp equals the entity's timestamp.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWave;

  /**
   * Shared statements compile their SQL once and hand out the same statement object between
   * acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public WaveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWave = new EntityInsertionAdapter<Wave>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Wave`(`timestamp`,`distance`,`calories`,`speed`,`max_speed`,`min_speed`,`time`,`session_id`,`path`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wave value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindDouble(2, value.distance);
        stmt.bindDouble(3, value.calories);
        stmt.bindDouble(4, value.speed);
        stmt.bindDouble(5, value.max_speed);
        stmt.bindDouble(6, value.min_speed);
        stmt.bindLong(7, value.time);
        stmt.bindLong(8, value.session_id);
        final String _tmp;
        // The path list is stored as text; when the converter yields null the column is bound to
        // SQL NULL rather than a string.
        _tmp = Converters.fromGPSList(value.path);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
      }
    };
    this.__deletionAdapterOfWave = new EntityDeletionOrUpdateAdapter<Wave>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Wave` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wave value) {
        stmt.bindLong(1, value.timestamp);
      }
    };
    this.__updateAdapterOfWave = new EntityDeletionOrUpdateAdapter<Wave>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement; an entity whose timestamp has
        // no row updates nothing.
        return "UPDATE OR ABORT `Wave` SET `timestamp` = ?,`distance` = ?,`calories` = ?,`speed` = ?,`max_speed` = ?,`min_speed` = ?,`time` = ?,`session_id` = ?,`path` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Wave value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindDouble(2, value.distance);
        stmt.bindDouble(3, value.calories);
        stmt.bindDouble(4, value.speed);
        stmt.bindDouble(5, value.max_speed);
        stmt.bindDouble(6, value.min_speed);
        stmt.bindLong(7, value.time);
        stmt.bindLong(8, value.session_id);
        final String _tmp;
        _tmp = Converters.fromGPSList(value.path);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        // The tenth placeholder is the WHERE key; since parameter one sets the same value, an
        // update never moves a row to a new timestamp.
        stmt.bindLong(10, value.timestamp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Wave";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Wave WHERE session_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Wave wave) {
    // Rejects a call made while a suspending Room transaction is active, before any transaction is
    // opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id from SQLite, so a replaced conflicting row still yields the id of
      // the inserted row.
      long _result = __insertionAdapterOfWave.insertAndReturnId(wave);
      // Marking success before endTransaction commits; if the insert throws, this line is skipped
      // and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<Wave> waves) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per list element in list order, all inside this single transaction, so one
      // failure rolls back the whole batch.
      long[] _result = __insertionAdapterOfWave.insertAndReturnIdsArray(waves);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Wave wave) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A Wave with no stored match changes no rows and raises no error.
      __deletionAdapterOfWave.handle(wave);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Wave wave) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same commit-or-rollback pattern as insert: the update only commits if handle returns
      // normally.
      __updateAdapterOfWave.handle(wave);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block, so it
    // goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final long session_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Binding happens before beginTransaction; parameter indexes start at one.
    _stmt.bindLong(_argIndex, session_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs after endTransaction, so the statement is handed back only once this
      // transaction has finished.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Maybe<List<Wave>> getWaves() {
    final String _sql = "SELECT * FROM Wave";
    // A zero-argument pooled query object; it is kept by the callable below rather than released
    // right away.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on each subscription, so every subscriber re-reads the table and sees its
    // state at that moment.
    return Maybe.fromCallable(new Callable<List<Wave>>() {
      @Override
      public List<Wave> call() throws Exception {
        // The false argument asks for no cancellation signal, so a running query can't be stopped
        // early.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are located by name once per query, so a missing column fails the whole read
          // before any row is built.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
          final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "min_speed");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          // Presizes the list to the row count; an empty table yields an empty list, not an empty
          // Maybe.
          final List<Wave> _result = new ArrayList<Wave>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Wave _item;
            _item = new Wave();
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // Numeric columns are read back as float, so values bound with bindDouble come back at
            // float precision.
            _item.distance = _cursor.getFloat(_cursorIndexOfDistance);
            _item.calories = _cursor.getFloat(_cursorIndexOfCalories);
            _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
            _item.max_speed = _cursor.getFloat(_cursorIndexOfMaxSpeed);
            _item.min_speed = _cursor.getFloat(_cursorIndexOfMinSpeed);
            _item.time = _cursor.getLong(_cursorIndexOfTime);
            _item.session_id = _cursor.getLong(_cursorIndexOfSessionId);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfPath);
            // A NULL path column reaches the converter as a null string.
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
        // The pooled query is returned to Room only when this callable is finalized, which keeps
        // its bound argument available for repeated subscriptions.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<Wave>> getWaves(final long session_id) {
    final String _sql = "SELECT * FROM Wave WHERE session_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The session id is bound once here, when getWaves is called, not at subscription time.
    _statement.bindLong(_argIndex, session_id);
    return Maybe.fromCallable(new Callable<List<Wave>>() {
      @Override
      public List<Wave> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
          final int _cursorIndexOfCalories = CursorUtil.getColumnIndexOrThrow(_cursor, "calories");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
          final int _cursorIndexOfMinSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "min_speed");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final List<Wave> _result = new ArrayList<Wave>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Wave _item;
            _item = new Wave();
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.distance = _cursor.getFloat(_cursorIndexOfDistance);
            _item.calories = _cursor.getFloat(_cursorIndexOfCalories);
            _item.speed = _cursor.getFloat(_cursorIndexOfSpeed);
            _item.max_speed = _cursor.getFloat(_cursorIndexOfMaxSpeed);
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

  @Override
  public Maybe<Integer> getCountInMonth(final long timestamp) {
    // With the unixepoch modifier the timestamp is read as seconds, and %m yields a two-digit
    // month; for example 0 and 2678400 both give 01, since day 31 of the epoch still falls in
    // January. Only the month is compared, so rows from that month in any year are counted.
    final String _sql = "SELECT count(*) from Wave  WHERE strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",?,\"unixepoch\")";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // An aggregate count always returns one row, so the empty branch leaves the result null
          // only if no row arrives at all.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // count never yields NULL, so in practice the branch taken reads the integer; a null
            // result would make the Maybe complete empty.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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

  @Override
  public Maybe<Integer> getCount() {
    final String _sql = "SELECT count(*) from Wave";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same single-row count pattern as getCountInMonth, over the whole table with no argument to
    // bind.
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As with the other reads, the query object goes back to Room's pool only when the
        // callable is finalized.
        _statement.release();
      }
    });
  }
}
