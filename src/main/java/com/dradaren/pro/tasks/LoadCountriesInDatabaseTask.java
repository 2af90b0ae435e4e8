/*
 * Runs the country loading off the main thread: doInBackground builds a LoadCountriesInDatabase,
 * calls loadCountries and returns nothing.
 */
package com.dradaren.pro.tasks;

import android.os.AsyncTask;

public class LoadCountriesInDatabaseTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... params) {
        LoadCountriesInDatabase loadCountriesInDatabaseAction = new LoadCountriesInDatabase();
        loadCountriesInDatabaseAction.loadCountries();
        return null;
    }
}
