package com.dradaren.pro.tasks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.Country;
import com.dradaren.pro.logic.CountryLogic;
import com.dradaren.pro.logic.service.SpotService;

import java.util.List;

/**
 * Loads countries from the server into SQLite the first time. It loads them again whenever the
 * stored table is empty, even if the flag is already set.
 */
public class LoadCountriesInDatabase {

    /**
     * TAG for logs
     */
    private static final String TAG = "LoadCountriesInDatabase";

    /**
     * Shared preference with the boolean indicating if the countries were
     * previously loaded in database
     */
    private static final String PREFERENCE_COUNTRIES_LOADED_PREVIOUSLY = "PREFERENCE_COUNTRIES_LOADED_PREVIOUSLY";

    /**
     * {@link MyApplication} instance used to have application context
     */
    private MyApplication myApplication;

    /**
     * Shared preferences where to store and retrieve data
     */
    private SharedPreferences sharedPreferences;

    /**
     * Indicate if the countries were previously loaded
     */
    private boolean countriesHaveBeenLoadedPreviously;

    /**
     * Init the action
     */
    public LoadCountriesInDatabase() {
        loadMyApplicationContext();
        loadSharedPreferences();
        checkCountriesLoadedPreviously();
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
     * Retrieve from preferences whether the countries have been previously
     * loaded
     */
    private void checkCountriesLoadedPreviously() {
        countriesHaveBeenLoadedPreviously = sharedPreferences.getBoolean(
                PREFERENCE_COUNTRIES_LOADED_PREVIOUSLY, false);
    }

    /**
     * Check if the countries has been loaded in database previously. If not,
     * or if the database holds no countries, then it retrieves data from
     * server and puts it into SQLite database. Then it saves that the process
     * has been done, so the next time it won't be necessary.
     */
    public void loadCountries() {
        // The database is queried before the flag is checked, so an emptied table triggers a
        // reload.
        List<Country> countriesInDatabase = CountryLogic.getInstance().getCountries();
        if (!countriesHaveBeenLoadedPreviously || countriesInDatabase.isEmpty()) {
            Log.d(TAG, "Start loading countries");
            List<Country> countryList;
            // The flag is written only after the fetch and the save return without an exception.
            // Any exception leaves it unset, so the next run tries again.
            try {
                countryList = SpotService.getInstance().getCountries();
                putResponseInDatabase(countryList);
                putCountriesLoadedPreviouslyInPreferences();
            } catch (Exception e) {
                Log.e(TAG, "Problems loading countries");
            }

            // This is logged whether the load succeeded or not.
            Log.d(TAG, "Finish loading countries");
        } else {
            Log.i(TAG, "The countries have been loaded previously");
        }
    }

    /**
     * Method to put the retrieved countries into database
     *
     * @param countryList with the list of countries to include in database
     */
    public void putResponseInDatabase(List<Country> countryList) {
        if (null != countryList) {
            CountryLogic.getInstance().saveCountries(countryList);
        }
    }

    /**
     * Put into preferences that the countries have been previously loaded
     */
    private void putCountriesLoadedPreviouslyInPreferences() {
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        preferencesEditor.putBoolean(PREFERENCE_COUNTRIES_LOADED_PREVIOUSLY, true);
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        preferencesEditor.apply();
    }

}
