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
        // Runs in a different order from the declarations. Each statement runs on its own, so a
        // failed column does not skip the others; errors are swallowed.
        for (String statement : new String[]{ADD_COLUMN_DATE_OF_BIRTH_TO_USER, ADD_COLUMN_LOCATION_TO_USER,
                ADD_COLUMN_WEBSITE_TO_USER, ADD_COLUMN_PHOTO_ORIGINAL_TO_USER}) {
            try {
                db.execSQL(statement);
            } catch (SQLiteException ignored) {
            }
        }
    }
}
