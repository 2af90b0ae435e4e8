/*
 * Shows one day's steps as 24 hourly bars, together with the day's total and active time.
 * onCreateView injects the repository, reads the day back from the arguments when the field is
 * empty, wires the prev/next buttons to the hosting PageHandlingListener and requests that day's
 * step samples by timestamp. The callback passes the samples to fillData, which sums them by hour
 * of day, configures the chart and fills the text rows. An empty or failed response leaves the
 * page as inflated.
 */
package com.dradaren.pro.glassyzone.steps;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Step;
import com.dradaren.pro.database.StepDay;
import com.dradaren.pro.glassyzone.ChartUtils;
import com.dradaren.pro.glassyzone.ComposedRowView;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.DateUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * A page of {@link StepsDetail} showing the steps of a single day per hour.
 */
public class StepsDetailPageFragment extends GLBaseFragment {

    @Inject
    GlassyZoneRepository glassyZoneRepository;

    private static final SimpleDateFormat sdfhour = new SimpleDateFormat("HH");

    private ImageView prevButton;
    private ImageView nextButton;
    private TextView date;
    private ComposedRowView count;
    private ComposedRowView timeActive;

    private BarChart chart;
    private StepDay stepItem;
    private PageHandlingListener listener;

    /** The day is kept in the arguments too, so a page the pager restores after a recreation gets it back. */
    public void setStepItem(StepDay stepItem) {
        this.stepItem = stepItem;
        Bundle args = new Bundle();
        args.putParcelable("step_day", stepItem);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // retrieving a layout for this fragment
        View rootView = inflater.inflate(R.layout.glassyzone_steps_detail_page, container, false);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
        if (stepItem == null) stepItem = getArguments().getParcelable("step_day");

        // retrieving all the main components in the layout
        retrieveComponents(rootView);
        setEvents();

        recoverSteps();

        return rootView;
    }

    public void setPageHandlingListener(PageHandlingListener listener){
        this.listener = listener;

    }


    private void retrieveComponents(View i_rootView) {

        chart = (BarChart) i_rootView.findViewById(R.id.surfDetailChart);
        date = (TextView)i_rootView.findViewById(R.id.stepsDetailDate);
        count = (ComposedRowView) i_rootView.findViewById(R.id.stepsDetailsCount);
        timeActive = (ComposedRowView)i_rootView.findViewById(R.id.stepsDetailsTimeActive);
        prevButton = (ImageView) i_rootView.findViewById(R.id.surfDetailsPrevButton);
        nextButton = (ImageView) i_rootView.findViewById(R.id.surfDetailNextButton);
    }

    private void setEvents() {
        // A listener set through setPageHandlingListener takes priority; otherwise the host
        // activity is used if it implements the interface.
        if (listener == null && getActivity() instanceof PageHandlingListener)
            listener = (PageHandlingListener) getActivity();
        prevButton.setOnClickListener(v -> listener.movePrevPage() );
        nextButton.setOnClickListener(v -> listener.moveNextPage() );
    }


    private void recoverSteps() {
        // The day's timestamp selects which samples to fetch, and they arrive in the callback.
        glassyZoneRepository.getStepInDay(this.stepItem.timestamp, new ResponseListener<List<Step>>() {
            @Override
            public void responseSuccessful(List<Step> response) {
                 Log.e("STEP", response.toString());
                // fillData reads the first and the last sample, so it runs only when at least one
                // sample came back.
                if(response.size()>0)
                    fillData(response);
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    /**
     * Timestamps are in seconds; each is cast to long before the multiply by 1000, so the product
     * cannot overflow int. Each sample adds its count to the slot for its hour of day in the
     * device time zone, so a sample at 14:35 local time lands in slot 14, and totalSteps gets
     * every count.
     */
    private void fillData(List<Step> stepDays) {
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        int []countSteps= new int[24];
        int totalSteps=0;
        Calendar cal= Calendar.getInstance();
        Date d = new Date(((long) (stepDays.get(0).timestamp))*1000);
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        for(int i=0;i<24;i++)
            countSteps[i]=0;

        // sum the steps of each hour of the day
        for (int i=0;i<stepDays.size();i++) {
            Step stepDay = stepDays.get(i);
            d = new Date(((long) (stepDay.timestamp))*1000);
            cal.setTime(d);
            countSteps[cal.get(Calendar.HOUR_OF_DAY)]+=stepDay.count;
            totalSteps+=stepDay.count;
        }
        // One entry per hour, including hours with no steps, so x always runs from 0 to 23.
        for(int i=0;i<24;i++) {
            yVals1.add(new BarEntry(i, countSteps[i]));
        }

        BarDataSet set1;

        set1 = new BarDataSet(yVals1, "Steps");
        set1.setColor(getResources().getColor(R.color.palete_red));
        // The same formatter labels both the bar values and the x-axis hours and blanks zero in
        // both, so empty hours show no value and hour 0 has no axis label.
        ValueFormatter xAxisFormatter = new MyXAxisValueFormatter();
        set1.setValueFormatter(xAxisFormatter);
        set1.setValueTextColor(getResources().getColor(R.color.white_70_alpha));
        set1.setValueTextSize(7f);

        BarData data = new BarData(set1);
        data.setBarWidth(0.7f);
        chart.setData(data);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        // Both axes start at 0, and about 12 labels are spread over the 24 bars.
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(xAxisFormatter);
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.white_70_alpha));
        // Values animate in over one second, and with touch off the chart only displays data.
        chart.animateY(1000, Easing.EaseInOutElastic);
        chart.setTouchEnabled(false);
        chart.invalidate();
        PrettyTime p = new PrettyTime(new Date());

        // The date heading comes from the last sample's timestamp.
        cal.setTimeInMillis(((long) (stepDays.get(stepDays.size()-1).timestamp))*1000);
        date.setText(DateUtils.showDate(cal.getTime()));

        count.setValueText(totalSteps+"");
        // Active time is derived from the total and split into hh:mm:ss, so 5400 seconds shows as
        // 01:30:00.
        int time = (int)GlassyZoneUtils.getTimeActive(totalSteps);
        int minutesTime = (time%3600)/60;
        int hoursTime = time/3600;
        timeActive.setValueText(String.format("%02d:%02d:%02d", hoursTime, minutesTime, time%60));
        // Shared styling runs last, after the data and axes are set.
        ChartUtils.setup(getContext(), chart);

    }




    /**
     * Hour labels: x = 0 gives an empty string, and any other value gives its whole number, so
     * 13.0 becomes "13".
     */
    private class MyXAxisValueFormatter extends ValueFormatter {
        SimpleDateFormat formatLetterDay = new SimpleDateFormat("HH:mm", Locale.getDefault());

        public MyXAxisValueFormatter() {

        }

        @Override
        public String getFormattedValue(float value) {
            return (value==0 )? "" : (int) value + "";
        }
    }

    /**
     * Blanks zero like the axis formatter, but prints other values as raw floats, so 250 becomes
     * "250.0".
     */
    public class MyValueFormatter extends ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value) {
            return (value==0 )? "" : value + "";
        }
    }

    /**
     * Implemented by the hosting activity to turn the page buttons into pager moves.
     */
    public interface PageHandlingListener{
        void moveNextPage();
        void movePrevPage();

    }

}
