// Stand-in for com.github.mikephil.charting.data.DataSet (MPAndroidChart, not served): the entries of one series and their colours; the value
// label settings are kept for the real renderer's sake, the plain charts draw no value labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected final List<T> values;
    protected final String label;
    private final List<Integer> colors = new ArrayList<>();
    protected boolean drawValues = true;
    protected int valueTextColor = 0xFF000000, highLightColor = 0xFFBB7300;
    protected float valueTextSize = 17f;
    protected ValueFormatter valueFormatter;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public int getColor() {
        return colors.get(0);
    }

    /** Colours repeat when there are fewer colours than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) this.colors.add(color);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    /**
     * Kept as given. The real data set converts the size from dp to pixels.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }
}
