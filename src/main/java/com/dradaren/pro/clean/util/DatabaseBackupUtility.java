/*
 * Copies the database file bundled under the app's assets into the app's databases directory,
 * building the destination path from the package name. An existing file is left untouched, and a
 * failed copy is logged and its partial file removed.
 */
package com.dradaren.pro.clean.util;

import android.os.Environment;
import android.util.Log;

import com.dradaren.pro.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseBackupUtility {

    private static final String TAG = "DatabaseBackupUtilitie";

    /**
     * Read once when the class loads, so MyApplication's context must already be available before
     * this class is first used.
     */
    private static final String GLASSY_PACKAGE_NAME = MyApplication.getContext().getPackageName();
    private static final String DATABASE_DIRECTORY = "//data//" + GLASSY_PACKAGE_NAME + "//databases//";
    private static final String DATABASE_FILE_NAME = "glassy_awesome_database";

    /**
     * Path of the app database file, relative to Environment.getDataDirectory().
     */
    public String getAppDBPath() {
        return DATABASE_DIRECTORY + DATABASE_FILE_NAME + ".db";
    }

    /**
     * Copies the bundled spots database (assets/databases/) to getAppDBPath() when no file is there yet.
     */
    public void importSpotsDatabase() {
        File dbFile = new File(Environment.getDataDirectory().getPath(), getAppDBPath());
        // An existing file is never overwritten, so a changed asset does not replace a database
        // that is already installed.
        if (dbFile.exists()) return;
        try (InputStream in = MyApplication.getContext().getAssets().open("databases/" + DATABASE_FILE_NAME + ".db")) {
            dbFile.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "could not import the spots database", e);
            // Deleting the partial copy makes the exists() check fail on the next call, so the
            // import is tried again.
            dbFile.delete();
        }
    }
}
