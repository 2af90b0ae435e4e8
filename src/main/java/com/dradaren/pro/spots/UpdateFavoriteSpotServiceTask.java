/*
 * Adds or removes a spot as a favourite through SpotService in the background, then records the
 * matching analytics event once the task finishes. The boolean passed to execute picks the action
 * and is kept in a field so onPostExecute can read it.
 */
package com.dradaren.pro.spots;

import android.os.AsyncTask;

import com.dradaren.pro.data.Spot;
import com.dradaren.pro.logic.service.SpotService;
import com.dradaren.pro.util.MixpanelManager;

public class UpdateFavoriteSpotServiceTask extends AsyncTask<Boolean, Void, Void> {

    private Spot spot;
    private boolean favorite = false;

    public UpdateFavoriteSpotServiceTask(Spot spot) {
        this.spot = spot;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        // With no argument no service call is made, yet favorite stays false, so onPostExecute
        // still tracks a removal.
        if (params != null && params.length > 0) {
            favorite = params[0];
            if (favorite) {
                SpotService.getInstance().addFavorite(spot);
            } else {
                SpotService.getInstance().removeFavorite(spot);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if(favorite) {
            MixpanelManager.trackAddFavoriteSpot(spot.getSpotId());
        }
        else {
            MixpanelManager.trackRemoveFavorite(spot.getSpotId());
        }
    }


}
