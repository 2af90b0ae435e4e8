/*
 * Shows one day of UV readings as a 96-slot bar chart, with one slot per 15 minutes, plus rows for
 * the totals and the peak. setUVDay must run first, and it also stores the day in the arguments.
 * onCreateView injects the repository, restores the day if needed, binds the views and wires the
 * prev/next buttons. It then asks the repository for the day's readings. On success, fillData
 * places each reading in its slot and adds up the totals; on failure the page is left unfilled.
 */
package com.dradaren.pro.glassyzone.uv;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.glassyzone.BarChartView;
import com.dradaren.pro.database.UV;
import com.dradaren.pro.database.UVDay;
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

public class SunlightDetailPageFragment extends GLBaseFragment {

    /**
     * Shared by MyXAxisValueFormatter to print the hour of a millisecond timestamp, in the default
     * locale and time zone.
     */
    private static final SimpleDateFormat sdfhour = new SimpleDateFormat("HH");
    private static final SimpleDateFormat sdfhourMinute = new SimpleDateFormat("HH:mm");

    private UVDay UVDay;

    private BarChart chart;

    private TextView date;
    private BarChartView barChartView;
    private ComposedRowView irradiation;
    private ComposedRowView peak;
    private ComposedRowView recommended;
    private ComposedRowView time;
    /**
     * Comes from setPageHandlingListener, or from the host activity in setEvents when none was
     * set.
     */
    private PageHandlingListener listener;
    private ImageView nextButton;
    private ImageView prevButton;

    /**
     * Assigned through SunlightDetailPageFragment_MembersInjector during the inject call in
     * onCreateView, before loadData uses it.
     */
    @Inject
    GlassyZoneRepository glassyZoneRepository;

    public SunlightDetailPageFragment() {

    }


    /**
     * Must be called before the view is created, because loadData() reads UVDay.timestamp and
     * would fail on null. The day is kept in the arguments too, so a page the pager restores
     * after a recreation gets it back.
     */
    public void setUVDay(com.dradaren.pro.database.UVDay UVDay) {
        this.UVDay = UVDay;
        Bundle args = new Bundle();
        args.putParcelable("uv_day", UVDay);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.glassyzone_sunlight_detail_page, container, false);
        ((MyApplication)getActivity().getApplication()).getNetComponent().inject(this);
        if (UVDay == null) UVDay = getArguments().getParcelable("uv_day");
        // Views must be bound before setEvents and loadData, because both of them write to these
        // fields.
        retrieveComponents(view);
        setEvents();
        loadData();
        return view;
    }

    public void setPageHandlingListener(PageHandlingListener listener) {
        this.listener = listener;
    }

    private void retrieveComponents(View view) {
        barChartView = (BarChartView) view.findViewById(R.id.sunlightDetailChart);
        irradiation = (ComposedRowView) view.findViewById(R.id.sunlightDetailsIrradiation);
        peak = (ComposedRowView) view.findViewById(R.id.sunlightDetailsPeak);
        recommended = (ComposedRowView) view.findViewById(R.id.sunlightDetailsRecomended);
        time = (ComposedRowView) view.findViewById(R.id.sunlightDetailsTime);
        prevButton = (ImageView) view.findViewById(R.id.sunlightDetailsPrevButton);
        nextButton = (ImageView) view.findViewById(R.id.sunlightDetailNextButton);
        date = (TextView) view.findViewById(R.id.sunlightDetailDate);
    }

    private void setEvents() {
        // The click lambdas read the listener field at click time, so a listener set later still
        // takes effect.
        if (listener == null && getActivity() instanceof PageHandlingListener)
            listener = (PageHandlingListener) getActivity();
        prevButton.setOnClickListener(view -> listener.movePrevPage());
        nextButton.setOnClickListener(view -> listener.moveNextPage());
    }

    private void loadData() {
        // Only the day's timestamp goes to the repository; a failed request leaves the views as
        // inflated.
        glassyZoneRepository.getUVInDay(UVDay.timestamp, new ResponseListener<List<UV>>() {
            @Override
            public void responseSuccessful(List<UV> response) {
                fillData(response);
            }

            @Override
            public void responseFailed(APIError error) {

            }
        });
    }

    /**
     * Maps a raw value onto 0 to 12 with float math and rounding, so 50 gives 6 and 37 gives 4.44,
     * rounded to 4.
     */
    private int scale(int uvValue){
        return Math.round(uvValue * 12f /100f);
    }

    private void fillData(List<UV> response) {
        List<String> labels = new ArrayList<>();
        // One slot per 15 minutes of the day
        int[] colors = new int[96];
        Calendar calendar = Calendar.getInstance();
        // fillData expects at least one reading, since it calls get(0) on the response.
        calendar.setTime(new Date(response.get(0).timestamp * 1000L));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        // Slots without a reading keep the color for UV 0.
        for(int i = 0 ; i < 96;i++) {
            colors[i] = GlassyZoneUtils.getUVColor(getResources(),0f);
        }
        int[] data = new int[96];
        long peakUvTimestamp = 0;
        int peakUv = 0;
        int solarRadiationTotal = 0;
        int recommendedExposureMinutesTotal = 0;

        for (int i = 0 ; i < response.size(); i++) {

            UV reading = response.get(i);
            // Seconds are converted to milliseconds, and the long cast keeps that product in long
            // arithmetic.
            Date expDate = new Date((long) reading.timestamp * 1000);

            int uvValue = scale(reading.value);
            calendar.setTime(expDate);


            Log.e("UV", "h=" + calendar.get(Calendar.HOUR_OF_DAY) + "," + calendar.get(Calendar.MINUTE)/15 );
            Log.e("UV", "h=" + ((calendar.get(Calendar.HOUR_OF_DAY) * 4) + (calendar.get(Calendar.MINUTE)/15)));
            Log.e("UV", "time=" + sdfhourMinute.format(expDate));

            // Slot index is hour*4 + minute/15, so 13:40 gives 52 + 2 = 54, within 0..95; a later
            // reading in the same slot overwrites the earlier one.
            data[calendar.get(Calendar.HOUR_OF_DAY) * 4 + (calendar.get(Calendar.MINUTE)/15)] = uvValue;

            colors[calendar.get(Calendar.HOUR_OF_DAY) * 4 + (calendar.get(Calendar.MINUTE)/15)] = GlassyZoneUtils.getUVColor(getResources(), uvValue);

            // Only a strictly greater value replaces the peak, so the earliest reading at the peak
            // value wins. If every value scales to 0, peakUvTimestamp stays 0.
            if (uvValue > peakUv) {
                peakUvTimestamp = reading.timestamp;
                peakUv = uvValue;
            }
            // Both totals add up every reading, including any that share a slot.
            solarRadiationTotal += GlassyZoneUtils.solarRadiation(uvValue);
            recommendedExposureMinutesTotal += GlassyZoneUtils.recommendedExposureTime(uvValue);
        }

        // Colors and data are set first, then invalidate redraws the chart with them.
        barChartView.setColors(colors);
        barChartView.setData(data);
        barChartView.invalidate();

        // The date shown comes from the peak reading's timestamp.
        date.setText(DateUtils.showDate(new Date(peakUvTimestamp*1000)));
        irradiation.setLabelText(getString(R.string.GLASSYZONE_UV_IRRADIATION));
        irradiation.setValueText(String.format("%d mW/m2", solarRadiationTotal));
        peak.setLabelText(getString(R.string.UV_MAX_PEAK));
        peak.setValueText("" + peakUv);
        time.setLabelText("Time in direct sunlight");
        // Each reading counts as 15 minutes, so 20 readings show "300 min".
        time.setValueText(String.format("%d min", response.size()*15));
        recommended.setLabelText("Percent of recommended exposure");
        // 300 minutes against a recommended total of 600 gives 50 %. A total of 0 makes the float
        // division infinite, which Math.round turns into Integer.MAX_VALUE.
        recommended.setValueText(Math.round(response.size()*15*100f/recommendedExposureMinutesTotal) + " %");
    }

    /**
     * The host implements this to move the pager to the previous or next day.
     */
    public interface PageHandlingListener {
        void movePrevPage();
        void moveNextPage();
    }

    /**
     * Treats an axis value as epoch milliseconds and shows only its hour.
     */
    private class MyXAxisValueFormatter extends ValueFormatter {

        SimpleDateFormat formatLetterDay = new SimpleDateFormat("HH:mm", Locale.getDefault());

        public MyXAxisValueFormatter() {
        }

        @Override
        public String getFormattedValue(float value) {
            return sdfhour.format(new Date((long) value));
        }

    }

    /**
     * Returns an empty label for 0 so that empty slots show no label; other values become whole
     * numbers with grouping, such as 1234 giving "1,234" in an English locale.
     */
    public class MyValueFormatter extends ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value) {
            if (value == 0) {
                return "";
            }
            return mFormat.format(value);
        }
    }
}
