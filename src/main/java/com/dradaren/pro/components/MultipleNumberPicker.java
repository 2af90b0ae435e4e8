/*
 * Builds one NumberPicker per DataSource. Each wheel is indexed 0 to count - 1 and shows the real
 * values as display labels. A wheel writes its value back into its DataSource on every change, and
 * getCurrentValues reads those fields in list order.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of number wheels, one per DataSource, in list order. A wheel with stepSize n
 * shows minValue, minValue + n, ... up to maxValue.
 */
public class MultipleNumberPicker extends LinearLayout {

    private List<DataSource> dataSources = new ArrayList<>();

    public MultipleNumberPicker(Context context) {
        this(context, null);
    }

    public MultipleNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Keeps the caller's list and changes its DataSource objects. The old wheels are removed, so
     * each call rebuilds the row. 2.5 dp on each side leaves 5 dp between wheels.
     */
    public void setDataSources(List<DataSource> dataSources) {
        this.dataSources = dataSources;
        removeAllViews();
        int margin = (int) (2.5f * getResources().getDisplayMetrics().density);
        for (DataSource dataSource : dataSources) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(createPicker(dataSource), params);
        }
    }

    private NumberPicker createPicker(DataSource dataSource) {
        NumberPicker picker = new NumberPicker(getContext());
        // A stepSize of 0 or less counts as 1. The count truncates: min 0, max 22, step 5 gives 22
        // / 5 + 1 = 5 labels, 0 to 20.
        int step = Math.max(1, dataSource.stepSize);
        int count = (dataSource.maxValue - dataSource.minValue) / step + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) labels[i] = String.valueOf(dataSource.minValue + i * step);
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        // The initial value is rounded toward zero onto the grid and clamped to the wheel: initial
        // 12, min 0, step 5 gives index 2, so currentValue holds 10 before any scroll.
        int index = (dataSource.initialValue - dataSource.minValue) / step;
        picker.setValue(Math.max(0, Math.min(count - 1, index)));
        dataSource.currentValue = dataSource.minValue + picker.getValue() * step;
        picker.setOnValueChangedListener((numberPicker, oldVal, newVal) ->
                dataSource.currentValue = dataSource.minValue + newVal * step);
        return picker;
    }

    public List<Integer> getCurrentValues() {
        List<Integer> values = new ArrayList<>();
        for (DataSource dataSource : dataSources) values.add(dataSource.currentValue);
        return values;
    }

    public static class DataSource implements Serializable {
        public int minValue = 0;
        public int maxValue = 20;
        public int stepSize = 1;
        public int initialValue = 10;
        /**
         * Copies initialValue when the object is built, so changing initialValue afterwards leaves
         * this at 10 until createPicker sets it.
         */
        public int currentValue = initialValue;
    }
}
