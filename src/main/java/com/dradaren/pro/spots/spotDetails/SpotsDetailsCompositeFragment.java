/*
 * Hosts two child fragments that show a spot's details inside a swipe-to-refresh layout, and
 * passes spot data down to them. When the host activity implements SpotDetailsCompositeListener,
 * each swipe asks it to reload. setSpot and setRefreshing are the entry points for sending data
 * and spinner state back in. Children are looked up by tag in onCreateView, so a recreated view
 * reuses the ones the child manager already holds. The repositories used by updateSpot are filled
 * in onAttach.
 */
package com.dradaren.pro.spots.spotDetails;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.AppMode;

import javax.inject.Inject;

public class SpotsDetailsCompositeFragment extends GLBaseFragment {

    //Tags
    private static final String SPOT_DETAILS_BASIC_INFO_FRAGMENT_TAG = "SpotDetailsBasicInfoFragment";
    private static final String SPOT_DETAILS_INFO_FRAGMENT_TAG = "SpotDetailsInfoFragment";

    //Interfaces
    private SpotDetailsCompositeListener listener;

    //Inject
    @Inject
    SpotRepository spotRepository;
    @Inject
    UserRepository userRepository;

    //Vars
    private Spot spot = Spot.getMockSpot();
    private Profile profile;

    //UI
    private GLSwipeRefreshLayout refreshLayout;
    private SpotDetailsBasicInfoFragment spotDetailsBasicInfoFragment;
    private SpotDetailsInfoFragment spotDetailsInfoFragment;

    /**
     * Implemented by the host activity; loadData is called on every pull-to-refresh gesture.
     */
    public interface SpotDetailsCompositeListener {
        void loadData();
    }

    /**
     * Does nothing while the info child is still null, which is the case before onCreateView has
     * run, and the flag is not kept for later.
     */
    public void setCanEditSpot(boolean canEditSpot) {
        if (spotDetailsInfoFragment != null) {
            spotDetailsInfoFragment.setCanEditSpot(canEditSpot);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup inflatedContainer, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.spot_details_composite_fragment, inflatedContainer, false);

        refreshLayout = (GLSwipeRefreshLayout) v.findViewById(R.id.spot_details_refreshLayout);


        // Sets both child fields, which setSpot, updateSpot and setCanEditSpot check for null
        // before using.
        recoverFragments();

        setEvents();

        return v;
    }

    private void setEvents() {
        refreshLayout.setOnRefreshListener(() -> {
            // listener is assigned only when the attaching context implements
            // SpotDetailsCompositeListener, and it is cleared in onDetach.
            listener.loadData();
        });
    }

    /**
     * Children already held by the child manager are reused; missing ones are created and added,
     * each transaction pushed on the child back stack.
     */
    private void recoverFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Looking up by tag lets a child manager that restored its fragments after recreation hand
        // back the same instances instead of adding duplicates to the containers.
        spotDetailsBasicInfoFragment = (SpotDetailsBasicInfoFragment) fragmentManager.findFragmentByTag(SPOT_DETAILS_BASIC_INFO_FRAGMENT_TAG);
        spotDetailsInfoFragment = (SpotDetailsInfoFragment) fragmentManager.findFragmentByTag(SPOT_DETAILS_INFO_FRAGMENT_TAG);

        if (spotDetailsBasicInfoFragment == null) {
            spotDetailsBasicInfoFragment = new SpotDetailsBasicInfoFragment();
            fragmentManager.beginTransaction().add(R.id.spot_details_info_Container, spotDetailsBasicInfoFragment, SPOT_DETAILS_BASIC_INFO_FRAGMENT_TAG).addToBackStack(null).commit();
        }
        if (spotDetailsInfoFragment == null) {
            spotDetailsInfoFragment = new SpotDetailsInfoFragment();
            fragmentManager.beginTransaction().add(R.id.spot_details_container, spotDetailsInfoFragment, SPOT_DETAILS_INFO_FRAGMENT_TAG).addToBackStack(null).commit();
        }
    }

    /**
     * Stores both values and then refreshes the children at once; before onCreateView the children
     * are null, so only the fields change.
     */
    public void setSpot(Spot spot, Profile profile) {
        this.spot = spot;
        this.profile = profile;
        updateSpot();
    }

    private void updateSpot() {
        if (spotDetailsBasicInfoFragment!=null) {
            spotDetailsBasicInfoFragment.setSpot(userRepository, spotRepository , spot);
        }

        if (spotDetailsInfoFragment!=null) {
            // A spot with at least one prediction is shown as it is, while a null or empty
            // prediction list falls through to a remote fetch by id.
            if (spot.getPredictions() != null && spot.getPredictions().size() > 0) {
                Log.e(getClass().getName(), "setting from local:" + spot.getPredictions().size());
                spotDetailsInfoFragment.setSpot(spot, profile);
            } else {
                Log.e(getClass().getName(), "trying remote...");
                // Outside logged-user mode nothing is fetched, and the info child keeps whatever
                // it showed before.
                if (AppMode.getInstance().isModeUserLogged()) {
                    spotRepository.getRemoteSpot(spot.getId(), new ResponseListener<Spot>() {
                        @Override
                        public void responseSuccessful(Spot remoteSpot) {
                            Log.e(SpotsDetailsCompositeFragment.this.getClass().getName(), "setting from remote:" + remoteSpot.getId());
                            // The info child gets the profile stored at the last setSpot call, and
                            // the field is replaced only after the child has been updated.
                            spotDetailsInfoFragment.setSpot(remoteSpot, profile);
                            spot = remoteSpot;
                        }

                        @Override
                        public void responseFailed(APIError error) {
                            // Failures are only logged; the info child is left unchanged.
                            Log.e(SpotsDetailsCompositeFragment.this.getClass().getName(), error.toString());
                        }
                    });
                }
            }
        }
    }

    public void setRefreshing(boolean refreshing) {
        // Ignored until onCreateView has assigned the layout.
        if (refreshLayout!=null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Fills spotRepository and userRepository through the application's network component before
     * the super call. The listener is taken from the context only when it implements the
     * interface.
     */
    @Override
    public void onAttach(Context context) {
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
        super.onAttach(context);

        if (context instanceof SpotDetailsCompositeListener) {
            listener = (SpotDetailsCompositeListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the listener keeps a detached fragment from holding on to the host activity.
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
