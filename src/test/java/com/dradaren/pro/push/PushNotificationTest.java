/*
 * Checks what each push message type shows and where a tap on it leads. receive packs alternating
 * key/value strings into the message data, hands it to the service created with the test, and
 * returns the notification posted under the push_id value read just before. tap and target unwrap
 * the notification's content PendingIntent into its intent and that intent's activity class name.
 * Most checks need no server; the spot tests start TestBackend and log in before they build the
 * screens they open.
 */
package com.dradaren.pro.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dradaren.pro.FCMIntentService;
import com.dradaren.pro.R;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.social.timeline.Timeline;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.spots.addSpot.AddSpotActivity;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.test.TestBackend;
import com.dradaren.pro.util.OpenAppFromEmailOrPush;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * All receive calls in one test share this service; JUnit builds a new test object per test
     * method, so no state carries over between tests.
     */
    private final FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();

    private Notification receive(String... keyValues) {
        Bundle data = new Bundle();
        // Arguments are read as pairs: ("type", "text") becomes type=text; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) data.putString(keyValues[i], keyValues[i + 1]);
        // Read before delivery, since it is the id the new notification is posted under.
        int id = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("push_id", 0);
        service.onMessageReceived(new RemoteMessage(data));
        // Returns null when nothing was posted under that id.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private static String target(Notification n) {
        // Only intents aimed at a class have a component, so the url and new_update checks use tap
        // instead.
        return tap(n).getComponent().getClassName();
    }

    @Test
    public void eachMessageTypeShowsItsNotificationAndOpensItsScreen() {
        // A friend request shows the name from loc_args as its title and in its text.
        Notification friend = receive("type", "friend_request", "friend_id", "42", "loc_args", "[\"Ana Surf\"]");
        assertEquals("Ana Surf", friend.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ana Surf sent you a friend request", friend.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ProfileActivity.class.getName(), target(friend));
        // Exactly two buttons, accept first and reject second, which is the order PushActionTest
        // presses them in.
        assertEquals(2, friend.actions.length);
        Intent accept = shadowOf(friend.actions[0].actionIntent).getSavedIntent();
        assertEquals(PushActionIntentService.class.getName(), accept.getComponent().getClassName());
        assertEquals("friend_accepted", accept.getStringExtra(PushActionIntentService.EXTRA_TYPE));
        // The reject button sends its own type value to the same action service.
        assertEquals("friend_request_action_rejected",
                shadowOf(friend.actions[1].actionIntent).getSavedIntent().getStringExtra(PushActionIntentService.EXTRA_TYPE));

        assertEquals(ProfileActivity.class.getName(),
                target(receive("type", "friend_accepted", "friend_id", "42", "loc_args", "[\"Ana Surf\"]")));
        // A verified spot opens the map, but a rejected one goes through the opener activity.
        assertEquals(Map.class.getName(), target(receive("type", "spot_verified", "spot_id", "21", "loc_args", "[\"Mundaka\"]")));
        assertEquals(OpenAppFromEmailOrPush.class.getName(),
                target(receive("type", "spot_rejected", "spot_id", "21", "loc_args", "[\"Mundaka\"]")));
        // A plain text message uses the first loc_args element as its body.
        Notification text = receive("type", "text", "loc_args", "[\"Big swell this weekend\"]");
        assertEquals("Big swell this weekend", text.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Dashboard.class.getName(), target(text));
        // A like opens the dashboard, while a comment opens the timeline.
        assertEquals(Dashboard.class.getName(), target(receive("type", "timeline_liked", "object_id", "7", "loc_args", "[\"Ana\"]")));
        assertEquals(Timeline.class.getName(), target(receive("type", "timeline_commented", "object_id", "7", "loc_args", "[\"Ana\"]")));
        // new_update carries no component; its tap is checked only for the market scheme.
        assertEquals("market", tap(receive("type", "new_update")).getData().getScheme());
    }

    @Test
    public void forecastAlertOpensItsSpot() throws Exception {
        TestBackend.start();
        loginApp(register("Ana", "Alerted"));
        // The forecast alert takes the spot name from loc_args as its title.
        Notification n = receive("type", "forecast_level_two", "spot_id", "21", "loc_args", "[\"Mundaka\"]");
        assertEquals("Mundaka", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SpotDetailsActivity.class.getName(), target(n));
        SpotDetailsActivity details = Robolectric.buildActivity(SpotDetailsActivity.class, tap(n)).setup().get();
        // The title is filled only after the spot loads, so it is polled.
        assertTrue(TestBackend.waitFor(() -> "Mundaka".equals(((TextView) details.findViewById(R.id.basic_menu_title)).getText().toString())));
    }

    @Test
    public void rejectedSpotOpensInTheForm() throws Exception {
        TestBackend.start();
        loginApp(register("Rui", "Rejected"));
        // The rejected spot travels as JSON in the "spot" field, which is what fills the form.
        Notification n = receive("type", "spot_rejected", "spot_id", "40", "loc_args", "[\"Playa Rara\"]",
                "spot", "{\"id\": 40, \"name\": \"Playa Rara\", \"latitude\": 43.3, \"longitude\": -2.9}");
        Activity opener = Robolectric.buildActivity(OpenAppFromEmailOrPush.class, tap(n)).setup().get();
        Intent form = shadowOf(opener).getNextStartedActivity();   // the newest: the form over the map
        assertEquals(AddSpotActivity.class.getName(), form.getComponent().getClassName());
        AddSpotActivity add = Robolectric.buildActivity(AddSpotActivity.class, form).setup().get();
        // The name from the push must already be in the form's name field.
        assertTrue(findText(add.findViewById(R.id.add_spot_fieldName), "Playa Rara") != null);
    }

    @Test
    public void urlMessageOpensTheUrlItCarries() {
        Intent open = tap(receive("type", "url", "url", "https://surfapp.example/news"));
        // A url message opens its address with a view intent, not a screen of the app.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://surfapp.example/news", open.getDataString());
    }

    @Test
    public void messageWithoutTypeShowsNothing() {
        // A message with no "type" key must post no notification.
        Bundle data = new Bundle();
        data.putString("message", "hello");
        service.onMessageReceived(new RemoteMessage(data));
        // Each Robolectric test starts with empty preferences, so 0 (the push_id default that
        // receive also uses) is where a notification would have been posted.
        assertNull(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }
}
