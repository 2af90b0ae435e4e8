/*
 * Writes Ranking rows through Room. The constructor prepares an insert adapter, a delete adapter
 * and an update adapter, all bound to __db. Each public method runs one of them in its own
 * transaction and marks success only after the adapter returns, so a thrown exception leaves the
 * table unchanged. Rows are keyed by id, and the insert lets SQLite assign the id when it is 0.
 */
package com.dradaren.pro.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.Ranking;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RankingDao_Impl implements RankingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRanking;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRanking;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRanking;

  public RankingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRanking = new EntityInsertionAdapter<Ranking>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so that SQLite assigns a fresh row id. For
        // example, with ids 1 to 4 present, inserting a Ranking with id 0 stores and returns 5,
        // while inserting one with id 3 replaces row 3 through OR REPLACE.
        return "INSERT OR REPLACE INTO `Ranking`(`id`,`total_time`,`total_sessions`,`avg_time`,`avg_session_time`,`period`,`position`,`profileId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ranking value) {
        // Bind order must match the eight columns listed in the INSERT text.
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.total_time);
        stmt.bindLong(3, value.total_sessions);
        stmt.bindDouble(4, value.avg_time);
        stmt.bindDouble(5, value.avg_session_time);
        stmt.bindLong(6, value.period);
        stmt.bindLong(7, value.position);
        stmt.bindLong(8, value.profileId);
      }
    };
    this.__deletionAdapterOfRanking = new EntityDeletionOrUpdateAdapter<Ranking>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Ranking` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ranking value) {
        // Only id is bound, so the other fields of the passed Ranking do not affect which row is
        // deleted.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfRanking = new EntityDeletionOrUpdateAdapter<Ranking>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint violation aborts the statement, and the exception
        // skips setTransactionSuccessful in update().
        return "UPDATE OR ABORT `Ranking` SET `id` = ?,`total_time` = ?,`total_sessions` = ?,`avg_time` = ?,`avg_session_time` = ?,`period` = ?,`position` = ?,`profileId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ranking value) {
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.total_time);
        stmt.bindLong(3, value.total_sessions);
        stmt.bindDouble(4, value.avg_time);
        stmt.bindDouble(5, value.avg_session_time);
        stmt.bindLong(6, value.period);
        stmt.bindLong(7, value.position);
        stmt.bindLong(8, value.profileId);
        // The WHERE key repeats id, so an update rewrites every column but never changes the row's
        // id. A Ranking with id 0, or with an id not in the table, matches no row.
        stmt.bindLong(9, value.id);
      }
    };
  }

  @Override
  public long insert(final Ranking ranking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite assigned or kept.
      final long _result = __insertionAdapterOfRanking.insertAndReturnId(ranking);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<Ranking> rankings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rankings go in one transaction, so one failure rolls back the whole list; the ids come
      // back in list order.
      final long[] _result = __insertionAdapterOfRanking.insertAndReturnIdsArray(rankings);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Ranking ranking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected row count from handle is dropped, so a missing row is not reported.
      __deletionAdapterOfRanking.handle(ranking);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Ranking ranking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRanking.handle(ranking);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
