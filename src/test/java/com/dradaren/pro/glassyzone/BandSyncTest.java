/*
 * Robolectric tests of the band's path through the app. A simulated band from
 * GlassyZoneBand.install is filled with ride fixes, paddle fixes and daily reports, and
 * SyncActivity reads it and empties it. The results are checked on the finish screen, in the app
 * database, on the test backend and on the Steps screen. Background work is awaited by polling
 * with waitFor after each click, and services are driven by calling their onHandleIntent on a
 * worker thread. Two static helpers pull the injected GlassyZoneRepository and its GlassyDatabase
 * out by reflection so other tests can reuse them.
 */
package com.dradaren.pro.glassyzone;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.bluetooth.GPSData;
import com.dradaren.pro.bluetooth.GlassyZoneBand;
import com.dradaren.pro.clean.GlassyZoneRepository;
import com.dradaren.pro.clean.util.GlassyZoneUtils;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.StepDay;
import com.dradaren.pro.database.UV;
import com.dradaren.pro.database.UVDay;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.glassyzone.steps.Steps;
import com.dradaren.pro.glassyzone.steps.StepsDetail;
import com.dradaren.pro.glassyzone.sync.SyncActivity;
import com.dradaren.pro.glassyzone.sync.UploadSurfIntentService;
import com.dradaren.pro.glassyzone.uv.Sunlight;
import com.dradaren.pro.glassyzone.uv.SunlightDetail;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.dradaren.pro.util.LocationUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static com.dradaren.pro.test.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandSyncTest {

    /** Sync screen + band: waves and paddling become a session at the spot, steps and UV go to the app and the server;
     *  a later sync reads the band again. */
    @Test
    public void syncTurnsTheBandsDataIntoSessionStepsAndUv() throws Exception {
        TestBackend.start();
        Account me = register("Bea", "Band");
        loginApp(me);
        GlassyZoneBand band = GlassyZoneBand.install();
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, -2);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long t = noon.getTimeInMillis() / 1000;
        // Fix times are seconds after noon two days ago: ride 1 covers t+120 to t+125 and ride 2
        // covers t+240 to t+245. Each ride passes its own loop value, 1 or 2, as the sixth
        // argument, and the finish screen is later expected to list "2 " and two stored waves.
        for (int wave = 1; wave <= 2; wave++) {             // two rides at Mundaka, 6 fixes each
            for (int i = 0; i < 6; i++) band.waves.add(GlassyZoneBand.fix(t + wave * 120 + i, 43.4075 + i * 1e-4, -2.6983, 5 + i, 0, wave, 0));
        }
        // Four paddle fixes, 5 s apart from t+30 to t+45, which the upload is later expected to
        // send as a single paddling record.
        for (int i = 0; i < 4; i++) band.paddles.add(GlassyZoneBand.fix(t + 30 + i * 5, 43.4075, -2.6983 + i * 1e-4, 1, 90, 1, 1));
        // The second arguments of the two reports, 1200 and 800, add up to the "2000 steps" the
        // Steps screen must show later.
        band.reports.add(GlassyZoneBand.report(t - 3600, 1200, 4));
        band.reports.add(GlassyZoneBand.report(t, 800, 0));
        // The simulated band's MAC is stored under glassyzone_mac_address before SyncActivity is
        // built, so the activity starts with that address already set.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("glassyzone_mac_address", GlassyZoneBand.MAC).commit();
        // the phone is at Mundaka too, so the session form's nearest-spot lookup agrees with the band's spot
        LocationUtils.setMyPosition(43.4075, -2.6983);

        // setup() takes the activity through create, start and resume, so the sync button is ready
        // to click.
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
        sync.findViewById(R.id.sync_button).performClick();
        // Sync runs in the background, so the test polls until the finish view turns visible, with
        // 120 as the waitFor limit.
        assertTrue("finish screen", waitFor(() -> sync.findViewById(R.id.sync_finish).getVisibility() == View.VISIBLE, 120));
        // The screen is laid out before its texts are searched, since rows added while syncing
        // have not been laid out yet.
        layout(sync);
        assertNotNull(findText(sync.findViewById(R.id.sync_finish_sessions), "1 Session(s) synced"));
        assertNotNull(findText(sync.findViewById(R.id.sync_finish_session_recyclerview), "2 "));
        assertNotNull(findText(sync.findViewById(R.id.sync_finish_session_recyclerview), "Mundaka"));
        // The session row shows the ride's date in the default locale's long format, built here
        // from the same Calendar.
        assertNotNull(findText(sync.findViewById(R.id.sync_finish_session_recyclerview), DateFormat.getDateInstance(DateFormat.LONG).format(noon.getTime())));
        // A finished sync leaves all three band lists empty, which is why the later sync adds new
        // fixes first.
        assertTrue("band emptied", band.waves.isEmpty() && band.paddles.isEmpty() && band.reports.isEmpty());
        // Each of the two reports becomes one step entry on the server, while only one UV entry is
        // expected.
        assertEquals(2, me.get("/sport/1/steps/").getAsJsonArray().size());
        assertEquals(1, me.get("/sport/1/uvs/").getAsJsonArray().size());

        // the user saves the session the band found: its waves are stored with it
        sync.findViewById(R.id.sync_finish_button).performClick();
        // The finish button opens a session form inside the same activity, and its spot name comes
        // from the phone position set above.
        assertTrue("session form at the spot", waitFor(() -> { layout(sync);
            return findText(sync.findViewById(R.id.sync_add_session), "Mundaka") != null; }, 10));
        sync.findViewById(R.id.session_new_btnSave).performClick();
        // Saving finishes the activity, and the waves are then read back from the database the
        // injected repository holds.
        assertTrue("saved", waitFor(sync::isFinishing, 20));
        GlassyDatabase db = database();
        // Maybe.defer with subscribeOn(io) keeps the DAO query off the test thread, and
        // blockingGet waits for its list.
        List<Wave> waves = io.reactivex.Maybe.defer(() -> db.waveDao().getWaves())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
        assertEquals(2, waves.size());
        // ... and the background upload the save starts sends them to the server
        Intent upload = null;
        // Scans every service the application was asked to start and keeps the last one aimed at
        // UploadSurfIntentService.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(UploadSurfIntentService.class.getName())) upload = started;
        }
        assertNotNull("upload started", upload);
        // The service is only created, not started, so nothing is uploaded until onHandleIntent is
        // called.
        UploadSurfIntentService service = Robolectric.buildIntentService(UploadSurfIntentService.class, upload).create().get();
        // onHandleIntent is protected, so it can be called from the test only through reflection
        // with setAccessible.
        java.lang.reflect.Method handle = UploadSurfIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // The lambda needs an effectively final copy, because upload was reassigned in the loop.
        Intent work = upload;
        // An exception from the upload is rethrown on the worker thread rather than failing the
        // test there; the server counts below are what detect a failed upload.
        Thread worker = new Thread(() -> { try { handle.invoke(service, work); } catch (Exception e) { throw new RuntimeException(e); } });
        worker.start();                                     // an IntentService works off the main thread
        assertTrue("uploaded", waitFor(() -> !worker.isAlive(), 20));
        // Two waves and one paddling reach the server, one record for each ride and one for the
        // run of paddle fixes.
        assertEquals(2, me.get("/sport/1/waves/").getAsJsonArray().size());
        assertEquals(1, me.get("/sport/1/paddling/").getAsJsonArray().size());

        // A new Steps screen reads the stored step days and must list the combined 2000 steps.
        Steps stepsScreen = Robolectric.buildActivity(Steps.class).setup().get();
        assertTrue("steps listed", waitFor(() -> { layout(stepsScreen);
            return findText(stepsScreen.getWindow().getDecorView(), "2000 steps") != null; }, 10));

        // a later sync in the same process reads the band again
        for (int i = 0; i < 6; i++) band.waves.add(GlassyZoneBand.fix(t + 86400 + i, 43.4075 + i * 1e-4, -2.6983, 5 + i, 0, 1, 0));
        // A second SyncActivity in the same process must read the band again, finding the six new
        // fixes one day later and turning them into one more session.
        SyncActivity again = Robolectric.buildActivity(SyncActivity.class).setup().get();
        again.findViewById(R.id.sync_button).performClick();
        assertTrue("second finish screen", waitFor(() -> again.findViewById(R.id.sync_finish).getVisibility() == View.VISIBLE, 120));
        layout(again);
        assertNotNull(findText(again.findViewById(R.id.sync_finish_sessions), "1 Session(s) synced"));
    }

    /** The UV and step day pages that the pager restores after a recreation load their day again. */
    @Test
    public void dayPagesKeepTheirDayAcrossARecreation() throws Exception {
        long noon = 1718971200;                              // 21 June 2024, 12:00 UTC
        // The database comes from the injected repository, so the UV row goes where SunlightDetail
        // reads.
        GlassyDatabase db = database();
        // A UV value of 50 at the same timestamp as the page's day, so the restored page has
        // something to show.
        io.reactivex.Completable.fromAction(() -> db.uvDao().insert(new UV(noon, 50)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
        UVDay uvDay = new UVDay();
        uvDay.timestamp = noon;
        // The pager gets its single day, a UVDay at that noon, through the EXTRA_LIST parcelable
        // list.
        ActivityController<SunlightDetail> sunlight = Robolectric.buildActivity(SunlightDetail.class, new Intent()
                .putParcelableArrayListExtra(Sunlight.EXTRA_LIST, new ArrayList<>(Arrays.asList(uvDay)))).setup();
        // recreate destroys and rebuilds the activity, so the pager brings its pages back from
        // saved state instead of building them from the intent.
        sunlight.recreate();
        // The restored page counts as filled only once it has loaded its day's UV again, which
        // shows up as text containing " mW/m2".
        assertTrue("restored UV page filled", waitFor(() -> { layout(sunlight.get());
            return findText(sunlight.get().getWindow().getDecorView(), " mW/m2") != null; }));
        StepDay stepDay = new StepDay();
        stepDay.timestamp = noon;
        // The step page has no assertion: this part passes as long as setup and recreation throw
        // nothing.
        Robolectric.buildActivity(StepsDetail.class, new Intent()
                .putParcelableArrayListExtra(Steps.EXTRA_STEPLIST, new ArrayList<>(Arrays.asList(stepDay)))).setup().recreate();
    }

    /** A paddle of two minutes counts the calories of two minutes (the band's times are in seconds). */
    @Test
    public void aTwoMinutePaddleCountsItsCalories() throws Exception {
        // One day ago in seconds, matching the seconds the band's fixes use.
        long t = System.currentTimeMillis() / 1000 - 86400;
        List<GPSData> paddle = new ArrayList<>();
        // Three fixes 60 s apart span 120 s, which is the two minutes the calories are expected
        // for.
        for (int i = 0; i < 3; i++) paddle.add(new GPSData(GlassyZoneBand.fix(t + i * 60, 43.4075, -2.6983 + i * 1e-3, 1, 90, 1, 1)));
        GlassyZoneRepository repository = glassyZoneRepository();
        AtomicReference<List<SurfData>> made = new AtomicReference<>();   // off the main thread, as SyncActivity does
        // createSurfSession gets no waves, the paddle fixes and 70, and the same 70 goes to
        // paddlingCalories in the check below.
        new Thread(() -> made.set(repository.createSurfSession(new ArrayList<>(), paddle, 70))).start();
        assertTrue("made", waitFor(() -> made.get() != null, 20));
        // With a delta of 0, only the exact value that paddlingCalories gives for two minutes
        // passes for the first session's first paddling.
        assertEquals(GlassyZoneUtils.paddlingCalories(2, 70), made.get().get(0).paddlings.get(0).calories, 0);
    }

    /**
     * setMyPosition is called statically and keeps its position after a test, so the spot position
     * the sync test set is cleared after every test.
     */
    @After
    public void phoneLeavesTheBeach() {
        LocationUtils.setMyPosition(0, 0);
    }

    /** The repository the app injects into SyncActivity. */
    static GlassyZoneRepository glassyZoneRepository() throws Exception {
        // This SyncActivity is never started: it only serves as the object the app's net component
        // injects into.
        SyncActivity holder = new SyncActivity();
        ((MyApplication) RuntimeEnvironment.getApplication()).getNetComponent().inject(holder);
        // The injected field is private, so it is read by reflection once injection has filled it.
        Field f = SyncActivity.class.getDeclaredField("glassyZoneRepository");
        f.setAccessible(true);
        return (GlassyZoneRepository) f.get(holder);
    }

    static GlassyDatabase database() throws Exception {
        Object repository = glassyZoneRepository();
        // Walks the repository's class and each superclass and returns the first field whose
        // declared type is exactly GlassyDatabase; a field typed as a subclass would not match.
        for (Class<?> c = repository.getClass(); c != null; c = c.getSuperclass()) {
            for (Field d : c.getDeclaredFields()) {
                if (d.getType() == GlassyDatabase.class) {
                    d.setAccessible(true);
                    return (GlassyDatabase) d.get(repository);
                }
            }
        }
        // Fails the calling test when no class in the chain declares such a field.
        throw new AssertionError("no database");
    }
}
