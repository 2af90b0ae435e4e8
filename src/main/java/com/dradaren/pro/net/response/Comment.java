package com.dradaren.pro.net.response;

import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.TimelineAction;

/**
 * A comment on a timeline action, with the profile of its author.
 */
public class Comment {

    private int id;
    private int action;
    private String body;
    private String created_at;
    private String updated_at;
    private Profile profile;

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * A comment row of the timeline list: the author is the subject, so the row shows who wrote it.
     */
    public TimelineAction transformCommentIntoTimelineActivity() {
        TimelineAction activity = new TimelineAction();
        activity.id = id;
        // object_id is the action that was commented on, while id stays the comment's own id.
        activity.object_id = action;
        activity.body = body;
        activity.created_at = created_at;
        activity.updated_at = updated_at;
        // subject_json is never null: a comment without a profile gets an empty Profile, and
        // subject_id keeps its default.
        activity.subject_json = profile != null ? profile : new Profile();
        if (profile != null) activity.subject_id = profile.id;
        activity.action_type = TimelineAction.TYPE_ACTIVITY_COMMENT_ID;
        return activity;
    }
}
