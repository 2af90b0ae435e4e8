/*
 * Holds one calendar row: its day, the notification it belongs to, and that day's score.
 */
package com.dradaren.pro.alerts.calendar;

import com.dradaren.pro.database.ForecastNotification;

public class NotificationsCalendarRowData {
    public NotificationsCalendarData.DAY_TYPE dayType;
    public ForecastNotification forecastNotification;
    public int score;
}
