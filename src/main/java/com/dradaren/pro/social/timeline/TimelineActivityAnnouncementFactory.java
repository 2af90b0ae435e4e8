/*
 * Builds a timeline entry for an announcement: the activity gets type 17 and the current time, and
 * holds a GLObject of type 11 that wraps an Announcement filled with the given title, description,
 * image URL and action link.
 */
package com.dradaren.pro.social.timeline;

import com.dradaren.pro.data.Announcement;
import com.dradaren.pro.data.GLObject;
import com.dradaren.pro.data.TimelineActivity;

import java.util.Date;

public class TimelineActivityAnnouncementFactory {
    public static TimelineActivity create(String title, String description, String urlImage, String actionLink) {
        TimelineActivity activity = new TimelineActivity();
        activity.setType(17);
        // The date is the moment of the call, not a time supplied by the caller.
        activity.setDate(new Date());

        GLObject object = new GLObject();
        object.setType(11);
        Announcement announcement = new Announcement();
        announcement.setActionLink(actionLink);
        announcement.setDescription(description);
        announcement.setTitle(title);
        announcement.setUrlImage(urlImage);
        object.setObject(announcement);
        activity.setGLObject(object);

        return activity;
    }
}
