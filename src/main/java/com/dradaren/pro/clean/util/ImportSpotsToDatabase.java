/*
 * Runs as one chain of callbacks. build injects the dependencies, turns the stored mark into a
 * Unix-seconds timestamp, resets offset and issues the first request. Each full page of 300
 * triggers the next request from inside the success callback, and the first shorter page ends the
 * chain and stores the current time. A failed request stops the chain without saving, so the next
 * build starts again from the old mark.
 */
package com.dradaren.pro.clean.util;

import android.content.SharedPreferences;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Fetches, 300 at a time, the spots changed since the last stored update, then saves the current time as the
 * new mark.
 */
public class ImportSpotsToDatabase {

    private static final String TAG = "ImportSpotsToDatabase";
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");

    @Inject
    SharedPreferences sharedPreferences;

    @Inject
    SpotRepository spotRepository;

    private Date lastUpdate;
    private long timestamp;

    private int offset;
    public static final String FLAG_FORCE_UPDATE_SPOTS = "FLAG_FORCE_UPDATE_SPOTS";

    /**
     * Injection must come first, because recoverLastUpdate reads sharedPreferences and the request
     * uses spotRepository.
     */
    public void build(MyApplication application, boolean forceUpdate) {

        application.getNetComponent().inject(this);

        recoverLastUpdate();
        offset = 0;
        downloadUpdatedSpots();

    }

    private void downloadUpdatedSpots() {
        Log.e("Import","last="+sdf.format(lastUpdate));
        // Converts timestamp back to milliseconds and logs the date 30 days earlier; the request
        // below still uses timestamp unchanged.
        Log.e("Import",sdf.format((timestamp*1000)-(1000l*60*60*24*30))); //substract 30 days
        spotRepository
                .getSpots(timestamp,300,offset,new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> response) {
                Log.e("Import",response.toString());
                // Example: 650 changed spots arrive as pages of 300, 300 and 50, so the third call
                // saves the mark; exactly 600 spots need a fourth, empty page.
                if (response.size() >= 300) {
                    offset += 300;
                    downloadUpdatedSpots();
                    return;
                }
                updateLastUpdate();
                saveLastUpdateIntoPreferences();
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    private void recoverLastUpdate(){
        String mLastUpdatedString = sharedPreferences.getString("PREFERENCE_LAST_LOAD_OF_SPOTS", null);
        if (mLastUpdatedString != null) {
            lastUpdate = DateUtils.stringToDateUpdateSpots(mLastUpdatedString);
            // Date.getTime() is in milliseconds, so dividing by 1000 gives the seconds value that
            // getSpots receives.
            timestamp = lastUpdate.getTime()/1000;
        } else {
            lastUpdate = recoverOneWeekBeforeDate();
            // Without a stored mark, lastUpdate is set a week back, but the request uses this
            // fixed timestamp instead.
            timestamp = 1532980209;
        }

        Log.v(TAG, "Last update of spots: " + lastUpdate);
    }

    private Date recoverOneWeekBeforeDate() {
        // We will request spots updated since last 7 days.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return calendar.getTime();
    }

    private void updateLastUpdate() {
        // The new mark is the time the final page arrives, converted to UTC by DateUtils.
        lastUpdate = DateUtils.dateToUtc(new Date());
    }

    private void saveLastUpdateIntoPreferences() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Must use the same key and DateUtils format that recoverLastUpdate reads back; apply()
        // writes asynchronously.
        editor.putString("PREFERENCE_LAST_LOAD_OF_SPOTS", DateUtils.dateToStringUpdateSpots(lastUpdate));
        editor.apply();
    }
}
