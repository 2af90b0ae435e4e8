/*
 * Builds an alert dialog with a title, a message and two buttons: the positive one starts the
 * PairBand activity, and the negative one only closes the dialog.
 */
package com.dradaren.pro.components;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dradaren.pro.R;
import com.dradaren.pro.glassyzone.sync.PairBand;

/**
 * Tells that the activity tiles need a paired Glassy Zone band with data, and offers to pair one.
 */
public class SmartbandDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached to an activity.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.smartband_dialog_title)
                .setMessage(R.string.smartband_dialog_message)
                .setPositiveButton(R.string.smartband_dialog_pair,
                        (dialog, which) -> startActivity(new Intent(getActivity(), PairBand.class)))
                .setNegativeButton(R.string.UTILS_CANCEL, null)
                .create();
    }
}
