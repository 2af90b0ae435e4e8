/*
 * Scores each active alert against its spot's predictions for today, tomorrow and the day after,
 * and reports every day that scores above 50 as a row through the OnAlertProcessed callback.
 * create stores the profile and fixes the three target days. For each alert it then either fetches
 * a fresher spot or scores the local predictions. Scoring walks the predictions once, keeping the
 * first prediction above 50 for each day. The calendars set in create are shared by all later
 * scoring, including callbacks that arrive after create returns.
 */
package com.dradaren.pro.alerts.calendar;

import android.util.Log;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.PredictionUtil;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.NotificationsCalendarRowData;
import com.dradaren.pro.util.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationsCalendarData {

    private Calendar todayCalendar;
    private Calendar tomorrowCalendar;
    private Calendar dayAfterTomorrowCalendar;
    private Profile profile;
    private Date todayDate;
    private Date tomorrowDate;
    private Date dayAfterTomorrowDate;
    /**
     * Overwritten for each alert in create's loop and read only within that same iteration.
     */
    private boolean todayValidForecast;
    private boolean tomorrowValidForecast;
    private boolean dayAfterTomorrowValidForecast;
    private List<Alert> forecastNotificationList;
    private OnAlertProcessed onAlertProcessedListener;

    /**
     * Selects which of the activity's three day lists a row joins.
     */
    public enum DAY_TYPE {
        TODAY,
        TOMORROW,
        DAY_AFTER_TOMORROW
    }

    /**
     * Called once per emitted row: synchronously inside create for locally scored alerts, and from
     * the repository's success callback for fetched ones.
     */
    public interface OnAlertProcessed {
        void onAlertProcessed(NotificationsCalendarRowData rowData);
    }

    NotificationsCalendarData(OnAlertProcessed onAlertProcessed) {
        this.onAlertProcessedListener = onAlertProcessed;
    }

    /**
     * Every alert goes through a remote spot fetch whenever any of the three days lacks a full day
     * of predictions and the device is online. Alerts whose local spot data already covers all
     * three days, and all alerts while offline, are scored from their local spot data. Rows from a
     * remote fetch are emitted from the async callbacks, so their order follows response order.
     */
    public void create(List<Alert> forecastNotificationList, SpotRepository spotRepository, Profile profile) {
        this.forecastNotificationList = forecastNotificationList;
        this.profile = profile;

        initializeCalendarsAndDates();

        for (int i = 0; i < this.forecastNotificationList.size(); i++) {
            final Alert forecastNotification = this.forecastNotificationList.get(i);
            final Spot spot = forecastNotification.getSpot();
            forecastNotification.setSpot(spot);
            // A day counts as covered only when hasValidForecast finds exactly 24 predictions for
            // it; a spot with no predictions covers no day, so online it is always fetched.
            todayValidForecast = hasValidForecast(todayDate, spot);
            tomorrowValidForecast = hasValidForecast(tomorrowDate, spot);
            dayAfterTomorrowValidForecast = hasValidForecast(dayAfterTomorrowDate, spot);

            if (!(todayValidForecast && tomorrowValidForecast && dayAfterTomorrowValidForecast) && Util.isOnline()) {
                spotRepository.getRemoteSpot(spot.getId(), new ResponseListener<Spot>() {
                    @Override
                    public void responseSuccessful(Spot response) {
                        forecastNotification.setSpot(response);
                        checkForecastNotificationTodayTomorrowAndDayAfterTomorrow(forecastNotification);
                    }

                    @Override
                    public void responseFailed(APIError apiError) {
                        // A failed fetch only logs; that alert produces no rows, and the other
                        // alerts are unaffected.
                        Log.e("NotificationsCalendarData", apiError.toString());
                    }
                });
            } else if (spot.getPredictions() != null) {
                checkForecastNotificationTodayTomorrowAndDayAfterTomorrow(forecastNotification);
            }
        }
    }

    // Calendar and dates

    private void initializeCalendarsAndDates() {
        // Calendar.add rolls over month ends, so on 31 January the three days are 31 January, 1
        // February and 2 February. The calendars stay in local time and are reused for
        // day-of-month checks in scoring, while the Date copies pass through DateUtils.dateToUtc
        // for the coverage check.
        todayCalendar = Calendar.getInstance();

        tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DATE, 1);

        dayAfterTomorrowCalendar = Calendar.getInstance();
        dayAfterTomorrowCalendar.add(Calendar.DATE, 2);

        todayDate = DateUtils.dateToUtc(todayCalendar.getTime());
        tomorrowDate = DateUtils.dateToUtc(tomorrowCalendar.getTime());
        dayAfterTomorrowDate = DateUtils.dateToUtc(dayAfterTomorrowCalendar.getTime());
    }

    private boolean hasValidForecast(Date forecastNotificationDate, Spot spot) {
        // Counts predictions whose day of month equals the target's; only the day of month is
        // compared, so the same day number in another month also counts. Exactly 24 matches are
        // needed, so 23 or 25 both return false.
        int forecastFound = 0;
        List<Prediction> predictions = spot.getPredictions();
        Calendar forecastCalendar = Calendar.getInstance();
        forecastCalendar.setTime(forecastNotificationDate);
        Calendar predictionCalendar = Calendar.getInstance();
        if (predictions != null) {
            for (int i = 0; i < predictions.size(); i++) {
                Date forecastDate = DateUtils.dateToUtc(predictions.get(i).getDate());
                predictionCalendar.setTime(forecastDate);
                if (predictionCalendar.get(Calendar.DAY_OF_MONTH) == forecastCalendar.get(Calendar.DAY_OF_MONTH)) {
                    forecastFound++;
                } else if (predictionCalendar.after(forecastNotificationDate)) {
                    break;
                }
            }
        }
        return forecastFound == 24;
    }

    private void checkForecastNotificationTodayTomorrowAndDayAfterTomorrow(Alert forecastNotification) {
        int score;
        boolean todayFound = false;
        boolean tomorrowFound = false;
        boolean dayAfterTomorrowFound = false;

        List<Prediction> predictions = forecastNotification.getSpot().getPredictions();

        int todayDayOfMonth = todayCalendar.get(Calendar.DAY_OF_MONTH);
        int tomorrowDayOfMonth = tomorrowCalendar.get(Calendar.DAY_OF_MONTH);
        int dayAfterTomorrowDayOfMonth = dayAfterTomorrowCalendar.get(Calendar.DAY_OF_MONTH);

        // Walks predictions in list order and emits at most one row per day, using the first
        // prediction that scores above 50 that day; later, higher scores are ignored. Example:
        // today's predictions scoring 40, 60 and 90 give a today row with score 60. The local path
        // in create checks predictions for null before calling here.
        for (int i = 0; i < predictions.size(); i++) {
            Prediction prediction = predictions.get(i);
            Calendar predictionCalendar = Calendar.getInstance();
            predictionCalendar.setTime(prediction.getDate());
            int predictionDayOfMonth = predictionCalendar.get(Calendar.DAY_OF_MONTH);

            score = checkForecast(prediction, forecastNotification);
            if (score > 50) {
                if (!todayFound && predictionDayOfMonth == todayDayOfMonth) {
                    todayFound = true;
                    createNotificationCalendarRowData(DAY_TYPE.TODAY, forecastNotification, score);
                } else if (!tomorrowFound && predictionDayOfMonth == tomorrowDayOfMonth) {
                    tomorrowFound = true;
                    createNotificationCalendarRowData(DAY_TYPE.TOMORROW, forecastNotification, score);
                } else if (!dayAfterTomorrowFound && predictionDayOfMonth == dayAfterTomorrowDayOfMonth) {
                    dayAfterTomorrowFound = true;
                    createNotificationCalendarRowData(DAY_TYPE.DAY_AFTER_TOMORROW, forecastNotification, score);
                }
            }
        }
    }

    /**
     * The row is not kept here; it goes straight to the listener, which in the activity files it
     * by day type and redraws.
     */
    private void createNotificationCalendarRowData(DAY_TYPE todayTomorrowOrDayAfterTomorrow, Alert forecastNotification, int score) {
        NotificationsCalendarRowData forecastNotificationView = new NotificationsCalendarRowData();
        forecastNotificationView.dayType = todayTomorrowOrDayAfterTomorrow;
        forecastNotificationView.forecastNotification = forecastNotification;
        forecastNotificationView.score = score;
        onAlertProcessedListener.onAlertProcessed(forecastNotificationView);
    }

    // Calc score to calendar

    private int checkForecast(Prediction prediction, Alert forecastNotification) {
        // The score tops out at 100. Wind gives 20 when allowed, 10 if the direction matches but
        // the speed exceeds the alert's limit, and 0 if the direction misses or, with no
        // directions set, the speed is too high. Then +30 for a matching swell direction, +40 for
        // swell between the alert's minimum and its profile-dependent maximum, and +10 when the
        // wave period reaches the alert's. Example: direction match with speed over (10), swell
        // direction match (30) and swell in range (40) give 80.
        int forecastScore = 20;
        if (forecastNotification.getWindDir().length > 0) {
            if (checkDirection(PredictionUtil.getCardinalPointIdByValue(prediction.getWindDirValue()), forecastNotification.getWindDir())) { // Check wind direction if has values set
                if (!(prediction.getWindSpeed() <= forecastNotification.getWindSpeed())) { // Check wind speed if has values set
                    forecastScore = 10;
                }
            } else {
                forecastScore = 0;
            }
        } else if (!(prediction.getWindSpeed() <= forecastNotification.getWindSpeed())) { // Check wind speed if has values set
            forecastScore = 0;
        }
        // With no swell directions set the best possible score is 70, and the swell size points
        // are needed to pass 50, since wind and period alone reach only 30.
        if (forecastNotification.getSwellDir().length > 0 && checkDirection(PredictionUtil.getCardinalPointIdByValue(prediction.getSwellDirValue()), forecastNotification.getSwellDir())) { // Check swell direction if has values set
            forecastScore += 30;
        }
        if (prediction.getSwell() >= forecastNotification.getSwellSizeMin() && prediction.getSwell() <= forecastNotification.getSwellSizeMax(profile)) {
            forecastScore += 40;
        }
        if (prediction.getWavePeriod() >= forecastNotification.getPeriod()) {
            forecastScore += 10;
        }
        return forecastScore;
    }

    /**
     * The prediction's direction, as the selector's code (1 = N ... 8 = NW), is matched exactly
     * against the alert's list of directions. An empty array never matches.
     */
    private boolean checkDirection(int directionPrediction, int[] directionsNotification) {
        boolean found = false;
        int i = 0;
        // Stops at the first match, so duplicates in the alert's list do not change the result.
        while (!found && i < directionsNotification.length) {
            if (directionsNotification[i] == directionPrediction) {
                found = true;
            }
            i++;
        }
        return found;
    }

    private void retrieveForecastNotificationsEnabled() {

    }
}
