package com.dradaren.pro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.clean.util.ImportSpotsToDatabase;
import com.dradaren.pro.dashboard.Dashboard;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.User;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.profile.ProfileActivity;
import com.dradaren.pro.push.PushActionIntentService;
import com.dradaren.pro.social.timeline.Timeline;
import com.dradaren.pro.spots.spotDetails.SpotDetailsActivity;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.OpenAppFromEmailOrPush;
import com.dradaren.pro.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONArray;

/**
 * Receives FCM data messages and turns each one into a system notification. Per-message state
 * lives in instance fields, so each message overwrites the values left by the last one. Fields
 * that a given type never sets keep their earlier values.
 */
public class FCMIntentService extends FirebaseMessagingService {

    public static final String TAG = "FCMIntentService";

    private static final String NOTIFICATION_GROUP = "glassy_notification_group";
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String CHANNEL_ID = "Glassy.pro_Channel";
    private static final String DATA_MESSAGE = "message";
    private static final String DATA_TYPE = "type";
    private static final String DATA_DATA = "data";
    private static final String ARGS = "loc_args";
    public static final String EXTRA_HAS_PUSH = "EXTRA_HAS_PUSH";
    private static final String TITLE_GLASSY_NOTIFICATION = "Glassy Notification";

    private static final String TYPE_FRIEND = "friend";
    private static final String TYPE_FRIEND_REQUEST = "friend_request";
    public static final String TYPE_FRIEND_REQUEST_ACTION_ACCEPTED = "friend_accepted";
    public static final String TYPE_FRIEND_REQUEST_ACTION_REJECTED = "friend_request_action_rejected";
    private static final String TYPE_FORECAST = "forecast";
    private static final String TYPE_FORECAST_LEVEL_ONE = "forecast_level_one";
    private static final String TYPE_FORECAST_LEVEL_TWO = "forecast_level_two";
    private static final String TYPE_FORECAST_LEVEL_THREE = "forecast_level_three";
    private static final String TYPE_SPOT_VERIFIED = "spot_verified";
    private static final String TYPE_SPOT_REJECTED = "spot_rejected";
    private static final String TYPE_UPDATE = "new_update";
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_URL = "url";
    private static final String TYPE_TIMELINE = "timeline";
    private static final String TYPE_TIMELINE_POST = "timeline_post";
    private static final String TYPE_TIMELINE_COMMENTED = "timeline_commented";
    private static final String TYPE_TIMELINE_COMMENTED_COMMENTED = "timeline_commented_commented";
    private static final String TYPE_TIMELINE_LIKED_COMMENTED = "timeline_liked_commented";
    private static final String TYPE_TIMELINE_LIKED = "timeline_liked";

    /**
     * Raw key/value payload of the message being handled. It is read by parseMessage after
     * onMessageReceived assigns it.
     */
    private Map<String, String> data;
    //"forecast", "new_update", "text", "url".
    private String type = "";
    private String msg = "";

    private String userName = "";
    private String spotName = "";
    /**
     * Stays at -1 unless a friend-type payload carries "friend_id". Once set, later messages can
     * still see the old value.
     */
    private int userId = -1;
    private int spotId = -1;
    private String text;
    private String args;
    private String url = "";
    private int commentId;
    private Spot spotRejected;

    /**
     * Preferences key for the running counter that calculateNotificationId reads and increments.
     */
    private static final String PREFERENCES_PUSH_ID = "push_id";

    private int notificationId;

    @Inject
    UserRepository userRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication)getApplication()).getNetComponent().inject(this);
    }

    /**
     * Method called if something goes wrong when sending a push notification
     * via FCM (FirebaseCloudMessaging) service.
     *
     * @param messageId the id of the push notification that failed
     * @param e the exception
     */
    @Override
    public void onSendError(String messageId, Exception e){
        super.onSendError(messageId, e);
        Log.e(TAG, String.format("Error - MessageId: %s - Error: %s", messageId, e));
    }

    /**
     * Method called when a new FCM token is generated; registers the device
     * in our server to receive push notifications.
     *
     * @param token the new token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e(TAG, "new token=" + token);

        try {
            // The token passed in as a parameter is only logged. The id that gets registered is
            // fetched again from FirebaseInstanceId.
            final String regId = FirebaseInstanceId.getInstance().getToken();
            Log.i(TAG, String.format("Sending registrationId: %s to the server", regId));
            // Each registration sends a fresh random UUID along with the token, so two calls never
            // share that first argument.
            userRepository.registerPush(UUID.randomUUID().toString(), regId, new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean param) {
                    Log.i(TAG, String.format("RegisterId %s successfully sent to the server", regId));
                }

                @Override
                public void responseFailed(APIError error) {
                    // The trailing 3 is passed to sendFeedback exactly as FCMRegisterIntentService
                    // passes it.
                    userRepository.sendFeedback("FCMRegisterIntentService", error.toString(), 3);
                    Log.e(TAG, String.format("It has been some problem sending registrationId %s to the server, error: %s", regId, error.toString()));
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Problems retrieving registerId from Google Cloud Messaging service", e);
        }
    }

    /**
     * Method called when some push notification is received.
     *
     * @param message Object representing the push notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage message){
        final String from = message.getFrom();
        data = message.getData();
        Log.e(TAG, "received from:" + from);
        Log.e(TAG, "received data:" + data);
        Log.e(TAG, "received message:" + message);

        try {
            // When data is null, type and msg keep their previous values, and a notification is
            // still built from them below.
            if (null != data) {

                // if ARGS is missing, args stays unset and the data key 'message'
                // holds the text. If ARGS is present, its first element is taken
                // and parseMessage may build msg from it.
                if (data.containsKey(ARGS)) {
                    // Throws if the value is not a JSON array or the array is empty. The catch
                    // below then drops the message and shows no notification.
                    JSONArray array = new JSONArray(data.get(ARGS));
                    args = array.getString(0);
                }

                // A missing "type" key leaves type null, and the switch in parseMessage then
                // throws NullPointerException. That lands in the catch below, so no notification
                // is shown.
                type = data.get(DATA_TYPE);
                msg = data.get(DATA_MESSAGE);
                text = data.get(DATA_MESSAGE);

                parseMessage();

            }

            Log.d(TAG, "Message: " + msg);

            // This only runs if parsing succeeded. Any exception above skips the notification
            // entirely.
            createPushNotification();

        }  catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Method called when a push arrives, to parse the data coming with the push,
     * @throws Exception
     */
    private void parseMessage() throws Exception {
        // Types with no case here keep the raw "message" value as msg. Integer.parseInt throws
        // NumberFormatException when the id key is missing or not numeric.
        switch(type) {
            case TYPE_FRIEND:
                break;
            case TYPE_FRIEND_REQUEST:
                userId = Integer.parseInt(data.get("friend_id"));
                userName = args;
                // args is the first element of "loc_args". If that key was absent, args holds
                // whatever an earlier message left in it, or null.
                msg = String.format(getString(R.string.NOTIFICATIONS_FRIEND_REQUEST), userName);
                break;
            case TYPE_FRIEND_REQUEST_ACTION_ACCEPTED:
                userId = Integer.parseInt(data.get("friend_id"));
                userName = args;
                msg = String.format(getString(R.string.NOTIFICATIONS_FRIEND_ACCEPTED), userName);
                break;
            case TYPE_FORECAST:
                break;
            case TYPE_FORECAST_LEVEL_ONE:
                spotId = Integer.parseInt(data.get("spot_id"));
                spotName = args;
                msg = String.format(getString(R.string.NOTIFICATIONS_FORECAST_LEVEL_ONE), spotName);
                break;
            case TYPE_FORECAST_LEVEL_TWO:
                spotId = Integer.parseInt(data.get("spot_id"));
                spotName = args;
                msg = String.format(getString(R.string.NOTIFICATIONS_FORECAST_LEVEL_TWO), spotName);
                break;
            case TYPE_FORECAST_LEVEL_THREE:
                spotId = Integer.parseInt(data.get("spot_id"));
                spotName = args;
                msg = String.format(getString(R.string.NOTIFICATIONS_FORECAST_LEVEL_THREE), spotName);
                break;
            case TYPE_SPOT_VERIFIED:
                spotId = Integer.parseInt(data.get("spot_id"));
                spotName = args;
                msg = String.format(getString(R.string.NOTIFICATIONS_SPOT_VERIFIED), spotName);
                break;
            case TYPE_SPOT_REJECTED:
                spotId = Integer.parseInt(data.get("spot_id"));
                spotName = args;
                spotRejected = JSONReader.gson.fromJson(data.get("spot"), Spot.class);
                msg = String.format(getString(R.string.NOTIFICATIONS_SPOT_REJECTED), spotName);
                break;
            case TYPE_UPDATE:
                msg = getString(R.string.NOTIFICATIONS_NEW_UPDATE);
                break;
            case TYPE_TEXT:
                // For "text" the body comes from loc_args rather than "message". If loc_args was
                // absent, msg and text take the stale or null args value.
                msg = text = args;
                break;
            case TYPE_URL:
                url = data.get("url");
                break;
            case TYPE_TIMELINE:
                break;
            case TYPE_TIMELINE_POST:
                break;
            case TYPE_TIMELINE_COMMENTED:
                commentId = Integer.parseInt(data.get("object_id"));
                userName = args;
                msg = String.format(getString(R.string.NOTIFICATIONS_TIMELINE_COMMENTED), userName);
                break;
            case TYPE_TIMELINE_COMMENTED_COMMENTED:
                commentId = Integer.parseInt(data.get("object_id"));
                userName = args;
                msg = String.format(getString(R.string.NOTIFICATIONS_TIMELINE_COMMENTED_COMMENTED), userName);
                break;
            case TYPE_TIMELINE_LIKED_COMMENTED:
                commentId = Integer.parseInt(data.get("object_id"));
                userName = args;
                msg = String.format(getString(R.string.NOTIFICATIONS_TIMELINE_LIKED_COMMENTED), userName);
                break;
            case TYPE_TIMELINE_LIKED:
                commentId = Integer.parseInt(data.get("object_id"));
                userName = args;
                // Formats with args directly rather than userName, though both hold the same value
                // at this point.
                msg = String.format(getString(R.string.NOTIFICATIONS_TIMELINE_LIKED), args);
                break;
        }
    }

    /**
     *  Finally, we sent a notification to to the user. Show the notification in the notifications
     *  panel, with every needed information/metadata.
     */
    private void createPushNotification(){
        Context context = getApplicationContext();
        createNotificationChannel(context);

        //id of the unique notification.
        notificationId = calculateNotificationId();
        //icon of the notification shown in the notifications panel.
        int icon = createIcon();
        //title of the notification shown in the notifications panel.
        String title = createTitle();
        //intent to use when the user interact/tap the notification.
        Intent intent = configureIntentForNotification();
        // NEW_TASK is required because the activity is started from a non-Activity context through
        // the PendingIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using notificationId as the request code keeps each PendingIntent distinct. Flags 0
        // means an intent equal to an existing one returns that existing PendingIntent unchanged.
        PendingIntent pintent = PendingIntent.getActivity(context, notificationId,
                                    intent, 0);
        List<NotificationCompat.Action> listActions = getActionsForNotification();

        //creation of the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setAutoCancel(true)
                .setContentIntent(pintent)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentText(msg)
                ;

        //add actions to the notification.
        if(null != listActions){
            for (NotificationCompat.Action action : listActions) {
                builder.addAction(action);
            }
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // Notifying under an id that is already shown replaces that notification. Because the
        // counter only grows, each push appears as a new entry.
        notificationManager.notify(notificationId, builder.build());

    }

    /**
     * Create a notification channel for Android Oreo and above
     *
     * @param context
     */
    public static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Each notification gets its own id, taken from a counter stored in the
     * preferences, which is then incremented.
     *
     * @return id of the notification to create.
     */
    private int calculateNotificationId() {
        // Read-then-increment is not atomic, and apply() writes asynchronously. Two calls racing
        // on different threads could get the same id. For example, a stored 7 returns 7 and stores
        // 8.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int count = prefs.getInt(PREFERENCES_PUSH_ID, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(PREFERENCES_PUSH_ID, count +1);
        edit.apply();
        return count;
    }

    /**
     * TITLE: Depending of the push data (push can be a spot notification,
     * a social notification and so on), we need to show it in different manners.
     *
     * @return the title that the notification will show.
     */
    private String createTitle(){
        String title;
        // The forecast_level_* types are matched by their "forecast" prefix.
        if((null != type && type.startsWith(TYPE_FORECAST)) || TYPE_SPOT_VERIFIED.equals(type) || TYPE_SPOT_REJECTED.equals(type)){
            title = spotName;
        } else if(null != type && type.startsWith("friend")){
            title = userName;
        } else if (TYPE_UPDATE.equals(type)){
            title = TITLE_GLASSY_NOTIFICATION;
        } else if (TYPE_TEXT.equals(type)){
            title = TITLE_GLASSY_NOTIFICATION;
        } else if (null != type && type.startsWith("timeline")){
            title = TITLE_GLASSY_NOTIFICATION;
        } else {
            title = TITLE_GLASSY_NOTIFICATION;
        }
        return title;
    }

    /**
     * INTENT: Intent to use when the user taps the notification.
     *
     * @return the appropriate intent to create the push.
     */
    private Intent configureIntentForNotification(){
        Intent intent;
        // Branch order matters: TYPE_TIMELINE_COMMENTED is tested before the "timeline" prefix.
        if (null != type && type.startsWith(TYPE_FORECAST)) {
            intent = createIntentForSpotDetails();
        } else if (TYPE_SPOT_VERIFIED.equalsIgnoreCase(type)) {
            intent = createIntentForMap();
        } else if (TYPE_SPOT_REJECTED.equalsIgnoreCase(type)) {
            intent = createIntentForAddSpot();
        } else if (null != type && type.startsWith("friend")) {
            intent = createIntentForProfile();
        } else if (TYPE_UPDATE.equalsIgnoreCase(type)) {
            intent = createIntentForGooglePlay();
        } else if (TYPE_TEXT.equalsIgnoreCase(type)){
            intent = createIntentForDashboard();
        } else if (TYPE_TIMELINE_COMMENTED.equalsIgnoreCase(type)){
            intent = createIntentForTimeline();
        } else if (null != type && type.startsWith("timeline")) {
            intent = createIntentForDashboard();
        } else if (TYPE_URL.equalsIgnoreCase(type)){
            intent = createIntentForOpenUrl();
        } else {
            intent = createIntentForDashboard();
        }
        return intent;
    }

    /**
     * ACTIONS BUTTONS: Actions to the notifications. The buttons on the left side of the notification.
     *
     * @return list of actions of the push notification
     */
    private List<NotificationCompat.Action> getActionsForNotification(){
        List<NotificationCompat.Action> listActions = new ArrayList<NotificationCompat.Action>();
        // Only a pending friend request gets Accept and Cancel buttons. Every other type returns
        // an empty list.
        if(TYPE_FRIEND_REQUEST.equals(type)) {
            Context context = getApplicationContext();
            //accept
            Intent intent = createIntentForAcceptFriendRequest();
            int icon = R.drawable.notification_accept;
            // Each action takes its own counter value as its request code, so the two
            // PendingIntents stay distinct. This also advances the counter by two beyond the
            // notification's own id.
            int requestId = calculateNotificationId();
            PendingIntent pendingIntent = PendingIntent.getService(context, requestId,
                    intent, 0);
            NotificationCompat.Action acceptAction = new NotificationCompat.Action.Builder(icon,
                    getString(R.string.UTILS_OK), pendingIntent).build();
            //deny
            intent = createIntentForRejectFriendRequest();
            icon = R.drawable.notification_deny;
            requestId = calculateNotificationId();
            pendingIntent = PendingIntent.getService(context, requestId,
                    intent, 0);
            NotificationCompat.Action denyAction = new NotificationCompat.Action.Builder(icon,
                    getString(R.string.UTILS_CANCEL), pendingIntent).build();
            listActions.add(acceptAction);
            listActions.add(denyAction);
        }
        return listActions;
    }

    /**
     * --- ACCEPT FRIEND REQUEST ---
     * Intent to use when the user taps the notification.
     *
     * @return the appropriate intent to create the push
     */
    private Intent createIntentForAcceptFriendRequest(){
        Context context = getApplicationContext();
        Intent intent = new Intent(context, PushActionIntentService.class);
        intent.putExtra(EXTRA_HAS_PUSH, true);
        intent.putExtra(EXTRA_TYPE, FCMIntentService.TYPE_FRIEND_REQUEST_ACTION_ACCEPTED);
        // Carries the id of the notification being built, so the action service knows which one to
        // clear.
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        Profile profile = new Profile();
        profile.setId(userId);
        profile.setUsername(userName);
        intent.putExtra("EXTRA_USER", profile);
        return intent;
    }

    /**
     * --- REJECTED FRIEND REQUEST ---
     * Intent to use when the user taps the notification.
     *
     * @return the appropriate intent to create the push
     */
    private Intent createIntentForRejectFriendRequest(){
        Context context = getApplicationContext();
        Intent intent = new Intent(context, PushActionIntentService.class);
        intent.putExtra(EXTRA_HAS_PUSH, true);
        intent.putExtra(EXTRA_TYPE, FCMIntentService.TYPE_FRIEND_REQUEST_ACTION_REJECTED);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        Profile profile = new Profile();
        profile.setId(userId);
        profile.setUsername(userName);
        intent.putExtra("EXTRA_USER", profile);
        return intent;
    }


    /**
     *  The following methods, will create the intents to be used by the notification
     *  panel to open internal screens of the application.
     *
     * ******************* [START] CREATING INTENTS METHODS ***********************************
     */
    private Intent createIntentForSpotDetails() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, SpotDetailsActivity.class);
        intent.putExtra("SPOT_ID", spotId);
        intent.putExtra(EXTRA_HAS_PUSH, true);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    private Intent createIntentForMap() {
        //the verified spot may not be in the app database yet, so spots are updated first.
        updateSpots();
        Context context = getApplicationContext();
        Intent intent = new Intent(context,
                com.dradaren.pro.spots.Map.class);
        intent.putExtra(EXTRA_HAS_PUSH, true);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    private void updateSpots(){
        new ImportSpotsToDatabase().build((MyApplication) getApplication(), true);
    }

    private Intent createIntentForAddSpot() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, OpenAppFromEmailOrPush.class);
        intent.putExtra("EXTRA_SPOT_REJECTED", spotRejected);
        intent.putExtra(EXTRA_HAS_PUSH, true);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra("EXTRA_SOURCE", "DATA_FROM_PUSH");
        return intent;
    }

    private Intent createIntentForProfile() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, ProfileActivity.class);
        Profile profile = new Profile();
        profile.setId(userId);
        profile.setUsername(userName);
        User user = new User();
        user.id = userId;
        profile.setUser(user);
        profile.setFeatures(new ArrayList<>());
        intent.putExtra("EXTRA_USER", profile);
        intent.putExtra(EXTRA_HAS_PUSH, true);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    private Intent createIntentForDashboard() {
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
        // Uri.parse does not validate its input, so an empty or malformed url still produces an
        // intent. Any failure shows up only when the user taps.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private Intent createIntentForTimeline() {
        Context context = getApplicationContext();
        Intent intent = new Intent(context, Timeline.class);
        intent.putExtra(EXTRA_HAS_PUSH, true);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    /**
     * ******************* [END] CREATING INTENTS METHODS ***********************************
     */

    private int createIcon() {
        return R.drawable.glassy_icon_notification;
    }
}
