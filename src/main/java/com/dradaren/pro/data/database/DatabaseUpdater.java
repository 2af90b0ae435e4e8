package com.dradaren.pro.data.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * DatabaseUpdater: base class for database upgrades.
 */
public abstract class DatabaseUpdater {
    /**
     * Open database handed in by the caller; subclasses only run statements on it.
     */
    protected SQLiteDatabase db;

    protected DatabaseUpdater(SQLiteDatabase db) {
        // Logs each upgrade step by its concrete class name, so the log shows which version step
        // ran.
        Log.e("GlassyDatabase", String.format("Upgrading database with class: %s", this.getClass().getSimpleName()));
        this.db = db;
    }

    /**
     * Upgrades the provided database
     */
    public abstract void upgrade();
}
