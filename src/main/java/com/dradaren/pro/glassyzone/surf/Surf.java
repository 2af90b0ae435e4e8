/*
 * Shows the user's surf sessions as a full vertical list and as a bar chart of wave counts that
 * covers up to seven sessions at a time, with next and previous buttons paging the chart through
 * the list. Loading the current profile triggers the first session fetch, and pull-to-refresh
 * triggers later ones. Each successful fetch replaces the shared session list. That list feeds
 * both the list adapter and the chart window, which is picked from `currentPage`. Tapping a list
 * row opens `SurfDetail` with the row's position and the whole list.
 */
package com.dradaren.pro.glassyzone.surf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.glassyzone.ChartUtils;
import com.dradaren.pro.glassyzone.HistoryItemViewHolder;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class Surf extends GLBaseActivity {

    /**
     * Sessions per chart page, used both as the window size for `subList` and as the divisor for
     * `maxPages`.
     */
    public static final int MAX_SESSIONS = 7;
    private BasicMenu basicMenu;
    private View nextButton;
    private View prevButton;
    private BarChart chart;
    private RecyclerView stepsHistoryList;
    private GLSwipeRefreshLayout refreshLayout;

    private StepsHistoryAdapter stepsHistoryAdapter;

    /**
     * Long, locale-dependent date used in each list row and in the debug log of each bound row.
     */
    private static final DateFormat sdf = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    private Profile profile;
    /**
     * Unit passed to `Util.showDistanceValue` when rows are bound; it is set only once the profile
     * has loaded.
     */
    private String heightUnit;
    /**
     * Full result of the last successful fetch; every chart page is a `subList` view of this list.
     */
    private List<Session> surfSessionList = new ArrayList<>();
    /**
     * Highest wave count seen across all `process` calls; it is only ever raised, never reset.
     */
    int max;
    /**
     * Zero-based index of the chart window; page p covers list indices p*7 up to (p+1)*7, clamped
     * to the list size.
     */
    private int currentPage = 0;

    @Inject
    SessionRepository sessionRepository;

    @Inject
    UserRepository userRepository;

    @Inject
    GlassyZoneRepository glassyZoneRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surf);
        MyApplication.getInstance().getNetComponent().inject(this);

        retrieveComponents();
        setEvents();
        setTypefaces();
        configureNavigationBarAndFloatingButtons();

        // Sessions are requested only after the profile arrives, so `heightUnit` is already set
        // when rows are bound; if the profile request fails, nothing loads until the user pulls to
        // refresh.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile response) {
                profile = response;
                heightUnit = profile.getHeightUnit();
                fillData();
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });

        configureAdapter();
    }

    private void retrieveComponents() {
        basicMenu = (BasicMenu)findViewById(R.id.surf_basicMenu);
        refreshLayout = (GLSwipeRefreshLayout)findViewById(R.id.surf_refreshLayout);
        chart = (BarChart) findViewById(R.id.surfHistoryChart);
        stepsHistoryList = (RecyclerView)findViewById(R.id.surfHistoryList);
        nextButton = findViewById(R.id.surfNextButton);
        prevButton = findViewById(R.id.surfPrevButton);
    }

    private void setEvents() {
        // Refreshing refetches everything but keeps `currentPage`, so the chart reopens on the
        // same window.
        refreshLayout.setOnRefreshListener(() -> fillData());
        nextButton.setOnClickListener(v -> {
            // With 17 sessions `maxPages` is 2, so pages 0, 1 and 2 can be reached; on page 2 a
            // click fails the test and only hides the button.
            if (currentPage + 1 <= maxPages) {
                prevButton.setVisibility(View.VISIBLE);
                currentPage++;
                // The end index is clamped to the list size: on page 2 of 17 sessions, 17 < 21, so
                // j = 17 and the window is indices 14 to 16.
                int j = surfSessionList.size() >= (currentPage + 1) * MAX_SESSIONS ? (currentPage + 1) * MAX_SESSIONS : surfSessionList.size();
                process(surfSessionList.subList(currentPage * MAX_SESSIONS, j));
            } else {
                nextButton.setVisibility(View.GONE);
            }
        });
        prevButton.setOnClickListener(v -> {
            // Going back also re-shows the next button, because it may have hidden itself on the
            // last page.
            if (currentPage > 0) {
                nextButton.setVisibility(View.VISIBLE);
                currentPage--;
                int j = surfSessionList.size() >= (currentPage + 1) * MAX_SESSIONS ? (currentPage + 1) * MAX_SESSIONS : surfSessionList.size();
                process(surfSessionList.subList(currentPage * MAX_SESSIONS, j));

            } else {
                prevButton.setVisibility(View.GONE);
            }

        });
    }


    /**
     * Last reachable page index, computed by integer division of the list size by `MAX_SESSIONS`.
     */
    int maxPages = 0;

    private void fillData() {
        refreshLayout.setRefreshing(true);
        sessionRepository.getSurfSessions(new ResponseListener<List<Session>>() {
            @Override
            public void responseSuccessful(List<Session> response) {
                refreshLayout.setRefreshing(false);
                surfSessionList = response;
                stepsHistoryAdapter.setSessions(response);

                // For example, 17 / 7 = 2 and 7 / 7 = 1.
                maxPages = surfSessionList.size() / MAX_SESSIONS;
                // With seven or fewer sessions the whole list is one chart page, so both paging
                // buttons are hidden.
                if (surfSessionList.size() > MAX_SESSIONS) {
                    // Only the previous button is hidden here; the next button keeps whatever
                    // visibility it had.
                    prevButton.setVisibility(View.GONE);
                    int j = surfSessionList.size() >= (currentPage + 1) * MAX_SESSIONS ? (currentPage + 1) * MAX_SESSIONS : surfSessionList.size();
                    // The start index is currentPage * MAX_SESSIONS, the same start the paging
                    // handlers use.
                    process(surfSessionList.subList(currentPage * MAX_SESSIONS, j));
                } else {
                    process(surfSessionList);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void responseFailed(APIError error) {
                refreshLayout.setRefreshing(false);
            }

        });
    }
    private SimpleDateFormat formatLetterDay = new SimpleDateFormat("EEE", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
    private SimpleDateFormat week = new SimpleDateFormat("w", Locale.getDefault());
    /**
     * Builds the chart from one window of sessions: each bar's x is the session's position inside
     * the window and its y is the wave count.
     */
    private void process(List<Session> sessionList) {
        List<BarEntry> values = new ArrayList<>();
        Log.e("KK","process="+sessionList.size()+": "+surfSessionList.size() + " page="+currentPage);
        // An empty window returns before `chart.setData`, so the chart keeps its previous data.
        if (sessionList.isEmpty()) return;
        int weekYear = Integer.parseInt(week.format(sessionList.get(0).getDate()));
        int i = 0;
        for(Session session : sessionList) {
            int value = session.getWavesNum();
            // The x values run 0, 1, 2, … so that `MyXAxisValueFormatter` can use them directly as
            // indices into the same window.
            values.add(new BarEntry(i, value));
            if (value > max) {
                max = value;
            }
            Log.e("Surf", "value="+value);
            i++;
        }
        BarDataSet dataSet = new BarDataSet(values, "Label"); // add entries to dataset
        dataSet.setColor(getResources().getColor(R.color.palete_blue_dark));
        dataSet.setValueTextColor(getResources().getColor(R.color.white_30_alpha));
        dataSet.setHighLightColor(getResources().getColor(R.color.palete_blue));
        BarData barData = new BarData(dataSet);
        // Bars sit one x unit apart, so a width of 0.15 leaves most of each slot empty.
        barData.setBarWidth(0.15f);
        chart.setData(barData);
        // The formatter is given the same window that produced the entries, which keeps the labels
        // aligned with the bars.
        chart.getXAxis().setValueFormatter(new MyXAxisValueFormatter(sessionList));
        ChartUtils.setup(this, chart);

    }

    /**
     * Turns an x-axis value into the dd/MM date of the session at that index in the current
     * window; values at or beyond the window size get an empty label.
     */
    private class MyXAxisValueFormatter extends ValueFormatter {
        List<Session> sessions = new ArrayList<>();

        public MyXAxisValueFormatter(List<Session> sessionList) {
            sessions = sessionList;
        }

        @Override
        public String getFormattedValue(float value) {
            // The cast truncates, so 2.0 and 2.7 both select the session at index 2.
            int index = (int)value;
            if (index < sessions.size()) {
                return "" + dateFormat.format(sessions.get(index).getDate());
            } else {
                return "";
            }

        }
    }


    private void configureNavigationBarAndFloatingButtons() {

        // Clic on left button
        View.OnClickListener leftButtonListener = view -> finish();
        basicMenu.setButtonLeftListener(leftButtonListener);
    }

    private void setTypefaces() {

    }

    private void configureAdapter() {
        // Starts empty, so the list shows no rows until the first successful fetch calls
        // `setSessions`.
        stepsHistoryAdapter = new StepsHistoryAdapter(Collections.emptyList());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stepsHistoryList.setLayoutManager(layoutManager);
        stepsHistoryList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider));
        stepsHistoryList.setAdapter(stepsHistoryAdapter);
    }

    /**
     * Lists every fetched session, not only the chart window, and binds each row to one session.
     */
    private class StepsHistoryAdapter extends RecyclerView.Adapter<HistoryItemViewHolder> {

        private List<Session> sessions;
        private Calendar calendar = Calendar.getInstance();

        public StepsHistoryAdapter(List<Session> sessions) {
            this.sessions = sessions;
        }

        /**
         * Replaces the backing list and redraws every row, since `notifyDataSetChanged` gives no
         * finer change information.
         */
        public void setSessions(List<Session> sessions) {
            this.sessions = sessions;
            notifyDataSetChanged();
        }

        @Override
        public HistoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.glassyzone_history_item, parent, false);
            return new HistoryItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryItemViewHolder viewHolder, int position) {
            Session session = sessions.get(position);
            Log.e("Surf", session.id+ " waves="+session.getWavesNum() + " " + sdf.format(session.getDate()));
            // Split time in seconds into hours and minutes
            int time = session.getSurfTime();
            // 5430 s gives 5430 % 3600 = 1830, and 1830 / 60
            // = 30, shown with hours 1 as " 1:30 h".
            int minutes = time % 3600 / 60;
            // Hours are not capped, so 90000 seconds shows as "25:00 h".
            int hours = time / 3600;

            viewHolder.onBind(sdf.format(session.getDate()), String.format("%2d waves", session.getWavesNum()),
                    String.format("%2d:%02d h", hours, minutes),
                    String.format(Util.showDistanceValue(session.getDistanceSurf(), heightUnit)));

            viewHolder.itemView.setOnClickListener((View v1) -> {
                // GO to detail view
                Intent intent = new Intent(Surf.this, SurfDetail.class);
                // The position is the index in the full list, which `SurfDetail` uses as its
                // starting page.
                intent.putExtra(SurfDetail.SURF_SESSION_ID, position);
                // The cast requires the list passed to `setSessions` to be an `ArrayList`; any
                // other `List` type throws a `ClassCastException` here.
                intent.putParcelableArrayListExtra(SurfDetail.SURF_SESSION_LIST, (ArrayList<Session>)sessions);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return sessions.size();
        }
    }
}
