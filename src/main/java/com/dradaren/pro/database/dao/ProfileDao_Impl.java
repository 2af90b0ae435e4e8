/*
 * Implements ProfileDao on a RoomDatabase, turning Profile, ProfileFeature, Stats and StatFeature
 * objects into SQL rows and back. The constructor builds one reusable adapter or shared statement
 * per write. Each pairs a SQL text with a bind step that maps object fields onto numbered
 * placeholders. The write methods run those adapters synchronously inside a database transaction
 * on the calling thread. Reads bind their arguments when called but wrap the query in a Maybe,
 * which opens a cursor, maps columns by name onto new objects and closes the cursor on each
 * subscription. Nullable Boolean fields travel as 1, 0 or NULL integers, and string-set values
 * pass through Converters in both directions.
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
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.ProfileFeature;
import com.dradaren.pro.database.StatFeature;
import com.dradaren.pro.database.Stats;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unchecked warnings are suppressed because the adapter fields below are declared with raw types,
 * while each one is built with a concrete entity type argument in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDao_Impl implements ProfileDao {
  // Shared by every adapter, shared statement and query below; all transactions, statement
  // compilation and cursors go through this one database handle.
  private final RoomDatabase __db;

  // Writes whole Profile rows with INSERT OR REPLACE, so a row that clashes on a key is replaced
  // rather than causing a failure. It backs both insert overloads.
  private final EntityInsertionAdapter __insertionAdapterOfProfile;

  // Writes ProfileFeature rows; used only by insertFeatures.
  private final EntityInsertionAdapter __insertionAdapterOfProfileFeature;

  // Writes a single Stats row per call; used only by insertStats.
  private final EntityInsertionAdapter __insertionAdapterOfStats;

  // Writes StatFeature rows; used only by insertStatsFeatures.
  private final EntityInsertionAdapter __insertionAdapterOfStatFeature;

  // Deletes a Profile by matching only its id column; no other field of the passed object is read.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfProfile;

  // Overwrites every column of the Profile row whose id matches the object's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfProfile;

  // Compiled once and reused by deleteAll, which empties the Profile table without touching
  // ProfileFeature or profile_spot_join.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reused by deleteAllFeatures; it empties ProfileFeature for every profile at once, not for one
  // profileId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeatures;

  // Reused by deleteAllProfileSpots to empty the profile_spot_join table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProfileSpots;

  // Only builds the adapter objects and opens no connection. Each adapter gets its SQL text
  // through createQuery, so the statements are prepared later, when first used.
  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder order in createQuery and the index numbers in bind must match one to one.
    // Moving a column in the SQL without renumbering bind would write values into the wrong
    // columns.
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // Twenty-four columns and twenty-four placeholders. Unlike the feature tables, the id is
        // inserted as given, so two Profiles with the same id replace each other.
        return "INSERT OR REPLACE INTO `Profile`(`id`,`user_id`,`spot_id`,`friendship_status`,`username`,`description`,`status`,`photo_resource`,`background_resource`,`status_date`,`show_profile_view`,`search`,`enabled`,`verified`,`approved`,`heading`,`website`,`about_me`,`friends_count`,`views_count`,`updated_at`,`comment_profileviewers`,`sport`,`is_you`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every nullable object field is checked before binding, because bindLong and bindString
      // take plain values. A null String or Integer is sent as SQL NULL instead.
      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        stmt.bindLong(1, value.id);
        // user_id is nullable, so it needs a null check. spot_id below is bound straight away, so
        // it must be a primitive or never null.
        if (value.user_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.user_id);
        }
        stmt.bindLong(3, value.spot_id);
        if (value.friendship_status == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.friendship_status);
        }
        if (value.username == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.username);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        if (value.photo_resource == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.photo_resource);
        }
        if (value.background_resource == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.background_resource);
        }
        if (value.status_date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.status_date);
        }
        // show_profile_view is bound directly with no null check, like spot_id and
        // comment_profileviewers.
        stmt.bindLong(11, value.show_profile_view);
        final Integer _tmp;
        // A nullable Boolean becomes 1, 0 or null. For example, search = TRUE binds 1, FALSE binds
        // 0, and null binds SQL NULL, so the column keeps all three states.
        _tmp = value.search==null ? null : (value.search?1:0);
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        final Integer _tmp_1;
        // The same three-way mapping as search, applied to enabled, verified and approved in turn
        // at indexes 13 to 15.
        _tmp_1 = value.enabled==null ? null : (value.enabled?1:0);
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.verified==null ? null : (value.verified?1:0);
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.approved==null ? null : (value.approved?1:0);
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        if (value.heading == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.heading);
        }
        if (value.website == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.website);
        }
        if (value.about_me == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.about_me);
        }
        // The counts are nullable Integers. A null count is stored as NULL rather than 0, and the
        // read path restores it as null.
        if (value.friends_count == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.friends_count);
        }
        if (value.views_count == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.views_count);
        }
        if (value.updated_at == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.updated_at);
        }
        // comment_profileviewers is bound as a plain number with no null check.
        stmt.bindLong(22, value.comment_profileviewers);
        if (value.sport == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.sport);
        }
        // is_you is read as a primitive boolean, so it always binds 1 or 0 and never NULL. The
        // read side turns any nonzero value back into true.
        final int _tmp_4;
        _tmp_4 = value.is_you ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
      }
    };
    // Same INSERT OR REPLACE scheme as Profile, but the id goes through nullif, and the string-set
    // value is turned into one text column.
    this.__insertionAdapterOfProfileFeature = new EntityInsertionAdapter<ProfileFeature>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 to the table as NULL, while any other id is written as
        // given. A new ProfileFeature left at id 0 therefore does not reuse the value 0 as its
        // key.
        return "INSERT OR REPLACE INTO `ProfileFeature`(`id`,`feature`,`value`,`profileId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileFeature value) {
        stmt.bindLong(1, value.id);
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feature);
        }
        final String _tmp;
        // The set is turned into a single string by Converters.fromStringSet. If that call returns
        // null, column 3 gets SQL NULL, and getFeatures reverses the step with
        // Converters.toStringSet.
        _tmp = Converters.fromStringSet(value.value);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // profileId links the feature to a profile; getFeatures later filters on this column.
        stmt.bindLong(4, value.profileId);
      }
    };
    // Writes the whole Stats row with INSERT OR REPLACE. The id is bound as given, without the
    // nullif step used for the feature tables.
    this.__insertionAdapterOfStats = new EntityInsertionAdapter<Stats>(__db) {
      @Override
      public String createQuery() {
        // Ten columns and ten placeholders. The order must match the ten bind calls below.
        return "INSERT OR REPLACE INTO `Stats`(`id`,`user`,`sport`,`totalSessions`,`totalTime`,`avgSessionTime`,`longestSession`,`avgSessionsMonth`,`progress`,`level`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stats value) {
        // Every Stats field is bound with no null check, so each is treated as a plain number.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.user);
        stmt.bindLong(3, value.sport);
        stmt.bindLong(4, value.totalSessions);
        // The five measure columns are bound as doubles; getStat later reads them back with
        // getFloat.
        stmt.bindDouble(5, value.totalTime);
        stmt.bindDouble(6, value.avgSessionTime);
        stmt.bindDouble(7, value.longestSession);
        stmt.bindDouble(8, value.avgSessionsMonth);
        stmt.bindDouble(9, value.progress);
        stmt.bindLong(10, value.level);
      }
    };
    // Mirrors the ProfileFeature adapter column for column, but targets the StatFeature table.
    this.__insertionAdapterOfStatFeature = new EntityInsertionAdapter<StatFeature>(__db) {
      @Override
      public String createQuery() {
        // The same nullif(?, 0) id handling as ProfileFeature, so an id of 0 reaches the table as
        // NULL.
        return "INSERT OR REPLACE INTO `StatFeature`(`id`,`feature`,`value`,`profileId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StatFeature value) {
        stmt.bindLong(1, value.id);
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feature);
        }
        final String _tmp;
        // The set value goes through the same Converters round trip as ProfileFeature.value.
        _tmp = Converters.fromStringSet(value.value);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.profileId);
      }
    };
    // Room runs this once per object passed to handle; here that is always one Profile.
    this.__deletionAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key decides which row goes; a Profile with an id that is not stored
        // deletes nothing and raises no error.
        return "DELETE FROM `Profile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Builds a full-row update keyed by id. All 24 columns are rewritten, so every field of the
    // object must hold its intended value, not just the changed ones.
    this.__updateAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an error instead of
        // replacing or skipping the row. Because id is in the SET list and also in WHERE, the key
        // is rewritten with the same value.
        return "UPDATE OR ABORT `Profile` SET `id` = ?,`user_id` = ?,`spot_id` = ?,`friendship_status` = ?,`username` = ?,`description` = ?,`status` = ?,`photo_resource` = ?,`background_resource` = ?,`status_date` = ?,`show_profile_view` = ?,`search` = ?,`enabled` = ?,`verified` = ?,`approved` = ?,`heading` = ?,`website` = ?,`about_me` = ?,`friends_count` = ?,`views_count` = ?,`updated_at` = ?,`comment_profileviewers` = ?,`sport` = ?,`is_you` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 24 mirror the insert bind exactly; index 25 is the extra WHERE placeholder.
      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        stmt.bindLong(1, value.id);
        if (value.user_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.user_id);
        }
        stmt.bindLong(3, value.spot_id);
        if (value.friendship_status == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.friendship_status);
        }
        if (value.username == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.username);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        if (value.photo_resource == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.photo_resource);
        }
        if (value.background_resource == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.background_resource);
        }
        if (value.status_date == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.status_date);
        }
        stmt.bindLong(11, value.show_profile_view);
        final Integer _tmp;
        _tmp = value.search==null ? null : (value.search?1:0);
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.enabled==null ? null : (value.enabled?1:0);
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_1);
        }
        final Integer _tmp_2;
        _tmp_2 = value.verified==null ? null : (value.verified?1:0);
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        final Integer _tmp_3;
        _tmp_3 = value.approved==null ? null : (value.approved?1:0);
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_3);
        }
        if (value.heading == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.heading);
        }
        if (value.website == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.website);
        }
        if (value.about_me == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.about_me);
        }
        if (value.friends_count == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.friends_count);
        }
        if (value.views_count == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.views_count);
        }
        if (value.updated_at == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.updated_at);
        }
        stmt.bindLong(22, value.comment_profileviewers);
        if (value.sport == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.sport);
        }
        final int _tmp_4;
        _tmp_4 = value.is_you ? 1 : 0;
        stmt.bindLong(24, _tmp_4);
        // The WHERE id = ? placeholder gets the same id as the SET id. With id 7, both index 1 and
        // index 25 are bound to 7, so row 7 is rewritten in place.
        stmt.bindLong(25, value.id);
      }
    };
    // These three statements take no arguments, so each is compiled once and handed out by acquire
    // and returned by release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from Profile";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFeatures = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProfileFeature";
        return _query;
      }
    };
    // profile_spot_join is a table this DAO never reads or inserts into; this statement only
    // clears it.
    this.__preparedStmtOfDeleteAllProfileSpots = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profile_spot_join";
        return _query;
      }
    };
  }

  // Returns the row id of the inserted or replacing row. The transaction makes the single insert
  // atomic with its id lookup.
  @Override
  public long insert(final Profile profile) {
    // Rejects the call if the database is inside a coroutine-suspending transaction, where a
    // blocking call on this thread would not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfProfile.insertAndReturnId(profile);
      // Marked only after the insert succeeds. If the adapter throws, the flag stays unset, and
      // endTransaction rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, so the transaction opened above is closed on both the success path and the
      // exception path.
      __db.endTransaction();
    }
  }

  // All rows go in one transaction, so a failure partway rolls back the whole list. The returned
  // ids follow the order of the input list, one per Profile.
  @Override
  public long[] insert(final List<Profile> profiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list returns an empty array and writes nothing, but the transaction is still
      // opened and committed.
      long[] _result = __insertionAdapterOfProfile.insertAndReturnIdsArray(profiles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Like the Profile list insert, but returns a List<Long> of row ids in input order. Each id-0
  // feature gets whatever key the table assigns.
  @Override
  public List<Long> insertFeatures(final List<ProfileFeature> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfProfileFeature.insertAndReturnIdsList(features);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row id of the single Stats row written or replaced.
  @Override
  public long insertStats(final Stats stats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfStats.insertAndReturnId(stats);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes all StatFeatures in one transaction and returns their row ids in input order.
  @Override
  public List<Long> insertStatsFeatures(final List<StatFeature> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfStatFeature.insertAndReturnIdsList(features);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the id-based delete inside a transaction. The number of rows removed is discarded, so the
  // caller cannot tell whether a row existed.
  @Override
  public void delete(final Profile profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the Profile's id into the DELETE and executes it.
      __deletionAdapterOfProfile.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Full-row update by id inside a transaction. An id with no matching row changes nothing and
  // gives no error.
  @Override
  public void update(final Profile profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all 25 placeholders and runs the UPDATE; its row count is not returned to the
      // caller.
      __updateAdapterOfProfile.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the Profile table. The shared statement is acquired before the transaction begins and
  // released only after it ends.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the compiled statement reused across calls, so it must always be paired
    // with the release in the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is computed but dropped; deleteAll returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement can be reused by the next call even if the
      // delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Removes every ProfileFeature row for all profiles, with the same acquire, transaction and
  // release order as deleteAll.
  @Override
  public void deleteAllFeatures() {
    __db.assertNotSuspendingTransaction();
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

  // Clears profile_spot_join with the same acquire, transaction and release pattern; Profile rows
  // are left as they are.
  @Override
  public void deleteAllProfileSpots() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProfileSpots.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProfileSpots.release(_stmt);
    }
  }

  // Binds userId now, but the query runs only when the returned Maybe is subscribed, and again on
  // every new subscription. No row gives an empty Maybe rather than an error.
  @Override
  public Maybe<Profile> getProfileByUserId(final int userId) {
    final String _sql = "SELECT * FROM Profile WHERE user_id = ?";
    // The second argument, 1, is the number of arguments; it must match the single ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // In RxJava 2, a null result from the Callable completes the Maybe without a value. That is
    // how the "no row" case below becomes an empty Maybe.
    return Maybe.fromCallable(new Callable<Profile>() {
      @Override
      public Profile call() throws Exception {
        // Runs synchronously on whatever thread subscribes; Maybe.fromCallable adds no scheduler
        // of its own.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name once, before any row is read. A column missing from the
          // table throws here even when the query matched no rows.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
          final int _cursorIndexOfFriendshipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friendship_status");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPhotoResource = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_resource");
          final int _cursorIndexOfBackgroundResource = CursorUtil.getColumnIndexOrThrow(_cursor, "background_resource");
          final int _cursorIndexOfStatusDate = CursorUtil.getColumnIndexOrThrow(_cursor, "status_date");
          final int _cursorIndexOfShowProfileView = CursorUtil.getColumnIndexOrThrow(_cursor, "show_profile_view");
          final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "approved");
          final int _cursorIndexOfHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "heading");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfAboutMe = CursorUtil.getColumnIndexOrThrow(_cursor, "about_me");
          final int _cursorIndexOfFriendsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_count");
          final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "views_count");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCommentProfileviewers = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_profileviewers");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfIsYou = CursorUtil.getColumnIndexOrThrow(_cursor, "is_you");
          final Profile _result;
          // Only the first row is used. If several Profiles share this user_id, the others are
          // ignored, and with no ORDER BY which one comes first is not fixed by the SQL.
          if(_cursor.moveToFirst()) {
            _result = new Profile();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            // getInt cannot signal NULL, so each nullable Integer column is checked with isNull
            // first. Without this, a NULL user_id would come back as a number instead of null.
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.user_id = null;
            } else {
              _result.user_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.spot_id = _cursor.getInt(_cursorIndexOfSpotId);
            // String columns need no isNull check: getString already yields null for a NULL
            // column, matching the null checks in the insert bind.
            _result.friendship_status = _cursor.getString(_cursorIndexOfFriendshipStatus);
            _result.username = _cursor.getString(_cursorIndexOfUsername);
            _result.description = _cursor.getString(_cursorIndexOfDescription);
            _result.status = _cursor.getString(_cursorIndexOfStatus);
            _result.photo_resource = _cursor.getString(_cursorIndexOfPhotoResource);
            _result.background_resource = _cursor.getString(_cursorIndexOfBackgroundResource);
            _result.status_date = _cursor.getString(_cursorIndexOfStatusDate);
            _result.show_profile_view = _cursor.getInt(_cursorIndexOfShowProfileView);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSearch)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSearch);
            }
            // This reverses the insert mapping: NULL gives null, 0 gives false, and any other
            // number gives true. A stored 2 would therefore read back as true.
            _result.search = _tmp == null ? null : _tmp != 0;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            _result.enabled = _tmp_1 == null ? null : _tmp_1 != 0;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVerified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfVerified);
            }
            _result.verified = _tmp_2 == null ? null : _tmp_2 != 0;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfApproved)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfApproved);
            }
            _result.approved = _tmp_3 == null ? null : _tmp_3 != 0;
            _result.heading = _cursor.getString(_cursorIndexOfHeading);
            _result.website = _cursor.getString(_cursorIndexOfWebsite);
            _result.about_me = _cursor.getString(_cursorIndexOfAboutMe);
            if (_cursor.isNull(_cursorIndexOfFriendsCount)) {
              _result.friends_count = null;
            } else {
              _result.friends_count = _cursor.getInt(_cursorIndexOfFriendsCount);
            }
            if (_cursor.isNull(_cursorIndexOfViewsCount)) {
              _result.views_count = null;
            } else {
              _result.views_count = _cursor.getInt(_cursorIndexOfViewsCount);
            }
            _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _result.comment_profileviewers = _cursor.getInt(_cursorIndexOfCommentProfileviewers);
            if (_cursor.isNull(_cursorIndexOfSport)) {
              _result.sport = null;
            } else {
              _result.sport = _cursor.getInt(_cursorIndexOfSport);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsYou);
            // is_you is a primitive boolean, so a NULL column read through getInt comes back false
            // rather than null.
            _result.is_you = _tmp_4 != 0;
          } else {
            // Setting null here, not throwing, is what lets the Maybe complete empty when no row
            // matched.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object stays held by this Callable until the Callable is garbage collected, at
      // which point finalize returns it to RoomSQLiteQuery's pool. It stays usable for
      // re-subscription until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same mapping as getProfileByUserId, but filtered on the primary key id, so at most one row can
  // match.
  @Override
  public Maybe<Profile> getProfileByProfileId(final int profileId) {
    // Matching on id makes the moveToFirst single-row read complete, since id is the key used by
    // the delete and update statements.
    final String _sql = "SELECT * FROM Profile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return Maybe.fromCallable(new Callable<Profile>() {
      @Override
      public Profile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
          final int _cursorIndexOfFriendshipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friendship_status");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPhotoResource = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_resource");
          final int _cursorIndexOfBackgroundResource = CursorUtil.getColumnIndexOrThrow(_cursor, "background_resource");
          final int _cursorIndexOfStatusDate = CursorUtil.getColumnIndexOrThrow(_cursor, "status_date");
          final int _cursorIndexOfShowProfileView = CursorUtil.getColumnIndexOrThrow(_cursor, "show_profile_view");
          final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "approved");
          final int _cursorIndexOfHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "heading");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfAboutMe = CursorUtil.getColumnIndexOrThrow(_cursor, "about_me");
          final int _cursorIndexOfFriendsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_count");
          final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "views_count");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCommentProfileviewers = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_profileviewers");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfIsYou = CursorUtil.getColumnIndexOrThrow(_cursor, "is_you");
          final Profile _result;
          if(_cursor.moveToFirst()) {
            _result = new Profile();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.user_id = null;
            } else {
              _result.user_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.spot_id = _cursor.getInt(_cursorIndexOfSpotId);
            _result.friendship_status = _cursor.getString(_cursorIndexOfFriendshipStatus);
            _result.username = _cursor.getString(_cursorIndexOfUsername);
            _result.description = _cursor.getString(_cursorIndexOfDescription);
            _result.status = _cursor.getString(_cursorIndexOfStatus);
            _result.photo_resource = _cursor.getString(_cursorIndexOfPhotoResource);
            _result.background_resource = _cursor.getString(_cursorIndexOfBackgroundResource);
            _result.status_date = _cursor.getString(_cursorIndexOfStatusDate);
            _result.show_profile_view = _cursor.getInt(_cursorIndexOfShowProfileView);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSearch)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSearch);
            }
            _result.search = _tmp == null ? null : _tmp != 0;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            _result.enabled = _tmp_1 == null ? null : _tmp_1 != 0;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVerified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfVerified);
            }
            _result.verified = _tmp_2 == null ? null : _tmp_2 != 0;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfApproved)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfApproved);
            }
            _result.approved = _tmp_3 == null ? null : _tmp_3 != 0;
            _result.heading = _cursor.getString(_cursorIndexOfHeading);
            _result.website = _cursor.getString(_cursorIndexOfWebsite);
            _result.about_me = _cursor.getString(_cursorIndexOfAboutMe);
            if (_cursor.isNull(_cursorIndexOfFriendsCount)) {
              _result.friends_count = null;
            } else {
              _result.friends_count = _cursor.getInt(_cursorIndexOfFriendsCount);
            }
            if (_cursor.isNull(_cursorIndexOfViewsCount)) {
              _result.views_count = null;
            } else {
              _result.views_count = _cursor.getInt(_cursorIndexOfViewsCount);
            }
            _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _result.comment_profileviewers = _cursor.getInt(_cursorIndexOfCommentProfileviewers);
            if (_cursor.isNull(_cursorIndexOfSport)) {
              _result.sport = null;
            } else {
              _result.sport = _cursor.getInt(_cursorIndexOfSport);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsYou);
            _result.is_you = _tmp_4 != 0;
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

  // Finds the Profile whose friendship_status is the literal same_user. If none exists, the Maybe
  // is empty; if several do, only the first is used.
  @Override
  public Maybe<Profile> getCurrentProfile() {
    // The filter value is written into the SQL text, not bound, so this query has no placeholders.
    final String _sql = "SELECT * FROM Profile WHERE friendship_status='same_user'";
    // Zero arguments, matching the absence of ? in the SQL above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Profile>() {
      @Override
      public Profile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
          final int _cursorIndexOfFriendshipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friendship_status");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPhotoResource = CursorUtil.getColumnIndexOrThrow(_cursor, "photo_resource");
          final int _cursorIndexOfBackgroundResource = CursorUtil.getColumnIndexOrThrow(_cursor, "background_resource");
          final int _cursorIndexOfStatusDate = CursorUtil.getColumnIndexOrThrow(_cursor, "status_date");
          final int _cursorIndexOfShowProfileView = CursorUtil.getColumnIndexOrThrow(_cursor, "show_profile_view");
          final int _cursorIndexOfSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "search");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "verified");
          final int _cursorIndexOfApproved = CursorUtil.getColumnIndexOrThrow(_cursor, "approved");
          final int _cursorIndexOfHeading = CursorUtil.getColumnIndexOrThrow(_cursor, "heading");
          final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
          final int _cursorIndexOfAboutMe = CursorUtil.getColumnIndexOrThrow(_cursor, "about_me");
          final int _cursorIndexOfFriendsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "friends_count");
          final int _cursorIndexOfViewsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "views_count");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfCommentProfileviewers = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_profileviewers");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfIsYou = CursorUtil.getColumnIndexOrThrow(_cursor, "is_you");
          final Profile _result;
          if(_cursor.moveToFirst()) {
            _result = new Profile();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.user_id = null;
            } else {
              _result.user_id = _cursor.getInt(_cursorIndexOfUserId);
            }
            _result.spot_id = _cursor.getInt(_cursorIndexOfSpotId);
            _result.friendship_status = _cursor.getString(_cursorIndexOfFriendshipStatus);
            _result.username = _cursor.getString(_cursorIndexOfUsername);
            _result.description = _cursor.getString(_cursorIndexOfDescription);
            _result.status = _cursor.getString(_cursorIndexOfStatus);
            _result.photo_resource = _cursor.getString(_cursorIndexOfPhotoResource);
            _result.background_resource = _cursor.getString(_cursorIndexOfBackgroundResource);
            _result.status_date = _cursor.getString(_cursorIndexOfStatusDate);
            _result.show_profile_view = _cursor.getInt(_cursorIndexOfShowProfileView);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSearch)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSearch);
            }
            _result.search = _tmp == null ? null : _tmp != 0;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
            }
            _result.enabled = _tmp_1 == null ? null : _tmp_1 != 0;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfVerified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfVerified);
            }
            _result.verified = _tmp_2 == null ? null : _tmp_2 != 0;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfApproved)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfApproved);
            }
            _result.approved = _tmp_3 == null ? null : _tmp_3 != 0;
            _result.heading = _cursor.getString(_cursorIndexOfHeading);
            _result.website = _cursor.getString(_cursorIndexOfWebsite);
            _result.about_me = _cursor.getString(_cursorIndexOfAboutMe);
            if (_cursor.isNull(_cursorIndexOfFriendsCount)) {
              _result.friends_count = null;
            } else {
              _result.friends_count = _cursor.getInt(_cursorIndexOfFriendsCount);
            }
            if (_cursor.isNull(_cursorIndexOfViewsCount)) {
              _result.views_count = null;
            } else {
              _result.views_count = _cursor.getInt(_cursorIndexOfViewsCount);
            }
            _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _result.comment_profileviewers = _cursor.getInt(_cursorIndexOfCommentProfileviewers);
            if (_cursor.isNull(_cursorIndexOfSport)) {
              _result.sport = null;
            } else {
              _result.sport = _cursor.getInt(_cursorIndexOfSport);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsYou);
            _result.is_you = _tmp_4 != 0;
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

  // Returns every feature row stored for profileId. Unlike the single-row reads, no match gives a
  // Maybe holding an empty list, not an empty Maybe.
  @Override
  public Maybe<List<ProfileFeature>> getFeatures(final int profileId) {
    final String _sql = "SELECT * from ProfileFeature WHERE profileId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return Maybe.fromCallable(new Callable<List<ProfileFeature>>() {
      @Override
      public List<ProfileFeature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          // Sized from getCount so the list does not regrow. For example, three matching rows give
          // capacity 3 and three add calls.
          final List<ProfileFeature> _result = new ArrayList<ProfileFeature>(_cursor.getCount());
          // moveToNext starts before the first row and stops after the last, so every matching row
          // is read in cursor order.
          while(_cursor.moveToNext()) {
            final ProfileFeature _item;
            final String _tmp;
            _item = new ProfileFeature();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.feature = _cursor.getString(_cursorIndexOfFeature);
            _tmp = _cursor.getString(_cursorIndexOfValue);
            // Rebuilds the set from the stored text through Converters.toStringSet; a NULL column
            // passes null into that converter.
            _item.value = Converters.toStringSet(_tmp);
            _item.profileId = _cursor.getInt(_cursorIndexOfProfileId);
            _result.add(_item);
          }
          // Never null, so Maybe.fromCallable always emits this list, even when it is empty.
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

  // Loads one Stats row by primary key. A missing id gives an empty Maybe, since the callable
  // returns null.
  @Override
  public Maybe<Stats> getStat(final int stat_id) {
    final String _sql = "SELECT * from Stats WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stat_id);
    return Maybe.fromCallable(new Callable<Stats>() {
      @Override
      public Stats call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The Stats columns are resolved by name; a renamed column in the table throws here
          // before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfTotalSessions = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSessions");
          final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
          final int _cursorIndexOfAvgSessionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSessionTime");
          final int _cursorIndexOfLongestSession = CursorUtil.getColumnIndexOrThrow(_cursor, "longestSession");
          final int _cursorIndexOfAvgSessionsMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "avgSessionsMonth");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final Stats _result;
          if(_cursor.moveToFirst()) {
            _result = new Stats();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.user = _cursor.getInt(_cursorIndexOfUser);
            _result.sport = _cursor.getInt(_cursorIndexOfSport);
            _result.totalSessions = _cursor.getInt(_cursorIndexOfTotalSessions);
            // The measures were written with bindDouble but are read with getFloat, so they come
            // back at float precision.
            _result.totalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
            _result.avgSessionTime = _cursor.getFloat(_cursorIndexOfAvgSessionTime);
            _result.longestSession = _cursor.getFloat(_cursorIndexOfLongestSession);
            _result.avgSessionsMonth = _cursor.getFloat(_cursorIndexOfAvgSessionsMonth);
            _result.progress = _cursor.getFloat(_cursorIndexOfProgress);
            // level, like the other integer fields, is read with getInt and no null check, so a
            // NULL column would read as the cursor's default number.
            _result.level = _cursor.getInt(_cursorIndexOfLevel);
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

  // Reads StatFeature rows whose profileId column equals the stat_id argument. No match gives a
  // Maybe holding an empty list.
  @Override
  public Maybe<List<StatFeature>> getStatFeatures(final int stat_id) {
    // The bound argument, stat_id, is compared against the profileId column, which is the value
    // insertStatsFeatures writes at index 4.
    final String _sql = "SELECT * from StatFeature WHERE profileId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, stat_id);
    return Maybe.fromCallable(new Callable<List<StatFeature>>() {
      @Override
      public List<StatFeature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final List<StatFeature> _result = new ArrayList<StatFeature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StatFeature _item;
            final String _tmp;
            _item = new StatFeature();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.feature = _cursor.getString(_cursorIndexOfFeature);
            _tmp = _cursor.getString(_cursorIndexOfValue);
            // Same Converters round trip as getFeatures, turning the stored text back into a set.
            _item.value = Converters.toStringSet(_tmp);
            _item.profileId = _cursor.getInt(_cursorIndexOfProfileId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As with the other reads, the pooled query is returned only when this Callable is garbage
      // collected, not when the cursor closes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
