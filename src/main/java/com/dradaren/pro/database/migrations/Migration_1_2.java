/*
 * Upgrades the Room database from schema 1 to schema 2 by throwing away the surf tables and
 * building them again instead of altering them in place. The drops run first so that the CREATE
 * TABLE statements that follow, which have no IF NOT EXISTS, never meet an existing table. As a
 * result every stored session, wave and paddling row is lost on this upgrade.
 */
package com.dradaren.pro.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration_1_2 extends Migration {

    /**
     * This version pair is what Room matches against the stored schema version to pick this
     * migration on the way to version 2.
     */
    private static final int VERSION_INITIAL = 1;
    private static final int VERSION_FINAL = 2;

    public Migration_1_2(int version_initial, int version_final) {
        super(VERSION_INITIAL, VERSION_FINAL);
    }

    public Migration_1_2(){
        super(VERSION_INITIAL, VERSION_FINAL);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Circuit is dropped here but never recreated, so after this step the database has no
        // Circuit table.
        database.execSQL("DROP TABLE IF EXISTS Circuit");
        database.execSQL("DROP TABLE IF EXISTS Wave");
        database.execSQL("DROP TABLE IF EXISTS Paddling");
        database.execSQL("DROP TABLE IF EXISTS SurfSession");
        // Create new tables
        database.execSQL(
                "CREATE TABLE SurfSession ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        " timestamp INTEGER NOT NULL, " +
                        " waves_num INTEGER NOT NULL, " +
                        "distance_surf INTEGER NOT NULL, " +
                        "distance_paddling INTEGER NOT NULL, " +
                        "time INTEGER NOT NULL " +
                        " ,spot_id INTEGER NOT NULL, " +
                        "max_speed INTEGER NOT NULL)");

        // Room checks the migrated tables against the schema it expects for version 2, so these
        // column names, types and NOT NULL flags must match it exactly or opening the database
        // fails. path and created_at are the only columns here that accept NULL.
        database.execSQL(
                "CREATE TABLE Wave ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        " path TEXT,created_at TEXT " +
                        " ,surf_session_id INTEGER NOT NULL, " +
                        "distance INTEGER NOT NULL, " +
                        "calories INTEGER NOT NULL " +
                        " ,max_speed INTEGER NOT NULL," +
                        "min_speed INTEGER NOT NULL, " +
                        "time INTEGER NOT NULL, " +
                        "speed INTEGER NOT NULL)");

        database.execSQL(
                "CREATE TABLE Paddling ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        " path TEXT,created_at TEXT " +
                        " ,surf_session_id INTEGER NOT NULL, " +
                        "distance INTEGER NOT NULL, " +
                        "calories INTEGER NOT NULL " +
                        " , speed INTEGER NOT NULL)");
    }
}
