/*
 * Adds an attempts counter column to Job, with existing rows starting at 0. Any SQLite error, such
 * as the column already existing, is ignored, so this upgrade never throws here.
 */
package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * DatabaseUpdaterVersion3: add attempts column to Job table
 */
public class DatabaseUpdaterVersion3 extends DatabaseUpdater {
    private static final String ADD_COLUMN_ATTEMPTS_TO_JOB = "ALTER TABLE Job ADD COLUMN attempts INTEGER NOT NULL DEFAULT 0;";

    protected DatabaseUpdaterVersion3(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        try {
            db.execSQL(ADD_COLUMN_ATTEMPTS_TO_JOB);
        } catch (SQLiteException ignored) {
        }
    }
}
