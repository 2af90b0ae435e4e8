/*
 * Sends the app's analytics events to Mixpanel, and for many actions also a path through
 * AnalyticsManager. A single MixpanelAPI instance is obtained when the class loads, so
 * MyApplication's context must already exist by then. setSuperProperties, reached through
 * ensureInitializeSuperProperties, trackRegister and trackLogin, ties the user ID to events and
 * the people profile and registers properties added to later events. Run it before other track
 * calls if those events should carry user_id. Most track methods build a JSONObject with a type
 * and ids and send it under one of five shared event names: Acquisition, Activation, Referral,
 * Retention 1 or Retention 2.
 */
package com.dradaren.pro.util;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.database.Stats;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelManager {
    // Token Mixpanel
    private final static String MIXPANEL_TOKEN = MyApplication.getContext().getString(R.string.MIXPANEL_TOKEN);
    /**
     * Shared client built once during class loading from the token resource; every track method
     * below sends through it.
     */
    private static MixpanelAPI mixpanel = MixpanelAPI.getInstance(MyApplication.getContext(), MIXPANEL_TOKEN);
    /**
     * Public counters and their sent flags; initializeMixpanelParameters sets all four back to
     * zero and false.
     */
    public static int numWindowsVisited;
    public static boolean numWindowsVisitedSend;
    public static int numClicks;
    public static boolean numClicksSend;

    public static void initializeMixpanelParameters() {
        numWindowsVisited = 0;
        numWindowsVisitedSend = false;
        numClicks = 0;
        numClicksSend = false;
    }

    /**
     * Public entry point to setSuperProperties; the profile needs a non-null user and spot, since
     * both are dereferenced.
     */
    public static void ensureInitializeSuperProperties(Profile profile) {
        setSuperProperties(profile);
    }

    /**
     * Identifies both events and the people profile by the user ID as a string, then stores name,
     * email and local spot ID on the profile. Super properties user_id and source are registered
     * so Mixpanel adds them to later events. A JSONException only skips the remaining puts;
     * registration still runs.
     */
    private static void setSuperProperties(Profile p) {
        int userId = p.getUser().getId();

        String userIdStr = Integer.toString(userId);
        String name = p.getUser().getFirstname();
        String surname = p.getUser().getLastname();
        String email = p.getUser().getEmail();
        int localSpot = p.getSpot().getId();

        mixpanel.identify(userIdStr);
        MixpanelAPI.People people = mixpanel.getPeople();
        people.identify(userIdStr);
        people.set("$first_name", name);
        people.set("$last_name", surname);
        people.set("$email", email);
        people.set("Local Spot", localSpot);

        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("user_id", userId);
            superProperties.put("source", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.registerSuperProperties(superProperties);
    }

    /**
     * Identifies the user first so the Acquisition Event already carries user_id from the super
     * properties.
     */
    public static void trackRegister(Profile p) {
        setSuperProperties(p);
        // Track register
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Acquisition Event", props);
    }

    /**
     * Identifies the user, then raises the profile's Login Count by 1; no event is tracked.
     */
    public static void trackLogin(Profile p) {
        setSuperProperties(p);
        // Track login
        mixpanel.getPeople().increment("Login Count", 1);
    }

    /**
     * Sends one retention event per period that reached three logins, reusing one properties
     * object. Example: loginsTwoMonthsAgo 3 and loginsLastMonth 1 send only Retention 1 Event; 4
     * and 5 send both.
     */
    public static void trackLoginLastMonth(int loginsLastMonth, int loginsTwoMonthsAgo) {
        JSONObject properties = new JSONObject();
        if (loginsTwoMonthsAgo >= 3) {
            try {
                properties.put("type", "Three or More Visits");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mixpanel.track("Retention 1 Event", properties);
        }
        if (loginsLastMonth >= 3) {
            try {
                properties.put("type", "Three or More Visits");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mixpanel.track("Retention 2 Event", properties);
        }
    }

    /**
     * A null stats object sends nothing; otherwise the totals overwrite the profile's sessions and
     * session time values.
     */
    public static void trackSessionsStats(Stats stats) {
        if (stats != null) {
            mixpanel.getPeople().set("sessions", stats.getTotalSessions());
            mixpanel.getPeople().set("session time", stats.getTotalTime());
        }
    }

    /**
     * Records a screen view through AnalyticsManager, then a Referral Event typed Vote app.
     */
    public static void trackVoteApp() {
        // Track GA
        AnalyticsManager.sendScreenViewByClassName("/settings/rateapp");
        // Track vote app
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Vote app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Referral Event", props);
    }

    /**
     * Records the completed alert screen, then an Activation Event carrying the spot ID.
     */
    public static void trackAddNotification(int spotId) {
        // Track GA
        AnalyticsManager.sendScreenViewByClassName("/forecast-notifications/complete");
        // Track add spot notification
        JSONObject spot = new JSONObject();
        try {
            spot.put("type", "Add Alert");
            spot.put("spot_id", spotId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", spot);
    }

    /**
     * socialNetwork is compared, ignoring case, with the Twitter and Facebook string resources, so
     * it must not be null. Twitter shares split on whether the session has a first photo. Any
     * other network sends nothing to AnalyticsManager but still reaches Mixpanel. The session must
     * have a spot, since its ID is read unconditionally.
     */
    public static void trackShareSession(Session session, String socialNetwork) {
        // Track GA
        if (socialNetwork.equalsIgnoreCase(MyApplication.getContext().getString(R.string.IMPORT_FRIENDS_TWITTER))) {
            if (session.getFirstPhoto() != null)
                AnalyticsManager.sendEvent("/sessions/share/twitter/complete-media");
            else
                AnalyticsManager.sendEvent("/sessions/share/twitter/complete");
        } else if (socialNetwork.equalsIgnoreCase(MyApplication.getContext().getString(R.string.IMPORT_FRIENDS_FACEBOOK))) {
            AnalyticsManager.sendEvent("/sessions/share/facebook/complete");
        }
        // Track share session
        JSONObject sessionProps = new JSONObject();
        int spotId = session.getSpot().getId();
        try {
            sessionProps.put("type", "Share session");
            sessionProps.put("spot_id", spotId);
            sessionProps.put("session_id", session.getId());
            sessionProps.put("Social Network", socialNetwork);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Referral Event", sessionProps);
    }

    /**
     * A non-empty motive becomes an extra path segment, so motive surf sends
     * /sessions/complete/surf, while null or empty sends the base path. One Activation Event
     * always follows, then a retention event for each period with at least two logins, reusing the
     * same properties object with type overwritten.
     */
    public static void trackAddSession(int loginsLastMonth, int loginsTwoMonthsAgo, int spotId, int sessionId, String motive) {
        // Track add session
        if (motive != null && !"".equals(motive))
            AnalyticsManager.sendEvent(String.format("%s/%s", "/sessions/complete", motive));
        else
            AnalyticsManager.sendEvent("/sessions/complete");
        JSONObject properties = new JSONObject();
        try {
            properties.put("type", "Add Session");
            properties.put("spot_id", spotId);
            properties.put("session_id", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", properties);
        // Track +2 sessions
        if (loginsTwoMonthsAgo >= 2) {
            try {
                properties.put("type", "Add Two or More Sessions");
                properties.put("spot_id", spotId);
                properties.put("session_id", sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mixpanel.track("Retention 1 Event", properties);
        }
        if (loginsLastMonth >= 2) {
            try {
                properties.put("type", "Add Two or More Sessions");
                properties.put("spot_id", spotId);
                properties.put("session_id", sessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mixpanel.track("Retention 2 Event", properties);
        }
    }

    /**
     * Activation Event typed Add Favourite Spot, paired with the matching AnalyticsManager path.
     */
    public static void trackAddFavoriteSpot(int spotId) {
        // Track GA
        AnalyticsManager.sendEvent("/surf-spot/addfavorite");
        // Track add spot favorite
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Add Favourite Spot");
            props.put("spot_id", spotId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Counterpart of trackAddFavoriteSpot, with type Remove Favourite Spot and its own path.
     */
    public static void trackRemoveFavorite(int spotId) {
        // Track GA
        AnalyticsManager.sendEvent("/surf-spot/removefavorite");
        // Track remove spot favorite
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Remove Favourite Spot");
            props.put("spot_id", spotId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Besides the event, overwrites the profile's Spot property with the spot name, while the
     * event itself carries only the ID.
     */
    public static void trackChangeLocalSpot(int spotId, String spotName) {
        // Track GA
        AnalyticsManager.sendEvent("/surf-spot/changelocalspot");
        // Track change local spot
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Change Local Spot");
            props.put("spot_id", spotId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.getPeople().set("Spot", spotName);
        mixpanel.track("Activation Event", props);
        mixpanel.track("Activation Event", props);
    }

    /**
     * The friend events share one shape: an AnalyticsManager path under /friends and an Activation
     * Event whose user_to holds the other user's ID.
     */
    public static void trackFriendRequest(int friendId) {
        // Track GA
        AnalyticsManager.sendEvent("/friends/sendrequest");
        // Track friend request
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Friend Request");
            props.put("user_to", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Same shape as trackFriendRequest, typed Cancel Friend Request.
     */
    public static void trackCancelFriendRequest(int friendId) {
        // Track GA
        AnalyticsManager.sendEvent("/friends/cancelrequest");
        // Track cancel friend request
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Cancel Friend Request");
            props.put("user_to", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Same shape, typed Reject Friend Request.
     */
    public static void trackRejectFriendRequest(int friendId) {
        // Track GA
        AnalyticsManager.sendEvent("/friends/rejectrequest");
        // Track reject friend request
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Reject Friend Request");
            props.put("user_to", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Same shape, typed Confirm Friend Request.
     */
    public static void trackConfirmFriendRequest(int friendId) {
        // Track GA
        AnalyticsManager.sendEvent("/friends/confirmrequest");
        // Track confirm friend
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Confirm Friend Request");
            props.put("user_to", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Same shape, typed Remove Friend, with path /friends/delete.
     */
    public static void trackRemoveFriend(int friendId) {
        // Track GA
        AnalyticsManager.sendEvent("/friends/delete");
        // Track remove friend
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Remove Friend");
            props.put("user_to", friendId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Referral Event naming the invitation channel under Invitation and the number sent under
     * count.
     */
    public static void trackSendInvitationJoinToGlassy(String socialNetwork, int numInvitations) {
        // Track GA
        AnalyticsManager.sendEvent("/friends/sendinvitation");
        // Track send invitation type
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Send Invitation");
            props.put("Invitation", socialNetwork);
            props.put("count", numInvitations);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Referral Event", props);
    }

    /**
     * Besides the Activation Event, raises the profile's Spots Added counter by 1.
     */
    public static void trackAddSpot() {
        // Track GA
        AnalyticsManager.sendEvent("/surf-spot/add/complete");
        // Track add spot
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Add Spot");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
        // Incrementing mixpanel property spots_added
        mixpanel.getPeople().increment("Spots Added", 1);
    }

    /**
     * Mirrors trackAddSpot with type Edit Spot, including the Spots Added increment.
     */
    public static void trackEditSpot() {
        // Track GA
        AnalyticsManager.sendEvent("/surf-spot/edit/complete");
        // edit spot
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Edit Spot");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
        // Incrementing mixpanel property spots_added
        mixpanel.getPeople().increment("Spots Added", 1);

    }

    /**
     * Push and email opens go only to Mixpanel as Retention 1 Event, with no AnalyticsManager
     * call.
     */
    public static void trackOpenPushNotification(String pushType) {
        // track open push
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Open push");
            props.put("push_type", pushType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Retention 1 Event", props);
    }

    /**
     * Unlike the other events, these properties hold only mail_type and no type key.
     */
    public static void trackOpenFromEmail(String mailType) {
        // track open from email
        JSONObject props = new JSONObject();
        try {
            props.put("mail_type", mailType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Retention 1 Event", props);
    }

    /**
     * Activation Event recording that forecast alerts were switched on for the given spot.
     */
    public static void trackEnableForecastNotification(int spotId) {
        // Track GA
        AnalyticsManager.sendEvent("/forecast-notifications/enable");
        // enable forecast notification
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Enable forecast notification");
            props.put("spot_id", spotId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Counterpart of trackEnableForecastNotification for switching alerts off.
     */
    public static void trackDisableForecastNotification(int spotId) {
        // Track GA
        AnalyticsManager.sendEvent("/forecast-notifications/disable");
        // disable forecast notification
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Disable forecast notification");
            props.put("spot_id", spotId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Activation Event for a new checkin at the given spot.
     */
    public static void trackAddCheckin(int spotId) {
        // Track GA
        AnalyticsManager.sendEvent("/checkins/complete");
        // Add checkin
        JSONObject props = new JSONObject();
        try {
            props.put("type", "Add Checkin");
            props.put("spot_id", spotId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }

    /**
     * Same branching as trackShareSession, with hasPhoto choosing the Twitter media path; here
     * getSpot already returns the spot ID as an int.
     */
    public static void trackShareCheckin(Checkin checkin, String socialNetwork) {
        // Track GA
        if (socialNetwork.equalsIgnoreCase(MyApplication.getContext().getString(R.string.IMPORT_FRIENDS_TWITTER))) {
            if (checkin.hasPhoto())
                AnalyticsManager.sendEvent("/checkins/share/twitter/complete-media");
            else
                AnalyticsManager.sendEvent("/checkins/share/twitter/complete");
        } else if (socialNetwork.equalsIgnoreCase(MyApplication.getContext().getString(R.string.IMPORT_FRIENDS_FACEBOOK))) {
            AnalyticsManager.sendEvent("/checkins/share/facebook/complete");
        }
        // Track share checkin
        JSONObject checkinProps = new JSONObject();
        int spotId = checkin.getSpot();
        try {
            checkinProps.put("type", "Share checkin");
            checkinProps.put("spot_id", spotId);
            checkinProps.put("checkin_id", checkin.getId());
            checkinProps.put("Social Network", socialNetwork);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Referral Event", checkinProps);
    }

    /**
     * Activation Event typed enter_app, sent only to Mixpanel.
     */
    public static void trackEnterApp() {
        // Track enter app
        JSONObject props = new JSONObject();
        try {
            props.put("type", "enter_app");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanel.track("Activation Event", props);
    }
}
