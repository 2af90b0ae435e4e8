/*
 * Implements Friend storage for Room: entity writes go through insertion, deletion and update
 * adapters, each inside its own transaction. The two fixed deletes reuse shared prepared
 * statements, and the two reads return Maybe values that query only when subscribed. The boolean
 * isApproved is stored as the integer 1 or 0 and read back as true for any nonzero value. The text
 * columns createdAt and confirmedAt bind SQL NULL for null fields; every other column is a
 * primitive and always binds a number.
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

import com.dradaren.pro.database.Friend;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FriendsDao_Impl implements FriendsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Friend> __insertionAdapterOfFriend;

  private final EntityDeletionOrUpdateAdapter<Friend> __deletionAdapterOfFriend;

  private final EntityDeletionOrUpdateAdapter<Friend> __updateAdapterOfFriend;

  // A shared statement is compiled once and reused; each acquire must be paired with a release, as
  // the delete methods do in their finally blocks.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FriendsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a friend with an existing id overwrites the whole stored row, including
        // columns the new object left at default values.
        return "INSERT OR REPLACE INTO `Friend`(`id`,`profile_id`,`createdAt`,`confirmedAt`,`isApproved`,`sport`,`user_id`,`spot_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.profile_id);
        if (value.createdAt == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.createdAt);
        }
        if (value.confirmedAt == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.confirmedAt);
        }
        final int _tmp;
        // true is stored as 1 and false as 0; getFriendsCount relies on approved rows holding
        // exactly 1.
        _tmp = value.isApproved ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.sport);
        stmt.bindLong(7, value.user_id);
        stmt.bindLong(8, value.spot_id);
      }
    };
    this.__deletionAdapterOfFriend = new EntityDeletionOrUpdateAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Friend` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfFriend = new EntityDeletionOrUpdateAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // Binds nine parameters: the eight columns, then the id again for the WHERE clause.
        return "UPDATE OR ABORT `Friend` SET `id` = ?,`profile_id` = ?,`createdAt` = ?,`confirmedAt` = ?,`isApproved` = ?,`sport` = ?,`user_id` = ?,`spot_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.profile_id);
        if (value.createdAt == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.createdAt);
        }
        if (value.confirmedAt == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.confirmedAt);
        }
        final int _tmp;
        _tmp = value.isApproved ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.sport);
        stmt.bindLong(7, value.user_id);
        stmt.bindLong(8, value.spot_id);
        // The row is matched by the entity's current id, so update cannot change a friend's id.
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Friend WHERE user_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Friend";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Friend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      long _result = __insertionAdapterOfFriend.insertAndReturnId(friend);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<Friend> friends) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All friends are inserted in one transaction; an error on any row undoes the whole batch.
      long[] _result = __insertionAdapterOfFriend.insertAndReturnIdsArray(friends);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Friend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound; the object's other fields are ignored.
      __deletionAdapterOfFriend.handle(friend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Friend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFriend.handle(friend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final int userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens and released only after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // Deletes every row whose user_id equals the argument; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Blocking SQL is refused inside a suspending transaction, as in the other write methods.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Empties the Friend table in one statement inside a transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Maybe<List<Friend>> getFriends(final int limit) {
    final String _sql = "SELECT * FROM Friend LIMIT ?";
    // The query is acquired and bound when getFriends is called, so the limit is fixed then, but
    // it runs only when the Maybe is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A limit of 0 yields an empty list, which the Maybe still emits as a success rather than
    // completing without a value.
    _statement.bindLong(_argIndex, limit);
    return Maybe.fromCallable(new Callable<List<Friend>>() {
      @Override
      public List<Friend> call() throws Exception {
        // The query runs on the thread that subscribes to the Maybe, not on the thread that called
        // getFriends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once before the loop; a missing column throws
          // instead of reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfConfirmedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmedAt");
          final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
          // Sized from the row count so the list need not grow while it is filled.
          final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Friend _item;
            // Each row becomes a new Friend whose public fields are set one by one.
            _item = new Friend();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.profile_id = _cursor.getInt(_cursorIndexOfProfileId);
            // getString returns null for a NULL column, mirroring how null text was bound on
            // insert.
            _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.confirmedAt = _cursor.getString(_cursorIndexOfConfirmedAt);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsApproved);
            // Any nonzero value reads as true; a stored 1 gives true and 0 gives false.
            _item.isApproved = _tmp != 0;
            _item.sport = _cursor.getInt(_cursorIndexOfSport);
            _item.user_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.spot_id = _cursor.getInt(_cursorIndexOfSpotId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failure while reading still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query is returned to Room only when this callable is garbage collected, so
        // subscribing to the same Maybe again reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Integer> getFriendsCount() {
    final String _sql = "SELECT count(*) FROM Friend WHERE isApproved = 1";
    // No parameters, so the query takes zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // With no approved friends, count(*) gives a row holding 0, so the Maybe emits 0.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            // A null result makes Maybe.fromCallable complete without emitting a value.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally whether or not reading succeeded.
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
