/*
 * Adds a name_ascii column to Spot and fills it for each existing spot with the name stripped of
 * accents and other non-ASCII characters. The fill runs after the ALTER whether or not the ALTER
 * succeeded, and it writes all rows in one transaction.
 */
package com.dradaren.pro.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.text.Normalizer;

/**
 * DatabaseUpdaterVersion2: add name_ascii column to Spot table
 */
public class DatabaseUpdaterVersion2 extends DatabaseUpdater {
    private static final String ADD_COLUMN_NAME_ASCII_TO_SPOT = "ALTER TABLE Spot ADD COLUMN name_ascii TEXT DEFAULT '';";

    protected DatabaseUpdaterVersion2(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        try {
            // A failure here, such as a duplicate column, is ignored so that the fill step still
            // runs.
            db.execSQL(ADD_COLUMN_NAME_ASCII_TO_SPOT);
        } catch (SQLiteException ignored) {
        }
        normalizeAllSpotNamesInDatabase(db);
    }

    private void normalizeAllSpotNamesInDatabase(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            String[] columns = new String[]{"spot_id", "name"};
            Cursor cursor = db.query("Spot", columns, null, null, null, null, null);
            // If Spot is empty, the cursor starts after the last row and no update runs.
            cursor.moveToFirst();
            // Compiled once and rebound for each row, so the SQL is not parsed again for every
            // spot.
            SQLiteStatement updateSpotStatement = db.compileStatement("UPDATE Spot SET name_ascii = ? WHERE spot_id = ?");
            while (!cursor.isAfterLast()) {
                updateSpotStatement.clearBindings();
                String originalSpotName = cursor.getString(cursor.getColumnIndex("name"));
                int spotId = cursor.getInt(cursor.getColumnIndex("spot_id"));
                // Characters that have no ASCII base letter, such as "ß", are removed entirely
                // instead of being replaced.
                String normalizedSpotName = Normalizer.normalize(originalSpotName, Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");
                updateSpotStatement.bindString(1, normalizedSpotName);
                updateSpotStatement.bindLong(2, spotId);
                updateSpotStatement.execute();
                cursor.moveToNext();
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
