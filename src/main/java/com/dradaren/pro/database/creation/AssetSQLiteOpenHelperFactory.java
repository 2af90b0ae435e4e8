/*
 * Wraps the framework open helper so that the first request for a readable or writable database
 * runs a one-time copy check and then passes every call on to the wrapped helper. The check runs
 * at most once per helper instance, guarded by a flag under the instance lock. It is skipped for a
 * null name, which Room uses for in-memory databases.
 */
package com.dradaren.pro.database.creation;

import android.content.Context;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Open helper factory that, before the database is first opened, copies the prefilled copy from
 * assets/databases/&lt;name&gt; when no database file exists yet. Opening itself is left to the framework helper.
 */
public class AssetSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    private static final String TAG = "AssetSQLiteOpenHelper";
    private static final String ASSET_DIR = "databases/";

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        // The wrapped helper is built from the same configuration, so its callback still creates
        // or opens the schema on whatever file is there after the copy.
        return new AssetSQLiteOpenHelper(configuration.context, configuration.name,
                new FrameworkSQLiteOpenHelperFactory().create(configuration));
    }

    private static class AssetSQLiteOpenHelper implements SupportSQLiteOpenHelper {
        private final Context context;
        private final String name;
        private final SupportSQLiteOpenHelper delegate;
        /**
         * Set on the first check whether or not a copy happened, so later opens skip the file
         * checks.
         */
        private boolean checked;

        AssetSQLiteOpenHelper(Context context, String name, SupportSQLiteOpenHelper delegate) {
            this.context = context;
            this.name = name;
            this.delegate = delegate;
        }

        /**
         * Synchronized so two threads opening at once cannot both write into the same file.
         */
        private synchronized void copyIfNeeded() {
            if (checked || name == null) return;
            // Set before copying, so a failed copy is not retried by later opens of this helper.
            checked = true;
            File dbFile = context.getDatabasePath(name);
            // An existing file is never overwritten; the asset only seeds a database that does not
            // exist yet.
            if (dbFile.exists()) return;
            try (InputStream in = context.getAssets().open(ASSET_DIR + name)) {
                // The databases directory may not exist before the first database is created.
                dbFile.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(dbFile)) {
                    // Copies in 8 KB chunks; read returns -1 at end of stream, and only the bytes
                    // actually read are written.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // No usable asset: the callback creates an empty database instead.
                Log.e(TAG, "could not copy prefilled database " + name, e);
                // Removes any partly written file so the wrapped helper does not open a truncated
                // database.
                dbFile.delete();
            }
        }

        @Override
        public String getDatabaseName() {
            return delegate.getDatabaseName();
        }

        @Override
        public void setWriteAheadLoggingEnabled(boolean enabled) {
            delegate.setWriteAheadLoggingEnabled(enabled);
        }

        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            // The copy must come before the wrapped open, since opening first would create an
            // empty file and the exists check would then skip the copy.
            copyIfNeeded();
            return delegate.getWritableDatabase();
        }

        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            copyIfNeeded();
            return delegate.getReadableDatabase();
        }

        @Override
        public void close() {
            // Closes only the wrapped helper; checked stays set, so reopening through this
            // instance does not retry the copy.
            delegate.close();
        }
    }
}
