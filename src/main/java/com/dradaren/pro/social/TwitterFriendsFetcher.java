/*
 * Activity that makes sure a Twitter login exists, then pages through the Twitter friends list API
 * with OAuth-signed requests on a background task. The resulting list, the user id and the access
 * token are passed to InviteFriendsActivity, and this activity then finishes. When not connected,
 * TwitterAuthClient runs the login and its result comes back through onActivityResult. There,
 * RESULT_OK starts the same fetch, while RESULT_CANCELED broadcasts a cancellation locally and
 * finishes. friendsInfo and accessToken are written on the background thread and read afterwards
 * in onPostExecute.
 */
package com.dradaren.pro.social;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.net.request.FriendInfo;
import com.dradaren.pro.util.twitter.GLTwitterUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class TwitterFriendsFetcher extends GLBaseActivity {

	private static final int REQUEST_CODE_LOGIN_TWITTER				= 0x0000;

	private GLSwipeRefreshLayout refreshLayout;
	private SharedPreferences sharedPreferences;
	private OAuthService service;
	private OAuthRequestTask oauthRequest;
	/**
	 * Created once per activity and only appended to, so each page's users add to the same list
	 * that is later sent.
	 */
	private ArrayList<FriendInfo> friendsInfo = new ArrayList<FriendInfo>();
	private Token accessToken;
	/**
	 * Non-null only when the login flow was started, and onActivityResult uses that as its signal
	 * to handle the result.
	 */
	private TwitterAuthClient client;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_friends_fetcher);

		Twitter.initialize(this);
		refreshLayout = (GLSwipeRefreshLayout)findViewById(R.id.friends_fetcher_refreshLayout);
		// Pull-to-refresh is disabled and stops at once if triggered, so the layout serves only as
		// the progress spinner shown during the fetch.
		refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));
		refreshLayout.setEnabled(false);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The service must exist before any OAuthRequestTask runs, since sendRequests signs every
		// page request with it.
		service = GLTwitterUtils.createOAuthService(this);

		if (!GLTwitterUtils.isConnected())
		{
			client = new TwitterAuthClient();
			client.authorize(this, new Callback<TwitterSession>() {
				@Override
				public void success(Result<TwitterSession> result) {
					// Only the preferences are saved here; the fetch is started from
					// onActivityResult when the login screen returns RESULT_OK.
					GLTwitterUtils.savePrefences(sharedPreferences);
				}
				@Override
				public void failure(TwitterException exception) {					
					Toast.makeText(TwitterFriendsFetcher.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
					Log.e("LOGIN TWITTER", "Error login twitter", exception);
				}
			});
		}
		else
		{
			oauthRequest = new OAuthRequestTask();
			oauthRequest.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (client != null) {
			// Forwarding the result first lets the Twitter SDK complete the login and fire the
			// success or failure callback.
			client.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				oauthRequest = new OAuthRequestTask();
				oauthRequest.execute();
			}
			else if (resultCode == RESULT_CANCELED) {
				sendFriendsFetchedCancelled();
				finish();
			}
		}
	}
	
	private void sendFriendsFetchedCancelled() {
		// Sent through LocalBroadcastManager, so only receivers registered there see it, and
		// unlike the address book path it carries no source extra.
		Intent intent = new Intent(FriendsFetcher.ACTION_NOTIFY_FRIENDS_FETCHED_CANCELLED);
		LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);		
	}

	/**
	 * A non-static inner class, so it reads and writes the activity's fields directly.
	 */
	public class OAuthRequestTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			refreshLayout.setRefreshing(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			sendRequests();			
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);
			refreshLayout.setRefreshing(false);
			// getLong defaults to 0, so with no stored id the extra is the string "0".
			String	mSocialId = "" + sharedPreferences.getLong("TWITTER_ID", 0);			
			Intent intent = new Intent(TwitterFriendsFetcher.this,InviteFriendsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(FriendsFetcher.EXTRA_FRIENDS_FETCHER_SOURCE, FriendsFetcherFactory.TWITTER_FRIENDS_FETCHER);
			intent.putExtra(FriendsFetcher.EXTRA_FRIENDS_FETCHER_SOCIALID, mSocialId);
			intent.putParcelableArrayListExtra(FriendsFetcher.EXTRA_FRIENDS_FETCHER_FRIENDS_ARRAY, friendsInfo);
			intent.putExtra("TWITTER_ACCESS_TOKEN", accessToken);
			startActivity(intent);			
			// Finishing after the launch takes this screen out of the back stack.
			finish();
		}
		
		@Override
		protected void onCancelled() {			
			refreshLayout.setRefreshing(false);
			sendFriendsFetchedCancelled();
			Log.i("TWITTER", "CONNECTION TO TWITTER TASK CANCEL");
			super.onCancelled();
		}

		private void sendRequests() {
			String url = "";
			// Twitter cursoring: -1 requests the first page, 0 means no more pages
			long cursor = -1L;			

			// The token is read once and reused to sign every page.
			accessToken = GLTwitterUtils.getAccessToken();
			
			Response response = null;
			OAuthRequest request;
			
			// Cancellation is only checked between pages, so a request already in flight still
			// completes. Example: cursors -1, then 1234, then 0 send two requests and stop.
			while (cursor != 0L && !isCancelled()) {
				// Each page asks for up to 200 users, so 450 friends take three requests.
				url = "https://api.twitter.com/1.1/friends/list.json?cursor=" + cursor + "&count=200";

				request = new OAuthRequest(Verb.GET, url);
				request.addHeader("x-li-format", "json");
				TwitterFriendsFetcher.this.service.signRequest(accessToken, request);
				try {
					response = request.send();					
					JSONObject jObject = new JSONObject(response.getBody());
					cursor = jObject.getLong("next_cursor");

					JSONArray jArray = jObject.getJSONArray("users");
					for (int i = 0; i < jArray.length(); i++) {										
						JSONObject obj = jArray.getJSONObject(i);
						FriendInfo friendInfo = new FriendInfo();
						// getString turns the numeric id into text, matching the string social ids
						// used elsewhere.
						friendInfo.setSocialId(obj.getString("id"));
						friendInfo.setName(obj.getString("name"));
						friendInfo.setPhotoUrl(obj.getString("profile_image_url_https"));
						friendsInfo.add(friendInfo);
					}
				}
				catch (OAuthException oae) {
					Log.e("TWITTER", "Error getting contacts: " + oae.getMessage());
					break;
				}
				catch (JSONException jsone) {	
					// response is set here, since the JSON error can only arise after send
					// returned.
					Log.e("TWITTER", "JSON Profile: " + response.getBody());
					jsone.printStackTrace();
					break;
				}
			}
		}
	}
}
