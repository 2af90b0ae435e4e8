/*
 * Robolectric tests of the session history, run against a fresh test backend, a started work
 * manager and a registered, logged-in surfer, with spot 21 loaded. Each test logs sessions through
 * the support helpers and opens the list, which is polled until a row naming the spot appears.
 * openDetails then clicks that row and builds the details activity from the intent the click
 * started. The tests check the details text, the landscape chart, editing, deleting and three
 * kinds of sharing, reading started intents from Robolectric's shadow and querying the backend and
 * the local database. The work manager is reset after each test.
 */
package com.dradaren.pro.sessions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.R;
import com.dradaren.pro.components.MyHorizontalListView;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.dradaren.pro.sessions.SessionsTestSupport.alert;
import static com.dradaren.pro.sessions.SessionsTestSupport.backendSessions;
import static com.dradaren.pro.sessions.SessionsTestSupport.logSession;
import static com.dradaren.pro.sessions.SessionsTestSupport.spot;
import static com.dradaren.pro.sessions.SessionsTestSupport.storedSession;
import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The session history, its details, the landscape chart, editing, deleting and sharing a session. */
@RunWith(RobolectricTestRunner.class)
public class SessionsTest {

    /**
     * The account whose sessions on the server backendSessions reads.
     */
    private Account surfer;
    /**
     * The logged-in profile; its user id owns every logged session, and it is passed to the
     * details intent.
     */
    private Profile me;
    /**
     * The spot every session is logged at; its name is how rows and details screens are
     * recognised.
     */
    private Spot mundaka;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Paired with resetWorkManager in tearDown, so work manager state does not carry into the
        // next test.
        SessionsTestSupport.startWorkManager();
        surfer = register("Iker", "Historian");
        // loginApp returns the profile the app now holds for this surfer.
        me = loginApp(surfer);
        mundaka = spot(21);
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when a test fails, so the next test always starts with a reset work manager.
        SessionsTestSupport.resetWorkManager();
    }

    private Sessions openList() throws Exception {
        // An explicit intent is passed, as a launcher would start the activity.
        Sessions list = Robolectric.buildActivity(Sessions.class, new Intent(RuntimeEnvironment.getApplication(), Sessions.class)).setup().get();
        // Rows arrive asynchronously; layout lets the RecyclerView bind them, so findText can find
        // the spot name in a row.
        assertTrue("sessions listed", await(() -> {
            layout(list);
            return findText(list.findViewById(R.id.sessions_loadMorelistView), mundaka.getName()) != null;
        }));
        return list;
    }

    /** Opens the details the way a tap on the list's row does. */
    private SessionDetails openDetails(Sessions list) throws Exception {
        // Callers must have listed a session first; if findText found nothing, the parent walk
        // below would throw a NullPointerException.
        RecyclerView rows = list.findViewById(R.id.sessions_loadMorelistView);
        // findText returns the inner text view, so the loop climbs to the ancestor that is a
        // direct child of the list, the row that takes the click.
        View row = findText(rows, mundaka.getName());
        while (row.getParent() != rows) row = (View) row.getParent();
        row.performClick();
        // Robolectric records the started activity instead of launching it, so the test builds it
        // from the recorded intent.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SessionDetails.class.getName(), intent.getComponent().getClassName());
        SessionDetails details = Robolectric.buildActivity(SessionDetails.class, intent).setup().get();
        // The details are ready once their spot name text matches.
        assertTrue("details shown", await(() -> mundaka.getName().equals(((TextView) details.findViewById(R.id.session_details_txtSpotName)).getText().toString())));
        return details;
    }

    @Test
    public void listShowsTheSessionAndOpensItsDetails() throws Exception {
        // The float is the session's length in hours; the chart and sharing tests below trace it.
        logSession(me.getUser().getId(), mundaka, 2.5f, "Glassy peaks");

        SessionDetails details = openDetails(openList());

        assertEquals("Glassy peaks", ((TextView) details.findViewById(R.id.session_details_txtComments)).getText().toString());
    }

    /** A wave opened over the details (as a tap on its row opens it) is still there after the screen is recreated. */
    @Test
    public void anOpenWaveSurvivesTheScreensRecreation() throws Exception {
        Session session = logSession(me.getUser().getId(), mundaka, 1f, "Waves");
        // Opens the details straight from the intent factory rather than through the list.
        ActivityController<SessionDetails> controller = Robolectric.buildActivity(SessionDetails.class,
                SessionIntentFactory.createIntentForSessionDetails(session, me)).setup();
        // The wave fragment goes into the dialog container and onto the back stack, as a tap on a
        // wave row places it.
        controller.get().getSupportFragmentManager().beginTransaction().add(R.id.session_detail_surf_view_dialog,
                SessionDetailsWavesFragment.create(Collections.singletonList(new Wave(40f, 3f)), 0, me), "").addToBackStack(null).commit();
        // Idling the main looper runs the pending commit, so the fragment exists before the
        // recreation.
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation destroys and rebuilds the activity, and the fragment manager restores the
        // wave fragment.
        controller.recreate();
        Fragment wave = controller.get().getSupportFragmentManager().findFragmentById(R.id.session_detail_surf_view_dialog);
        // One page is expected, one for the single wave in the list.
        assertEquals(1, ((ViewPager) wave.getView().findViewById(R.id.session_detail_waves_dialog_pager)).getAdapter().getCount());
    }

    @Test
    public void aSurferWithNoSessionsSeesTheNoSessionsMessage() throws Exception {
        // No session is logged in this test, so the list stays empty and the alert must become
        // visible.
        Sessions list = Robolectric.buildActivity(Sessions.class, new Intent(RuntimeEnvironment.getApplication(), Sessions.class)).setup().get();
        assertTrue("no-sessions message", await(() -> list.findViewById(R.id.sessions_noSessionsAlert).getVisibility() == View.VISIBLE));
    }

    @Test
    public void landscapeChartHasAColumnPerSession() throws Exception {
        // Two sessions of 1 and 2 hours, whose sum is checked below.
        logSession(me.getUser().getId(), mundaka, 1f, "One");
        logSession(me.getUser().getId(), mundaka, 2f, "Two");
        Sessions list = openList();

        ((com.dradaren.pro.components.BasicMenu) list.findViewById(R.id.sessions_menu)).getButtonRight().performClick();

        // The menu's right button starts the landscape chart.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SessionsLandscapeActivity.class.getName(), intent.getComponent().getClassName());
        SessionsLandscapeActivity chart = Robolectric.buildActivity(SessionsLandscapeActivity.class, intent).setup().get();
        MyHorizontalListView columns = chart.findViewById(R.id.fragment_sessions_landscape_listView);
        // One column per session between a blank header and footer column.
        assertTrue(await(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 2 + 2));
        // Items 1 and 2 are the sessions between the blank columns at 0 and 3; 1 + 2 = 3 hours,
        // within 0.01, whatever their order.
        float hours = ((Session) columns.getAdapter().getItem(1)).getTotalTime() + ((Session) columns.getAdapter().getItem(2)).getTotalTime();
        assertEquals(3f, hours, 0.01f);
    }

    @Test
    public void editedSessionShowsTheChange() throws Exception {
        logSession(me.getUser().getId(), mundaka, 2f, "Before");
        SessionDetails details = openDetails(openList());

        // The edit button starts SessionNew for the stored session.
        details.findViewById(R.id.session_detail_edit_session).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        SessionNew edit = Robolectric.buildActivity(SessionNew.class, intent).setup().get();
        // The form fragment is found by the tag "SessionFragment".
        SessionNewFragment form = (SessionNewFragment) edit.getSupportFragmentManager().findFragmentByTag("SessionFragment");
        EditText comments = form.getView().findViewById(R.id.session_new_editComments);
        View save = form.getView().findViewById(R.id.session_new_btnSave);
        // The stored session is loaded for editing and the form is ready once the profile is read.
        assertTrue(await(() -> "Before".equals(comments.getText().toString()) && save.hasOnClickListeners()));
        // Changing the comment is the only edit made.
        comments.setText("After");
        save.performClick();

        // The result is kept so a failed save reports the alert text shown.
        boolean saved = await(edit::isFinishing);
        assertTrue("edit saved, alert: " + SessionsTestSupport.alertText(edit), saved);
        // The surfer has this one session, so index 0 is it.
        assertEquals("After", backendSessions(surfer)[0].get("comment").getAsString());
        // Opening the list again checks that the app shows the new comment too.
        SessionDetails again = openDetails(openList());
        assertEquals("After", ((TextView) again.findViewById(R.id.session_details_txtComments)).getText().toString());
    }

    @Test
    public void deletedSessionIsGone() throws Exception {
        Session saved = logSession(me.getUser().getId(), mundaka, 2f, "To delete");
        SessionDetails details = openDetails(openList());

        // The remove button asks for confirmation in an alert, which OK accepts.
        details.findViewById(R.id.session_remove_button).performClick();
        assertTrue(await(() -> alert(details) != null));
        alert(details).getView().findViewById(R.id.alert_dialog_btnOk).performClick();

        assertTrue(await(details::isFinishing));
        // The server must hold no sessions for the surfer.
        assertEquals(0, backendSessions(surfer).length);
        // The local database is checked through the details' repository and polled; any exception
        // fails the test instead of counting as not yet gone.
        assertTrue("gone from Room", await(() -> {
            try {
                return storedSession(details.sessionRepository, saved.getId()) == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void shareBuildsTheTextIntent() throws Exception {
        logSession(me.getUser().getId(), mundaka, 1.5f, "Share me");
        SessionDetails details = openDetails(openList());

        ((com.dradaren.pro.components.BasicMenu) details.findViewById(R.id.session_details_menu)).getButtonRight().performClick();

        // Sharing goes through a chooser wrapping the real share intent.
        assertTrue(await(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // 1.5 hours is written as "01:30 h" next to the spot name.
        assertTrue(text, text.contains("01:30 h") && text.contains(mundaka.getName()));
    }

    @Test
    public void whatsAppShareGoesToWhatsAppWithTheText() throws Exception {
        // Installing a package named com.whatsapp makes the app see WhatsApp as present.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        logSession(me.getUser().getId(), mundaka, 1.5f, "Share me");
        SessionDetails details = openDetails(openList());

        details.findViewById(R.id.session_details_btnShareWhatsapp).performClick();

        assertTrue(await(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent share = shadowOf(details).getNextStartedActivity();
        // The share intent is aimed at that package, with plain text.
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(mundaka.getName()));
    }

    @Test
    public void twitterShareOpensWithTheSessionText() throws Exception {
        // A Twitter account connected earlier, as GLTwitterUtils.savePrefences stores it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("TWITTER_ACCESS_TOKEN", "token").putString("TWITTER_ACCESS_TOKEN_SECRET", "secret").commit();
        // 1.5 hours again, which the share form writes as "01:30h", without a space, unlike the
        // chooser text.
        logSession(me.getUser().getId(), mundaka, 1.5f, "Tweet me");
        SessionDetails details = openDetails(openList());

        details.findViewById(R.id.session_details_btnShareTwitter).performClick();

        // The Twitter button starts SessionShare, whose message field holds the text.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(SessionShare.class.getName(), intent.getComponent().getClassName());
        SessionShare share = Robolectric.buildActivity(SessionShare.class, intent).setup().get();
        String text = ((EditText) share.findViewById(R.id.session_share_editMessage)).getText().toString();
        assertTrue(text, text.contains("01:30h") && text.contains(mundaka.getName()));
    }

    @Test
    public void facebookShareWithoutAFacebookAccountAsksForThePublishPermission() throws Exception {
        logSession(me.getUser().getId(), mundaka, 1.5f, "Post me");
        SessionDetails details = openDetails(openList());

        // With no Facebook account connected, an alert asks first, and OK starts the Facebook
        // login for a result.
        details.findViewById(R.id.session_details_btnShareFacebook).performClick();
        assertTrue(await(() -> alert(details) != null));
        alert(details).getView().findViewById(R.id.alert_dialog_btnOk).performClick();

        Intent facebook = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The login request is read from the bundle the Facebook intent carries.
        Object request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The request is held only as Object here, so getPermissions is called by reflection with
        // setAccessible.
        java.lang.reflect.Method permissions = request.getClass().getDeclaredMethod("getPermissions");
        permissions.setAccessible(true);
        // Only the publish_actions permission is requested.
        assertEquals(Collections.singleton("publish_actions"), permissions.invoke(request));
    }
}
