/*
 * Screen that lists the user's alerts from AlertsRepository in a RecyclerView and lets each one be
 * switched on or off, opened or sent to its spot. onCreate sets the layout, injects the
 * repository, looks up views, wires the menu buttons and attaches the adapter; onResume then
 * reloads the alerts on every return to the foreground. The activity owns forecastNotifications,
 * and the inner adapter and its view holders read and mutate that same list by position, so the
 * list is refilled in place rather than replaced.
 */
package com.dradaren.pro.alerts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.alerts.calendar.NotificationsCalendarActivity;
import com.dradaren.pro.clean.AlertsRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Alert;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class Notifications extends GLBaseActivity {
    /**
     * Key in the default shared preferences; isFirstLoad treats a missing key as true.
     */
    public static final String PREFERENCES_NOTIFICATIONS_FIRST_LOAD = "NOTIFICATIONS_FIRST_LOAD";

    // Variables
    private List<Alert> forecastNotifications = new ArrayList<>();

    // Components
    private BasicMenu basicMenu;
    private RecyclerView recyclerViewNotifications;
    /**
     * Sizes and binds rows from the outer forecastNotifications list, so it needs
     * notifyDataSetChanged whenever that list is refilled.
     */
    private NotificationsAdapter adapter;
    private AlertInfoView alertNoAlerts;
    private GLSwipeRefreshLayout refreshLayout;

    /**
     * Package-visible so Notifications_MembersInjector can assign it; it is null until the
     * injection in onCreate runs.
     */
    @Inject
    AlertsRepository alertsRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before recoverComponents, because findViewById finds nothing
        // until the content view exists.
        setContentView(R.layout.activity_notifications);
        ((MyApplication) getApplication()).getNetComponent().inject(this);

        // Recover components
        recoverComponents();

        // Configure UI
        configureNavigationBar();

        // Set OnClick events
        setEvents();

        // Configure adapter and recyclerView
        configureAdapter();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void recoverComponents() {
        basicMenu = findViewById(R.id.notifications_basicMenu);
        refreshLayout = findViewById(R.id.notifications_refreshLayout);
        alertNoAlerts = findViewById(R.id.notifications_alertNoAlerts);

        recyclerViewNotifications = findViewById(R.id.notifications_listView);
    }

    private void configureNavigationBar() {
        View.OnClickListener onBackIconListener = (view) -> finish();

        basicMenu.setButtonLeftListener(onBackIconListener);
    }

    private void setEvents() {
        // Pulling to refresh only hides the indicator again; the list itself is loaded in
        // onResume.
        refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

        basicMenu.setButtonRightListener((view) -> {
            // Starts NotificationDetails with no alert extra, the same intent
            // NotificationsIntentFactory builds for a null alert, which its docs describe as
            // creating a new notification.
            Intent intent = new Intent(this, NotificationDetails.class);
            startActivity(intent);
        });

        basicMenu.setButtonSecondaryRightListener((view) -> {
            Intent intent = new Intent(this, NotificationsCalendarActivity.class);
            startActivity(intent);
        });
    }

    private void configureAdapter() {
        adapter = new NotificationsAdapter();

        // Vertical and not reversed, so the first alert in the list appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerViewNotifications.setLayoutManager(layoutManager);

        recyclerViewNotifications.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, R.drawable.divider));
        recyclerViewNotifications.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in NotificationDetails or the calendar
        // screen show up on return.
        loadNotificationsFromDatabase();
    }

    private void loadNotificationsFromDatabase() {
        // The result arrives in a callback; on failure the list, the views and the refresh
        // indicator are all left as they were.
        alertsRepository.getAlerts(new ResponseListener<List<Alert>>() {
            @Override
            public void responseSuccessful(List<Alert> alerts) {
                prepareNotificationsToShow(alerts);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void responseFailed(APIError error) {
                // nothing
            }
        });
    }

    private void loadNotificationsFromService() {
    }

    private void prepareNotificationsToShow(List<Alert> notifications) {
        // A null result keeps the previous rows; an empty list clears them and switches to the
        // no-alerts view.
        if (notifications != null) {
            // Clearing and refilling the same list keeps the adapter, which holds no copy,
            // pointing at current data.
            forecastNotifications.clear();
            forecastNotifications.addAll(notifications);
            showForecastNotifications();
        }
    }

    private void showForecastNotifications() {
        // With no alerts the list is hidden, the placeholder shown and the calendar button hidden;
        // the else branch reverses all three.
        if (forecastNotifications.isEmpty()) {
            recyclerViewNotifications.setVisibility(View.GONE);
            alertNoAlerts.setVisibility(View.VISIBLE);
            basicMenu.setButtonSecondaryRightInvisible();
        } else {
            recyclerViewNotifications.setVisibility(View.VISIBLE);
            alertNoAlerts.setVisibility(View.GONE);
            basicMenu.setButtonSecondaryRightVisible();
        }

        // A full refresh is used because the whole list content may have changed.
        adapter.notifyDataSetChanged();
    }

    private boolean isFirstLoad() {
        // Returns true when PREFERENCES_NOTIFICATIONS_FIRST_LOAD has never been written, and false
        // after setFirstLoadToFalse stores false.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(PREFERENCES_NOTIFICATIONS_FIRST_LOAD, true);
    }

    @SuppressWarnings("unused")
    private void setFirstLoadToFalse() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).edit();

        editor.putBoolean(PREFERENCES_NOTIFICATIONS_FIRST_LOAD, false);
        editor.apply();
    }

    // ---------------------------------------------------------------------------------------------
    // RecyclerView Adapter
    // ---------------------------------------------------------------------------------------------

    /**
     * Notifications Adapter.
     */
    private class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, since RecyclerView
            // attaches rows itself.
            View itemView = getLayoutInflater().inflate(R.layout.notification_row, parent, false);
            NotificationViewHolder viewHolder = new NotificationViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder holder, int position) {
            holder.onBind(position);
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so an empty list yields zero rows.
            return forecastNotifications.size();
        }

        /**
         * When online, the Alert in the list is marked active before the update request, and
         * neither callback changes it afterwards; when offline nothing is changed and only a popup
         * is shown.
         */
        private void enableForecastNotification(int position) {
            if (Util.isOnline()) {
                Alert forecastNotification = forecastNotifications.get(position);
                forecastNotification.setActive(true);

                alertsRepository.update(forecastNotification, new ResponseListener<Alert>() {
                    @Override
                    public void responseSuccessful(Alert alert) {
                        // nothing
                    }

                    @Override
                    public void responseFailed(APIError error) {
                        // nothing
                    }
                });
            } else {
                Util.showPopup(Notifications.this, R.string.UTILS_OFFLINE_TEXT);
            }
        }

        /**
         * Same flow as enableForecastNotification, but marks the Alert inactive.
         */
        private void disableForecastNotification(int position) {
            if (Util.isOnline()) {
                Alert forecastNotification = forecastNotifications.get(position);
                forecastNotification.setActive(false);

                alertsRepository.update(forecastNotification, new ResponseListener<Alert>() {
                    @Override
                    public void responseSuccessful(Alert alert) {
                        // nothing
                    }

                    @Override
                    public void responseFailed(APIError error) {
                        // nothing
                    }
                });
            } else {
                Util.showPopup(Notifications.this, R.string.UTILS_OFFLINE_TEXT);
            }
        }

        /**
         * ViewHolder for NotificationViewHolder.
         */
        public class NotificationViewHolder extends RecyclerView.ViewHolder implements
                PopupMenu.OnMenuItemClickListener {

            // Components
            TextView txtSpotname;
            ImageView imgMenu;
            ToggleButton btnActivate;

            /**
             * Stored at bind time so onMenuItemClick, which has no position parameter, knows which
             * alert the popup belongs to.
             */
            int position;

            public NotificationViewHolder(View itemView) {
                super(itemView);

                // Recover components
                txtSpotname = itemView.findViewById(R.id.notification_row_txtSpotname);
                imgMenu = itemView.findViewById(R.id.notification_row_menu);
                btnActivate = itemView.findViewById(R.id.notification_row_btnActive);

                // Set components
                txtSpotname.setTypeface(Typefaces.getInstance().getTypeface("fonts/Roboto-Light.ttf"));
            }

            /**
             * Runs for each recycled row, so text, state and listeners are all reset here; the
             * lambdas capture this call's position.
             */
            public void onBind(int position) {
                this.position = position;

                // Set values
                txtSpotname.setText(forecastNotifications.get(position).getSpot().getName());
                // setChecked does not fire the OnClickListener, so restoring the state while
                // binding sends no update.
                btnActivate.setChecked(forecastNotifications.get(position).isActive());

                imgMenu.setOnClickListener((view) -> {
                    // Open menu events
                    PopupMenu popup = new PopupMenu(Notifications.this, view);
                    popup.inflate(R.menu.notifications);

                    MenuItem item = popup.getMenu().findItem(R.id.menu_notification_activate_alert);
                    if (item.getItemId() == R.id.menu_notification_activate_alert) {
                        // The menu label offers the opposite of the current state: an active alert
                        // shows the deactivate text.
                        if (forecastNotifications.get(position).isActive())
                            item.setTitle(R.string.ALERTS_DEACTIVATE);
                        else
                            item.setTitle(R.string.ALERTS_ACTIVATE);
                    }

                    // This holder handles the popup's item clicks, using the position stored in
                    // onBind.
                    popup.setOnMenuItemClickListener(this);
                    popup.show();
                });

                // On click activate
                btnActivate.setOnClickListener((view) -> {
                    // The click has already flipped isChecked when this runs, so checked means the
                    // user just turned the alert on.
                    if (btnActivate.isChecked())
                        enableForecastNotification(position);
                    else
                        disableForecastNotification(position);
                });

                txtSpotname.setOnClickListener((view) -> {
                    // The flag is set on the Alert's spot before the intent is built from that
                    // same Alert.
                    forecastNotifications.get(position).getSpot().setHasAlert(true);

                    Intent intent = NotificationsIntentFactory.createIntentForNotificationDetails
                            (forecastNotifications.get(position));
                    startActivity(intent);
                });
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_notification_spot: {
                        // Opens the spot details screen using only the id of the alert's spot.
                        Intent intent = SpotsIntentFactory.createIntentForSpotDetails(
                                forecastNotifications.get(position).getSpot().getId());
                        startActivity(intent);
                        break;
                    }
                    case R.id.menu_notification_activate_alert: {
                        // Toggle the current state of the alert
                        if (forecastNotifications.get(position).isActive())
                            disableForecastNotification(position);
                        else
                            enableForecastNotification(position);

                        // Keeps the row's toggle button in step with the change made from the
                        // menu.
                        btnActivate.setChecked(forecastNotifications.get(position).isActive());
                        break;
                    }
                    case R.id.menu_notification_remove: {
                        // Guards against a stored position past the end of the list, for example
                        // after a reload returned fewer alerts.
                        if (position < forecastNotifications.size()) {
                            // The remove entry opens NotificationDetails for this alert rather
                            // than deleting it here.
                            Intent intent = NotificationsIntentFactory.createIntentForNotificationDetails
                                    (forecastNotifications.get(position));
                            startActivity(intent);
                        }
                        break;
                    }
                }
                // Returning true reports every menu click as handled, including ids not matched
                // above.
                return true;
            }
        }
    }
}
