/*
 * Robolectric tests of importing friends, covering the address book, a cancelled Twitter sign-in
 * and a profile that cannot be read. For the address book, the Contacts provider is registered
 * under ContactsContract.AUTHORITY and READ_CONTACTS is granted. The import screen then starts
 * InviteFriendsActivity, whose rows send a friend request to contacts already registered and an
 * email invite to the others. Each test starts the test backend in setUp, and shared
 * SocialTestSupport helpers register accounts, log in and poll with await.
 */
package com.dradaren.pro.friends;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradaren.pro.R;
import com.dradaren.pro.social.FriendsFetcher;
import com.dradaren.pro.social.InviteFriendsActivity;
import com.dradaren.pro.social.SocialTestSupport;
import com.dradaren.pro.social.SocialTestSupport.Account;
import com.dradaren.pro.social.TwitterFriendsFetcher;
import com.dradaren.pro.spots.SpotsTest;
import com.dradaren.pro.test.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static com.dradaren.pro.social.SocialTestSupport.await;
import static com.dradaren.pro.social.SocialTestSupport.findText;
import static com.dradaren.pro.social.SocialTestSupport.layout;
import static com.dradaren.pro.social.SocialTestSupport.loginApp;
import static com.dradaren.pro.social.SocialTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportFriendsTest {

    /** Stands in for the phone's address book: one contact per email in EMAILS. */
    public static class Contacts extends ContentProvider {
        /**
         * Each entry is {display name, email}, and a contact's ID is its index in the array. Being
         * static, the array is set by a test before the provider is set up and stays until it is
         * replaced.
         */
        static String[][] emails = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A query on the contacts URI returns one row per entry, with IDs 0 to n-1.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
                for (int i = 0; i < emails.length; i++) c.addRow(new Object[]{i});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Email.DATA});
            // Any other URI is treated as the per-contact email query, with args[0] as the ID. For
            // example "1" gives the row for the second entry, Olivia.
            String[] contact = emails[Integer.parseInt(args[0])];
            c.addRow(new Object[]{contact[0], contact[1]});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    private static ToggleButton toggleOf(TextView name) {
        // The code walks up from the name's view until it reaches an ancestor that holds the
        // request toggle, which is the name's row.
        View row = (View) name.getParent();
        while (row.findViewById(R.id.check_contacts_child_row_buttonSendRequest) == null) row = (View) row.getParent();
        return row.findViewById(R.id.check_contacts_child_row_buttonSendRequest);
    }

    @Test
    public void addressBookContactsOnGlassyGetARequestAndTheOthersAnEmailInvite() throws Exception {
        // The tag makes the names and emails unique, so accounts left from earlier runs on the
        // same backend do not match.
        String tag = SocialTestSupport.tag();
        Account bea = register("Bea", "Contact" + tag);
        Account ana = register("Ana", "Importer" + tag);
        String outsider = "olivia." + tag + "@example.org";
        // Bea is registered and should get a request, while Olivia's address is unknown to the
        // backend and should get an email invite.
        Contacts.emails = new String[][]{{"Bea from the beach", bea.email}, {"Olivia " + tag, outsider}};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        loginApp(ana);

        ImportFriendsActivity importScreen = Robolectric.buildActivity(ImportFriendsActivity.class).setup().get();
        // The screen reads the user's profile from the database on a background thread; the import is tapped once it is in.
        java.lang.reflect.Field profile = ImportFriendsFragment.class.getDeclaredField("profile");
        profile.setAccessible(true);
        Object fragment = importScreen.getSupportFragmentManager().findFragmentById(R.id.import_friends_fragment);
        assertTrue(await(() -> {
            // IllegalAccessException is rethrown as an AssertionError, so the polled lambda needs
            // no checked-exception declaration.
            try {
                return profile.get(fragment) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        importScreen.findViewById(R.id.import_friends_btnImportAddressBook).performClick();
        // The one-element array lets the polling lambda keep the intent it found for the asserts
        // that follow.
        Intent[] invite = new Intent[1];
        assertTrue(await(() -> (invite[0] = shadowOf(importScreen).getNextStartedActivity()) != null));
        assertEquals(InviteFriendsActivity.class.getName(), invite[0].getComponent().getClassName());

        InviteFriendsActivity screen = Robolectric.buildActivity(InviteFriendsActivity.class, invite[0]).setup().get();
        View list = screen.findViewById(R.id.invite_friends_expandableListFriends);
        assertTrue(await(() -> {
            // The list is laid out on every poll, because its rows arrive asynchronously and
            // findText needs the views to be laid out.
            layout(screen);
            return findText(list, bea.fullName()) != null && findText(list, "Olivia " + tag) != null;
        }));

        toggleOf(findText(list, bea.fullName())).performClick();
        assertTrue(await(() -> {
            try {
                // The profile is read from Bea's side, and "confirm_request" shows that Ana's
                // request reached her.
                return "confirm_request".equals(bea.get("/sport/1/profile/" + ana.id + "/").getAsJsonObject()
                        .get("friendship_status").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        toggleOf(findText(list, "Olivia " + tag)).performClick();
        assertTrue(await(() -> "Your invitations have been sent".equals(ShadowToast.getTextOfLatestToast())));
        layout(screen);
        // After the invite is sent, Olivia's toggle is disabled, so the same invite cannot be sent
        // again.
        assertFalse(toggleOf(findText(list, "Olivia " + tag)).isEnabled());
    }

    @Test
    public void cancellingTheTwitterSignInIsBroadcastAsCancelled() throws Exception {
        // The one-element array lets the anonymous receiver record that the broadcast arrived.
        boolean[] cancelled = {false};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancelled[0] = true;
            }
        }, new IntentFilter(FriendsFetcher.ACTION_NOTIFY_FRIENDS_FETCHED_CANCELLED));

        TwitterFriendsFetcher fetcher = Robolectric.buildActivity(TwitterFriendsFetcher.class).setup().get();
        // A cancelled result is delivered for request code 140, and idling the main looper then
        // lets the local broadcast reach the receiver.
        shadowOf(fetcher).callOnActivityResult(140, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fetcher.isFinishing());
        assertTrue(cancelled[0]);
    }

    /** A current profile the app cannot read (none stored): the screen, which imports for that profile, closes with the app's message. */
    @Test
    public void anUnreadableProfileClosesTheScreenWithAMessage() throws Exception {
        loginApp(register("Ana", "Noprofile"));
        // Deleting every stored profile on the database thread leaves the logged-in user with no
        // profile the screen can read.
        SpotsTest.io(() -> { SpotsTest.database().profileDao().deleteAll(); return null; });

        ImportFriendsActivity importScreen = Robolectric.buildActivity(ImportFriendsActivity.class).setup().get();
        assertTrue(await(importScreen::isFinishing));
        assertEquals(importScreen.getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), ShadowToast.getTextOfLatestToast());
    }
}
