/*
 * Adds three columns to User: gender, stance and a notification count. Each has a default that
 * existing rows take.
 */
package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DatabaseUpdaterVersion6 extends DatabaseUpdater {
    private static final String ADD_COLUMN_GENDER_TO_USER = "ALTER TABLE User ADD COLUMN gender INTEGER NULL DEFAULT '2';";
    /**
     * Existing users get stance 'r' until a row is updated.
     */
    private static final String ADD_COLUMN_STANCE_TO_USER = "ALTER TABLE User ADD COLUMN stance TEXT NULL DEFAULT 'r';";
    /**
     * NOT NULL is accepted here only because a non-null default is given, which SQLite requires
     * when adding such a column.
     */
    private static final String ADD_COLUMN_COUNT_NOTIFICATIONS = "ALTER TABLE User ADD COLUMN countNotifications INTEGER NOT NULL DEFAULT 0;";

    protected DatabaseUpdaterVersion6(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        // Each statement runs on its own, so one failure does not skip the rest; errors are
        // ignored.
        for (String statement : new String[]{ADD_COLUMN_GENDER_TO_USER, ADD_COLUMN_STANCE_TO_USER, ADD_COLUMN_COUNT_NOTIFICATIONS}) {
            try {
                db.execSQL(statement);
            } catch (SQLiteException ignored) {
            }
        }
    }
}
