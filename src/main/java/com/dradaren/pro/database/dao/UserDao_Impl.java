/*
 * Implements UserDao over Room for three tables: User, UserFeature and Stats. Writes go through
 * adapters or reusable statements built once in the constructor. Each write runs inside its own
 * transaction, which commits only when the statement finishes and rolls back if it throws. Reads
 * return lazy RxJava Maybes: single-row lookups take the first cursor row or complete empty when
 * there is none, while getFeatures emits a list that may be empty. Stats rows are only read and
 * cleared here; nothing in this class inserts them.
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
import com.dradaren.pro.database.Stats;
import com.dradaren.pro.database.User;
import com.dradaren.pro.database.UserFeature;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database behind every adapter and statement below; it also opens and ends the transactions.
  private final RoomDatabase __db;

  // Writes all fifteen User columns with INSERT OR REPLACE, so saving a user whose id already
  // exists replaces the whole row.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Inserts UserFeature rows, each holding a set of strings converted to a single column.
  private final EntityInsertionAdapter<UserFeature> __insertionAdapterOfUserFeature;

  // Deletes one User, matched on id only.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Rewrites every column of the User row with the same id.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // deleteAll empties User only; UserFeature and Stats rows are left in place and have their own
  // statements below.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Empties UserFeature for every user at once.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFeatures;

  // Empties Stats for every user at once.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStats;

  // Builds every adapter and statement once per DAO instance, all tied to the same database.
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `User`(`id`,`last_login`,`email`,`firstname`,`lastname`,`joined`,`is_active`,`is_admin`,`timezone`,`country_name`,`gender`,`birthday`,`language`,`city`,`country`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // id has no null branch; it is written as the caller set it, and INSERT OR REPLACE uses it
        // to find the row to replace.
        stmt.bindLong(1, value.id);
        // Each text column binds NULL when its field is null, and the read methods return it as
        // null.
        if (value.last_login == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.last_login);
        }
        if (value.email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.email);
        }
        if (value.firstname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.firstname);
        }
        if (value.lastname == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.lastname);
        }
        if (value.joined == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.joined);
        }
        final int _tmp;
        // is_active and is_admin are stored as 1 or 0; the readers map any non-zero value back to
        // true.
        _tmp = value.is_active ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_admin ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.timezone == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.timezone);
        }
        if (value.country_name == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.country_name);
        }
        if (value.gender == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.gender);
        }
        if (value.birthday == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.birthday);
        }
        if (value.language == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.language);
        }
        if (value.city == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.city);
        }
        // country is bound as a number, separate from the country_name text in column 10.
        stmt.bindLong(15, value.country);
      }
    };
    this.__insertionAdapterOfUserFeature = new EntityInsertionAdapter<UserFeature>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which on an integer primary key lets SQLite
        // choose a new key. Any other id is written as is and replaces an existing row with that
        // id.
        return "INSERT OR REPLACE INTO `UserFeature`(`id`,`feature`,`value`,`userId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserFeature value) {
        stmt.bindLong(1, value.id);
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feature);
        }
        final String _tmp;
        // The value set is stored as the single string returned by Converters.fromStringSet; a
        // null result binds NULL.
        _tmp = Converters.fromStringSet(value.value);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // userId ties the feature to a user; getFeatures filters on this column.
        stmt.bindLong(4, value.userId);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Only id chooses the row, so the other fields of the passed User do not matter.
        return "DELETE FROM `User` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The sixteenth placeholder is the WHERE id, bound to the same id as the first, so an
        // update never changes a user's key. With no matching row, nothing happens and nothing
        // throws.
        return "UPDATE OR ABORT `User` SET `id` = ?,`last_login` = ?,`email` = ?,`firstname` = ?,`lastname` = ?,`joined` = ?,`is_active` = ?,`is_admin` = ?,`timezone` = ?,`country_name` = ?,`gender` = ?,`birthday` = ?,`language` = ?,`city` = ?,`country` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.id);
        if (value.last_login == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.last_login);
        }
        if (value.email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.email);
        }
        if (value.firstname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.firstname);
        }
        if (value.lastname == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.lastname);
        }
        if (value.joined == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.joined);
        }
        final int _tmp;
        _tmp = value.is_active ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_admin ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.timezone == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.timezone);
        }
        if (value.country_name == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.country_name);
        }
        if (value.gender == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.gender);
        }
        if (value.birthday == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.birthday);
        }
        if (value.language == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.language);
        }
        if (value.city == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.city);
        }
        stmt.bindLong(15, value.country);
        stmt.bindLong(16, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM User";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFeatures = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserFeature";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Stats";
        return _query;
      }
    };
  }

  @Override
  public long insert(final User user) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls it back.
    __db.beginTransaction();
    try {
      // Returns the row id of the written row.
      long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<User> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All users are written in one transaction, so a failure on any item stores none; ids come
      // back in list order.
      long[] _result = __insertionAdapterOfUser.insertAndReturnIdsArray(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a User with no stored row removes nothing and does not throw.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the row whose id matches is rewritten; every column is replaced with the passed
      // values.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertFeatures(final List<UserFeature> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list. Returns one row id per feature in list order, and a
      // failure on any item stores none.
      List<Long> _result = __insertionAdapterOfUserFeature.insertAndReturnIdsList(features);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is reusable
    // even after a throw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteFeatures() {
    __db.assertNotSuspendingTransaction();
    // Clears the features of all users, not only the current one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFeatures.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFeatures.release(_stmt);
    }
  }

  @Override
  public void deleteStats() {
    __db.assertNotSuspendingTransaction();
    // Clears every Stats row for all users; getUserStats then completes empty until rows are
    // written again elsewhere.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStats.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStats.release(_stmt);
    }
  }

  @Override
  public Maybe<User> getCurrentUser() {
    // The query has no WHERE or ORDER BY, so the result is whichever row the cursor returns first;
    // with several users stored, which one comes back is not fixed by the query.
    final String _sql = "SELECT * FROM User";
    // Pooled query with no bind arguments, held until the Callable below is collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on each subscription. When call() returns null, the Maybe completes without a value
    // instead of emitting.
    return Maybe.fromCallable(new Callable<User>() {
      @Override
      public User call() throws Exception {
        // The cursor is closed in finally, including when a column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up once; getColumnIndexOrThrow throws if the table lacks a
          // column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "joined");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final User _result;
          // Only the first row is read; an empty table leaves _result null, so the Maybe completes
          // empty.
          if(_cursor.moveToFirst()) {
            _result = new User();
            // Int columns are read with getInt, so a NULL becomes 0; string columns keep NULL as
            // null.
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.last_login = _cursor.getString(_cursorIndexOfLastLogin);
            _result.email = _cursor.getString(_cursorIndexOfEmail);
            _result.firstname = _cursor.getString(_cursorIndexOfFirstname);
            _result.lastname = _cursor.getString(_cursorIndexOfLastname);
            _result.joined = _cursor.getString(_cursorIndexOfJoined);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // Any non-zero stored value maps to true.
            _result.is_active = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdmin);
            _result.is_admin = _tmp_1 != 0;
            _result.timezone = _cursor.getString(_cursorIndexOfTimezone);
            _result.country_name = _cursor.getString(_cursorIndexOfCountryName);
            _result.gender = _cursor.getString(_cursorIndexOfGender);
            _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
            _result.language = _cursor.getString(_cursorIndexOfLanguage);
            _result.city = _cursor.getString(_cursorIndexOfCity);
            _result.country = _cursor.getInt(_cursorIndexOfCountry);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the Callable is collected; until then every subscription
      // reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<User> getUserById(final int userId) {
    // The id is bound once here, at call time, so every later subscription queries the same user.
    final String _sql = "SELECT * FROM User WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return Maybe.fromCallable(new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "joined");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final User _result;
          // If no user has that id, the Maybe completes empty instead of emitting.
          if(_cursor.moveToFirst()) {
            _result = new User();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.last_login = _cursor.getString(_cursorIndexOfLastLogin);
            _result.email = _cursor.getString(_cursorIndexOfEmail);
            _result.firstname = _cursor.getString(_cursorIndexOfFirstname);
            _result.lastname = _cursor.getString(_cursorIndexOfLastname);
            _result.joined = _cursor.getString(_cursorIndexOfJoined);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _result.is_active = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdmin);
            _result.is_admin = _tmp_1 != 0;
            _result.timezone = _cursor.getString(_cursorIndexOfTimezone);
            _result.country_name = _cursor.getString(_cursorIndexOfCountryName);
            _result.gender = _cursor.getString(_cursorIndexOfGender);
            _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
            _result.language = _cursor.getString(_cursorIndexOfLanguage);
            _result.city = _cursor.getString(_cursorIndexOfCity);
            _result.country = _cursor.getInt(_cursorIndexOfCountry);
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
        // Returns the pooled query, with its bound id, once the Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<UserFeature>> getFeatures(final int userId) {
    // Returns every feature stored with this userId.
    final String _sql = "SELECT * from UserFeature WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound at call time, so repeated subscriptions always read the same user's features.
    _statement.bindLong(_argIndex, userId);
    return Maybe.fromCallable(new Callable<List<UserFeature>>() {
      @Override
      public List<UserFeature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          // An unknown user gives an empty list, which is emitted as a value rather than as an
          // empty Maybe.
          final List<UserFeature> _result = new ArrayList<UserFeature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserFeature _item;
            _item = new UserFeature();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.feature = _cursor.getString(_cursorIndexOfFeature);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfValue);
            // The stored text goes back through Converters.toStringSet, the reverse of the
            // fromStringSet used on insert.
            _item.value = Converters.toStringSet(_tmp);
            // userId is read back so each feature still carries the user it was filtered by.
            _item.userId = _cursor.getInt(_cursorIndexOfUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the Callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Stats> getUserStats(final int userId) {
    // Filters on the Stats user column; if several rows match, only the first cursor row is used.
    final String _sql = "SELECT * FROM Stats WHERE user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The user id is fixed at call time for every subscription.
    _statement.bindLong(_argIndex, userId);
    return Maybe.fromCallable(new Callable<Stats>() {
      @Override
      public Stats call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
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
          // No stats for this user leaves _result null, so the Maybe completes empty.
          if(_cursor.moveToFirst()) {
            _result = new Stats();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.user = _cursor.getInt(_cursorIndexOfUser);
            _result.sport = _cursor.getInt(_cursorIndexOfSport);
            _result.totalSessions = _cursor.getInt(_cursorIndexOfTotalSessions);
            // Time and progress columns are read as floats; a NULL in any of them reads as 0.
            _result.totalTime = _cursor.getFloat(_cursorIndexOfTotalTime);
            _result.avgSessionTime = _cursor.getFloat(_cursorIndexOfAvgSessionTime);
            _result.longestSession = _cursor.getFloat(_cursorIndexOfLongestSession);
            _result.avgSessionsMonth = _cursor.getFloat(_cursorIndexOfAvgSessionsMonth);
            _result.progress = _cursor.getFloat(_cursorIndexOfProgress);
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

  @Override
  public Maybe<User> getUserByProfileId(final int profileId) {
    // Joins Profile on user_id to find the user who owns a profile. Selecting User.* keeps only
    // User's columns, so names such as id below resolve to the user rather than the profile.
    final String _sql = "SELECT User.* FROM User INNER JOIN Profile ON Profile.user_id=User.id WHERE Profile.id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The profile id is bound once, at call time.
    _statement.bindLong(_argIndex, profileId);
    return Maybe.fromCallable(new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLastLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
          final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
          final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "joined");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
          final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "country_name");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final User _result;
          // A profile id with no row, or one whose user_id matches no User, drops out of the inner
          // join, and the Maybe completes empty.
          if(_cursor.moveToFirst()) {
            _result = new User();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.last_login = _cursor.getString(_cursorIndexOfLastLogin);
            _result.email = _cursor.getString(_cursorIndexOfEmail);
            _result.firstname = _cursor.getString(_cursorIndexOfFirstname);
            _result.lastname = _cursor.getString(_cursorIndexOfLastname);
            _result.joined = _cursor.getString(_cursorIndexOfJoined);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _result.is_active = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsAdmin);
            _result.is_admin = _tmp_1 != 0;
            _result.timezone = _cursor.getString(_cursorIndexOfTimezone);
            _result.country_name = _cursor.getString(_cursorIndexOfCountryName);
            _result.gender = _cursor.getString(_cursorIndexOfGender);
            _result.birthday = _cursor.getString(_cursorIndexOfBirthday);
            _result.language = _cursor.getString(_cursorIndexOfLanguage);
            _result.city = _cursor.getString(_cursorIndexOfCity);
            _result.country = _cursor.getInt(_cursorIndexOfCountry);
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
        // Returns the pooled query once the Callable is collected; it stays held while any
        // subscription may rerun it.
        _statement.release();
      }
    });
  }
}
