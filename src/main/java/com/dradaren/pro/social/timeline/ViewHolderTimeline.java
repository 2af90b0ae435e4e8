package com.dradaren.pro.social.timeline;

import android.content.Context;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TimelineRepository;
import com.dradaren.pro.database.TimelineAction;

/**
 * Views have this method that allows to fill data included in view
 */
public interface ViewHolderTimeline {

    /**
     * Called on every bind, including recycled views, so implementations must reset all displayed
     * state.
     */
    void fillData(Context context, TimelineAction data, SpotRepository spotRepository, TimelineRepository timelineRepository, int userId);
}
