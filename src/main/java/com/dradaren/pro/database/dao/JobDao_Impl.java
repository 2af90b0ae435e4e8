/*
 * Implements JobDao on a Room database. The constructor builds one reusable statement object per
 * kind of write. Each public write method runs its statement inside its own transaction, which
 * commits only if the statement finishes without throwing. Writes turn a missing _id, Date or
 * manager into a NULL bind. getPendingJobs returns a lazy RxJava Maybe whose query runs on
 * subscription and maps every row back into a new Job.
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
import com.dradaren.pro.database.Job;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JobDao_Impl implements JobDao {
  // Database that every adapter and statement below is tied to; it also supplies the transaction
  // calls.
  private final RoomDatabase __db;

  // Writes a whole Job with INSERT OR REPLACE, so a row with the same key is replaced instead of
  // the insert failing.
  private final EntityInsertionAdapter<Job> __insertionAdapterOfJob;

  // Deletes by _id alone; the other fields of the passed Job are ignored.
  private final EntityDeletionOrUpdateAdapter<Job> __deletionAdapterOfJob;

  // Rewrites every column of the row whose _id matches. UPDATE OR ABORT stops on a constraint
  // violation, and the exception rolls the transaction back.
  private final EntityDeletionOrUpdateAdapter<Job> __updateAdapterOfJob;

  // One compiled statement, reused across calls to increaseNumberOfAttempts through acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfIncreaseNumberOfAttempts;

  // Builds every adapter and statement once per DAO instance, all tied to the same database.
  public JobDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJob = new EntityInsertionAdapter<Job>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Job`(`_id`,`date`,`manager`,`object_id`,`attempts`,`userId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Job value) {
        // A null _id is bound as NULL. On an integer primary key, SQLite then picks a new key, so
        // an unsaved job can be inserted without an id.
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        final Long _tmp;
        // The Date is stored as the Long returned by Converters.dateToTimestamp, so ORDER BY date
        // in getPendingJobs sorts by that number; a null result binds NULL.
        _tmp = Converters.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getManager() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getManager());
        }
        // object_id, attempts and userId are bound directly, with no null branch.
        stmt.bindLong(4, value.getObject_id());
        stmt.bindLong(5, value.getAttempts());
        stmt.bindLong(6, value.getUserId());
      }
    };
    this.__deletionAdapterOfJob = new EntityDeletionOrUpdateAdapter<Job>(__db) {
      @Override
      public String createQuery() {
        // With a null _id the clause _id = NULL is never true, so deleting an unsaved job removes
        // nothing.
        return "DELETE FROM `Job` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Job value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    this.__updateAdapterOfJob = new EntityDeletionOrUpdateAdapter<Job>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 7 is the WHERE key and gets the same _id as placeholder 1, so an update
        // never moves a row to a different key.
        return "UPDATE OR ABORT `Job` SET `_id` = ?,`date` = ?,`manager` = ?,`object_id` = ?,`attempts` = ?,`userId` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Job value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getManager() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getManager());
        }
        stmt.bindLong(4, value.getObject_id());
        stmt.bindLong(5, value.getAttempts());
        stmt.bindLong(6, value.getUserId());
        // A null _id binds NULL here and matches no row, so updating an unsaved job changes
        // nothing and does not throw.
        if (value.get_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.get_id());
        }
      }
    };
    this.__preparedStmtOfIncreaseNumberOfAttempts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Job SET attempts=? WHERE _id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Job job) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row.
      long _result = __insertionAdapterOfJob.insertAndReturnId(job);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<Job> jobs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All jobs are written in one transaction, so a failure on any item stores none of them; the
      // array holds one row id per job, in list order.
      long[] _result = __insertionAdapterOfJob.insertAndReturnIdsArray(jobs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Job job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Passing a Job that has no stored row deletes nothing and does not throw.
      __deletionAdapterOfJob.handle(job);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Job job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfJob.handle(job);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int increaseNumberOfAttempts(final int attempts, final Long jobId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncreaseNumberOfAttempts.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, attempts);
    _argIndex = 2;
    // A null jobId binds NULL, and _id = NULL matches no row, so the call returns 0.
    if (jobId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, jobId);
    }
    // Binding happens before the transaction; only the execution runs inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction, in finally, hands the shared statement back for the next
      // call even when execution threw.
      __preparedStmtOfIncreaseNumberOfAttempts.release(_stmt);
    }
  }

  @Override
  public Maybe<List<Job>> getPendingJobs() {
    final String _sql = "SELECT * FROM Job ORDER BY date";
    // Acquires a pooled query object with zero bind arguments. It stays held until the Callable
    // below is garbage collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs yet. Each subscription calls call() and reruns the query, and an empty table
    // emits an empty list rather than completing the Maybe empty.
    return Maybe.fromCallable(new Callable<List<Job>>() {
      @Override
      public List<Job> call() throws Exception {
        // The cursor is closed in finally, even if a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up once, before the loop. getColumnIndexOrThrow throws if
          // the table lacks a column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "manager");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
          final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          // Presized to the row count so the list does not grow while it is filled.
          final List<Job> _result = new ArrayList<Job>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Job _item;
            _item = new Job();
            final Long _tmpId;
            // _id is read through isNull, so a NULL stays null instead of becoming 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.set_id(_tmpId);
            final Date _tmpDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            // A NULL date reaches Converters.fromTimestamp as a null Long, and that method decides
            // the resulting Date.
            _tmpDate = Converters.fromTimestamp(_tmp);
            _item.setDate(_tmpDate);
            final String _tmpManager;
            _tmpManager = _cursor.getString(_cursorIndexOfManager);
            _item.setManager(_tmpManager);
            final int _tmpObjectId;
            // getInt has no null check, so on Android a NULL in these int columns reads as 0.
            _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
            _item.setObject_id(_tmpObjectId);
            final int _tmpAttempts;
            _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
            _item.setAttempts(_tmpAttempts);
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the Callable is collected; it must stay bound until then
      // because every later subscription reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
