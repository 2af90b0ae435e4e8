/*
 * Drives the app's spot screens under Robolectric against a test backend and a fake map, then
 * checks what they show against the server's JSON and the Room database. Before each test, setUp
 * starts the backend, installs the fake map and pins the user's position. Tests log in a
 * registered account or act as a guest, build the activities, and poll with await until
 * asynchronous loads settle. The helpers inspect the results: database() and io() read Room off
 * the main thread, texts() and markerTitles() read views and map markers, and dialog() and
 * dialogText() read the shown AlertDialogFragment.
 */
package com.dradaren.pro.spots;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.util.Cluster;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.form.SimpleEditField;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.intro.IntroActivity;
import com.dradaren.pro.net.response.SpotResourceResponse;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.spots.spotDetails.PhotosFull;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.spots.spotDetails.SpotDetailsPhotos;
import com.dradaren.pro.test.TestBackend;
import com.dradaren.pro.util.AppMode;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.MySupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static com.dradaren.pro.social.SocialTestSupport.repository;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The spot screens as the app joins them: the map and its search over the prefilled database, a spot's
 * details with the server's forecast and tides, favourites, adding a spot.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotsTest {

    /**
     * The order matters: the fake map must be installed before any activity builds a map fragment,
     * so that FakeMapsModule.lastMap() is the map the screen draws on.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        FakeMapsModule.install();
        // A neutral starting position, so no test depends on where an earlier one left it; tests
        // that need a real position, such as the search test, set their own.
        LocationUtils.setMyPosition(0, 0);
    }

    @After
    public void tearDown() throws Exception {
        // Pairs with install() in setUp.
        FakeMapsModule.uninstall();
    }

    /** The app's Room database, as its repositories hold it. */
    public static GlassyDatabase database() throws Exception {
        // Reaches the database through the private field glassyDatabase of the repository instance
        // that repository() hands out; renaming that field makes getDeclaredField throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = SpotRepository.class.getDeclaredField("glassyDatabase");
        // Lifts the access check so the field can be read whatever its modifier.
        f.setAccessible(true);
        return (GlassyDatabase) f.get(repository(SpotRepository.class));
    }

    /** Runs a database read off the main thread, as Room requires. */
    public static <T> T io(java.util.concurrent.Callable<T> read) throws Exception {
        // Each call gets a fresh single-thread executor, and the finally block shuts it down even
        // when the read throws.
        java.util.concurrent.ExecutorService thread = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            // get() blocks the test until the read finishes; an exception from the read comes back
            // wrapped in ExecutionException.
            return thread.submit(read).get();
        } finally {
            thread.shutdown();
        }
    }

    /**
     * Titles come in the fake map's marker order. lastMap() must already exist, so callers await
     * it being non-null first.
     */
    private static List<String> markerTitles() {
        List<String> titles = new ArrayList<>();
        for (FakeMapsModule.FakeMarker m : FakeMapsModule.lastMap().markers) titles.add(m.title);
        return titles;
    }

    /** The texts of the visible text views with this id under root. */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // A hidden view cuts off its whole subtree, so texts under a GONE or INVISIBLE parent are
        // never collected even when the children themselves are visible.
        if (root.getVisibility() != View.VISIBLE) return texts;
        if (root.getId() == id && root instanceof TextView) texts.add(((TextView) root).getText().toString());
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // Depth-first and pre-order, so the texts come in layout order; tests rely on this
            // when they take get(0) as the first forecast column.
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i), id));
        }
        return texts;
    }

    /** A guest: guest mode and no token of an earlier login. */
    static void guest() {
        // Both steps are needed: guest mode alone would leave an earlier test's token in place.
        AppMode.getInstance().setModeGuest();
        com.dradaren.pro.clean.TokenManager.getInstance().clearToken();
    }

    private static DialogFragment dialog(FragmentActivity screen) {
        // Returns the first AlertDialogFragment in the manager, or null while none is attached;
        // tests await a non-null result before reading it.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment) return (DialogFragment) f;
        }
        return null;
    }

    private static String dialogText(FragmentActivity screen) {
        DialogFragment d = dialog(screen);
        Dialog shown = d == null ? null : d.getDialog();
        // Looks for the body in the fragment's own view first, then in the dialog window's decor
        // view; a null at any step makes the whole text null.
        View root = d == null ? null : d.getView() != null ? d.getView() : shown != null ? shown.getWindow().getDecorView() : null;
        TextView body = root == null ? null : root.findViewById(R.id.alert_dialog_txtBody);
        return body == null ? null : body.getText().toString();
    }

    /** A spot map centred before its map has loaded, and resumed before it arrives, goes to the spot once it does. */
    @Test
    public void aSpotMapCentredBeforeItsMapArrivesGoesToTheSpot() throws Exception {
        // Created and started but not resumed, so the fragment can be added and centred before its
        // map has loaded.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create().start();
        MySupportMapFragment map = new MySupportMapFragment();
        // commitNow attaches the fragment synchronously, so setCenter runs on an attached
        // fragment.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
        // This runs before any map exists, so the fragment has to keep the request and apply it
        // once the map arrives after resume().
        map.setCenter(43.4075, -2.6983, false);
        host.resume();
        // Polls until the fake map exists and reads zoom 14, then checks there is one marker at
        // the spot's latitude.
        assertTrue("map centred on the spot", await(() -> FakeMapsModule.lastMap() != null && FakeMapsModule.lastMap().zoom == 14f));
        assertEquals(1, FakeMapsModule.lastMap().markers.size());
        assertEquals(43.4075, FakeMapsModule.lastMap().target.latitude, 1e-4);
    }

    @Test
    public void mapShowsTheSpotsOfTheDatabaseClusteredByZoomAndOpensOne() throws Exception {
        guest();
        // where the map was left last time: the Basque coast at zoom 6
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putFloat("MAP_LAST_LATITUDE", 43.4f).putFloat("MAP_LAST_LONGITUDE", -2.4f).putFloat("MAP_LAST_ZOOM", 6f).commit();
        // setup() runs the whole lifecycle, and the map starts from the MAP_LAST_* preferences
        // written above. Two markers are expected: the Mundaka–Zarautz cluster and Hossegor.
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        assertTrue(await(() -> FakeMapsModule.lastMap() != null && markerTitles().size() == 2));
        // Mundaka and Zarautz are one cluster at this zoom; Hossegor stands alone; Supertubos is off screen
        assertTrue(markerTitles().toString(), markerTitles().contains("2 spots"));
        assertTrue(markerTitles().contains("Hossegor La Graviere"));

        // a tap on the cluster zooms in two levels, where the map shows its spots one by one
        FakeMapsModule.FakeMarker cluster = FakeMapsModule.lastMap().markers.get(markerTitles().indexOf("2 spots"));
        // The cluster marker carries its Cluster as its tag, which is what tells a cluster tap
        // apart from a spot tap.
        assertTrue(cluster.tag instanceof Cluster);
        FakeMapsModule.lastMap().click(cluster);
        assertTrue(await(() -> markerTitles().contains("Mundaka") && markerTitles().contains("Zarautz")));
        // Zoom 6 from the preferences plus the two levels of the cluster tap gives 8.
        assertEquals(8f, FakeMapsModule.lastMap().zoom, 0.01);

        FakeMapsModule.FakeMarker mundaka = FakeMapsModule.lastMap().markers.get(markerTitles().indexOf("Mundaka"));
        FakeMapsModule.lastMap().click(mundaka);
        // Tapping a single spot's marker fills the spot card without leaving the map.
        assertEquals("Mundaka", ((TextView) map.findViewById(R.id.map_txtSpotName)).getText().toString());
        map.findViewById(R.id.map_btnSpot).performClick();
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(SpotDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 21 is Mundaka's id in the prefilled database; the guest favourite test opens the same id
        // and expects the name Mundaka.
        assertEquals(21, details.getIntExtra("SPOT_ID", 0));
    }

    @Test
    public void searchFindsASpotByNameAndTheMapGoesToIt() throws Exception {
        guest();
        LocationUtils.setMyPosition(43.40, -2.70);
        Map map = Robolectric.buildActivity(Map.class).setup().get();
        map.findViewById(R.id.basic_menu_btnRight).performClick();
        // The search is started for a result, and that request's intent is reused below to deliver
        // the answer.
        Intent searchIntent = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(SpotsSearch.class.getName(), searchIntent.getComponent().getClassName());

        SpotsSearch search = Robolectric.buildActivity(SpotsSearch.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.spots_search_editSearch)).setText("tubos");
        ListView list = search.findViewById(R.id.spots_search_list);
        // Awaited because the search fills the list asynchronously; the count is two because the
        // adapter adds an "add a spot" footer after the single match.
        assertTrue(await(() -> list.getAdapter().getCount() == 2));   // one spot and the "add a spot" footer
        Spot found = (Spot) list.getAdapter().getItem(0);
        assertEquals("Supertubos", found.getName());

        // the spot chosen goes back to the map, which centres on it
        shadowOf(map).receiveResult(searchIntent, Activity.RESULT_OK, new Intent().putExtra(FavoritesIntentFactory.EXTRA_SPOT, found));
        // receiveResult hands the chosen spot back through the same request, and the card then
        // shows its name.
        assertTrue(await(() -> "Supertubos".equals(((TextView) map.findViewById(R.id.map_txtSpotName)).getText().toString())));
        // 39.3447 is Supertubos' latitude in the database, so the camera has moved onto the spot.
        assertEquals(39.3447, FakeMapsModule.lastMap().target.latitude, 1e-4);
        assertTrue(await(() -> markerTitles().contains("Supertubos")));
    }

    @Test
    public void spotDetailsShowTheServersForecastAndTidesAndOfflineThoseKeptInRoom() throws Exception {
        Account ana = register("Ana", "Forecast");
        loginApp(ana);
        // Opens spot 24, which the edit test identifies by the title "Hossegor La Graviere".
        SpotDetailsActivity screen = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotsIntentFactory.createIntentForSpotDetails(24)).setup().get();

        // the server's prediction for this hour at the spot (Europe/Paris) and today's tides
        JsonObject spot = ana.get("/sport/1/spots/24").getAsJsonObject();
        // Builds an hour prefix in the spot's zone: at 14:35 Paris time it ends in "T14", and it
        // is matched with startsWith against each prediction's time_local.
        String hour = LocalDateTime.now(ZoneId.of("Europe/Paris")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH"));
        JsonObject now = null, tides = null;
        for (JsonElement f : spot.getAsJsonArray("features")) {
            JsonObject feature = f.getAsJsonObject();
            if ("forecasts".equals(feature.get("feature").getAsString())) {
                for (JsonElement p : feature.getAsJsonArray("value")) {
                    // When several predictions match, the last one found is kept.
                    if (p.getAsJsonObject().get("time_local").getAsString().startsWith(hour)) now = p.getAsJsonObject();
                }
            }
            // Takes the first day of the peaks feature; its first coef value is the coefficient
            // the screen shows.
            if ("peaks".equals(feature.get("feature").getAsString())) tides = feature.getAsJsonArray("value").get(0).getAsJsonObject();
        }
        assertNotNull(now);
        java.text.NumberFormat oneDecimal = java.text.NumberFormat.getInstance(java.util.Locale.US);
        oneDecimal.setMinimumFractionDigits(1);
        // The US locale gives a point as the decimal separator and exactly one digit after it, so
        // a swell of 1 formats as "1.0".
        oneDecimal.setMaximumFractionDigits(1);
        String swell = oneDecimal.format(now.get("swell").getAsFloat());
        String period = now.get("wave_period").getAsInt() + "";
        // Two digits with zero padding, so a coefficient of 7 is expected as "07".
        String coefficient = String.format("%02d", tides.getAsJsonArray("coef").get(0).getAsInt());
        assertTrue(showsForecast(screen, swell, period, coefficient));
        assertNotNull(findText(screen.getWindow().getDecorView(), "Hossegor La Graviere"));
        // the conditions tab: this hour's air (temp_2m) and water (temp_sur) temperatures
        ((TabLayout) screen.findViewById(R.id.spot_details_typeSelector)).getTabAt(1).select();
        // getAsInt drops the fraction while %.0f rounds, so a value of 18.6 is expected as 18 for
        // the air but 19 for the water.
        String air = now.get("temp_2m").getAsInt() + "", water = String.format("%.0f", now.get("temp_sur").getAsFloat());
        // The hour label is formatted with the app's own DateUtils, so the test uses exactly the
        // text the column shows.
        String thisHour = com.dradaren.pro.util.DateUtils.showHourInAmPm(com.dradaren.pro.database.util.DateUtils.getDate(now.get("time_local").getAsString()));
        assertTrue(await(() -> {
            layout(screen);
            List<String> airs = texts(screen.getWindow().getDecorView(), R.id.forecast_column_air_temp);
            List<String> waters = texts(screen.getWindow().getDecorView(), R.id.forecast_column_watertemp);
            List<String> hours = texts(screen.getWindow().getDecorView(), R.id.forecast_column_txtHour);
            // Each poll lays the screen out again and asks that the first column be this hour,
            // with the air and water texts of the same prediction.
            return !airs.isEmpty() && thisHour.equals(hours.get(0)) && air.equals(airs.get(0)) && water.equals(waters.get(0));
        }));
        // each column is as wide as forecast_column.xml gives it (64dp), so the hour labels stand apart
        View column = (View) screen.findViewById(R.id.forecast_column_txtHour).getParent();
        // If the column's width came out wrong, neighbouring hour labels would overlap.
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.forecast_column_width), column.getWidth());
        // Closed first, so the offline screen below is a fresh load and cannot reuse this screen's
        // data.
        screen.finish();

        // offline, the details come from what the database kept of it
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the app's connectivity check reports offline and the screen must
        // fall back to Room.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SpotDetailsActivity offline = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotsIntentFactory.createIntentForSpotDetails(24)).setup().get();
        // The same swell, period and coefficient show up, taken from what the online load stored.
        assertTrue(showsForecast(offline, swell, period, coefficient));
    }

    /** Whether the details show this forecast and tide coefficient (each time the details tab builds its view, it adds them again). */
    private static boolean showsForecast(Activity screen, String swell, String period, String coefficient) throws Exception {
        // Polls with a fresh layout every time, because the details tab fills in its values
        // asynchronously.
        return await(() -> {
            layout(screen);
            View root = screen.getWindow().getDecorView();
            // Swell and period are matched by prefix, since the views may append a unit, while the
            // coefficient must match exactly. anyMatch is used because repeated builds of the view
            // can leave duplicates.
            return texts(root, R.id.forecast_txtSwellSizeValue).stream().anyMatch(t -> t.startsWith(swell))
                    && texts(root, R.id.forecast_txtPeriodValue).stream().anyMatch(t -> t.startsWith(period))
                    && texts(root, R.id.forecast_tide_txtCoefficient1).contains(coefficient);
        });
    }

    /** The Timeline tab tapped first (before the conditions tab) lists the spot's check-in, not another spot's. */
    @Test
    public void aSpotsTimelineTabTappedFirstShowsItsCheckin() throws Exception {
        Account ana = register("Ana", "Spottimeline");
        // Random suffixes keep the comments unique, because the backend keeps check-ins from
        // earlier runs.
        String here = "Sopelana " + java.util.UUID.randomUUID(), elsewhere = "Mundaka " + java.util.UUID.randomUUID();
        // One check-in at spot 28, the one opened below, and one at spot 21, which must not
        // appear.
        ana.post("/sport/1/checkin/" + ana.id + "/28/", com.google.gson.JsonParser.parseString("{\"comment\": \"" + here + "\", \"rating\": 4}"));
        ana.post("/sport/1/checkin/" + ana.id + "/21/", com.google.gson.JsonParser.parseString("{\"comment\": \"" + elsewhere + "\", \"rating\": 4}"));
        loginApp(ana);
        SpotDetailsActivity screen = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotsIntentFactory.createIntentForSpotDetails(28)).setup().get();
        TabLayout tabs = screen.findViewById(R.id.spot_details_typeSelector);
        // The spot page has four tabs once it is built; index 2 is the Timeline.
        assertTrue(await(() -> tabs.getTabCount() == 4));
        assertTrue(await(() -> {
            // the tabs are built again (back on the first) when the server's copy of the spot follows the database's
            if (tabs.getSelectedTabPosition() != 2) tabs.getTabAt(2).select();
            layout(screen);
            return findText(screen.getWindow().getDecorView(), here) != null;
        }));
        // Only checked once the own check-in has appeared, so the timeline has already loaded when
        // the other spot's comment is found missing.
        assertNull(findText(screen.getWindow().getDecorView(), elsewhere));
    }

    @Test
    public void theFirstPhotoAddedToASpotShowsAfterTheAddCellAndOpens() throws Exception {
        Account ana = register("Ana", "Spotphoto");
        loginApp(ana);
        // Both permissions are granted up front, so choosing Camera below leads straight to an
        // activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpotDetailsPhotos screen = Robolectric.buildActivity(SpotDetailsPhotos.class, new Intent().putExtra("SPOT_ID", 25)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.spot_details_photos_listViewSpot);
        // A spot with no photos shows just the "add" cell.
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 1));   // no photos yet: only the "add" cell
        // the add cell's menu, Camera; the camera leaves its picture where the app asked
        layout(screen);
        grid.getChildAt(0).findViewById(R.id.spot_details_single_photo_imgView).performClick();
        // Item 0 of the add cell's menu is Camera.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        try (FileOutputStream out = new FileOutputStream(MyApplication.PATH_FOR_SPOT_IMAGE)) {
            // The picture is 64×48, which is 4:3; the viewer check further down depends on its
            // width being larger than its height.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the app has to read the picture from PATH_FOR_SPOT_IMAGE,
        // where it was written above.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Two cells: the add cell stays first and the uploaded photo follows it.
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 2));

        // the photo's cell opens the viewer on the uploaded photo
        JsonObject uploaded = ana.get("/sport/1/spots/25/resources/").getAsJsonObject().getAsJsonArray("spot").get(0).getAsJsonObject();
        layout(screen);
        grid.getChildAt(1).findViewById(R.id.spot_details_single_photo_imgView).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotosFull.class.getName(), viewer.getComponent().getClassName());
        List<SpotResourceResponse.SpotPhotoResource> photos = (List<SpotResourceResponse.SpotPhotoResource>) viewer.getSerializableExtra(PhotosFull.EXTRA_PHOTOS_SPOT);
        // The photo at the position passed in the intent must be the resource that the server
        // stored for the upload.
        assertEquals(uploaded.get("resource").getAsString(), photos.get(viewer.getIntExtra("EXTRA_POSITION", -1)).getResource());
        // the viewer shows it as the picture it is (4:3, not the square placeholder), not as a video
        PhotosFull full = Robolectric.buildActivity(PhotosFull.class, viewer).setup().get();
        assertTrue(await(() -> {
            layout(full);
            ImageView picture = full.findViewById(R.id.photos_full_page_imgView);
            return picture != null && picture.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight();
        }));
        assertEquals(View.VISIBLE, full.findViewById(R.id.photos_full_page_imgView).getVisibility());
        // A hidden play button shows that the item is treated as a picture, not a video.
        assertEquals(View.GONE, full.findViewById(R.id.photos_full_video_btnPlay).getVisibility());
    }

    @Test
    public void aFavouriteReachesTheServerAndShowsInFavorites() throws Exception {
        favouriteZarautzAndOpenFavorites(register("Ana", "Favourite"));
        // Spot 22 is Zarautz; the favourite must reach Room as well as the server.
        assertTrue(io(() -> database().spotDao().getSpot(22).blockingGet()).isFavorite());
    }

    /** A favourite removed with the row's swipe option is removed on the server too. */
    @Test
    public void aFavouriteRemovedWithTheSwipeOptionLeavesTheServer() throws Exception {
        Account ana = register("Ana", "Unfavourite");
        Favorites favorites = favouriteZarautzAndOpenFavorites(ana);
        // Walks up from the row's name text to its SwipeOptionsLayout, whose first child is the
        // remove option.
        View row = findText(favorites.getWindow().getDecorView(), "Zarautz");
        while (!(row instanceof com.dradaren.pro.components.SwipeOptionsLayout)) row = (View) row.getParent();
        ((android.view.ViewGroup) row).getChildAt(0).performClick();   // the row's remove option
        // Advances the main looper by a second so that work the click posts with a delay gets to
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Passes only once the server's favourites list no longer names Zarautz.
        assertTrue(await(() -> !zarautzIsAServerFavouriteOf(ana)));
    }

    /**
     * Logs the account in, marks Zarautz as a favourite on its spot page, waits for the server to list it, and opens the
     * user's Favorites (from the database first) once they show it.
     */
    private static Favorites favouriteZarautzAndOpenFavorites(Account account) throws Exception {
        loginApp(account);
        SpotDetailsActivity screen = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotsIntentFactory.createIntentForSpotDetails(22)).setup().get();
        assertTrue(await(() -> {
            layout(screen);
            TextView name = screen.findViewById(R.id.spot_details_basic_info_txtSpotName);
            // Waits until the page has its spot, because a favourite tap made before then would
            // have no spot to mark.
            return name != null && "Zarautz".equals(name.getText().toString());
        }));
        screen.findViewById(R.id.spot_details_basic_info_btnFavorite).performClick();
        // The server must list the favourite before Favorites opens, so that the list there can
        // include it.
        assertTrue(await(() -> zarautzIsAServerFavouriteOf(account)));
        screen.finish();

        Favorites favorites = Robolectric.buildActivity(Favorites.class, FavoritesIntentFactory.createIntentForUserFavorites()).setup().get();
        assertTrue(await(() -> {
            layout(favorites);
            return findText(favorites.getWindow().getDecorView(), "Zarautz") != null;
        }));
        return favorites;
    }

    private static boolean zarautzIsAServerFavouriteOf(Account account) {
        try {
            // A plain substring check on the response JSON. Checked exceptions are rethrown
            // unchecked so this can be used inside await's lambda.
            return account.get("/sport/1/spots/favorites/" + account.id + "/").toString().contains("\"name\":\"Zarautz\"");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void theEditButtonOpensTheSpotsEditorOnceThePageHasItsSpot() throws Exception {
        loginApp(register("Ana", "Editspot"));
        // the spot (here the database's, offline) arrives before the screen's first layout, so the details
        // page built then has no spot yet
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored once the early screen has its spot.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Offline, the spot comes quickly from the database, before visible() causes the first
        // layout.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<SpotDetailsActivity> early = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotsIntentFactory.createIntentForSpotDetails(24)).create().start().postCreate(null).resume();
        // The menu title shows the spot, so the activity already has it even though its details
        // page does not.
        assertTrue(await(() -> "Hossegor La Graviere".equals(((TextView) early.get().findViewById(R.id.basic_menu_title)).getText().toString())));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        SpotDetailsActivity first = early.visible().get();
        assertTrue(await(() -> { layout(first); return first.findViewById(R.id.spot_details_info_btnEditSpot) != null; }));
        first.findViewById(R.id.spot_details_info_btnEditSpot).performClick();
        // The page built without a spot shows the "retrieving info" toast and does not open the
        // editor.
        assertEquals(first.getString(R.string.SPOT_DETAILS_RETRIEVING_INFO), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());

        SpotDetailsActivity screen = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotsIntentFactory.createIntentForSpotDetails(24)).setup().get();
        // With a normal setup the page is built once the spot is there, and the same button opens
        // the editor for spot 24.
        assertTrue(await(() -> { layout(screen); return screen.findViewById(R.id.spot_details_info_btnEditSpot) != null; }));
        screen.findViewById(R.id.spot_details_info_btnEditSpot).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddSpotActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(24, edit.getIntExtra("SPOT_ID", 0));
    }

    @Test
    public void aGuestIsAskedToLogInToMarkAFavourite() throws Exception {
        guest();
        SpotDetailsActivity screen = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotsIntentFactory.createIntentForSpotDetails(21)).setup().get();
        assertTrue(await(() -> {
            layout(screen);
            TextView name = screen.findViewById(R.id.spot_details_basic_info_txtSpotName);
            return name != null && "Mundaka".equals(name.getText().toString());
        }));
        screen.findViewById(R.id.spot_details_basic_info_btnFavorite).performClick();
        // A guest's tap opens the join-now dialog instead of marking the favourite.
        assertTrue(await(() -> dialog(screen) != null));
        assertEquals(screen.getString(R.string.GUEST_MODE_JOIN_NOW_MESSAGE), dialogText(screen));
        // Room still does not hold the spot as a favourite after the guest's tap.
        assertTrue(!io(() -> database().spotDao().getSpot(21).blockingGet()).isFavorite());

        // OK leads the guest to the intro screen, where they can log in.
        dialog(screen).getDialog().findViewById(R.id.alert_dialog_btnOk).performClick();
        assertEquals(IntroActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewSpotIsPostedAndComesBackWithTheSpotUpdate() throws Exception {
        Account ana = register("Ana", "Addspot");
        loginApp(ana);
        AddSpotActivity screen = Robolectric.buildActivity(AddSpotActivity.class).setup().get();
        // Runs the main thread's pending work so that the add-spot screen can create its map.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // first step: the position, where the map is dragged to (4 km east of Mundaka, the nearest known spot)
        assertTrue(await(() -> FakeMapsModule.lastMap() != null && FakeMapsModule.lastMap().idleListener != null));
        FakeMapsModule.lastMap().dragTo(new LatLng(43.405, -2.645));
        // The latitude field shows the dragged position with six decimals.
        assertEquals("43.405000", ((EditText) screen.findViewById(R.id.add_spot_location_editLatitude)).getText().toString());
        screen.findViewById(R.id.add_spot_location_btnNext).performClick();
        // no spot near it, so the near-spots step goes straight on to the form
        assertTrue(await(() -> screen.findViewById(R.id.add_spot_layoutForm).getVisibility() == View.VISIBLE));
        String name = "Laida " + java.util.UUID.randomUUID().toString().substring(0, 6);   // the server outlives a test
        ((SimpleEditField) screen.findViewById(R.id.add_spot_fieldName)).setText(name);
        screen.findViewById(R.id.add_spot_btnSave).performClick();
        // Saving ends with the app's add-spot confirmation dialog.
        assertTrue(await(() -> dialog(screen) != null));
        assertEquals(screen.getString(R.string.CHECK_IN_ADD_SPOT_MESSAGE), dialogText(screen));

        JsonObject posted = null;
        // last_update=0 asks for every spot, and the posted one is picked out by its unique name.
        for (JsonElement s : ana.get("/sport/1/spots/?last_update=0").getAsJsonArray()) {
            if (name.equals(s.getAsJsonObject().get("name").getAsString())) posted = s.getAsJsonObject();
        }
        assertNotNull(posted);
        assertEquals(43.405, posted.get("latitude").getAsDouble(), 1e-6);
        assertEquals(-2.645, posted.get("longitude").getAsDouble(), 1e-6);
        assertEquals(ana.id, posted.get("user").getAsInt());
        // The description field was left empty, so it reaches the server as an empty string.
        assertEquals("", posted.get("description").getAsString());   // nothing typed, nothing posted

        // the app's spot update brings it into the database, where search finds it
        new com.dradaren.pro.clean.util.ImportSpotsToDatabase().build((MyApplication) RuntimeEnvironment.getApplication(), false);
        List<Spot> found = new ArrayList<>();
        assertTrue(await(() -> {
            try {
                // The name is wrapped in % signs for a substring LIKE search. found stays empty
                // until a read returns rows, so a successful poll adds them only once.
                found.addAll(io(() -> database().spotDao().getSpotsBySearchTerm("%" + name + "%", 10, 0).blockingGet()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return !found.isEmpty();
        }));
        // The database row carries the server's id, so it is the spot that was posted.
        assertEquals(posted.get("id").getAsInt(), (int) found.get(0).getId());
    }

    /** A logged user whose profile the app cannot read (none stored): the spot's page closes with the app's message, not blank. */
    @Test
    public void anUnreadableProfileClosesTheSpotsPageWithAMessage() throws Exception {
        loginApp(register("Ana", "Noprofile"));
        // Deletes the stored profile while the account stays logged in.
        io(() -> { database().profileDao().deleteAll(); return null; });

        SpotDetailsActivity screen = Robolectric.buildActivity(SpotDetailsActivity.class,
                SpotsIntentFactory.createIntentForSpotDetails(24)).setup().get();
        // The page must close itself and show the generic error toast, not stay open and blank.
        assertTrue(await(screen::isFinishing));
        assertEquals(screen.getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), ShadowToast.getTextOfLatestToast());
    }
}
