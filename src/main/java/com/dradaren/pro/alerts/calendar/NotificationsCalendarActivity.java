/*
 * Shows the active alerts whose forecasts score well today, tomorrow or the day after, grouped
 * under three day headers. After injection, onCreate finds the views, wires the adapter and back
 * button, then loads the current profile. Only when that load succeeds are active alerts fetched
 * and handed to NotificationsCalendarData, which reports each scored row back through a callback.
 * Each row goes into one of three day lists, and the flat header-and-rows list that the adapter
 * shares is rebuilt and redrawn after every row. Tapping a row opens the alert's details, and the
 * locate icon opens its spot.
 */
package com.dradaren.pro.alerts.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.alerts.NotificationsIntentFactory;
import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.NotificationsCalendarRowData;
import com.dradaren.pro.util.Typefaces;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NotificationsCalendarActivity extends GLBaseActivity {

    private BasicMenu basicMenu;
    private GLSwipeRefreshLayout refreshLayout;
    private AlertInfoView alertInfoViewNoAlerts;
    private ListView listViewNotifications;

    /**
     * Rows for each day, appended as the data helper reports them and never cleared here; they are
     * the source from which calendarNotificationsWithHeaders is rebuilt.
     */
    private List<NotificationsCalendarRowData> todayList = new ArrayList<>();
    private List<NotificationsCalendarRowData> tomorrowList = new ArrayList<>();
    private List<NotificationsCalendarRowData> dayAfterTomorrowList = new ArrayList<>();
    private CalendarNotificationsAdapter adapter;
    /**
     * The flat list the adapter reads, mixing NotificationCalendarHeader and row objects; the
     * adapter is built over this same list instance, so it must be cleared and refilled in place
     * rather than replaced.
     */
    private List<Object> calendarNotificationsWithHeaders = new ArrayList<>();

    @Inject
    AlertsRepository alertsRepository;
    @Inject
    SpotRepository spotRepository;
    @Inject
    UserRepository userRepository;

    /**
     * Set only when the profile loads; it is passed on to scoring, where the swell maximum depends
     * on it, and alerts are not fetched until it is set.
     */
    private Profile currentProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before recoverComponents looks up views, and injection must run
        // before userRepository is used below.
        setContentView(R.layout.activity_notifications_calendar);
        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // Order matters: configureAdapter and configureNavigationBar use the views that
        // recoverComponents finds.
        recoverComponents();
        configureAdapter();
        configureNavigationBar();
        setEvents();
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                currentProfile = response;
                createCalendarNotifications();
            }

            // On failure nothing is loaded, so the list stays empty and the no-alerts view is
            // shown.
            @Override
            public void responseFailed(APIError apiError) {
            }
        });
    }

    private void recoverComponents() {
        basicMenu = (BasicMenu) findViewById(R.id.notifications_calendar_basicMenu);
        refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.notifications_calendar_refreshLayout);
        alertInfoViewNoAlerts = (AlertInfoView) findViewById(R.id.notifications_calendar_layoutNoNotifications);
        listViewNotifications = (ListView) findViewById(R.id.notifications_calendar_listView);
    }

    private void configureAdapter() {
        adapter = new CalendarNotificationsAdapter(this);
        // The empty view shows only while the adapter count is zero, which holds until the first
        // row arrives; after that the three headers keep the count at three or more.
        listViewNotifications.setEmptyView(alertInfoViewNoAlerts);
        listViewNotifications.setAdapter(adapter);
    }

    private void configureNavigationBar() {
        View.OnClickListener buttonLeftListener = view -> {
            finish();
        };
        basicMenu.setButtonLeftListener(buttonLeftListener);
    }

    private void setEvents() {
        // Pulling to refresh only hides the spinner again; it does not reload alerts.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
        });
    }

    private void createCalendarNotifications() {
        // The spinner covers only the alerts request and is hidden as soon as the response
        // arrives, before scoring; rows that need a remote spot fetch still arrive after it is
        // gone.
        refreshLayout.setRefreshing(true);
        final NotificationsCalendarData notificationsCalendarData = new NotificationsCalendarData(new NotificationsCalendarData.OnAlertProcessed() {
            @Override
            public void onAlertProcessed(NotificationsCalendarRowData rowData) {
                onProgressUpdate(rowData);
            }
        });
        alertsRepository.getActiveAlerts(new ResponseListener<List<Alert>>() {
            @Override
            public void responseSuccessful(List<Alert> response) {
                refreshLayout.setRefreshing(false);
                notificationsCalendarData.create(response, spotRepository, currentProfile);
            }

            @Override
            public void responseFailed(APIError apiError) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

	/**
	 * Files the row into the list for its day type, then rebuilds and redraws the whole list. Only
	 * the first argument is read, and a row whose day type matches none of the three is not added,
	 * though the list is still redrawn.
	 */
	private void onProgressUpdate(NotificationsCalendarRowData... rowData) {
        NotificationsCalendarRowData forecastNotificationView = rowData[0];
        if (forecastNotificationView.dayType == NotificationsCalendarData.DAY_TYPE.TODAY) {
            todayList.add(forecastNotificationView);
        } else if (forecastNotificationView.dayType == NotificationsCalendarData.DAY_TYPE.TOMORROW) {
            tomorrowList.add(forecastNotificationView);
        } else if (forecastNotificationView.dayType == NotificationsCalendarData.DAY_TYPE.DAY_AFTER_TOMORROW) {
            dayAfterTomorrowList.add(forecastNotificationView);
        }

        showNotificationsCalendar();
    }

	private void showNotificationsCalendar() {
        createListWithHeaders();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the flat list as each header followed by that day's rows, in today, tomorrow,
     * day-after order; all three headers appear even when a day has no rows. Example: one row
     * today, none tomorrow and two the day after give [today header, row, tomorrow header,
     * day-after header, row, row], six items.
     */
    private void createListWithHeaders() {
        calendarNotificationsWithHeaders.clear();

        NotificationCalendarHeader calendarHeaderToday = new NotificationCalendarHeader();
        calendarHeaderToday.day = getString(R.string.ALERTS_CALENDAR_TODAY_UPPERCASE);
        calendarNotificationsWithHeaders.add(calendarHeaderToday);
        calendarNotificationsWithHeaders.addAll(todayList);

        NotificationCalendarHeader calendarHeaderTomorrow = new NotificationCalendarHeader();
        calendarHeaderTomorrow.day = getString(R.string.ALERTS_CALENDAR_TOMORROW_UPPERCASE);
        calendarNotificationsWithHeaders.add(calendarHeaderTomorrow);
        calendarNotificationsWithHeaders.addAll(tomorrowList);

        NotificationCalendarHeader calendarHeaderDayAfterTomorrow = new NotificationCalendarHeader();
        calendarHeaderDayAfterTomorrow.day = getString(R.string.ALERTS_CALENDAR_DAY_AFTER_TOMORROW);
        calendarNotificationsWithHeaders.add(calendarHeaderDayAfterTomorrow);
        calendarNotificationsWithHeaders.addAll(dayAfterTomorrowList);
    }

    /**
     * Marker item for a day heading; its only content is the text shown.
     */
    private static class NotificationCalendarHeader {
        String day;
    }

    /**
     * Renders the mixed list with two row layouts, telling items apart by their class.
     */
    private class CalendarNotificationsAdapter extends ArrayAdapter<Object> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_FORECAST_NOTIFICATION = 1;
        private static final int TYPE_COUNT = 2;

        private Activity context;

        CalendarNotificationsAdapter(Activity context) {
            // getView is overridden and inflates its own layouts, so this layout id does not shape
            // the list rows.
            super(context, R.layout.forecast_notification_calendar_row, calendarNotificationsWithHeaders);
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not row data is treated as a header, so a new item type would be
            // rendered with the header layout.
            return calendarNotificationsWithHeaders.get(position) instanceof NotificationsCalendarRowData ?
                    TYPE_FORECAST_NOTIFICATION :
                    TYPE_HEADER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View convertViewToReturn = null;

            LayoutInflater layoutInflater = context.getLayoutInflater();

            if (getItemViewType(position) == TYPE_FORECAST_NOTIFICATION) {
                convertViewToReturn = getForecastNotificationView(position, convertView, parent, layoutInflater);
            } else {
                convertViewToReturn = getHeaderView(position, convertView, parent, layoutInflater);
            }
            return convertViewToReturn;

        }

        /**
         * Views are looked up and fonts are set only when a row is first inflated; a recycled row
         * reuses the holder stored in its tag. Because getViewTypeCount reports two types, the
         * ListView only hands back a convertView of the same type, so the cast to ViewHolder
         * holds.
         */
        private View getForecastNotificationView(final int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.forecast_notification_calendar_row, parent, false);

                holder = new ViewHolder();
                holder.txtScore = (TextView) convertView.findViewById(R.id.forecast_notification_calendar_row_txtScore);
                holder.txtSpotname = (TextView) convertView.findViewById(R.id.forecast_notification_calendar_row_txtSpotname);
                holder.imgLocate = (ImageView) convertView.findViewById(R.id.forecast_notification_calendar_row_imgLocate);

                holder.txtScore.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
                holder.txtSpotname.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final NotificationsCalendarRowData calendarRowData = (NotificationsCalendarRowData) calendarNotificationsWithHeaders.get(position);
            final Alert forecastNotification = calendarRowData.forecastNotification;
            // The score is shown as a percentage, e.g. 80 becomes "80%".
            holder.txtScore.setText(calendarRowData.score + "%");
            holder.txtSpotname.setText(forecastNotification.getSpot().getName());
            // Both click listeners are set on every bind, not only on inflate, because a recycled
            // view must point at the alert now at this position.
            holder.imgLocate.setOnClickListener(v -> {
                Intent intent = SpotsIntentFactory.createIntentForSpotDetails(forecastNotification.getSpot().getId());
                startActivity(intent);
            });

            convertView.setOnClickListener(v -> {
                Intent intent = NotificationsIntentFactory.createIntentForNotificationDetails(forecastNotification);
                startActivity(intent);
            });
            return convertView;
        }

        private View getHeaderView(int position, View convertView, ViewGroup parent, LayoutInflater layoutInflater) {
            HeaderHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.forecast_notification_calendar_group_row, parent, false);

                holder = new HeaderHolder();
                holder.txtDay = (TextView) convertView.findViewById(R.id.forecast_notification_calendar_group_row_txtGroup);

                holder.txtDay.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf"));

                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
            }

            // This check only guards the cast; getView sends only non-row items here.
            if (calendarNotificationsWithHeaders.get(position) instanceof NotificationCalendarHeader) {
                NotificationCalendarHeader calendarHeader = (NotificationCalendarHeader) calendarNotificationsWithHeaders.get(position);
                holder.txtDay.setText(calendarHeader.day);
            }
            return convertView;
        }

        @Override
        public int getCount() {
            // Reads the shared list directly, so the count always matches what
            // createListWithHeaders last built.
            return calendarNotificationsWithHeaders.size();
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, which are 0 and 1.
            return TYPE_COUNT;
        }

        private class HeaderHolder {
            private TextView txtDay;
        }

        private class ViewHolder {
            TextView txtScore;
            TextView txtSpotname;
            ImageView imgLocate;
        }
    }

}
