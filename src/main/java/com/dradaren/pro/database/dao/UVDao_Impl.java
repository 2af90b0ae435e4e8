/*
 * Implements the UV data access interface on a Room database for rows holding a timestamp and an
 * integer value, with delete and update matching rows by timestamp. Each write runs inside its own
 * transaction that is marked successful only after the statement finishes, so a thrown error rolls
 * it back. Each read builds and binds its query at call time but wraps the cursor work in a Maybe,
 * so the SQL runs only when the Maybe is subscribed. The date-based queries turn timestamps into
 * UTC year, month and day by reading them as Unix seconds.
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

import com.dradaren.pro.database.UV;
import com.dradaren.pro.database.UVDay;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UVDao_Impl implements UVDao {
  /**
   * Database that every adapter, statement and query below runs against; its begin and end
   * transaction calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Because of OR REPLACE, a row that breaks a uniqueness constraint is replaced instead of making
   * the insert fail.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUV;

  /**
   * Deletes by timestamp alone, so the value field of the passed object has no effect.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUV;

  /**
   * The timestamp is bound both as the new value and as the WHERE key, so it never changes and
   * only value is rewritten; OR ABORT makes a constraint violation abort the statement.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUV;

  /**
   * One compiled DELETE reused across calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and shared statement; no SQL runs until a method is called.
   */
  public UVDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUV = new EntityInsertionAdapter<UV>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UV`(`timestamp`,`value`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UV value) {
        // Positions start at 1 and follow the column order in the INSERT text.
        stmt.bindLong(1, value.timestamp);
        stmt.bindLong(2, value.value);
      }
    };
    this.__deletionAdapterOfUV = new EntityDeletionOrUpdateAdapter<UV>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UV` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UV value) {
        stmt.bindLong(1, value.timestamp);
      }
    };
    this.__updateAdapterOfUV = new EntityDeletionOrUpdateAdapter<UV>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UV` SET `timestamp` = ?,`value` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UV value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindLong(2, value.value);
        // Third parameter is the WHERE key, the same timestamp as parameter 1.
        stmt.bindLong(3, value.timestamp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UV";
        return _query;
      }
    };
  }

  @Override
  public long insert(UV obj) {
    // Room's guard against running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row.
      long _result = __insertionAdapterOfUV.insertAndReturnId(obj);
      // Marked before the finally so endTransaction commits; if the insert throws, this is skipped
      // and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<UV> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in list order; all rows commit together or none do, and an empty list gives
      // an empty array.
      long[] _result = __insertionAdapterOfUV.insertAndReturnIdsArray(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UV obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a timestamp matching no row deletes nothing
      // without error.
      __deletionAdapterOfUV.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UV obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A UV whose timestamp matches no row updates nothing and raises no error.
      __updateAdapterOfUV.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement returns for reuse even when executing throws.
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
  public Maybe<List<UV>> getUVs() {
    final String _sql = "SELECT * FROM uv";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on whatever thread subscribes, and runs again on each subscription.
    return Maybe.fromCallable(new Callable<List<UV>>() {
      @Override
      public List<UV> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Throws if the column is absent, which surfaces as an error from the Maybe.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          // Sized to the row count so the list does not grow while filling.
          final List<UV> _result = new ArrayList<UV>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UV _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            _item = new UV(_tmpTimestamp,_tmpValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failure partway through still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Release is tied to garbage collection of the callable, not to the end of call, so the
        // bound statement stays usable for later subscriptions.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Integer> getMaxUvValue() {
    // MAX over an empty table still yields one row, holding NULL.
    final String _sql = "SELECT MAX(value) FROM uv";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Returning null from fromCallable makes the Maybe complete empty, so no rows give no emitted
    // value.
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // Checked first because getInt on NULL would read as 0, which would look like a real
            // maximum of 0.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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
  public Maybe<Integer> getAverageUVCount() {
    // Rows with value 0 or below are left out of the average.
    final String _sql = "SELECT AVG(value) FROM uv WHERE value>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              // AVG yields a real that getInt truncates: values 3 and 4 average 3.5 and come back
              // as 3.
              _result = _cursor.getInt(0);
            }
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
  public Maybe<Integer> getMaxUVInMonth(long today) {
    // Compares the year and the month number, so only rows from the month containing today count.
    // Both sides read the stored value and the bound value as Unix seconds in UTC.
    final String _sql = "SELECT MAX(value) FROM uv WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",?,\"unixepoch\") AND strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",?,\"unixepoch\")";
    // Two placeholders, both bound to today below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Today must be Unix seconds to match the unixepoch modifier; a millisecond value would not
    // land in the intended month.
    _statement.bindLong(_argIndex, today);
    _argIndex = 2;
    _statement.bindLong(_argIndex, today);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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
  public Maybe<List<UVDay>> getUVsInDays() {
    // GROUP BY 4,5,6 groups by the year, month and day columns, so each row is one UTC day, newest
    // first. The integer test (value*12/100)>0 keeps values of 9 or more: 9*12/100 is 1, 8*12/100
    // is 0. With a single MAX, SQLite takes the bare timestamp from the row holding the day's
    // maximum.
    final String _sql = "SELECT timestamp, MAX(value) as value, avg(value) as average, strftime( \"%Y\",timestamp,\"unixepoch\") as 'year', strftime( \"%m\",timestamp,\"unixepoch\") as 'month',  strftime( \"%d\",timestamp,\"unixepoch\") as 'day' FROM UV WHERE (value*12/100)>0 GROUP BY 4,5,6  ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<UVDay>>() {
      @Override
      public List<UVDay> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          // Average is read with getInt, so values 9 and 10 give 9.5 read as 9; the year, month
          // and day columns are selected for grouping but not read.
          final int _cursorIndexOfAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "average");
          final List<UVDay> _result = new ArrayList<UVDay>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UVDay _item;
            _item = new UVDay();
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.value = _cursor.getInt(_cursorIndexOfValue);
            _item.average = _cursor.getInt(_cursorIndexOfAverage);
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
  public Maybe<List<UV>> getUVInDay(long dayDate) {
    // All three placeholders take the same dayDate, in Unix seconds; only that UTC day's rows with
    // value 9 or more are returned, newest first.
    final String _sql = "SELECT * FROM UV WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",?,\"unixepoch\") AND  strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",?,\"unixepoch\") AND strftime( \"%d\",timestamp,\"unixepoch\")=strftime( \"%d\",?,\"unixepoch\") AND (value*12/100)>0 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dayDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dayDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, dayDate);
    return Maybe.fromCallable(new Callable<List<UV>>() {
      @Override
      public List<UV> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final List<UV> _result = new ArrayList<UV>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UV _item;
            final long _tmpTimestamp;
            // Read the same way as in getUVs, one UV per row.
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpValue;
            _tmpValue = _cursor.getInt(_cursorIndexOfValue);
            _item = new UV(_tmpTimestamp,_tmpValue);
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
  public Maybe<Integer> getMaxUV(long dayDate) {
    // Same day filter as getUVInDay but with no value threshold, so a day whose readings are all
    // below 9 still gives a maximum here.
    final String _sql = "SELECT  MAX(value) FROM uv WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",?,\"unixepoch\") AND  strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",?,\"unixepoch\") AND strftime( \"%d\",timestamp,\"unixepoch\")=strftime( \"%d\",?,\"unixepoch\")";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dayDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, dayDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, dayDate);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // NULL here means no row fell on that day, and the Maybe then completes empty.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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
}
