/*
 * Shows a titled MixedPicker and returns its values when the user taps Done. create sets the title
 * and sources on a new instance; the sources are also saved in the instance state and restored in
 * onCreate and onCreateView, while the title lives only in the field. onCreateView builds the
 * picker from the sources and forwards each stepped value change to the listener. On Done it
 * passes the current values and the dialog itself to the listener, then pops the back stack.
 */
package com.dradaren.pro.components.glassyzone;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MixedPickerDialog extends GLBaseFragment {

    private static final String EXTRA_DATA_SOURCES = "EXTRA_MIXED_DATA_SOURCES";

    private OnValueSelectedListener listener;

    private MixedPicker multipleNumberPicker;

    private List<MixedPicker.DataSource> dataSources;
    private String title;

    private View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that implements the interface replaces any listener set before attach; one
        // set afterwards wins.
        if (activity instanceof OnValueSelectedListener)
            this.listener = (OnValueSelectedListener) activity;

    }

    public static MixedPickerDialog create(String title, List<MixedPicker.DataSource> dataSources) {
        final MixedPickerDialog dialog = new MixedPickerDialog();

        dialog.dataSources = dataSources;
        dialog.title = title;

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recoverSavedInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        final List<MixedPicker.DataSource> sources = new ArrayList<>();

        // Copied into an ArrayList so the saved value is Serializable whatever List type was
        // passed to create.
        sources.addAll(dataSources);
        outState.putSerializable(EXTRA_DATA_SOURCES, (Serializable) sources);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = null;

        view = inflater.inflate(R.layout.multiple_number_picker_matchparent_dialog, container, false);

        ((TextView) view.findViewById(R.id.multiple_picker_title)).setText(this.title);

        // When a saved state exists, the sources are replaced by the copy stored in
        // onSaveInstanceState, and the picker is built from that list.
        recoverSavedInstanceState(savedInstanceState);

        multipleNumberPicker = (MixedPicker) view.findViewById(R.id.multiple_number_picker_dialog_mixedPicker);
        // setDataSources rebuilds the pickers, so every new view starts each source at its
        // initialValue and overwrites currentValue.
        multipleNumberPicker.setDataSources(this.dataSources);

        multipleNumberPicker.setOnCurrentValueListener((dataSource, currentValue) -> {
            if (listener != null) listener.onValueChanged(dataSource, currentValue);
        });

        view.findViewById(R.id.multiple_number_picker_dialog_btnDone).setOnClickListener(v -> {
            // Values are read from the picker at click time, in the same order as the data
            // sources.
            if (listener != null) listener.onValueSelected(getCurrentValues(), this);
            getFragmentManager().popBackStack();
        });

        return view;
    }

    private void recoverSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.dataSources = (List<MixedPicker.DataSource>) savedInstanceState.getSerializable(EXTRA_DATA_SOURCES);
        }
    }

    private List<Integer> getCurrentValues() {
        return multipleNumberPicker.getCurrentValues();
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    public void dataChanged() {
        // Detaching and reattaching destroys and recreates the view, so onCreateView runs again
        // and rebuilds the pickers from the current dataSources.
        if (!this.isDetached()) {
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    public interface OnValueSelectedListener {
        void onValueSelected(List<Integer> options, MixedPickerDialog dialog);

        /**
         * Called only for sources whose stepSize is above one, because MixedPicker notifies only
         * then.
         */
        void onValueChanged(MixedPicker.DataSource dataSource, int currentValue);
    }
}
