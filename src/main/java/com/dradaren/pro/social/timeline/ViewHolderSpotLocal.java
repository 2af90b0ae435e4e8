/*
 * Binds a timeline row for a user changing their local spot. The header verb is picked from the
 * subject's gender, the object text is the local-spot phrase, and the action icon is the
 * local-spot badge. The spot fields, images and like and comment strip are then bound as in the
 * other spot rows.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.TimelineAction;

public class ViewHolderSpotLocal extends ViewHolderSpot {

    /**
     * Compared case-insensitively with the user's gender, so "Male" or "MALE" also match.
     */
    public static final String GENDER_MALE = "male";

    public ViewHolderSpotLocal(View rootView) {
        super(rootView);
    }

    @Override
    public void fillData(Context context, TimelineAction timelineActivity, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId) {
        this.spotRepository = spotRepository;
        this.context = context;

        Profile subjectProfile = timelineActivity.getSubjectAsProfile();

        Resources resources = MyApplication.getContext().getResources();

        String textUser;

        // The male string is used only when the profile, its user and a gender equal to "male" are
        // all present; a missing profile, a missing user, a null gender or any other value picks
        // the female string, since equalsIgnoreCase returns false for null.
        if (subjectProfile != null && subjectProfile.getUser() != null && GENDER_MALE.equalsIgnoreCase(subjectProfile.getUser().getGender())) {
            textUser = resources.getString(R.string.TIMELINE_CHANGED_LOCAL_SPOT_MALE);
        } else {
            textUser = resources.getString(R.string.TIMELINE_CHANGED_LOCAL_SPOT_FEMALE);
        }

        String textObject = resources.getString(R.string.TIMELINE_LOCAL_SPOT);

        user.fillData(timelineActivity.getSubjectAsProfile(), textUser, textObject, timelineActivity.getDate(), false, userId, R.drawable.home_spot);

        imgSpotActionType.setImageResource(R.drawable.timeline_local_spot);

        // The payload must decode to a Spot with a rating for the next three lines to run.
        spot = (Spot) timelineActivity.getObject(Spot.class);

        txtSpotName.setText(spot.getName());
        ratingSpot.setRating(spot.getRating().floatValue());
        txtSpotLocation.setText(spot.getFormattedLocation());

        loadSpotImageInView();

        social.fillData(context, timelineActivity, spotRepository, timelineRepository, userId);
    }
}
