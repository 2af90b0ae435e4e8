/*
 * Turns each incoming push message into a system notification. onMessageReceived copies the
 * bundle's values into instance fields according to the message type, then createPushNotification
 * reads those fields to pick the title and the screen a tap opens, and for friend requests adds
 * accept and reject buttons that start PushActionIntentService. These fields are state shared
 * between the two steps and are overwritten only for the keys the current type carries, so values
 * from an earlier message can remain. Each notification id comes from a counter kept in the
 * default shared preferences.
 */
package com.dradaren.pro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.User;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.push.PushActionIntentService;
import com.dradaren.pro.spots.Map;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.tasks.UpdateSpotsIntentService;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.OpenAppFromEmailOrPush;
import com.dradaren.pro.util.Util;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.ArrayList;
import java.util.List;

public class GCMIntentService extends GcmListenerService {

	public static final String TAG = "GCMIntentService";

	public static final String EXTRA_HAS_PUSH = "EXTRA_HAS_PUSH";
	public static final String EXTRA_TYPE = "EXTRA_TYPE";
	public static final String EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID";


	/**
	 * Values sent to PushActionIntentService in EXTRA_TYPE to say which button of a friend request
	 * notification was pressed.
	 */
	public static final String TYPE_FRIEND_REQUEST_ACTION_ACCEPTED = "friend_request_action_accepted";
	public static final String TYPE_FRIEND_REQUEST_ACTION_REJECTED = "friend_request_action_rejected";

	private static final String TYPE_FORECAST = "forecast";
	private static final String TYPE_TIMELINE = "timeline";
	private static final String TYPE_SPOT_VERIFIED = "spot_verified";
	private static final String TYPE_SPOT_REJECTED = "spot_rejected";
	private static final String TYPE_FRIEND = "friend";
	private static final String TYPE_FRIEND_REQUEST = "friend_request";
	private static final String TYPE_TEXT = "text";
	private static final String TYPE_URL = "url";
	private static final String TYPE_UPDATE = "new_update";
	/**
	 * Preferences key of the counter that calculateNotificationId advances on every call.
	 */
	private static final String PREFERENCES_PUSH_ID = "push_id";
	private static final String TITLE_GLASSY_NOTIFICATION = "Glassy Notification";

	private static final String DATA_SPOT = "spot";
	private static final String DATA_TYPE = "type";
	private static final String DATA_SPOT_NAME = "spot_name";
	private static final String DATA_SPOT_ID = "spot_id";
	private static final String DATA_USER_ID = "subject_id";
	private static final String DATA_MESSAGE = "message";
	private static final String DATA_USER_NAME = "subject_name";
	private static final String DATA_URL = "url";

	/**
	 * Filled by onMessageReceived and read by the builder methods; only the fields matching the
	 * message type are replaced.
	 */
	private String type = "";
	private String msg = "";
	private String userName = "";
	private String spotName = "";
	private int userId = -1;
	private int spotId = -1;
	private String url = "";

	/**
	 * Set only for spot_rejected messages, otherwise it keeps its earlier value or null.
	 */
	private Spot spotRejected;
	/**
	 * Assigned by createPushNotification before the action intents are built, because those
	 * intents copy it so the buttons can refer to their notification.
	 */
	private int notificationId;

	@Override
	public void onSendError(String msgId, String error){
		Log.e(TAG, String.format("Error - MessageId: %s - Error: %s", msgId, error));
	}

	@Override
	public void onMessageReceived(String from, Bundle data){
		super.onMessageReceived(from, data);
		if (data != null) {

			// Read for every type; a missing key gives null, and a null type ends with the default
			// title and the dashboard screen.
			msg = data.getString(DATA_MESSAGE);
			type = data.getString(DATA_TYPE);

			if (TYPE_FORECAST.equals(type) || TYPE_SPOT_VERIFIED.equals(type)){
				spotName = data.getString(DATA_SPOT_NAME);
				// Integer.parseInt throws NumberFormatException when spot_id is missing or not a
				// number, so such a message ends here and shows no notification.
				spotId = Integer.parseInt(data.getString(DATA_SPOT_ID));
			}
			else if (TYPE_SPOT_REJECTED.equals(type)){
				spotName = data.getString(DATA_SPOT_NAME);
				String spotRejectedString = data.getString(DATA_SPOT);
				// The spot arrives as a JSON string under the spot key and is parsed with the
				// shared Gson instance.
				spotRejected = JSONReader.gson.fromJson(spotRejectedString, Spot.class);
			}
			else if (type != null && type.startsWith(TYPE_FRIEND)) {
				userName = data.getString(DATA_USER_NAME);
				userId = Integer.parseInt(data.getString(DATA_USER_ID));
				spotName = data.getString(DATA_SPOT_NAME);
			}
			else if (TYPE_URL.equals(type)) {
				url = data.getString(DATA_URL);
			}
			else if (TYPE_UPDATE.equals(type)) {
				//Does not have specific data
			}
			else if (TYPE_TEXT.equals(type)) {
				//Does not have specific data
			}
			else if (type != null && type.startsWith(TYPE_TIMELINE)) {
				//Does not have specific data
			}

		}

		Log.d(TAG, "Message: " + msg);


		// Also runs when data is null, then using whatever the fields already hold.
		createPushNotification();
	}

	private void createPushNotification(){
		Context context = getApplicationContext();


		// Must come before getActionsForNotification, whose intents copy notificationId.
		notificationId = calculateNotificationId();
		int icon = createIcon();
		String title = createTitle();

		//Get the intent properly configured (putting extras, type, ...)
		Intent intentForNotification = configureIntentForNotification();
		// Needed to start an activity from the application context, which is not an activity.
		intentForNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The notification id doubles as the request code, so each notification keeps its own
		// PendingIntent and extras instead of matching one made for an earlier notification.
		PendingIntent contentIntentForNotification = PendingIntent.getActivity(context, notificationId,
			intentForNotification, 0);

		List<NotificationCompat.Action> actions = getActionsForNotification();

		// Auto cancel removes the notification once it is tapped.
		NotificationCompat.Builder notif = new NotificationCompat.Builder(this)
			.setAutoCancel(true)
			.setContentIntent(contentIntentForNotification)
			.setSmallIcon(icon)
			.setContentTitle(title)
			.setDefaults(Notification.DEFAULT_LIGHTS)
			.setContentText(this.msg);

		if (actions != null){
			for (NotificationCompat.Action action : actions) {
				notif.addAction(action);
			}
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notif.build());
	}

	/**
	 * Returns the stored value and saves it plus one; with nothing stored the first call returns 0
	 * and stores 1, the next returns 1.
	 */
	private int calculateNotificationId(){
		SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		int pushId = defaultPreferences.getInt(PREFERENCES_PUSH_ID, 0);
		SharedPreferences.Editor editor = defaultPreferences.edit();
		editor.putInt(PREFERENCES_PUSH_ID,pushId+1);
		editor.apply();
		return pushId;
	}

	/**
	 * Spot types show the spot name, types starting with friend show the user name, and every
	 * other type, including null, shows the fixed title.
	 */
	private String createTitle(){
		return TYPE_FORECAST.equals(type) ? spotName :
				TYPE_SPOT_VERIFIED.equals(type) ? spotName :
				TYPE_SPOT_REJECTED.equals(type) ? spotName :
				(type != null && type.startsWith(TYPE_FRIEND)) ? userName :
				TYPE_UPDATE.equals(type) ? TITLE_GLASSY_NOTIFICATION :
				TYPE_TEXT.equals(type) ? TITLE_GLASSY_NOTIFICATION :
				(type != null && type.startsWith(TYPE_TIMELINE)) ? TITLE_GLASSY_NOTIFICATION : TITLE_GLASSY_NOTIFICATION;
	}

	private int createIcon(){
		return R.drawable.glassy_icon_notification;
	}

	/**
	 * Checks run in order, so friend_request matches the friend prefix and opens the profile; url
	 * is tested last and any unmatched or null type opens the dashboard.
	 */
	private Intent configureIntentForNotification(){
		return TYPE_FORECAST.equals(type) ? createIntentForSpotDetails() :
				TYPE_SPOT_VERIFIED.equals(type) ? createIntentForMap() :
				TYPE_SPOT_REJECTED.equals(type) ? createIntentForAddSpot() :
				(type != null && type.startsWith(TYPE_FRIEND)) ? createIntentForProfile() :
				TYPE_UPDATE.equals(type) ? createIntentForGooglePlay() :
				TYPE_TEXT.equals(type) ? createIntentForDashboard() :
				(type != null && type.startsWith(TYPE_TIMELINE)) ? createIntentForDashboard() :
				TYPE_URL.equals(type) ? createIntentForOpenUrl() : createIntentForDashboard();
	}

	/**
	 * Only the exact type friend_request gets buttons, otherwise the list is empty. Each button
	 * calls calculateNotificationId again for its request code: with notification id 5, accept
	 * uses 6 and reject 7, keeping the two intents distinct.
	 */
	private List<NotificationCompat.Action> getActionsForNotification(){
		List<NotificationCompat.Action> actions = new ArrayList<>();
		if (TYPE_FRIEND_REQUEST.equals(type)) {
			Context context = getApplicationContext();
			Intent intentAcceptFriendRequest = createIntentForAcceptFriendRequest();
			PendingIntent pendingIntentAcceptFriendRequest =
					PendingIntent.getService(context, calculateNotificationId(), intentAcceptFriendRequest, 0);
			NotificationCompat.Action actionAccept =
					new NotificationCompat.Action.Builder(R.drawable.notification_accept, getString(R.string.UTILS_OK), pendingIntentAcceptFriendRequest).build();

			Intent intentRejectFriendRequest = createIntentForRejectFriendRequest();
			PendingIntent pendingIntentRejectFriendRequest =
					PendingIntent.getService(context, calculateNotificationId(), intentRejectFriendRequest, 0);
			NotificationCompat.Action actionReject =
					new NotificationCompat.Action.Builder(R.drawable.notification_deny, getString(R.string.UTILS_CANCEL), pendingIntentRejectFriendRequest).build();

			actions.add(actionAccept);
			actions.add(actionReject);
		}
		return actions;
	}

	/**
	 * The User carries only the id and name taken from the message.
	 */
	private Intent createIntentForAcceptFriendRequest() {
		Context context = getApplicationContext();
		Intent intent = new Intent(context, PushActionIntentService.class);
		intent.putExtra(EXTRA_HAS_PUSH, true);
		intent.putExtra(EXTRA_TYPE, TYPE_FRIEND_REQUEST_ACTION_ACCEPTED);
		intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
		User user = new User();
		user.setUserId(userId);
		user.setUsername(userName);
		intent.putExtra("EXTRA_USER", user);
		return intent;
	}

	private Intent createIntentForRejectFriendRequest() {
		Context context = getApplicationContext();
		Intent intent = new Intent(context, PushActionIntentService.class);
		intent.putExtra(EXTRA_HAS_PUSH, true);
		intent.putExtra(EXTRA_TYPE, TYPE_FRIEND_REQUEST_ACTION_REJECTED);
		intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
		User user = new User();
		user.setUserId(userId);
		user.setUsername(userName);
		intent.putExtra("EXTRA_USER", user);
		return intent;
	}

	private Intent createIntentForSpotDetails(){
		Context context = getApplicationContext();
		Intent intent = new Intent(context, SpotDetailsActivity.class);
		Spot spot = new Spot();
		spot.setSpotId(spotId);
		spot.setSpotName(spotName);
		intent.putExtra("EXTRA_SPOT", spot);
		intent.putExtra(EXTRA_HAS_PUSH, true);
		intent.putExtra(EXTRA_TYPE, type);
		return intent;
	}

	/**
	 * Starting the map also forces a spot refresh in UpdateSpotsIntentService, so the verified
	 * spot can appear when the map opens.
	 */
	private Intent createIntentForMap(){
		updateSpots();
		Context context = getApplicationContext();
		Intent intent = new Intent(context, Map.class);
		intent.putExtra(EXTRA_HAS_PUSH, true);
		intent.putExtra(EXTRA_TYPE, type);

		return intent;
	}

	private void updateSpots(){
		Intent intent = new Intent(this, UpdateSpotsIntentService.class);
		intent.putExtra("FLAG_FORCE_UPDATE_SPOTS", true);
		startService(intent);
	}


	/**
	 * Routed through OpenAppFromEmailOrPush with a source marker and the parsed rejected spot
	 * rather than opening a screen directly.
	 */
	private Intent createIntentForAddSpot(){
		Context context = getApplicationContext();
		Intent intent = new Intent(context, OpenAppFromEmailOrPush.class);
		intent.putExtra("EXTRA_SPOT_REJECTED", spotRejected);
		intent.putExtra(EXTRA_HAS_PUSH, true);
		intent.putExtra(EXTRA_TYPE, type);
		intent.putExtra("EXTRA_SOURCE", "DATA_FROM_PUSH");
		return intent;
	}

	private Intent createIntentForProfile(){
		Context context = getApplicationContext();
		Intent intent = new Intent(context, ProfileActivity.class);
		User user = new User();
		user.setUserId(userId);
		user.setUsername(userName);
		intent.putExtra("EXTRA_USER", user);
		intent.putExtra(EXTRA_HAS_PUSH, true);
		intent.putExtra(EXTRA_TYPE, type);

		return intent;
	}

	private Intent createIntentForDashboard(){
		Context context = getApplicationContext();
		Intent intent = new Intent(context, Dashboard.class);
		intent.putExtra(EXTRA_HAS_PUSH, true);
		intent.putExtra(EXTRA_TYPE, type);
		return intent;
	}

	private Intent createIntentForGooglePlay() {
		return Util.createIntentToOpenGooglePlay();
	}

	private Intent createIntentForOpenUrl() {
		// Opens the message's url with whatever app handles ACTION_VIEW for it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		return intent;
	}

}
