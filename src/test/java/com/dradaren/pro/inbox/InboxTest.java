/*
 * Checks the notification inbox against the test backend. A second account likes or comments on
 * the first account's posted session, and the first account then sees a badge count and opens the
 * inbox. Opening a notification marks it read both on the server and in the local database. Screen
 * changes are followed through Robolectric's queue of started intents, and all waits use
 * SocialTestSupport.await.
 */
package com.dradaren.pro.inbox;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.GlassyDatabase;
import com.dradaren.pro.settings.SignedInUser;
import com.dradaren.pro.social.SocialTestSupport;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.social.timeline.Timeline;
import com.dradaren.pro.social.timeline.TimelineActivityActivity;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.postSession;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs the backend running before it registers accounts.
        TestBackend.start();
    }

    /**
     * Reads the total from the server's unread count, turning checked exceptions into
     * AssertionError so the call fits inside an await lambda.
     */
    private static int unread(Account a) {
        try {
            return a.get("/sport/1/notifications/count/").getAsJsonObject().get("total").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next started activity of this class, skipping others the screens started before it. */
    private static Intent nextStarted(Class<?> type) {
        Intent i;
        // Pops started intents until one names the wanted class; any skipped on the way are used
        // up and cannot be read again.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        // An empty queue means the screen was never started.
        throw new AssertionError("not started: " + type.getName());
    }

    @Test
    public void badgeOpensTheInboxWhoseNotificationIsMarkedReadWhenOpened() throws Exception {
        // The tag is added to each last name so this run's accounts stay apart from those of other
        // runs on the same backend.
        String tag = SocialTestSupport.tag();
        Account ana = register("Ana", "Owner" + tag);
        int actionId = postSession(ana, 21, "Evening glass");
        Account ben = register("Ben", "Liker" + tag);
        // The second account's like creates the single notification the badge must count.
        ben.post("/sport/1/timeline/" + ana.id + "/actions/" + actionId + "/likes/", null);
        loginApp(ana);

        Timeline timeline = Robolectric.buildActivity(Timeline.class).setup().get();
        TextView badge = timeline.findViewById(R.id.nav_notification);
        assertTrue(await(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", badge.getText().toString());
        badge.performClick();
        // The badge click must have queued an InboxActivity intent, which is then used to build
        // the inbox.
        Intent open = nextStarted(InboxActivity.class);

        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, open).setup().get();
        ListView list = inbox.findViewById(R.id.inbox_list);
        // The row text is the liker's full name followed by the app's phrase.
        String message = ben.fullName() + " liked your activity";
        assertTrue(await(() -> {
            layout(inbox);
            return findText(list, message) != null;
        }));
        // The first row's root is clicked, as a user would tap the notification.
        View row = list.getChildAt(0).findViewById(R.id.row_inbox_notification_root);
        row.performClick();

        // The server's unread count must drop to zero after the tap.
        assertTrue(await(() -> unread(ana) == 0));
        // the app keeps the read mark too once the server has answered
        GlassyDatabase db = SignedInUser.repository(GlassyDatabase.class);
        assertTrue(await(() -> db.notificationDao().getNotifications().subscribeOn(Schedulers.io()).blockingGet().get(0).isRead()));
        // The tap also opens the liked activity, carrying its action id.
        Intent next = nextStarted(TimelineActivityActivity.class);
        assertEquals(actionId, next.getIntExtra("EXTRA_TIMELINE_ACTIVITY_ID", 0));
    }

    @Test
    public void scrollingToTheEndOfAFullPageLoadsTheNextPage() throws Exception {
        String tag = SocialTestSupport.tag();
        Account ana = register("Ana", "Owner" + tag);
        int actionId = postSession(ana, 21, "Evening glass");
        Account ben = register("Ben", "Commenter" + tag);
        JsonObject comment = new JsonObject();
        comment.addProperty("body", "Nice one");
        // 55 comments create 55 notifications, more than one page holds.
        for (int i = 0; i < 55; i++) ben.post("/sport/1/timeline/" + ana.id + "/actions/" + actionId + "/comment/", comment);
        loginApp(ana);

        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        ListView list = inbox.findViewById(R.id.inbox_list);
        // The first load stops at 50, the size of a full page.
        assertTrue(await(() -> { layout(inbox); return list.getCount() == 50; }));
        // Selecting row 49, the last row of the first page, triggers the next page, after which
        // the list holds all 55.
        list.setSelection(49);
        assertTrue(await(() -> { layout(inbox); return list.getCount() == 55; }));
    }
}
