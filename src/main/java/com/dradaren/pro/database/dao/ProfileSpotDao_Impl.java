/*
 * Implements ProfileSpotDao by binding profileId and spotId into one INSERT OR REPLACE on
 * profile_spot_join. The insert runs inside its own transaction, which rolls back if the insert
 * throws.
 */
package com.dradaren.pro.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradaren.pro.database.ProfileSpots;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileSpotDao_Impl implements ProfileSpotDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfProfileSpots;

  public ProfileSpotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfileSpots = new EntityInsertionAdapter<ProfileSpots>(__db) {
      @Override
      public String createQuery() {
        // The rows written here are the ones that ProfileDao.deleteAllProfileSpots removes.
        return "INSERT OR REPLACE INTO `profile_spot_join`(`profileId`,`spotId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfileSpots value) {
        stmt.bindLong(1, value.profileId);
        stmt.bindLong(2, value.spotId);
      }
    };
  }

  @Override
  public void insert(final ProfileSpots profileJoin) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert discards the row id, in line with the void return type of the interface.
      __insertionAdapterOfProfileSpots.insert(profileJoin);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
