package com.dradaren.pro.friends;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.friends.pymk.PeopleYouMayKnowActivity;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.profile.ProfileIntentFactory;
import com.dradaren.pro.push.PushActionIntentService;
import com.dradaren.pro.social.SocialTestSupport;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.test.TestBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.friendsOf;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.profileSeenBy;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Every test registers brand-new accounts on the shared TestBackend and gives them tagged last
 * names, so each search or list check matches only that test's own users.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * The tag makes the name unique, so searching by last name finds just this account.
     */
    private static String unique(String name) {
        return name + SocialTestSupport.tag();
    }

    /**
     * Reads friendship_status as the viewer sees the other user. Any failure becomes an
     * AssertionError rather than a checked exception, which lets await conditions call it.
     */
    private static String statusSeenBy(Account viewer, Account other) {
        try {
            return viewer.get("/sport/1/profile/" + other.id + "/").getAsJsonObject().get("friendship_status").getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * True only for an approved entry. A pending request (isApproved false) does not count as
     * listed.
     */
    private static boolean lists(Account a, Account friend) {
        try {
            for (JsonElement f : friendsOf(a)) {
                if (f.getAsJsonObject().get("user_id").getAsInt() == friend.id && f.getAsJsonObject().get("isApproved").getAsBoolean()) return true;
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user's own friends screen, opened the way the own profile opens it. */
    private static Friends ownFriends(Profile me) {
        return Robolectric.buildActivity(Friends.class, FriendsIntentFactory.createIntentForFriendsFromProfile(me)).setup().get();
    }

    @Test
    public void searchFindsAnotherSurferAndSendsTheRequest() throws Exception {
        Account bea = register("Bea", unique("Searchable"));
        Account ana = register("Ana", unique("Seeker"));
        Friends screen = ownFriends(loginApp(ana));

        ((EditText) screen.findViewById(R.id.fragment_friends_editSearch)).setText(bea.lastname);
        RecyclerView list = screen.findViewById(R.id.fragment_friends_listFriends);
        assertTrue(await(() -> {
            layout(screen);
            return findText(list, bea.fullName()) != null;
        }));
        // The name view can sit several levels deep, so climb parents until reaching the row that
        // holds the send-request button.
        View row = (View) findText(list, bea.fullName()).getParent();
        while (row.findViewById(R.id.friend_child_row_buttonSendRequest) == null) row = (View) row.getParent();
        ToggleButton request = row.findViewById(R.id.friend_child_row_buttonSendRequest);
        assertEquals(View.VISIBLE, request.getVisibility());
        request.performClick();

        // "confirm_request" is how the receiver sees a request that is waiting on them.
        assertTrue(await(() -> "confirm_request".equals(statusSeenBy(bea, ana))));
        assertTrue(bea.get("/sport/1/notifications/").toString().contains("friend_request"));
    }

    @Test
    public void noFriendsShowsTheAdviceAndASearchWithNoMatchShowsOnlyTheOtherSurfersHeader() throws Exception {
        Account ana = register("Ana", unique("Lonely"));
        Friends screen = ownFriends(loginApp(ana));
        GLSwipeRefreshLayout refresh = screen.findViewById(R.id.fragment_friends_refreshLayout);
        View advice = screen.findViewById(R.id.fragment_friends_alertNoFriends);
        // Wait for the refresh to end first, or the advice may not have been shown yet.
        assertTrue(await(() -> !refresh.isRefreshing() && advice.getVisibility() == View.VISIBLE));
        assertNotNull(findText(advice, "Search surfers by name"));

        ((EditText) screen.findViewById(R.id.fragment_friends_editSearch)).setText("nobody" + unique("x"));
        RecyclerView list = screen.findViewById(R.id.fragment_friends_listFriends);
        assertTrue(await(() -> !refresh.isRefreshing()));
        layout(screen);
        // With no match, the only adapter item left is the "Other surfers" header.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "Other surfers"));
        assertEquals(View.GONE, advice.getVisibility());
    }

    @Test
    public void theOtherSurferConfirmsOnTheProfileAndBothListEachOther() throws Exception {
        Account ana = register("Ana", unique("Asker"));
        Account bea = register("Bea", unique("Confirmer"));
        // A one-sided request leaves it pending, so Bea's view of Ana's profile offers "Confirm
        // friend".
        ana.post("/sport/1/friends/" + bea.id + "/", null);
        Profile me = loginApp(bea);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileIntentFactory.createIntentForProfileWithNavigation(profileSeenBy(bea, ana))).setup().get();
        TextView button = profile.findViewById(R.id.profile_addFriend);
        assertTrue(await(() -> "Confirm friend".contentEquals(button.getText())));
        button.performClick();
        // Once Ana's list shows Bea, Bea's list must already show Ana without a further wait.
        assertTrue(await(() -> lists(ana, bea)));
        assertTrue(lists(bea, ana));
        assertTrue(await(() -> "Remove friend".contentEquals(button.getText())));

        Friends screen = ownFriends(me);
        assertTrue(await(() -> {
            layout(screen);
            return findText(screen.findViewById(R.id.fragment_friends_listFriends), ana.fullName()) != null;
        }));
    }

    @Test
    public void anotherSurfersFriendsAreListedOnceAfterTheScreenIsRecreated() throws Exception {
        Account ana = register("Ana", unique("Befriended"));
        Account bea = register("Bea", unique("Listed"));
        Account carl = register("Carl", unique("Visitor"));
        befriend(ana, bea);
        loginApp(carl);

        ActivityController<Friends> controller = Robolectric.buildActivity(Friends.class,
                FriendsIntentFactory.createIntentForFriendsFromProfile(profileSeenBy(carl, ana))).setup();
        assertTrue(await(() -> {
            layout(controller.get());
            return findText(controller.get().findViewById(R.id.fragment_friends_listFriends), bea.fullName()) != null;
        }));

        // Recreating reloads the list. The count of 2 below fails if the reload appends to the
        // rows already there instead of replacing them.
        controller.recreate();
        GLSwipeRefreshLayout refresh = controller.get().findViewById(R.id.fragment_friends_refreshLayout);
        assertTrue(await(() -> !refresh.isRefreshing()));
        RecyclerView list = controller.get().findViewById(R.id.fragment_friends_listFriends);
        // one letter header and Bea's row
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void peopleYouMayKnowPutsFriendsOfFriendsFirstAndSendsTheRequest() throws Exception {
        Account ana = register("Ana", unique("Known"));
        Account bea = register("Bea", unique("Middle"));
        Account cleo = register("Cleo", unique("Suggested"));
        befriend(ana, bea);
        befriend(cleo, bea);
        loginApp(ana);

        PeopleYouMayKnowActivity screen = Robolectric.buildActivity(PeopleYouMayKnowActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.people_you_may_know_list);
        assertTrue(await(() -> {
            layout(screen);
            return list.getChildCount() > 0;
        }));
        // Cleo is a friend of Ana's friend Bea, so she must be at position 0.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(cleo.fullName(), ((TextView) first.findViewById(R.id.friend_child_row_txtName)).getText().toString());
        first.findViewById(R.id.friend_child_row_buttonSendRequest).performClick();
        assertTrue(await(() -> "confirm_request".equals(statusSeenBy(cleo, ana))));
    }

    @Test
    public void hidingTwoSuggestionsInARowHidesThoseTwoPeople() throws Exception {
        Account ana = register("Ana", unique("Hider"));
        Account bea = register("Bea", unique("Link"));
        befriend(ana, bea);
        for (String name : new String[]{"Cleo", "Dan", "Eve"}) {
            Account other = register(name, unique("Suggested"));
            befriend(other, bea);
        }
        loginApp(ana);

        PeopleYouMayKnowActivity screen = Robolectric.buildActivity(PeopleYouMayKnowActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.people_you_may_know_list);
        assertTrue(await(() -> {
            layout(screen);
            return list.getChildCount() >= 3;
        }));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // Read the third name before hiding, because the rows are rebound once the first two are
        // hidden.
        String third = ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.friend_child_row_txtName)).getText().toString();
        first.findViewById(R.id.friend_child_row_button_hide).performClick();
        second.findViewById(R.id.friend_child_row_button_hide).performClick();

        // the third suggestion moves up to the top once the rows are bound again
        assertTrue(await(() -> {
            layout(screen);
            RecyclerView.ViewHolder top = list.findViewHolderForAdapterPosition(0);
            return top != null && third.contentEquals(((TextView) top.itemView.findViewById(R.id.friend_child_row_txtName)).getText());
        }));
    }

    /** Each account sends the other a friend request, so the two are friends. */
    private static void befriend(Account one, Account other) throws Exception {
        one.post("/sport/1/friends/" + other.id + "/", null);
        other.post("/sport/1/friends/" + one.id + "/", null);
    }

    /**
     * Builds the intent a notification action sends. The service learns the other user only from
     * the id on the Profile in EXTRA_USER.
     */
    private static Intent pushAction(String type, Account from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActionIntentService.class);
        intent.putExtra(PushActionIntentService.EXTRA_TYPE, type);
        intent.putExtra("NOTIFICATION_ID", 7);
        Profile p = new Profile();
        p.setId(from.id);
        intent.putExtra("EXTRA_USER", p);
        return intent;
    }

    @Test
    public void friendRequestNotificationActionsAcceptOrReject() throws Exception {
        Account ana = register("Ana", unique("Pusher"));
        Account carl = register("Carl", unique("Pusher"));
        Account bea = register("Bea", unique("Receiver"));
        ana.post("/sport/1/friends/" + bea.id + "/", null);
        carl.post("/sport/1/friends/" + bea.id + "/", null);
        loginApp(bea);

        // Ana already sent a request, so "friend_accepted" makes the two friends.
        Robolectric.buildIntentService(PushActionIntentService.class, pushAction("friend_accepted", ana)).create().handleIntent();
        assertTrue(await(() -> lists(bea, ana)));

        Robolectric.buildIntentService(PushActionIntentService.class, pushAction("friend_request_action_rejected", carl)).create().handleIntent();
        // After rejecting, Bea sees Carl as addable again. The size of 1 below shows the rejected
        // request left no entry beside Ana.
        assertTrue(await(() -> "add_friend".equals(statusSeenBy(bea, carl))));
        JsonArray friends = friendsOf(bea);
        assertEquals(1, friends.size());
    }
}
