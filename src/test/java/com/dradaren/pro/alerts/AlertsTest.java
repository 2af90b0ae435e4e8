/*
 * End-to-end tests of the alert screens against a test server, each starting from a freshly
 * signed-up SignedInUser. Tests drive NotificationDetails, Notifications, the calendar and the
 * selector screens as a user would, then check both the views and the alert list the server holds.
 * saveAlertForMundaka is the shared setup that leaves one saved alert for spot 21, and openList
 * waits for its row. Loading and saving finish asynchronously, so each check polls through await;
 * tap and picker reach into form fields and the fragment manager.
 */
package com.dradaren.pro.alerts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.alerts.calendar.NotificationsCalendarActivity;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.MultipleNumberPickerDialog;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.jobs.JobIntentService;
import com.dradaren.pro.settings.SignedInUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.schedulers.Schedulers;

import static com.dradaren.pro.settings.SignedInUser.await;
import static com.dradaren.pro.settings.SignedInUser.dialog;
import static com.dradaren.pro.settings.SignedInUser.findText;
import static com.dradaren.pro.settings.SignedInUser.layout;
import static com.dradaren.pro.settings.SignedInUser.listener;
import static com.dradaren.pro.settings.SignedInUser.repository;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Reads the user's alerts straight from the server, independent of the app's local database.
     */
    private static JsonArray serverAlerts(SignedInUser me) throws Exception {
        return me.get("/sport/1/alerts/").getAsJsonArray();
    }

    /** Sets up an alert for the server's spot 21 (Mundaka) on the alert screen, wind below 30 from any of the eight directions, and saves it. */
    private static void saveAlertForMundaka() throws Exception {
        AtomicReference<Object> spot = new AtomicReference<>();
        // Whatever the listener delivers lands in the reference; anything other than a Spot fails
        // the wait, and the message shows what arrived.
        repository(SpotRepository.class).getRemoteSpot(21, listener(spot));
        assertTrue("spot " + spot.get(), await(() -> spot.get() instanceof Spot));

        NotificationDetails details = Robolectric.buildActivity(NotificationDetails.class).setup().get();
        // The swell field shows " - " once the profile has loaded, so the later taps act on a
        // ready form.
        assertTrue("profile loaded", await(() -> findText(details.findViewById(R.id.notification_details_fieldSwellHeight), " - ") != null));
        tap(details, R.id.notification_details_fieldSpot);
        // Spot choice runs through a screen started for a result; the test answers it directly
        // with the fetched Spot instead of driving that screen.
        Intent favorites = shadowOf(details).getNextStartedActivityForResult().intent;
        shadowOf(details).receiveResult(favorites, Activity.RESULT_OK, new Intent().putExtra("EXTRA_SPOT", (Spot) spot.get()));
        assertTrue(await(() -> findText(details.findViewById(R.id.notification_details_fieldSpot), "Mundaka") != null));

        tap(details, R.id.notification_details_fieldWindSpeed);
        // The wind-speed tap opens a number picker dialog, and its selection callback is then
        // called directly with 30.
        assertTrue(await(() -> picker(details) != null));
        details.onValueSelected(Collections.singletonList(30), picker(details));
        tap(details, R.id.notification_details_fieldWindDirection);
        Intent directions = shadowOf(details).getNextStartedActivityForResult().intent;
        // The numbers 1 to 8 pick every direction.
        shadowOf(details).receiveResult(directions, Activity.RESULT_OK,
                new Intent().putExtra(WindOrSwellSelectorActivity.EXTRA_WIND_DIRECTION, new int[]{1, 2, 3, 4, 5, 6, 7, 8}));

        details.findViewById(R.id.notification_details_buttonSetUpNotification).performClick();
        // The screen finishing is the sign that the save completed.
        assertTrue("alert screen closes after the save", await(details::isFinishing));
    }

    /** Taps the value of a form field (the field passes its listener on to its value). */
    private static void tap(Activity activity, int fieldId) {
        activity.findViewById(fieldId).findViewById(R.id.simple_field_txtValue).performClick();
    }

    private static MultipleNumberPickerDialog picker(NotificationDetails details) {
        // Returns the first picker among the activity's fragments, or null while none is attached
        // yet, which is the state await polls past.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof MultipleNumberPickerDialog) return (MultipleNumberPickerDialog) f;
        }
        return null;
    }

    private static Notifications openList() throws Exception {
        Notifications list = Robolectric.buildActivity(Notifications.class).setup().get();
        // Calls layout on every poll, then searches the list for the spot name.
        assertTrue("alert row", await(() -> { layout(list); return findText(list.findViewById(R.id.notifications_listView), "Mundaka") != null; }));
        return list;
    }

    @Test
    public void alertSavedForASpotIsOnTheServerAndShowsInTheListAndTheCalendar() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        saveAlertForMundaka();

        JsonArray onServer = serverAlerts(me);
        // Exactly one alert for spot 21, with wind_speed among its features; the features are
        // checked only as text.
        assertEquals(1, onServer.size());
        JsonObject alert = onServer.get(0).getAsJsonObject();
        assertEquals(21, alert.getAsJsonObject("spot").get("id").getAsInt());
        assertTrue(alert.get("features").toString().contains("wind_speed"));

        Notifications list = openList();
        ((BasicMenu) list.findViewById(R.id.notifications_basicMenu)).getButtonSecondaryRight().performClick();
        // The secondary right button of the list's menu starts the calendar, and the recorded
        // intent is reused to build that screen.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationsCalendarActivity.class.getName(), next.getComponent().getClassName());
        NotificationsCalendarActivity calendar = Robolectric.buildActivity(NotificationsCalendarActivity.class, next).setup().get();
        assertTrue("calendar row", await(() -> { layout(calendar); return findText(calendar.findViewById(R.id.notifications_calendar_listView), "Mundaka") != null; }));
    }

    /** The sectors a field's direction rose paints, numbered 1-8 from N as DirectionView numbers them (a lit one is a 45-degree arc). */
    private static List<Integer> paintedSectors(Activity activity, int fieldId) {
        // The rose is drawn into a Canvas whose drawArc records only 45-degree sweeps, ignoring
        // every other arc and all other drawing; the list keeps draw order.
        View rose = activity.findViewById(fieldId).findViewById(R.id.simple_field_directions);
        // A zero-height rose would draw nothing, and an empty list would then pass or fail for the
        // wrong reason.
        assertTrue("the rose has a size", rose.getHeight() > 0);
        List<Integer> sectors = new ArrayList<>();
        rose.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                // Start angle to number: -112.5 gives 0 / 45 = 0, so 1; 202.5 gives 315 / 45 = 7,
                // so 8.
                if (sweepAngle == 45) sectors.add(Math.round((startAngle + 112.5f) / 45) + 1);
            }
        });
        return sectors;
    }

    @Test
    public void swellHeightsInFeetComeBackInMetersAfterTheScreenIsRecreated() throws Exception {
        SignedInUser.signUp();
        Intent feet = new Intent(RuntimeEnvironment.getApplication(), SwellHeightSelectorActivity.class)
                .putExtra(SwellHeightSelectorActivity.EXTRA_MIN_SWELL_HEIGHT, 1.0)
                .putExtra(SwellHeightSelectorActivity.EXTRA_MAX_SWELL_HEIGHT, 2.0)
                .putExtra(SwellHeightSelectorActivity.EXTRA_HEIGHT_UNIT, "ft");
        // The extras are metres with feet as the display unit, and the activity is recreated
        // before the selection is confirmed.
        ActivityController<SwellHeightSelectorActivity> controller = Robolectric.buildActivity(SwellHeightSelectorActivity.class, feet).setup();
        controller.recreate();
        SwellHeightSelectorActivity selector = controller.get();
        ((BasicMenu) selector.findViewById(R.id.swell_height_menu)).getButtonLeft().performClick();

        Intent result = shadowOf(selector).getResultIntent();
        // The -1 defaults make a missing extra fail; after the recreation both values must still
        // be the metres passed in, within 0.01.
        assertEquals(1.0, result.getDoubleExtra(SwellHeightSelectorActivity.EXTRA_MIN_SWELL_HEIGHT, -1), 0.01);
        assertEquals(2.0, result.getDoubleExtra(SwellHeightSelectorActivity.EXTRA_MAX_SWELL_HEIGHT, -1), 0.01);
    }

    @Test
    public void theDirectionRosesPaintTheChosenDirections() throws Exception {
        SignedInUser.signUp();
        NotificationDetails details = Robolectric.buildActivity(NotificationDetails.class).setup().get();
        assertTrue("profile loaded", await(() -> findText(details.findViewById(R.id.notification_details_fieldSwellHeight), " - ") != null));
        tap(details, R.id.notification_details_fieldWindDirection);
        Intent wind = shadowOf(details).getNextStartedActivityForResult().intent;
        // Sent in the order 8, 1; the field text "NW, N" and the painted sectors must keep that
        // order.
        shadowOf(details).receiveResult(wind, Activity.RESULT_OK, new Intent().putExtra(WindOrSwellSelectorActivity.EXTRA_WIND_DIRECTION, new int[]{8, 1}));
        tap(details, R.id.notification_details_fieldSwellDirection);
        Intent swell = shadowOf(details).getNextStartedActivityForResult().intent;
        shadowOf(details).receiveResult(swell, Activity.RESULT_OK, new Intent().putExtra(WindOrSwellSelectorActivity.EXTRA_SWELL_DIRECTION, new int[]{4, 5}));
        // Called before reading text and roses, since paintedSectors needs the rose to have a
        // height.
        layout(details);

        assertEquals("NW, N", ((com.dradaren.pro.components.form.SimpleFieldDirection) details.findViewById(R.id.notification_details_fieldWindDirection)).getText());
        assertEquals(Arrays.asList(8, 1), paintedSectors(details, R.id.notification_details_fieldWindDirection));
        assertEquals(Arrays.asList(4, 5), paintedSectors(details, R.id.notification_details_fieldSwellDirection));
    }

    @Test
    public void switchingAnAlertOffInTheListSendsItToTheServer() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        saveAlertForMundaka();
        Notifications list = openList();
        // findViewById returns the first match, so this taps the active switch of the first row.
        list.findViewById(R.id.notification_row_btnActive).performClick();
        assertTrue(await(() -> {
            // Polls the server until its first alert has active set to false; request errors count
            // as not yet.
            try {
                return !serverAlerts(me).get(0).getAsJsonObject().get("active").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void alertDeletedWhileTheServerRefusesIsQueuedAndSentWhenTheAppComesBack() throws Exception {
        SignedInUser me = SignedInUser.signUp();
        saveAlertForMundaka();
        GlassyDatabase db = repository(GlassyDatabase.class);
        Notifications list = openList();
        findText(list.findViewById(R.id.notifications_listView), "Mundaka").performClick();
        // Tapping the row starts the edit screen, and the recorded intent is used to build it.
        Intent edit = shadowOf(list).getNextStartedActivity();

        String token = TokenManager.getInstance().getToken();
        // Keeps the working token and swaps in one the test server refuses, with an expiry an hour
        // ahead so the app treats it as current.
        TokenManager.getInstance().setTokenAndExpirationDate("refused", new Date(System.currentTimeMillis() + 3_600_000));
        NotificationDetails details = Robolectric.buildActivity(NotificationDetails.class, edit).setup().get();
        ((BasicMenu) details.findViewById(R.id.notification_details_basicMenu)).getButtonRight().performClick();
        // The right menu button asks for confirmation, and OK in the dialog confirms the delete.
        assertTrue(await(() -> dialog(details) != null));
        dialog(details).findViewById(R.id.alert_dialog_btnOk).performClick();
        // The refused delete must leave a pending JOB_REMOVE_NOTIFICATION job while the server
        // still holds the alert.
        assertTrue("queued", await(() -> pendingJobs(db).stream().anyMatch(j -> Job.JOB_REMOVE_NOTIFICATION.equals(j.getManager()))));
        assertEquals(1, serverAlerts(me).size());

        // Restores the working token before the app is brought back to the foreground.
        TokenManager.getInstance().setTokenAndExpirationDate(token, new Date(System.currentTimeMillis() + 3_600_000));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onAppForegrounded();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(JobIntentService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the test creates the job service and
        // delivers the start command itself.
        Robolectric.buildService(JobIntentService.class, service).create().startCommand(0, 1);

        assertTrue("sent", await(() -> {
            try {
                // Done once the server has no alerts and no jobs are pending.
                return serverAlerts(me).size() == 0 && pendingJobs(db).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }));
        // The local alert for spot 21 must be gone too.
        assertFalse(db.alertsDao().getAlerts().subscribeOn(Schedulers.io()).blockingGet().stream().anyMatch(a -> a.spot_id == 21));
    }

    private static List<Job> pendingJobs(GlassyDatabase db) {
        // Runs the query on the io scheduler and blocks; a result with no value gives the empty
        // list.
        return db.jobDao().getPendingJobs().subscribeOn(Schedulers.io()).blockingGet(Collections.emptyList());
    }
}
