package com.dradaren.pro.spots.addSpot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.SpotsByCoordinatesRequest;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.LocationUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * First step of adding a spot: the map centre (or the typed coordinates) is the new spot's position.
 * The spots already known around it are drawn so the user can see them.
 */
public class AddSpotLocationSelectorFragment extends GLBaseFragment implements OnMapReadyCallback {

    private static final String ARG_LATITUDE = "ARG_LATITUDE";
    private static final String ARG_LONGITUDE = "ARG_LONGITUDE";
    private static final String MAP_FRAGMENT_TAG = "LocationMap";

    @Inject
    SpotRepository spotRepository;

    private EditText editLatitude;
    private EditText editLongitude;
    private GoogleMap googleMap;
    private LocationSelectorListener listener;

    public static AddSpotLocationSelectorFragment newInstance(LatLng position) {
        AddSpotLocationSelectorFragment fragment = new AddSpotLocationSelectorFragment();
        Bundle args = new Bundle();
        args.putDouble(ARG_LATITUDE, position.latitude);
        args.putDouble(ARG_LONGITUDE, position.longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LocationSelectorListener) {
            listener = (LocationSelectorListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_spot_location_selector, container, false);
        editLatitude = (EditText) view.findViewById(R.id.add_spot_location_editLatitude);
        editLongitude = (EditText) view.findViewById(R.id.add_spot_location_editLongitude);
        if (getArguments() != null && savedInstanceState == null) {
            setFields(new LatLng(getArguments().getDouble(ARG_LATITUDE), getArguments().getDouble(ARG_LONGITUDE)));
        }
        view.findViewById(R.id.add_spot_location_btnMyPosition).setOnClickListener(v -> moveTo(LocationUtils.getMyPosition()));
        view.findViewById(R.id.add_spot_location_btnNext).setOnClickListener(v -> next());

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.add_spot_location_mapContainer, mapFragment, MAP_FRAGMENT_TAG).commit();
        }
        mapFragment.getMapAsync(this);
        return view;
    }

    private void setFields(LatLng position) {
        editLatitude.setText(String.format(Locale.US, "%.6f", position.latitude));
        editLongitude.setText(String.format(Locale.US, "%.6f", position.longitude));
    }

    private void moveTo(LatLng position) {
        setFields(position);
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
        }
    }

    /**
     * The typed position, or null when it is not a valid coordinate (0,0 counts as unset, as Spot does).
     */
    public LatLng getPosition() {
        try {
            double latitude = Double.parseDouble(editLatitude.getText().toString().trim());
            double longitude = Double.parseDouble(editLongitude.getText().toString().trim());
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180 || (latitude == 0 && longitude == 0)) {
                return null;
            }
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void next() {
        LatLng position = getPosition();
        if (position == null) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(R.string.FEEDBACK_ERROR, R.string.ADD_SPOT_INVALID_LOCATION);
            dialog.setShowCancelButton(false);
            dialog.show(getFragmentManager(), null);
        } else if (listener != null) {
            listener.onLocationSelected(position);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        LatLng position = getPosition();
        if (position != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
        }
        googleMap.setOnCameraIdleListener(() -> {
            setFields(googleMap.getCameraPosition().target);
            showSpotsAround(googleMap.getProjection().getVisibleRegion().latLngBounds);
        });
    }

    private void showSpotsAround(LatLngBounds bounds) {
        SpotsByCoordinatesRequest request = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder()
                .setTopRightLatitude(bounds.northeast.latitude).setTopRightLongitude(bounds.northeast.longitude)
                .setBottomLeftLatitude(bounds.southwest.latitude).setBottomLeftLongitude(bounds.southwest.longitude)
                .build();
        spotRepository.getSpotsByCoords(request, new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> spots) {
                if (googleMap == null) return;
                googleMap.clear();
                for (Spot spot : spots) {
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(spot.latitude, spot.longitude)).title(spot.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_spot)));
                }
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        googleMap = null;
    }

    public interface LocationSelectorListener {
        void onLocationSelected(LatLng position);
    }
}
