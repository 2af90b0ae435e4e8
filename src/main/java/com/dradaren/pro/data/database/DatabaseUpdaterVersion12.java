/*
 * Recomputes name_ascii for every Spot row from its name, using the same accent-stripping as the
 * version 2 updater. It adds no column, so name_ascii must already exist. Otherwise compiling the
 * UPDATE throws, and since nothing catches the error, it leaves upgrade.
 */
package com.dradaren.pro.data.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.Normalizer;

/**
 * DatabaseUpdaterV12: recompute name_ascii for every row of the Spot table
 */
public class DatabaseUpdaterVersion12 extends DatabaseUpdater {

    protected DatabaseUpdaterVersion12(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        normalizeAllSpotNamesInDatabase(db);
    }

    private void normalizeAllSpotNamesInDatabase(SQLiteDatabase db) {
        try {
            // One transaction covers all rows, so an exception before setTransactionSuccessful
            // rolls back every update.
            db.beginTransaction();
            String[] columns = new String[]{"spot_id", "name"};
            Cursor cursor = db.query("Spot", columns, null, null, null, null, null);
            cursor.moveToFirst();
            SQLiteStatement updateSpotnameStatement = db.compileStatement("UPDATE Spot SET name_ascii = ? WHERE spot_id = ?");
            while (!cursor.isAfterLast()) {
                updateSpotnameStatement.clearBindings();
                String originalSpotName = cursor.getString(cursor.getColumnIndex("name"));
                int spotId = cursor.getInt(cursor.getColumnIndex("spot_id"));
                // NFD splits "Café" into "Cafe" followed by a combining acute accent, and removing
                // non-ASCII characters leaves "Cafe".
                String normalizedSpotName = Normalizer.normalize(originalSpotName, Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "");
                updateSpotnameStatement.bindString(1, normalizedSpotName);
                updateSpotnameStatement.bindLong(2, spotId);
                updateSpotnameStatement.execute();
                cursor.moveToNext();
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
