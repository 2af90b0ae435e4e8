/*
 * Collects every email address stored in the device contacts on a background task and hands the
 * result to InviteFriendsActivity. getAllFriends resets friendsInfo, takes socialId from the
 * profile's user email, then starts an anonymous ContactsRetriever whose main-thread callbacks
 * finish the job. On success the list is stored and, if the activity is still alive,
 * InviteFriendsActivity is started with the source, socialId and list as extras. On cancellation a
 * cancelled broadcast is sent instead.
 */
package com.dradaren.pro.social;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;

import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.request.FriendInfo;
import com.dradaren.pro.util.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AddressBookFriendsFetcher extends FriendsFetcher {

	@Inject UserRepository userRepository;

	public AddressBookFriendsFetcher(Activity activity) {
		super(activity);
		AnalyticsManager.sendScreenViewByClassName(AddressBookFriendsFetcher.class.getCanonicalName());
	}

	@Override
	public void getAllFriends(Profile mProfile) {
		// A fresh empty list means getFriendsInfo returns no entries, rather than a previous
		// result, while the task runs.
		friendsInfo = new ArrayList<FriendInfo>();
		socialId = mProfile.getUser().getEmail();
		Log.e("kk", "buscando:" + socialId);
		// The anonymous subclass overrides only the callbacks, which run on the main thread, so
		// they can start an activity or send a broadcast directly.
		new ContactsRetriever(contextReference.get()) {
			@Override protected void onPostExecute(List<FriendInfo> info) {
				friendsInfo = info;
				// The weak reference is cleared once the activity has been collected; the list is
				// still stored, but no screen is opened.
				if (contextReference.get() != null) {
					Intent intent = new Intent(contextReference.get(), InviteFriendsActivity.class);
					intent.putExtra(EXTRA_FRIENDS_FETCHER_SOURCE, FriendsFetcherFactory.ADDRESS_BOOK_FRIENDS_FETCHER);
					intent.putExtra(EXTRA_FRIENDS_FETCHER_SOCIALID, socialId);
					// The cast holds because doInBackground always returns an ArrayList, and it
					// lets the list go in as a Serializable extra.
					intent.putExtra(EXTRA_FRIENDS_FETCHER_FRIENDS_ARRAY, (ArrayList<FriendInfo>)friendsInfo);
					contextReference.get().startActivity(intent);
				}
				super.onPostExecute(info);
			}

			@Override protected void onCancelled() {

				// appContext here is the retriever's application context, so the broadcast can be
				// sent even after the activity is gone.
				Intent intent = new Intent(ACTION_NOTIFY_FRIENDS_FETCHED_CANCELLED);
				intent.putExtra(EXTRA_FRIENDS_FETCHER_SOURCE, FriendsFetcherFactory.ADDRESS_BOOK_FRIENDS_FETCHER);

				appContext.sendBroadcast(intent);

				super.onCancelled();
			}
		}.execute();
	}
	
	private static class ContactsRetriever extends AsyncTask<Void, Void, List<FriendInfo>> {
		/**
		 * The application context is kept instead of the activity, so the background work does not
		 * hold on to the activity.
		 */
		protected Context appContext;

		public ContactsRetriever(Context context) {
			appContext = context.getApplicationContext();
		}

		@Override protected List<FriendInfo> doInBackground(Void... params) {
			List<FriendInfo> info = new ArrayList<FriendInfo>();

			// Only the contact id is read here, because names and addresses come from the separate
			// per-contact email query.
			String[] projection = new String[] { ContactsContract.Contacts._ID };
			ContentResolver cr = appContext.getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);

			// A null cursor or one with zero rows skips the loop and yields an empty list.
			if ((cur != null ? cur.getCount() : 0) > 0) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				
					// One email query runs per contact, so a contact with three addresses adds
					// three FriendInfo entries that share one display name.
					Cursor email = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{id}, null);
					while (email.moveToNext()) {
						String name = email.getString(email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
						String emailAddress = email.getString(email.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						// Entries with a null or empty address are dropped, so a contact with no
						// email adds nothing.
						if (emailAddress != null && !emailAddress.equals("")) {
							FriendInfo friendInfo = new FriendInfo();								
							friendInfo.setSocialId(emailAddress);
							friendInfo.setName(name);
							info.add(friendInfo);
						}
					}
					email.close();
					cur.moveToNext();
				}
				cur.close();
			}

			return info;
		}
	}
	
	@Override
	public boolean logout() {
		// Always returns false, since reading the address book opens no session that could be
		// ended.
		return false;
	}
}
