/*
 * Shows the user's daily step totals as a bar chart of seven days at a time, plus a scrolling list
 * of every day, and opens a per-day detail screen when a row is tapped. onCreate binds the views
 * and listeners, then loadData asks GlassyZoneRepository for the day list. On success the full
 * list goes to the adapter, which turns each day into a StepItem and installs the x-axis label
 * formatter, while only the current page slice goes to fillData for the chart. The prev/next
 * buttons and the formatter share currentPage, which keeps bar positions and date labels aligned,
 * and pull-to-refresh reruns loadData.
 */
package com.dradaren.pro.glassyzone.steps;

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
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.StepDay;
import com.dradaren.pro.glassyzone.ChartUtils;
import com.dradaren.pro.glassyzone.HistoryItemViewHolder;
import com.dradaren.pro.net.APIError;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class Steps extends GLBaseActivity {

    /**
     * Number of days on one chart page, and also the stride that turns a page number into a start
     * index, so page 2 starts at index 14.
     */
    public static final int MAX_STEPS = 7;
    /**
     * Intent extra keys that StepsDetail reads back: the tapped row position and the full day
     * list.
     */
    public static final String EXTRA_STEPITEM = "step_item";
    public static final String EXTRA_STEPLIST = "step_list";

    @Inject GlassyZoneRepository glassyZoneRepository;
    @Inject UserRepository userRepository;

    /**
     * Long, locale-dependent date style for list rows; the dd/MM format below labels chart bars,
     * and dd/MM/yyyy turns the day, month and year fields into a Date.
     */
    private static final DateFormat sdf = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

    /**
     * Zero-based chart page, read by MyXAxisValueFormatter when labels are drawn, so it must
     * change before fillData redraws the chart.
     */
    private int currentPage=0;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
    private SimpleDateFormat dateFormatList = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Running largest daily total seen by fillData; it is only ever raised, never reset.
     */
    private int max;
    /**
     * Latest list from the repository, in repository order; chart pages are slices of it and it is
     * passed whole to StepsDetail.
     */
    private List<StepDay> stepDays;
    private StepsHistoryAdapter stepsHistoryAdapter;

    //views
    private GLSwipeRefreshLayout refreshLayout;
    private BarChart chart;
    private RecyclerView stepsHistoryList;
    private BasicMenu basicMenu;
    private View prevButton;
    private View nextButton;
    /**
     * Computed as stepDays.size() / MAX_STEPS with integer division, so 20 days give 2 and pages
     * 0, 1 and 2 can be reached.
     */
    int maxPages=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ((MyApplication) getApplication()).getNetComponent().inject(this);

        setContentView(R.layout.activity_steps);

        // Views must be found before setEvents attaches listeners to them.
        retrieveComponents();
        setEvents();
        setTypefaces();
        configureNavigationBarAndFloatingButtons();

        // Shows the spinner and starts the repository request; the chart and list are filled from
        // its callback.
        loadData();
        configureAdapter();

    }

    private void retrieveComponents() {

        this.basicMenu=(BasicMenu)findViewById(R.id.steps_basicMenu);

        this.refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.steps_refreshLayout);
        this.chart = (BarChart)findViewById(R.id.stepsHistoryChart);
        this.stepsHistoryList = (RecyclerView)findViewById(R.id.stepsHistoryList);
        this.nextButton = findViewById(R.id.stepsNextButton);
        this.prevButton = findViewById(R.id.stepsPrevButton);

    }


    /**
     * Each paging button first checks its bound: next moves while currentPage + 1 <= maxPages and
     * prev while currentPage > 0; past that bound, a click only hides the button that was clicked.
     * A successful move shows the opposite button again and redraws the chart with the new slice.
     */
    private void setEvents() {
        nextButton.setOnClickListener(v -> {
            if(currentPage+1 <= maxPages){
                prevButton.setVisibility(View.VISIBLE);
                currentPage++;
                // The slice end is capped at the list size: with 20 days, page 2 gives min(21, 20)
                // = 20, so subList(14, 20) draws the last six days.
                int end = (stepDays.size() >= ((currentPage + 1) * MAX_STEPS)) ? ((currentPage + 1) * MAX_STEPS) : stepDays.size();
                fillData(this.stepDays.subList(this.currentPage * MAX_STEPS , end));
            }else{
                nextButton.setVisibility(View.GONE);
            }
        });

        prevButton.setOnClickListener(v -> {
            if(currentPage > 0){
                nextButton.setVisibility(View.VISIBLE);
                currentPage--;
                int end = (stepDays.size() >= ((currentPage + 1) * MAX_STEPS)) ? ((currentPage + 1) * MAX_STEPS) : stepDays.size();
                fillData(this.stepDays.subList(this.currentPage * MAX_STEPS, end));
            }else{
                prevButton.setVisibility(View.GONE);
            }
        });

        // A swipe refetches the whole list but keeps the current page index.
        refreshLayout.setOnRefreshListener(this::loadData);
    }

    /**
     * On success, replaces stepDays, refills the list, recomputes maxPages and draws the current
     * page; on failure it only stops the spinner, so earlier data stays shown.
     */
    private void loadData() {
        this.refreshLayout.setRefreshing(true);
        glassyZoneRepository.getStepsInDays(new ResponseListener<List<StepDay>>() {
            @Override
            public void responseSuccessful(List<StepDay> response) {
                refreshLayout.setRefreshing(false);
                stepDays = response;
                stepsHistoryAdapter.setContent(response);
                maxPages=stepDays.size()/MAX_STEPS;
                // With more than one page, prev starts hidden and only the current page slice is
                // drawn; with seven days or fewer, the whole list is drawn and both buttons are
                // hidden.
                if(stepDays.size()>MAX_STEPS) {
                    prevButton.setVisibility(View.GONE);
                    int end = (stepDays.size() >= ((currentPage + 1) * MAX_STEPS)) ? ((currentPage + 1) * MAX_STEPS) : stepDays.size();
                    // The start here is the start of the current page.
                    fillData(stepDays.subList(currentPage * MAX_STEPS, end));
                }else{
                    fillData(response);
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

    /**
     * Draws one bar per day at x = 0, 1, 2 and so on; x is the position within the slice, and the
     * axis formatter adds currentPage * MAX_STEPS to find the matching date.
     */
    private void fillData(List<StepDay> stepDays) {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        int i=0;
        for (StepDay stepDay : stepDays) {

            if(stepDay.total>max){
                max=stepDay.total;
            }

            yVals1.add(new BarEntry(i, stepDay.total));
            i++;
        }

        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "Label");
        set1.setColor(getResources().getColor(R.color.palete_red));
        set1.setValueTextColor(getResources().getColor(R.color.white_70_alpha));
        set1.setValueTextSize(8f);

        // Half-unit bars leave a gap between neighbouring days; ChartUtils.setup applies the
        // shared chart styling after the data is set.
        BarData data = new BarData(set1);
        data.setBarWidth(0.5f);
        chart.setData(data);
        chart.getAxisRight().setEnabled(false);

        ChartUtils.setup(this, chart);
    }

    /**
     * The menu's left button closes this screen.
     */
    private void configureNavigationBarAndFloatingButtons() {

        View.OnClickListener leftNavigationBarButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Steps.this.finish();
            }
        };

        basicMenu.setButtonLeftListener(leftNavigationBarButtonListener);
    }

    private void configureAdapter() {

        this.stepsHistoryAdapter = new StepsHistoryAdapter();

        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        stepsHistoryList.setLayoutManager(llm);
        stepsHistoryList.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.divider));
        stepsHistoryList.setAdapter(stepsHistoryAdapter);

    }

    /**
     * Backs the history list with every day, not only the chart page; rows are built from stepDays
     * in the same order, so a row position is also used as an index into stepDays.
     */
    private class StepsHistoryAdapter extends RecyclerView.Adapter<HistoryItemViewHolder> {


        /**
         * Starts empty, so the list shows no rows until the first response arrives.
         */
        private List<StepItem> content;

        public StepsHistoryAdapter() {
            content = new ArrayList<>();
        }

        /**
         * Each day's fields go through Integer.parseInt and are joined as d/M/yyyy for the
         * dd/MM/yyyy parser; distance comes from GlassyZoneUtils.getStepDistance with 70f, and
         * active time from GlassyZoneUtils.getTimeActive on the total.
         */
        public void setContent(List<StepDay> daySteps) {
            this.content = new ArrayList<StepItem>();
            for (StepDay step : daySteps) {
                try {
                    this.content.add(new StepItem(dateFormatList.parse(Integer.parseInt(step.day)+"/"+Integer.parseInt(step.month)+"/"+Integer.parseInt(step.year)), step.total, GlassyZoneUtils.getStepDistance(step.total, 70f), GlassyZoneUtils.getTimeActive(step.total)));
                }catch(Exception e){
                    Log.e("Step","",e);
                }
            }
            // The formatter looks labels up in this full list, offsetting each x value by the
            // start of the page the chart shows.
            chart.getXAxis().setValueFormatter(new MyXAxisValueFormatter(this.content));
            this.notifyDataSetChanged();
        }

        @Override
        public HistoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.glassyzone_history_item, parent, false);
            HistoryItemViewHolder vh = new HistoryItemViewHolder(itemView);

            return vh;
        }

        @Override
        public void onBindViewHolder(HistoryItemViewHolder holder, final int position) {
            StepItem stepItem = content.get(position);
            int time = (int)stepItem.getTime();
            // Splits seconds into hours and minutes; for example 3725 gives 1 hour, 2 minutes and
            // 5 seconds, shown as "01:02:05".
            int minutesTime = (time%3600)/60;
            int hoursTime = time/3600;
            // Distance is shown with two decimals and a metre suffix, and the time is padded to
            // two digits per part.
            holder.onBind(sdf.format(stepItem.getDate()), stepItem.getCount() + " steps", String.format("%.2f m", stepItem.getDistance()), String.format("%02d:%02d:%02d ' active", hoursTime, minutesTime, time%60) );

            // The click passes the row position and the whole stepDays list, so StepsDetail can
            // page through every day starting from this one.
            holder.itemView.setOnClickListener((v)->{
                StepDay stepItem2 = stepDays.get(position);

                Intent i = new Intent(Steps.this, StepsDetail.class);
                i.putExtra(EXTRA_STEPITEM, position);
                i.putParcelableArrayListExtra(EXTRA_STEPLIST, (ArrayList)stepDays);
                startActivity(i);
            });

        }

        @Override
        public int getItemCount() {
            return content.size();
        }
    }

    /**
     * Labels chart bars with dd/MM dates from the full item list, reading currentPage at draw
     * time; on page 1, x = 3 maps to item 10, and an index past the end gives an empty label.
     */
    private class MyXAxisValueFormatter extends ValueFormatter {
        SimpleDateFormat formatLetterDay = new SimpleDateFormat("EEE", Locale.getDefault());
        private List<StepItem> stepItemList;

        public MyXAxisValueFormatter(List<StepItem> stepItemList) {
            this.stepItemList = stepItemList;

        }

        @Override
        public String getFormattedValue(float value) {

            int index = ((int)value) + currentPage * MAX_STEPS;
            if (index < stepItemList.size()) {
               return ""+dateFormat.format(stepItemList.get(index).getDate());
            }else{
                return "";
            }
        }
    }

    /**
     * One list row: the parsed date, the step total, the distance and the active time.
     */
    public class StepItem implements Serializable {
        private Date date;
        private int count;
        private float distance;
        /**
         * Active time in seconds from GlassyZoneUtils.getTimeActive; onBindViewHolder truncates it
         * to whole seconds.
         */
        private float time;
        private List<Integer> stepsPerHour;

        public StepItem(Date date, int count, float distance, float time) {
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

        public float getDistance() {
            return distance;
        }

        public float getTime() {
            return time;
        }
    }

    private void setTypefaces() {

    }

}
