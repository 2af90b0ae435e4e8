/*
 * Adds country and inbox-count columns to User and creates the Notification and Country tables.
 * The User columns run first, then the two tables. Each statement is tried once, and a failure is
 * logged under TAG.
 */
package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * DatabaseUpdaterV9: add Notification and Country tables and new User columns
 */
public class DatabaseUpdaterVersion9 extends DatabaseUpdater {
    private static final String TAG = "DatabaseUpdaterVersion9";

    /**
     * Existing users get 0. A NOT NULL column needs this default under SQLite's rules for adding
     * columns.
     */
    private static final String ADD_COLUMN_COUNT_INBOX_NOTIFICATIONS = "ALTER TABLE User ADD COLUMN count_inbox_notifications INTEGER NOT NULL DEFAULT 0";
    /**
     * Existing users get country_id 0. No foreign key ties it to the Country table created below.
     */
    private static final String ADD_COLUMN_COUNTRY_ID_TO_USER = "ALTER TABLE User ADD COLUMN country_id INTEGER NOT NULL DEFAULT 0";
    /**
     * "date" is quoted so SQLite reads it as a column name. UNIQUE(notification_id) makes a second
     * insert with the same notification_id fail unless that insert names a conflict policy.
     */
    private static final String CREATE_TABLE_NOTIFICATION =
            "CREATE TABLE Notification(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "notification_id INTEGER NOT NULL," +
                    "type TEXT NOT NULL," +
                    "\"date\" DATETIME NOT NULL," +
                    "message TEXT NULL DEFAULT ''," +
                    "user_id INTEGER NULL DEFAULT 0," +
                    "user_name TEXT NULL DEFAULT ''," +
                    "object_id INTEGER NULL DEFAULT 0," +
                    "object_type INTEGER NULL DEFAULT -1," +
                    "object TEXT NULL DEFAULT NULL," +
                    "status INTEGER NOT NULL DEFAULT 0," +
                    "user_photo TEXT NULL DEFAULT NULL," +
                    "UNIQUE(notification_id));";
    /**
     * UNIQUE(country_id) allows only one row per country id, while _id stays the local key.
     */
    private static final String CREATE_TABLE_COUNTRY =
            "CREATE TABLE Country(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "country_id INTEGER NOT NULL," +
                    "country_name TEXT NOT NULL," +
                    "UNIQUE(country_id));";


    public DatabaseUpdaterVersion9(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        // Each statement runs on its own, so a failure does not stop the later ones. Errors are
        // logged, not rethrown, so the version still moves on.
        for (String statement : new String[]{ADD_COLUMN_COUNTRY_ID_TO_USER, ADD_COLUMN_COUNT_INBOX_NOTIFICATIONS,
                CREATE_TABLE_NOTIFICATION, CREATE_TABLE_COUNTRY}) {
            try {
                db.execSQL(statement);
            } catch (SQLiteException e) {
                Log.e(TAG, "Error updating database.", e);
            }
        }
    }
}
