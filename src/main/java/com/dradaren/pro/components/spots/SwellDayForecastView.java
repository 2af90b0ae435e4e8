/*
 * Shows one day of swell as a direction arrow, a weekday label and six height bars, all filled
 * from a list of hourly predictions. setForecast stores the list, the best-swell directions and
 * the height unit, and repaints only when the list has at least 24 entries. Entries 0, 3, 7, 11,
 * 15 and 19 feed bar6 up to bar1, and entry 11 also drives the arrow and the day label. Each bar
 * is told its height, the unit, whether its direction is among the best, and whether its hour
 * counts as night.
 */
package com.dradaren.pro.components.spots;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.ArcArrow;
import com.dradaren.pro.components.SwellBar;
import com.dradaren.pro.database.Prediction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SwellDayForecastView extends LinearLayout {

    /**
     * Empty until setForecast replaces it; updateView reads it only after the size check, so
     * indexes up to 19 exist.
     */
    private List<Prediction> forecast = new ArrayList<>();
    private List<String> bestSwell = new ArrayList<>();
    private String heightUnit;
    /**
     * "EEE" yields the abbreviated weekday in the default locale, and "HH" yields a 24-hour value
     * from 00 to 23 that Integer.valueOf can parse.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("EEE");
    private SimpleDateFormat hour = new SimpleDateFormat("HH");
    private ArcArrow swell;
    private SwellBar bar1;
    private SwellBar bar2;
    private SwellBar bar3;
    private SwellBar bar4;
    private SwellBar bar5;
    private SwellBar bar6;
    private TextView day;


    public SwellDayForecastView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SwellDayForecastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwellDayForecastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. Inflating with attachToRoot true makes the layout's children
     * children of this view, which findViewById then needs.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forecast_swellday_view,this,true);

        retrieveComponents();
    }

    private void retrieveComponents() {

        swell =  findViewById(R.id.forecast_swellday_swell);
        bar1 = findViewById(R.id.forecast_swellday_swell_bar1);
        bar2 = findViewById(R.id.forecast_swellday_swell_bar2);
        bar3 = findViewById(R.id.forecast_swellday_swell_bar3);
        bar4 = findViewById(R.id.forecast_swellday_swell_bar4);
        bar5 = findViewById(R.id.forecast_swellday_swell_bar5);
        bar6 = findViewById(R.id.forecast_swellday_swell_bar6);
        day = findViewById(R.id.forecast_swellday_swell_day);
        invalidate();

    }

    /**
     * The lists are kept as passed, and forecast must not be null because its size is read. With
     * fewer than 24 entries the fields change but the widgets keep their old content until a later
     * call supplies 24 or more.
     */
    public void setForecast(List<Prediction> forecast, List<String> bestSwell, String heightUnit) {
        this.forecast = forecast;
        this.bestSwell = bestSwell;
        this.heightUnit = heightUnit;
        if(forecast.size()>=24) {
            updateView();
        }
    }

    /**
     * Entry 11 stands for the day in both the arrow and the weekday label. The bars run in reverse
     * time order, so bar1 shows the latest entry (19) and bar6 the earliest (0).
     */
    private void updateView() {

        swell.setValues(R.color.white, forecast.get(11).swell_dir_value, bestSwell);

        day.setText(sdf.format(forecast.get(11).getDate()));


        int h19 = Integer.valueOf(hour.format(forecast.get(19).getDate()));
        // Night means an hour of 7 or less, or 22 or more. For example 07 and 22 are night, while
        // 08 and 21 are day.
        boolean isItNight19 = (h19 <= 7 || h19 >= 22);
        bar1.setValues(forecast.get(19).swell,heightUnit, SpotUtil.isBestDirection(forecast.get(19).swell_dir_value,bestSwell),isItNight19);


        int h15 = Integer.valueOf(hour.format(forecast.get(15).getDate()));
        boolean isItNight15 = (h15 <= 7 || h15 >= 22);
        bar2.setValues(forecast.get(15).swell,heightUnit, SpotUtil.isBestDirection(forecast.get(15).swell_dir_value,bestSwell),isItNight15);

        int h11 = Integer.valueOf(hour.format(forecast.get(11).getDate()));
        boolean isItNight11 = (h11 <= 7 || h11 >= 22);
        bar3.setValues(forecast.get(11).swell,heightUnit, SpotUtil.isBestDirection(forecast.get(11).swell_dir_value,bestSwell),isItNight11);


        int h7 = Integer.valueOf(hour.format(forecast.get(7).getDate()));
        boolean isItNight7 = (h7 <= 7 || h7 >= 22);
        bar4.setValues(forecast.get(7).swell,heightUnit, SpotUtil.isBestDirection(forecast.get(7).swell_dir_value,bestSwell),isItNight7);

        int h3 = Integer.valueOf(hour.format(forecast.get(3).getDate()));
        boolean isItNight3 = (h3 <= 7 || h3 >= 22);
        bar5.setValues(forecast.get(3).swell,heightUnit, SpotUtil.isBestDirection(forecast.get(3).swell_dir_value,bestSwell),isItNight3);

        int h0 = Integer.valueOf(hour.format(forecast.get(0).getDate()));
        boolean isItNight0 = (h0 <= 7 || h0 >= 22);
        bar6.setValues(forecast.get(0).swell,heightUnit, SpotUtil.isBestDirection(forecast.get(0).swell_dir_value,bestSwell),isItNight0);
    }
}
