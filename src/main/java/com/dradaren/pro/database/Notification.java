/*
 * Room entity for a user notification. The type, subject and object identifiers sit in plain
 * columns, while the subject and object themselves are kept as JSON strings that getSubject and
 * getObject parse with Gson into whatever class the caller passes. The date is stored as text and
 * turned into a Date by getLocalDate through DateUtils. Read state is held both as the integer
 * status, with STATUS_READ as its named value, and as the boolean read.
 */
package com.dradaren.pro.database;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dradaren.pro.database.util.DateUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.Date;

@Entity(indices = {
        @Index(value = {"id"}, name = "notification_id")
})
public class Notification {

    // Candidate values for notification_type, stored as these exact strings.
    public static final String TYPE_LIKE = "liked";
    public static final String TYPE_LIKE_COMMENTED = "liked_commented";
    public static final String TYPE_COMMENTED = "commented";
    public static final String TYPE_COMMENTED_COMMENTED = "commented_commented";
    public static final String TYPE_SPOT_IN_REVISION = "spot_in_revision";
    public static final String TYPE_SPOT_NEW = "spot_new";
    public static final String TYPE_SPOT_EDIT = "spot_edit";
    public static final String TYPE_SPOT_VERIFIED = "spot_verified";
    public static final String TYPE_SPOT_REJECTED = "spot_rejected";

    public static final String TYPE_NEW_SESSION = "session_new";
    public static final String TYPE_CHECKIN = "checkin";
    public static final String TYPE_FRIEND_REQUEST = "friend_request";
    public static final String TYPE_FRIEND_ACCEPT = "friend_accepted";
    public static final String TYPE_NEW_VERSION = "n";

    public static final String TYPE_NEW_FORECAST_ALERT = "new_forecast_alert";

    public static final int STATUS_READ = 1;

    @PrimaryKey
    public int id;
    public int subject_id;
    public int object_id;
    // Kept as raw text; getLocalDate parses it on each call and can throw ParseException.
    public String date;
    public String notification_type;
    public String subject_type;
    public String object_type;
    public int user;
    public int sport;
    // Raw JSON for the object and subject, parsed on demand by getObject and getSubject rather
    // than stored as typed columns.
    public String object_json;
    public String subject_json;
    public int profile;
    public String params;

    // Private, so Room persists it through getMessage and setMessage.
    private String message;
    public int status;
    public boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubjectId() {
        return subject_id;
    }

    public void setSubjectId(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getObjectId() {
        return object_id;
    }

    public void setObjectId(int object_id) {
        this.object_id = object_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNotificationType() {
        return notification_type;
    }

    public void setNotificationType(String notification_type) {
        this.notification_type = notification_type;
    }

    public String getSubjectType() {
        return subject_type;
    }

    public void setSubjectType(String subject_type) {
        this.subject_type = subject_type;
    }

    public String getObjectType() {
        return object_type;
    }

    public void setObjectType(String object_type) {
        this.object_type = object_type;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public int getSport() {
        return sport;
    }

    public void setSport(int sport) {
        this.sport = sport;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Delegates parsing and the local-time conversion to DateUtils; a date string it cannot parse
    // reaches the caller as ParseException.
    public Date getLocalDate() throws ParseException {
        return DateUtils.dateToLocalTime(this.date);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Notification{");
        sb.append("id=").append(id);
        sb.append(", subject_id=").append(subject_id);
        sb.append(", object_id=").append(object_id);
        sb.append(", date='").append(date).append('\'');
        sb.append(", notification_type='").append(notification_type).append('\'');
        sb.append(", subject_type='").append(subject_type).append('\'');
        sb.append(", object_type='").append(object_type).append('\'');
        sb.append(", user=").append(user);
        sb.append(", sport=").append(sport);
        sb.append(", message='").append(message).append('\'');
        sb.append(", object=").append(object_json);
        sb.append(", subject=").append(subject_json);
        sb.append(", status=").append(status);
        sb.append(", read=").append(read);
        sb.append(", profile=").append(profile);
        sb.append(", params='").append(params).append('\'');
        sb.append('}');
        return sb.toString();
    }

    // A new Gson is built on each call, and the raw Class makes the cast unchecked, so a T that
    // does not match clazz fails with ClassCastException at the caller's assignment; a null
    // object_json yields null.
    public <T> T getObject(Class clazz) {
        Gson gson = new Gson();
        return (T) gson.fromJson(object_json, clazz);
    }

    // Same parsing as getObject, applied to subject_json.
    public <T> T getSubject(Class clazz) {
        Gson gson = new Gson();
        return (T) gson.fromJson(subject_json, clazz);
    }
}
