/*
 * Shows one recorded surf session as a page: totals and times in labelled rows, a wave list, a
 * chart, and the wave and paddling tracks drawn on a Google map. Loading is a strict chain of
 * callbacks. The current profile comes first, then the session is read from the database, then its
 * paddlings, then its waves; only after the waves arrive are the list, the map lines and the chart
 * built, since each needs both lists and the longest wave. The map object arrives asynchronously
 * and is only used if it is already available when the data is ready. Clicking a wave line
 * isolates that wave, shows its figures for five seconds, then redraws everything.
 */
package com.dradaren.pro.glassyzone.surf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.glassyzone.SurSessionGraphView;
import com.dradaren.pro.database.Circuit;
import com.dradaren.pro.database.GPSPoint;
import com.dradaren.pro.database.Paddling;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.glassyzone.ComposedRowView;
import com.dradaren.pro.glassyzone.WaveItemViewHolder;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.Util;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;
import com.google.maps.android.SphericalUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.threeten.bp.Duration;

/**
 * Also acts as the map's polyline click listener once centerMap has registered it, so taps on wave
 * lines come back to onPolylineClick.
 */
public class SurfDetailPageFragment extends GLBaseFragment implements GoogleMap.OnPolylineClickListener{
    /**
     * Zoom level used whenever the camera jumps to the first point of the longest wave, or of the
     * first paddling when there are no waves.
     */
    public static final int MAP_ZOOM_FOR_CENTER_SPOT = 18;
    /**
     * Width in screen pixels of the translucent black line drawn under each wave line;
     * SURF_LINE_WIDTH is the coloured line on top of it.
     */
    private static final int SHADOW_WIDTH = 30;
    private static final int SURF_LINE_WIDTH = 14;
    private static final int SHADOW_WIDTH_CIRCLE = 3;
    private static final double SURF_WIDTH_CICLE = 1.5;
    /**
     * Each gap between GPS points is split into this many steps, so 19 extra points are inserted
     * per interpolated gap.
     */
    private static final int NUM_INTERPOLATION = 20;
    private long surfSessionId;
    private List<Wave> waves = new ArrayList<>();
    private List<Paddling> paddlings = new ArrayList<>();
    private Session surfSession;
    private ComposedRowView timePaddling;
    private ComposedRowView timeSurfing;
    private ComposedRowView timeInactive;
    private PageHandlingListener listener;
    private ImageView nextButton;
    /**
     * Largest wave distance found by calculateMaxDistance. It scales each list row and picks which
     * wave lines are drawn red.
     */
    private float maxDistance = 0;
    /**
     * Formats the session date as abbreviated weekday, two-digit day, abbreviated month and
     * four-digit year.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy");
    private View view;
    private boolean showPrev;
    private boolean showNext;
    private TextView date;
    private TextView sessionTime;
    /**
     * Index into waves of the first wave with the greatest distance; it stays 0 when no wave is
     * longer than 0.
     */
    private int maxWaveId = 0;
    /**
     * Holds both the shadow line and the coloured line of every drawn wave, so cleanMap can remove
     * them together.
     */
    private List<Polyline> surfLines = new ArrayList<>();
    private List<Polyline> paddlingLines = new ArrayList<>();
    private Profile profile;
    private MapView mapView;
    private SurSessionGraphView chart;
    /**
     * Null until the MapView's async callback fires; every map drawing step checks it first.
     */
    private GoogleMap googleMap;
    private TextView waveNum;
    private TextView chartLabel;

    /**
     * The session id travels in the fragment arguments under "surf_session_id", so it is available
     * again when the fragment is recreated; onCreateView reads it back.
     */
    public static SurfDetailPageFragment create(long surfSessionId) {
        SurfDetailPageFragment fragment = new SurfDetailPageFragment();
        Bundle args = new Bundle();
        args.putLong("surf_session_id",surfSessionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the reference; fillData replaces it with the session loaded from the database
     * once the profile arrives.
     */
    public void setSurfSession(Session session) {
        this.surfSession = session;
    }

    /**
     * Injection has to happen here, before onCreateView, because the repositories are used as soon
     * as the view is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication) getActivity().getApplication();
        app.getNetComponent().inject(this);
    }

    /**
     * Views must be looked up before the map and the buttons are touched, because every later step
     * reads the fields that retrieveComponents fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.glassyzone_surf_detail_page, container, false);
        retrieveComponents(view);

        // MapView has to receive onCreate from its host before getMapAsync is called in showMap.
        mapView.onCreate(savedInstanceState);
        showMap();

        setEvents();
        // A missing argument gives 0, which fillData treats as "nothing to load".
        surfSessionId = getArguments().getLong("surf_session_id", 0);
        Log.e("KK","id=" + surfSession);
        // The profile is needed before any data is shown, because distances are formatted in its
        // height unit; fillData therefore starts only from this success callback. On failure
        // nothing is loaded.
        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile p) {
                profile = p;
                fillData();
            }

            @Override
            public void responseFailed(APIError err) {

            }
        });
        // Applies the visibility flags set by setShowNext and setShowPrev, which may be called
        // before the buttons exist.
        showNextButton(showNext);
        showPrevButton(showPrev);
        return view;
    }

    /**
     * The four repositories are filled by the app's network component in onCreate.
     */
    @Inject
    GlassyZoneRepository glassyZoneRepository;

    @Inject
    SpotRepository spotRepository;
    @Inject
    SessionRepository sessionRepository;
    @Inject
    UserRepository userRepository;


    /**
     * A listener set here before the view is created takes precedence over the activity fallback
     * in setEvents.
     */
    public void setPageHandlingListener(PageHandlingListener listener) {
        this.listener = listener;
    }

    private void retrieveComponents(View v) {
        chart = (SurSessionGraphView) v.findViewById(R.id.surfDetailChart);
        timeSurfing = (ComposedRowView) v.findViewById(R.id.surfDetailsTimeSurfing);
        timePaddling = (ComposedRowView) v.findViewById(R.id.surfDetailTimePaddling);
        timeInactive = (ComposedRowView) v.findViewById(R.id.surfDetailTimeInactive);
        distanceTravelled = (ComposedRowView) v.findViewById(R.id.surfDetailDistanceTravelled);
        distanceSurfing = (ComposedRowView) v.findViewById(R.id.surfDetailDistanceSurfed);
        distancePaddling = (ComposedRowView) v.findViewById(R.id.surfDetailDistancePaddled);
        wavesList = (RecyclerView) v.findViewById(R.id.surfDetailWavesLIst);
        prevButton = (ImageView) v.findViewById(R.id.surfDetailsPrevButton);
        nextButton = (ImageView) v.findViewById(R.id.surfDetailNextButton);
        mapView = (MapView) v.findViewById(R.id.map);
        waveNum = (TextView) v.findViewById(R.id.surfDetailsWaveNum);
        chartLabel = (TextView) v.findViewById(R.id.surfDetailsMapLabel);
        date = (TextView) v.findViewById(R.id.surfDetailDate);
        sessionTime = (TextView) v.findViewById(R.id.surfDetailSessionDuration);
    }
    /**
     * If no listener was set explicitly, the hosting activity is used when it implements
     * PageHandlingListener; the arrows then just delegate page moves to it.
     */
    private void setEvents() {
        if (listener == null && getActivity() instanceof PageHandlingListener)
            listener = (PageHandlingListener) getActivity();
        prevButton.setOnClickListener((v)->{
            listener.movePrevPage();
        });
        nextButton.setOnClickListener((v)->{
            listener.moveNextPage();
        });
    }
    private RecyclerView wavesList;
    private ImageView prevButton;
    private ComposedRowView distanceTravelled;
    private ComposedRowView distanceSurfing;
    private ComposedRowView distancePaddling;

    /**
     * Only records the flag; it takes effect in onCreateView. After the view exists, call
     * showNextButton instead.
     */
    public void setShowNext(boolean show) {
        showNext = show;
    }

    public void setShowPrev(boolean show) {
        showPrev = show;
    }

    /**
     * Hidden buttons use GONE, so they take no layout space. This needs retrieveComponents to have
     * run.
     */
    public void showPrevButton(boolean show) {
        if (show) prevButton.setVisibility(View.VISIBLE);
        else prevButton.setVisibility(View.GONE);
    }

    public void showNextButton(boolean show) {
        if (show) nextButton.setVisibility(View.VISIBLE);
        else nextButton.setVisibility(View.GONE);
    }

    /**
     * The adapter keeps the same list object as waves, so it must be built after getWaves has
     * replaced that list.
     */
    private void configureAdapter() {
        WaveListAdapter adapter = new WaveListAdapter(waves);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        wavesList.setLayoutManager(llm);
        wavesList.addItemDecoration(new DividerItemDecoration(getContext(), 1, R.drawable.divider));
        wavesList.setAdapter(adapter);
    }

    /**
     * Each row shows a wave's number, its distance and its top speed. The raw distance and
     * maxDistance are passed along so the row can scale itself against the longest wave.
     */
    private class WaveListAdapter extends RecyclerView.Adapter<WaveItemViewHolder> {

        private List<Wave> waveList;
        public WaveListAdapter(List<Wave> waves) {
            this.waveList = waves;
        }
        @Override
        public WaveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.glassyzone_wave_item,parent,false);
            return new WaveItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(WaveItemViewHolder holder, int position) {
            Wave w = waveList.get(position);
            // The row number is one-based and zero-padded, e.g. position 0 shows "01". Distance
            // text uses the profile's height unit, so profile must already be loaded, which the
            // loading order ensures.
            holder.onBind(String.format("%02d",(position+1)),
                    String.format(Util.showDistanceValue(w.distance, profile.getHeightUnit())),
                    String.format("%.2f km/h",w.getMaxSpeedInKmh()),
                    w.distance,
                    maxDistance);
        }

        @Override
        public int getItemCount() {
            return waveList.size();
        }
    }

    /**
     * Runs only after the profile has loaded. The session id is cast to int for the database
     * lookup.
     */
    private void fillData() {
        if (surfSessionId>0) {
            // The order on success matters: the info rows and the map setup only need the session,
            // and getPadlings then starts the paddling-then-waves chain that feeds the drawing.
            sessionRepository.loadSessionFromDb((int) surfSessionId, new ResponseListener<Session>() {
                @Override
                public void responseSuccessful(Session object) {
                    surfSession = object;
                    Log.e("Surf", "" + surfSession.id);
                    showSessionInfo();
                    centerMap();
                    getPadlings();
                }

                @Override
                public void responseFailed(APIError err) {
                    Log.e("Surf", "failed to get surfsession:" + err);
                }
            });
        }
    }

    /**
     * Keeps the first index with the strictly greatest distance. For distances 40, 75, 75 it ends
     * with maxDistance 75 and maxWaveId 1, yet both 75 waves are later coloured red, because
     * drawSurfPaths compares distances rather than indices.
     */
    private void calculateMaxDistance() {

        for (int i=0;i<waves.size();i++) {
            if (waves.get(i).distance>maxDistance) {
                maxDistance = waves.get(i).distance;
                maxWaveId = i;
            }
        }
    }
    /**
     * Last link of the loading chain, reached only after paddlings are stored. The drawing and
     * chart steps below rely on both lists.
     */
    private void getWaves() {
        Log.e("Surf", "getting waves for:" + surfSession.id);
        glassyZoneRepository.getWaves(surfSession.id,new ResponseListener<List<Wave>>() {
            @Override
            public void responseSuccessful(List<Wave> w) {
                waves = w;
                // Must run before the adapter and the drawing, which read maxDistance and
                // maxWaveId.
                calculateMaxDistance();
                configureAdapter();
                Log.e("Surf", "" + surfSession.id + " waves=" + waves.size());
                drawAll();
                updateSurfChart();
            }

            @Override
            public void responseFailed(APIError err) {

            }
        });
    }

    /**
     * The chart gets the session start and end, both lists, and the index of the longest wave to
     * highlight.
     */
    private void updateSurfChart() {
        chart.setData(surfSession.getSurfTimestamp(),
                surfSession.getSurfFinished(),
                waves,
                paddlings,
                maxWaveId);
    }
    /**
     * Paddlings are fetched before waves and the wave request is started from this callback, so
     * drawAll and the chart never see an unset paddling list. On failure the chain stops and
     * nothing is drawn.
     */
    private void getPadlings() {
        Log.e("Surf", "getting paddlings for:" + surfSession.id);
        glassyZoneRepository.getPadlings(surfSession.id,new ResponseListener<List<Paddling>>() {
            @Override
            public void responseSuccessful(List<Paddling> p) {
                paddlings = p;
                Log.e("Surf", "" + surfSession.id + " paddlings=" + paddlings.size());
                getWaves();
            }

            @Override
            public void responseFailed(APIError err) {

            }
        });

    }
    /**
     * Stored times are treated as seconds and shown as hours and minutes. 5430 gives 5430/3600 = 1
     * and (5430 % 3600)/60 = 30.
     */
    private void showSessionInfo() {
        int totalTime = surfSession.getSurfTime();
        int surfingTime = surfSession.getTimeSurfing();
        int paddlingTime = surfSession.getTimePaddling();
        int inactiveTime = surfSession.getTimeInactive();

        // With %2d the hour is space-padded, so the rows read " 1:30 h", while the overall session
        // time uses %02d and reads "01:30 h".
        timeSurfing.setValueText(String.format("%2d:%02d h",surfingTime/3600,(surfingTime % 3600) / 60));
        timePaddling.setValueText(String.format("%2d:%02d h",paddlingTime/3600,(paddlingTime % 3600) / 60));
        timeInactive.setValueText(String.format("%2d:%02d h",inactiveTime/3600,(inactiveTime % 3600) / 60));

        // Total distance is the sum of the surfed and paddled distances, each formatted in the
        // profile's height unit.
        distanceTravelled.setValueText(Util.showDistanceValue(surfSession.getDistanceSurf() + surfSession.getDistancePadding(),profile.getHeightUnit()));
        distanceSurfing.setValueText(Util.showDistanceValue(surfSession.getDistanceSurf(),profile.getHeightUnit()));
        distancePaddling.setValueText(Util.showDistanceValue(surfSession.getDistancePadding(),profile.getHeightUnit()));

        sessionTime.setText(String.format("%02d:%02d h",totalTime/3600,(totalTime % 3600) / 60));
        date.setText(sdf.format(surfSession.getDate()));
        waveNum.setText(""+surfSession.getWavesNum());

    }
    /**
     * Only stores the map when it is ready; configuration happens later in centerMap.
     */
    private void showMap() {
        mapView.getMapAsync(map -> {
            googleMap = map;
        });

    }

    /**
     * Configures the map only if the async callback has already delivered it; otherwise this step
     * is skipped and only the drawing steps use the map once it exists.
     */
    private void centerMap() {
        if (googleMap != null) {

            Log.e(getClass().getName(), "center map");

            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            // Reserves bottom padding equal to the chart's measured height plus its bottom
            // padding, so map controls and camera centring leave that strip free.
            googleMap.setPadding(0,0,0,chart.getMeasuredHeight() + chart.getPaddingBottom());
            googleMap.setOnPolylineClickListener(this);
        }
    }

    /**
     * MapView needs its host to forward lifecycle calls. Each forward below is guarded because
     * mapView is only set once the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView!=null) mapView.onResume();
    }

    @Override
    public void onPause() {

        if (mapView!=null) mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mapView!=null)
            try {
                mapView.onDestroy();
            } catch (NullPointerException e) {
            }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView!=null) mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView!=null) mapView.onSaveInstanceState(outState);
    }

    /**
     * Only the coloured wave lines carry a Wave tag, so taps on shadow lines or paddling lines are
     * ignored.
     */
    @Override
    public void onPolylineClick(@NonNull Polyline polyline) {
        if (polyline.getTag() instanceof Wave) {
            Log.e("KK","clicked on wave:" + ((Wave)polyline.getTag()).timestamp);
            // Removes every other wave line and all paddling lines, leaving just the tapped wave
            // visible.
            cleanMap(polyline);
            Wave wave = (Wave) polyline.getTag();
            // wave.time is read as seconds. For 95 it shows minutes 1 and seconds 95 % 60 = 35,
            // rendered " 1'35''", followed by the rounded distance and the speed with two
            // decimals.
            Duration timeInMap = Duration.ofSeconds(wave.time);

            chartLabel.setText(String.format(" %2d'%2d''   %d m   %.2f Km/h",
                    timeInMap.toMinutes(),
                    timeInMap.toMillis() / 1000 % 60,
                    Math.round(wave.distance),
                    wave.getMaxSpeedInKmh()
            ));
            chartLabel.setVisibility(View.VISIBLE);
            // Hide the label after a few seconds and redraw the full session
            Observable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .map((s) -> {chartLabel.setVisibility(View.INVISIBLE);return true;})
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The tapped line is no longer in surfLines after cleanMap cleared it,
                            // so it has to be removed here by hand, or drawAll would add a second
                            // copy on top of it.
                            polyline.remove();
                            drawAll();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
    /**
     * Paddling is drawn before waves so that, when waves exist, the wave step's camera move is the
     * one that applies.
     */
    private void drawAll() {
            drawPaddling();
            drawSurfPaths();
    }

    /**
     * Lines are matched by map id, and the match ignores case. Both lists are cleared, so
     * afterwards no drawn line is tracked.
     */
    private void cleanMap(Polyline pressedPolyline) {
        for (Polyline p: surfLines) if (!p.getId().equalsIgnoreCase(pressedPolyline.getId())) p.remove();
        for (Polyline p: paddlingLines) p.remove();
        surfLines.clear();
        paddlingLines.clear();
    }

    /**
     * Round caps and joints smooth the corners; geodesic off draws straight segments between the
     * given points.
     */
    private void setupLine(Polyline polyline, int width) {
        polyline.setStartCap(new RoundCap());
        polyline.setEndCap(new RoundCap());
        polyline.setJointType(JointType.ROUND);
        polyline.setWidth(width);
        polyline.setGeodesic(false);
    }
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
        Drawable background = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        background.setBounds(40, 20, background.getIntrinsicWidth() + 40, background.getIntrinsicHeight() + 20);
        Bitmap bitmap = Bitmap.createBitmap(background.getIntrinsicWidth(), background.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        background.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private CircleOptions setupCircle(GPSPoint p,double width,int color) {
        CircleOptions c = new CircleOptions()
                .center(new LatLng(p.latitude,p.longitude))
                .radius(width)
                .strokeColor(color)
                .fillColor(color);
        return c;
    }
    /**
     * Centres on the first GPS point of the longest wave, which needs that wave's path to hold at
     * least one point. Then it draws two lines per wave with a non-empty path, both from the same
     * options.
     */
    private void drawSurfPaths() {
        Log.e("Surf", "drawing surf:" + waves.size());
        if (waves.size()>0) {
            if (googleMap!=null) {
                GPSPoint p = waves.get(maxWaveId).path.get(0);
                CameraUpdate center =
                        CameraUpdateFactory.newLatLngZoom(new LatLng(
                                p.getLatitude(),
                                p.getLongitude()), MAP_ZOOM_FOR_CENTER_SPOT);
                googleMap.moveCamera(center);
            for (Wave w:waves) {
                if (w.path.size()>0) {
                    PolylineOptions polyLines = getPolyLines(w.path);
                    // The wide translucent black line acts as a shadow. It has no tag and is not
                    // clickable.
                    Polyline spl = googleMap.addPolyline(polyLines);
                    surfLines.add(spl);
                    setupLine(spl,SHADOW_WIDTH);
                    spl.setColor(getResources().getColor(R.color.black_30_alpha));

                    // The narrower line carries the Wave as its tag, which is how onPolylineClick
                    // recovers the wave's figures.
                    spl = googleMap.addPolyline(polyLines);
                    surfLines.add(spl);
                    spl.setTag(w);
                    //Accept click on polyline
                    spl.setClickable(true);
                    setupLine(spl,SURF_LINE_WIDTH);

                    // Every wave whose distance equals maxDistance is drawn red, so ties are all
                    // highlighted; all others use the palette blue.
                    if (w.distance==maxDistance) spl.setColor(getResources().getColor(R.color.red));
                    else spl.setColor(getResources().getColor(R.color.palete_blue));
                }
            }
        }
        }
    }

    private void drawPaddling() {
        Log.e("Surf", "drawwing paddlling:" + paddlings.size());
        Dot type = new Dot();
        Dash dash = new Dash(20);
        List<PatternItem> pattern = Arrays.asList(new Gap(20),dash);
        if (paddlings.size()>0) {
            if (googleMap!=null) {
                // The camera jumps to the first paddling point only when there are no waves;
                // otherwise drawSurfPaths centres on the longest wave.
                if (waves.size()==0) {
                    GPSPoint p = paddlings.get(0).path.get(0);
                    CameraUpdate center =
                            CameraUpdateFactory.newLatLngZoom(new LatLng(
                                    p.getLatitude(),
                                    p.getLongitude()), MAP_ZOOM_FOR_CENTER_SPOT);
                    googleMap.moveCamera(center);
                }
                for (Paddling p:paddlings) {
                    if (p.path.size()>0) {
                        PolylineOptions polyLines = getPolyLines(p.path);
                        Polyline pl = googleMap.addPolyline(polyLines);
                        paddlingLines.add(pl);
                        pl.setJointType(JointType.ROUND);
                        pl.setWidth(10);
                        pl.setColor(getResources().getColor(R.color.white_60_alpha));
                        pl.setGeodesic(false);
                    }
                }
            }
        }
    }
    /**
     * Builds the line from the smoothed point list rather than from the raw GPS points.
     */
    private PolylineOptions getPolyLines(List<GPSPoint> points) {
        PolylineOptions polyLines = new PolylineOptions();
        polyLines.addAll(getPoints(points));
        return polyLines;
    }
    // Adds interpolated points between consecutive GPS points to smooth the drawn path
    private List<LatLng> getPoints(List<GPSPoint> points) {
        // Every original point is kept. For index i below size - 2, 19 points are inserted toward
        // the next point at fractions 1/20 to 19/20. With three points this gives 1 + 19 + 1 + 1 =
        // 22 positions, and the last gap is added without inserted points.
        List<LatLng> results = new ArrayList<>();
        int i=0;
        for (GPSPoint p:points) {
            results.add(new LatLng(p.latitude,p.longitude));
            // The bound also keeps points.get(i + 1) inside the list.
            if (i<points.size()-2) {
                for (int j = 1; j < NUM_INTERPOLATION; j++) {
                    LatLng interpolatePoint = SphericalUtil.interpolate(new LatLng(p.latitude, p.longitude),
                            new LatLng(points.get(i + 1).latitude, points.get(i + 1).longitude),
                            j / (double) NUM_INTERPOLATION);
                    results.add(interpolatePoint);

                }
            }
            i++;
        }
        return results;
    }
    // Samples a cubic B-spline over the circuit coordinates
    private List<LatLng> bspline(Circuit c) {
        List<LatLng> points = new ArrayList<>();
        double latitude;
        double longitude;
        Log.e("KK","points 1=" + c.coordinates.size());
        for (int i=2;i<c.coordinates.size()-2;i++) {
            for (double j=0;j<0.4;j+=0.2) {
                double ax = (-c.coordinates.get(i - 2).latitude +
                        3 * c.coordinates.get(i - 1).latitude -
                        3 * c.coordinates.get(i).latitude +
                        c.coordinates.get(i + 1).latitude) / 6;

                double bx = (+ c.coordinates.get(i - 2).latitude -
                        2 * c.coordinates.get(i - 1).longitude +
                        c.coordinates.get(i).longitude) / 2;

                double cx = (-c.coordinates.get(i - 2).latitude +
                        c.coordinates.get(i).latitude) / 2;

                float dx = (c.coordinates.get(i - 2).latitude +
                        4 * c.coordinates.get(i - 1).latitude +
                        c.coordinates.get(i).latitude) / 6;

                double ay = (-c.coordinates.get(i - 2).longitude +
                        3 * c.coordinates.get(i - 1).longitude -
                        3 * c.coordinates.get(i).longitude +
                        c.coordinates.get(i + 1).longitude) / 6;

                double by = (+ c.coordinates.get(i - 2).longitude -
                        2 * c.coordinates.get(i - 1).longitude +
                        c.coordinates.get(i).longitude) / 2;

                double cy = (-c.coordinates.get(i - 2).longitude +
                        c.coordinates.get(i).longitude) / 2;

                float dy = (c.coordinates.get(i - 2).longitude +
                        4 * c.coordinates.get(i - 1).longitude +
                        c.coordinates.get(i).longitude) / 6;

                latitude = ax * Math.pow((j + 0.1), 3) + bx * Math.pow((j + 0.1), 2) + cx * (j + 0.1) + dx;
                longitude = ay * Math.pow((j + 0.1), 3) + by * Math.pow((j + 0.1), 2) + cy * (j + 0.1) + dy;
                points.add(new LatLng(latitude, longitude));
            }

        }
        Log.e("KK","points 2=" + points.size());
        return points;

    }

    /**
     * Implemented by the host, either set explicitly or taken from the activity, to switch to the
     * neighbouring session page when an arrow is tapped.
     */
    public interface PageHandlingListener {

        void movePrevPage();

        void moveNextPage();
    }
}
