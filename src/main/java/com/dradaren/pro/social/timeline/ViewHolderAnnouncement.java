/*
 * Holds the views of an announcement row: title and comment texts, an image and a social subrow.
 * The constructor finds each view in the item view, lets the social subrow find its own views, and
 * applies the fonts.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.util.Typefaces;

/**
 * Only the constructor touches the views here. The social subrow keeps its own references, taken
 * from the same item view.
 */
public class ViewHolderAnnouncement extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    public TextView txtTitle, txtComment;
    public ImageView imgAnnouncement;
    public ViewHolderSocialSubrow social;

    public ViewHolderAnnouncement(View itemView) {
        super(itemView);
        social = new ViewHolderSocialSubrow();
        txtTitle = (TextView) itemView.findViewById(R.id.timeline_announcement_txtTitle);
        txtComment = (TextView) itemView.findViewById(R.id.timeline_announcement_txtComments);
        imgAnnouncement = (ImageView) itemView.findViewById(R.id.timeline_announcement_image);
        // The subrow looks up its components inside this row's item view, so the row layout must
        // contain the views it expects.
        social.retrieveComponentsFromView(itemView);
        setFonts();
    }

    /**
     * Loads both fonts by asset path through the shared Typefaces instance. The title gets one
     * face and the comment another, so both text views must already be found when this runs.
     */
    private void setFonts() {
        Typeface fontTitle = Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf");
        Typeface fontComments = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
        txtTitle.setTypeface(fontTitle);
        txtComment.setTypeface(fontComments);
    }

    @Override
    public void fillData(Context context, TimelineAction action, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {
    }

    private void loadAnnouncementImageIntoView(Bitmap resource) {
        imgAnnouncement.setImageBitmap(resource);
        int width = imgAnnouncement.getMeasuredWidth();
        int height = width * resource.getHeight() / resource.getWidth();
        imgAnnouncement.getLayoutParams().width = width;
        imgAnnouncement.getLayoutParams().height = height;
    }
}
