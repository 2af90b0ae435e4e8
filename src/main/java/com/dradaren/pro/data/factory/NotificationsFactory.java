/*
 * Maps the current cursor row to a Notification. It returns null for a null, closed or
 * past-the-end cursor and leaves the cursor where it is, for the caller to move or close.
 */
package com.dradaren.pro.data.factory;

import android.database.Cursor;

import com.dradaren.pro.data.Notification;
import com.dradaren.pro.util.DateUtils;

public class NotificationsFactory {
	public static Notification transformNotification(Cursor cursor) {
		Notification notification = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			notification = new Notification();
			notification.setNotificationId(cursor.getInt(cursor.getColumnIndex("notification_id")));
			notification.setType(cursor.getString(cursor.getColumnIndex("type")));
			// The date is parsed from text by DateUtils.stringToDate. The object column is kept as
			// a raw string next to the object_id and object_type ints.
			notification.setDate(DateUtils.stringToDate(cursor.getString(cursor.getColumnIndex("date"))));
			notification.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			notification.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
			notification.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
			notification.setObjectId(cursor.getInt(cursor.getColumnIndex("object_id")));
			notification.setObjectType(cursor.getInt(cursor.getColumnIndex("object_type")));
			notification.setObjectAsString(cursor.getString(cursor.getColumnIndex("object")));
			notification.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			notification.setUserPhoto(cursor.getString(cursor.getColumnIndex("user_photo")));
		}
		return notification;
	}
}
