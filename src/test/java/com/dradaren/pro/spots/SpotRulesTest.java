package com.dradaren.pro.spots;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.Cluster;
import com.dradaren.pro.clean.util.NearSpotsChecker;
import com.dradaren.pro.clean.util.PredictionUtil;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.clean.util.SpotsByCoordinatesRequest;
import com.dradaren.pro.components.spots.TidesGraph;
import com.dradaren.pro.database.Prediction;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Tide;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.tasks.SpotClusterizer;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.repository;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the spot screens rest on: clustering, the spots of a map box, the near-spot check, the forecast of the moment. */
@RunWith(RobolectricTestRunner.class)
public class SpotRulesTest {

    private static Spot spot(String name, double latitude, double longitude) {
        Spot spot = new Spot();
        spot.name = name;
        spot.latitude = latitude;
        spot.longitude = longitude;
        return spot;
    }

    /** What the call answers through its listener: the value, or the APIError. */
    private static <T> Object outcome(java.util.function.Consumer<ResponseListener<T>> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new ResponseListener<T>() {
            @Override
            public void responseSuccessful(T value) {
                result.set(value);
            }

            @Override
            public void responseFailed(APIError error) {
                result.set(error);
            }
        });
        assertTrue(await(() -> result.get() != null));
        return result.get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T answer(java.util.function.Consumer<ResponseListener<T>> call) throws Exception {
        return (T) outcome(call);
    }

    private static List<String> names(List<Spot> spots) {
        return spots.stream().map(Spot::getName).sorted().collect(Collectors.toList());
    }

    @Test
    public void spotsAreClusteredByTheirDistanceForTheZoom() {
        Spot mundaka = spot("Mundaka", 43.4075, -2.6983), zarautz = spot("Zarautz", 43.2847, -2.1703),
                hossegor = spot("Hossegor", 43.6725, -1.4436);

        SpotClusterizer zoom6 = new SpotClusterizer(new ArrayList<>(List.of(mundaka, zarautz, hossegor)), 6);
        zoom6.clusterize();
        assertEquals(List.of("Hossegor"), names(zoom6.getSingleSpots()));
        assertEquals(1, zoom6.getClusteredSpots().size());
        Cluster cluster = zoom6.getClusteredSpots().get(0);
        assertEquals(2, cluster.getCount());
        assertEquals("Cluster 2", cluster.getSpotName());

        SpotClusterizer zoom10 = new SpotClusterizer(new ArrayList<>(List.of(mundaka, zarautz, hossegor)), 10);
        zoom10.clusterize();
        assertEquals(3, zoom10.getSingleSpots().size());
        assertTrue(zoom10.getClusteredSpots().isEmpty());

        // far out, a spot alone is still drawn as a cluster (of one)
        SpotClusterizer zoom3 = new SpotClusterizer(new ArrayList<>(List.of(mundaka, spot("Pipeline", 21.665, -158.0533))), 3);
        zoom3.clusterize();
        assertTrue(zoom3.getSingleSpots().isEmpty());
        assertEquals(List.of(1, 1), zoom3.getClusteredSpots().stream().map(Cluster::getCount).collect(Collectors.toList()));
    }

    @Test
    public void aMapBoxTakesTheDatabaseSpotsInsideItAlsoAcrossTheAntimeridian() throws Exception {
        SpotRepository repository = repository(SpotRepository.class);
        // the Pacific, from Victoria (144 E) to Hawaii (158 W)
        SpotsByCoordinatesRequest pacific = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder()
                .setBottomLeftLatitude(-40).setBottomLeftLongitude(140).setTopRightLatitude(25).setTopRightLongitude(-150).build();
        assertEquals(List.of("Bells Beach", "Pipeline"), names(answer(l -> repository.getSpotsByCoords(pacific, l))));
        // the Bay of Biscay
        SpotsByCoordinatesRequest biscay = new SpotsByCoordinatesRequest.SpotsByCoordinatesRequestBuilder()
                .setBottomLeftLatitude(43).setBottomLeftLongitude(-3).setTopRightLatitude(44).setTopRightLongitude(-2).build();
        assertEquals(List.of("Mundaka", "Zarautz"), names(answer(l -> repository.getSpotsByCoords(biscay, l))));

        // the blocking form (a band's session looks its spot up with it off the main thread) picks the same
        AtomicReference<List<Spot>> blocking = new AtomicReference<>();
        new Thread(() -> blocking.set(repository.getSpotByCoords(biscay))).start();
        assertTrue(await(() -> blocking.get() != null));
        assertEquals(List.of("Mundaka", "Zarautz"), names(blocking.get()));
    }

    @Test
    public void aSpotIsNearWhenItIsCloseOrCloseWithASimilarName() throws Exception {
        SpotRepository repository = repository(SpotRepository.class);
        LatLng atMundaka = new LatLng(43.4076, -2.6982);
        LatLng twoHundredMetresNorth = new LatLng(43.4093, -2.6983);
        assertTrue(answer(l -> NearSpotsChecker.newInstance(repository, atMundaka, null).thereAreSpotsNear(l)));
        // without a name only the 100 m box counts
        assertFalse(answer(l -> NearSpotsChecker.newInstance(repository, twoHundredMetresNorth, "").thereAreSpotsNear(l)));
        // with a name, a spot within 500 m counts when the names are alike
        assertTrue(answer(l -> NearSpotsChecker.newInstance(repository, twoHundredMetresNorth, "Mundaka Left").thereAreSpotsNear(l)));
        assertFalse(answer(l -> NearSpotsChecker.newInstance(repository, twoHundredMetresNorth, "The sandbank beyond the river mouth").thereAreSpotsNear(l)));

        // the closest spot within 1 km, or a failure when there is none
        Spot closest = answer(l -> NearSpotsChecker.newInstance(repository, twoHundredMetresNorth, null).getClosestSpot(l));
        assertEquals("Mundaka", closest.getName());
        Object none = SpotRulesTest.<Spot>outcome(l -> NearSpotsChecker.newInstance(repository, new LatLng(43.45, -2.60), null).getClosestSpot(l));
        assertEquals(100, ((APIError) none).getCode());
    }

    @Test
    public void theForecastOfTheMomentFollowsTheSpotsClockAndItsUnits() {
        // Pipeline keeps Hawaii time (UTC-10); one prediction an hour from its midnight, today's tides
        Spot pipeline = spot("Pipeline", 21.665, -158.0533);
        pipeline.offset = -36000;
        ZoneId hawaii = ZoneId.of("Pacific/Honolulu");
        LocalDate today = LocalDate.now(hawaii);
        List<Prediction> predictions = new ArrayList<>();
        for (int h = 0; h < 48; h++) {
            Prediction p = new Prediction();
            p.id = h;
            p.time_local = today.atStartOfDay().plusHours(h) + ":00Z";
            p.swell = h;
            predictions.add(p);
        }
        Tide yesterday = new Tide(1), tide = new Tide(2);
        yesterday.date_local = today.minusDays(1) + "T00:00:00Z";
        tide.date_local = today + "T00:00:00Z";
        pipeline.setPredictions(predictions);
        pipeline.setPredictionTide(new ArrayList<>(List.of(yesterday, tide)));   // as the database gives them

        pipeline.calculateForecastAndTideNow();
        assertEquals(LocalDateTime.now(hawaii).getHour(), (int) pipeline.getPredictionNow().swell);
        assertEquals(2, pipeline.getTideNow().tide_id);
        assertEquals(24, pipeline.getTodayForecasts().size());

        // wind comes in m/s and is shown in the user's unit
        assertEquals("36 km/h", PredictionUtil.getWindSpeed(10, "km/h"));
        assertEquals("19.44 kts", PredictionUtil.getWindSpeed(10, "kts"));
        // compass points of eight, N = 1 clockwise; past 337.5 degrees it is N again
        assertEquals(3, PredictionUtil.getCardinalPointIdByValue(90));
        assertEquals(1, PredictionUtil.getCardinalPointIdByValue(350));
        // a west swell (from 270) is marked blue for a spot whose best swell is W (code 7)
        pipeline.setSwells(List.of(7));
        assertTrue(SpotUtil.isBestDirection(270, pipeline.getSwells()));
        // a swell from 161 is marked for a spot whose best swell is S (code 5), one from 0 is not
        pipeline.setSwells(List.of(5));
        assertTrue(SpotUtil.isBestDirection(161, pipeline.getSwells()));
        assertFalse(SpotUtil.isBestDirection(0, pipeline.getSwells()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTideCurveIsDrawnWhenTheNextLowTideFallsInTheCurrentHour() {
        Prediction nineOClock = new Prediction();
        nineOClock.time_local = "2024-06-01T09:00:00Z";
        Tide tide = new Tide(1);
        tide.lowTides = new String[]{"09:20", "21:40"};
        tide.hightTides = new String[]{"03:10", "15:30"};
        tide.coefficients = new int[]{2, 3};
        TidesGraph graph = new TidesGraph(RuntimeEnvironment.getApplication());
        graph.setForecastList(List.of(nineOClock));
        graph.setTides(List.of(tide));
        graph.setCellWidth(40);
        graph.layout(0, 0, 480, 300);
        Bitmap drawn = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(drawn));

        int curve = 0;   // white pixels above the labels (the curve spans the top 200 px)
        for (int x = 0; x < 480; x++) for (int y = 0; y < 200; y++) if (drawn.getPixel(x, y) == Color.WHITE) curve++;
        assertTrue(curve > 0);
    }

    @Test
    public void aSpotWithoutBestSwellsOrWindsListsNone() {
        Spot spot = spot("Mundaka", 43.4075, -2.6983);
        assertEquals("", spot.getSwellsString());
        assertEquals("", spot.getWindsString());
    }
}
