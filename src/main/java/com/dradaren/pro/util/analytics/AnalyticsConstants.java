/*
 * Holds the analytics names for screens and user actions as slash-separated path strings. VIEW_
 * names mark screens, ACTION_ names mark finished actions or taps, and the single LABEL_ name is a
 * second key for the same event. Each value is a public static final String, so Java copies it
 * into every class that reads it, and a changed value reaches a caller only after that caller is
 * recompiled. AnalyticsManager.sendInvitationsEvent reads the dashboard-invitation pair as Bundle
 * keys.
 */
package com.dradaren.pro.util.analytics;

public class AnalyticsConstants {

    /**
     * Session screens share the "/sessions" prefix, with new and edit as sibling segments.
     */
    public final static String VIEW_SESSION_ADD = "/sessions/new";
    public final static String VIEW_SESSION_EDIT = "/sessions/edit";
    /**
     * The two landscape views differ only in the last segment, duration versus wave-height.
     */
    public final static String VIEW_SESSION_LANDSCAPE_DURATION = "/sessions/landscape/duration";
    public final static String VIEW_SESSION_LANDSCAPE_HEIGHT = "/sessions/landscape/wave-height";
    /**
     * Share screens end in the network name; the matching completed actions below add "/complete"
     * to the same path.
     */
    public final static String VIEW_SESSION_SHARE_FACEBOOK = "/sessions/share/facebook";
    public final static String VIEW_SESSION_SHARE_TWITTER = "/sessions/share/twitter";
    /**
     * Adding a spot walks through info, location, near and thanks; each step has its own path
     * under "/surf-spot/add".
     */
    public final static String VIEW_SPOT_ADD_INFO = "/surf-spot/add/info";
    public final static String VIEW_SPOT_ADD_LOCATION = "/surf-spot/add/location";
    public final static String VIEW_SPOT_ADD_NEAR = "/surf-spot/add/near";
    public final static String VIEW_SPOT_ADD_THANKS = "/surf-spot/add/thanks";
    /**
     * Editing has info, location and thanks under "/surf-spot/edit" but no near step.
     */
    public final static String VIEW_SPOT_EDIT_INFO = "/surf-spot/edit/info";
    public final static String VIEW_SPOT_EDIT_LOCATION = "/surf-spot/edit/location";
    public final static String VIEW_SPOT_EDIT_THANKS = "/surf-spot/edit/thanks";
    /**
     * These three settings screens sit directly under "/settings" with no further nesting.
     */
    public final static String VIEW_FOLLOW_TWITTER = "/settings/follow-twitter";
    public final static String VIEW_LIKE_FACEBOOK = "/settings/like-facebook";
    public final static String VIEW_RATE_APP = "/settings/rateapp";
    public final static String VIEW_FRIEND_SEARCH = "/friends/search";
    /**
     * Board, type, brand and shaper screens all sit under "/profile/quiver", and searches use a
     * single joined segment such as "typesearch".
     */
    public final static String VIEW_BOARD_ADD = "/profile/quiver/board/new";
    public final static String VIEW_BOARD_EDIT = "/profile/quiver/board/edit";
    public final static String VIEW_TYPE_SEARCH = "/profile/quiver/typesearch";
    public final static String VIEW_BRAND_SEARCH = "/profile/quiver/brandsearch";
    public final static String VIEW_BRAND_NEW = "/profile/quiver/brand/new";
    public final static String VIEW_SHAPER_SEARCH = "/profile/quiver/shapersearch";
    public final static String VIEW_SHAPER_NEW = "/profile/quiver/shaper/new";
    /**
     * The spot timeline lives under "/surf-spot", while the other three timelines share
     * "/timeline".
     */
    public final static String VIEW_TIMELINE_SPOT = "/surf-spot/timeline";
    public final static String VIEW_TIMELINE_EVERYBODY = "/timeline/everybody";
    public final static String VIEW_TIMELINE_FRIENDS = "/timeline/friends";
    public final static String VIEW_TIMELINE_NEAR = "/timeline/near";

    /**
     * Spot leaderboards form a grid of two periods by four metrics. The metrics are total-time,
     * total-sessions, avg-session-time and avg-wave-size. The ALL_THE_TIME names add an "/all"
     * segment after "leaderboards", for example "/surf-spot/leaderboards/all/total-time".
     */
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_SPOT_TOTAL_TIME = "/surf-spot/leaderboards/all/total-time";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_SPOT_TOTAL_SESSIONS = "/surf-spot/leaderboards/all/total-sessions";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_SPOT_AVG_SESSION_TIME = "/surf-spot/leaderboards/all/avg-session-time";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_SPOT_AVG_WAVE_SIZE = "/surf-spot/leaderboards/all/avg-wave-size";
    /**
     * The LAST_30_DAYS names leave out that segment, so "/surf-spot/leaderboards/total-time" is
     * the 30-day counterpart of the all-time path above.
     */
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_SPOT_TOTAL_TIME = "/surf-spot/leaderboards/total-time";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_SPOT_TOTAL_SESSIONS = "/surf-spot/leaderboards/total-sessions";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_SPOT_AVG_SESSION_TIME = "/surf-spot/leaderboards/avg-session-time";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_SPOT_AVG_WAVE_SIZE = "/surf-spot/leaderboards/avg-wave-size";

    /**
     * The general leaderboards repeat the grid for three scopes: country, everybody and friends.
     * That makes 2 × 3 × 4 = 24 names, and here "/all" comes before the scope segment.
     */
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_COUNTRY_TOTAL_TIME = "/leaderboards/all/country/total-time";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_COUNTRY_TOTAL_SESSIONS = "/leaderboards/all/country/total-sessions";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_COUNTRY_AVG_SESSION_TIME = "/leaderboards/all/country/avg-session-time";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_COUNTRY_AVG_WAVE_SIZE = "/leaderboards/all/country/avg-wave-size";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_EVERYBODY_TOTAL_TIME = "/leaderboards/all/everybody/total-time";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_EVERYBODY_TOTAL_SESSIONS = "/leaderboards/all/everybody/total-sessions";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_EVERYBODY_AVG_SESSION_TIME = "/leaderboards/all/everybody/avg-session-time";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_EVERYBODY_AVG_WAVE_SIZE = "/leaderboards/all/everybody/avg-wave-size";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_FRIENDS_TOTAL_TIME = "/leaderboards/all/friends/total-time";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_FRIENDS_TOTAL_SESSIONS = "/leaderboards/all/friends/total-sessions";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_FRIENDS_AVG_SESSION_TIME = "/leaderboards/all/friends/avg-session-time";
    public final static String VIEW_LEADERBOARDS_ALL_THE_TIME_FRIENDS_AVG_WAVE_SIZE = "/leaderboards/all/friends/avg-wave-size";
    /**
     * Without "/all", the path goes straight from "/leaderboards" to the scope, as in
     * "/leaderboards/country/total-time".
     */
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_COUNTRY_TOTAL_TIME = "/leaderboards/country/total-time";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_COUNTRY_TOTAL_SESSIONS = "/leaderboards/country/total-sessions";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_COUNTRY_AVG_SESSION_TIME = "/leaderboards/country/avg-session-time";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_COUNTRY_AVG_WAVE_SIZE = "/leaderboards/country/avg-wave-size";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_EVERYBODY_TOTAL_TIME = "/leaderboards/everybody/total-time";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_EVERYBODY_TOTAL_SESSIONS = "/leaderboards/everybody/total-sessions";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_EVERYBODY_AVG_SESSION_TIME = "/leaderboards/everybody/avg-session-time";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_EVERYBODY_AVG_WAVE_SIZE = "/leaderboards/everybody/avg-wave-size";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_FRIENDS_TOTAL_TIME = "/leaderboards/friends/total-time";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_FRIENDS_TOTAL_SESSIONS = "/leaderboards/friends/total-sessions";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_FRIENDS_AVG_SESSION_TIME = "/leaderboards/friends/avg-session-time";
    public final static String VIEW_LEADERBOARDS_LAST_30_DAYS_FRIENDS_AVG_WAVE_SIZE = "/leaderboards/friends/avg-wave-size";

    /**
     * The two alert detail screens differ only in wind-direction versus swell-direction.
     */
    public final static String VIEW_ALERT_WIND_DIRECTION = "/forecast-notifications/details/wind-direction";
    public final static String VIEW_ALERT_SWELL_DIRECTION = "/forecast-notifications/details/swell-direction";

    /**
     * Intro actions share "/intro", with complete-info skip and complete further down.
     */
    public final static String ACTION_REGISTER_COMPLETE = "/intro/acquisition";
    public final static String ACTION_VIDEO_ERROR = "/intro/videoerror";
    public final static String ACTION_LOGOUT = "/settings/logout";
    public final static String ACTION_DELETE_ACCOUNT_COMPLETE = "/settings/account/deletecomplete";
    /**
     * Adding a session reports "/sessions/complete", not a path under "/sessions/new".
     */
    public final static String ACTION_ADD_SESSION = "/sessions/complete";
    /**
     * Each share action gets its own name per network. The "-media" variants separate shares that
     * carry media from plain ones.
     */
    public final static String ACTION_SHARE_SESSION_FACEBOOK = "/sessions/share/facebook/complete";
    public final static String ACTION_SHARE_SESSION_TWITTER = "/sessions/share/twitter/complete";
    public final static String ACTION_SHARE_SESSION_TWITTER_WITH_MEDIA = "/sessions/share/twitter/complete-media";
    /**
     * The WhatsApp share names have no "/complete" segment, unlike the Facebook and Twitter ones.
     */
    public final static String ACTION_SHARE_SESSION_WHATSAPP = "/sessions/share/whatsapp";
    public final static String ACTION_SHARE_SESSION_WHATSAPP_WITH_MEDIA = "/sessions/share/whatsapp-media";
    public final static String ACTION_SESSION_LANDSCAPE_SHOW_BUBBLE = "/sessions/landscape/bubble";
    /**
     * Adding and removing a favorite are two separate names under "/surf-spot", not one toggle.
     */
    public final static String ACTION_ADD_FAVORITE = "/surf-spot/addfavorite";
    public final static String ACTION_REMOVE_FAVORITE = "/surf-spot/removefavorite";
    public final static String ACTION_ADD_SPOT = "/surf-spot/add/complete";
    public final static String ACTION_EDIT_SPOT = "/surf-spot/edit/complete";
    /**
     * Opening directions and changing the local spot are spot-level actions alongside the add and
     * edit completions.
     */
    public final static String ACTION_GET_TO_THE_SPOT = "/surf-spot/googlemaps";
    public final static String ACTION_CHANGE_LOCAL_SPOT = "/surf-spot/changelocalspot";
    public final static String ACTION_ADD_COMMENT_IN_ACTIVTY = "/timeline/activity/comments/add";
    /**
     * Each step of a friend request has its own name under "/friends", so sent, rejected,
     * cancelled and confirmed requests can be counted apart.
     */
    public final static String ACTION_DELETE_FRIEND = "/friends/delete";
    public final static String ACTION_SEND_FRIEND_REQUEST = "/friends/sendrequest";
    public final static String ACTION_REJECT_FRIEND_REQUEST = "/friends/rejectrequest";
    public final static String ACTION_CANCEL_FRIEND_REQUEST = "/friends/cancelrequest";
    public final static String ACTION_CONFIRM_FRIEND_REQUEST = "/friends/confirmrequest";
    public final static String ACTION_SEND_INVITATION = "/friends/sendinvitation";
    /**
     * Skipping and completing the extra-info step end up as two separate names under
     * "/intro/complete-info".
     */
    public final static String ACTION_COMPLETE_INFO_SKIP = "/intro/complete-info/skip";
    public final static String ACTION_COMPLETE_INFO_COMPLETE = "/intro/complete-info/complete";

    /**
     * The sent name is a prefix of the LABEL name below. They stay distinct strings, so both
     * survive as separate keys in one Bundle, where an equal key would overwrite the first value.
     */
    public final static String ACTION_DASHBOARD_INVITES_SENT = "/dashboard/invitations/sent";
    /**
     * The invitation count is stored under this key and also under ACTION_DASHBOARD_INVITES_SENT.
     */
    public final static String LABEL_DASHBOARD_INVITES_SENT_NUMBER = "/dashboard/invitations/sent/invites";
    public final static String ACTION_DASHBOARD_INVITES_CLICKED = "/dashboard/invitations/clicked";

    /**
     * Check-in names mirror the session share names under "/checkins", including the Twitter
     * "-media" variant.
     */
    public final static String ACTION_CHECKIN_ICON = "/checkins/icon";
    public final static String ACTION_CHECKIN_COMPLETE = "/checkins/complete";
    public final static String ACTION_SHARE_CHECKIN_FACEBOOK = "/checkins/share/facebook/complete";
    public final static String ACTION_SHARE_CHECKIN_TWITTER = "/checkins/share/twitter/complete";
    public final static String ACTION_SHARE_CHECKIN_TWITTER_WITH_MEDIA = "/checkins/share/twitter/complete-media";

    /**
     * Creating, disabling and enabling an alert each have their own name under
     * "/forecast-notifications".
     */
    public final static String ACTION_ADD_ALERT = "/forecast-notifications/complete";
    public final static String ACTION_DISABLE_ALERT = "/forecast-notifications/disable";
    public final static String ACTION_ENABLE_ALERT = "/forecast-notifications/enable";

    /**
     * The two answers to a check-in suggestion differ only in the last segment, checkin versus
     * notnow.
     */
    public final static String ACTION_CHECKIN_SUGGESTION_CHECKIN = "/checkins/suggestion/checkin";
    public final static String ACTION_CHECKIN_SUGGESTION_NOT_NOW = "/checkins/suggestion/notnow";

}
