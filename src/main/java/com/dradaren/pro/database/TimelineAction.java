/*
 * Models one feed item as decoded by Gson: ids, timestamps, text, counts and a type code, plus two
 * untyped JSON payloads for the object and the subject of the action. Payloads become real types
 * on demand: they are written back to JSON and parsed as the wanted class, so each call yields a
 * fresh object. The like count, comment count and liked flag can be changed locally. showComments
 * is a view flag that is never read from or written to JSON.
 */
package com.dradaren.pro.database;

import com.dradaren.pro.database.util.DateUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TimelineAction implements Serializable {

    //action types
    public static final int TYPE_LOAD_MORE_ID = -1;
    /**
     * Codes here run from 0 to 18; TYPE_LOAD_MORE_ID above is -1 and TYPE_ACTIVITY_LOAD_MORE_ID
     * below is 19.
     */
    public static final int TYPE_STATUS_ID = 0;
    public static final int TYPE_PHOTO_NEW_ID = 1;
    public static final int TYPE_VIDEO_NEW_WALL_ID = 2;
    public static final int TYPE_LINK_NEW_ID = 3;
    public static final int TYPE_SESSION_NEW_ID = 4;
    public static final int TYPE_SIGNUP_ID = 5;
    public static final int TYPE_SPOT_NEW_ID = 6;
    public static final int TYPE_SPOT_EDIT_ID = 7;
    public static final int TYPE_LOCAL_SPOT_NEW_ID = 8;
    public static final int TYPE_FAVORITE_NEW_ID = 9;
    public static final int TYPE_LEVEL_NEW_ID = 10;
    public static final int TYPE_FRIENDS_ID = 11;
    public static final int TYPE_POST_ID = 12;
    public static final int TYPE_POST_SPOT_ID = 13;
    public static final int TYPE_COMMENT_ID = 14;
    public static final int TYPE_POST_SESSION_ID = 15;
    public static final int TYPE_PEOPLE_YOU_MAY_KNOW_ID = 16;
    public static final int TYPE_ANNOUNCEMENT_ID = 17;
    public static final int TYPE_CHECKIN_ID = 18;

    public static final int TYPE_ACTIVITY_LOAD_MORE_ID = 19;

    /**
     * A second numbering for the same kinds of action whose values clash with the group above:
     * photo is 1 there and 7 here, while 7 above is spot edit. A code only makes sense against the
     * group it was taken from.
     */
    public static final int TYPE_ACTIVITY_PHOTO_NEW_ID = 7;
    public static final int TYPE_ACTIVITY_CHECKIN_ID = 1;
    public static final int TYPE_ACTIVITY_SPOT_NEW_ID = 12;
    public static final int TYPE_ACTIVITY_FAVORITE_NEW_ID = 2;
    public static final int TYPE_ACTIVITY_LEVEL_NEW_ID = 4;
    public static final int TYPE_ACTIVITY_VIDEO_NEW_WALL_ID = 14;
    public static final int TYPE_ACTIVITY_POST_SPOT_ID = 15;
    public static final int TYPE_ACTIVITY_PEOPLE_YOU_MAY_KNOW_ID = 20;
    public static final int TYPE_ACTIVITY_STATUS_ID = 13;
    public static final int TYPE_ACTIVITY_FRIENDS_ID = 3;
    public static final int TYPE_ACTIVITY_SIGNUP_ID = 10;
    public static final int TYPE_ACTIVITY_POST_ID = 8;
    public static final int TYPE_ACTIVITY_COMMENT_ID = 16;
    public static final int TYPE_ACTIVITY_LOCAL_SPOT_NEW_ID = 6;
    public static final int TYPE_ACTIVITY_LINK_NEW_ID = 5;
    public static final int TYPE_ACTIVITY_SPOT_EDIT_ID = 11;
    public static final int TYPE_ACTIVITY_ANNOUNCEMENT_ID = 17;
    public static final int TYPE_ACTIVITY_SESSION_NEW_ID = 9;
    public static final int TYPE_ACTIVITY_SESSION_SURF = 22;

    public static final int SUBJECT_TYPE_PROFILE = 7;
    public static final int SUBJECT_TYPE_USER = 9;

    public int id;
    public String name;
    public String created_at;
    public String updated_at;
    public String body;
    public int attachments_count;
    public int likes_count;

    public int comments_count;
    public int object_id;

    public int subject_id;
    public int sport;
    public int action_type;

    public int object_action_source;
    public int subject_action_source;
    /**
     * With no target type known, Gson fills these Object fields with its own generic maps, lists,
     * strings or numbers; the getters below convert them.
     */
    public Object object_json;
    public Object subject_json;

    /**
     * Private, but Gson still fills it by reflection from the key liked.
     */
    @SerializedName("liked")
    private boolean youLiked;

    /**
     * transient keeps both Gson and Java serialization away from it; it is true on a newly built
     * object, but after Java deserialization it reads false.
     */
    private transient boolean showComments = true;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public String getBody() {
        return body;
    }

    public int getAttachmentsCount() {
        return attachments_count;
    }

    public int getLikesCount() {
        return likes_count;
    }

    public int getCommentsCount() {
        return comments_count;
    }

    public int getObjectId() {
        return object_id;
    }

    public void setObjectId(int objectId) {
        this.object_id = objectId;
    }

    public int getSubjectId() {
        return subject_id;
    }

    public int getSport() {
        return sport;
    }

    public int getActionType() {
        return action_type;
    }

    public void setActionType(int action_type) {
        this.action_type = action_type;
    }

    public int getObjectActionSource() {
        return object_action_source;
    }

    public int getSubjectActionSource() {
        return subject_action_source;
    }

    public Object getObject_json() {
        return object_json;
    }

    public Object getSubject() {
        return subject_json;
    }

    @Override
    public String toString() {
        return "TimelineAction{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", body='" + body + '\'' +
                ", attachments_count=" + attachments_count +
                ", likes_count=" + likes_count +
                ", comments_count=" + comments_count +
                ", object_id=" + object_id +
                ", subject_id=" + subject_id +
                ", sport=" + sport +
                ", action_type=" + action_type +
                ", object_action_source=" + object_action_source +
                ", subject_action_source=" + subject_action_source +
                ", object_json=" + object_json +
                ", subject_json=" + subject_json +
                ", youLiked=" + youLiked +
                ", showComments=" + showComments +
                '}';
    }


    public User getSubjectAsUser() {
        Gson gson = new Gson();
        // Round-trips the generic payload through JSON text to build a new User; with no subject
        // the JSON text is null and so is the result.
        return gson.fromJson(gson.toJson(subject_json), User.class);
    }

    public Profile getSubjectAsProfile() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(subject_json), Profile.class);
    }


    /**
     * The cast to T is unchecked: a type that does not fit the caller's T fails with
     * ClassCastException where the result is assigned, not here.
     */
    public <T> T getObject(Class type) {
        Gson gson = new Gson();
        return (T) gson.fromJson(gson.toJson(object_json), type);
    }

    public Date getDate() {
        // updated_at wins over created_at; for example, with only created_at set, that value is
        // parsed, and with neither set the current time stands in.
        if (updated_at != null)
            return DateUtils.getDate(updated_at);
        if (created_at != null) {
            return DateUtils.getDate(created_at);
        }
        return new Date();
    }

    public boolean isYouLiked() {
        return youLiked;
    }

    public void setYouLiked(boolean youLiked) {
        this.youLiked = youLiked;
    }

    public void setLikesCount(int likesCount) {
        this.likes_count = likesCount;
    }

    public boolean isShowComments() {
        return showComments;
    }

    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    public void setCommentsCount(int comments_count) {
        this.comments_count = comments_count;
    }


}
