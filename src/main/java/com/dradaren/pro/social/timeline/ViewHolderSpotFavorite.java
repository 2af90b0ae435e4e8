/*
 * Binds a timeline row for a user favoriting a spot, with the favorited-a-spot string and the
 * favorite_spot drawable in the header. Unlike the other spot rows it sets no action-type icon and
 * wraps the spot binding in a try block.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.TimelineAction;

public class ViewHolderSpotFavorite extends ViewHolderSpot {

    public ViewHolderSpotFavorite(View rootView) {
        super(rootView);
    }

    @Override
    public void fillData(Context context, TimelineAction timelineActivity, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId) {
        this.spotRepository = spotRepository;
        this.context = context;

        Resources resources = MyApplication.getContext().getResources();

        String textUser = resources.getString(R.string.TIMELINE_FAVORITED_A_SPOT);

        user.fillData(timelineActivity.getSubjectAsProfile(), "", textUser, timelineActivity.getDate(), false, userId, R.drawable.favorite_spot);

        // On any exception while decoding or binding, the exception and the action's string form
        // are logged and binding resumes after the block, so social.fillData still runs.
        try {
            spot = (Spot) timelineActivity.getObject(Spot.class);

            txtSpotName.setText(spot.getName());
            ratingSpot.setRating(spot.getRating().floatValue());
            txtSpotLocation.setText(spot.getFormattedLocation());

            loadSpotImageInView();
        } catch (Exception e) {
            Log.e(getClass().getName(), "", e);
            Log.e(getClass().getName(), timelineActivity.toString());
        }

        social.fillData(context, timelineActivity, spotRepository, timelineRepository, userId);
    }
}
