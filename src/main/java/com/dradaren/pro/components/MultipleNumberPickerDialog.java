/*
 * Shows a MultipleNumberPicker built from a list of data sources and, when Done is tapped, passes
 * the picker's current values to a listener and pops the fragment. The listener comes from
 * setOnValueSelectedListener if that was called before attach, otherwise from the parent fragment,
 * otherwise from the host context. The data sources are saved as a Serializable in the instance
 * state. When the view is recreated they are restored with each initialValue set to the last
 * currentValue, so the picker reopens at what the user had picked.
 */
package com.dradaren.pro.components;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment sliding up a MultipleNumberPicker inside a container of the host screen; Done hands the
 * chosen values to the OnValueSelectedListener and pops the fragment off the back stack.
 */
public class MultipleNumberPickerDialog extends GLBaseFragment {

    private static final String EXTRA_DATA_SOURCES = "EXTRA_DATA_SOURCES";

    private OnValueSelectedListener listener;
    private ArrayList<MultipleNumberPicker.DataSource> dataSources = new ArrayList<>();
    private MultipleNumberPicker multipleNumberPicker;

    public static MultipleNumberPickerDialog create(List<MultipleNumberPicker.DataSource> dataSources) {
        MultipleNumberPickerDialog dialog = new MultipleNumberPickerDialog();
        // The list itself is copied, so later changes to the caller's list do not reach the
        // dialog. It must be an ArrayList because the whole list is stored with putSerializable.
        dialog.dataSources = new ArrayList<>(dataSources);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set explicitly before attach wins. If none was set, a listener parent
        // fragment is preferred over the activity.
        if (listener == null) {
            if (getParentFragment() instanceof OnValueSelectedListener) listener = (OnValueSelectedListener) getParentFragment();
            else if (context instanceof OnValueSelectedListener) listener = (OnValueSelectedListener) context;
        }
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_SOURCES)) {
            dataSources = (ArrayList<MultipleNumberPicker.DataSource>) savedInstanceState.getSerializable(EXTRA_DATA_SOURCES);
            // After recreation the picker starts from the values the user had reached rather than
            // the ones first passed to create().
            for (MultipleNumberPicker.DataSource dataSource : dataSources) dataSource.initialValue = dataSource.currentValue;
        }
        View view = inflater.inflate(R.layout.multiple_number_picker_dialog, container, false);
        multipleNumberPicker = (MultipleNumberPicker) view.findViewById(R.id.multiple_number_picker_dialog_picker);
        multipleNumberPicker.setDataSources(dataSources);
        view.findViewById(R.id.multiple_number_picker_dialog_btnDone).setOnClickListener(v -> {
            // With no listener the chosen values are dropped, but the fragment is still popped.
            if (listener != null) listener.onValueSelected(multipleNumberPicker.getCurrentValues(), this);
            // This removes the dialog only if the transaction that showed it was added to the back
            // stack.
            getFragmentManager().popBackStack();
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fragment recreated by the framework goes through its no-argument constructor, which
        // loses the list set in create(). onCreateView reads it back from this bundle.
        outState.putSerializable(EXTRA_DATA_SOURCES, dataSources);
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    public interface OnValueSelectedListener {
        void onValueSelected(List<Integer> values, MultipleNumberPickerDialog dialog);
    }
}
