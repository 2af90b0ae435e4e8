/*
 * Lets the user pick male or female and reports the choice when it is confirmed. create stores the
 * starting choice both in a field and in the arguments; onAttach reads it back from the arguments
 * and takes the hosting activity as listener when it implements the callback. onCreateView
 * highlights the current choice and lets each icon move the highlight and flip the flag. The OK
 * button sends the flag to the listener and pops the back stack.
 */
package com.dradaren.pro.components.glassyzone;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;

public class GenderDialog extends GLBaseFragment {

    private static final String ARG_IS_MALE = "isMale";

    private boolean isMale;
    private OnValueSelectedListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // The field is passed as the default, so a missing key keeps whatever create set.
        if (args != null)
            this.isMale = args.getBoolean(ARG_IS_MALE, this.isMale);
        // An activity that implements the interface replaces any listener set before attach; a
        // listener set later through setOnValueSelectedListener wins.
        if (activity instanceof OnValueSelectedListener)
            this.listener = (OnValueSelectedListener) activity;

    }

    /**
     * isMale is kept in the arguments, so a fragment recreated by the system starts with the
     * passed value.
     */
    public static GenderDialog create(boolean isMale) {

        final GenderDialog fragment = new GenderDialog();

        fragment.isMale = isMale;
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_MALE, isMale);
        fragment.setArguments(args);

        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gender_selection, container, false);

        ImageView maleIcon = rootView.findViewById(R.id.gender_male);
        ImageView femaleIcon = rootView.findViewById(R.id.gender_female);

        maleIcon.setOnClickListener(view -> {
            maleIcon.setBackground(getResources().getDrawable(R.drawable.background_round_corners_selected));
            femaleIcon.setBackground(getResources().getDrawable(R.drawable.background_round_corners));
            isMale = true;
        });
        femaleIcon.setOnClickListener(view -> {
            femaleIcon.setBackground(getResources().getDrawable(R.drawable.background_round_corners_selected));
            maleIcon.setBackground(getResources().getDrawable(R.drawable.background_round_corners));
            isMale = false;
        });

        // Only the chosen icon is highlighted here; the other keeps its layout background until a
        // click sets it.
        if (isMale)
            maleIcon.setBackground(getResources().getDrawable(R.drawable.background_round_corners_selected));
        else
            femaleIcon.setBackground(getResources().getDrawable(R.drawable.background_round_corners_selected));

        // The listener gets the choice as it stands when OK is tapped; leaving the screen any
        // other way reports nothing.
        rootView.findViewById(R.id.gender_ok).setOnClickListener(view -> {
            if (listener != null) listener.onValueSelected(isMale);
            getFragmentManager().popBackStack();
        });

        return rootView;

    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }

    public interface OnValueSelectedListener {
        void onValueSelected(boolean isMale);
    }

}
