/*
 * Plain holder for one notifications-calendar row: its day type, an Alert and an integer score.
 */
package com.dradaren.pro.util;

import com.dradaren.pro.alerts.calendar.NotificationsCalendarData;
import com.dradaren.pro.database.Alert;

public class NotificationsCalendarRowData {
    public NotificationsCalendarData.DAY_TYPE dayType;
    public Alert forecastNotification;
    public int score;
}
