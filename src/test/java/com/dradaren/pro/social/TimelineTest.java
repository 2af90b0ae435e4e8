/*
 * Robolectric tests of the social timeline. Most of them register accounts on a test backend
 * started before each test, then give those accounts sessions, check-ins, comments or friendships
 * through their REST calls. They log one account into the app, open Timeline or
 * TimelineActivityActivity, and poll the laid-out RecyclerView until the expected rows show up.
 * Clicks, and in one test touch events sent from the window's root, are checked by their effects
 * on the server: notifications, like and comment counts, stored comments. Other tests build a
 * TimelineAdapter directly on a bare Activity to check its view types, header rows and rows for
 * action types it cannot show.
 */
package com.dradaren.pro.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.SessionResource;
import com.dradaren.pro.database.TimelineAction;
import com.dradaren.pro.net.response.Comment;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.social.timeline.Timeline;
import com.dradaren.pro.social.timeline.TimelineActivityActivity;
import com.dradaren.pro.social.timeline.TimelineAdapter;
import com.dradaren.pro.social.timeline.ViewHolderLoadMore;
import com.dradaren.pro.social.timeline.ViewHolderSession;
import com.dradaren.pro.test.TestBackend;
import com.dradaren.pro.util.LocationUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.dradaren.pro.sessions.SessionsTestSupport.backendSessions;
import static com.dradaren.pro.sessions.SessionsTestSupport.sessionRepository;
import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.listener;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.notificationsOf;
import static com.dradaren.pro.social.SocialTestSupport.postSession;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    @Before
    public void setUp() throws Exception {
        // Started before every test, including those that build only an adapter and never call the
        // backend.
        TestBackend.start();
    }

    private static String unique(String name) {
        // Appends SocialTestSupport.tag() to the name so that accounts registered under the same
        // first name stay apart; sessionRow matches rows by full name.
        return name + SocialTestSupport.tag();
    }

    /** The session row of the given user, once the list has bound it. */
    private static View sessionRow(RecyclerView list, String userName) {
        // Only looks at rows currently attached as children, so a row scrolled out of the laid-out
        // window is not found; callers run layout before each lookup for that reason.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            TextView name = h.itemView.findViewById(R.id.timeline_txt_user_name);
            // A row counts only if it is a session holder and its user-name text equals the given
            // name exactly. The null check skips holders without that text view.
            if (h instanceof ViewHolderSession && name != null && userName.equals(name.getText().toString())) return h.itemView;
        }
        return null;
    }

    private static JsonObject action(Account owner, int actionId) throws Exception {
        // Reads one timeline action of the owner back from the server, for its like and comment
        // counters.
        return owner.get("/sport/1/timeline/" + owner.id + "/actions/" + actionId + "/").getAsJsonObject();
    }

    private static boolean hasNotification(Account a, String type) {
        // Any exception from reading notifications is rethrown as an AssertionError, so it fails
        // the test with its cause instead of returning false to a polling loop.
        try {
            return notificationsOf(a).stream().anyMatch(n -> type.equals(n.get("notification_type").getAsString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void timelineShowsAPostedSessionAndLikesAndCommentsReachItsOwner() throws Exception {
        // Ana posts a session and Ben, who is a different user, views the timeline, so each like
        // and comment goes from Ben to Ana.
        Account ana = register("Ana", unique("Surfer"));
        int actionId = postSession(ana, 21, "Glassy morning at the river mouth");
        Account ben = register("Ben", unique("Rider"));
        loginApp(ben);

        Timeline timeline = Robolectric.buildActivity(Timeline.class).setup().get();
        RecyclerView list = timeline.findViewById(R.id.timeline_listView);
        assertTrue("Ana's session on Ben's timeline", await(() -> {
            layout(timeline);
            return sessionRow(list, ana.fullName()) != null;
        }));
        View row = sessionRow(list, ana.fullName());
        // The existing note refers to the label's text against the background of its grandparent,
        // which must be a ColorDrawable or the cast fails.
        TextView like = row.findViewById(R.id.timeline_txt_like);   // white, on the row's dark ground
        int ground = ((ColorDrawable) ((View) like.getParent().getParent()).getBackground()).getColor();
        // Contrast check: (L1 + 0.05) / (L2 + 0.05) must exceed 4.5. For example, white text
        // (luminance 1.0) on a ground of luminance 0.1 gives 1.05 / 0.15 = 7, which passes.
        assertTrue((Color.luminance(like.getCurrentTextColor()) + 0.05) / (Color.luminance(ground) + 0.05) > 4.5);
        assertEquals("Glassy morning at the river mouth",
                ((TextView) row.findViewById(R.id.timeline_txt_session_comments)).getText().toString());

        row.findViewById(R.id.timeline_btn_like).performClick();
        // The notification is polled first so the like has surely reached the server before
        // likes_count is read, which must then be exactly 1.
        assertTrue(await(() -> hasNotification(ana, "liked")));
        assertEquals(1, action(ana, actionId).get("likes_count").getAsInt());

        // The comment button opens the comments view inside the same activity, so the test looks
        // the edit text up on the timeline itself.
        row.findViewById(R.id.timeline_btn_comment).performClick();
        assertTrue("comments screen", await(() -> timeline.findViewById(R.id.timeline_edit_text_comment) != null));
        ((EditText) timeline.findViewById(R.id.timeline_edit_text_comment)).setText("Nice one!");
        timeline.findViewById(R.id.timeline_txt_send_post).performClick();
        assertTrue(await(() -> hasNotification(ana, "commented")));
        JsonElement comments = ana.get("/sport/1/timeline/" + ana.id + "/actions/" + actionId + "/comment/");
        // Ben's comment is the action's first and only comment, so it is read at index 0 and the
        // count must be 1.
        assertEquals("Nice one!", comments.getAsJsonArray().get(0).getAsJsonObject().get("body").getAsString());
        assertEquals(1, action(ana, actionId).get("comments_count").getAsInt());
    }

    /** A session logged without a spot and without a picture still shows its time in its row. */
    @Test
    public void sessionWithoutASpotOrPictureShowsItsTime() throws Exception {
        Account ana = register("Ana", unique("Nospot"));
        postSession(ana, 0, "Somewhere quiet");
        loginApp(register("Ben", unique("Rider")));

        Timeline timeline = Robolectric.buildActivity(Timeline.class).setup().get();
        RecyclerView list = timeline.findViewById(R.id.timeline_listView);
        assertTrue(await(() -> {
            layout(timeline);
            return sessionRow(list, ana.fullName()) != null;
        }));
        View row = sessionRow(list, ana.fullName());
        // The row must still show its time text without a spot or a picture to lay it out around.
        assertEquals("02:30", ((TextView) row.findViewById(R.id.timeline_txt_session_time)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.timeline_txt_spot_name)).getText().toString());
    }

    /** Like and Comment take a finger's tap on their labels, as the screen delivers it (the window at layout()'s size). */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void likeAndCommentTakeATapOnTheirLabels() throws Exception {
        Account ana = register("Ana", unique("Surfer"));
        int actionId = postSession(ana, 21, "Offshore all day");
        loginApp(register("Ben", unique("Rider")));

        Timeline timeline = Robolectric.buildActivity(Timeline.class).setup().get();
        RecyclerView list = timeline.findViewById(R.id.timeline_listView);
        assertTrue(await(() -> {
            layout(timeline);
            return sessionRow(list, ana.fullName()) != null;
        }));
        // Uses touch rather than performClick, so the tap has to reach the label through the
        // window's normal hit-testing.
        touch(timeline, sessionRow(list, ana.fullName()).findViewById(R.id.timeline_txt_like));
        assertTrue(await(() -> hasNotification(ana, "liked")));
        assertEquals(1, action(ana, actionId).get("likes_count").getAsInt());

        // Lays out again after the like so that the second lookup and touch use the row's current
        // position.
        layout(timeline);
        touch(timeline, sessionRow(list, ana.fullName()).findViewById(R.id.timeline_txt_comments));
        assertTrue("comments screen", await(() -> timeline.findViewById(R.id.timeline_edit_text_comment) != null));
    }

    /** A tap at the middle of the view, sent down from the window's root as a touch screen does. */
    private static void touch(Timeline timeline, View at) {
        // getLocationInWindow gives the view's top-left corner in window coordinates, which is
        // what the decor view expects. For a view at (100, 200) sized 300 by 60, the tap lands at
        // (250, 230).
        int[] xy = new int[2];
        at.getLocationInWindow(xy);
        float x = xy[0] + at.getWidth() / 2f, y = xy[1] + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = timeline.getWindow().getDecorView();
        // The down and up events share a down time; the up event is stamped 50 ms later, so
        // together they read as a short tap at one point.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A check-in as the server sends it (carrying its spot) without a picture shows its wave size, and the crowd its
     * form stored as a feature (crowdId left 0, as the app sends it).
     */
    @Test
    public void checkinWithoutAPictureShowsItsWaveSizeAndCrowd() throws Exception {
        Account ana = register("Ana", unique("Checker"));
        // The check-in body is sent as raw JSON in the shape the server receives. Since crowdId is
        // 0, the crowd shown can only come from the crowd entry in the features list.
        ana.post("/sport/1/checkin/" + ana.id + "/21/", JsonParser.parseString("{\"comment\": \"Small but clean\", \"rating\": 3, \"crowdId\": 0, "
                + "\"features\": [{\"feature\": \"wave_size\", \"value\": [\"1.5\"]}, {\"feature\": \"crowd\", \"value\": [\"4\"]}]}"));
        loginApp(register("Ben", unique("Viewer")));

        Timeline timeline = Robolectric.buildActivity(Timeline.class).setup().get();
        RecyclerView list = timeline.findViewById(R.id.timeline_listView);
        assertTrue(await(() -> {
            layout(timeline);
            return findText(list, "Small but clean") != null;
        }));
        // findContainingItemView climbs from the matched comment text to the whole item view, so
        // the other fields are read from that check-in's own row.
        View row = list.findContainingItemView(findText(list, "Small but clean"));
        // The wave_size value of 1.5 must show with an m suffix, and the crowd layout must be
        // visible even though the check-in has no picture.
        assertEquals("1.5m", ((TextView) row.findViewById(R.id.timeline_checkin_txtWaveSize)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.timeline_checkin_layoutCrowd).getVisibility());
        assertEquals("Packed", ((TextView) row.findViewById(R.id.timeline_checkin_txtCrowd)).getText().toString());
    }

    @Test
    public void friendsTabShowsOnlyFriendsActivity() throws Exception {
        Account ana = register("Ana", unique("Friend"));
        Account carl = register("Carl", unique("Stranger"));
        Account ben = register("Ben", unique("Viewer"));
        // Ana asks Ben for friendship and Ben approves it with a PUT; Carl stays a stranger to
        // Ben, so only Ana counts as a friend.
        ana.post("/sport/1/friends/" + ben.id + "/", null);
        ben.put("/sport/1/friends/" + ana.id + "/", approval());
        postSession(ana, 22, "With friends");
        postSession(carl, 23, "Alone");
        loginApp(ben);

        Timeline timeline = Robolectric.buildActivity(Timeline.class).setup().get();
        RecyclerView list = timeline.findViewById(R.id.timeline_listView);
        // Carl's row must show on the default tab first, proving his session is visible to Ben;
        // that makes its absence after the switch meaningful.
        assertTrue("Everyone tab's rows", await(() -> {   // as a user would, before switching tabs
            layout(timeline);
            return sessionRow(list, carl.fullName()) != null;
        }));
        findText(timeline.findViewById(R.id.timeline_tabPanel), "Friends").performClick();
        assertTrue(await(() -> {
            layout(timeline);
            // Both conditions must hold in the same layout pass: Ana's row present and Carl's row
            // gone.
            return sessionRow(list, ana.fullName()) != null && sessionRow(list, carl.fullName()) == null;
        }));
    }

    /**
     * Body for the PUT that approves a friendship request.
     */
    private static JsonObject approval() {
        JsonObject b = new JsonObject();
        b.addProperty("is_approved", true);
        return b;
    }

    /** More comments than two pages: the older ones sit behind a load-more row, in order, each reached once, and the list stays shown. */
    @Test
    public void longCommentThreadsPageOlderCommentsInBehindALoadMoreRow() throws Exception {
        Account ana = register("Ana", unique("Poster"));
        int actionId = postSession(ana, 24, "Crowded but fun");
        // Posts 25 comments numbered 1 to 25 in order, more than fit in the first page the screen
        // loads.
        for (int i = 1; i <= 25; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("body", "comment " + i);
            ana.post("/sport/1/timeline/" + ana.id + "/actions/" + actionId + "/comment/", wrap(c));
        }
        Account ben = register("Ben", unique("Reader"));
        loginApp(ben);

        TimelineActivityActivity screen = Robolectric.buildActivity(TimelineActivityActivity.class,
                TimelineActivityActivity.createIntent(RuntimeEnvironment.getApplication(), actionId)).setup().get();
        assertTrue(await(() -> screen.findViewById(R.id.timeline_listView) != null));
        RecyclerView list = screen.findViewById(R.id.timeline_listView);
        TimelineAdapter adapter = (TimelineAdapter) list.getAdapter();
        // the action, the load-more row and the newest page (comments 16 to 25)
        assertTrue(await(() -> adapter.getItemCount() == 12));
        assertEquals("comment 16", adapter.getItem(2).getBody());
        list.scrollToPosition(1);
        // Scrolls to position 1 and lays out, so the load-more holder is bound and
        // findViewHolderForAdapterPosition can return it.
        layout(screen);
        RecyclerView.ViewHolder loadMore = list.findViewHolderForAdapterPosition(1);
        assertTrue(loadMore instanceof ViewHolderLoadMore);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNotNull(findText(loadMore.itemView, "Load previous comments"));

        // tap the load-more row until it is gone: then every comment shows once, oldest first
        for (int taps = 0; taps < 5 && loadMore instanceof ViewHolderLoadMore; taps++) {
            int before = adapter.getItemCount();
            loadMore.itemView.performClick();
            // Waits for the count to grow beyond its value before the tap, so each page's arrival
            // is seen separately.
            assertTrue(await(() -> adapter.getItemCount() > before));
            list.scrollToPosition(1);
            layout(screen);
            loadMore = list.findViewHolderForAdapterPosition(1);
        }
        // 26 is the action plus all 25 comments with no load-more row left. Position i must then
        // hold comment i, which shows order and no repeats.
        assertEquals(26, adapter.getItemCount());
        for (int i = 1; i <= 25; i++) {
            list.scrollToPosition(i);
            layout(screen);
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.timeline_comment_row_txt);
            assertEquals("comment " + i, text.getText().toString());
        }
    }

    /** The app uploads a session's pictures after posting it: the session's row shows them. */
    @Test
    public void sessionPictureUploadedAfterThePostShowsInItsRow() throws Exception {
        Account ana = register("Ana", unique("Snapper"));
        postSession(ana, 21, "Pictures follow");
        loginApp(ana);
        // Writes a real 64 by 48 JPEG at quality 90 into the app's files directory so the upload
        // has a decodable image.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "wave.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AtomicReference<Object> uploaded = new AtomicReference<>();
        // Uploads against the id of the account's first session on the server; listener stores the
        // result in uploaded, and await waits until it is a SessionResource.
        sessionRepository().uploadImage(backendSessions(ana)[0].get("id").getAsInt(), picture.getPath(), picture, listener(uploaded));
        assertTrue("uploaded", await(() -> uploaded.get() instanceof SessionResource));

        Timeline timeline = Robolectric.buildActivity(Timeline.class).setup().get();
        RecyclerView list = timeline.findViewById(R.id.timeline_listView);
        assertTrue("the picture drawn in the session row's pager", await(() -> {
            layout(timeline);
            View row = sessionRow(list, ana.fullName());
            ViewPager pager = row == null ? null : row.findViewById(R.id.timeline_img_session_pager);
            // The row's pager must have an ImageView as first child showing a BitmapDrawable; the
            // poll returns false while the row or pager is not yet there.
            return pager != null && pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
        }));
    }

    /** With the suggested spots header shown too, the profile header takes the second row, before the actions. */
    @Test
    public void profileHeaderFollowsTheSuggestedSpotsHeader() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TimelineAction session = new TimelineAction();
        // Action type 9 is asked for again at position 2, so that position must map straight to
        // the action's own type.
        session.setActionType(9);
        ArrayList<TimelineAction> actions = new ArrayList<>();
        actions.add(session);
        TimelineAdapter adapter = new TimelineAdapter(screen, actions, null, null, 0);
        View header = new View(screen);
        // With the suggested spots header on, position 0 belongs to it, so the profile header set
        // afterwards must be created for the view type of position 1.
        adapter.setShowSuggestedSpotsHeader(true);
        adapter.setProfileHeaderView(header);
        assertSame(header, adapter.onCreateViewHolder(new RecyclerView(screen), adapter.getItemViewType(1)).itemView);
        assertEquals(9, adapter.getItemViewType(2));
    }

    /** An action type the app has no row for (18, 21) hides its own row, not the whole list. */
    @Test
    public void anActionTypeWithoutARowHidesOnlyItsRow() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        TimelineAdapter adapter = new TimelineAdapter(screen, new ArrayList<>(), null, null, 0);
        // Creating a holder for view type 18 must give a hidden item view instead of failing, and
        // the list itself stays visible.
        assertEquals(View.GONE, adapter.onCreateViewHolder(list, 18).itemView.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** A row the app has no type for is dropped once bound; the rows after it keep their own items. */
    @Test
    public void anActionWithoutARowIsDroppedAndTheRowsAfterItKeepTheirItems() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TimelineAction unknown = new TimelineAction();
        unknown.setActionType(18);
        // Three actions, with one of type 18 in the middle between two comment rows.
        ArrayList<TimelineAction> actions = new ArrayList<>(Arrays.asList(commentRow("row 0"), unknown, commentRow("row 2")));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        TimelineAdapter adapter = new TimelineAdapter(screen, actions, null, null, 0);
        list.setAdapter(adapter);
        screen.setContentView(list);
        assertTrue(await(() -> {
            layout(screen);
            // Once bound, the unknown action is dropped: the adapter holds two items and the list
            // shows two children.
            return adapter.getItemCount() == 2 && list.getChildCount() == 2;
        }));
        // The row after the dropped one must now sit at position 1 and still show its own body,
        // row 2.
        assertEquals("row 2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.timeline_comment_row_txt)).getText().toString());
    }

    /** "Not now" on the suggested spots header takes its row out of the list, and the actions move up. */
    @Test
    public void closingTheSuggestedSpotsHeaderTakesItsRowOut() throws Exception {
        loginApp(register("Ben", unique("Nearby")));
        LocationUtils.setMyPosition(43.4075, -2.6983);   // at Mundaka, so the header has a spot to suggest
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TimelineAction> actions = new ArrayList<>(Arrays.asList(commentRow("first action"), commentRow("second action")));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        // A SpotRepository is passed so the header can load spots to suggest near the position set
        // above.
        TimelineAdapter adapter = new TimelineAdapter(screen, actions, SocialTestSupport.repository(SpotRepository.class), null, 0);
        list.setAdapter(adapter);
        screen.setContentView(list);
        adapter.setShowSuggestedSpotsHeader(true);
        assertTrue("header shown", await(() -> {
            layout(screen);
            return findText(list, "Not now") != null;
        }));
        findText(list, "Not now").performClick();
        assertTrue(await(() -> {
            layout(screen);
            // After Not now, only the two actions stay as children, with both bodies still shown.
            return list.getChildCount() == 2 && findText(list, "first action") != null && findText(list, "second action") != null;
        }));
        // Sets the position back to 0, 0 so later tests do not start at this one's location.
        LocationUtils.setMyPosition(0, 0);
    }

    /** Leaving the comments screen before the comment's reply comes back keeps the app running and counts the comment. */
    @Test
    public void leavingTheCommentsBeforeTheReplyKeepsTheAppRunning() throws Exception {
        Account ana = register("Ana", unique("Surfer"));
        int actionId = postSession(ana, 21, "Back too soon");
        loginApp(register("Ben", unique("Rider")));

        ActivityController<TimelineActivityActivity> controller = Robolectric.buildActivity(TimelineActivityActivity.class,
                TimelineActivityActivity.createIntent(RuntimeEnvironment.getApplication(), actionId)).setup();
        TimelineActivityActivity screen = controller.get();
        assertTrue("comments screen", await(() -> screen.findViewById(R.id.timeline_edit_text_comment) != null));
        // Keeps the action object from the adapter's position 0 so its comment count can still be
        // read after the activity is destroyed.
        TimelineAction action = ((TimelineAdapter) ((RecyclerView) screen.findViewById(R.id.timeline_listView)).getAdapter()).getItem(0);
        ((EditText) screen.findViewById(R.id.timeline_edit_text_comment)).setText("Bye!");
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The thread's handler is saved and replaced so an exception thrown after the activity is
        // gone is recorded in crash; it is put back before the final assertion.
        Thread.UncaughtExceptionHandler phone = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash.set(e));   // on a phone, the app would close
        // Sends the comment, then leaves and tears down the activity at once, before the reply can
        // arrive.
        screen.findViewById(R.id.timeline_txt_send_post).performClick();
        screen.onBackPressed();
        controller.pause().stop().destroy();
        // The reply must still update the kept action's count to 1, and nothing may have reached
        // the handler.
        assertTrue(await(() -> action.getCommentsCount() == 1));
        Thread.currentThread().setUncaughtExceptionHandler(phone);
        assertNull(crash.get());
    }

    /** Hiding a suggested person takes that card out; the one that takes its place is someone not shown yet. */
    @Test
    public void hidingASuggestedPersonTakesTheirCardOut() throws Exception {
        Account ana = register("Ana", unique("Poster"));
        postSession(ana, 21, "Someone to follow");
        // Registers six extra accounts, so there is at least one candidate beyond the five cards
        // shown to replace a hidden one.
        for (int i = 0; i < 6; i++) register("Pat" + i, unique("Suggested"));
        loginApp(register("Ben", unique("Viewer")));

        Timeline timeline = Robolectric.buildActivity(Timeline.class).setup().get();
        assertTrue("suggestion cards", await(() -> {
            layout(timeline);
            RecyclerView cards = timeline.findViewById(R.id.timeline_pymk_list);
            return cards != null && cards.getChildCount() == 5;
        }));
        RecyclerView cards = timeline.findViewById(R.id.timeline_pymk_list);
        // Takes the user id on the first card, since names can repeat on the test server.
        int hidden = shownPeople(cards).get(0);
        cards.getChildAt(0).findViewById(R.id.timeline_pymk_cell_hide).performClick();
        assertTrue(await(() -> {
            layout(timeline);
            // After the hide, there must still be five cards and the hidden id must be gone.
            return cards.getAdapter().getItemCount() == 5 && !shownPeople(cards).contains(hidden);
        }));
        // Five distinct ids means the replacement is not someone already shown.
        assertEquals(5, new HashSet<>(shownPeople(cards)).size());
    }

    /** The user ids of the people on the laid-out cards, in child order; names aren't unique on the test server. */
    private static List<Integer> shownPeople(RecyclerView cards) {
        List<Integer> people = new ArrayList<>();
        try {
            for (int i = 0; i < cards.getChildCount(); i++) {
                RecyclerView.ViewHolder card = cards.getChildViewHolder(cards.getChildAt(i));
                // Reads the holder's private friendshipUser field by reflection, which must hold a
                // Profile. A missing field or failed access fails the test with an AssertionError.
                Field person = card.getClass().getDeclaredField("friendshipUser");
                person.setAccessible(true);
                people.add(((Profile) person.get(card)).getUser().getId());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return people;
    }

    private static TimelineAction commentRow(String body) {
        Comment comment = new Comment();
        comment.setBody(body);
        // Converts a bare Comment into a TimelineAction, so adapter tests get comment rows with a
        // known body and no server.
        return comment.transformCommentIntoTimelineActivity();
    }

    private static JsonObject wrap(JsonObject comment) {
        // The comment endpoint takes the comment nested under a comment key.
        JsonObject b = new JsonObject();
        b.add("comment", comment);
        return b;
    }
}
