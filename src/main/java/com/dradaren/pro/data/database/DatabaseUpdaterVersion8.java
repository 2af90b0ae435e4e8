/*
 * Adds board and privacy columns to User and creates the Size table, running the statements in the
 * order of the array. Every new User column has a default that existing rows take: default board
 * 0, board unit 'in', privacy search 0, and privacy view and privacy comment 2.
 */
package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DatabaseUpdaterVersion8 extends DatabaseUpdater {
    private static final String ADD_COLUMN_DEFAULT_BOARD_ID_TO_USER = "ALTER TABLE User ADD COLUMN default_board_id INTEGER NOT NULL DEFAULT 0;";
    private static final String ADD_COLUMN_BOARD_UNIT_TO_USER = "ALTER TABLE User ADD COLUMN boardunit TEXT NULL DEFAULT 'in';";
    private static final String ADD_COLUMN_PRIVACY_SEARCH_TO_USER = "ALTER TABLE User ADD COLUMN privacySearch INTEGER NOT NULL DEFAULT 0;";
    private static final String ADD_COLUMN_PRIVACY_VIEW_TO_USER = "ALTER TABLE User ADD COLUMN privacyView INTEGER NOT NULL DEFAULT 2;";
    private static final String ADD_COLUMN_PRIVACY_COMMENT_TO_USER = "ALTER TABLE User ADD COLUMN privacyComment INTEGER NOT NULL DEFAULT 2;";

    /**
     * Size rows refer to a board through board_id, which defaults to 0 like default_board_id in
     * User. Volume is stored as an integer, while height, width and thickness are real.
     */
    private static final String ADD_TABLE_SIZE_TO_DATABASE = "CREATE TABLE Size(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "board_id INTEGER NOT NULL DEFAULT 0," +
            "height REAL NOT NULL DEFAULT 0, " +
            "width REAL NOT NULL DEFAULT 0, " +
            "thickness REAL NOT NULL DEFAULT 0, " +
            "volume INTEGER NOT NULL DEFAULT 0);";


    protected DatabaseUpdaterVersion8(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void upgrade() {
        // Each statement runs on its own: if creating Size fails, for example because it already
        // exists, the privacy columns are still added. Errors are ignored.
        for (String statement : new String[]{ADD_COLUMN_DEFAULT_BOARD_ID_TO_USER, ADD_COLUMN_BOARD_UNIT_TO_USER, ADD_TABLE_SIZE_TO_DATABASE,
                ADD_COLUMN_PRIVACY_SEARCH_TO_USER, ADD_COLUMN_PRIVACY_VIEW_TO_USER, ADD_COLUMN_PRIVACY_COMMENT_TO_USER}) {
            try {
                db.execSQL(statement);
            } catch (SQLiteException ignored) {
            }
        }
    }
}
