/*
 * Changes the schema by adding a name_ascii column to User and creating the Checkin table, then
 * fills name_ascii for every existing user row. upgrade runs both DDL statements first because the
 * fill step writes to the new column. The fill reads each user's name, strips accents and other
 * non-ASCII characters, and writes the result back inside one transaction.
 */
package com.dradaren.pro.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.text.Normalizer;

/**
 * DatabaseUpdaterV10: add name_ascii to User table and create Checkin table
 */
public class DatabaseUpdaterVersion10 extends DatabaseUpdater {
    private static final String TAG = "DatabaseUpdaterV10";

    /**
     * Rows that exist when the column is added get an empty string until the fill step overwrites
     * it.
     */
    private static final String ADD_COLUMN_NAME_ASCII_TO_USER = "ALTER TABLE User ADD COLUMN name_ascii TEXT DEFAULT '';";
    private static final String CREATE_TABLE_CHECKIN =
            "CREATE TABLE Checkin(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "checkin_id INTEGER NULL DEFAULT NULL," +
                    "spot_id INTEGER NOT NULL," +
                    "latitude DOUBLE NOT NULL DEFAULT 0.0," +
                    "longitude DOUBLE NOT NULL DEFAULT 0.0," +
                    "waveSize REAL NOT NULL DEFAULT 0.0," +
                    "\"date\" DATETIME NULL DEFAULT NULL," +
                    "rating_forecast INTEGER NOT NULL DEFAULT 0," +
                    "rating_crowd INTEGER NOT NULL DEFAULT 0," +
                    "comment TEXT NULL DEFAULT NULL);";

    public DatabaseUpdaterVersion10(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        // Each statement has its own try, so a failed ALTER does not stop the Checkin table from
        // being created. Errors are only logged.
        try {
            db.execSQL(ADD_COLUMN_NAME_ASCII_TO_USER);
        } catch (SQLiteException e) {
            Log.e(TAG, "Error updating database.", e);
        }
        try {
            db.execSQL(CREATE_TABLE_CHECKIN);
        } catch (SQLiteException e) {
            Log.e(TAG, "Error updating database.", e);
        }
        // Runs even if the ALTER failed, for example when name_ascii already exists. Unlike the
        // DDL steps, its exceptions are not caught and leave upgrade.
        normalizeAllUserNamesInDatabase(db);
    }

    private void normalizeAllUserNamesInDatabase(SQLiteDatabase db) {
        try {
            // All updates commit together. If any row throws, endTransaction runs without
            // setTransactionSuccessful and every update is rolled back.
            db.beginTransaction();
            String[] columns = new String[]{"user_id", "name"};
            Cursor cursor = db.query("User", columns, null, null, null, null, null);
            // On an empty User table the cursor is already after the last row, so the loop body
            // never runs.
            cursor.moveToFirst();
            SQLiteStatement updateUserStatement = db.compileStatement("UPDATE User SET name_ascii = ? WHERE user_id = ?");
            while (!cursor.isAfterLast()) {
                updateUserStatement.clearBindings();
                String originalUserName = cursor.getString(cursor.getColumnIndex("name"));
                int userId = cursor.getInt(cursor.getColumnIndex("user_id"));
                // NFD splits accented letters into a base letter plus combining marks, and the
                // regex removes those marks, so "José" becomes "Jose".
                String normalizedUserName = Normalizer.normalize(originalUserName, Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");
                updateUserStatement.bindString(1, normalizedUserName);
                updateUserStatement.bindLong(2, userId);
                updateUserStatement.execute();
                cursor.moveToNext();
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
