/*
 * Upgrades schema 2 to 3 by dropping the sensor and surf tables and creating them again, so all
 * their rows are discarded. It adds UV and Step, both keyed by timestamp. It also switches the
 * distance, calorie and speed columns of Wave, Paddling and SurfSession from INTEGER to FLOAT,
 * while ids, counts and durations stay integers.
 */
package com.dradaren.pro.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_2_3 extends Migration {

    private static final int VERSION_INITIAL = 2;
    private static final int VERSION_FINAL = 3;

    public Migration_2_3(){
        super(VERSION_INITIAL, VERSION_FINAL);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {

        // Drop older tables
        database.execSQL("DROP TABLE IF EXISTS UV");
        // Every drop uses IF EXISTS, so a version 2 database that never had UV or Step still
        // upgrades without error.
        database.execSQL("DROP TABLE IF EXISTS Step");
        database.execSQL("DROP TABLE IF EXISTS Wave");
        database.execSQL("DROP TABLE IF EXISTS Paddling");
        database.execSQL("DROP TABLE IF EXISTS SurfSession");
        // Create new tables
        database.execSQL(
                "CREATE TABLE UV (timestamp INTEGER PRIMARY KEY, " +
                        " value INTEGER NOT NULL)");

        // Declaring timestamp as INTEGER PRIMARY KEY makes it an alias for SQLite's rowid, so two
        // readings with the same timestamp cannot both be stored in UV or Step.
        database.execSQL(
                "CREATE TABLE Step (timestamp INTEGER PRIMARY KEY, " +
                        "count INTEGER NOT NULL)");

        // SQLite gives a declared type containing FLOAT REAL affinity, so new values keep their
        // fractional part. time stays INTEGER.
        database.execSQL(
                "CREATE TABLE Wave ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        " path TEXT,created_at TEXT " +
                        " ,surf_session_id INTEGER NOT NULL, " +
                        "distance FLOAT NOT NULL, " +
                        "calories FLOAT NOT NULL " +
                        " ,max_speed FLOAT NOT NULL," +
                        "min_speed FLOAT NOT NULL, " +
                        "time INTEGER NOT NULL, " +
                        "speed FLOAT NOT NULL)");

        database.execSQL(
                "CREATE TABLE Paddling ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        " path TEXT,created_at TEXT " +
                        " ,surf_session_id INTEGER NOT NULL, " +
                        "distance FLOAT NOT NULL, " +
                        "calories FLOAT NOT NULL " +
                        " , speed FLOAT NOT NULL)");

        database.execSQL(
                "CREATE TABLE SurfSession ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        " timestamp INTEGER NOT NULL, " +
                        " waves_num INTEGER NOT NULL, " +
                        "distance_surf FLOAT NOT NULL, " +
                        "distance_paddling FLOAT NOT NULL, " +
                        "time INTEGER NOT NULL " +
                        " ,spot_id INTEGER NOT NULL, " +
                        "max_speed FLOAT NOT NULL)");
    }

}
