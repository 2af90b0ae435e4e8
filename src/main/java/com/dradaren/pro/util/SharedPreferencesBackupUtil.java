/*
 * Copies the app's default preferences XML from one of two fixed system paths into a
 * glassy_feedback folder under the app's files directory, then strips the profile_pass string line
 * from that copy. exportSharedPreferences does the copy and then calls
 * deletePassFromSharedPreferences. That method rewrites the backup through a .tmp file and renames
 * it over the original. getSPbackupFilePath builds the backup's path from the same folder and
 * file-name constants, so all three methods point at one file only while those constants are
 * shared.
 */
package com.dradaren.pro.util;

import android.util.Log;

import com.dradaren.pro.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;

public class SharedPreferencesBackupUtil {

    private static final String TAG = "SharedPreferencesBackupUtil";

    private static final String DATA_DIRECTORY = "//data//data//";
    private static final String DATA_SAMSUNG_DIRECTORY = "//dbdata//databases//";
    private static final String GLASSY_BACKUP_DIRECTORY_NAME = "glassy_feedback";
    private static final String GLASSY_PACKAGE_NAME = "com.dradaren.pro";
    /**
     * java.io.File collapses the doubled slashes, so this path resolves to
     * /data/data/com.dradaren.pro/shared_prefs/.
     */
    private static final String SHARED_PREFS_DIRECTORY = "//data//data//com.dradaren.pro//shared_prefs//";
    private static final String SHARED_PREFS_SAMSUNG_DIRECTORY = "//dbdata//databases//com.dradaren.pro//shared_prefs//";
    /**
     * The package name plus _preferences.xml is the file Android uses for the default
     * SharedPreferences of that package.
     */
    private static final String SHARED_PREFS_FILE_NAME = GLASSY_PACKAGE_NAME + "_preferences.xml";
    /**
     * The leading slashes do not make the name absolute when it is passed as the child to
     * File(parent, child), so the file still lands inside the backup folder; getSPbackupFilePath
     * appends it as plain text, so its returned string keeps the doubled slash.
     */
    private static final String SHARED_PREFS_BACKUP_FILE_NAME = "//GlassySP.bkp.txt";



    /**
     * Returns false when neither preferences file exists or when any exception is thrown, and true
     * otherwise, including when the folder is not writable and nothing is copied.
     */
    public boolean exportSharedPreferences() {
        try {
            // SharedPreferences backup directory
            File bd = new File(MyApplication.getContext().getFilesDir(), GLASSY_BACKUP_DIRECTORY_NAME);
            if (!bd.exists()) {
                // Directory does not exist so create it.
                bd.mkdirs();
            } else {
                if (bd.isFile()) {
                    // The purposed directory is actually a file so delete it.
                    bd.delete();
                    // and re-create it.
                    bd.mkdirs();
                }
            }

            if (bd.canWrite()) {
                // Checks the standard data path first and falls back to the alternate path only
                // when the first file is missing.
                File sp = new File(SHARED_PREFS_DIRECTORY + SHARED_PREFS_FILE_NAME);
                if (!sp.exists()) {
                    sp = new File(SHARED_PREFS_SAMSUNG_DIRECTORY + SHARED_PREFS_FILE_NAME);
                    if (!sp.exists()) {
                        return false;
                    }
                }
                // File name of SharedPreferences backup file.
                File spbp = new File(bd, SHARED_PREFS_BACKUP_FILE_NAME);
                FileChannel src = new FileInputStream(sp).getChannel();
                // FileOutputStream truncates an existing backup, so a shorter new copy leaves no
                // stale tail from an older one.
                FileChannel dst = new FileOutputStream(spbp).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                // Runs only after both channels are closed, so the filter reads the complete copy;
                // it edits the backup, never the live preferences file.
                deletePassFromSharedPreferences(); // erase the password from the backup file
                Log.d(TAG, "Shared Preferences Backup Successful!");
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Shared Preferences Backup Failed!", e);
            return false;
        }
    }

    /**
     * Only the folder's existence is checked, so a path comes back even if the backup file was
     * never written; the result is null when the folder is missing.
     */
    public static String getSPbackupFilePath() {
        File bd = new File(MyApplication.getContext().getFilesDir(), GLASSY_BACKUP_DIRECTORY_NAME);
        if (bd.exists()) {
            return bd.getAbsolutePath() + SHARED_PREFS_BACKUP_FILE_NAME;
        } else {
            return null;
        }
    }

    /**
     * If the backup file is missing, this logs and returns; if the original cannot be deleted, it
     * returns and leaves the filtered .tmp file beside the unchanged copy.
     */
    private void deletePassFromSharedPreferences(){
        try {
            File bd = new File(MyApplication.getContext().getFilesDir(), GLASSY_BACKUP_DIRECTORY_NAME);
            File inputFile = new File(bd, SHARED_PREFS_BACKUP_FILE_NAME);

            if (!inputFile.isFile()) {
                Log.e(TAG, "Parameter is not an existing file");
                return;
            }

            //Construct the new file that will later be renamed to the original filename.
            File tempFile = new File(bd, SHARED_PREFS_BACKUP_FILE_NAME + ".tmp");
            tempFile.createNewFile();

            BufferedReader br = new BufferedReader(new FileReader(inputFile));
            PrintWriter pw = new PrintWriter(new FileWriter(tempFile));

            String line = null;

            //Read from the original file and write to the new
            //unless content matches data to be removed.
            String contentToRemove = "<string name=\"profile_pass\">";
            while ((line = br.readLine()) != null) {

                if (!line.contains(contentToRemove)) {
                    pw.println(line);
                    pw.flush();
                }
            }
            pw.close();
            br.close();

            //Delete the original file
            if (!inputFile.delete()) {
                Log.e(TAG, "Could not delete file");
                return;
            }

            //Rename the new file to the filename the original file had.
            if (!tempFile.renameTo(inputFile))
                Log.e(TAG, "Could not rename file");

        }
        catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
