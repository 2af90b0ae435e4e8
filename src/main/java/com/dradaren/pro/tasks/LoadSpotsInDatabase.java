package com.dradaren.pro.tasks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.logic.SpotLogic;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.JSONReader;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * Loads the spots bundled as JSON files under assets/spots into SQLite once, and stores the date
 * read from last_update.txt.
 */
public class LoadSpotsInDatabase {

    /**
     * TAG for logs
     */
    private static final String TAG = "LoadSpotsInDatabase";

    /**
     * Shared preference with the boolean indicating if the spots was
     * previously loaded in database from local json into assets folder
     */
    public static final String PREFERENCE_SPOTS_LOADED_PREVIOUSLY = "SPOTS_LOADED_PREVIOUSLY";

    /**
     * Shared preference with the date of the last spots update
     */
    public static final String PREFERENCE_LAST_LOAD_OF_SPOTS = "LAST_LOAD_OF_SPOTS";

    /**
     * Date format for spot last update
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * {@link MyApplication} instance used to have application context
     */
    private MyApplication myApplication;

    /**
     * Shared preferences where to store and retrieve data
     */
    private SharedPreferences sharedPreferences;

    /**
     * Indicate if the spots were previously loaded
     */
    private boolean spotsHaveBeenLoadedPreviously;

    /**
     * Last update read from last_update.txt, stored into preferences.
     */
    private Date lastUpdate;

    /**
     * Init the action
     */
    public LoadSpotsInDatabase() {
        loadMyApplicationContext();
        loadSharedPreferences();
        checkSpotsLoadedPreviously();
    }

    /**
     * Load the MyApplication instance
     */
    private void loadMyApplicationContext() {
        myApplication = (MyApplication) MyApplication.getContext();
    }

    /**
     * Load the sharedPreferences instance
     */
    private void loadSharedPreferences() {
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(myApplication);
    }

    /**
     * Retrieve from preferences whether the spots have been previously
     * loaded
     */
    private void checkSpotsLoadedPreviously() {
        spotsHaveBeenLoadedPreviously = sharedPreferences.getBoolean(
                PREFERENCE_SPOTS_LOADED_PREVIOUSLY, false);
    }

    /**
     * It retrieves data from assets, parse it and put into SQLite database.
     * Then it saves that the process has been done
     */
    public void load() {
        // Both steps run only while the flag is unset, so the spots and the bundled date are
        // loaded together on the first run.
        if (!spotsHaveBeenLoadedPreviously) {
            loadSpots();
            loadLastUpdate();
        }

    }

    private void loadSpots() {
        Log.d(TAG, "Start loading Spots");

        // Every file listed in assets/spots is read in listing order. The flag is set after the
        // loop, whatever number of files was read.
        List<String> spotFilesAssets = getSpotFileAssets();
        for (String spotFile : spotFilesAssets) {
            List<Spot> spots = getSpotListResponseBaseResponseByFile(spotFile);
            putResponseInDatabase(spots);
        }

        putSpotsLoadedPreviouslyInPreferences();

        Log.d(TAG, "Finish loading spots.");
    }

    private List<String> getSpotFileAssets() {

        // The empty default means a listing failure gives an empty loop rather than null.
        List<String> spotFileAssets = new ArrayList<>();

        try {
            // Arrays.asList returns a fixed-size list backed by the array.
            spotFileAssets = Arrays.asList(myApplication.getAssets().list("spots"));
        } catch (IOException e) {
            Log.e(TAG, "Problem retrieving list of assets into assets/spots folder", e);
        }

        return spotFileAssets;
    }

    private List<Spot> getSpotListResponseBaseResponseByFile(String spotFile) {
        // Listed names are relative to the folder, so the prefix is added back. For example,
        // "a.json" becomes "spots/a.json".
        InputStreamReader spotsReader = getSpotInputStreamReader("spots/" + spotFile);
        // The TypeToken keeps List<Spot>, so Gson builds Spot elements rather than maps.
        Type type = new TypeToken<List<Spot>>() {
        }.getType();
        List<Spot> spotList = JSONReader.gson.fromJson(spotsReader, type);
        try {
            spotsReader.close();
        } catch (IOException e) {
            Log.e(TAG, "Problems closing spotsReader for " + spotFile);
        }

        return spotList;
    }

    /**
     * Method to retrieve the {@link InputStreamReader} created from assets
     * json. It returns the {@link InputStreamReader} if everything goes well.
     * Otherwise, it returns null
     *
     * @return {@link InputStreamReader} created from assets json if everything
     * goes well. null otherwise.
     */
    private InputStreamReader getSpotInputStreamReader(String fileName) {
        InputStreamReader spotsReader = null;
        try {
            InputStream spotsInputStream = myApplication
                    .getAssets().open(fileName);
            spotsReader = new InputStreamReader(
                    spotsInputStream);
        } catch (IOException e) {
            Log.e(TAG, "Impossible to open spots.json from assets folder.");
        }

        return spotsReader;
    }

    /**
     * Method to put the response from assets json into database
     *
     * @param spotList list of {@link Spot} with the list of spots to include
     *                 in database
     */
    public void putResponseInDatabase(List<Spot> spotList) {
        // A null list, which Gson returns for an empty file, is skipped.
        if (null != spotList) {
            SpotLogic.getInstance().saveOrUpdateBasicSpots(spotList);
        }
    }

    /**
     * Put into preferences that the spots have been previously loaded
     */
    private void putSpotsLoadedPreviouslyInPreferences() {
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putBoolean(PREFERENCE_SPOTS_LOADED_PREVIOUSLY, true);
        preferencesEditor.commit();
    }


    /**
     * Load the last update stored in last_update.txt file and put it into
     * preferences
     */
    private void loadLastUpdate() {
        // The date must be read before it is saved. If reading fails, lastUpdate stays null and
        // that value is passed on.
        recoverLastUpdateFromFile();
        saveLastUpdateIntoPreferences();
    }

    /**
     * Recover the last update date stored in last_update.txt
     */
    private void recoverLastUpdateFromFile() {
        try {
            InputStream lastUpdateInputStream = myApplication.getAssets()
                    .open("last_update.txt");
            // Only the first line is read. It must match DATE_FORMAT (yyyy-MM-dd HH:mm:ss) and is
            // parsed in the device time zone. Parse and IO errors are both caught below.
            Scanner scanner = new Scanner(lastUpdateInputStream);
            if (scanner.hasNext()) {
                String lastUpdateString = scanner.nextLine();
                lastUpdate = DATE_FORMAT.parse(lastUpdateString);
            }
        } catch (Exception e) {
            Log.e(TAG, "Problems reading last_update.txt from assets.", e);
        }
    }

    /**
     * Set last update date into preferences
     */
    private void saveLastUpdateIntoPreferences() {
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(PREFERENCE_LAST_LOAD_OF_SPOTS,
                DateUtils.dateToStringUpdateSpots(lastUpdate));
        preferencesEditor.commit();
    }

}
