/*
 * Binds a timeline row for a user adding a spot. The header shows the added-a-spot verb with the
 * spot object text and the logo drawable, and the action icon is the added badge. Then the spot
 * name, rating, location, images and the like and comment strip are bound from the action.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.TimelineAction;

public class ViewHolderSpotNew extends ViewHolderSpot {

    public ViewHolderSpotNew(View rootView) {
        super(rootView);
    }

    @Override
    public void fillData(Context context, TimelineAction timelineActivity, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId) {

        // Only spotRepository is assigned here; loadSpotImageInView reads the context field as it
        // already stands.
        this.spotRepository = spotRepository;

        Resources resources = MyApplication.getContext().getResources();

        String textUser = resources.getString(R.string.TIMELINE_ADDED_A_SPOT);
        String textObject = resources.getString(R.string.TIMELINE_SPOT);

        user.fillData(timelineActivity.getSubjectAsProfile(), textUser, textObject, timelineActivity.getDate(), false, userId, R.drawable.logo);

        imgSpotActionType.setImageResource(R.drawable.timeline_spot_added);

        // The action's payload must decode to a Spot with a rating, because the getters below are
        // called on it directly.
        spot = (Spot) timelineActivity.getObject(Spot.class);

        txtSpotName.setText(spot.getName());
        ratingSpot.setRating(spot.getRating().floatValue());
        txtSpotLocation.setText(spot.getFormattedLocation());

        loadSpotImageInView();

        social.fillData(context, timelineActivity, spotRepository, timelineRepository, userId);
    }
}
