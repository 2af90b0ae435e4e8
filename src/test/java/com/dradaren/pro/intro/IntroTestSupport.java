package com.dradaren.pro.intro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.TokenManager;
import com.dradaren.pro.test.TestBackend;
import com.dradaren.pro.util.AppMode;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the sign-up/log-in, dashboard and link tests: the backend stand-in over HTTP, and views by id. */
public final class IntroTestSupport {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** The app keeps TokenManager and AppMode in statics that outlive a test's application: start each test without them. */
    public static void freshApp() throws Exception {
        for (Class<?> c : new Class<?>[]{TokenManager.class, AppMode.class}) {
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        // On a device FirebaseInitProvider sets up the default FirebaseApp before the application starts (Mixpanel's
        // push setup needs it); Robolectric does not run manifest providers (robolectric issue 8461), so do it here.
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:123456789012:android:0123456789abcdef")
                    .setApiKey("AIzaSyA00000000000000000000000000000000").setProjectId("surf-app-test").setGcmSenderId("123456789012").build());
        }
        TestBackend.start();
        clearStarted();
    }

    public static String newEmail() {
        return "intro" + System.currentTimeMillis() + "n" + COUNTER.incrementAndGet() + "@surfer.example";
    }

    /** Calls the backend stand-in directly (test setup and checks), returns the JSON answer; a 4xx/5xx answer is returned too. */
    public static JsonObject call(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("X-Glassy-Auth", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(json.getBytes(StandardCharsets.UTF_8)); }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        String body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        JsonObject o = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        o.addProperty("_status", c.getResponseCode());
        return o;
    }

    /** Signs a user up on the backend (not through the app); returns the answer with user and token. */
    public static JsonObject register(String email, String password) throws Exception {
        return call("POST", "auth/register/", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"username\":\"Kai Lenny\"}", null);
    }

    /** The last mail the backend stand-in sent to this address. */
    public static String lastMail(String email) throws Exception {
        String dir = System.getenv().getOrDefault("BACKEND_MAIL_DIR", System.getProperty("java.io.tmpdir") + "/glassy-backend-mail");
        Path p = Paths.get(dir, email);
        if (!Files.exists(p)) return null;
        List<String> lines = Files.readAllLines(p);
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /** Logs in through the intro screens (launcher, "Log in", email and password); returns the screen started next. */
    public static Intent logInThroughIntro(String email, String password) throws InterruptedException {
        IntroActivity intro = org.robolectric.Robolectric.buildActivity(IntroActivity.class).setup().get();
        click(intro, R.id.intro_btnSignUp);
        type(intro, R.id.intro_login_editEmail, email);
        type(intro, R.id.intro_login_editPassword, password);
        click(intro, R.id.intro_login_btnLogin);
        if (!TestBackend.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null)) throw new AssertionError("log in did not finish");
        return shadowOf(intro).getNextStartedActivity();
    }

    /** Robolectric keeps one list of started screens for the whole app, newest first: forget the ones started so far. */
    public static void clearStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The screens started since the last clearStarted(), oldest first (and forgets them). */
    public static List<String> started() {
        java.util.LinkedList<String> names = new java.util.LinkedList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) names.addFirst(i.getComponent().getClassName());
        return names;
    }

    /** Clicks a view (after forgetting the screens started so far, so what the click starts is the next started one). */
    public static void click(Activity activity, int id) {
        clearStarted();
        View v = activity.findViewById(id);
        if (v == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Body of the app's popup (components.AlertDialogFragment) shown under this tag, or null. */
    public static String popup(FragmentActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (!(f instanceof DialogFragment) || f.getView() == null) return null;
        return ((TextView) f.getView().findViewById(R.id.alert_dialog_txtBody)).getText().toString();
    }

    /** The activity the app's manifest picks for a VIEW link, as the system would. */
    public static String resolve(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage("com.dradaren.pro");
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
