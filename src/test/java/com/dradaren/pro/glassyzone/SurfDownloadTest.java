/*
 * Tests how surf data comes back from the server and how two surf screens behave.
 * DownloadSurfIntentService is driven directly for one session id, the Surf screen is opened for a
 * user with no sessions, and a SurfDetailPageFragment is handed a fake map polyline to check its
 * label timer. Server data is posted through the test account before the app logs in, and
 * downloaded rows are read through the database that BandSyncTest.database() returns. Waits poll
 * with waitFor or await, and the label test moves the main looper's clock forward by hand.
 */
package com.dradaren.pro.glassyzone;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;

import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.database.Wave;
import com.dradaren.pro.glassyzone.steps.Steps;
import com.dradaren.pro.glassyzone.surf.Surf;
import com.dradaren.pro.glassyzone.surf.SurfDetailPageFragment;
import com.dradaren.pro.glassyzone.sync.DownloadSurfIntentService;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzz;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.dradaren.pro.test.TestBackend.waitFor;
import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SurfDownloadTest {

    /** On another phone: the band data kept on the server comes back into the app. */
    @Test
    public void downloadBringsServerBandDataIntoTheApp() throws Exception {
        TestBackend.start();
        Account me = register("Dan", "Down");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        long t = day.getTimeInMillis() / 1000;
        // One wave of session 77 with a distance of 42.5 and no GPS points, posted as the array
        // the waves endpoint takes.
        JsonArray waves = new JsonArray();
        JsonObject wave = new JsonObject();
        wave.addProperty("timestamp", t);
        wave.addProperty("session", 77);
        wave.addProperty("distance", 42.5);
        wave.add("gpspoints", new JsonArray());
        waves.add(wave);
        me.post("/sport/1/waves/", waves);
        // One step record of 3456 at the same time, which the Steps screen must list later.
        JsonArray steps = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("timestamp", t);
        step.addProperty("count", 3456);
        steps.add(step);
        me.post("/sport/1/steps/", steps);
        // The app logs in only after the posts, so everything checked below came from the server.
        loginApp(me);

        // ID_LIST names the sessions to fetch, and only 77 is asked for.
        Intent intent = new Intent().putIntegerArrayListExtra(DownloadSurfIntentService.ID_LIST, new ArrayList<>(Arrays.asList(77)));
        DownloadSurfIntentService service = Robolectric.buildIntentService(DownloadSurfIntentService.class, intent).create().get();
        // onHandleIntent is protected, so it is made accessible and run on a worker thread, off
        // the main thread as an IntentService runs it.
        Method handle = DownloadSurfIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Thread worker = new Thread(() -> { try { handle.invoke(service, intent); } catch (Exception e) { throw new RuntimeException(e); } });
        worker.start();
        assertTrue(waitFor(() -> !worker.isAlive(), 10));
        GlassyDatabase db = BandSyncTest.database();
        // The waves are looked up by session 77 and polled until exactly one is stored.
        assertTrue("session's waves stored", waitFor(() -> Maybe.defer(() -> db.waveDao().getWaves(77))
                .subscribeOn(Schedulers.io()).blockingGet().size() == 1, 10));

        // The Steps screen must show the downloaded 3456 steps.
        Steps stepsScreen = Robolectric.buildActivity(Steps.class).setup().get();
        assertTrue("downloaded steps listed", waitFor(() -> { layout(stepsScreen);
            return findText(stepsScreen.getWindow().getDecorView(), "3456 steps") != null; }, 10));
    }

    /** A band owner with no surf session yet: Surf shows its empty chart and list. */
    @Test
    public void surfWithoutSessionsShowsTheEmptyScreen() throws Exception {
        TestBackend.start();
        loginApp(register("Eva", "Empty"));
        // The user has just registered, so the server holds no surf session for them.
        Surf surf = Robolectric.buildActivity(Surf.class).setup().get();
        // The next button turning GONE is the sign that the session read has finished.
        assertTrue("sessions read", await(() -> surf.findViewById(R.id.surfNextButton).getVisibility() == View.GONE));
        // The history list's adapter must hold no rows.
        assertEquals(0, ((RecyclerView) surf.findViewById(R.id.surfHistoryList)).getAdapter().getItemCount());
    }

    /** A tapped wave line shows its label; five seconds later the label hides and the session is drawn again. */
    @Test
    public void aTappedWaveLineGivesWayToTheWholeSessionFiveSecondsLater() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // create(0) builds the fragment for page 0, and commitNow attaches it before its fields
        // are touched.
        SurfDetailPageFragment page = SurfDetailPageFragment.create(0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The private waves and paddlings lists are set to empty lists, so redrawing the session
        // has lists to iterate over.
        for (String drawn : new String[]{"waves", "paddlings"}) {     // the session, here with nothing else to draw
            Field f = SurfDetailPageFragment.class.getDeclaredField(drawn);
            f.setAccessible(true);
            f.set(page, new ArrayList<>());
        }
        // A Wave built from 42.5f and 5f is what the tapped line carries.
        Wave wave = new Wave(42.5f, 5f);
        AtomicBoolean removed = new AtomicBoolean();
        // The Polyline wraps a dynamic proxy of the Maps interface zzz. The proxy records any call
        // to remove, answers zzk with the wave wrapped by ObjectWrapper, and returns null for
        // every other method.
        page.onPolylineClick(new Polyline((zzz) Proxy.newProxyInstance(zzz.class.getClassLoader(), new Class<?>[]{zzz.class},
                (line, method, args) -> { if (method.getName().equals("remove")) removed.set(true);
                    return method.getName().equals("zzk") ? ObjectWrapper.wrap(wave) : null; })));
        View label = host.findViewById(R.id.surfDetailsMapLabel);
        // The tap shows the label at once.
        assertEquals(View.VISIBLE, label.getVisibility());
        Thread.sleep(1000);                                           // the timer is subscribed on its own thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // five seconds on the main thread
        // After five seconds of main-looper time the label is hidden again.
        assertEquals(View.INVISIBLE, label.getVisibility());
        // The tapped line's remove was called when the whole session was drawn again.
        assertTrue("tapped line replaced", removed.get());
    }
}
