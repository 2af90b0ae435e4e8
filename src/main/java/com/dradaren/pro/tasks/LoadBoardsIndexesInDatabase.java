package com.dradaren.pro.tasks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.Brand;
import com.dradaren.pro.data.Shaper;
import com.dradaren.pro.logic.QuiverLogic;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.BoardsIndexesResponse;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.JSONReader;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Class used when the application is first opened, in order to retrieve from
 * assets the json file with the Quiver indexes and insert in the SQLite
 * database.
 *
 */
public class LoadBoardsIndexesInDatabase {

    /**
     * Tag used for logs
     */
    private static final String TAG = "LoadBoardsIndexesInDatabase";

    /**
     * Shared preference with the boolean indicating if the boards indexes was
     * previously loaded in database from local json into assets folder
     */
    private static final String PREFERENCE_BOARDS_INDEXES_LOADED_PREVIOUSLY = "BOARDS_INDEXES_LOADED_PREVIOUSLY";

    /**
     * Shared preference with the date when a successful call has been done to
     * load the boards indexes in database
     */
    private static final String PREFERENCE_LAST_LOAD_OF_BOARDS_INDEXES = "LAST_LOAD_OF_BOARDS_INDEXES";

    /**
     * {@link MyApplication} instance used to have application context
     */
    private MyApplication myApplication;

    /**
     * Shared preferences where to store and retrieve data
     */
    private SharedPreferences sharedPreferences;

    /**
     * Indicate if the boards indexes was previously loaded
     */
    private boolean boardsIndexesHaveBeenLoadedPreviously;

    /**
     * Date with the last date where a call correctly finish to load the
     * indexes in database
     */
    private Date lastLoadOfBoardsIndexes;

    /**
     * Init the action
     */
    public LoadBoardsIndexesInDatabase() {
        // Order matters here: the preferences need the application context, and both checks read
        // from those preferences.
        loadMyApplicationContext();
        loadSharedPreferences();
        checkBoardsIndexesLoadedPreviously();
        checkLastLoadOfBoardsIndexes();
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
     * Retrieve from preferences whether the indexes have been previously loaded
     */
    private void checkBoardsIndexesLoadedPreviously() {
        boardsIndexesHaveBeenLoadedPreviously = sharedPreferences.getBoolean(
                PREFERENCE_BOARDS_INDEXES_LOADED_PREVIOUSLY, false);
    }

    /**
     * Retrieve from preferences the last update done
     */
    private void checkLastLoadOfBoardsIndexes() {
        String lastLoadOfBoardsIndexesPreference = sharedPreferences
                .getString(PREFERENCE_LAST_LOAD_OF_BOARDS_INDEXES, null);
        // With no stored value, lastLoadOfBoardsIndexes stays null, meaning no load has been
        // recorded yet.
        if (null != lastLoadOfBoardsIndexesPreference) {
            lastLoadOfBoardsIndexes = DateUtils
                    .stringToDate(lastLoadOfBoardsIndexesPreference);
        }
    }

    /**
     * Check if the boards indexes has been loaded in database previously. If
     * not, then it retrieves data from asset folder, parse it and put into
     * SQLite database. Then it saves that the process has been done, so the
     * next time it won't be necessary.
     */
    public void loadBoardIndexes() {

        // The flag is read only once, in the constructor, and is not refreshed afterwards, so only
        // a new instance sees a flag written after it was built.
        if (!boardsIndexesHaveBeenLoadedPreviously) {

            Log.d(TAG, "Start loading Quiver indexes");

            InputStreamReader boardsIndexesReader = getBoardsIndexesInputStreamReader();
            // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds a
            // BoardsIndexesResponse inside the BaseResponse instead of a plain map.
            Type type = new TypeToken<BaseResponse<BoardsIndexesResponse>>() {
            }.getType();
            BaseResponse<BoardsIndexesResponse> baseResponse = JSONReader.gson
                    .fromJson(boardsIndexesReader, type);
            // The reader is closed once parsing ends. A close failure is only logged, because the
            // data has already been read.
            try {
                boardsIndexesReader.close();
            } catch (IOException e) {
                Log.e(TAG, "Problems closing boardsIndexesReader.");
            }

            // The database is written first, then the loaded flag, then the load date.
            putResponseInDatabase(baseResponse);
            putBoardsIndexesLoadedPreviouslyInPreferences();
            putLastLoadOfBoardsIndexesInPreferences();

            Log.d(TAG, "Finish loading boards indexes.");

        } else {
            Log.i(TAG, "The boards indexes have been loaded previously.");
        }
    }

    /**
     * Method to put the response from assets json into database
     *
     * @param baseResponse
     *            {@link BaseResponse} with the {@link BoardsIndexesResponse}
     *            inside. It contains the content of the json file
     */
    public void putResponseInDatabase(
            BaseResponse<BoardsIndexesResponse> baseResponse) {
        // Nothing is written when the response is null, its state is false, or its data is null.
        if (null != baseResponse) {
            if (baseResponse.isState()) {
                if (null != baseResponse.getData()) {
                    BoardsIndexesResponse boardsIndexesResponse = baseResponse
                            .getData();

                    // Process the {@link BoardsIndexesResponse} and save
                    // indexes into database
                    List<Brand> brands = boardsIndexesResponse.getBrands();
                    List<Shaper> shapers = boardsIndexesResponse.getShapers();
                    List<com.dradaren.pro.data.Type> types = boardsIndexesResponse.getTypes();

                    // Add or update indexes into database
                    QuiverLogic.getInstance().addOrUpdateCompleteBrands(brands);
                    // Brands, shapers and types are saved in that order, each through its own
                    // add-or-update call.
                    QuiverLogic.getInstance().addOrUpdateCompleteShapers(
                            shapers);
                    QuiverLogic.getInstance().addOrUpdateCompleteTypes(types);
                }
            }
        }
    }

    /**
     * Method to retrieve the {@link InputStreamReader} created from assets
     * json. It returns the {@link InputStreamReader} if everything goes well.
     * Otherwise, it returns null
     *
     * @return {@link InputStreamReader} created from assets json if everything
     *         goes well. null otherwise.
     */
    private InputStreamReader getBoardsIndexesInputStreamReader() {
        // This returns null when the asset cannot be opened. The error is only logged.
        InputStreamReader boardsIndexesReader = null;
        try {
            InputStream boardsIndexesInputStream = myApplication
                    .getAssets().open("boardsIndexes.json");
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            boardsIndexesReader = new InputStreamReader(
                    boardsIndexesInputStream);
        } catch (IOException e) {
            Log.e(TAG, "Impossible to open boardsIndexes.json from assets folder.");
        }

        return boardsIndexesReader;
    }

    /**
     * Put into preferences that the boards indexes have been previously loaded
     */
    private void putBoardsIndexesLoadedPreviouslyInPreferences() {
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor
                .putBoolean(PREFERENCE_BOARDS_INDEXES_LOADED_PREVIOUSLY, true);
        // commit() writes synchronously and blocks until the value is stored. This runs on the
        // background thread of the task.
        preferencesEditor.commit();
    }

    /**
     * Put the last time that the boards indexes were loaded into preferences
     */
    private void putLastLoadOfBoardsIndexesInPreferences() {
        // The current device time is stored as a string through DateUtils. It is read back with
        // stringToDate in checkLastLoadOfBoardsIndexes.
        this.lastLoadOfBoardsIndexes = new Date();
        String lastLoadOfBoardsIndexesPreference = DateUtils
                .dateToString(lastLoadOfBoardsIndexes);

        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putString(PREFERENCE_LAST_LOAD_OF_BOARDS_INDEXES,
                lastLoadOfBoardsIndexesPreference);
        preferencesEditor.commit();
    }
}
