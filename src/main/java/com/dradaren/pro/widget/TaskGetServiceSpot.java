/*
 * AsyncTask that loads one spot by id from SpotService off the main thread; with no id, or an id
 * of 0, it returns null without calling the service.
 */
package com.dradaren.pro.widget;

import android.os.AsyncTask;

import com.dradaren.pro.data.Spot;
import com.dradaren.pro.logic.service.SpotService;

public class TaskGetServiceSpot extends AsyncTask<Integer, Void, Spot> {

    @Override
    protected Spot doInBackground(Integer... params) {
        if (params.length > 0 && params[0] != 0) {
            return SpotService.getInstance().findSpotById(params[0]);
        }
        return null;
    }
}
