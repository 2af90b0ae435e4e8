/*
 * Loads the spots for a map area off the UI thread and groups them into clusters for the request's
 * zoom level. Only the first request argument is used. A missing or null request, or a cancel
 * noticed after the fetch, yields null, so whoever handles the result must accept null.
 */
package com.dradaren.pro.spots;

import android.os.AsyncTask;

import com.dradaren.pro.data.Spot;
import com.dradaren.pro.logic.SpotLogic;
import com.dradaren.pro.logic.service.request.SpotsByCoordinatesRequest;
import com.dradaren.pro.tasks.SpotClusterizer;

import java.util.ArrayList;
import java.util.List;

public class TaskGetDatabaseSpots extends AsyncTask<SpotsByCoordinatesRequest, Void, SpotClusterizer> {

    @Override
    protected SpotClusterizer doInBackground(SpotsByCoordinatesRequest... params) {
        SpotClusterizer clusterizer = null;

        if (params != null && params.length > 0 && params[0] != null) {
            SpotsByCoordinatesRequest request = params[0];
            List<Spot> spots = SpotLogic.getInstance().getSpots(request);
            if (!isCancelled()) {
                List<com.dradaren.pro.database.Spot> roomSpots = new ArrayList<>();
                // The clusterizer takes database spots, so each fetched spot is converted first.
                for (Spot spot : spots) roomSpots.add(spot.toDatabaseSpot());
                // The zoom is truncated, not rounded: 12.7 clusters as zoom 12.
                clusterizer = new SpotClusterizer(roomSpots, (int)request.getMapZoom());
                clusterizer.clusterize();
            }

        }

        return clusterizer;
    }
}
