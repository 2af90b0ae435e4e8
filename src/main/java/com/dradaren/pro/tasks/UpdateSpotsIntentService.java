/*
 * Runs on the IntentService worker thread to sync spots. It reads the last sync time from the
 * default SharedPreferences, or uses one week ago when none is stored. It downloads spots changed
 * since then when more than a day has passed or the intent sets the force flag. The list is saved
 * through SpotLogic, and the timestamp moves to the current UTC time and is written back only when
 * that save returns true, so a failed download or save keeps the old time for the next intent. The
 * fields carry state between these steps, so the call order in onHandleIntent matters.
 */
package com.dradaren.pro.tasks;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.data.Spot;
import com.dradaren.pro.logic.SpotLogic;
import com.dradaren.pro.logic.service.SpotService;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.SpotListResponse;
import com.dradaren.pro.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateSpotsIntentService extends IntentService {

    private static final String TAG = "UpdateSpotsIntentService";
    /**
     * 86,400,000 milliseconds, which still fits in an int.
     */
    private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    /**
     * Key of a boolean intent extra; when it is true the one-day check is bypassed.
     */
    public static final String FLAG_FORCE_UPDATE_SPOTS = "FLAG_FORCE_UPDATE_SPOTS";

    /**
     * With a null intent checkForceUpdate does not assign this, so it is left as it was.
     */
    private boolean forceUpdate;
    private Date lastUpdate;
    private List<Spot> updatedSpots;


    public UpdateSpotsIntentService() {
        super("UpdateSpotsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        recoverLastUpdate();
        checkForceUpdate(intent);

        if (moreThanOneDaySinceLastUpdate() || forceUpdate) {
            downloadUpdatedSpots();
            boolean spotsCorrectlyUpdated = saveOrUpdateDownloadedSpotsIntoDatabase();

            if (spotsCorrectlyUpdated) {
                updateLastUpdate();
                saveLastUpdateIntoPreferences();
            }
        }
    }


    //
    // Private methods
    //

    private void recoverLastUpdate() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The same key is written by saveLastUpdateIntoPreferences; both must match or every run
        // falls back to the one-week default.
        String lastUpdateString = sharedPreferences.getString("LAST_LOAD_OF_SPOTS", null);

        if (lastUpdateString != null) {
            lastUpdate = DateUtils.stringToDateUpdateSpots(lastUpdateString);
        } else {
            // On a first run the week-old date makes the one-day check pass and asks the server
            // for the past seven days.
            lastUpdate = recoverOneWeekBeforeDate();
        }
        Log.v(TAG, "Last update of spots: " + lastUpdate);
    }

    private void checkForceUpdate(Intent intent) {
        if (intent != null) {
            forceUpdate = intent.getBooleanExtra(FLAG_FORCE_UPDATE_SPOTS, false);
        }
    }

    private boolean moreThanOneDaySinceLastUpdate() {
        boolean moreThanOneDay = true;

        if (lastUpdate != null) {
            Date nowDate = DateUtils.dateToUtc(new Date());
            long difference = nowDate.getTime() - lastUpdate.getTime();
            // The gap must strictly exceed one day: 23 hours or exactly 86,400,000 ms gives false,
            // and 25 hours gives true.
            moreThanOneDay = difference <= MILLIS_PER_DAY ? false:true;
        }
        return moreThanOneDay;
    }

    private Date recoverOneWeekBeforeDate() {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        Date oneWeekBefore = c.getTime();
        return oneWeekBefore;
    }

    private void downloadUpdatedSpots() {
        // Reset first so a failed download in this call cannot save a list left over from an
        // earlier intent.
        updatedSpots = null;
        BaseResponse<SpotListResponse> baseResponse = SpotService.getInstance().getSpotsSinceLastUpdate(lastUpdate);

        // A null response, a false state or missing data all count as failure and leave
        // updatedSpots null.
        if (baseResponse == null || !baseResponse.isState() || baseResponse.getData() == null) {
            Log.w(TAG, "Some error has occurred updating the spots.");
        } else {
            // A null spot list leaves updatedSpots null, so the save step reports no success.
            updatedSpots = baseResponse.getData().getSpots();
            if (updatedSpots != null) {
                Log.d(TAG, "There are " + updatedSpots.size() + " new spots available!");
            }
        }
    }

    private boolean saveOrUpdateDownloadedSpotsIntoDatabase() {
        boolean spotsCorrectlyUpdated = false;
        if (updatedSpots != null) {
            // This result alone decides whether onHandleIntent advances the stored timestamp.
            spotsCorrectlyUpdated = SpotLogic.getInstance().saveOrUpdateBasicSpots(updatedSpots);
            Log.v(TAG, "Downloaded spots saved into database");
        } else {
            Log.w(TAG, "Impossible to save updatedSpots.");
        }
        return spotsCorrectlyUpdated;
    }

    private void updateLastUpdate() {
        // Uses the same dateToUtc conversion as the comparison in moreThanOneDaySinceLastUpdate,
        // so later gaps are measured on one clock.
        lastUpdate = DateUtils.dateToUtc(new Date());
    }

    private void saveLastUpdateIntoPreferences() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LAST_LOAD_OF_SPOTS", DateUtils.dateToStringUpdateSpots(lastUpdate));
        // apply commits to memory at once and writes to disk in the background.
        editor.apply();
    }
}
