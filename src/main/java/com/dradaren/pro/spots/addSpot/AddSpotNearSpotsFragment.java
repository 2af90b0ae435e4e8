package com.dradaren.pro.spots.addSpot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Second step of adding a spot: the spots already within about 1 km of the chosen position, so the
 * user can open one of them instead of adding it twice. With none near, the step is skipped.
 */
public class AddSpotNearSpotsFragment extends GLBaseFragment {

    private static final String ARG_LATITUDE = "ARG_LATITUDE";
    private static final String ARG_LONGITUDE = "ARG_LONGITUDE";

    @Inject
    SpotRepository spotRepository;

    private final List<String> spotNames = new ArrayList<>();
    private List<Spot> nearSpots = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private NearSpotsListener listener;

    public static AddSpotNearSpotsFragment newInstance(LatLng position) {
        AddSpotNearSpotsFragment fragment = new AddSpotNearSpotsFragment();
        Bundle args = new Bundle();
        args.putDouble(ARG_LATITUDE, position.latitude);
        args.putDouble(ARG_LONGITUDE, position.longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NearSpotsListener) {
            listener = (NearSpotsListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_spot_near_spots, container, false);
        ListView listSpots = (ListView) view.findViewById(R.id.add_spot_near_spots_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, spotNames);
        listSpots.setAdapter(adapter);
        listSpots.setOnItemClickListener((parent, v, position, id) -> {
            startActivity(SpotsIntentFactory.createIntentForSpotDetails(nearSpots.get(position).getId()));
            getActivity().finish();
        });
        view.findViewById(R.id.add_spot_near_spots_btnContinue).setOnClickListener(v -> newSpotConfirmed());
        loadNearSpots();
        return view;
    }

    private void loadNearSpots() {
        LatLng position = new LatLng(getArguments().getDouble(ARG_LATITUDE), getArguments().getDouble(ARG_LONGITUDE));
        NearSpotsChecker.newInstance(spotRepository, position, null).getSpotsIn1kmRadius(new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> spots) {
                if (!isAdded()) return;
                if (spots.isEmpty()) {
                    newSpotConfirmed();
                } else {
                    nearSpots = spots;
                    spotNames.clear();
                    for (Spot spot : spots) {
                        spotNames.add(spot.getName());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    private void newSpotConfirmed() {
        if (listener != null) {
            listener.onNewSpotConfirmed();
        }
    }

    public interface NearSpotsListener {
        void onNewSpotConfirmed();
    }
}
