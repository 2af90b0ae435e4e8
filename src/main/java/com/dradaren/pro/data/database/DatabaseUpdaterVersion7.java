package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Adds profile columns to User.
 */
public class DatabaseUpdaterVersion7 extends DatabaseUpdater {
    private static final String ADD_COLUMN_PHOTO_ORIGINAL_TO_USER = "ALTER TABLE User ADD COLUMN photoOriginal TEXT NULL DEFAULT '';";
    private static final String ADD_COLUMN_LOCATION_TO_USER = "ALTER TABLE User ADD COLUMN location TEXT NULL DEFAULT '';";
    private static final String ADD_COLUMN_WEBSITE_TO_USER = "ALTER TABLE User ADD COLUMN website TEXT NULL DEFAULT '';";
    private static final String ADD_COLUMN_DATE_OF_BIRTH_TO_USER = "ALTER TABLE User ADD COLUMN dateOfBirth DATETIME NULL DEFAULT NULL;";

    protected DatabaseUpdaterVersion7(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        // Runs in a different order from the declarations. If one fails, the columns after it are
        // skipped and the error is swallowed.
        try {
            db.execSQL(ADD_COLUMN_DATE_OF_BIRTH_TO_USER);
            db.execSQL(ADD_COLUMN_LOCATION_TO_USER);
            db.execSQL(ADD_COLUMN_WEBSITE_TO_USER);
            db.execSQL(ADD_COLUMN_PHOTO_ORIGINAL_TO_USER);
        } catch (SQLiteException ignored) {
        }
    }
}
