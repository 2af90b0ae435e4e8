/*
 * Adds a swellSizeMax real column to ForecastNotification, with 0.0 for existing rows. SQLite
 * rejects adding a NOT NULL column without a default, so the default is needed. SQLite errors are
 * swallowed.
 */
package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * DatabaseUpdaterVersion4: add swellSizeMax column to ForecastNotification table
 */
public class DatabaseUpdaterVersion4 extends DatabaseUpdater {
    private static final String ADD_COLUMN_SWELL_SIZE_MAX_TO_FORECAST_NOTIFICATION = "ALTER TABLE ForecastNotification ADD COLUMN swellSizeMax REAL NOT NULL DEFAULT 0.0;";


    protected DatabaseUpdaterVersion4(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        try {
            db.execSQL(ADD_COLUMN_SWELL_SIZE_MAX_TO_FORECAST_NOTIFICATION);
        } catch (SQLiteException ignored) {
        }
    }
}
