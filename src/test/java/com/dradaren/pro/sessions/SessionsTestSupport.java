package com.dradaren.pro.sessions;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SessionRepository;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.listener;
import static com.dradaren.pro.social.SocialTestSupport.repository;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared setup for the session and check-in tests. */
public final class SessionsTestSupport {

    /**
     * This is the network info from the first call, kept so that switching back on restores the
     * original connection.
     */
    private static NetworkInfo online;

    private SessionsTestSupport() {
    }

    /** WorkManager for this test's application, as the manifest's WorkManagerInitializer sets it up for the app. */
    public static void startWorkManager() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WorkManagerImpl current = WorkManagerImpl.getInstance();
        // The instance is reused only when it belongs to this test's application. A leftover from
        // an earlier application is discarded.
        if (current != null && current.getApplicationContext() == app) return;
        // WorkManager.initialize throws when an instance already exists, so the statics are
        // cleared first.
        resetWorkManager();
        WorkManager.initialize(app, new Configuration.Builder().build());
    }

    /** WorkManager keeps its instance in statics, which outlive the test's application. */
    public static void resetWorkManager() throws Exception {
        // These are private library fields read by name. If the library renames them,
        // getDeclaredField throws NoSuchFieldException.
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field f = WorkManagerImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Switches the device's network off or back on; WorkManager's network callbacks hear of it. */
    public static void setOnline(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This captures the live connection before the first switch, even when that first call
        // turns the network off.
        if (online == null) online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? online : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Offline means no capabilities at all. Online adds INTERNET and VALIDATED.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (on) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // Registered callbacks are called directly, so listeners hear of the change at once.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), capabilities);
        }
    }

    /** A spot of the backend stand-in, as the app's spot repository gives it. */
    public static Spot spot(int id) throws Exception {
        AtomicReference<Object> spot = new AtomicReference<>();
        repository(SpotRepository.class).getSpot(id, listener(spot));
        // Waiting for a Spot, not just any answer, makes an APIError fail here instead of
        // returning it.
        assertTrue("spot " + id, await(() -> spot.get() instanceof Spot));
        return (Spot) spot.get();
    }

    /** The user's sessions on the backend stand-in, newest first. */
    public static JsonObject[] backendSessions(Account a) throws Exception {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        // At most 50 sessions are read, from offset 0.
        for (JsonElement e : a.get("/sport/1/sessions/?user_id=" + a.id + "&limit=50&offset=0").getAsJsonArray()) list.add(e.getAsJsonObject());
        return list.toArray(new JsonObject[0]);
    }

    /** The app's session repository, as its Dagger graph injects it into the new-session form. */
    public static SessionRepository sessionRepository() {
        // The fragment is never shown. It only receives the injection so its repository can be
        // read.
        SessionNewFragment holder = new SessionNewFragment();
        ((MyApplication) RuntimeEnvironment.getApplication()).getNetComponent().inject(holder);
        return holder.sessionRepository;
    }

    /** The stored copy of a session, read back through the app's repository (null if none). */
    public static Session storedSession(SessionRepository sessions, int id) throws Exception {
        AtomicReference<Object> s = new AtomicReference<>();
        sessions.loadSessionFromDb(id, listener(s));
        // The wait's result is ignored. A timeout, an error or a bare success all end up as null
        // below, just like "not found".
        await(() -> s.get() != null);
        return s.get() instanceof Session ? (Session) s.get() : null;
    }

    /** Saves a session the way SessionNew does online: Room first, then the backend. */
    public static Session logSession(int userId, Spot spot, float hours, String comment) throws Exception {
        Session s = new Session();
        s.setSpot(spot);
        s.setTotalTime(hours);
        s.setComment(comment);
        // The rating is fixed, because the session tests never check it.
        s.setRating(4);
        // The user id is set on the session and also passed to saveSession.
        s.userId = userId;
        AtomicReference<Object> saved = new AtomicReference<>();
        sessionRepository().saveSession(s, userId, listener(saved));
        assertTrue("session saved", await(() -> saved.get() != null) && saved.get() instanceof Session);
        return (Session) saved.get();
    }

    /** The app's alert dialog showing in the activity (Util.showPopup and the screens' own alerts), or null. */
    public static AlertDialogFragment alert(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A dialog that is attached but has no view yet is not counted as showing.
            if (f instanceof AlertDialogFragment && f.getView() != null) return (AlertDialogFragment) f;
        }
        return null;
    }

    /** The body text of the alert showing in the activity, or null when none is showing. */
    public static String alertText(FragmentActivity activity) {
        AlertDialogFragment alert = alert(activity);
        return alert == null ? null : ((TextView) alert.getView().findViewById(R.id.alert_dialog_txtBody)).getText().toString();
    }

    /** Taps a form field: its listener sits on the value text (SimpleField.setOnClickListener). */
    public static void tap(View field) {
        // The listener sits on the value text, so tapping the field's root would do nothing.
        field.findViewById(R.id.simple_field_txtValue).performClick();
    }

    public static <T> ResponseListener<T> ignore() {
        return new ResponseListener<T>() {
            @Override
            public void responseSuccessful(T value) {
            }

            @Override
            public void responseFailed(APIError error) {
            }
        };
    }

    public static boolean finished(Activity a) throws InterruptedException {
        return await(a::isFinishing);
    }
}
