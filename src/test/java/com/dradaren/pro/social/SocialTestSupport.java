package com.dradaren.pro.social;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.social.timeline.TimelineFragment;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Shared setup for the social, friends, profile, leaderboards and inbox tests: users of the backend
 * stand-in driven over HTTP (the "other phone"), and the app's own login through its UserRepository.
 */
public final class SocialTestSupport {

    /**
     * Every helper here talks HTTP to this fixed local address, so TestBackend.start() must have
     * brought the server up on port 8089 first.
     */
    public static final String BASE = "http://127.0.0.1:8089";

    /** A user registered on the backend stand-in. */
    public static final class Account {
        public final int id;
        public final String email, password, token, firstname, lastname;

        Account(int id, String email, String password, String token, String firstname, String lastname) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.token = token;
            this.firstname = firstname;
            this.lastname = lastname;
        }

        public String fullName() {
            return firstname + " " + lastname;
        }

        /**
         * The three helpers send this account's token, so the server acts as this user. A 4xx or
         * 5xx answer ends in an AssertionError.
         */
        public JsonElement get(String path) throws Exception {
            return call("GET", path, token, null);
        }

        public JsonElement post(String path, Object body) throws Exception {
            return call("POST", path, token, body);
        }

        public JsonElement put(String path, Object body) throws Exception {
            return call("PUT", path, token, body);
        }
    }

    private SocialTestSupport() {
    }

    /**
     * Sends one JSON request and parses the answer. A null token sends no auth header, and a null
     * body sends no body.
     */
    public static JsonElement call(String method, String path, String token, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("X-Glassy-Auth", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // From 400 up the body is read from the error stream, which may be null; it then reads as
        // "".
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The thrown error carries the method, path, status and server text, so a failing test
            // shows what the backend refused.
            if (code >= 400) throw new AssertionError(method + " " + path + " -> " + code + " " + text);
            // An empty 2xx body becomes an empty JsonObject, so callers that ignore the answer
            // never parse an empty string.
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }
    }

    /** Registers a new user with a unique email; the name is "first last". */
    public static Account register(String firstname, String lastname) throws Exception {
        // Eight UUID characters make each email new, so tests that run again against the same
        // backend never register an address twice.
        String email = firstname.toLowerCase() + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", "password123");
        body.addProperty("username", firstname + " " + lastname);
        body.addProperty("timezone", "UTC");
        body.addProperty("language", "en");
        JsonObject r = call("POST", "/auth/register/", null, body).getAsJsonObject();
        // Reads the answer as {"user": {"id": ...}, "token": ...}. The fixed password is kept so
        // loginApp can log the app in with it.
        return new Account(r.getAsJsonObject("user").get("id").getAsInt(), email, "password123",
                r.get("token").getAsString(), firstname, lastname);
    }

    /** Posts a public session at a seeded spot; returns the timeline action it produced. */
    public static int postSession(Account a, int spotId, String comment) throws Exception {
        JsonObject s = new JsonObject();
        s.addProperty("spot", spotId);
        s.addProperty("total_time", 2.5);
        s.addProperty("rating", 4);
        s.addProperty("comment", comment);
        JsonObject body = new JsonObject();
        body.add("session", s);
        a.post("/sport/1/sessions/", body);
        // The session is found again by reading the user's own timeline and taking the first entry
        // whose action_type is 9.
        for (JsonElement e : a.get("/sport/1/timeline/" + a.id + "/?filter_type=user&object_id=" + a.id).getAsJsonArray()) {
            if (e.getAsJsonObject().get("action_type").getAsInt() == 9) return e.getAsJsonObject().get("id").getAsInt();
        }
        throw new AssertionError("no session action for " + a.email);
    }

    /** Sets the user's country on the server to the country with this English name. */
    public static int setCountry(Account a, String countryName) throws Exception {
        // If no country has this name, the id stays 0 and 0 is sent. Only the first page of up to
        // 500 countries is searched, and the last match wins.
        int id = 0;
        for (JsonElement c : a.get("/countries/?limit=500").getAsJsonObject().getAsJsonArray("results")) {
            if (countryName.equals(c.getAsJsonObject().get("name").getAsString())) id = c.getAsJsonObject().get("id").getAsInt();
        }
        JsonObject user = new JsonObject();
        user.addProperty("country", id);
        user.addProperty("firstname", a.firstname);
        user.addProperty("lastname", a.lastname);
        JsonObject body = new JsonObject();
        body.add("user", user);
        a.put("/sport/1/profile/" + a.id + "/", body);
        return id;
    }

    public static List<JsonObject> notificationsOf(Account a) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.get("/sport/1/notifications/").getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    public static JsonArray friendsOf(Account a) throws Exception {
        return a.get("/sport/1/friends/?user=" + a.id).getAsJsonArray();
    }

    /** The app's own repositories, as its Dagger graph injects them into a timeline fragment. */
    public static <T> T repository(Class<T> type) throws Exception {
        // A new fragment serves only as an injection target. Its fields then hold what the app's
        // graph hands out.
        TimelineFragment holder = new TimelineFragment();
        ((MyApplication) RuntimeEnvironment.getApplication()).getNetComponent().inject(holder);
        for (Field f : TimelineFragment.class.getDeclaredFields()) {
            // Matches the declared type exactly, not a subtype. The first such field wins, and a
            // type with no field throws IllegalArgumentException.
            if (f.getType() == type) {
                f.setAccessible(true);
                return type.cast(f.get(holder));
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** Four letters (a-f) that set a test's names apart from those earlier tests left on the shared backend. */
    public static String tag() {
        // Two random UUIDs have their digits and dashes removed, so the tag is letters a-f only.
        return (UUID.randomUUID() + "" + UUID.randomUUID()).replaceAll("[^a-f]", "").substring(0, 4);
    }

    /** Logs the app in as this user, the way the login screens do (login, then the countries). */
    public static Profile loginApp(Account a) throws Exception {
        // androidx's LocalBroadcastManager is a process-wide singleton that Robolectric doesn't reset, so screens
        // left open by earlier tests would still receive this test's broadcasts; each login starts with a new one
        Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance call build a new manager.
        instance.set(null, null);
        AtomicReference<Object> done = new AtomicReference<>();
        repository(UserRepository.class).login(a.email, a.password, listener(done));
        // The login must answer with a User. An APIError, or no answer before await gives up,
        // fails the test.
        assertTrue("login " + a.email, await(() -> done.get() != null) && done.get() instanceof User);
        AtomicReference<Object> countries = new AtomicReference<>();
        repository(SpotRepository.class).loadCountries(listener(countries));
        // Only waits for an answer from the countries load; a failed load is not checked.
        await(() -> countries.get() != null);
        return currentProfile();
    }

    public static Profile currentProfile() throws Exception {
        AtomicReference<Object> profile = new AtomicReference<>();
        repository(UserRepository.class).getCurrentProfile(listener(profile));
        assertTrue("current profile", await(() -> profile.get() instanceof Profile));
        return (Profile) profile.get();
    }

    public static <T> ResponseListener<T> listener(AtomicReference<Object> into) {
        return new ResponseListener<T>() {
            @Override
            public void responseSuccessful(T value) {
                // A null success is stored as TRUE so the reference still turns non-null and an
                // await on "!= null" ends.
                into.set(value == null ? Boolean.TRUE : value);
            }

            @Override
            public void responseFailed(APIError error) {
                into.set(error);
            }
        };
    }

    /** The other user's profile as the viewer's lists hand it to the profile screen. */
    public static Profile profileSeenBy(Account viewer, Account other) throws Exception {
        // Gson fills Profile from the server JSON by field name, the way the viewer's lists
        // receive it.
        return new Gson().fromJson(viewer.get("/sport/1/profile/" + other.id + "/"), Profile.class);
    }

    /** Runs the main looper (and its frames) until the condition holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return TestBackend.waitFor(condition);
    }

    /** Lays the activity's window out at a phone size, so lists bind their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Sizes are exact pixels, 1080 by 1920. A RecyclerView binds rows only for the space it is
        // measured to.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The first visible text view under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree, even children that are VISIBLE
        // themselves.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matches on "contains", not equality, so a label with more text around the searched words
        // still counts.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            // Depth first in child order, so the first match in drawing order is returned.
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
