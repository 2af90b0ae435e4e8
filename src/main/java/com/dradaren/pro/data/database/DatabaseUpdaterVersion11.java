/*
 * Adds a status integer column to Spot and ignores any SQLite error, such as the column already
 * existing. SQLite needs a non-null default to add a NOT NULL column, hence DEFAULT 0.
 */
package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * DatabaseUpdaterVersion11: add status column to Spot table
 */
public class DatabaseUpdaterVersion11 extends DatabaseUpdater {
    private static final String ADD_COLUMN_STATUS_TO_SPOT = "ALTER TABLE Spot ADD COLUMN status INTEGER NOT NULL DEFAULT 0;";


    protected DatabaseUpdaterVersion11(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        try {
            db.execSQL(ADD_COLUMN_STATUS_TO_SPOT);
        } catch (SQLiteException ignored) {
        }
    }
}
