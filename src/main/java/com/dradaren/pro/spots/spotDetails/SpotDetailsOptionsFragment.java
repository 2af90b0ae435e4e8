/*
 * Three image buttons act as tabs for a spot's info, timeline and rankings, with info selected at
 * start. Clicks are reported to the host activity through SpotDetailsOptionsListener, or to a
 * do-nothing listener when the activity does not implement it. When a guest taps timeline or
 * rankings, rankingsClicked fires and the selection stays as it is. Offline users get a popup
 * instead. When the fragment back stack empties, the info tab is selected again.
 */
package com.dradaren.pro.spots.spotDetails;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.Util;

public class SpotDetailsOptionsFragment extends GLBaseFragment {

    private static final String TAG = SpotDetailsOptionsFragment.class.getSimpleName();

    private ImageButton btnInfo, btnTimeline, btnRankings;
    private SpotDetailsOptionsListener listener;

    // CALLBACKS ----------------------------------
    public interface SpotDetailsOptionsListener {
        void infoClicked();
        void rankingsClicked();
        void timelineClicked();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any activity that does not implement the interface gets empty callbacks, and the tabs
        // still switch their selected state.
        if (activity instanceof SpotDetailsOptionsListener) listener = (SpotDetailsOptionsListener) activity;
        else listener = new SpotDetailsOptionsListener() {
            @Override
            public void infoClicked() {
            }

            @Override
            public void rankingsClicked() {
            }

            @Override
            public void timelineClicked() {
            }
        };
    }

    // LIFECYCLE ---------------------------------
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.spot_details_options_fragment, container, false);
        recoverComponents(v);
        setEvents();

        return v;
    }

    // INITIALIZATION ----------------------------

    private void recoverComponents(View v) {
        btnInfo = (ImageButton) v.findViewById(R.id.spot_details_options_btnInfo);
        btnInfo.setSelected(true);
        btnTimeline = (ImageButton) v.findViewById(R.id.spot_details_options_btnTimeline);
        btnRankings = (ImageButton) v.findViewById(R.id.spot_details_options_btnLeaderboards);
    }

    private void setEvents() {
        btnInfo.setOnClickListener(v -> {
            // Tapping the tab that is already selected does nothing, so the listener fires only
            // when the selection changes.
            if (!btnInfo.isSelected()) {
                btnInfo.setSelected(true);
                btnTimeline.setSelected(false);
                btnRankings.setSelected(false);
                listener.infoClicked(); // call item selected listener
            }
        });

        btnTimeline.setOnClickListener(v -> {
            if (AppMode.getInstance().isModeGuest()) {
                // The timeline tab reports rankingsClicked for guests, the same callback the
                // rankings tab uses, and neither tab changes the selection.
                listener.rankingsClicked();
            } else {
                // The online check comes before the selection change, so an offline tap leaves the
                // current tab selected.
                if (Util.isOnline()) {
                    if (!btnTimeline.isSelected()) {
                        btnTimeline.setSelected(true);
                        btnInfo.setSelected(false);
                        btnRankings.setSelected(false);
                        listener.timelineClicked(); // call item selected listener
                    }
                }else {
                    Util.showPopup(getActivity(),R.string.UTILS_OFFLINE_TEXT);
                }
            }
        });

        btnRankings.setOnClickListener(v -> {
            if (AppMode.getInstance().isModeGuest()) {
                listener.rankingsClicked();
            } else {
                if (Util.isOnline()) {
                    if (!btnRankings.isSelected()) {
                        btnRankings.setSelected(true);
                        btnInfo.setSelected(false);
                        btnTimeline.setSelected(false);
                        listener.rankingsClicked(); // call item selected listener
                    }
                }else {
                    Util.showPopup(getActivity(),R.string.UTILS_OFFLINE_TEXT);
                }
            }
        });

        // When the last back-stack entry is popped, the tabs return to the info state without
        // notifying the listener.
        getFragmentManager().addOnBackStackChangedListener(() -> {
            if(getFragmentManager().getBackStackEntryCount() == 0) {
                btnRankings.setSelected(false);
                btnTimeline.setSelected(false);
                btnInfo.setSelected(true);
            }
        });
    }

    @Override
    public boolean isTrackeable() {
        return false;
    }
}
