/*
 * Placeholder holder whose item view is hidden when created and hidden again on each bind, so none
 * of it is shown. Its user and social subrows are wired to the view but never filled.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.TimelineAction;

public class ViewHolderMock extends RecyclerView.ViewHolder implements ViewHolderTimeline {

    private ViewHolderUserSubrow user = new ViewHolderUserSubrow();
    private ViewHolderSocialSubrow social = new ViewHolderSocialSubrow();

    private View view;


    public ViewHolderMock(View convertView) {
        super(convertView);
        this.view = convertView;
        convertView.setVisibility(View.GONE);
        user.retrieveComponentsFromView(convertView);
        social.retrieveComponentsFromView(convertView);
    }

    @Override
    public void fillData(Context context, TimelineAction timelineAction, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {
        // Hidden again on bind because the same view object is reused, which keeps it hidden
        // whatever the adapter passes in.
        view.setVisibility(View.GONE);
        Log.e("MK", "soy mock");
    }
}
