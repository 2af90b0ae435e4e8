package com.dradaren.pro.alerts;

import android.content.Intent;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.Alert;

/**
 * Class to manage creation of intents for {@link Notifications Notifications} and
 * {@link NotificationDetails NotificationDetails} activities.
 */
public class NotificationsIntentFactory {
    /**
     * Extra key read by the details screen; it is absent when a new notification is being created.
     */
    public static final String EXTRA_FORECAST_NOTIFICATION = "EXTRA_FORECAST_NOTIFICATION";

    /**
     * Creates the intent to start {@link NotificationDetails NotificationDetails} activity.
     *
     * @param forecastNotification structure with the information of the notification to be showed.
     * It can be null to create a new notification
     *
     * @return A properly constructed intent to start {@link NotificationDetails NotificationDetails} activity.
     */
    public static Intent createIntentForNotificationDetails(Alert forecastNotification) {
        Intent intent = new Intent(MyApplication.getContext(),
                NotificationDetails.class);

        if (forecastNotification != null) {
            // Alert must be something putExtra accepts, such as Serializable or Parcelable, to
            // compile.
            intent.putExtra(EXTRA_FORECAST_NOTIFICATION, forecastNotification);
        }

        return intent;
    }
}
