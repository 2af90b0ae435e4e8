/*
 * Represents one user notification: a type string, a status, the user who caused it and an
 * attached object kept as a JSON string. getObject decodes that string lazily into User, Session,
 * Spot or Checkin according to objectType and caches the result. The typed getters fall back to an
 * empty or mock instance when the decoded object is of another class. setObject encodes with the
 * class chosen by the current objectType, so the type must be set first, as fillObjectData does.
 */
package com.dradaren.pro.data;

import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.JSONReader;

import java.util.Date;

public class Notification {

    /**
     * Possible values of the type field, stored as strings rather than numeric codes.
     */
    public static final String TYPE_NEW_SESSION = "session_new";
    public static final String TYPE_LIKE = "liked";
    public static final String TYPE_COMMENTED = "commented";
    public static final String TYPE_COMMENTED_COMMENTED = "commented_commented";
    public static final String TYPE_LIKE_COMMENTED = "liked_commented";
    public static final String TYPE_NEW_FORECAST_ALERT = "new_forecast_alert";
    public static final String TYPE_CHECKIN = "checkin";
    public static final String TYPE_NEW_VERSION = "new_version";
    public static final String TYPE_FRIEND_REQUEST = "friend_request";
    public static final String TYPE_FRIEND_ACCEPT = "friend_accepted";
    public static final String TYPE_SPOT_VERIFIED = "spot_verified";
    public static final String TYPE_SPOT_REJECTED = "spot_rejected";
    public static final String TYPE_SPOT_IN_REVISION = "spot_in_revision";
    public static final String TYPE_SPOT_NEW = "spot_new";
    public static final String TYPE_SPOT_EDIT = "spot_edit";

    /**
     * Status codes; isRead treats only STATUS_READ as read, so STATUS_VIEWED still counts as
     * unread.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_VIEWED = 1;
    public static final int STATUS_READ = 2;

    private int notificationId;
    private String type;
    private Date date;
    private String message;
    private int userId;
    private String userName;
    private int objectId;
    private int objectType;
    /**
     * Attached object as a JSON string; cachedObject holds its decoded form and is cleared
     * whenever setObjectAsString replaces this string.
     */
    private String object;
    private int status;
    private Object cachedObject;
    private String userPhoto;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Passes the stored date through DateUtils.dateToLocalTime; the date field itself is not
     * reassigned.
     */
    public Date getLocalDate() {
        return DateUtils.dateToLocalTime(this.date);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    /**
     * Decodes only when nothing is cached. For example, with objectType TYPE_OBJECT_SPOT, the
     * string is parsed into a Spot once, and later calls return that same instance. If objectType
     * has no class, the result stays null and is recomputed, again as null, on each call.
     */
    public Object getObject() {
        if (this.cachedObject == null) {
            Class objectClass = getObjectClass();
            this.cachedObject = (objectClass != null) ? JSONReader.gson.fromJson(this.object, objectClass) : null;
        }
        return this.cachedObject;
    }

    /**
     * Only the user, session, spot and checkin types have a class; every other code, including
     * TYPE_UNDEFINED, maps to null, which disables both encoding and decoding.
     */
    private Class getObjectClass() {
        Class objectClass;
        switch (this.objectType) {
            case ObjectTypes.TYPE_OBJECT_USER:
                objectClass = User.class;
                break;
            case ObjectTypes.TYPE_OBJECT_SESSION:
                objectClass = Session.class;
                break;
            case ObjectTypes.TYPE_OBJECT_SPOT:
                objectClass = Spot.class;
                break;
            case ObjectTypes.TYPE_OBJECT_CHECKIN:
                objectClass = Checkin.class;
                break;
            default:
                objectClass = null;
        }
        return objectClass;
    }


    /**
     * Returns Spot.getMockSpot() instead of null when the object is missing or of another class.
     */
    public Spot getSpot() {
        Object auxObject = getObject();
        if(auxObject instanceof Spot) {
            auxObject = (Spot) auxObject;
        } else {
            auxObject = Spot.getMockSpot();
        }
        return (Spot)auxObject;
    }

    /**
     * Returns a fresh empty Session when the object is not a Session, so this method never returns
     * null.
     */
    public Session getSession() {
        Object auxObject = getObject();
        return (auxObject instanceof Session) ? (Session) auxObject : new Session();
    }

    public Checkin getCheckin() {
        Object auxObject = getObject();
        return (auxObject instanceof Checkin) ? (Checkin) auxObject : new Checkin();
    }

    public User getObjectUser() {
        Object auxUser = getObject();
        return (auxUser instanceof User) ? (User) auxUser : new User();
    }

    /**
     * Needs objectType set first, because the class it picks decides the JSON encoding. With no
     * class, the string becomes null while the given object is still cached, so getObject returns
     * that object until the string is replaced.
     */
    public void setObject(Object object) {
        Class objectClass = getObjectClass();
        this.object = (objectClass != null) ? JSONReader.gson.toJson(object, objectClass) : null;
        this.cachedObject = object;
    }

    /**
     * Clearing the cache forces the next getObject call to decode the new string.
     */
    public void setObjectAsString(String object) {
        this.object = object;
        this.cachedObject = null;
    }

    public String getObjectAsString() {
        return object;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRead() {
        return (this.status == STATUS_READ);
    }

    public void setRead() {
        this.status = STATUS_READ;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    /**
     * Builds a partial User from the stored id, name and photo, not from the decoded object;
     * getObjectUser reads the decoded object instead.
     */
    public User getUser() {
        User u = new User();
        u.setUserId(userId);
        u.setName(userName);
        u.setPhotoHiX(userPhoto);

        return u;
    }

    /**
     * A null user resets all three fields, so the sender becomes user 0 with no name or photo.
     */
    public void fillUserData(User user) {
        if (user != null) {
            this.userId = user.getUserId();
            this.userName = user.getName();
            String photoUrl = user.getPhotoUrlComplete(3);
            this.userPhoto = photoUrl;
        } else {
            this.userId = 0;
            this.userName = null;
            this.userPhoto = null;
        }
    }

    /**
     * Sets the type before calling setObject, because setObject chooses the JSON class from
     * objectType; a null object resets the id, type and string.
     */
    public void fillObjectData(GLObject object) {
        if (object != null) {
            this.objectId = object.getId();
            this.objectType = object.getType();
            this.setObject(object.getObject());
        } else {
            this.objectId = 0;
            this.objectType = ObjectTypes.TYPE_UNDEFINED;
            this.object = null;
        }
    }

    /**
     * Two notifications are equal when their ids match, whatever else differs. Any other kind of
     * object falls to Object.equals, which compares identity and so gives false here.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals;
        if (o instanceof Notification) {
            Notification otherNotification = (Notification) o;
            equals = (otherNotification.notificationId == this.notificationId);
        } else {
            equals = super.equals(o);
        }
        return equals;
    }

}
