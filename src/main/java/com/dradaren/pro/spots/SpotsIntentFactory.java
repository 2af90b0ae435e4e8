package com.dradaren.pro.spots;

import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;

/**
 * Builds the intents that open the spot screens; SpotDetailsActivity reads the "SPOT_ID" extra.
 */
public class SpotsIntentFactory {

    public static final String EXTRA_SPOT_ID = "SPOT_ID";

    public static Intent createIntentForSpotDetails(int spotId) {
        // Built from the application context. Callers start it from their own activity, so no
        // new-task flag is needed.
        Intent intent = new Intent(MyApplication.getContext(), SpotDetailsActivity.class);
        intent.putExtra(EXTRA_SPOT_ID, spotId);
        return intent;
    }
}
