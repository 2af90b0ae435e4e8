/*
 * Shows a dashboard panel of four ActivityItem tiles for surf, steps, UV and sleep, inflated from
 * one layout. Construction inflates, finds the tiles, registers this view as their shared click
 * handler and fills titles and zero values. Clicks are routed by view id to the matching callback
 * of a single ActivitiesStatsListener and dropped while none is set. Callers then push values
 * through the set methods and switch each tile between enabled and disabled colour states.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;

public class ActivitiesStats extends FrameLayout implements View.OnClickListener {
    private ActivityItem surfStats;
    private ActivityItem stepStats;
    private ActivityItem uvStats;
    private ActivityItem sleepStats;
    private ActivitiesStatsListener listener;

    /**
     * Callback for a tap on each tile; the panel holds at most one listener.
     */
    public interface ActivitiesStatsListener
    {
        void surfClicked();
        void uvClicked();
        void stepsClicked();
        void sleepClicked();
    }

    /**
     * Both constructors take attributes, so the panel is built through XML inflation.
     */
    public ActivitiesStats(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ActivitiesStats(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.glassyzone_activities_stats, this, true);

        retrieveComponents();

        setEvents();

        fillData();
    }

    /**
     * Starting display: each tile titled from string resources and showing zero, e.g. "0 h" for
     * surf and sleep.
     */
    private void fillData(){
        surfStats.setTitle(getContext().getString(R.string.GLASSYZONE_SURF_TITLE));
        uvStats.setTitle(getContext().getString(R.string.GLASSYZONE_UV_TITLE));
        sleepStats.setTitle(getContext().getString(R.string.GLASSYZONE_SLEEP_TITLE));
        stepStats.setTitle(getContext().getString(R.string.GLASSYZONE_STEPS_TITLE));

        setUvValue(0);
        setSurfTime(0);
        setSleepTime(0);
        setStepCount(0);
    }






    /**
     * Besides storing the listener, this applies each tile's base palette colour, so those colours
     * replace what the tiles' attributes gave only once a listener is set.
     */
    public void setListener(ActivitiesStatsListener listener) {
        this.listener = listener;
        surfStats.setProgressColor(getResources().getColor(R.color.palete_blue));
        stepStats.setProgressColor(getResources().getColor(R.color.palete_red));
        uvStats.setProgressColor(getResources().getColor(R.color.palete_yellow));
        sleepStats.setProgressColor(getResources().getColor(R.color.palete_purple));
    }

    private void makeViewClickable() {
        setClickable(true);
        setEnabled(true);
    }

    private void retrieveComponents() {
        surfStats = (ActivityItem) findViewById(R.id.surfStats);
        stepStats = (ActivityItem) findViewById(R.id.stepsStats);
        uvStats = (ActivityItem) findViewById(R.id.uvStats);
        sleepStats = (ActivityItem) findViewById(R.id.sleepStats);
    }

    @Override
    public void onClick(View v) {
        Log.e("QQ", "view clicked:" + v.getTag());

        if(listener != null){
            // Ids match those used in retrieveComponents; a click from any other view falls
            // through the switch with no callback.
            switch (v.getId()){
                case R.id.surfStats:
                    listener.surfClicked();
                    break;


                case R.id.uvStats:
                    listener.uvClicked();
                    break;
                case R.id.sleepStats:
                    listener.sleepClicked();
                    break;
                case R.id.stepsStats:
                    listener.stepsClicked();
                    break;
            }
        }
    }

    /**
     * One handler for all four tiles; each ActivityItem makes itself clickable so these fire.
     */
    private void setEvents() {
        surfStats.setOnClickListener(this);
        stepStats.setOnClickListener(this);
        uvStats.setOnClickListener(this);
        sleepStats.setOnClickListener(this);
    }

    /**
     * Plain count: 4200 shows as "4200".
     */
    public void setStepCount(int stepCount) {
        stepStats.setValue(stepCount+"");
    }

    /**
     * Whole hours with an " h" suffix: 3 shows as "3 h".
     */
    public void setSurfTime(int surfTime) {
       surfStats.setValue(surfTime + " h");
    }

    public void setUvValue(int uvValue) {
        uvStats.setValue(uvValue+"");
    }

    public void setSleepTime(int sleepTime) {
        sleepStats.setValue(sleepTime +" h");
    }

    /**
     * Each enable method uses the same base colour as setListener when on and a darker shade when
     * off, also toggling the progress bar's enabled state.
     */
    public void enableSleep(boolean enabled){
        if(enabled){
            sleepStats.enable(getResources().getColor(R.color.palete_purple));
        } else {
            sleepStats.disable(getResources().getColor(R.color.palete_purple_dark));
        }
    }

    public void enableSurf(boolean enabled){
        if(enabled){
            surfStats.enable(getResources().getColor(R.color.palete_blue));
        } else {
            surfStats.disable(getResources().getColor(R.color.palete_blue_darker));
        }
    }

    public void enableStep(boolean enabled){
        if(enabled){
            stepStats.enable(getResources().getColor(R.color.palete_red));
        } else {
            stepStats.disable(getResources().getColor(R.color.palete_red_dark));
        }
    }

    public void enableUV(boolean enabled){
        if(enabled){
            uvStats.enable(getResources().getColor(R.color.palete_yellow));
        } else {
            uvStats.disable(getResources().getColor(R.color.palete_yellow_dark));
        }
    }
}
