/*
 * Fetches the current Facebook user's friend list through an asynchronous Graph API request, turns
 * each entry into a FriendInfo, and sends the list to an activity started with the
 * "FRIENDS_FETCHED" action. getAllFriends empties the inherited friendsInfo and socialId before
 * the request starts, so results from an earlier call are dropped. The callback runs later and
 * reaches the activity only through the inherited contextReference, doing nothing visible if that
 * reference has been cleared. A failed response shows an error popup instead of starting the
 * activity.
 */
package com.dradaren.pro.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.request.FriendInfo;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.dradaren.pro.util.facebook.GLFacebookUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookFriendsFetcher extends FriendsFetcher {

	public FacebookFriendsFetcher(Activity context) {
		super(context);
		AnalyticsManager.sendScreenViewByClassName(FacebookFriendsFetcher.class.getCanonicalName());
	}
	
	@Override
	public void getAllFriends(Profile mProfile) {
		friendsInfo = new ArrayList<FriendInfo>();
		socialId = "";
		requestMyFriends();
	}
	
	@Override
	public boolean logout() {
		return false;
	}
	
	private void requestMyFriends() {
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		GraphRequest request = GraphRequest.newMyFriendsRequest(accessToken, new GraphRequest.GraphJSONArrayCallback() {
			@Override
			public void onCompleted(JSONArray array, GraphResponse response) {
				try {
					// Success needs both a non-null array and HTTP 200; anything else, including a
					// null array, takes the popup branch.
					if (array!= null && response.getConnection().getResponseCode() == 200) {
						// Set the social id from the Facebook session
						socialId = GLFacebookUtils.getId();
						
						for (int i = 0; i < array.length(); i++) {
							JSONObject friendInfo = array.optJSONObject(i);
						   
						    String id = friendInfo.getString("id");
						    String name = friendInfo.getString("name");
						    // The photo URL is built from the friend id alone, so it needs no
						    // extra field from the response.
						    String photo = "http://graph.facebook.com/" + id + "/picture";
						    
						    // Create a FriendInfo object and insert it to the array
							FriendInfo newFriend = new FriendInfo();
							newFriend.setSocialId(id);
							newFriend.setName(name);
							newFriend.setPhotoUrl(photo);
							
							friendsInfo.add(newFriend);
						}
						
						// The callback can fire after the activity is gone, so the weak reference
						// is checked before each use.
						if (contextReference.get() != null) {
			            	Intent intent = new Intent("FRIENDS_FETCHED");
			                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                intent.putExtra("FRIENDS_FETCHER_SOURCE", 1);
			            	intent.putExtra("FRIENDS_FETCHER_SOCIALID", socialId);
			            	// The extras carry the source tag, the user's own id and the friend
			            	// list; the cast requires friendsInfo to hold Parcelable items in an
			            	// ArrayList.
			            	intent.putParcelableArrayListExtra("FRIENDS_FETCHER_FRIENDS_ARRAY", (ArrayList<? extends Parcelable>) friendsInfo);
			                contextReference.get().startActivity(intent);					
						}						
					}
					else {
						if (contextReference.get() != null)
							Util.showPopup((FragmentActivity) contextReference.get(), R.string.UTILS_AN_ERROR_HAS_OCCURRED);						
						}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Running the request as a batch with executeAsync returns at once; all results arrive in
		// the callback above.
		GraphRequestBatch batch = new GraphRequestBatch(request);
		batch.executeAsync();
	}
}
