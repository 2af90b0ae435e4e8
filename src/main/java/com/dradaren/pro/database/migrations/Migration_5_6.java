/*
 * Upgrades schema 5 to 6 by replacing the Tide table. Because the drop runs first, any existing
 * tide rows are discarded and the create always builds a fresh table.
 */
package com.dradaren.pro.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unused")
public class Migration_5_6 extends Migration {
    private static final int VERSION_INITIAL = 5;
    private static final int VERSION_FINAL = 6;

    public Migration_5_6() {
        super(VERSION_INITIAL, VERSION_FINAL);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        // Recreate the Tide table
        database.execSQL("DROP TABLE IF EXISTS Tide");

        // Only tide_id and spot_id reject NULL, and the seven TEXT columns accept it. tide_id, as
        // an INTEGER PRIMARY KEY, is an alias for the rowid.
        database.execSQL("CREATE TABLE IF NOT EXISTS Tide (tide_id INTEGER PRIMARY KEY NOT NULL, " +
                                 "spot_id INTEGER NOT NULL, " +
                                 "date TEXT, " +
                                 "date_local TEXT, " +
                                 " sunrise TEXT, " +
                                 "sunset TEXT, " +
                                 "coefficients TEXT," +
                                 "lowTides TEXT, " +
                                 "hightTides TEXT)");
    }
}
