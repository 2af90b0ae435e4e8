package com.dradaren.pro.database.migrations;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@SuppressWarnings("unused")
public class Migration_6_7 extends Migration {
    private static final int VERSION_INITIAL = 6;
    private static final int VERSION_FINAL = 7;

    public Migration_6_7() {
        super(VERSION_INITIAL, VERSION_FINAL);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Each ALTER throws if its table is missing or already has a mime_type column, and that
        // aborts the migration.
        database.execSQL("ALTER TABLE Resource ADD COLUMN mime_type TEXT DEFAULT 'image/*'");

        database.execSQL("ALTER TABLE CheckinResource ADD COLUMN mime_type TEXT DEFAULT 'image/*'");

        database.execSQL("ALTER TABLE SessionResource ADD COLUMN mime_type TEXT DEFAULT 'image/*'");

        database.execSQL("ALTER TABLE EquipmentResource ADD COLUMN mime_type TEXT DEFAULT 'image/*'");

        database.execSQL("ALTER TABLE SpotResource ADD COLUMN mime_type TEXT DEFAULT 'image/*'");
    }
}
