/*
 * Maps equipment records to and from SQLite through Room: equipment items, their features and
 * resources, and the type, model and shaper lookup tables. Every write runs at once on the calling
 * thread inside its own transaction, and on any exception that transaction is rolled back. Every
 * read returns an RxJava Maybe that runs nothing until it is subscribed to. The reads and writes
 * share one RoomDatabase, plus adapters and statements built once in the constructor and reused on
 * every call. The default item is kept by calling unSetDefault first and then setDefault.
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
import com.dradaren.pro.database.EquipmentFeature;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentResource;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.database.EquipmentType;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements EquipmentDao by hand-binding entity fields to SQL parameters in table column order.
 * If a column is added to an entity, its insert query, its bind method and each cursor-reading
 * method must all change together, or the placeholders and positions will no longer line up.
 */
public final class EquipmentDao_Impl implements EquipmentDao {
  /**
   * The single database that every adapter, shared statement and query in this class runs against.
   * It is also the owner of the transactions opened by each write method.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole EquipmentItem rows with INSERT OR REPLACE, which is used by both insert
   * overloads.
   */
  private final EntityInsertionAdapter<EquipmentItem> __insertionAdapterOfEquipmentItem;

  private final EntityInsertionAdapter<EquipmentFeature> __insertionAdapterOfEquipmentFeature;

  private final EntityInsertionAdapter<EquipmentResource> __insertionAdapterOfEquipmentResource;

  private final EntityInsertionAdapter<EquipmentType> __insertionAdapterOfEquipmentType;

  private final EntityInsertionAdapter<EquipmentModel> __insertionAdapterOfEquipmentModel;

  private final EntityInsertionAdapter<EquipmentShaper> __insertionAdapterOfEquipmentShaper;

  /**
   * Deletes items by primary key only. No other field of the passed item is bound, so only its id
   * matters.
   */
  private final EntityDeletionOrUpdateAdapter<EquipmentItem> __deletionAdapterOfEquipmentItem;

  private final EntityDeletionOrUpdateAdapter<EquipmentResource> __deletionAdapterOfEquipmentResource;

  /**
   * Rewrites every column of the item row whose id matches. The id is bound twice, so this adapter
   * cannot be used to change an item's id.
   */
  private final EntityDeletionOrUpdateAdapter<EquipmentItem> __updateAdapterOfEquipmentItem;

  /**
   * Clears the default flag on all items. Each SharedSQLiteStatement holds one compiled statement
   * that is handed out by acquire and must be returned with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUnSetDefault;

  private final SharedSQLiteStatement __preparedStmtOfSetDefault;

  private final SharedSQLiteStatement __preparedStmtOfDeleteResourcesById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeatures;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllResource;

  /**
   * Builds every adapter and shared statement once, against the given database. None of them
   * compiles its SQL here: each createQuery is called by Room when the statement is first needed.
   */
  public EquipmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means an item whose id already exists overwrites that row instead of
    // failing. An id of 0 is bound as-is, unlike the feature adapter below.
    this.__insertionAdapterOfEquipmentItem = new EntityInsertionAdapter<EquipmentItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EquipmentItem`(`id`,`equipment_type_id`,`equipment_model_id`,`equipment_shaper_id`,`name`,`created_at`,`updated_at`,`is_default`,`is_deleted`,`user`,`sport`,`place`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentItem value) {
        // Bind positions 1 to 12 follow the column list in createQuery exactly. Reordering either
        // one silently writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.equipment_type_id);
        stmt.bindLong(3, value.equipment_model_id);
        stmt.bindLong(4, value.equipment_shaper_id);
        // Nullable strings must go through bindNull, because passing a null to bindString would
        // throw rather than store NULL.
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.created_at == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.created_at);
        }
        if (value.updated_at == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updated_at);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers below turn any nonzero value back into true,
        // so a stored 2 would also read as default.
        _tmp = value.is_default ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_deleted ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.user);
        stmt.bindLong(11, value.sport);
        if (value.place == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.place);
        }
      }
    };
    this.__insertionAdapterOfEquipmentFeature = new EntityInsertionAdapter<EquipmentFeature>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL instead of 0. A feature object whose id was never
        // set therefore does not land on, or replace, a row keyed 0. Any other id is inserted, or
        // replaces, as given.
        return "INSERT OR REPLACE INTO `EquipmentFeature`(`id`,`feature`,`value`,`equipmentId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentFeature value) {
        stmt.bindLong(1, value.id);
        if (value.feature == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.feature);
        }
        final String _tmp;
        // The set of values is flattened into one string by Converters before binding. When that
        // conversion returns null, the column is set to NULL.
        _tmp = Converters.fromStringSet(value.value);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // equipmentId is the item this feature belongs to, and getFeatures filters on this column.
        stmt.bindLong(4, value.equipmentId);
      }
    };
    this.__insertionAdapterOfEquipmentResource = new EntityInsertionAdapter<EquipmentResource>(__db) {
      @Override
      public String createQuery() {
        // Resources are keyed by their own id and linked to an item through equipment_item. The id
        // is bound directly, so an existing id replaces that resource row.
        return "INSERT OR REPLACE INTO `EquipmentResource`(`id`,`created_at`,`updated_at`,`resource`,`mime_type`,`equipment_item`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentResource value) {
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
        // Stores the owning item's id, which is what getResources and deleteResourcesById match
        // on.
        stmt.bindLong(6, value.equipment_item);
      }
    };
    this.__insertionAdapterOfEquipmentType = new EntityInsertionAdapter<EquipmentType>(__db) {
      @Override
      public String createQuery() {
        // Type, model and shaper rows share the same three-column layout: id, name and sport. Each
        // uses INSERT OR REPLACE on id.
        return "INSERT OR REPLACE INTO `EquipmentType`(`id`,`name`,`sport`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentType value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sport);
      }
    };
    this.__insertionAdapterOfEquipmentModel = new EntityInsertionAdapter<EquipmentModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EquipmentModel`(`id`,`name`,`sport`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentModel value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sport);
      }
    };
    this.__insertionAdapterOfEquipmentShaper = new EntityInsertionAdapter<EquipmentShaper>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `EquipmentShaper`(`id`,`name`,`sport`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentShaper value) {
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sport);
      }
    };
    this.__deletionAdapterOfEquipmentItem = new EntityDeletionOrUpdateAdapter<EquipmentItem>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone. A resource object with only its id filled is enough to delete it.
        return "DELETE FROM `EquipmentItem` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentItem value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__deletionAdapterOfEquipmentResource = new EntityDeletionOrUpdateAdapter<EquipmentResource>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EquipmentResource` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentResource value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfEquipmentItem = new EntityDeletionOrUpdateAdapter<EquipmentItem>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict throw, and the wrapping transaction in
        // update then rolls back. If no row has the id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `EquipmentItem` SET `id` = ?,`equipment_type_id` = ?,`equipment_model_id` = ?,`equipment_shaper_id` = ?,`name` = ?,`created_at` = ?,`updated_at` = ?,`is_default` = ?,`is_deleted` = ?,`user` = ?,`sport` = ?,`place` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentItem value) {
        // Positions 1 to 12 set the columns. Position 13 feeds the WHERE clause, so both carry
        // value.id.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.equipment_type_id);
        stmt.bindLong(3, value.equipment_model_id);
        stmt.bindLong(4, value.equipment_shaper_id);
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.created_at == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.created_at);
        }
        if (value.updated_at == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.updated_at);
        }
        final int _tmp;
        _tmp = value.is_default ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.is_deleted ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.user);
        stmt.bindLong(11, value.sport);
        if (value.place == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.place);
        }
        // This second bind of the id selects the row, so the row is found by the item's current
        // id.
        stmt.bindLong(13, value.id);
      }
    };
    this.__preparedStmtOfUnSetDefault = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the flag on every flagged row, not on one id. The guard is_default=1 keeps rows
        // that are already 0 out of the count that is returned.
        final String _query = "UPDATE EquipmentItem SET is_default=0 WHERE is_default=1";
        return _query;
      }
    };
    this.__preparedStmtOfSetDefault = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag only on the given id and does not clear it anywhere else. Callers run
        // unSetDefault first to keep a single default.
        final String _query = "UPDATE EquipmentItem SET is_default=1 WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteResourcesById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by the owning item's id, so all of one item's resources go in a single
        // statement.
        final String _query = "DELETE FROM EquipmentResource WHERE equipment_item=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the item table only. Features and resources have their own delete-all
        // statements, and this code does not cascade to them.
        final String _query = "DELETE FROM EquipmentItem";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFeatures = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EquipmentFeature";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllResource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EquipmentResource";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the inserted or replaced row, as reported by Room's
   * insertAndReturnId.
   */
  @Override
  public long insert(final EquipmentItem equipment) {
    // Room's check that this blocking call is not made from inside a suspending coroutine
    // transaction, which could deadlock the connection.
    __db.assertNotSuspendingTransaction();
    // The explicit transaction makes the insert all-or-nothing. Without setTransactionSuccessful,
    // endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEquipmentItem.insertAndReturnId(equipment);
      // This is reached only when the insert did not throw. An exception skips it, so the finally
      // block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always closes the transaction, committing it or rolling it back, even when the insert
      // threw.
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<EquipmentItem> equipments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfEquipmentItem.insertAndReturnIdsArray(equipments);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertFeatures(final List<EquipmentFeature> features) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfEquipmentFeature.insertAndReturnIdsList(features);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertResource(final EquipmentResource resource) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEquipmentResource.insertAndReturnId(resource);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertResources(final List<EquipmentResource> resources) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfEquipmentResource.insertAndReturnIdsList(resources);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertType(final EquipmentType type) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEquipmentType.insertAndReturnId(type);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertModel(final EquipmentModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEquipmentModel.insertAndReturnId(model);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertShaper(final EquipmentShaper shaper) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEquipmentShaper.insertAndReturnId(shaper);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EquipmentItem keyword) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the id, so this deletes at most one row. An id that is not present
      // deletes nothing and does not throw.
      __deletionAdapterOfEquipmentItem.handle(keyword);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteEquipmentItem(final EquipmentItem keyword) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The running total starts at 0, so with a single handle call it equals that call's count.
      _total +=__deletionAdapterOfEquipmentItem.handle(keyword);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteResources(final List<EquipmentResource> resources) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element and sums the counts. If one delete throws,
      // all of them are rolled back.
      _total +=__deletionAdapterOfEquipmentResource.handleMultiple(resources);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EquipmentItem keyword) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEquipmentItem.handle(keyword);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int unSetDefault() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and is released in finally after the
    // transaction ends, so it goes back even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnSetDefault.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releasing makes the compiled statement reusable by the next call. Skipping this would
      // force a fresh statement each time.
      __preparedStmtOfUnSetDefault.release(_stmt);
    }
  }

  @Override
  public int setDefault(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDefault.acquire();
    int _argIndex = 1;
    // The argument is bound on the shared statement before the transaction begins. Each call
    // rebinds, so an earlier call's id is not reused.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDefault.release(_stmt);
    }
  }

  @Override
  public int deleteResourcesById(final int equipmentItem) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteResourcesById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, equipmentItem);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteResourcesById.release(_stmt);
    }
  }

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

  @Override
  public void deleteAllResource() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllResource.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllResource.release(_stmt);
    }
  }

  @Override
  public Maybe<List<EquipmentItem>> getEquipments(final int limit) {
    // No ORDER BY clause is given, so which rows fall inside the limit is whatever order SQLite
    // returns.
    final String _sql = "SELECT * FROM EquipmentItem LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // In RxJava 2, a Callable that returns null makes the Maybe complete without a value. A
    // non-null list, even an empty one, is emitted as a success.
    return Maybe.fromCallable(new Callable<List<EquipmentItem>>() {
      @Override
      public List<EquipmentItem> call() throws Exception {
        // The final false tells Room not to copy the cursor into memory first, so rows are read
        // straight from the query cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Looks up each column index once by name, and throws if the query result lacks a
          // column. This way, column order in the table does not matter.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEquipmentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_type_id");
          final int _cursorIndexOfEquipmentModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_model_id");
          final int _cursorIndexOfEquipmentShaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_shaper_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          // The list is pre-sized to the cursor's row count, so adding rows never has to grow it.
          final List<EquipmentItem> _result = new ArrayList<EquipmentItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EquipmentItem _item;
            _item = new EquipmentItem();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.equipment_type_id = _cursor.getInt(_cursorIndexOfEquipmentTypeId);
            _item.equipment_model_id = _cursor.getInt(_cursorIndexOfEquipmentModelId);
            _item.equipment_shaper_id = _cursor.getInt(_cursorIndexOfEquipmentShaperId);
            _item.name = _cursor.getString(_cursorIndexOfName);
            _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            // Restores the boolean from the stored integer: 0 becomes false and anything else
            // becomes true.
            _item.is_default = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_1 != 0;
            _item.user = _cursor.getInt(_cursorIndexOfUser);
            _item.sport = _cursor.getInt(_cursorIndexOfSport);
            _item.place = _cursor.getString(_cursorIndexOfPlace);
            _result.add(_item);
          }
          // The cursor is closed in finally below, whether building the list succeeds or throws.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object to Room once the Callable is garbage-collected, and not
        // when the query finishes. Repeat subscriptions can therefore keep reusing it.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<EquipmentItem> getEquipment(final int equipmentId) {
    final String _sql = "SELECT * FROM EquipmentItem WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, equipmentId);
    return Maybe.fromCallable(new Callable<EquipmentItem>() {
      @Override
      public EquipmentItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEquipmentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_type_id");
          final int _cursorIndexOfEquipmentModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_model_id");
          final int _cursorIndexOfEquipmentShaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_shaper_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final EquipmentItem _result;
          // Reads only the first row. The id lookup is expected to match at most one row, and any
          // further rows would be ignored.
          if(_cursor.moveToFirst()) {
            _result = new EquipmentItem();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.equipment_type_id = _cursor.getInt(_cursorIndexOfEquipmentTypeId);
            _result.equipment_model_id = _cursor.getInt(_cursorIndexOfEquipmentModelId);
            _result.equipment_shaper_id = _cursor.getInt(_cursorIndexOfEquipmentShaperId);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _result.is_default = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_1 != 0;
            _result.user = _cursor.getInt(_cursorIndexOfUser);
            _result.sport = _cursor.getInt(_cursorIndexOfSport);
            _result.place = _cursor.getString(_cursorIndexOfPlace);
          } else {
            // A null here means no row, and the Maybe completes empty rather than signalling an
            // error.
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
  public Maybe<EquipmentItem> getEquipmentDefault() {
    // This is a fixed query with no parameters, so it is acquired with an argument count of 0.
    final String _sql = "SELECT * FROM EquipmentItem WHERE is_default=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<EquipmentItem>() {
      @Override
      public EquipmentItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEquipmentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_type_id");
          final int _cursorIndexOfEquipmentModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_model_id");
          final int _cursorIndexOfEquipmentShaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_shaper_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
          final EquipmentItem _result;
          // Maps the row the same way as getEquipment. The two mappings must be kept in step when
          // item columns change.
          if(_cursor.moveToFirst()) {
            _result = new EquipmentItem();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.equipment_type_id = _cursor.getInt(_cursorIndexOfEquipmentTypeId);
            _result.equipment_model_id = _cursor.getInt(_cursorIndexOfEquipmentModelId);
            _result.equipment_shaper_id = _cursor.getInt(_cursorIndexOfEquipmentShaperId);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _result.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
            _result.is_default = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_1 != 0;
            _result.user = _cursor.getInt(_cursorIndexOfUser);
            _result.sport = _cursor.getInt(_cursorIndexOfSport);
            _result.place = _cursor.getString(_cursorIndexOfPlace);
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
  public Maybe<List<EquipmentFeature>> getFeatures(final int equipmentId) {
    final String _sql = "SELECT * from EquipmentFeature WHERE equipmentId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, equipmentId);
    return Maybe.fromCallable(new Callable<List<EquipmentFeature>>() {
      @Override
      public List<EquipmentFeature> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeature = CursorUtil.getColumnIndexOrThrow(_cursor, "feature");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfEquipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipmentId");
          final List<EquipmentFeature> _result = new ArrayList<EquipmentFeature>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EquipmentFeature _item;
            _item = new EquipmentFeature();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.feature = _cursor.getString(_cursorIndexOfFeature);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfValue);
            // Rebuilds the value set from the stored string via Converters, the inverse of the
            // conversion done on insert.
            _item.value = Converters.toStringSet(_tmp);
            _item.equipmentId = _cursor.getInt(_cursorIndexOfEquipmentId);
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
  public Maybe<List<EquipmentResource>> getResources(final int equipmentItem) {
    final String _sql = "SELECT * FROM EquipmentResource WHERE equipment_item=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, equipmentItem);
    return Maybe.fromCallable(new Callable<List<EquipmentResource>>() {
      @Override
      public List<EquipmentResource> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mime_type");
          final int _cursorIndexOfEquipmentItem = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_item");
          final List<EquipmentResource> _result = new ArrayList<EquipmentResource>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EquipmentResource _item;
            _item = new EquipmentResource();
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
            _item.updated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item.resource = _cursor.getString(_cursorIndexOfResource);
            _item.mime_type = _cursor.getString(_cursorIndexOfMimeType);
            // Keeps the owning item's id on each resource, so the object can be written back
            // through insertResource unchanged.
            _item.equipment_item = _cursor.getInt(_cursorIndexOfEquipmentItem);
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
  public Maybe<EquipmentType> getType(final int typeId) {
    final String _sql = "SELECT * FROM EquipmentType WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeId);
    return Maybe.fromCallable(new Callable<EquipmentType>() {
      @Override
      public EquipmentType call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final EquipmentType _result;
          // Only the first matching row is mapped. That row yields a type object with its id, name
          // and sport filled in.
          if(_cursor.moveToFirst()) {
            _result = new EquipmentType();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.sport = _cursor.getInt(_cursorIndexOfSport);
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
  public Maybe<EquipmentModel> getModel(final int modelId) {
    final String _sql = "SELECT * FROM EquipmentModel WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, modelId);
    return Maybe.fromCallable(new Callable<EquipmentModel>() {
      @Override
      public EquipmentModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final EquipmentModel _result;
          if(_cursor.moveToFirst()) {
            _result = new EquipmentModel();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.sport = _cursor.getInt(_cursorIndexOfSport);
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
  public Maybe<EquipmentShaper> getShaper(final int shaperId) {
    final String _sql = "SELECT * FROM EquipmentShaper WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shaperId);
    return Maybe.fromCallable(new Callable<EquipmentShaper>() {
      @Override
      public EquipmentShaper call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSport = CursorUtil.getColumnIndexOrThrow(_cursor, "sport");
          final EquipmentShaper _result;
          if(_cursor.moveToFirst()) {
            _result = new EquipmentShaper();
            _result.id = _cursor.getInt(_cursorIndexOfId);
            _result.name = _cursor.getString(_cursorIndexOfName);
            _result.sport = _cursor.getInt(_cursorIndexOfSport);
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
  public Maybe<Integer> getItemCount() {
    // Counts every row, including items whose is_deleted flag is set, since no condition is
    // applied.
    final String _sql = "SELECT count(*) FROM EquipmentItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Integer _result;
          // The count is taken from column 0 of the first row, because count(*) has no column name
          // to look up.
          if (_cursor.moveToFirst()) {
            // A NULL in that column, or no row at all, becomes null, and the Maybe completes empty
            // instead of emitting a number.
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
