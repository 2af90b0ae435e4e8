/*
 * Draws one page of sleep detail: an hourly 24-bar chart whose random levels map to three heights
 * and colors, a relative date, and four random durations. onCreateView binds the views, hooks the
 * previous and next buttons to the PageHandlingListener, and then fills in the sample data.
 * SleepDetail's pager adapter sets the listener when it builds the page; a page restored without
 * it takes the hosting activity instead.
 */
package com.dradaren.pro.glassyzone.sleep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.glassyzone.ChartUtils;
import com.dradaren.pro.glassyzone.ComposedRowView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.ocpsoft.prettytime.PrettyTime;

public class SleepDetailPageFragment extends GLBaseFragment {

    private BarChart chart;

    private ComposedRowView timeSlept;
    private ComposedRowView timeAwake;
    private ComposedRowView lightSleep;
    private ComposedRowView deepSleep;

    private ImageView prevButton;
    private ImageView nextButton;

    private TextView date;

    /**
     * Set by the owning activity before the view is created; a restored page falls back to the
     * activity.
     */
    private PageHandlingListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.glassyzone_sleep_detail_page, container, false);

        retrieveComponents(view);
        // Needs the button views, so it runs after retrieveComponents.
        setEvents();
        fillData();

        return view;
    }

    /**
     * The click lambdas read this field when tapped, so the latest value set here is the one used.
     */
    public void setPageHandlingListener(PageHandlingListener listener) {
        this.listener = listener;
    }

    private void retrieveComponents(View view) {

        chart = view.findViewById(R.id.sleepDetailChart);

        timeSlept = view.findViewById(R.id.sleepDetailTimeSlept);
        timeAwake = view.findViewById(R.id.sleepDetailTimeAwake);
        lightSleep = view.findViewById(R.id.sleepDetailLightSleep);
        deepSleep = view.findViewById(R.id.sleepDetailDeepSleep);

        prevButton = view.findViewById(R.id.sleepDetailsPrevButton);
        nextButton = view.findViewById(R.id.sleepDetailNextButton);

        date = view.findViewById(R.id.sleepDetailDate);
    }

    private void setEvents() {
        // A page the pager restores after a recreation never gets setPageHandlingListener, so
        // the hosting activity is the listener then.
        if (listener == null && getActivity() instanceof PageHandlingListener)
            listener = (PageHandlingListener) getActivity();
        prevButton.setOnClickListener(v -> listener.movePrevPage());
        nextButton.setOnClickListener(v -> listener.moveNextPage());
    }

    private void fillData() {
        // Sample data: one random sleep level per hour
        List<BarEntry> entries = new ArrayList<>();
        // One color per hour, passed to the data set in the same order as entries.
        int[] colors = new int[24];

        Random random = new Random(System.currentTimeMillis());

        for (int i = 0; i < 24; i++) {

            // Three equally likely levels: 0 gives height 5 in the darkest color, 1 gives 8 in the
            // dark color, and 2 gives 10 in the lightest palette color.
            switch (random.nextInt(3)) {
                case 0:
                    entries.add(new BarEntry(i, 5));
                    colors[i] = getResources().getColor(R.color.palete_purple_darker);
                    break;
                case 1:
                    entries.add(new BarEntry(i, 8));
                    colors[i] = getResources().getColor(R.color.palete_purple_dark);
                    break;
                default:
                    entries.add(new BarEntry(i, 10));
                    colors[i] = getResources().getColor(R.color.palete_purple);
                    break;
            }
        }

        BarDataSet dataSet = new BarDataSet(entries, ""); // add entries to dataset

        dataSet.setColors(colors);

        BarData barData = new BarData(dataSet);
        // Width 1 with setFitBars makes the 24 bars touch and span the x range.
        barData.setBarWidth(1f);

        dataSet.setDrawValues(false);

        chart.setData(barData);
        chart.setFitBars(true);

        ChartUtils.setup(getContext(), chart);
        // These settings come after ChartUtils.setup so they are the last applied: no grid lines,
        // and both y axes start at 0 and are hidden.
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisLeft().setEnabled(false);

        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);

        chart.getAxisRight().setAxisMinimum(0);
        chart.getAxisRight().setEnabled(false);


        PrettyTime prettyTime = new PrettyTime();

        // Relative phrase for the current moment; every page shows the same date.
        date.setText(prettyTime.format(new Date()));

        // nextFloat lies in [0, 1), so the time slept is in [1, 11) hours, awake and light sleep
        // in [1, 4), and deep sleep in [1, 5); e.g. 0.5 gives "6.00 h" here. The default locale
        // sets the decimal separator.
        timeSlept.setValueText(String.format("%.2f h", (random.nextFloat() * 10f + 1f)));
        timeAwake.setValueText(String.format("%.2f h", (random.nextFloat() * 3f + 1f)));
        lightSleep.setValueText(String.format("%.2f h", (random.nextFloat() * 3f + 1f)));
        deepSleep.setValueText(String.format("%.2f h", (random.nextFloat() * 4f + 1f)));
    }

    public interface PageHandlingListener {
        void moveNextPage();

        void movePrevPage();
    }
}
