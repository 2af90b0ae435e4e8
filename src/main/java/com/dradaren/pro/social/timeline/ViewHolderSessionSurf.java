/*
 * Row for surf sessions that makes the item view visible when created and otherwise binds exactly
 * as ViewHolderSession does, writing log lines before and after delegating fillData to it.
 */
package com.dradaren.pro.social.timeline;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.TimelineAction;

/**
 * Timeline row showing a surf session.
 */
public class ViewHolderSessionSurf extends ViewHolderSession {

    public ViewHolderSessionSurf(View itemView) {
        super(itemView);
        Log.e("TA", "la tengo0");
        itemView.setVisibility(View.VISIBLE);

    }

    @Override
    public void fillData(Context context, TimelineAction action, SpotRepository spotRepository, TimelineRepository timelineRepository, int position) {
        Log.e("TA", "la tengo");
        super.fillData(context, action, spotRepository, timelineRepository, position);
        Log.e("TA", "la tengo2");
    }
}
