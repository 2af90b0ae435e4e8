/*
 * Implements SessionDao over a Room database that holds sessions and their resources, features,
 * friends and session-friend links. The constructor builds one reusable insertion, deletion or
 * update adapter, or one shared statement, for each write, and each pairs a SQL string with a
 * binder that maps entity fields to positional parameters. Every write method runs its adapter or
 * statement inside a transaction that commits only if no exception escapes. Read methods bind
 * their arguments right away but leave the query to an RxJava Maybe, which maps cursor rows back
 * onto new entity objects column by column. Two aggregate queries read feature values as text to
 * total or count surf time.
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
import com.dradaren.pro.database.Friend;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.SessionFeature;
import com.dradaren.pro.database.SessionFriend;
import com.dradaren.pro.database.SessionResource;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDao_Impl implements SessionDao {
  // Every adapter, shared statement and query below uses this one database, so all reads and
  // writes share its connection and its transaction state.
  private final RoomDatabase __db;

  // All five insertion adapters use INSERT OR REPLACE. Inserting a row whose key or unique value
  // already exists deletes the old row and writes the new one instead of throwing.
  private final EntityInsertionAdapter __insertionAdapterOfSession;

  private final EntityInsertionAdapter __insertionAdapterOfSessionResource;

  private final EntityInsertionAdapter __insertionAdapterOfSessionFeature;

  private final EntityInsertionAdapter __insertionAdapterOfFriend;

  private final EntityInsertionAdapter __insertionAdapterOfSessionFriend;

  // Deletion adapters match on id alone. Every other field of the entity passed in is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSession;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSessionResource;

  // Update adapters set every column from the entity, id included, and find the row by that same
  // id. An entity whose id has no row changes nothing and raises no error.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSession;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSessionResource;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSessionFeature;

  // Shared statements take at most one session id. Each must be acquired, bound, run and then
  // released, which is the order the delete methods below follow.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFeature;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFriends;

  private final SharedSQLiteStatement __preparedStmtOfDeleteResources;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeatures;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllResources;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Builds every adapter and shared statement once against the given database. No SQL runs here;
  // the strings are used only when a write method calls an adapter or acquires a statement.
  public SessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter pairs the SQL from createQuery with bind, and bind is called once per entity.
    // The positions used in bind must therefore match the placeholders in the string exactly.
    this.__insertionAdapterOfSession = new EntityInsertionAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // The fifteen placeholders follow the column list in order. Adding or reordering a column
        // means changing this string, the update string, both binders and every cursor mapping in
        // this class.
        return "INSERT OR REPLACE INTO `Session`(`id`,`total_time`,`rating`,`userId`,`created_at`,`equipmentId`,`updated_at`,`place`,`longitude`,`spotId`,`latitude`,`comment`,`likes_count`,`comment_count`,`privateSession`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Primitive fields are bound with no null check, so their columns never get NULL from this
        // adapter. Each String field below checks for null first.
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.total_time);
        stmt.bindLong(3, value.rating);
        stmt.bindLong(4, value.userId);
        // Nullable strings take bindNull explicitly, because Android's bindString rejects a null
        // argument.
        if (value.created_at == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.created_at);
        }
        stmt.bindLong(6, value.equipmentId);
        if (value.updated_at == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updated_at);
        }
        if (value.place == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.place);
        }
        stmt.bindDouble(9, value.longitude);
        stmt.bindLong(10, value.spotId);
        stmt.bindDouble(11, value.latitude);
        if (value.comment == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.comment);
        }
        stmt.bindLong(13, value.likes_count);
        stmt.bindLong(14, value.comment_count);
        final int _tmp;
        // The flag is stored as 1 for true and 0 for false. Readers turn it back with != 0, so any
        // nonzero stored value reads as true.
        _tmp = value.isPrivateSession() ? 1 : 0;
        stmt.bindLong(15, _tmp);
      }
    };
    this.__insertionAdapterOfSessionResource = new EntityInsertionAdapter<SessionResource>(__db) {
      @Override
      public String createQuery() {
        // Unlike SessionFeature, the id is bound exactly as given. A resource with id 0 is stored
        // under key 0 and does not get a newly assigned key.
        return "INSERT OR REPLACE INTO `SessionResource`(`id`,`created_at`,`updated_at`,`resource`,`mime_type`,`session_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionResource value) {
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
        // session_id is always bound as a number, so this adapter never stores a resource whose
        // session link is NULL.
        stmt.bindLong(6, value.session_id);
      }
    };
    this.__insertionAdapterOfSessionFeature = new EntityInsertionAdapter<SessionFeature>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, and if id is an integer primary key SQLite then
        // assigns a new key. Any other id is kept and, with OR REPLACE, overwrites that row. For
        // example, id 0 gets a fresh rowid, while id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `SessionFeature`(`id`,`feature`,`value`,`session_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionFeature value) {
        // The raw id is still bound as a number here; the zero check happens in the SQL, not in
        // Java.
        stmt.bindLong(1, value.id);
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feature);
        }
        final String _tmp;
        // Converters.fromStringSet turns the value set into one string, and a null result is
        // stored as NULL. getFeatures reverses this with Converters.toStringSet.
        _tmp = Converters.fromStringSet(value.value);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.session_id);
      }
    };
    this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // Friend rows are keyed by id, but getFriends joins them to SessionFriend through
        // profile_id. So profile_id, not id, is what a link's friend_id has to match.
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
        // isApproved uses the same 1 and 0 encoding as privateSession, and getFriends reads it
        // back with != 0.
        _tmp = value.isApproved ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.sport);
        stmt.bindLong(7, value.user_id);
        stmt.bindLong(8, value.spot_id);
      }
    };
    this.__insertionAdapterOfSessionFriend = new EntityInsertionAdapter<SessionFriend>(__db) {
      @Override
      public String createQuery() {
        // A link row is just two numbers. With OR REPLACE, a pair that conflicts with an existing
        // key or unique constraint replaces that row instead of throwing.
        return "INSERT OR REPLACE INTO `SessionFriend`(`friend_id`,`session_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionFriend value) {
        stmt.bindLong(1, value.friend_id);
        stmt.bindLong(2, value.session_id);
      }
    };
    this.__deletionAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Session` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Only the key is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, value.id);
      }
    };
    this.__deletionAdapterOfSessionResource = new EntityDeletionOrUpdateAdapter<SessionResource>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SessionResource` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionResource value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT means a constraint conflict, such as setting a key that is already in
        // use, aborts the statement and throws. The caller's transaction then rolls back.
        return "UPDATE OR ABORT `Session` SET `id` = ?,`total_time` = ?,`rating` = ?,`userId` = ?,`created_at` = ?,`equipmentId` = ?,`updated_at` = ?,`place` = ?,`longitude` = ?,`spotId` = ?,`latitude` = ?,`comment` = ?,`likes_count` = ?,`comment_count` = ?,`privateSession` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Positions 1 to 15 mirror the insert binder exactly. Only the trailing WHERE key at
        // position 16 is extra.
        stmt.bindLong(1, value.id);
        stmt.bindDouble(2, value.total_time);
        stmt.bindLong(3, value.rating);
        stmt.bindLong(4, value.userId);
        if (value.created_at == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.created_at);
        }
        stmt.bindLong(6, value.equipmentId);
        if (value.updated_at == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updated_at);
        }
        if (value.place == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.place);
        }
        stmt.bindDouble(9, value.longitude);
        stmt.bindLong(10, value.spotId);
        stmt.bindDouble(11, value.latitude);
        if (value.comment == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.comment);
        }
        stmt.bindLong(13, value.likes_count);
        stmt.bindLong(14, value.comment_count);
        final int _tmp;
        _tmp = value.isPrivateSession() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // Position 16 is the WHERE key and reuses value.id. This adapter therefore cannot move a
        // row to a new id; it can only rewrite the row in place.
        stmt.bindLong(16, value.id);
      }
    };
    this.__updateAdapterOfSessionResource = new EntityDeletionOrUpdateAdapter<SessionResource>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `SessionResource` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`resource` = ?,`mime_type` = ?,`session_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionResource value) {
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
        stmt.bindLong(6, value.session_id);
        // Position 7 is the WHERE key and matches the id bound at position 1.
        stmt.bindLong(7, value.id);
      }
    };
    this.__updateAdapterOfSessionFeature = new EntityDeletionOrUpdateAdapter<SessionFeature>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other two update adapters, this one uses OR REPLACE. A conflicting
        // SessionFeature row is deleted and the update goes through instead of throwing.
        return "UPDATE OR REPLACE `SessionFeature` SET `id` = ?,`feature` = ?,`value` = ?,`session_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionFeature value) {
        stmt.bindLong(1, value.id);
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feature);
        }
        final String _tmp;
        _tmp = Converters.fromStringSet(value.value);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.session_id);
        // Position 5 is the WHERE key. A feature passed with id 0 updates a row only if one is
        // actually stored under key 0.
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDeleteFeature = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every feature of one session and leaves the Session row itself in place.
        final String _query = "DELETE FROM SessionFeature WHERE session_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriends = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the link rows for one session; the Friend rows they pointed to stay.
        final String _query = "DELETE FROM SessionFriend  WHERE session_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteResources = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SessionResource WHERE session_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the Session table only. Features and resources have their own deleteAll methods,
        // and nothing in this class clears SessionFriend or Friend.
        final String _query = "DELETE FROM Session";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFeatures = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SessionFeature";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllResources = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SessionResource";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has the same effect as delete(Session) but takes a bare id, so the caller needs no
        // entity.
        final String _query = "DELETE FROM Session WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(Session session) {
    // This is Room's guard against calling a blocking write from inside a suspending transaction.
    // It throws before any SQL runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row, or -1 if SQLite reports that the insert failed.
      long _result = __insertionAdapterOfSession.insertAndReturnId(session);
      // The success mark comes only after the insert. If the insert throws, endTransaction in
      // finally finds no mark and rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(List<Session> sessions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All sessions are written in this one transaction, so a failure on any element also undoes
      // the elements before it. The array holds one rowid per input, in input order.
      long[] _result = __insertionAdapterOfSession.insertAndReturnIdsArray(sessions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertResources(List<SessionResource> resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Resources keep the ids they are given; see the adapter's id note for what happens with 0.
      long[] _result = __insertionAdapterOfSessionResource.insertAndReturnIdsArray(resources);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertFeatures(List<SessionFeature> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For a feature passed with id 0, its entry in this list is the key SQLite assigned. The
      // entity's own id field is not changed, so a caller that needs the new key must read it from
      // this list.
      List<Long> _result = __insertionAdapterOfSessionFeature.insertAndReturnIdsList(features);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertFriends(List<Friend> friends) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Friends are written with their given ids. OR REPLACE overwrites any stored friend that has
      // the same key.
      List<Long> _result = __insertionAdapterOfFriend.insertAndReturnIdsList(friends);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(SessionFriend sessionFriend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns SQLite's rowid for the link row; neither of the two bound columns is returned.
      long _result = __insertionAdapterOfSessionFriend.insertAndReturnId(sessionFriend);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Session session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns a count of deleted rows, and this method drops it. Deleting an id that is
      // not present is silent.
      __deletionAdapterOfSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteResource(SessionResource resource) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // _total is the number of rows whose id matched the resource's id, and 0 when none did.
      _total += __deletionAdapterOfSessionResource.handle(resource);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Session session) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update runs under OR ABORT, so a key conflict throws here and nothing is committed.
      __updateAdapterOfSession.handle(session);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateResources(List<SessionResource> resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per list element inside this one transaction. An abort
      // on any element rolls back every earlier update in the list.
      __updateAdapterOfSessionResource.handleMultiple(resources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFeatures(List<SessionFeature> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because this adapter uses OR REPLACE, a conflicting row is replaced and the batch does not
      // abort.
      __updateAdapterOfSessionFeature.handleMultiple(features);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFeature(int sessionId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens. It is released in
    // finally after endTransaction, so the next caller gets it back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeature.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and it is discarded. A session
      // with no features is simply a no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFeature.release(_stmt);
    }
  }

  @Override
  public void deleteFriends(int sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriends.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      // The delete runs inside the transaction, so it commits together with any outer transaction
      // the caller already holds.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFriends.release(_stmt);
    }
  }

  @Override
  public void deleteResources(int sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResources.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      // Deletes by session link, not by resource id; deleteResource is the per-row variant.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteResources.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // There are no parameters, so the statement runs exactly as acquired.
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
  public void deleteAllFeatures() {
    __db.assertNotSuspendingTransaction();
    // Empties the whole SessionFeature table, whatever session each row belongs to.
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
  public void deleteAllResources() {
    __db.assertNotSuspendingTransaction();
    // Empties the whole SessionResource table, whatever session each row belongs to.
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
  public void deleteById(long sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // sessionId is a long here while getSession takes an int; both are bound with bindLong.
    _stmt.bindLong(_argIndex, sessionId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public Maybe<Session> getSession(int id) {
    // The argument is bound now, when the method is called, but nothing is read until the Maybe is
    // subscribed. Each subscription runs the same bound query again.
    final String _sql = "SELECT * FROM Session WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Maybe.fromCallable completes empty when call returns null. An unknown id therefore gives an
    // empty Maybe rather than an error.
    return Maybe.fromCallable(new Callable<Session>() {
      @Override
      public Session call() throws Exception {
        // The query runs on the subscribing thread, so Room's main-thread check applies at
        // subscription, not when getSession is called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once before reading, so the column order of
          // SELECT * does not matter. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_time");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfIsPrivateSession = CursorUtil.getColumnIndexOrThrow(_cursor, "privateSession");
          final Session _result;
          // Only the first row is read; any further rows matching the id would be ignored.
          if(_cursor.moveToFirst()) {
            _result = new Session();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            // total_time is written with bindDouble but read back with getFloat.
            _result.total_time = _cursor.getFloat(_cursorIndexOfTotalTime);
            _result.rating = _cursor.getInt(_cursorIndexOfRating);
            _result.userId = _cursor.getInt(_cursorIndexOfUserId);
            // getString returns null for a NULL column, so nullable text round-trips. Primitive
            // columns read a NULL as 0.
            _result.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _result.equipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _result.place = _cursor.getString(_cursorIndexOfPlace);
            _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _result.spotId = _cursor.getInt(_cursorIndexOfSpotId);
            _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _result.comment = _cursor.getString(_cursorIndexOfComment);
            _result.likes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _result.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            final boolean _tmpIsPrivateSession;
            _tmpIsPrivateSession = _cursor.getInt(_cursorIndexOfIsPrivateSession) != 0;
            _result.setPrivateSession(_tmpIsPrivateSession);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally even if a column lookup throws. The bound statement is
          // not released here, because it has to stay usable for the next subscription.
          _cursor.close();
        }
      }

      // The pooled RoomSQLiteQuery goes back to Room's pool only when this callable is garbage
      // collected. That keeps it bound for every later subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<SessionResource>> getResources(int sessionId) {
    final String _sql = "SELECT * FROM SessionResource WHERE session_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    return Maybe.fromCallable(new Callable<List<SessionResource>>() {
      @Override
      public List<SessionResource> call() throws Exception {
        // Each subscription opens a new cursor, so the list reflects the table as it is at that
        // moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          // The list is sized from the cursor count and returned even when empty. This Maybe
          // always emits a list and never completes empty because there were no rows.
          final List<SessionResource> _result = new ArrayList<SessionResource>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SessionResource _item;
            _item = new SessionResource();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.resource = _cursor.getString(_cursorIndexOfResource);
            _item.mime_type = _cursor.getString(_cursorIndexOfMimeType);
            _item.session_id = _cursor.getInt(_cursorIndexOfSessionId);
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
  public Maybe<List<Session>> getAllSessions() {
    final String _sql = "SELECT * FROM Session";
    // The query has no arguments, so acquire reserves 0 bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Session>>() {
      @Override
      public List<Session> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_time");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfIsPrivateSession = CursorUtil.getColumnIndexOrThrow(_cursor, "privateSession");
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          // Rows come in whatever order SQLite returns them, since the query has no ORDER BY.
          while(_cursor.moveToNext()) {
            final Session _item;
            _item = new Session();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.total_time = _cursor.getFloat(_cursorIndexOfTotalTime);
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
            _item.userId = _cursor.getInt(_cursorIndexOfUserId);
            _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.equipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.place = _cursor.getString(_cursorIndexOfPlace);
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.spotId = _cursor.getInt(_cursorIndexOfSpotId);
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.comment = _cursor.getString(_cursorIndexOfComment);
            _item.likes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            final boolean _tmpIsPrivateSession;
            _tmpIsPrivateSession = _cursor.getInt(_cursorIndexOfIsPrivateSession) != 0;
            _item.setPrivateSession(_tmpIsPrivateSession);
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
  public Maybe<List<Session>> getSessions(int userId, int limit) {
    // datetime(updated_at) parses the stored text and gives NULL for text it cannot parse. SQLite
    // sorts NULLs last in a descending order, and a negative LIMIT means no limit.
    final String _sql = "SELECT * FROM Session WHERE userId=? ORDER BY datetime(updated_at) DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // The limit is bound like any other value, so a limit of 0 returns an empty list.
    _statement.bindLong(_argIndex, limit);
    return Maybe.fromCallable(new Callable<List<Session>>() {
      @Override
      public List<Session> call() throws Exception {
        // The same Session mapping as getAllSessions follows; only the filter, order and limit
        // differ.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_time");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfIsPrivateSession = CursorUtil.getColumnIndexOrThrow(_cursor, "privateSession");
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Session _item;
            _item = new Session();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.total_time = _cursor.getFloat(_cursorIndexOfTotalTime);
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
            _item.userId = _cursor.getInt(_cursorIndexOfUserId);
            _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.equipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.place = _cursor.getString(_cursorIndexOfPlace);
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.spotId = _cursor.getInt(_cursorIndexOfSpotId);
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.comment = _cursor.getString(_cursorIndexOfComment);
            _item.likes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            final boolean _tmpIsPrivateSession;
            _tmpIsPrivateSession = _cursor.getInt(_cursorIndexOfIsPrivateSession) != 0;
            _item.setPrivateSession(_tmpIsPrivateSession);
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
  public Maybe<List<SessionFeature>> getFeatures(int sessionId) {
    final String _sql = "SELECT * from SessionFeature WHERE session_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    return Maybe.fromCallable(new Callable<List<SessionFeature>>() {
      @Override
      public List<SessionFeature> call() throws Exception {
        // Features are returned one per row, and a session may have several rows with the same
        // feature name.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final List<SessionFeature> _result = new ArrayList<SessionFeature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SessionFeature _item;
            _item = new SessionFeature();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.feature = _cursor.getString(_cursorIndexOfFeature);
            // value is parsed back from its stored string by Converters.toStringSet, the reverse
            // of what the insert and update binders do.
            _item.value = Converters.toStringSet(_cursor.getString(_cursorIndexOfValue));
            _item.session_id = _cursor.getInt(_cursorIndexOfSessionId);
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
  public Maybe<List<Friend>> getFriends(int sessionId) {
    // The inner join drops friends with no link to this session and links whose friend_id matches
    // no profile_id. A friend linked to the session twice appears twice.
    final String _sql = "SELECT * from Friend INNER JOIN SessionFriend ON Friend.profile_id=SessionFriend.friend_id  WHERE SessionFriend.session_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sessionId);
    return Maybe.fromCallable(new Callable<List<Friend>>() {
      @Override
      public List<Friend> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // No SessionFriend column shares these names, so each index points at the Friend column
          // of the joined row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfConfirmedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmedAt");
          final int _cursorIndexOfIsApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "isApproved");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
          final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Friend _item;
            _item = new Friend();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.profile_id = _cursor.getInt(_cursorIndexOfProfileId);
            _item.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.confirmedAt = _cursor.getString(_cursorIndexOfConfirmedAt);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsApproved);
            // Any nonzero stored value becomes true.
            _item.isApproved = _tmp != 0;
            _item.sport = _cursor.getInt(_cursorIndexOfSport);
            _item.user_id = _cursor.getInt(_cursorIndexOfUserId);
            _item.spot_id = _cursor.getInt(_cursorIndexOfSpotId);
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

  // The self-join pairs each 'time' row t with each 'timestamp' row s of the same session. trim
  // removes any leading and trailing '[', ']' and '"' characters before CAST, so a value stored as
  // ["5400"] reads as 5400. Both sides are compared as UTC calendar dates with date(...,
  // 'unixepoch').
  @Override
  public Maybe<Integer> getSurfTime(long today) {
    // The sum falls back to 0, so a day without sessions yields 0 rather than an empty Maybe.
    final String _sql = "SELECT IFNULL(SUM(CAST(trim(t.value, '[]\"') AS INTEGER)), 0) / 3600 FROM SessionFeature t INNER JOIN SessionFeature s ON s.session_id=t.session_id WHERE t.feature='time' AND s.feature='timestamp' AND date(CAST(trim(s.value, '[]\"') AS INTEGER), 'unixepoch')=date(?, 'unixepoch')";
    // Worked example: two matching 'time' values, 3600 and 1800, sum to 5400, and integer division
    // by 3600 gives 1. A single 3000 gives 0. A session with two timestamp rows on that day has
    // its time counted twice by the join.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // today is read as seconds since the epoch, so a value given in milliseconds would fall far
    // outside any session's date and match nothing.
    _statement.bindLong(_argIndex, today);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // The query always yields exactly one non-null row, so the null branches here are never
          // reached for it.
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
  public Maybe<Integer> getTotalSurfTime() {
    // COUNT(*) counts joined rows, one for each 'time' feature whose session still exists; it does
    // not add up the time values. For example, one session with one 'time' row and another with
    // two gives 3.
    final String _sql = "SELECT COUNT(*) FROM Session INNER JOIN SessionFeature ON SessionFeature.session_id=Session.id WHERE SessionFeature.feature='time'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // COUNT(*) always returns one non-null row, so this Maybe always emits, with 0 when
          // nothing matches.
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
  public Maybe<List<Session>> getSurfSessions() {
    // A session appears once for each non-null 'timestamp' feature it has, so it can appear more
    // than once, and sessions with none are left out. created_at is sorted as text, so the list is
    // newest first only if the stored strings sort in time order.
    final String _sql = "SELECT Session.* FROM Session INNER JOIN SessionFeature ON SessionFeature.session_id=Session.id WHERE SessionFeature.feature='timestamp'  AND SessionFeature.value NOT NULL ORDER BY Session.created_at DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Session>>() {
      @Override
      public List<Session> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Selecting Session.* keeps SessionFeature's own id and session_id out of the result, so
          // the id index here is the session's id.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "total_time");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likes_count");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfIsPrivateSession = CursorUtil.getColumnIndexOrThrow(_cursor, "privateSession");
          // Duplicate sessions from the join are kept as separate objects, in the list's order.
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Session _item;
            _item = new Session();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.total_time = _cursor.getFloat(_cursorIndexOfTotalTime);
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
            _item.userId = _cursor.getInt(_cursorIndexOfUserId);
            _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.equipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
            _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.place = _cursor.getString(_cursorIndexOfPlace);
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
            _item.spotId = _cursor.getInt(_cursorIndexOfSpotId);
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
            _item.comment = _cursor.getString(_cursorIndexOfComment);
            _item.likes_count = _cursor.getInt(_cursorIndexOfLikesCount);
            _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            final boolean _tmpIsPrivateSession;
            _tmpIsPrivateSession = _cursor.getInt(_cursorIndexOfIsPrivateSession) != 0;
            _item.setPrivateSession(_tmpIsPrivateSession);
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
