/*
 * Implements StepDao and the BaseDao write methods for the Step table on a Room database. The
 * constructor prepares one insertion, deletion, update and delete-all statement, which the write
 * methods reuse. Every write runs in its own transaction, which commits only if the statement
 * succeeds. Each read binds its arguments up front and returns a Maybe, or a Flowable for the
 * per-day summary; its callable opens a cursor, maps the rows and closes the cursor each time it
 * runs.
 */
package com.dradaren.pro.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.Step;
import com.dradaren.pro.database.StepDay;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class StepDao_Impl implements StepDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStep;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStep;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStep;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each adapter takes its SQL from createQuery and binds one Step per execution. __db is the
   * database that all of them and every read query use.
   */
  public StepDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds timestamp and then count, matching the column order in the INSERT. OR REPLACE lets a
    // Step that conflicts with an existing row overwrite that row instead of failing.
    this.__insertionAdapterOfStep = new EntityInsertionAdapter<Step>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Step`(`timestamp`,`count`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Step value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindLong(2, value.count);
      }
    };
    // Deletes match on timestamp only, so count plays no part in choosing the row.
    this.__deletionAdapterOfStep = new EntityDeletionOrUpdateAdapter<Step>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Step` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Step value) {
        stmt.bindLong(1, value.timestamp);
      }
    };
    // The new timestamp and the WHERE key are both bound from value.timestamp, so an update can
    // change only count. OR ABORT makes a constraint violation fail the statement.
    this.__updateAdapterOfStep = new EntityDeletionOrUpdateAdapter<Step>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Step` SET `timestamp` = ?,`count` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Step value) {
        stmt.bindLong(1, value.timestamp);
        stmt.bindLong(2, value.count);
        stmt.bindLong(3, value.timestamp);
      }
    };
    // The shared statement is compiled once and handed out by acquire, so deleteAll must release
    // it when it is done.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Step";
        return _query;
      }
    };
  }

  /**
   * Returns the new row id. If the insertion adapter throws, setTransactionSuccessful is skipped
   * and endTransaction in the finally block rolls the insert back.
   */
  @Override
  public long insert(Step data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfStep.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows go in one transaction, so a failure on any element rolls back the whole list. The ids
   * come back in list order.
   */
  @Override
  public long[] insert(List<Step> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfStep.insertAndReturnIdsArray(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This is the same all-or-nothing insert as the list form, but the ids are discarded.
   */
  @Override
  public void insertSteps(Step... steps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStep.insert(steps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Array form of the list insert; it returns one id per element.
   */
  @Override
  public long[] insertAll(Step[] posts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfStep.insertAndReturnIdsArray(posts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Step step) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStep.handle(step);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rows are found by timestamp, so a Step with no matching row changes nothing.
   */
  @Override
  public void update(Step step) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfStep.handle(step);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released after endTransaction in the
   * finally block. This returns it to the shared pool even when the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * SUM over an empty table still yields one row holding NULL. _result then becomes null, and
   * Maybe.fromCallable completes without a value instead of emitting 0. With rows of 100 and 250
   * steps, it emits 350.
   */
  @Override
  public Maybe<Integer> getTotalStepsCount() {
    final String _sql = "SELECT SUM(count) FROM Step";
    // The pooled query is released only in finalize, once the callable is garbage collected. Every
    // subscription therefore reruns the same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // A cursor with no row is treated the same as a NULL sum.
          if(_cursor.moveToFirst()) {
            if (!_cursor.isNull(0)) {
              _result = _cursor.getInt(0);
            }
            else {
              _result = null;
            }
          }
          else {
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

  /**
   * A row at timestamp 0 and today 86400 share a UTC year and month, so that row counts. A row 40
   * days later, at 3456000, does not. A month with no rows gives an empty Maybe rather than 0.
   */
  @Override
  public Maybe<Integer> getStepsCountInMonth(long today) {
    // today is bound once and compared against each row's year and month.
    final String _sql = "SELECT SUM(count) FROM Step WHERE strftime( \"%Y-%m\",timestamp,\"unixepoch\")=strftime( \"%Y-%m\",?,\"unixepoch\")";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes are 1-based, matching the single ? in the SQL.
    _statement.bindLong(_argIndex, today);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (!_cursor.isNull(0)) {
              _result = _cursor.getInt(0);
            }
            else {
              _result = null;
            }
          }
          else {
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

  /**
   * Reads every row. An empty table gives an empty list, which the Maybe still emits, unlike the
   * null sums.
   */
  @Override
  public Maybe<List<Step>> getSteps() {
    final String _sql = "SELECT * FROM Step";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Step>>() {
      @Override
      public List<Step> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up once, before the loop. getColumnIndexOrThrow fails if the
          // result lacks the column.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          // The capacity is set to the row count, so the list does not need to grow while it
          // fills.
          final List<Step> _result = new ArrayList<Step>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Step _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new Step(_tmpTimestamp,_tmpCount);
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

  /**
   * RxRoom.createFlowable watches the Step table and reruns the callable after each change to it.
   * Subscribers therefore receive a fresh per-day list after inserts, updates or deletes.
   */
  @Override
  public Flowable<List<StepDay>> getStepsInDays() {
    final String _sql = "SELECT timestamp, SUM(count) as total, strftime( \"%Y\",timestamp,\"unixepoch\") as 'year', strftime( \"%m\",timestamp,\"unixepoch\") as 'month',  strftime( \"%d\",timestamp,\"unixepoch\") as 'day' FROM Step GROUP BY 3,4,5  ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"Step"}, new Callable<List<StepDay>>() {
      @Override
      public List<StepDay> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
          final List<StepDay> _result = new ArrayList<StepDay>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StepDay _item;
            _item = new StepDay();
            _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.total = _cursor.getInt(_cursorIndexOfTotal);
            // year, month and day are kept as the zero-padded strftime text, such as "01" for the
            // first month.
            _item.year = _cursor.getString(_cursorIndexOfYear);
            _item.month = _cursor.getString(_cursorIndexOfMonth);
            _item.day = _cursor.getString(_cursorIndexOfDay);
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

  /**
   * today is bound to all three placeholders, one each for the year, month and day comparisons. A
   * day with no steps yields an empty list.
   */
  @Override
  public Maybe<List<Step>> getStepsInDay(long today) {
    final String _sql = "SELECT * FROM Step WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",?,\"unixepoch\") AND  strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",?,\"unixepoch\") AND strftime( \"%d\",timestamp,\"unixepoch\")=strftime( \"%d\",?,\"unixepoch\") ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, today);
    _argIndex = 2;
    _statement.bindLong(_argIndex, today);
    _argIndex = 3;
    _statement.bindLong(_argIndex, today);
    return Maybe.fromCallable(new Callable<List<Step>>() {
      @Override
      public List<Step> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final List<Step> _result = new ArrayList<Step>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Step _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new Step(_tmpTimestamp,_tmpCount);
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

  /**
   * Uses the same three-part day filter as getStepsInDay but sums the counts. A day with no rows
   * therefore gives NULL and an empty Maybe rather than 0.
   */
  @Override
  public Maybe<Integer> getStepCount(long today) {
    final String _sql = "SELECT SUM(count) FROM Step WHERE strftime( \"%Y\",timestamp,\"unixepoch\")=strftime( \"%Y\",?,\"unixepoch\") AND  strftime( \"%m\",timestamp,\"unixepoch\")=strftime( \"%m\",?,\"unixepoch\") AND strftime( \"%d\",timestamp,\"unixepoch\")=strftime( \"%d\",?,\"unixepoch\")";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, today);
    _argIndex = 2;
    _statement.bindLong(_argIndex, today);
    _argIndex = 3;
    _statement.bindLong(_argIndex, today);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            if (!_cursor.isNull(0)) {
              _result = _cursor.getInt(0);
            }
            else {
              _result = null;
            }
          }
          else {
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
