/*
 * Shows a sleep history screen: a bar chart of eight days of randomly generated hour counts, with
 * a list of the same days below it. onCreate binds the views, wires the back button, builds the
 * sample data and chart in fillData, then attaches the list adapter. The adapter and the x-axis
 * formatter both read sleepItemList, so fillData has to run before either is used. The highest
 * generated value is kept in max, which places the chart's limit line and decides which list rows
 * show the goal badge. Tapping a row opens SleepDetail.
 */
package com.dradaren.pro.glassyzone.sleep;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.glassyzone.ChartUtils;
import com.dradaren.pro.glassyzone.HistoryItemViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.ocpsoft.prettytime.PrettyTime;

public class Sleep extends GLBaseActivity {

    private BasicMenu basicMenu;
    private BarChart chart;

    private GLSwipeRefreshLayout refreshLayout;

    private RecyclerView sleepHistoryList;
    private SleepHistoryAdapter stepsHistoryAdapter;
    /**
     * Shared by the chart's x-axis formatter and the list adapter; index i holds the day i days
     * before today, matching the bar at x = i.
     */
    private List<SleepItem> sleepItemList = new ArrayList<>();

    /**
     * Largest hours value produced by fillData, 0 before it runs; the limit line and the adapter's
     * goal check both derive from it.
     */
    int max;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);

        retrieveComponents();
        setEvents();
        setTypefaces();
        configureNavigationBarAndFloatingButtons();
        // Must come before configureAdapter and the first chart draw, since both read
        // sleepItemList, which is filled here.
        fillData();
        configureAdapter();
    }

    private void retrieveComponents() {
        basicMenu = findViewById(R.id.surf_basicMenu);
        refreshLayout = findViewById(R.id.surf_refreshLayout);
        chart = findViewById(R.id.surfHistoryChart);
        sleepHistoryList = findViewById(R.id.surfHistoryList);
    }

    private void setEvents() {
    }

    private void setTypefaces() {

    }

    private void fillData() {

        // Sample data: one random entry per day, going back from today
        List<BarEntry> entries = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        Random dataRandom = new Random(System.currentTimeMillis());

        // Eight days with i = 0 as today; each pass steps the calendar back one day, so the bar at
        // x = i and sleepItemList[i] describe the same date.
        for (int i = 0; i < 8; i++) {
            // Hours value in 0..9; the other two SleepItem fields come from dataRandom, each in
            // 0..3, and are shown as restless and awake counts.
            int value = new Random().nextInt(10);

            if (value > max) {
                max = value;
            }

            entries.add(new BarEntry(i, value));
            sleepItemList.add(new SleepItem(calendar.getTime(), value, dataRandom.nextInt(4), dataRandom.nextInt(4)));
            calendar.add(Calendar.DATE, -1);
        }

        BarDataSet dataSet = new BarDataSet(entries, "Label"); // add entries to dataset

        dataSet.setColor(getResources().getColor(R.color.palete_purple_dark));
        dataSet.setHighLightColor(getResources().getColor(R.color.palete_purple));

        BarData barData = new BarData(dataSet);
        barData.setBarWidth(0.5f);

        chart.setData(barData);

        chart.getXAxis().setValueFormatter(new MyXAxisValueFormatter());

        // The line sits at 80% of the tallest bar, but its label shows max - 2, the same threshold
        // the adapter uses for the goal badge; e.g. max 9 puts the line at 7.2 with the label "
        // 7".
        LimitLine upper_limit = new LimitLine(max * 0.8f);
        upper_limit.setLabel(String.format("%3d", max - 2));
        ChartUtils.setupLimitLine(this, upper_limit);

        chart.getAxisLeft().addLimitLine(upper_limit);

        ChartUtils.setup(this, chart);
    }

    private void configureNavigationBarAndFloatingButtons() {
        final View.OnClickListener backOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sleep.this.finish();
            }
        };
        // Set listeners
        basicMenu.setButtonLeftListener(backOnClickListener);
    }

    private void configureAdapter() {
        stepsHistoryAdapter = new SleepHistoryAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        sleepHistoryList.setLayoutManager(linearLayoutManager);
        sleepHistoryList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider));
        sleepHistoryList.setAdapter(stepsHistoryAdapter);
    }

    private class SleepItem {
        private Date date;
        private int count;
        private int distance;
        private int time;

        public SleepItem(Date date, int count, int distance, int time) {
            this.date = date;
            this.count = count;
            this.distance = distance;
            this.time = time;
        }

        public Date getDate() {
            return date;
        }

        public int getCount() {
            return count;
        }

        public int getDistance() {
            return distance;
        }

        public int getTime() {
            return time;
        }
    }

    private class SleepHistoryAdapter extends RecyclerView.Adapter<HistoryItemViewHolder> {

        @Override
        public HistoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.glassyzone_history_item, parent, false);
            return new HistoryItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(HistoryItemViewHolder holder, int position) {

            SleepItem item = sleepItemList.get(position);

            // Rows within two hours of the tallest day get the badge: with max 9, counts 7, 8 and
            // 9 show it and 6 or less hide it. Both branches are needed because a recycled holder
            // can keep the state of an earlier row.
            if (item.getCount() >= max - 2) {
                holder.showGoalComplete();
            } else {
                holder.hideGoalComplete();
            }

            // count is rendered as hours, distance as restless and time as awake counts, each
            // padded to two characters; the date becomes a relative phrase from PrettyTime.
            holder.onBind(
                    new PrettyTime().format(item.getDate()),
                    String.format("%2d hours", item.getCount()),
                    String.format("%2dx restless", item.getDistance()),
                    String.format("%2dx awake", item.getTime())
            );

            // Every row opens the same SleepDetail screen; the Intent carries no row data.
            holder.setNextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Sleep.this, SleepDetail.class));
                }
            });
        }

        @Override
        public int getItemCount() {
            return sleepItemList.size();
        }
    }

    private class MyXAxisValueFormatter extends ValueFormatter {

        SimpleDateFormat formatLetterDay = new SimpleDateFormat("EEE", Locale.getDefault());

        public MyXAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Axis values are bar x positions, cast back to a sleepItemList index; the label is
            // the first character of that day's short weekday name in the device locale.
            return "" + formatLetterDay.format(sleepItemList.get((int) value).getDate()).charAt(0);
        }
    }
}
