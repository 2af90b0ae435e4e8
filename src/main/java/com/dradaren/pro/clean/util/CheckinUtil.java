/*
 * Turns numeric check-in ratings into localized text and shows the popup explaining that new spots
 * need approval. The forecast lookup reads strings through the application context, while the
 * crowd lookup uses the context the caller passes. The popup's OK button opens the add-spot
 * screen, and cancel does nothing beyond closing it.
 */
package com.dradaren.pro.clean.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.util.Util;

public class CheckinUtil {

    // Rating 1 (bad) to 5 (awesome); anything else gives an empty string
    public static String getForecastRatingString(int forecastRating) {
        // The switch has no default case, so a rating such as 0 or 6 leaves this initial value
        // unchanged.
        String forecastString = "";

        switch (forecastRating) {
            case 1:
                forecastString = MyApplication.getContext().getString(R.string.CHECK_IN_BAD);
                break;
            case 2:
                forecastString = MyApplication.getContext().getString(R.string.CHECK_IN_AVERAGE);
                break;
            case 3:
                forecastString = MyApplication.getContext().getString(R.string.CHECK_IN_GOOD);
                break;
            case 4:
                forecastString = MyApplication.getContext().getString(R.string.CHECK_IN_VERY_GOOD);
                break;
            case 5:
                forecastString = MyApplication.getContext().getString(R.string.CHECK_IN_AWESOME);
                break;
        }

        return forecastString;
    }

    // Crowd 1 (empty) to 4 (full); anything else counts as empty
    public static String getCrowdRatingString(Context context, int crowdRating) {
        String crowdString;

        switch (crowdRating) {
            case 1:
                crowdString = context.getString(R.string.CHECK_IN_EMPTY);
                break;
            case 2:
                crowdString = context.getString(R.string.CHECK_IN_A_FEW);
                break;
            case 3:
                crowdString = context.getString(R.string.CHECK_IN_CROWDED);
                break;
            case 4:
                crowdString = context.getString(R.string.CHECK_IN_FULL);
                break;
            default:
                crowdString = context.getString(R.string.CHECK_IN_EMPTY);
        }
        return crowdString;
    }

    /**
     * The activity must be a GLBaseActivity because it is cast before Util.showPopup is called;
     * any other Activity throws ClassCastException here.
     */
    public static void showAdviceNewSpotsMustBeApproved(final Activity activity) {
        Util.showPopup((GLBaseActivity) activity,
                R.string.CHECK_IN_ADD_SPOT_TITLE,
                R.string.CHECK_IN_ADD_SPOT_MESSAGE,
                new AlertDialogFragment.OptionListener() {
                    @Override
                    public void okPressed() {
                        // The listener captures the activity passed in, which launches
                        // AddSpotActivity only when OK is pressed.
                        Intent intent = new Intent(activity, AddSpotActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void cancelPressed() {

                    }
                });
    }
}
