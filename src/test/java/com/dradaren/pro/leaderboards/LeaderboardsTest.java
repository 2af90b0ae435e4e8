/*
 * Robolectric tests of the leaderboards, run against a test backend that is started before each
 * test. The first test registers surfers in two countries, posts sessions for them, logs one in,
 * and reads the names in the country page of the leaderboards activity. The second opens a spot's
 * details, waits for its rankings tab to offer adding a session, taps that offer and checks that
 * the session form opens at the spot. Both tests poll the UI with await and layout, because the
 * lists fill only when the backend replies.
 */
package com.dradaren.pro.leaderboards;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.R;
import com.dradaren.pro.components.form.SimpleField;
import com.dradaren.pro.sessions.SessionNew;
import com.dradaren.pro.social.SocialTestSupport;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.spots.SpotsIntentFactory;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.test.TestBackend;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.postSession;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static com.dradaren.pro.social.SocialTestSupport.setCountry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so a backend is up before any account is registered.
        TestBackend.start();
    }

    /** The names shown in a leaderboard page, top to bottom. */
    private static List<String> names(RecyclerView list) {
        // Only child views that are currently attached are read, so rows scrolled out of view are
        // not counted.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.user_in_leaderboard_row_txtName);
            // Children without the name view are skipped rather than failing the lookup.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void countryLeaderboardRanksTheCountrysSurfersByTheirSessions() throws Exception {
        // The tag makes the surnames unique to this run, which lets the final filter keep only
        // this test's surfers.
        String tag = SocialTestSupport.tag();
        Account ana = register("Ana", "Ranked" + tag);
        Account carla = register("Carla", "Ranked" + tag);
        // This surfer gets a different country, so the country ranking must leave them out.
        Account dario = register("Dario", "Abroad" + tag);
        setCountry(ana, "Bhutan");
        setCountry(carla, "Bhutan");
        setCountry(dario, "Bolivia");
        // The second surfer posts two sessions against the first surfer's one, so the second
        // surfer is expected first; the fourth session belongs to the surfer abroad.
        postSession(ana, 21, "one");
        postSession(carla, 21, "two");
        postSession(carla, 22, "three");
        postSession(dario, 23, "four");
        loginApp(ana);

        LeaderboardsActivity screen = Robolectric.buildActivity(LeaderboardsActivity.class).setup().get();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, so position 2 is the pager's third page, the country ranking.
        Fragment country = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.leaderboards_viewPager + ":2");
        RecyclerView list = country.getView().findViewById(R.id.fragment_leaderboards_listLeaderboard);
        // layout lets the RecyclerView create its rows; the loop ends once the logged-in surfer's
        // row exists.
        assertTrue(await(() -> {
            layout(screen);
            return names(list).contains(ana.fullName());
        }));
        assertEquals(List.of(carla.fullName(), ana.fullName()),   // this test's surfers, whatever else the backend holds
                names(list).stream().filter(n -> n.endsWith(tag)).collect(java.util.stream.Collectors.toList()));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void addingASessionFromASpotsEmptyRankingOpensTheFormAtThatSpot() throws Exception {
        Account ana = register("Ana", "Bells");
        setCountry(ana, "Bhutan");   // the rankings load once the user's country is known
        loginApp(ana);
        // Only create runs here, so the adapter listener can be attached before the remaining
        // lifecycle steps. 26 is passed as the spot id.
        ActivityController<SpotDetailsActivity> controller = Robolectric.buildActivity(SpotDetailsActivity.class, SpotsIntentFactory.createIntentForSpotDetails(26)).create();
        SpotDetailsActivity spot = controller.get();
        // Counts adapter swaps on the spot's pager, one for each time its tabs are built.
        AtomicInteger tabBuilds = new AtomicInteger();
        ((ViewPager) spot.findViewById(R.id.spot_details_viewPager)).addOnAdapterChangeListener((pager, was, now) -> tabBuilds.incrementAndGet());
        controller.start().postCreate(null).resume().visible();
        TabLayout tabs = spot.findViewById(R.id.spot_details_typeSelector);
        // No one has logged a session at Bells Beach, so its rankings offer to add one. (The tabs are
        // built from the database's copy of the spot and again when the server's copy arrives, so the
        // rankings tab is tapped once both are in: tapped earlier, the rebuild resumes it again while its first
        // load is out, and that load's late reply moves the second one on to the next page.)
        assertTrue("add a session offered", await(() -> {
            // Tab 3 is selected only after two builds, and only while it is not already selected,
            // so a selection is not repeated on every poll.
            if (tabBuilds.get() >= 2 && tabs.getSelectedTabPosition() != 3) tabs.getTabAt(3).select();
            layout(spot);
            View alert = spot.findViewById(R.id.fragment_leaderboards_alertInfo_noFriendsAlert);
            return alert != null && alert.getVisibility() == View.VISIBLE;
        }));
        // The action text inside the alert is what starts the session form.
        spot.findViewById(R.id.fragment_leaderboards_alertInfo_noFriendsAlert).findViewById(R.id.alert_info_txtAction).performClick();
        // peek waits without consuming; the get below then takes the recorded intent.
        assertTrue(await(() -> shadowOf(spot).peekNextStartedActivity() != null));
        Intent next = shadowOf(spot).getNextStartedActivity();
        assertEquals(SessionNew.class.getName(), next.getComponent().getClassName());

        // The form is built from the captured intent, so it receives whatever spot data the
        // rankings put into it.
        SessionNew form = Robolectric.buildActivity(SessionNew.class, next).setup().get();
        SimpleField spotField = form.findViewById(R.id.session_new_spotField);
        // The await result is ignored; the assertion below fails with a message if the spot never
        // appears.
        await(() -> "Bells Beach".equals(spotField.getText()));
        assertEquals("the form opens at the ranked spot", "Bells Beach", spotField.getText());
    }
}
