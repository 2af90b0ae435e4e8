/*
 * Shows the user's notifications in a list with pull-to-refresh, paging and read marking.
 * onCreateView injects the two repositories, then finds the views and builds the adapter and
 * listeners in that order. Resuming and pulling both fetch the first page and replace the list,
 * while scrolling near the end fetches the next page and appends it. Every fetch goes through
 * loadNotificationsFromService, which turns the refresh spinner on; the success and failure
 * branches turn it off, so the spinner also guards against overlapping loads. The notifications
 * list is shared state: the adapter draws it, the scroll listener reads its size and last id, and
 * the read actions change its rows in place.
 */
package com.dradaren.pro.inbox;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.alerts.Notifications;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Notification;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.AlertInfoView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class InboxFragment extends GLBaseFragment {

    private static final String TAG = "InboxFragment";

    /**
     * Preference key for a first-load flag; isFirstLoad reads it with a default of true, so a
     * missing key counts as a first load.
     */
    public static final String PREFERENCES_INBOX_NOTIFICATIONS_FIRST_LOAD = "INBOX_NOTIFICATIONS_FIRST_LOAD";
    private ListView listView;
    private AlertInfoView alertNoNotifications;
    private BasicMenu basicMenu;
    InboxAdapter adapter;
    @Inject
    NotificationRepository notificationRepository;
    @Inject
    SpotRepository spotRepository;

    GLSwipeRefreshLayout refreshLayout;
    /**
     * Rows shown by the list; this same instance is handed to the adapter, is cleared and refilled
     * by updateNotifications, and is indexed by position in the read actions.
     */
    List<Notification> notifications = new ArrayList<>();
    private boolean firstLoadFromServiceDone = false;

    /**
     * Set when a response holds a full page of 50; it gates the scroll-triggered load below.
     */
    private boolean thereAreMoreElementsToLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Injection must come first: configureListView passes spotRepository to the adapter, and
        // the listeners call notificationRepository.
        MyApplication app = (MyApplication) getActivity().getApplication();
        app.getNetComponent().inject(this);

        View view = inflater.inflate(R.layout.fragment_inbox, container, false);

        // Order matters: the views must be found before they are configured, and setEvents
        // registers a listener on the adapter that configureListView creates.
        retrieveComponents(view);
        configureRefreshLayout();
        configureListView();
        setEvents();

        return view;
    }

    private void retrieveComponents(View view) {
        refreshLayout = (GLSwipeRefreshLayout) view.findViewById(R.id.inbox_refresh);
        basicMenu = (BasicMenu) view.findViewById(R.id.inbox_menu);
        listView = (ListView) view.findViewById(R.id.inbox_list);
        alertNoNotifications = (AlertInfoView) view.findViewById(R.id.inbox_alertNoNotifications);
    }

    private void configureRefreshLayout() {
        // Pull-to-refresh passes page 1 and id 0; with id 0 the first page is loaded again.
        refreshLayout.setOnRefreshListener(() ->
                loadNotificationsFromService(1, 0)
        );
    }

    /**
     * Skips the request while the spinner shows, because that means a load is already in flight
     * and a second one could append the same page twice.
     */
    private void loadNotificationsFromServiceIfNotRefreshing(int page, int lastId) {
        if (!refreshLayout.isRefreshing())  loadNotificationsFromService(page, lastId);
    }

    private void configureListView() {
        adapter = new InboxAdapter(getActivity(), 0, notifications, spotRepository);
        listView.setAdapter(adapter);
    }

    private void setEvents() {
        // The left button closes the host activity; the right one opens the Notifications screen.
        basicMenu.setButtonLeftListener(view -> getActivity().finish());
        basicMenu.setButtonRightListener(view -> {
            Intent i = new Intent(getContext(), Notifications.class);
            startActivity(i);
        });

        adapter.setInboxAdapterListener(new InboxAdapter.InboxAdapterListener() {
            @Override
            public void itemSelected(int position) {
                markNotificationAsRead(position);
            }

            @Override
            public void itemReaded(int position) {
                markNotificationAsRead(position);
            }

            // Sends the read mark to the server and, without waiting for the answer, sets the
            // local flag and redraws, so the row changes at once even if the request fails; a
            // failure is ignored.
            private void markNotificationAsRead(int position) {
                Notification notification = notifications.get(position);
                notificationRepository.markNotificationAsRead(notification, new ResponseListener<Boolean>() {
                    @Override
                    public void responseSuccessful(Boolean value) {
                        Log.e(TAG, "marked:" + value);
                    }

                    @Override
                    public void responseFailed(APIError error) {

                    }
                });

                notification.setRead(true);
                adapter.notifyDataSetChanged();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Number of rows left below the screen at which the next page is requested.
            private final int LIMIT = 5;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads only when no load is running, the list is longer than the screen and the
                // last response was a full page.
                if (!refreshLayout.isRefreshing() && visibleItemCount < totalItemCount && thereAreMoreElementsToLoad) {
                    // Worked example: with 50 rows, the first visible row at 40 and 8 visible,
                    // position is 48 and distance is 2, which is under 5, so the next page is
                    // requested.
                    int position = firstVisibleItem + visibleItemCount;
                    int distance = totalItemCount - position;
                    if (distance < LIMIT) {
                        int lastIndex = notifications.size() - 1;
                        // The last row's id is passed as from_id; any non-zero id selects the
                        // remote, appending path, and the offset is the count of rows kept so far.
                        int lastId = notifications.get(lastIndex).getId();
                        loadNotificationsFromServiceIfNotRefreshing(notifications.size(), lastId);
                    }
                }
            }
        });

        basicMenu.setButtonSecondaryRightListener(view -> {
            // Asks for confirmation before marking every loaded row read; cancelling does nothing.
            AlertDialogFragment newFragment = AlertDialogFragment.newInstance(0, R.string.INBOX_READ_ALL_NOTIFICATIONS_MESSAGE, R.string.UTILS_YES, R.string.UTILS_NO, new AlertDialogFragment.OptionListener() {
                @Override
                public void okPressed() {
                    notificationRepository.markAllNotificationsAsRead(notifications, new ResponseListener<Boolean>() {
                        @Override
                        public void responseSuccessful(Boolean value) {
                            // On success the spinner is stopped, each loaded row gets status 1 and
                            // the list redraws; on failure nothing changes locally.
                            refreshLayout.setRefreshing(false);
                            for (Notification notification : notifications) {
                                notification.setStatus(1);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void responseFailed(APIError error) {

                        }
                    });
                }

                @Override
                public void cancelPressed() {
                }
            });
            newFragment.show(getFragmentManager(), null);
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen fetches the first page again and replaces the list, so changes
        // made elsewhere show up.
        reloadNotificationsFromService();

        // Gives the adapter the current activity on each resume; the check covers a resume before
        // any adapter was built.
        if (adapter != null) {
            adapter.setActivity(getActivity());
        }
    }

    private void reloadNotificationsFromService() {
        loadNotificationsFromService(0, 0);
    }

    private void showNotifications() {
        // An empty list hides the ListView and shows the empty-state view instead; otherwise the
        // list is shown and redrawn.
        if (notifications.isEmpty()) {
            listView.setVisibility(View.GONE);
            alertNoNotifications.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            alertNoNotifications.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isFirstLoad() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREFERENCES_INBOX_NOTIFICATIONS_FIRST_LOAD, true);
    }

    private void setFirstLoadToFalse() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFERENCES_INBOX_NOTIFICATIONS_FIRST_LOAD, false);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    private void loadNotificationsFromService(int offset, int from_id) {
        // The spinner goes on before the request; it is the flag the scroll path checks, and both
        // listener branches turn it off.
        refreshLayout.setRefreshing(true);

        ResponseListener<List<Notification>> listener = new ResponseListener<List<Notification>>() {
            @Override
            public void responseSuccessful(List<Notification> value) {
                // A non-zero from_id marks a next-page load, so the response is appended; from_id
                // 0 replaces the list.
                updateNotifications(value, from_id != 0);
            }

            @Override
            public void responseFailed(APIError error) {
                // A failure keeps the current rows and the paging flag, stops the spinner and
                // shows either the list or the empty view.
                refreshLayout.setRefreshing(false);
                showNotifications();
            }
        };
        // A scroll passes the last row's id: the page after the rows loaded so far comes from the server.
        if (from_id != 0) notificationRepository.getNotificationsRemote(offset, listener);
        else notificationRepository.getNotifications(listener);
    }

    private void updateNotifications(List<Notification> value, boolean nextPage) {

        Log.e(TAG, "inbox=" + value.size());

        refreshLayout.setRefreshing(false);

        // A full page means the server may hold more; an empty response keeps the current list.
        thereAreMoreElementsToLoad = value.size() >= 50;
        if (value.size() > 0) {
            // A next page is added after the rows shown; any other response replaces them.
            if (!nextPage) notifications.clear();
            for (Notification notification : value) {
                // Rows missing the object or subject JSON are dropped, so a full page of 50 can
                // add fewer than 50 rows and the next offset grows only by the kept count.
                if ((notification.object_json != null) && (notification.subject_json != null)) {
                    notifications.add(notification);
                }
            }

            Log.e(TAG, "inbox=" + notifications.size());
        }
        // Runs for every response, empty or not, so an empty first load shows the empty view.
        showNotifications();
    }
}
