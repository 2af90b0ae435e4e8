/*
 * Binds a timeline row for a user editing a spot. The header gets an empty first text, the
 * edited-a-spot string and the logo drawable, and the action icon is the edited badge. Spot name,
 * rating, location and images come from the spot carried by the action, and the like and comment
 * strip is bound last.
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

public class ViewHolderSpotEdit extends ViewHolderSpot {

    public ViewHolderSpotEdit(View rootView) {
        super(rootView);
    }

    @Override
    public void fillData(Context context, TimelineAction timelineActivity, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId) {
        // Both fields must be set before loadSpotImageInView, which reads them.
        this.context = context;
        this.spotRepository = spotRepository;

        Resources resources = MyApplication.getContext().getResources();

        String textUser = resources.getString(R.string.TIMELINE_EDITED_A_SPOT);

        user.fillData(timelineActivity.getSubjectAsProfile(), "", textUser, timelineActivity.getDate(), false, userId, R.drawable.logo);

        imgSpotActionType.setImageResource(R.drawable.timeline_spot_edited);

        // The action's payload must decode to a Spot with a rating, since the next lines call its
        // getters directly and unbox the rating with floatValue.
        spot = (Spot) timelineActivity.getObject(Spot.class);

        txtSpotName.setText(spot.getName());
        ratingSpot.setRating(spot.getRating().floatValue());
        txtSpotLocation.setText(spot.getFormattedLocation());

        loadSpotImageInView();

        social.fillData(context, timelineActivity, spotRepository, timelineRepository, userId);
    }
}
