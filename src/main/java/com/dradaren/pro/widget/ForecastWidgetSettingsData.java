package com.dradaren.pro.widget;

import java.util.List;

/**
 * What one forecast widget shows: its spot and the hours of the day, stored as JSON by ForecastWidgetSettings.
 */
public class ForecastWidgetSettingsData {

    private int spotId;
    /**
     * The list is kept as passed, not copied, so later changes by the caller show up here. It may
     * be null.
     */
    private List<Integer> hours;

    public ForecastWidgetSettingsData(int spotId, List<Integer> hours) {
        this.spotId = spotId;
        this.hours = hours;
    }

    public int getSpotId() {
        return spotId;
    }

    public List<Integer> getHours() {
        return hours;
    }

    @Override
    public String toString() {
        return "ForecastWidgetSettingsData{spotId=" + spotId + ", hours=" + hours + '}';
    }
}
