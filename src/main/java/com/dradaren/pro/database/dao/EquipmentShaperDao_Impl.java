/*
 * Implements EquipmentShaper persistence with three prepared statements bound from the entity's
 * public fields: an insert that replaces rows with the same id, a delete keyed on id, and an
 * update of every column keyed on id. Each public method refuses to run inside a suspending
 * transaction, then wraps its single statement in its own transaction. setTransactionSuccessful
 * comes before endTransaction so the write commits; if the statement throws, that call is skipped
 * and endTransaction rolls it back.
 */
package com.dradaren.pro.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.EquipmentShaper;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EquipmentShaperDao_Impl implements EquipmentShaperDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EquipmentShaper> __insertionAdapterOfEquipmentShaper;

  private final EntityDeletionOrUpdateAdapter<EquipmentShaper> __deletionAdapterOfEquipmentShaper;

  private final EntityDeletionOrUpdateAdapter<EquipmentShaper> __updateAdapterOfEquipmentShaper;

  public EquipmentShaperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEquipmentShaper = new EntityInsertionAdapter<EquipmentShaper>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns an insert with an existing id into a replacement of that row rather
        // than a conflict error.
        return "INSERT OR REPLACE INTO `EquipmentShaper`(`id`,`name`,`sport`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentShaper value) {
        stmt.bindLong(1, value.id);
        // Only name can be null; it binds SQL NULL, while id and sport always bind numbers.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sport);
      }
    };
    this.__deletionAdapterOfEquipmentShaper = new EntityDeletionOrUpdateAdapter<EquipmentShaper>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EquipmentShaper` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentShaper value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfEquipmentShaper = new EntityDeletionOrUpdateAdapter<EquipmentShaper>(__db) {
      @Override
      public String createQuery() {
        // The id column is assigned its current value because the entity's id is also what the
        // WHERE clause matches; OR ABORT throws on a constraint failure.
        return "UPDATE OR ABORT `EquipmentShaper` SET `id` = ?,`name` = ?,`sport` = ? WHERE `id` = ?";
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
        // The fourth parameter repeats the id for the WHERE clause; an id with no row updates
        // nothing without raising an error.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public long insert(final EquipmentShaper equipmentShaper) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned value is the SQLite row id of the written row.
      long _result = __insertionAdapterOfEquipmentShaper.insertAndReturnId(equipmentShaper);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<EquipmentShaper> equipmentShapers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so an error on any shaper undoes them all; the
      // returned ids follow list order.
      long[] _result = __insertionAdapterOfEquipmentShaper.insertAndReturnIdsArray(equipmentShapers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EquipmentShaper equipmentShaper) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by the shaper's id alone; other fields are ignored and a missing row is not an
      // error.
      __deletionAdapterOfEquipmentShaper.handle(equipmentShaper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EquipmentShaper equipmentShaper) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Overwrites every column of the matching row with the object's current values.
      __updateAdapterOfEquipmentShaper.handle(equipmentShaper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
