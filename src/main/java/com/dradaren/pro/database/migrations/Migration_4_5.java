/*
 * Upgrades schema 4 to 5 by dropping SurfSession, Wave and Paddling but recreating only Wave and
 * Paddling. All surf data is discarded, and the database is left with no SurfSession table. The
 * rebuilt tables rename the session link to session_id, and their other columns match version 4.
 */
package com.dradaren.pro.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unused")
public class Migration_4_5 extends Migration {
    private static final int VERSION_INITIAL = 4;
    private static final int VERSION_FINAL = 5;

    public Migration_4_5() {
        super(VERSION_INITIAL, VERSION_FINAL);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        // Drop older Table
        database.execSQL("DROP TABLE IF EXISTS SurfSession");
        // UV and Step are not touched, so their rows survive this upgrade.
        database.execSQL("DROP TABLE IF EXISTS Wave");
        database.execSQL("DROP TABLE IF EXISTS Paddling");

        // Create new tables
        database.execSQL(
                "CREATE TABLE Wave ( timestamp INTEGER PRIMARY KEY NOT NULL, " +
                        " path TEXT, " +
                        " session_id INTEGER NOT NULL, " +
                        "distance FLOAT NOT NULL, " +
                        "calories FLOAT NOT NULL " +
                        " ,max_speed FLOAT NOT NULL," +
                        "min_speed FLOAT NOT NULL, " +
                        "time INTEGER NOT NULL, " +
                        "speed FLOAT NOT NULL)");

        database.execSQL(
                "CREATE TABLE Paddling ( timestamp INTEGER PRIMARY KEY NOT NULL, " +
                        " path TEXT, " +
                        " session_id INTEGER NOT NULL, " +
                        "distance FLOAT NOT NULL, " +
                        "calories FLOAT NOT NULL " +
                        " ,max_speed FLOAT NOT NULL," +
                        "min_speed FLOAT NOT NULL, " +
                        "time INTEGER NOT NULL, " +
                        "speed FLOAT NOT NULL)");
    }
}
