/*
 * Implements EquipmentType persistence: prepared insert, delete and update statements take their
 * values from the entity's public fields. Insert replaces a row with the same id, delete removes
 * the row with the given id, and update rewrites name and sport for the row whose id matches. Each
 * public method checks it is not in a suspending transaction and runs in its own transaction,
 * committing only when setTransactionSuccessful is reached. An exception from the statement skips
 * that call, so endTransaction in finally rolls the work back.
 */
package com.dradaren.pro.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.EquipmentType;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EquipmentTypeDao_Impl implements EquipmentTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EquipmentType> __insertionAdapterOfEquipmentType;

  private final EntityDeletionOrUpdateAdapter<EquipmentType> __deletionAdapterOfEquipmentType;

  private final EntityDeletionOrUpdateAdapter<EquipmentType> __updateAdapterOfEquipmentType;

  public EquipmentTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEquipmentType = new EntityInsertionAdapter<EquipmentType>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: an existing id is overwritten by the new row instead of causing a conflict.
        return "INSERT OR REPLACE INTO `EquipmentType`(`id`,`name`,`sport`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentType value) {
        stmt.bindLong(1, value.id);
        // A null name binds SQL NULL; id and sport are primitives and always bind.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sport);
      }
    };
    this.__deletionAdapterOfEquipmentType = new EntityDeletionOrUpdateAdapter<EquipmentType>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EquipmentType` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentType value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfEquipmentType = new EntityDeletionOrUpdateAdapter<EquipmentType>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT throws on a constraint failure; the id keeps its value because the WHERE clause
        // matches the same id.
        return "UPDATE OR ABORT `EquipmentType` SET `id` = ?,`name` = ?,`sport` = ? WHERE `id` = ?";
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
        // Binds the id again for the WHERE clause; an unknown id updates nothing and raises no
        // error.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public long insert(final EquipmentType equipmentType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row.
      long _result = __insertionAdapterOfEquipmentType.insertAndReturnId(equipmentType);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<EquipmentType> equipmentTypes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All types are inserted in one transaction, so one failure rolls back the whole list; ids
      // come back in list order.
      long[] _result = __insertionAdapterOfEquipmentType.insertAndReturnIdsArray(equipmentTypes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EquipmentType equipmentType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound, so the DELETE matches by id alone; deleting a missing row does
      // nothing.
      __deletionAdapterOfEquipmentType.handle(equipmentType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EquipmentType equipmentType) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All columns are replaced from the object, including values the caller never set.
      __updateAdapterOfEquipmentType.handle(equipmentType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
