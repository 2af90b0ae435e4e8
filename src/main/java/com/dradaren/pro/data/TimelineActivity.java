/*
 * Holds one timeline feed entry as Gson maps it from JSON, with keys such as activity_id, subject,
 * object, likes_count and liked bound to fields. The int type field holds one of the
 * TYPE_ACTIVITY_*_ID codes. Apart from plain accessors, it turns the 0/1 liked flag into a boolean
 * and keeps a view-only showComments flag outside serialization. It also derives a non-negative
 * cell reuse type, and it treats two entries as the same only when both the activity id and the
 * type match.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TimelineActivity implements Serializable {

    /**
     * Load-more is -1, one below the lowest content code; getTypeForReuseCells adds one so that
     * each listed code becomes zero or more.
     */
    public static final int TYPE_ACTIVITY_LOAD_MORE_ID = -1;
    public static final int TYPE_ACTIVITY_STATUS_ID = 0;
    public static final int TYPE_ACTIVITY_PHOTO_NEW_ID = 1;
    public static final int TYPE_ACTIVITY_VIDEO_NEW_WALL_ID = 2;
    public static final int TYPE_ACTIVITY_LINK_NEW_ID = 3;
    public static final int TYPE_ACTIVITY_SESSION_NEW_ID = 4;
    public static final int TYPE_ACTIVITY_SIGNUP_ID = 5;
    public static final int TYPE_ACTIVITY_SPOT_NEW_ID = 6;
    public static final int TYPE_ACTIVITY_SPOT_EDIT_ID = 7;
    public static final int TYPE_ACTIVITY_LOCAL_SPOT_NEW_ID = 8;
    public static final int TYPE_ACTIVITY_FAVORITE_NEW_ID = 9;
    public static final int TYPE_ACTIVITY_LEVEL_NEW_ID = 10;
    public static final int TYPE_ACTIVITY_FRIENDS_ID = 11;
    public static final int TYPE_ACTIVITY_POST_ID = 12;
    public static final int TYPE_ACTIVITY_POST_SPOT_ID = 13;
    public static final int TYPE_ACTIVITY_COMMENT_ID = 14;
    public static final int TYPE_ACTIVITY_POST_SESSION_ID = 15;
    public static final int TYPE_ACTIVITY_PEOPLE_YOU_MAY_KNOW_ID = 16;
    public static final int TYPE_ACTIVITY_ANNOUNCEMENT_ID = 17;
    public static final int TYPE_ACTIVITY_CHECKIN_ID = 18;

    /**
     * Text names for several of the numeric codes above; the type field itself holds the numeric
     * form.
     */
    public static final String TYPE_ACTIVITY_STATUS = "status";
    public static final String TYPE_ACTIVITY_PHOTO_NEW = "photo_new";
    public static final String TYPE_ACTIVITY_VIDEO_NEW_WALL = "video_new_wall";
    public static final String TYPE_ACTIVITY_LINK_NEW = "link_new";
    public static final String TYPE_ACTIVITY_SESSION_NEW = "session_new";
    public static final String TYPE_ACTIVITY_SIGNUP = "signup";
    public static final String TYPE_ACTIVITY_SPOT_NEW = "spot_new";
    public static final String TYPE_ACTIVITY_SPOT_EDIT = "spot_edit";
    public static final String TYPE_ACTIVITY_LOCAL_SPOT_NEW="local_spot_new";
    public static final String TYPE_ACTIVITY_FAVORITE_NEW="favorite_new";
    public static final String TYPE_ACTIVITY_LEVEL_NEW="level_new";
    public static final String TYPE_ACTIVITY_FRIENDS="friends";
    public static final String TYPE_ACTIVITY_POST="post";
    public static final String TYPE_ACTIVITY_POST_SPOT="post_spot";
    public static final String TYPE_ACTIVITY_POST_SESSION = "post_session";
    public static final String TYPE_ACTIVITY_PEOPLE_YOU_MAY_KNOW = "people_you_may_know";
    public static final String TYPE_ACTIVITY_ANNOUNCEMENT="announcement";



    @SerializedName("activity_id")
    private int timelineActivityId;
    private int type;
    @SerializedName("subject")
    private TimelineSubject timelineSubject;
    @SerializedName("object")
    private GLObject GLObject;
    private TimelineBody body;
    private Date date;
    @SerializedName("likes_count")
    private int likesCount;
    @SerializedName("comments_count")
    private int commentsCount;
    @SerializedName("liked")
    private int youLiked;
    // Indicates if we should display the comments in this activity
    // or that have been already showed
    private transient boolean showComments = true;

    /**
     * Shifts every code up by one: load-more -1 becomes 0, status 0 becomes 1, and checkin 18
     * becomes 19.
     */
    public int getTypeForReuseCells() {
        return type + 1;
    }

    public int getTimelineActivityId()
    {
        return timelineActivityId;
    }

    public void setTimelineActivityId(int timelineActivityId)
    {
        this.timelineActivityId = timelineActivityId;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public TimelineSubject getTimelineSubject()
    {
        return timelineSubject;
    }

    public void setTimelineSubject(TimelineSubject timelineSubject)
    {
        this.timelineSubject = timelineSubject;
    }

    public com.dradaren.pro.data.GLObject getGLObject()
    {
        return GLObject;
    }

    public void setGLObject(com.dradaren.pro.data.GLObject GLObject)
    {
        this.GLObject = GLObject;
    }

    public TimelineBody getBody()
    {
        return body;
    }

    public void setBody(TimelineBody body)
    {
        this.body = body;
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public int getLikesCount()
    {
        return likesCount;
    }

    public void setLikesCount(int likesCount)
    {
        this.likesCount = likesCount;
    }

    public int getCommentsCount()
    {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount)
    {
        this.commentsCount = commentsCount;
    }

    public boolean isYouLiked()
    {
        // Only exactly 1 counts as liked; 0 or any other stored value reads as not liked.
        return youLiked == 1;
    }

    public void setYouLiked(boolean youLiked)
    {
        this.youLiked = youLiked ? 1 : 0;
    }

    public boolean isShowComments()
    {
        return showComments;
    }

    public void setShowComments(boolean showComments)
    {
        this.showComments = showComments;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof TimelineActivity) {
            TimelineActivity comparableActivity = (TimelineActivity) o;
            result = (this.timelineActivityId == comparableActivity.timelineActivityId )
                    && (this.type == comparableActivity.type);
        } else {
            result = super.equals(o);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal activities hash alike; id 5
        // with type 2 gives 31*5+2 = 157.
        return 31 * timelineActivityId + type;
    }
}
