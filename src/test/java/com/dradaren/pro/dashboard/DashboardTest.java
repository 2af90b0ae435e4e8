/*
 * Robolectric tests of Dashboard for a user who is registered and logged in against the test
 * backend, starting from a reset app in setUp. Data is seeded either on the server through
 * call(...), or in the dashboard's local database on a separate thread that is joined before the
 * activity is started. The lifecycle is then driven through ActivityController, and the shown text
 * is polled with waitFor. Navigation tests inspect the next started intent on the shadow activity
 * instead of running the target. The pairing test builds each started screen in turn, following
 * the chain from a band tile's dialog through PairBand to BandSettings.
 */
package com.dradaren.pro.dashboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.R;
import com.dradaren.pro.bluetooth.GlassyZoneBand;
import com.dradaren.pro.checkins.CheckinPhotoActivity;
import com.dradaren.pro.components.SmartbandDialogFragment;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Step;
import com.dradaren.pro.database.UV;
import com.dradaren.pro.glassyzone.sync.BandSettings;
import com.dradaren.pro.glassyzone.sync.PairBand;
import com.dradaren.pro.sessions.SessionNew;
import com.dradaren.pro.sessions.SessionsTestSupport;
import com.dradaren.pro.settings.Settings;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.util.LocationUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static com.dradaren.pro.intro.IntroTestSupport.*;
import static com.dradaren.pro.test.TestBackend.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard a logged-in user lands on: its counts, the bottom navigation with its + button, and page 2's band tiles. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @Test
    public void showsTheUsersCountsAfterLogIn() throws Exception {
        String email = newEmail();
        String token = register(email, "pipeline-99").get("token").getAsString();
        for (int i = 0; i < 2; i++) {
            JsonObject session = call("POST", "sport/1/sessions/", "{\"total_time\": 1.5, \"rating\": 4}", token);
            assertEquals(200, session.get("_status").getAsInt());
        }
        Intent next = logInThroughIntro(email, "pipeline-99");
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());

        // Only create() runs here, so the favorite can be stored before start and resume load the
        // counts.
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class, next).create();
        Dashboard dashboard = controller.get();
        // The database write runs on its own thread and is joined, so the favorite spot 22 is
        // stored before the screen loads and the spots count shows 1.
        Thread favorite = new Thread(() -> dashboard.mixedRepository.getGlassyDatabase().spotDao().addFavorite(22));
        favorite.start();
        favorite.join();
        controller.start().postCreate(null).resume().visible();

        // The two sessions posted above give "2", while friends and quiver stay "0" for a new
        // user.
        assertTrue(waitFor(() -> text(dashboard, R.id.dashboard_widget_sessions).equals("2")));
        assertEquals("1", text(dashboard, R.id.dashboard_widget_spots));
        assertEquals("0", text(dashboard, R.id.dashboard_widget_friends));
        assertEquals("0", text(dashboard, R.id.dashboard_widget_quiver));
        assertEquals(View.GONE, dashboard.findViewById(R.id.dashboard_widget_surf_row).getVisibility());  // no band paired
        assertTrue(waitFor(() -> text(dashboard, R.id.dashboard_session_number).equals("2")));
    }

    /** Page 2's band tiles show today's surf hours (the band's sessions' time), steps and UV. */
    @Test
    public void bandTilesShowTodaysSurfStepsAndUv() throws Exception {
        String email = newEmail();
        register(email, "pipeline-99");
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class, logInThroughIntro(email, "pipeline-99")).create();
        Dashboard dashboard = controller.get();
        // Time is in seconds since the epoch, so a surf time of 2 * 3600 = 7200 seconds appears as
        // "2 h".
        long now = System.currentTimeMillis() / 1000;
        Session surf = new Session();
        surf.id = 4242;
        surf.setSurfTimestamp(now);
        surf.setSurfTime(2 * 3600);
        GlassyDatabase db = dashboard.mixedRepository.getGlassyDatabase();
        // The session, its features, 1200 steps and UV 3 are all stored at today's timestamp
        // before the activity starts, and the thread is joined so nothing loads early.
        Thread store = new Thread(() -> {
            db.sessionDao().insert(surf);
            db.sessionDao().insertFeatures(surf.getFeatures());
            db.stepDao().insertSteps(new Step(now, 1200));
            db.uvDao().insert(new UV(now, 3));
        });
        store.start();
        store.join();
        controller.start().postCreate(null).resume().visible();

        // The steps tile is polled until it is loaded, and the surf and UV tiles are then read
        // directly.
        assertTrue(waitFor(() -> tile(dashboard, R.id.stepsStats).equals("1200")));
        assertEquals("2 h", tile(dashboard, R.id.surfStats));
        assertEquals("3", tile(dashboard, R.id.uvStats));
    }

    /**
     * Each band tile is an included layout whose number sits in its glassyzone_stats_value child.
     */
    private static String tile(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id).findViewById(R.id.glassyzone_stats_value)).getText().toString();
    }

    @Test
    public void onResumeShowsTheSessionsLoggedMeanwhile() throws Exception {
        String email = newEmail();
        String token = register(email, "pipeline-99").get("token").getAsString();
        Intent next = logInThroughIntro(email, "pipeline-99");
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class, next).setup();
        Dashboard dashboard = controller.get();
        assertTrue(waitFor(() -> text(dashboard, R.id.dashboard_session_number).equals("0")));
        // While paused, three sessions are posted on the server, so only a refresh on resume can
        // change the shown 0 to 3.
        controller.pause();
        for (int i = 0; i < 3; i++) call("POST", "sport/1/sessions/", "{\"total_time\": 1.5, \"rating\": 4, \"features\": [{\"feature\": \"wave_size\", \"value\": [\"2.1\"]}]}", token);
        controller.resume();
        assertTrue(waitFor(() -> text(dashboard, R.id.dashboard_widget_sessions).equals("3")));
        assertTrue(waitFor(() -> text(dashboard, R.id.dashboard_session_number).equals("3")));
        // offline, the profile stored at log in and at each resume shows the server's tallest wave
        SessionsTestSupport.setOnline(false);
        // A second dashboard built from the same intent while offline has to rely on the locally
        // stored profile for the tallest wave of 2.1.
        Dashboard offline = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        assertTrue(waitFor(() -> text(offline, R.id.dashboard_tallest_wave).startsWith("2.1")));
    }

    @Test
    public void friendsCounterLeavesOutPendingRequests() throws Exception {
        String email = newEmail();
        JsonObject me = register(email, "pipeline-99");
        int myId = me.getAsJsonObject("user").get("id").getAsInt();
        JsonObject friend = register(newEmail(), "pipeline-99"), asker = register(newEmail(), "pipeline-99");
        // Friend asks and the user's own request back approves it, while asker's request stays
        // unanswered, so the server has one friend and one pending request.
        call("POST", "sport/1/friends/" + myId + "/", null, friend.get("token").getAsString());
        call("POST", "sport/1/friends/" + friend.getAsJsonObject("user").get("id").getAsInt() + "/", null, me.get("token").getAsString());   // approves
        call("POST", "sport/1/friends/" + myId + "/", null, asker.get("token").getAsString());   // stays pending
        call("POST", "sport/1/sessions/", "{\"total_time\": 1.5, \"rating\": 4}", me.get("token").getAsString());
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class, logInThroughIntro(email, "pipeline-99")).setup();
        Dashboard dashboard = controller.get();
        // Waiting for the sessions count ensures the counts are loaded before the friends value is
        // checked.
        assertTrue(waitFor(() -> text(dashboard, R.id.dashboard_widget_sessions).equals("1")));   // the counts are shown
        assertEquals("0", text(dashboard, R.id.dashboard_widget_friends));

        // The own list is loaded by the Friends screen, so the screen is built from the started
        // intent.
        click(dashboard, R.id.dashboard_widget_friends_container);   // the own list, stored as it loads
        Robolectric.buildActivity(com.dradaren.pro.friends.Friends.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        // Two entries end up stored, the approved friend and the pending asker, yet the counter
        // must show only 1.
        assertTrue(waitFor(() -> dashboard.mixedRepository.getGlassyDatabase().friendsDao().getFriends(-1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet().size() == 2));
        // Pause and resume makes the dashboard re-read the counts, so the stored list can change
        // the shown value.
        controller.pause().resume();
        assertTrue(waitFor(() -> !text(dashboard, R.id.dashboard_widget_friends).equals("0")));
        assertEquals("1", text(dashboard, R.id.dashboard_widget_friends));
    }

    @Test
    public void bottomBarSwitchesScreens() throws Exception {
        String email = newEmail();
        register(email, "pipeline-99");
        Intent next = logInThroughIntro(email, "pipeline-99");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().get();

        click(dashboard, R.id.nav_dashboard);                  // the current tab does nothing
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        click(dashboard, R.id.nav_spots);
        assertEquals(Map.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // Leaving through the spots tab finishes the dashboard, so a fresh one is built for the
        // settings tab.
        assertTrue(dashboard.isFinishing());

        Dashboard again = Robolectric.buildActivity(Dashboard.class, next).setup().get();
        click(again, R.id.nav_settings);
        assertEquals(Settings.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plusButtonShowsItsActionsAndEachOpensItsScreen() throws Exception {
        String email = newEmail();
        register(email, "pipeline-99");
        Intent next = logInThroughIntro(email, "pipeline-99");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().visible().get();
        // A known spot position is set before the actions are used, as the screens they open may
        // depend on it.
        LocationUtils.setMyPosition(43.4075, -2.6983);   // at Mundaka, a known spot

        int[] labels = {R.string.TIMELINE_SESSION, R.string.UTILS_SPOT, R.string.CHECK_IN_TITLE, R.string.MEDIA_TITLE};
        Class<?>[] screens = {SessionNew.class, AddSpotActivity.class, CheckinPhotoActivity.class, CheckinPhotoActivity.class};
        // The menu is opened anew for each action because using an action closes it. The label is
        // matched against content descriptions under nav_add, and exactly one visible match is
        // required.
        for (int i = 0; i < labels.length; i++) {
            click(dashboard, R.id.mfab_mainFloatingActionButton);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the opening animation
            View add = dashboard.findViewById(R.id.nav_add);
            java.util.ArrayList<View> actions = new java.util.ArrayList<>();
            add.findViewsWithText(actions, dashboard.getString(labels[i]), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            assertEquals(1, actions.size());
            assertTrue(actions.get(0).getGlobalVisibleRect(new Rect()));
            actions.get(0).performClick();
            assertTrue(waitFor(() -> shadowOf(dashboard).peekNextStartedActivity() != null));
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Check-in and media both open CheckinPhotoActivity, and only the media action sets
            // the "timeline_photo" extra to true, which tells the two apart.
            assertEquals(labels[i] == R.string.MEDIA_TITLE, started.getBooleanExtra("timeline_photo", false));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the closing animation
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // PairBand's terms are precomputed text, which the legacy graphics can't lay out
    public void withNoBandPairedATileOffersPairingThroughTheBandDialog() throws Exception {
        // The simulated band is installed so that the pairing scan below can find it.
        GlassyZoneBand.install();
        String email = newEmail();
        register(email, "pipeline-99");
        Intent next = logInThroughIntro(email, "pipeline-99");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, next).setup().visible().get();
        ((ViewPager) dashboard.findViewById(R.id.dashboard_viewPager)).setCurrentItem(1);   // page 2: the band's tiles
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A height above zero for both tiles proves the second page is actually laid out, not just
        // selected.
        assertTrue(dashboard.findViewById(R.id.surfStats).getHeight() > 0);
        assertTrue(dashboard.findViewById(R.id.uvStats).getHeight() > 0);

        click(dashboard, R.id.surfStats);
        DialogFragment dialog = null;
        // The dialog fragment opened by the click is found among the activity's fragments, and if
        // several matched the last one would win.
        for (androidx.fragment.app.Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof SmartbandDialogFragment) dialog = (DialogFragment) f;
        }
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pairing = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PairBand.class.getName(), pairing.getComponent().getClassName());
        assertNull(pairing.getExtras());   // a first pairing, not a firmware update

        PairBand pair = Robolectric.buildActivity(PairBand.class, pairing).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pair.findViewById(R.id.pair_buttom).getGlobalVisibleRect(new Rect()));

        click(pair, R.id.pair_buttom);
        // Tapping pair shows the terms, whose text must equal the terms string, before accept
        // starts the search.
        assertTrue("terms", pair.findViewById(R.id.pair_terms_text).getGlobalVisibleRect(new Rect()));
        assertEquals(str(R.string.GLASSYZONE_TERMS_OF_SERVICE), text(pair, R.id.pair_terms_text));
        click(pair, R.id.pair_accept);
        // The done button becomes visible only once the band is found, and the band's MAC is then
        // stored under the key the settings screen reads.
        assertTrue("band found", waitFor(() -> pair.findViewById(R.id.pair_done_button).getGlobalVisibleRect(new Rect())));
        assertEquals(GlassyZoneBand.MAC, PreferenceManager.getDefaultSharedPreferences(pair).getString("glassyzone_mac_address", null));
        click(pair, R.id.pair_done_button);
        click(pair, R.id.google_fit_connect);   // Fit's permission screen, granted
        // The RESULT_OK for the intent started for a result is fed back to PairBand, which then
        // starts BandSettings.
        shadowOf(pair).receiveResult(shadowOf(pair).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent personal = shadowOf(pair).getNextStartedActivity();
        assertEquals(BandSettings.class.getName(), personal.getComponent().getClassName());

        // the Fit stand-in as it starts holds no weight: the wizard keeps the profile's (none) and stays up
        BandSettings wizard = Robolectric.buildActivity(BandSettings.class, personal).setup().visible().get();
        // The gender value becoming visible shows the profile has been applied, and the following
        // idle runs the pending Fit answers.
        assertTrue("profile shown", waitFor(() -> wizard.findViewById(R.id.bandsettings_gender).findViewById(R.id.data_value).getVisibility() == View.VISIBLE));
        shadowOf(android.os.Looper.getMainLooper()).idle();   // Fit's answers
        // With neither the profile nor Fit holding a weight, the weight row's value stays hidden.
        assertEquals(View.GONE, wizard.findViewById(R.id.bandsettings_weight).findViewById(R.id.data_value).getVisibility());
    }
}
