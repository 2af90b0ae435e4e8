/*
 * Syncs notifications received from the server into the local database through the shared
 * GlassyManagement accessor, and reads them back as Notification objects. addOrUpdateNotifications
 * works inside one transaction. It first prunes stored rows: either all of them, or only the
 * week-old ones, depending on the fetch type and on whether the list's last entry is already
 * stored. It then inserts or updates each incoming notification by its id. getNotifications walks
 * a cursor and converts each row through NotificationsFactory. One instance is created on first
 * use and reused after that.
 */
package com.dradaren.pro.logic;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.dradaren.pro.data.Notification;
import com.dradaren.pro.data.database.GlassyManagement;
import com.dradaren.pro.data.factory.NotificationsFactory;
import com.dradaren.pro.logic.service.NotificationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationLogic {

	private static final String TAG = "NotificationLogic";

	/**
	 * Created on first use; createInstance checks for null again under the class lock, so two
	 * threads that both enter createInstance do not each build an instance.
	 */
	private static NotificationLogic INSTANCE = null;

	private GlassyManagement glassyManagement;

	private NotificationLogic() {
		super();
		this.glassyManagement = GlassyManagement.getInstance();
	}

	private static final synchronized void createInstance() {
		if (INSTANCE == null) {
			INSTANCE = new NotificationLogic();
		}
	}

	public static final NotificationLogic getInstance() {
		if (INSTANCE == null) {
			createInstance();
		}
		return INSTANCE;
	}

	/**
	 * commitTransaction is reached only if no SQLiteException escapes the pruning or the loop, and
	 * endTransaction runs in every case. A null list still opens and commits a transaction that
	 * changes nothing.
	 */
	public void addOrUpdateNotifications(List<Notification> notifications, NotificationService.GetNotificationsType getNotificationsType) {
		try {
			glassyManagement.beginTransaction();

			if (notifications != null) {
				/*
				 * If the last notification from server is not already
				 * in the database and we checked for new notifications, then we
				 * delete all notifications in database and save the new ones
				 * from server.
				 */
				if (getNotificationsType == NotificationService.GetNotificationsType.NEW && !existsLastNotification(notifications)) {
					deleteAllNotifications();
				} else {
					deleteUnreadNotificationsOlderThanOneWeek();
				}

				// Each notification is matched by its id: existsNotification decides between
				// updateNotification and addNotification, so calling this twice with the same list
				// updates rows rather than adding duplicates.
				for (int i = 0; i < notifications.size(); i++) {
					Notification n = notifications.get(i);
					if (glassyManagement.existsNotification(n.getNotificationId())) {
						Log.i(TAG, "Updating notification " + n.getNotificationId());
						glassyManagement.updateNotification(n);
					}
					else {
						Log.i(TAG, "Adding notification " + n.getNotificationId());
						glassyManagement.addNotification(n);
					}
				}
			}
			glassyManagement.commitTransaction();
		} catch (SQLiteException e) {
			Log.e(TAG, "Error saving notifications into db.", e);
		} finally {
			glassyManagement.endTransaction();
		}
	}

	/**
	 * Looks only at the list's last element. An empty list returns false, which for a NEW fetch
	 * leads to every stored notification being deleted. Example: for ids [10, 11, 12] with 12
	 * already stored, the result is true, so only old rows are pruned.
	 */
	private boolean existsLastNotification(List<Notification> notifications) {
		boolean existsNotification = false;
		if (notifications.size() > 0) {
			int lastPosition = notifications.size() - 1;
			Notification lastNotification = notifications.get(lastPosition);
			int lastNotificationId = lastNotification.getNotificationId();
			existsNotification = glassyManagement.existsNotification(lastNotificationId);
		}

		return existsNotification;
	}

	public void deleteAllNotifications() {
		Log.i(TAG, "Deleting all notifications");
		glassyManagement.deleteAllNotification();
	}

	public void markAllNotificationsAsRead() {
		Log.i(TAG, "Marking all notification as read");
		glassyManagement.markAllNotificationsAsRead();
	}

	/**
	 * The cutoff is the current moment minus seven calendar days, so a call at noon gives noon on
	 * the same weekday one week earlier. GlassyManagement removes rows older than that Date.
	 */
	public void deleteUnreadNotificationsOlderThanOneWeek() {
		Log.i(TAG, "Deleting all notifications older than one week");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -7);
		Date oneWeekAgo = calendar.getTime();

		glassyManagement.deleteReadedNotificationsOlder(oneWeekAgo);
	}

	/**
	 * Rows keep the cursor's order. For an empty cursor, isAfterLast is true at once, so an empty
	 * list is returned and the cursor is still closed.
	 */
	public List<Notification> getNotifications() {
		List<Notification> notifications = new ArrayList<Notification>();
		Cursor notificationCursor = glassyManagement.getNotifications();
		notificationCursor.moveToFirst();
		while (!notificationCursor.isAfterLast()) {
			Notification notification = NotificationsFactory.transformNotification(notificationCursor);
			notifications.add(notification);
			notificationCursor.moveToNext();
		}
		notificationCursor.close();

		return notifications;
	}

	public boolean updateNotification(Notification n) {
		return glassyManagement.updateNotification(n);
	}
}
