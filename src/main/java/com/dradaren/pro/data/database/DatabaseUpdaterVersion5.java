/*
 * Adds a nullable description text column to Spot, and existing rows get an empty string instead
 * of NULL. A SQLite error, such as a duplicate column, is caught and ignored.
 */
package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * DatabaseUpdaterVersion5: add description column to Spot table
 */
public class DatabaseUpdaterVersion5 extends DatabaseUpdater {
    private static final String ADD_COLUMN_DESCRIPTION_TO_SPOT = "ALTER TABLE Spot ADD COLUMN description TEXT NULL DEFAULT '';";


    protected DatabaseUpdaterVersion5(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        try {
            db.execSQL(ADD_COLUMN_DESCRIPTION_TO_SPOT);
        } catch (SQLiteException ignored) {
        }
    }

}
