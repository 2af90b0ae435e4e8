/*
 * Drives the two things push handling does with the server: answering a friend request from the
 * notification's buttons, and registering this device's FCM token. Friend-request pushes go
 * straight into FCMIntentService.onMessageReceived, and the notification it posts is found by the
 * push_id preference read just before the push. Buttons are pressed by replaying the intent saved
 * in the action's PendingIntent into PushActionIntentService, and the result is checked on the
 * server through friendsOf. Both tests start TestBackend and log the app in as the receiving user
 * before anything else.
 */
package com.dradaren.pro.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dradaren.pro.FCMIntentService;
import com.dradaren.pro.FCMRegisterIntentService;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static com.dradaren.pro.test.TestBackend.waitFor;
import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.friendsOf;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushActionTest {

    /**
     * Posted notifications are looked up by id through this manager's shadow.
     */
    private final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);

    /** The friend-request push from this user; returns its notification id. */
    private int friendRequestPush(Account from) {
        // push_id is read before the message arrives: that value is the id the new notification is
        // posted under, so reading it afterwards would point past it.
        int id = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("push_id", 0);
        Bundle data = new Bundle();
        data.putString("type", "friend_request");
        data.putString("friend_id", String.valueOf(from.id));
        // loc_args is a JSON array as a string; its first element is the sender's full name.
        data.putString("loc_args", "[\"" + from.fullName() + "\"]");
        // A new service is built for each push, and the message is delivered by a direct call.
        Robolectric.buildService(FCMIntentService.class).create().get().onMessageReceived(new RemoteMessage(data));
        return id;
    }

    private void press(Notification.Action action) {
        // The saved intent is the one the button's PendingIntent wraps, and handleIntent runs the
        // service's work synchronously on the test thread.
        Intent intent = shadowOf(action.actionIntent).getSavedIntent();
        Robolectric.buildIntentService(PushActionIntentService.class, intent).create().handleIntent();
    }

    /**
     * Scans my friend list for the other user's id. It returns null when there is no entry, which
     * the reject check counts as success.
     */
    private static JsonObject friendship(Account me, Account other) throws Exception {
        for (JsonElement e : friendsOf(me)) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("user_id").getAsInt() == other.id) return f;
        }
        return null;
    }

    @Test
    public void friendRequestIsAcceptedOrRejectedFromTheNotification() throws Exception {
        TestBackend.start();
        Account me = register("Pia", "Push"), ana = register("Ana", "Asks"), bob = register("Bob", "Begs");
        // Both requests are sent before the app logs in, so they are still pending when the pushes
        // arrive.
        ana.post("/sport/1/friends/" + me.id + "/", new JsonObject());
        bob.post("/sport/1/friends/" + me.id + "/", new JsonObject());
        loginApp(me);

        int fromAna = friendRequestPush(ana);
        // a tap on the notification opens Ana's profile
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(shadowOf(notifications).getNotification(fromAna).contentIntent).getSavedIntent()).setup().get();
        // Ana's name appears only after the profile has loaded, so the lookup is polled.
        assertTrue("Ana's profile", await(() -> { layout(profile); return findText(profile.getWindow().getDecorView(), ana.fullName()) != null; }));
        // The first action is accept; it must approve the friendship on the server.
        press(shadowOf(notifications).getNotification(fromAna).actions[0]);
        // The 10 passed to waitFor allows for the server round trip; a failed fetch counts as not
        // yet, not as a failure.
        assertTrue("accepted", waitFor(() -> {
            try { JsonObject f = friendship(me, ana); return f != null && f.get("isApproved").getAsBoolean(); }
            catch (Exception e) { return false; }
        }, 10));
        // Accepting also cancels the notification it came from.
        assertNull("notification closed", shadowOf(notifications).getNotification(fromAna));

        int fromBob = friendRequestPush(bob);
        // The second action is reject; success means no friendship entry for Bob is left at all.
        press(shadowOf(notifications).getNotification(fromBob).actions[1]);
        assertTrue("rejected", waitFor(() -> {
            try { return friendship(me, bob) == null; } catch (Exception e) { return false; }
        }, 10));
    }

    @Test
    public void deviceTokenIsRegisteredWithTheServer() throws Exception {
        TestBackend.start();
        Account me = register("Tom", "Token");
        loginApp(me);
        // the token FCM gave this phone, where the Firebase SDK keeps it
        FirebaseOptions options = FirebaseApp.getInstance().getOptions();
        // Falls back to the second ':'-separated part of the application id when no sender id is
        // set.
        String sender = options.getGcmSenderId() != null ? options.getGcmSenderId() : options.getApplicationId().split(":")[1];
        // commit() writes before returning, unlike apply(), so the registration service started
        // next can read the entry.
        tokenStore().edit().putString("|T|" + sender + "|*", "{\"token\":\"fcm-token-1\",\"appVersion\":\"1\",\"timestamp\":"
                + System.currentTimeMillis() + "}").commit();
        // The service sends the stored token to the server; the result is polled for below.
        Robolectric.buildIntentService(FCMRegisterIntentService.class, new Intent()).create().handleIntent();
        assertTrue("registered", waitFor(() -> {
            // Throwable is caught so that a failed fetch while registration is pending only means
            // not yet.
            try { return me.get("/auth/registerpush/").toString().contains("fcm-token-1"); } catch (Throwable e) { return false; }
        }, 10));
        // Read once more to check the stored fields one by one.
        JsonObject device = me.get("/auth/registerpush/").getAsJsonObject();
        assertEquals(2, device.get("device").getAsInt());                 // Android
        assertEquals("fcm-token-1", device.get("device_token").getAsString());
    }

    /** The preferences of the Firebase SDK's token store (a process-wide object, made with the first app context). */
    private static SharedPreferences tokenStore() throws Exception {
        // getInstance creates the SDK's static store if it does not exist yet, so the scan below
        // can find it.
        FirebaseInstanceId.getInstance();
        for (Field f : FirebaseInstanceId.class.getDeclaredFields()) {
            // Only non-null static object fields are searched, and the first SharedPreferences
            // field inside one of them is returned.
            if (!Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
            f.setAccessible(true);
            Object store = f.get(null);
            if (store == null) continue;
            for (Field g : store.getClass().getDeclaredFields()) {
                if (g.getType() == SharedPreferences.class) {
                    g.setAccessible(true);
                    return (SharedPreferences) g.get(store);
                }
            }
        }
        // Used when the scan finds no store: the preference file read directly by its name.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }
}
