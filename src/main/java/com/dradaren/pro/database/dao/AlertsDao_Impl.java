/*
 * Implements AlertsDao on one RoomDatabase. The constructor builds one reusable statement adapter
 * per kind of write, and each write method runs its adapter inside its own transaction, which is
 * committed only when no exception escapes. Reads bind their arguments into a pooled query when
 * called and return a Maybe. Its callable runs the SQL on each subscription, maps cursor rows into
 * Alert or AlertFeature objects and closes the cursor. Booleans are written as 1 or 0 and read
 * back as true for any non-zero value, and AlertFeature values pass through Converters in both
 * directions.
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

import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.AlertFeature;
import com.dradaren.pro.database.Converters;
import com.dradaren.pro.database.Spot;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AlertsDao_Impl implements AlertsDao {
    /**
     * Shared by every adapter, shared statement and query in this class; all transactions and
     * reads go through it.
     */
    private final RoomDatabase __db;

    /**
     * Used by both insert overloads, so an Alert with an existing id replaces the stored row
     * rather than being rejected.
     */
    private final EntityInsertionAdapter<Alert> __insertionAdapterOfAlert;

    /**
     * Used only by insertFeatures; its statement aborts on a duplicate key instead of replacing.
     */
    private final EntityInsertionAdapter<AlertFeature> __insertionAdapterOfAlertFeature;

    /**
     * Used only by saveSpot; its statement skips a spot whose key already exists.
     */
    private final EntityInsertionAdapter<Spot> __insertionAdapterOfSpot;

    private final EntityDeletionOrUpdateAdapter<Alert> __deletionAdapterOfAlert;

    /**
     * Backs update; it matches rows by id only.
     */
    private final EntityDeletionOrUpdateAdapter<Alert> __updateAdapterOfAlert;

    /**
     * Compiled once and handed out by acquire; deleteAll must release it so that later calls can
     * reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AlertsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAlert = new EntityInsertionAdapter<Alert>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: writing an Alert whose id already exists removes the old row and
                // stores this one, so insert also works as an upsert. The seven placeholders are
                // bound in this column order by bind below.
                return "INSERT OR REPLACE INTO `Alert`(`id`,`created_at`,`updated_at`,`active`,`name`,`user`,`spot_id`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Alert value) {
                // Unlike the AlertFeature statement there is no nullif, so an id of 0 is written
                // as 0.
                stmt.bindLong(1, value.id);
                // Nullable text fields get bindNull when null, because bindString does not accept
                // null.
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
                final int _tmp;
                // Booleans are stored as 1 or 0; the readers below turn any non-zero value back
                // into true.
                _tmp = value.active ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.name == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.name);
                }
                stmt.bindLong(6, value.user);
                stmt.bindLong(7, value.spot_id);
            }
        };
        this.__insertionAdapterOfAlertFeature = new EntityInsertionAdapter<AlertFeature>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL so the table can assign the key. Any other
                // id is written as is, and because of OR ABORT a clash with an existing id throws
                // instead of replacing the row.
                return "INSERT OR ABORT INTO `AlertFeature`(`id`,`feature`,`value`,`alertId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlertFeature value) {
                stmt.bindLong(1, value.id);
                if (value.feature == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.feature);
                }
                final String _tmp;
                // The value field is turned into one string by Converters; a null result is stored
                // as NULL.
                _tmp = Converters.fromStringSet(value.value);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp);
                }
                stmt.bindLong(4, value.alertId);
            }
        };
        this.__insertionAdapterOfSpot = new EntityInsertionAdapter<Spot>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE: a Spot whose key already exists is left untouched, and this insert
                // writes nothing. There are 28 columns bound by position below, so adding a column
                // means changing the list and every later index.
                return "INSERT OR IGNORE INTO `Spot`(`id`,`is_local_spot`,`is_owner`,`offset`,`locked`,`name`,`description`,`rating`,`latitude`,`longitude`,`created_at`,`updated_at`,`observation`,`completed`,`verified`,`likes_count`,`comments_count`,`user`,`spot_region`,`country`,`experience`,`spot_zone`,`spot_subregion`,`sport`,`is_favorite`,`country_name`,`region_name`,`subregion_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Spot value) {
                stmt.bindLong(1, value.id);
                final int _tmp;
                _tmp = value.is_local_spot ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.is_owner ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                stmt.bindLong(4, value.offset);
                final int _tmp_2;
                // locked and the int-coded columns further down are copied through int temporaries
                // and bound as longs.
                _tmp_2 = value.locked;
                stmt.bindLong(5, _tmp_2);
                if (value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }
                if (value.description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.description);
                }
                // rating, latitude and longitude are bound as doubles.
                stmt.bindDouble(8, value.rating);
                stmt.bindDouble(9, value.latitude);
                stmt.bindDouble(10, value.longitude);
                if (value.created_at == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.created_at);
                }
                if (value.updated_at == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.updated_at);
                }
                if (value.observation == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.observation);
                }
                if (value.completed == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.completed);
                }
                if (value.verified == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.verified);
                }
                stmt.bindLong(16, value.likes_count);
                stmt.bindLong(17, value.comments_count);
                stmt.bindLong(18, value.user);
                final int _tmp_3;
                _tmp_3 = value.spot_region;
                stmt.bindLong(19, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.country;
                stmt.bindLong(20, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.experience;
                stmt.bindLong(21, _tmp_5);
                final int _tmp_6;
                _tmp_6 = value.spot_zone;
                stmt.bindLong(22, _tmp_6);
                final int _tmp_7;
                _tmp_7 = value.spot_subregion;
                stmt.bindLong(23, _tmp_7);
                final int _tmp_8;
                _tmp_8 = value.sport;
                stmt.bindLong(24, _tmp_8);
                final int _tmp_9;
                _tmp_9 = value.is_favorite ? 1 : 0;
                stmt.bindLong(25, _tmp_9);
                if (value.country_name == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.country_name);
                }
                if (value.region_name == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.region_name);
                }
                if (value.subregion_name == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.subregion_name);
                }
            }
        };
        this.__deletionAdapterOfAlert = new EntityDeletionOrUpdateAdapter<Alert>(__db) {
            @Override
            public String createQuery() {
                // Only the id locates the row; every other field of the passed Alert is ignored.
                return "DELETE FROM `Alert` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Alert value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfAlert = new EntityDeletionOrUpdateAdapter<Alert>(__db) {
            @Override
            public String createQuery() {
                // The id appears twice: position 1 sets it to the same value and position 8
                // selects the row. An Alert whose id has no row therefore updates nothing and
                // raises no error.
                return "UPDATE OR ABORT `Alert` SET `id` = ?,`created_at` = ?,`updated_at` = ?,`active` = ?,`name` = ?,`user` = ?,`spot_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Alert value) {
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
                final int _tmp;
                _tmp = value.active ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.name == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.name);
                }
                stmt.bindLong(6, value.user);
                stmt.bindLong(7, value.spot_id);
                // The WHERE id gets the same value as position 1, so update never changes a row's
                // key.
                stmt.bindLong(8, value.id);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Alert";
                return _query;
            }
        };
    }

    @Override
    public long insert(final Alert alert) {
        // Room's check that the caller is not inside a suspending transaction, run before a
        // blocking one is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the written row; with OR REPLACE this is also the case when an
            // older row was replaced.
            long _result = __insertionAdapterOfAlert.insertAndReturnId(alert);
            // Marked successful only after the insert returns; if it throws, endTransaction in
            // finally rolls the insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long[] insert(final List<Alert> alerts) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All alerts are written in one transaction. The array holds one rowid per list entry,
            // in list order, and an exception on any entry rolls back the whole batch.
            long[] _result = __insertionAdapterOfAlert.insertAndReturnIdsArray(alerts);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long[] insertFeatures(final List<AlertFeature> alertFeature) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With OR ABORT, a single feature whose non-zero id already exists throws.
            // setTransactionSuccessful is then skipped, so none of the list is kept.
            long[] _result = __insertionAdapterOfAlertFeature.insertAndReturnIdsArray(alertFeature);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long saveSpot(final Spot spot) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the new rowid, or -1 when OR IGNORE skipped the row because the spot already
            // exists.
            long _result = __insertionAdapterOfSpot.insertAndReturnId(spot);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Alert alert) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the DELETE by id and its row count is discarded, so deleting an alert
            // that has no row raises nothing.
            __deletionAdapterOfAlert.handle(alert);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Alert alert) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As with delete, a count of 0 (no alert with this id) goes unreported.
            __updateAdapterOfAlert.handle(alert);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and given back in finally after
        // endTransaction, so it is released whether or not the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every Alert row; AlertFeature rows are not touched by this statement.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public Maybe<List<Alert>> getAlerts() {
        final String _sql = "SELECT * FROM Alert ORDER BY name ASC";
        // Taken from Room's pool with zero argument slots when the method is called. It goes back
        // to the pool only in finalize below, so the same statement serves every subscription of
        // the returned Maybe.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Nothing runs until subscription, and each subscription queries again on the thread that
        // subscribes.
        return Maybe.fromCallable(new Callable<List<Alert>>() {
            @Override
            public List<Alert> call() throws Exception {
                // The cursor is closed in finally, so an exception while mapping rows still frees
                // it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column indices are looked up by name once per run; a missing column throws
                    // before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
                    // Sized from the row count. An empty table gives an empty list, so the Maybe
                    // succeeds with an empty list rather than completing empty.
                    final List<Alert> _result = new ArrayList<Alert>(_cursor.getCount());
                    // Rows arrive in name order, and SQLite sorts null names before all others.
                    while(_cursor.moveToNext()) {
                        final Alert _item;
                        _item = new Alert();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
                        _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final int _tmp;
                        // Any non-zero stored value reads as true: 1 gives true and 0 gives false.
                        _tmp = _cursor.getInt(_cursorIndexOfActive);
                        _item.active = _tmp != 0;
                        _item.name = _cursor.getString(_cursorIndexOfName);
                        _item.user = _cursor.getInt(_cursorIndexOfUser);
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
                // The pooled statement is returned only when this callable is garbage collected,
                // not after each run.
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<List<Alert>> getActiveAlerts() {
        // Matches only rows stored with active equal to 1, which is what the writers store for
        // true. There is no ORDER BY, so the row order is left to SQLite.
        final String _sql = "SELECT * FROM Alert WHERE active=1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Maybe.fromCallable(new Callable<List<Alert>>() {
            @Override
            public List<Alert> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
                    final List<Alert> _result = new ArrayList<Alert>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Alert _item;
                        _item = new Alert();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
                        _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfActive);
                        _item.active = _tmp != 0;
                        _item.name = _cursor.getString(_cursorIndexOfName);
                        _item.user = _cursor.getInt(_cursorIndexOfUser);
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

    @Override
    public Maybe<Alert> getAlert(final int alertId) {
        final String _sql = "SELECT * FROM Alert WHERE id=?";
        // One argument slot. alertId is bound right away, so the Maybe keeps the id passed at call
        // time even if it is subscribed later.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, alertId);
        return Maybe.fromCallable(new Callable<Alert>() {
            @Override
            public Alert call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
                    final Alert _result;
                    // Only the first row is read. When no row matches, the callable returns null,
                    // which makes the Maybe complete without a value instead of failing.
                    if(_cursor.moveToFirst()) {
                        _result = new Alert();
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        _result.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
                        _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfActive);
                        _result.active = _tmp != 0;
                        _result.name = _cursor.getString(_cursorIndexOfName);
                        _result.user = _cursor.getInt(_cursorIndexOfUser);
                        _result.spot_id = _cursor.getInt(_cursorIndexOfSpotId);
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
    public Maybe<List<AlertFeature>> getFeatures(final int id) {
        // Selects all features of one alert by alertId; an alert with none yields an empty list,
        // not an empty Maybe.
        final String _sql = "SELECT * FROM AlertFeature where alertId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return Maybe.fromCallable(new Callable<List<AlertFeature>>() {
            @Override
            public List<AlertFeature> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final int _cursorIndexOfAlertId = CursorUtil.getColumnIndexOrThrow(_cursor, "alertId");
                    final List<AlertFeature> _result = new ArrayList<AlertFeature>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final AlertFeature _item;
                        _item = new AlertFeature();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.feature = _cursor.getString(_cursorIndexOfFeature);
                        // The stored string goes back through Converters to rebuild the value
                        // field, the reverse of the insert binding.
                        _item.value = Converters.toStringSet(_cursor.getString(_cursorIndexOfValue));
                        _item.alertId = _cursor.getInt(_cursorIndexOfAlertId);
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
    public Maybe<Alert> getSpotAlert(final int id) {
        // Several alerts can share a spot_id. With no ORDER BY, which one moveToFirst returns is
        // not fixed.
        final String _sql = "SELECT * FROM Alert where spot_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return Maybe.fromCallable(new Callable<Alert>() {
            @Override
            public Alert call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
                    final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spot_id");
                    final Alert _result;
                    if(_cursor.moveToFirst()) {
                        _result = new Alert();
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        _result.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
                        _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfActive);
                        _result.active = _tmp != 0;
                        _result.name = _cursor.getString(_cursorIndexOfName);
                        _result.user = _cursor.getInt(_cursorIndexOfUser);
                        _result.spot_id = _cursor.getInt(_cursorIndexOfSpotId);
                    } else {
                        // When no alert is linked to the spot, null makes the Maybe complete
                        // empty.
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
