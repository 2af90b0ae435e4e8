/*
 * Shows spots on a Google map and lets the user open or pick one. onCreate injects the
 * repositories, reads the extras, sets up the menu and bottom bar, attaches the map fragment and
 * picks a start position. The fields center and zoom hold the camera state and are shared by
 * moveTo, the camera-idle listener and loadSpots. Each load asks SpotRepository for the spots
 * inside a box, sorts them by distance from center, splits them with SpotClusterizer into single
 * spots and clusters, and redraws the markers. Before onMapReady the box is estimated from center
 * and zoom; after it, each camera idle uses the visible region and saves the position.
 */
package com.dradaren.pro.spots;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.NotificationRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.Cluster;
import com.dradaren.pro.clean.util.SpotsByCoordinatesRequest;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.glassyzone.BottomNavigationBar;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.tasks.SpotClusterizer;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MixpanelManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The spot map: spots of the visible area come from the database, grouped in clusters by zoom.
 * A tapped spot opens its details or, when opened to pick a spot, is returned under EXTRA_SPOT.
 */
public class Map extends GLBaseActivity implements OnMapReadyCallback {

    /**
     * Request code for the search screen; onActivityResult only acts on answers that carry this
     * code.
     */
    private static final int REQUEST_CODE_SEARCH = 1;
    /**
     * The fragment is looked up by this tag, so a map fragment the system restored after a
     * configuration change is reused instead of a second one being added.
     */
    private static final String MAP_FRAGMENT_TAG = "MapFragment";
    /**
     * Keys for the last camera centre and zoom. saveLastPosition writes them on every camera idle
     * and setInitialPosition reads them. They are stored as floats, so the saved coordinates are
     * rounded to float precision.
     */
    private static final String PREFERENCE_MAP_LATITUDE = "MAP_LAST_LATITUDE";
    private static final String PREFERENCE_MAP_LONGITUDE = "MAP_LAST_LONGITUDE";
    private static final String PREFERENCE_MAP_ZOOM = "MAP_LAST_ZOOM";
    /**
     * Zoom used when centring on a single spot, whether passed in or found by search; DEFAULT_ZOOM
     * is used for the device and local-spot positions and as the fallback for a saved zoom.
     */
    private static final float SPOT_ZOOM = 14f;
    private static final float DEFAULT_ZOOM = 10f;

    /**
     * These package-private fields are set by Map_MembersInjector when onCreate calls inject,
     * which happens before super.onCreate.
     */
    @Inject
    UserRepository userRepository;
    @Inject
    SpotRepository spotRepository;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    NotificationRepository notificationRepository;

    private BasicMenu basicMenu;
    private BottomNavigationBar bottomNavigationBar;
    private View layoutSpot;
    private TextView txtSpotName;
    private TextView txtSpotLocation;
    private Button btnSpot;

    private GoogleMap googleMap;
    /**
     * Stays empty unless the intent carries an action; only the two selection actions change how
     * the screen behaves.
     */
    private String action = "";
    /**
     * The spot shown in the bottom panel and acted on by its button. It is null until a spot is
     * passed in, found by search, tapped, or taken as the nearest result of the first load.
     */
    private Spot selectedSpot;
    /**
     * Kept apart from the map so that a position chosen before onMapReady is not lost; onMapReady
     * moves the camera here. It starts at 0,0 with zoom 2, which shows the whole world.
     */
    private LatLng center = new LatLng(0, 0);
    private float zoom = 2f;
    /**
     * Result of the last clustering; drawMarkers redraws the map from these two lists.
     */
    private List<Spot> singleSpots = new ArrayList<>();
    private List<Cluster> clusters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).getNetComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Extras are read first because configureNavigation and setInitialPosition depend on
        // action and selectedSpot.
        recoverExtras();
        recoverComponents();
        configureNavigation();
        setupMap();
        // getMapAsync delivers the map later, so googleMap is normally still null at this point;
        // moveTo then only stores the position and loads spots for an estimated box.
        setInitialPosition();
    }

    /**
     * Any extra can be missing. In that case action stays empty and selectedSpot stays null, which
     * leaves the map in browse mode.
     */
    private void recoverExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString(FavoritesIntentFactory.EXTRA_ACTION) != null) {
                action = extras.getString(FavoritesIntentFactory.EXTRA_ACTION);
            }
            selectedSpot = extras.getParcelable(FavoritesIntentFactory.EXTRA_SPOT);
            // When the screen was opened from a push notification, the notification type is passed
            // to MixpanelManager.
            if (extras.getBoolean("EXTRA_HAS_PUSH")) {
                MixpanelManager.trackOpenPushNotification(extras.getString("EXTRA_TYPE"));
            }
        }
    }

    /**
     * True when the map was opened to pick a spot for either of the two callers. In that mode the
     * bottom bar is hidden and the panel button returns the spot instead of opening it.
     */
    private boolean isSelectionMode() {
        return FavoritesIntentFactory.ACTION_GET_SPOT_LOCAL.equals(action) || FavoritesIntentFactory.ACTION_GET_SESSION_SPOT.equals(action);
    }

    private void recoverComponents() {
        basicMenu = (BasicMenu) findViewById(R.id.map_basicMenu);
        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.map_navigation);
        layoutSpot = findViewById(R.id.map_layoutSpot);
        txtSpotName = (TextView) findViewById(R.id.map_txtSpotName);
        txtSpotLocation = (TextView) findViewById(R.id.map_txtSpotLocation);
        btnSpot = (Button) findViewById(R.id.map_btnSpot);
    }

    /**
     * The left button and the bottom bar take one of three setups: back for selection mode, back
     * to the intro screen for guests, or the favourites menu with the bar for logged users.
     */
    private void configureNavigation() {
        basicMenu.setTitle(getString(isSelectionMode() ? R.string.MAP_SELECT_SPOT_TITLE : R.string.MAP_TITLE));
        // The spot picked in the search screen comes back through onActivityResult under
        // REQUEST_CODE_SEARCH.
        basicMenu.setButtonRightConfig(R.drawable.navbar_search, v -> startActivityForResult(new Intent(this, SpotsSearch.class), REQUEST_CODE_SEARCH));
        if (isSelectionMode()) {
            basicMenu.setButtonLeftConfig(R.drawable.navbar_back, v -> finish());
            bottomNavigationBar.setVisibility(View.GONE);
        } else if (AppMode.getInstance().isModeGuest()) {
            // A guest came from the intro screen, which closed itself: back leads to log in.
            basicMenu.setButtonLeftConfig(R.drawable.navbar_back, v -> {
                startActivity(new Intent(this, IntroActivity.class));
                finish();
            });
            bottomNavigationBar.setVisibility(View.GONE);
        } else {
            basicMenu.setButtonLeftConfig(R.drawable.navbar_menu, v -> startActivity(FavoritesIntentFactory.createIntentForUserFavorites()));
            bottomNavigationBar.setActivity(this);
            bottomNavigationBar.setSpotRepository(spotRepository);
            bottomNavigationBar.setCurrentView(BottomNavigationBar.VIEW_SPOTS);
        }
        btnSpot.setText(isSelectionMode() ? R.string.MAP_SELECT_SPOT : R.string.MAP_SPOT_DETAILS);
        // The lambda reads selectedSpot when the button is clicked, not when it is set up, so it
        // acts on whichever spot was shown last; spotChosen ignores null.
        btnSpot.setOnClickListener(v -> spotChosen(selectedSpot));
    }

    /**
     * commitNow adds the fragment synchronously. getMapAsync then calls onMapReady once the map
     * exists.
     */
    private void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.map_mapContainer, mapFragment, MAP_FRAGMENT_TAG).commitNow();
        }
        mapFragment.getMapAsync(this);
    }

    /**
     * Centre: the spot passed in, else the device position, else where the map was left, else the user's local spot.
     */
    private void setInitialPosition() {
        // A position of exactly 0,0 is treated as no device position.
        LatLng myPosition = LocationUtils.getMyPosition();
        if (selectedSpot != null) {
            moveTo(new LatLng(selectedSpot.latitude, selectedSpot.longitude), SPOT_ZOOM);
            showSpot(selectedSpot);
        } else if (myPosition.latitude != 0 || myPosition.longitude != 0) {
            moveTo(myPosition, DEFAULT_ZOOM);
        } else if (sharedPreferences.contains(PREFERENCE_MAP_LATITUDE)) {
            moveTo(new LatLng(sharedPreferences.getFloat(PREFERENCE_MAP_LATITUDE, 0), sharedPreferences.getFloat(PREFERENCE_MAP_LONGITUDE, 0)),
                    sharedPreferences.getFloat(PREFERENCE_MAP_ZOOM, DEFAULT_ZOOM));
        } else {
            // In this last case the spots around the current centre (0,0 at zoom 2) are loaded
            // first so the map is not empty. For a logged user the map then moves to the profile's
            // local spot if that spot has non-zero coordinates. A failed profile request leaves
            // the map where it is.
            loadSpots();
            if (AppMode.getInstance().isModeUserLogged()) {
                userRepository.getCurrentProfile(new ResponseListener<Profile>() {
                    @Override
                    public void responseSuccessful(Profile profile) {
                        Spot localSpot = profile != null ? profile.getSpot() : null;
                        if (localSpot != null && (localSpot.latitude != 0 || localSpot.longitude != 0)) {
                            moveTo(new LatLng(localSpot.latitude, localSpot.longitude), DEFAULT_ZOOM);
                        }
                    }

                    @Override
                    public void responseFailed(APIError error) {
                    }
                });
            }
        }
    }

    /**
     * Records the target in center and zoom in every case. If the map is ready, the camera move
     * triggers the idle listener, which reloads the spots. Otherwise the spots are loaded at once
     * for an estimated box, and onMapReady later applies the stored position.
     */
    private void moveTo(LatLng position, float zoomLevel) {
        center = position;
        zoom = zoomLevel;
        if (googleMap != null) {
            // The camera idle listener reloads the spots of the new area.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoomLevel));
        } else {
            loadSpots();
        }
    }

    /**
     * The camera move at the end of this method fires the idle listener, so the first load with
     * exact visible bounds happens right after the map is set up.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        // Runs after every camera move, including programmatic ones and cluster zooms. It syncs
        // center and zoom from the camera, saves them, and loads the spots inside the exact
        // visible bounds.
        googleMap.setOnCameraIdleListener(() -> {
            center = googleMap.getCameraPosition().target;
            zoom = googleMap.getCameraPosition().zoom;
            saveLastPosition();
            LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
            loadSpots(new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder()
                    .setTopRightLatitude(bounds.northeast.latitude).setTopRightLongitude(bounds.northeast.longitude)
                    .setBottomLeftLatitude(bounds.southwest.latitude).setBottomLeftLongitude(bounds.southwest.longitude)
                    .setMapZoom(zoom).build());
        });
        // Returning true consumes the click, so the map's default handling (centring on the marker
        // and opening its info window) does not run. Markers without a Spot or Cluster tag do
        // nothing.
        googleMap.setOnMarkerClickListener(marker -> {
            Object tag = marker.getTag();
            if (tag instanceof Spot) {
                showSpot((Spot) tag);
            } else if (tag instanceof Cluster) {
                // Each zoom level doubles the scale, so +2 shows the cluster four times closer.
                // The resulting idle reloads and re-clusters at the new zoom.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom + 2));
            }
            return true;
        });
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
    }

    /**
     * apply writes the preferences asynchronously, so calling this on every camera idle does not
     * block the UI thread.
     */
    private void saveLastPosition() {
        sharedPreferences.edit().putFloat(PREFERENCE_MAP_LATITUDE, (float) center.latitude)
                .putFloat(PREFERENCE_MAP_LONGITUDE, (float) center.longitude)
                .putFloat(PREFERENCE_MAP_ZOOM, zoom).apply();
    }

    /**
     * Without a drawn map the area is a box around the centre as wide as the zoom shows (360 degrees at zoom 0).
     */
    private void loadSpots() {
        // Half the box side in degrees, halved again for each zoom level and capped at 90. For
        // example, zoom 2 gives 45, zoom 10 gives 180/1024 ≈ 0.176, and zoom 0 gives 180, which
        // the cap reduces to 90.
        double half = Math.min(180d / Math.pow(2, zoom), 90d);
        // Latitudes are clamped to ±90, and longitudes are wrapped by wrapLongitude. For example,
        // centre longitude 170 at zoom 2 gives a top-right of 215 → -145 and a bottom-left of 125,
        // so a box that crosses the antimeridian has its right edge west of its left edge.
        loadSpots(new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder()
                .setTopRightLatitude(Math.min(center.latitude + half, 90)).setTopRightLongitude(wrapLongitude(center.longitude + half))
                .setBottomLeftLatitude(Math.max(center.latitude - half, -90)).setBottomLeftLongitude(wrapLongitude(center.longitude - half))
                .setMapZoom(zoom).build());
    }

    /**
     * Wraps by 360 only once. That is enough here because the centre lies within ±180 and half is
     * at most 90, so the input stays within ±270.
     */
    private static double wrapLongitude(double longitude) {
        return longitude > 180 ? longitude - 360 : longitude < -180 ? longitude + 360 : longitude;
    }

    private void loadSpots(SpotsByCoordinatesRequest request) {
        spotRepository.getSpotsByCoords(request, new ResponseListener<List<Spot>>() {
            @Override
            public void responseSuccessful(List<Spot> spots) {
                // The answer can arrive after the activity is closing; in that case the view
                // updates are skipped.
                if (isFinishing()) return;
                // Distances are measured from center as it is when the answer arrives, which may
                // differ from the centre of the requested box if the camera has moved since.
                Spot.updateDistanceOfSpots(center.latitude, center.longitude, spots);
                Spot.sortSpotsByDistance(spots);
                // Only while no spot is selected, the nearest spot (first after sorting) goes into
                // the panel. Because showSpot sets selectedSpot, later loads never replace the
                // chosen spot.
                if (selectedSpot == null && !spots.isEmpty()) {
                    showSpot(spots.get(0));
                }
                // The clusterizer gets a copy of the list and the zoom truncated to an int, so for
                // example 10.7 is treated as 10.
                SpotClusterizer clusterizer = new SpotClusterizer(new ArrayList<>(spots), (int) request.getMapZoom());
                clusterizer.clusterize();
                // Both lists are replaced together before drawing, so single spots and clusters
                // always come from the same answer.
                singleSpots = clusterizer.getSingleSpots();
                clusters = clusterizer.getClusteredSpots();
                drawMarkers();
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });
    }

    /**
     * Without a map nothing is drawn. The load triggered by onMapReady's camera move draws the
     * markers later. clear removes every marker, including ones from earlier loads.
     */
    private void drawMarkers() {
        if (googleMap == null) return;
        googleMap.clear();
        for (Spot spot : singleSpots) {
            // The tag links each marker to its spot or cluster for the marker click listener.
            // Clusters use the default marker icon and show their spot count in the title.
            googleMap.addMarker(new MarkerOptions().position(new LatLng(spot.latitude, spot.longitude)).title(spot.getName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_spot))).setTag(spot);
        }
        for (Cluster cluster : clusters) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(cluster.getLatitude(), cluster.getLongitude()))
                    .title(getString(R.string.MAP_CLUSTER_SPOTS, cluster.getCount()))).setTag(cluster);
        }
    }

    /**
     * Fills the bottom panel and makes it visible. The location line is left blank when the spot
     * has no country name.
     */
    private void showSpot(Spot spot) {
        selectedSpot = spot;
        txtSpotName.setText(spot.getName());
        txtSpotLocation.setText(spot.country_name != null ? spot.getFormattedLocation() : "");
        layoutSpot.setVisibility(View.VISIBLE);
    }

    /**
     * In selection mode the spot goes back to the caller under EXTRA_SPOT and the map closes;
     * otherwise the spot's details screen opens by its id.
     */
    private void spotChosen(Spot spot) {
        if (spot == null) return;
        if (isSelectionMode()) {
            Intent data = new Intent();
            data.putExtra(FavoritesIntentFactory.EXTRA_SPOT, spot);
            setResult(RESULT_OK, data);
            finish();
        } else {
            startActivity(SpotsIntentFactory.createIntentForSpotDetails(spot.getId()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, but only when the bottom bar is shown and set
        // up, that is for a logged user outside selection mode. A failed request shows 0.
        if (AppMode.getInstance().isModeUserLogged() && !isSelectionMode()) {
            notificationRepository.getNotificationsCount(new ResponseListener<Integer>() {
                @Override
                public void responseSuccessful(Integer count) {
                    bottomNavigationBar.setNotifications(count);
                }

                @Override
                public void responseFailed(APIError error) {
                    bottomNavigationBar.setNotifications(0);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search that returns a spot is acted on; cancelling the search leaves
        // the map unchanged.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == RESULT_OK && data != null) {
            Spot spot = data.getParcelableExtra(FavoritesIntentFactory.EXTRA_SPOT);
            if (spot != null) {
                // showSpot runs before moveTo, so the found spot is already selected when the move
                // triggers a reload, and that reload does not replace it with the nearest spot.
                showSpot(spot);
                moveTo(new LatLng(spot.latitude, spot.longitude), SPOT_ZOOM);
            }
        }
    }
}
