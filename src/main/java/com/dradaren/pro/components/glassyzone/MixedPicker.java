/*
 * A horizontal row of number pickers, one per data source, whose values can be read back as a
 * list. setDataSources must be called before getCurrentValues: it stores the sources, seeds the
 * value list from each initial value and rebuilds the pickers. Each picker writes its shown value
 * into its source's currentValue on every change. For a source with a step size above one it also
 * snaps the move to that step and notifies the listener. getCurrentValues copies those fields into
 * the list in source order.
 */
package com.dradaren.pro.components.glassyzone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class MixedPicker extends LinearLayout {

    @NonNull
    private List<DataSource> dataSources;
    /**
     * Used only as the starting capacity of currentValues.
     */
    private int dataSourcesCount;
    private OnCurrentValueListener onCurrentValueListener;
    private List<Integer> currentValues;


    public MixedPicker(Context context) {
        this(context, null);
    }

    public MixedPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

    }

    public void setOnCurrentValueListener(OnCurrentValueListener onCurrentValueListener) {
        this.onCurrentValueListener = onCurrentValueListener;
    }

    public void setDataSources(@NonNull List<DataSource> dataSources) {

        this.dataSources = dataSources;
        this.dataSourcesCount = this.dataSources.size();

        initializeCurrentValues();

        initializeNumberPickers();
    }

    private void initializeCurrentValues() {

        // One entry is added per source so fillCurrentValues can later set index i for each
        // source; setting into an empty list would throw.
        currentValues = new ArrayList<>(dataSourcesCount);

        for (DataSource dataSource : dataSources) currentValues.add(dataSource.initialValue);

    }

    public void initializeNumberPickers() {

        removeAllPickers();

        for (DataSource dataSource : dataSources) {

            NumberPicker picker = createPickerForDataSource(dataSource);

            addPickerToLayout(picker);

        }
    }

    private void removeAllPickers() {
        // Walks backwards so a removal does not shift children still to visit. The first index
        // equals the child count and yields null, which fails the instanceof check. Children that
        // are not NumberPickers stay in place.
        for (int i = getChildCount(); i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof NumberPicker)
                removeView(child);
        }
    }

    private NumberPicker createPickerForDataSource(final DataSource dataSource) {

        NumberPicker picker = new NumberPicker(getContext());

        picker.setMinValue(dataSource.minValue);
        picker.setMaxValue(dataSource.maxValue);
        picker.setValue(dataSource.initialValue);
        // Rebuilding the pickers therefore resets currentValue to the picker's starting position,
        // dropping any earlier move.
        dataSource.currentValue = picker.getValue();

        if (dataSource.labels != null) picker.setDisplayedValues(dataSource.labels);

        picker.setOnValueChangedListener((dataPicker, oldVal, newVal) -> {
            // With stepSize 1 the picker's own value stands. For larger steps a move is snapped,
            // e.g. stepSize 5, range 0 to 20, oldVal 10: scrolling to 11 gives 15 and to 9 gives
            // 5. A jump past one step, such as 10 to 18 (beyond 15), goes straight to maxValue 20,
            // and a drop below oldVal - 5 goes straight to minValue 0.
            if (dataSource.stepSize > 1) {

                final int newValue = oldVal + dataSource.stepSize < newVal ?
                        dataSource.maxValue : oldVal + dataSource.stepSize;

                final int originalValue = (oldVal - dataSource.stepSize) > newVal ?
                        dataSource.minValue : oldVal - dataSource.stepSize;

                final int value = newVal < oldVal ? originalValue : newValue;

                picker.setValue(value);

                // Called only for stepped sources, and only when a listener has been set.
                if (onCurrentValueListener != null)
                    onCurrentValueListener.currentValue(dataSource, value);
            }

            // Read back after any snapping so currentValue matches what the picker shows.
            dataSource.currentValue = picker.getValue();

        });

        return picker;
    }

    private void addPickerToLayout(NumberPicker picker) {

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 2.5 dp of margin on each side, converted to pixels; at density 2.0 this is 5 px.
        layoutParams.setMargins((int) (2.5f * getResources().getDisplayMetrics().density), 0,
                (int) (2.5f * getResources().getDisplayMetrics().density), 0);

        picker.setLayoutParams(layoutParams);
        addView(picker);
    }

    public List<Integer> getCurrentValues() {

        // Returns the same list instance on every call, refreshed from the sources, so a caller
        // holding it sees later refreshes.
        fillCurrentValues();

        return currentValues;
    }

    private void fillCurrentValues() {

        int i = 0;

        for (DataSource dataSource : dataSources) {
            // Relies on the list having one slot per source, as built by initializeCurrentValues
            // for these same sources.
            currentValues.set(i, dataSource.currentValue);
            i++;
        }

    }

    public interface OnCurrentValueListener {
        void currentValue(DataSource dataSource, int currentValue);
    }

    /**
     * Serializable so the dialog can put the source list into its saved instance state.
     */
    public static class DataSource implements Serializable {

        public String[] labels;
        public int minValue = 0;
        public int maxValue = 20;
        public int stepSize = 1;
        /**
         * currentValue copies the default of 10 when the object is built, so assigning
         * initialValue afterwards leaves currentValue at 10 until a picker is created for the
         * source.
         */
        public int initialValue = 10;
        /**
         * The value the picker shows: set when the picker is made, then on each move.
         */
        public int currentValue = initialValue;

    }
}
