/*
 * Stores check-ins and their attached features and resources in the Room database and reads them
 * back. Every write method opens its own transaction on the shared database and runs one cached
 * adapter or statement. It commits only if no exception escaped, so each call either fully applies
 * or rolls back. Read methods bind their arguments at once but run the SELECT only when the
 * returned Maybe is subscribed, turning every cursor row into a new entity object. Features link
 * to a check-in through checkinId, resources through checkin_id.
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

import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.CheckinFeature;
import com.dradaren.pro.database.CheckinResource;
import com.dradaren.pro.database.Converters;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CheckinDao against one RoomDatabase; it keeps no per-call state, so every call shares
 * the adapters and statements built in the constructor.
 */
public final class CheckinDao_Impl implements CheckinDao {
  /**
   * Database that every method runs against and whose transactions the write methods open and
   * close.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Checkin row, replacing any row it conflicts with; used by both insert
   * overloads.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCheckin;

  /**
   * Writes CheckinFeature rows for insertFeatures; an id of 0 lets SQLite choose the key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCheckinFeature;

  /**
   * Writes CheckinResource rows for insertResources and insertResource.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCheckinResource;

  /**
   * Deletes a Checkin by its id alone; the other fields of the passed object play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCheckin;

  /**
   * Rewrites every column of the Checkin row whose id matches the passed object.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCheckin;

  /**
   * Clears the Checkin table for deleteAll; acquired and released around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Clears the CheckinResource table for deleteAllResources.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllResources;

  /**
   * Clears the CheckinFeature table for deleteAllFeatures.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeatures;

  /**
   * Builds each adapter and statement once; Room compiles each SQL string on first use and reuses
   * the compiled statement, so the strings must stay fixed.
   */
  public CheckinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCheckin = new EntityInsertionAdapter<Checkin>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a unique key, such as an existing id, and
        // inserts the new one, so saving an edited Checkin with a known id overwrites it instead
        // of failing.
        return "INSERT OR REPLACE INTO `Checkin`(`comment`,`rating`,`resourceId`,`crowdId`,`longitude`,`date`,`latitude`,`id`,`spot`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Checkin value) {
        // Placeholder numbers follow the column list above: 1 comment, 2 rating, 3 resourceId, 4
        // crowdId, 5 longitude, 6 date, 7 latitude, 8 id, 9 spot, 10 userId; reordering one side
        // alone stores values in the wrong columns.
        if (value.comment == null) {
          // A null field is stored as SQL NULL instead of being passed to bindString.
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.comment);
        }
        stmt.bindLong(2, value.rating);
        stmt.bindLong(3, value.resourceId);
        stmt.bindLong(4, value.crowdId);
        stmt.bindDouble(5, value.longitude);
        if (value.date == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.date);
        }
        stmt.bindDouble(7, value.latitude);
        // The id is bound unchanged, so an id of 0 is stored as 0, unlike CheckinFeature where 0
        // becomes NULL.
        stmt.bindLong(8, value.id);
        stmt.bindLong(9, value.spot);
        stmt.bindLong(10, value.userId);
      }
    };
    this.__insertionAdapterOfCheckinFeature = new EntityInsertionAdapter<CheckinFeature>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the key: a new feature with id
        // 0 gets a fresh id, while one with id 7 replaces the row with id 7.
        return "INSERT OR REPLACE INTO `CheckinFeature`(`id`,`feature`,`value`,`checkinId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckinFeature value) {
        stmt.bindLong(1, value.id);
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feature);
        }
        // The Set is stored in one text column; Converters.fromStringSet encodes it here and
        // getFeatures decodes it with toStringSet, so the two must agree on the format.
        final String _tmp = Converters.fromStringSet(value.value);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // checkinId links the feature to its Checkin and is the column getFeatures filters on.
        stmt.bindLong(4, value.checkinId);
      }
    };
    this.__insertionAdapterOfCheckinResource = new EntityInsertionAdapter<CheckinResource>(__db) {
      @Override
      public String createQuery() {
        // The id is inserted as given, so an existing resource with the same id is overwritten.
        return "INSERT OR REPLACE INTO `CheckinResource`(`id`,`created_at`,`updated_at`,`resource`,`mime_type`,`checkin_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CheckinResource value) {
        stmt.bindLong(1, value.id);
        if (value.created_at == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.created_at);
        }
        if (value.updated_at == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.updated_at);
        }
        if (value.resource == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.resource);
        }
        if (value.mime_type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mime_type);
        }
        // checkin_id links the resource to its Checkin and is the column getResources filters on.
        stmt.bindLong(6, value.checkin_id);
      }
    };
    this.__deletionAdapterOfCheckin = new EntityDeletionOrUpdateAdapter<Checkin>(__db) {
      @Override
      public String createQuery() {
        // Only the id selects the row, so a Checkin with just its id set is enough to delete it.
        return "DELETE FROM `Checkin` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Checkin value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCheckin = new EntityDeletionOrUpdateAdapter<Checkin>(__db) {
      @Override
      public String createQuery() {
        // SET writes id back to itself and WHERE uses the same id, so this never moves a row to
        // another id; OR ABORT makes a constraint violation throw, which rolls back the enclosing
        // transaction.
        return "UPDATE OR ABORT `Checkin` SET `comment` = ?,`rating` = ?,`resourceId` = ?,`crowdId` = ?,`longitude` = ?,`date` = ?,`latitude` = ?,`id` = ?,`spot` = ?,`userId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Checkin value) {
        if (value.comment == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.comment);
        }
        stmt.bindLong(2, value.rating);
        stmt.bindLong(3, value.resourceId);
        stmt.bindLong(4, value.crowdId);
        stmt.bindDouble(5, value.longitude);
        if (value.date == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.date);
        }
        stmt.bindDouble(7, value.latitude);
        stmt.bindLong(8, value.id);
        stmt.bindLong(9, value.spot);
        stmt.bindLong(10, value.userId);
        // Placeholder 11 feeds WHERE `id` = ? from the same field as placeholder 8; if no row has
        // that id, nothing changes and no error is raised.
        stmt.bindLong(11, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all Checkin rows only; features and resources stay until their own delete
        // methods run.
        final String _query = "DELETE FROM Checkin";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllResources = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CheckinResource";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFeatures = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CheckinFeature";
        return _query;
      }
    };
  }

  @Override
  public long insert(Checkin t) {
    // Room throws here when called from inside a suspending transaction, where these blocking
    // transaction calls cannot run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite reports for the written row.
      long _result = __insertionAdapterOfCheckin.insertAndReturnId(t);
      // Reaching this line is what makes endTransaction commit; if the insert throws, it is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<Checkin> ts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure part-way undoes every row; the array
      // holds one rowid per element in input order.
      long[] _result = __insertionAdapterOfCheckin.insertAndReturnIdsArray(ts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertFeatures(List<CheckinFeature> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rowids come back in input order, which is how callers learn the ids SQLite assigned to
      // features inserted with id 0.
      List<Long> _result = __insertionAdapterOfCheckinFeature.insertAndReturnIdsList(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertResources(List<CheckinResource> t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing behaviour as insert(List), returning the rowids as a List instead of
      // an array.
      List<Long> _result = __insertionAdapterOfCheckinResource.insertAndReturnIdsList(t);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertResource(CheckinResource item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCheckinResource.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Checkin t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which this method drops; deleteCheckin passes
      // it back instead.
      __deletionAdapterOfCheckin.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteCheckin(Checkin t) {
    // Rows removed by this call: 0 when no Checkin has the given id.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfCheckin.handle(t);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Checkin t) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not created; the update simply affects zero rows.
      __updateAdapterOfCheckin.handle(t);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it ends, in finally, so
    // it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows returned here is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAllResources() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction, release order as deleteAll.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllResources.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllResources.release(_stmt);
    }
  }

  @Override
  public void deleteAllFeatures() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction, release order as deleteAll.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFeatures.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFeatures.release(_stmt);
    }
  }

  @Override
  public Maybe<List<Checkin>> getCheckins(int userId, int limit) {
    // Without ORDER BY, which rows fall inside the limit follows SQLite's scan order; SQLite
    // treats a negative limit as none, so limit 10 yields at most 10 rows while -1 yields all of
    // the user's rows.
    final String _sql = "SELECT * FROM checkin WHERE userId=? LIMIT ?";
    // Takes a pooled query with room for two arguments; it keeps these bound values for every
    // subscription of the returned Maybe.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    // The query runs on the thread that subscribes, and again on each new subscription; the list
    // returned is never null, so no rows emits an empty list rather than completing empty.
    return Maybe.fromCallable(new Callable<List<Checkin>>() {
      @Override
      public List<Checkin> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once before the loop; getColumnIndexOrThrow
          // throws if the table lacks one of these columns.
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
          final int _cursorIndexOfCrowdId = CursorUtil.getColumnIndexOrThrow(_cursor, "crowdId");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpot = CursorUtil.getColumnIndexOrThrow(_cursor, "spot");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          // Sized to the row count so the list does not grow while it fills.
          final List<Checkin> _result = new ArrayList<Checkin>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Checkin _item;
            _item = new Checkin();
            _item.comment = _cursor.getString(_cursorIndexOfComment);
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
            _item.resourceId = _cursor.getInt(_cursorIndexOfResourceId);
            _item.crowdId = _cursor.getInt(_cursorIndexOfCrowdId);
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.date = _cursor.getString(_cursorIndexOfDate);
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.spot = _cursor.getInt(_cursorIndexOfSpot);
            _item.userId = _cursor.getInt(_cursorIndexOfUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or read throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back only when this callable is garbage-collected, since the Maybe
        // may be subscribed again and needs its bound arguments until then.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<CheckinFeature>> getFeatures(int checkinId) {
    // Returns all features of one check-in, with no limit.
    final String _sql = "SELECT * from CheckinFeature WHERE checkinId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, checkinId);
    return Maybe.fromCallable(new Callable<List<CheckinFeature>>() {
      @Override
      public List<CheckinFeature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfCheckinId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkinId");
          final List<CheckinFeature> _result = new ArrayList<CheckinFeature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CheckinFeature _item;
            _item = new CheckinFeature();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.feature = _cursor.getString(_cursorIndexOfFeature);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfValue);
            // Turns the text column back into a Set with the converter that mirrors fromStringSet
            // in the insert adapter.
            _item.value = Converters.toStringSet(_tmp);
            _item.checkinId = _cursor.getInt(_cursorIndexOfCheckinId);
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
  public Maybe<List<CheckinResource>> getResources(int checkinId) {
    // Returns all resources of one check-in, matched on checkin_id, with no limit.
    final String _sql = "SELECT * from CheckinResource WHERE checkin_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, checkinId);
    return Maybe.fromCallable(new Callable<List<CheckinResource>>() {
      @Override
      public List<CheckinResource> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfCheckinId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkin_id");
          final List<CheckinResource> _result = new ArrayList<CheckinResource>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CheckinResource _item;
            _item = new CheckinResource();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.resource = _cursor.getString(_cursorIndexOfResource);
            _item.mime_type = _cursor.getString(_cursorIndexOfMimeType);
            _item.checkin_id = _cursor.getInt(_cursorIndexOfCheckinId);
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
