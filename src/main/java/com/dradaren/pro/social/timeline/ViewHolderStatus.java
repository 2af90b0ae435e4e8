/*
 * Binds a timeline row for a plain text status: an author header with empty verb and object texts,
 * the status body, and the like and comment strip, all read from the same action.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.util.Typefaces;

/**
 * Viewholder for user timeline status
 */
public class ViewHolderStatus extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    /**
     * Sub-holders for the author header and the like and comment strip; both find their widgets in
     * this row's view.
     */
    private ViewHolderUserSubrow user = new ViewHolderUserSubrow();
    private ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

    private TextView txtStatus;

    public ViewHolderStatus(View rootView) {
        super(rootView);

        // Widgets are looked up once here; fillData assumes they are already bound.
        user.retrieveComponentsFromView(rootView);

        txtStatus = (TextView) rootView.findViewById(R.id.timeline_status_row_txt);

        social.retrieveComponentsFromView(rootView);

        setFonts();
    }

    private void setFonts() {
        Typeface robotoRegular = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtStatus.setTypeface(robotoRegular);
    }

    @Override
    public void fillData(Context context, TimelineAction timelineActivity, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId) {
        // Both texts are empty, so the header shows the author and date with no action phrase.
        user.fillData(timelineActivity.getSubjectAsProfile(), "", "", timelineActivity.getDate(), false, userId, R.drawable.logo);

        // Concatenating with "" turns the body into its string form, which is the text "null" when
        // the body is null.
        txtStatus.setText("" + timelineActivity.getBody());

        social.fillData(context, timelineActivity, spotRepository, timelineRepository, userId);
    }
}
