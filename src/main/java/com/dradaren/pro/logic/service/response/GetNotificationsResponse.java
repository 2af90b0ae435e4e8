/*
 * Holds the notification list in a public field with no default, so it may be null.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Notification;

import java.util.List;

public class GetNotificationsResponse {

	public List<Notification> notifications;
}
