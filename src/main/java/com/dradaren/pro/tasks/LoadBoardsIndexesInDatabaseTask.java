package com.dradaren.pro.tasks;

import android.os.AsyncTask;

/**
 * AsyncTask to load boards indexes from assets and save them into database
 */
public class LoadBoardsIndexesInDatabaseTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        // A new loader is created on each run, so the preference flag is read when the task
        // executes.
        LoadBoardsIndexesInDatabase loadBoardsIndexes = new LoadBoardsIndexesInDatabase();
        loadBoardsIndexes.loadBoardIndexes();
        return null;
    }

}
