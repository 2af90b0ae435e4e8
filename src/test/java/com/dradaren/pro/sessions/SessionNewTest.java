/*
 * Drives the new-session screen and its form fragment under Robolectric against the test backend.
 * setUp starts the backend and WorkManager, registers and logs in a fresh surfer, and waits until
 * the form's session holds a spot before any test runs. tearDown turns the network back on and
 * clears WorkManager's statics, so the next test starts clean. Tests fill the form by tapping
 * fields and answering the pickers' requests by hand, then check what reached the backend and what
 * the session repository kept in Room. The offline test relies on WorkManager posting the stored
 * session once the network returns.
 */
package com.dradaren.pro.sessions;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dradaren.pro.R;
import com.dradaren.pro.components.MultipleNumberPickerDialog;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.dradaren.pro.util.LocationUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import static com.dradaren.pro.sessions.SessionsTestSupport.alert;
import static com.dradaren.pro.sessions.SessionsTestSupport.alertText;
import static com.dradaren.pro.sessions.SessionsTestSupport.backendSessions;
import static com.dradaren.pro.sessions.SessionsTestSupport.setOnline;
import static com.dradaren.pro.sessions.SessionsTestSupport.spot;
import static com.dradaren.pro.sessions.SessionsTestSupport.storedSession;
import static com.dradaren.pro.sessions.SessionsTestSupport.tap;
import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging a surf session by hand or with the timer (SessionNew and its fragment). */
@RunWith(RobolectricTestRunner.class)
public class SessionNewTest {

    /**
     * The freshly registered account whose sessions the backend checks list.
     */
    private Account surfer;
    private SessionNew screen;
    private SessionNewFragment form;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        SessionsTestSupport.startWorkManager();
        surfer = register("Lola", "Logger");
        loginApp(surfer);
        LocationUtils.setMyPosition(0, 0);                  // no spot near the phone (an earlier test may have moved it)
        screen = Robolectric.buildActivity(SessionNew.class, new Intent(RuntimeEnvironment.getApplication(), SessionNew.class)
                .putExtra(SessionNew.EXTRA_ORIGIN, SessionNew.EXTRA_VALUE_ORIGIN_SESSIONS)).setup().get();
        // Found by its tag, so the tests can reach the form's session and sessionRepository
        // fields.
        form = (SessionNewFragment) screen.getSupportFragmentManager().findFragmentByTag("SessionFragment");
        // The new session gets the nearest spot (none here, so the profile's empty one) once the profile is read.
        assertTrue(await(() -> form.session != null && form.session.getSpot() != null));
    }

    @After
    public void tearDown() throws Exception {
        setOnline(true);
        SessionsTestSupport.resetWorkManager();
    }

    /** Picks a spot the way the favourites picker answers the spot field. */
    private void chooseSpot(int spotId) throws Exception {
        tap(form.getView().findViewById(R.id.session_new_spotField));
        // The spot tap records a start for a result; nothing runs the picker, so its answer is
        // given by hand next.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("spot picker opened", picker);
        // The Spot comes from the app's own repository, so it has the shape the form receives from
        // a real pick.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SPOT", spot(spotId)));
    }

    private void save() {
        // Clicks the save button directly; unlike the form fields, it needs no tap helper.
        form.getView().findViewById(R.id.session_new_btnSave).performClick();
    }

    @Test
    public void sessionLoggedByHandIsStoredAndPosted() throws Exception {
        // Taken after setUp built the form, so a stored date not later than this shows the session
        // keeps the date it was logged with, not the save time.
        long formFilled = System.currentTimeMillis();
        chooseSpot(21);
        tap(form.getView().findViewById(R.id.session_new_durationField));
        // The duration picker is a child dialog of the form and appears asynchronously.
        assertTrue(await(() -> form.getChildFragmentManager().findFragmentByTag("DURATION_PICKER_DIALOG") != null));
        // Calls the form's callback as the picker would; 2 and 30 are 2 h 30 min, posted as 2.5
        // hours below.
        form.onValueSelected(Arrays.asList(2, 30),
                (MultipleNumberPickerDialog) form.getChildFragmentManager().findFragmentByTag("DURATION_PICKER_DIALOG"));
        ((EditText) form.getView().findViewById(R.id.session_new_editComments)).setText("Long lefts at dawn");

        save();

        assertTrue("screen closes once saved", await(screen::isFinishing));
        // Exactly one session must be on the backend, and it is this one.
        JsonObject[] posted = backendSessions(surfer);
        assertEquals(1, posted.length);
        assertEquals(21, posted[0].getAsJsonObject("spot").get("id").getAsInt());
        assertEquals(2.5, posted[0].get("total_time").getAsDouble(), 0.01);
        assertEquals("Long lefts at dawn", posted[0].get("comment").getAsString());
        // Reads Room by the id the server assigned, showing the local copy carries the server's
        // id.
        Session stored = storedSession(form.sessionRepository, posted[0].get("id").getAsInt());
        assertNotNull("the server's copy is kept in Room", stored);
        assertEquals("Long lefts at dawn", stored.getComment());
        assertEquals(21, stored.getSpotId());
        assertTrue("keeps the date it was logged with", stored.getDate().getTime() <= formFilled);
    }

    @Test
    public void timerSetsTheDuration() throws Exception {
        form.getView().findViewById(R.id.session_new_imgStartChrono).performClick();
        ShadowActivity.IntentForResult chrono = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SessionInProgress.class.getName(), chrono.intent.getComponent().getClassName());
        // 30 min surfed, then 60 min paused, and Finish while paused: the pause doesn't count.
        SessionInProgress timer = Robolectric.buildActivity(SessionInProgress.class, chrono.intent).setup().get();
        // Robolectric's clock moves only when told, so these advances make 30 minutes pass surfing
        // and then 60 minutes paused.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
        timer.findViewById(R.id.session_in_progress_btnPause).performClick();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(60));
        timer.findViewById(R.id.session_in_progress_btnFinish).performClick();
        // The timer's result intent goes back to the form; 30 surfed minutes are 30 / 60 = 0.5
        // hours and show as "00:30".
        shadowOf(screen).receiveResult(chrono.intent, Activity.RESULT_OK, shadowOf(timer).getResultIntent());
        assertEquals(0.5f, form.session.getTotalTime(), 0.001f);
        assertEquals("00:30", ((com.dradaren.pro.components.form.SimpleField) form.getView()
                .findViewById(R.id.session_new_durationField)).getText().toString());
    }

    @Test
    public void sessionWithoutSpotShowsTheAppsMessage() throws Exception {
        // setUp leaves the session with only the profile's empty spot, so saving must stop at the
        // app's advice message, keep the screen open and post nothing.
        save();
        assertTrue(await(() -> alert(screen) != null));
        assertEquals(screen.getString(R.string.UTILS_FILL_EQUIPMENT_ADVICE), alertText(screen));
        assertFalse(screen.isFinishing());
        assertEquals(0, backendSessions(surfer).length);
    }

    @Test
    public void sessionSavedOfflineIsPostedByTheWorkerOnceOnline() throws Exception {
        chooseSpot(22);
        ((EditText) form.getView().findViewById(R.id.session_new_editComments)).setText("Saved offline");
        // Going offline before saving sends the save down the offline path, which shows an alert.
        setOnline(false);

        save();
        assertTrue(await(() -> alert(screen) != null));
        // Confirming the alert lets the screen store the session and close.
        alert(screen).getView().findViewById(R.id.alert_dialog_btnOk).performClick();

        assertTrue("stored and closed", await(screen::isFinishing));
        // The local copy already holds the comment while the backend still has no session.
        assertEquals("Saved offline", storedSession(form.sessionRepository, -1).getComment());
        assertEquals("nothing posted while offline", 0, backendSessions(surfer).length);

        setOnline(true);
        // A failed fetch is rethrown as AssertionError, so a broken backend stops the test at once
        // instead of being retried until the wait ends.
        assertTrue("AddSessionWorker posts it", await(() -> {
            try {
                return backendSessions(surfer).length == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        assertEquals("Saved offline", backendSessions(surfer)[0].get("comment").getAsString());
    }
}
