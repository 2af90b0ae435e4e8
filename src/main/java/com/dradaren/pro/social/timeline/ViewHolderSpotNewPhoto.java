/*
 * Holder for the new-photo timeline row, whose fillData binds nothing.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.view.View;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.TimelineAction;

public class ViewHolderSpotNewPhoto extends ViewHolderSpot {

    public ViewHolderSpotNewPhoto(View rootView) {
        super(rootView);
    }

    /**
     * spot stays null, so taps on the name or picture open nothing.
     */
    @Override
    public void fillData(Context context, TimelineAction timelineActivity, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId) {

    }
}
