/*
 * Upgrades schema 3 to 4 by dropping all five tables and recreating them, which discards their
 * data. SurfSession loses its autoincrement id and is keyed by timestamp instead. Wave and
 * Paddling now point at a session through surf_session_timestamp rather than surf_session_id, so
 * that value has to equal a SurfSession timestamp to join. Paddling gains the same max_speed,
 * min_speed and time columns as Wave, and created_at is removed from both.
 */
package com.dradaren.pro.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unused")
public class Migration_3_4 extends Migration {
    private static final int VERSION_INITIAL = 3;
    private static final int VERSION_FINAL = 4;

    public Migration_3_4() {
        super(VERSION_INITIAL, VERSION_FINAL);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        // Drop older tables
        database.execSQL("DROP TABLE IF EXISTS SurfSession");
        // The drop order does not matter because none of the tables declares a foreign key.
        database.execSQL("DROP TABLE IF EXISTS Wave");
        database.execSQL("DROP TABLE IF EXISTS Paddling");
        database.execSQL("DROP TABLE IF EXISTS UV");
        database.execSQL("DROP TABLE IF EXISTS Step");

        // Create new tables
        database.execSQL(
                "CREATE TABLE SurfSession ( timestamp INTEGER PRIMARY KEY NOT NULL, " +
                        " waves_num INTEGER NOT NULL, " +
                        "distance_surf REAL NOT NULL, " +
                        "distance_paddling REAL NOT NULL, " +
                        "time INTEGER NOT NULL " +
                        " ,spot_id INTEGER NOT NULL, " +
                        "max_speed REAL NOT NULL, " +
                        "time_inactive INTEGER NOT NULL, " +
                        "time_surfing INTEGER NOT NULL, " +
                        "time_paddling INTEGER NOT NULL, " +
                        "max_wave_distance REAL NOT NULL, " +
                        "finished_at INTEGER NOT NULL, " +
                        "session INTEGER NOT NULL)");

        database.execSQL(
                "CREATE TABLE Wave ( timestamp INTEGER PRIMARY KEY NOT NULL, " +
                        " path TEXT, " +
                        " surf_session_timestamp INTEGER NOT NULL, " +
                        "distance FLOAT NOT NULL, " +
                        "calories FLOAT NOT NULL " +
                        " ,max_speed FLOAT NOT NULL," +
                        "min_speed FLOAT NOT NULL, " +
                        "time INTEGER NOT NULL, " +
                        "speed FLOAT NOT NULL)");

        database.execSQL(
                "CREATE TABLE Paddling ( timestamp INTEGER PRIMARY KEY NOT NULL, " +
                        " path TEXT, " +
                        " surf_session_timestamp INTEGER NOT NULL, " +
                        "distance FLOAT NOT NULL, " +
                        "calories FLOAT NOT NULL " +
                        " ,max_speed FLOAT NOT NULL," +
                        "min_speed FLOAT NOT NULL, " +
                        "time INTEGER NOT NULL, " +
                        "speed FLOAT NOT NULL)");

        // UV and Step come back with the same columns they had in version 3, now with NOT NULL
        // declared on the timestamp key.
        database.execSQL(
                "CREATE TABLE UV (timestamp INTEGER PRIMARY KEY NOT NULL, " +
                        " value INTEGER NOT NULL)");

        database.execSQL(
                "CREATE TABLE Step (timestamp INTEGER PRIMARY KEY NOT NULL, " +
                        "count INTEGER NOT NULL)");
    }
}
