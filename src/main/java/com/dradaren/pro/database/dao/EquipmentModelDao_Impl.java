/*
 * Implements EquipmentModel storage with prepared SQL bound field by field: insert replaces any
 * row with the same id, delete matches on id, and update rewrites all three columns of the row
 * whose id matches. Each public method first asserts it is not inside a suspending transaction,
 * then runs its statement in its own transaction. It marks success before endTransaction so the
 * change commits; an exception skips setTransactionSuccessful, and the finally block then rolls
 * the change back.
 */
package com.dradaren.pro.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.EquipmentModel;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EquipmentModelDao_Impl implements EquipmentModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EquipmentModel> __insertionAdapterOfEquipmentModel;

  private final EntityDeletionOrUpdateAdapter<EquipmentModel> __deletionAdapterOfEquipmentModel;

  private final EntityDeletionOrUpdateAdapter<EquipmentModel> __updateAdapterOfEquipmentModel;

  public EquipmentModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEquipmentModel = new EntityInsertionAdapter<EquipmentModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting an id that already exists removes the old row and stores the new
        // one instead of failing.
        return "INSERT OR REPLACE INTO `EquipmentModel`(`id`,`name`,`sport`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentModel value) {
        stmt.bindLong(1, value.id);
        // A null name binds SQL NULL; id and sport are primitives and always bind a number.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.sport);
      }
    };
    this.__deletionAdapterOfEquipmentModel = new EntityDeletionOrUpdateAdapter<EquipmentModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EquipmentModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EquipmentModel value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfEquipmentModel = new EntityDeletionOrUpdateAdapter<EquipmentModel>(__db) {
      @Override
      public String createQuery() {
        // The id is set to its own value, since the same id also selects the row in the WHERE
        // clause; OR ABORT makes a constraint failure throw.
        return "UPDATE OR ABORT `EquipmentModel` SET `id` = ?,`name` = ?,`sport` = ? WHERE `id` = ?";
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
        // Parameter 4 is the WHERE id; if no row has that id, nothing is updated and no error is
        // raised.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public long insert(final EquipmentModel equipmentModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id that the insert produced.
      long _result = __insertionAdapterOfEquipmentModel.insertAndReturnId(equipmentModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insert(final List<EquipmentModel> equipmentModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any element rolls back every
      // element; ids come back in list order.
      long[] _result = __insertionAdapterOfEquipmentModel.insertAndReturnIdsArray(equipmentModels);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EquipmentModel equipmentModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds only the entity's id and runs the DELETE; a missing row is not an error.
      __deletionAdapterOfEquipmentModel.handle(equipmentModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EquipmentModel equipmentModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every column is overwritten from the object, so fields left unset replace the stored
      // values.
      __updateAdapterOfEquipmentModel.handle(equipmentModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
