package com.dradaren.pro.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.database.Job;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.User;
import com.dradaren.pro.jobs.JobExecutorManager;
import com.dradaren.pro.jobs.managers.BaseJobManager;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.quiver.QuiverFragment;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Test setup for the quiver, alerts and settings tests: a new user of the backend stand-in, logged in
 * through the app's own UserRepository, plus plain HTTP calls to the stand-in to check what the app sent.
 */
public final class SignedInUser {

    public static final String BASE = "http://127.0.0.1:8089";

    public final int id;
    public final String email;
    public String password;
    public final String token;

    private SignedInUser(int id, String email, String password, String token) {
        this.id = id;
        this.email = email;
        this.password = password;
        this.token = token;
    }

    /** Registers a new user on the stand-in and logs the app in as that user. */
    public static SignedInUser signUp() throws Exception {
        TestBackend.start();
        String email = "q" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", "password123");
        body.addProperty("username", "Quinn Rider");
        body.addProperty("timezone", "UTC");
        body.addProperty("language", "en");
        JsonObject r = call("POST", "/auth/register/", null, body).getAsJsonObject();
        // The app logs in separately below. The token from registration is kept only for direct
        // HTTP checks through get and post.
        SignedInUser user = new SignedInUser(r.getAsJsonObject("user").get("id").getAsInt(), email, "password123",
                r.get("token").getAsString());
        AtomicReference<Object> done = new AtomicReference<>();
        repository(UserRepository.class).login(email, "password123", listener(done));
        assertTrue("login " + email, await(() -> done.get() != null) && done.get() instanceof User);
        // The result is discarded. This only waits until the profile can be read, so screens
        // opened next find it.
        currentProfile();
        return user;
    }

    public JsonElement get(String path) throws Exception {
        return call("GET", path, token, null);
    }

    public JsonElement post(String path, Object body) throws Exception {
        return call("POST", path, token, body);
    }

    public static JsonElement call(String method, String path, String token, Object body) throws Exception {
        return com.dradaren.pro.social.SocialTestSupport.call(method, path, token, body);
    }

    /** True when the stand-in logs this email in with this password. */
    public static boolean canLogIn(String email, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        try {
            call("POST", "/auth/login/", null, body);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** One of the app's injected objects (repositories, database, preferences), from its Dagger graph. */
    public static <T> T repository(Class<T> type) throws Exception {
        // Holders are searched in this order, and the first non-null field of exactly the
        // requested type wins. Subtypes do not match.
        Object[] holders = {
                new BaseJobManager(new Job()) {
                    @Override public String getName() { return "holder"; }
                    @Override public void makeWork(JobExecutorManager m) { }
                },
                new QuiverFragment(), new Settings()};
        Object component = ((MyApplication) RuntimeEnvironment.getApplication()).getNetComponent();
        for (Object holder : holders) {
            // Only the fragment and Settings go through the component's inject method. The job
            // manager's fields are read as they are.
            if (!(holder instanceof BaseJobManager)) {
                component.getClass().getMethod("inject", holder.getClass()).invoke(component, holder);
            }
            for (Class<?> c = holder.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == type) {
                        f.setAccessible(true);
                        Object value = f.get(holder);
                        if (value != null) return type.cast(value);
                    }
                }
            }
        }
        // This is thrown when no holder has a non-null field of that exact type.
        throw new IllegalArgumentException(type.getName());
    }

    public static Profile currentProfile() throws Exception {
        AtomicReference<Object> profile = new AtomicReference<>();
        repository(UserRepository.class).getCurrentProfile(listener(profile));
        await(() -> profile.get() != null);
        return profile.get() instanceof Profile ? (Profile) profile.get() : null;
    }

    public static <T> ResponseListener<T> listener(AtomicReference<Object> into) {
        return new ResponseListener<T>() {
            @Override
            public void responseSuccessful(T value) {
                // A success with no value is stored as TRUE so that "!= null" waits still see it
                // complete.
                into.set(value == null ? Boolean.TRUE : value);
            }

            @Override
            public void responseFailed(APIError error) {
                // Failures are stored as the APIError, which is why callers check the stored value
                // with instanceof.
                into.set(error);
            }
        };
    }

    /** Runs the main looper (network and database answers arrive on other threads) until the condition holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return TestBackend.waitFor(condition);
    }

    /** Runs the main looper for about a second, for answers nothing on screen waits for (the profile from Room). */
    public static void settle() throws InterruptedException {
        // The condition never holds, so this always runs the full wait. One is the length passed
        // to TestBackend.waitFor.
        TestBackend.waitFor(() -> false, 1);
    }

    /** Lays the activity's window out at a phone size, so lists bind their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 by 1920 sizes force a full measure, even for views that would otherwise wrap
        // their content.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The first visible text view under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        // A hidden view hides its whole subtree, so text inside gone or invisible containers is
        // never matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The view of the app's AlertDialogFragment now shown in the activity, or null. */
    public static View dialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Unlike SessionsTestSupport.alert, this also requires the fragment to be added, so a
            // dialog being dismissed is not returned.
            if (f instanceof AlertDialogFragment && f.isAdded() && f.getView() != null) return f.getView();
        }
        return null;
    }
}
