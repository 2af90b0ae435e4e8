/*
 * Holds Twitter constants and helpers around the access token kept in default shared preferences.
 * GLTwitterLogin and savePrefences write the token, secret and account fields under fixed keys.
 * getAccessToken, isConnected and getScreenName read them back through
 * retrieveSharedPreferencesField, and clearInformation removes all five keys. createOAuthService
 * builds the service that both the login screen and the tweet task sign requests with.
 */
package com.dradaren.pro.util.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.TwitterApi;
import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

import java.util.Map;

public class GLTwitterUtils {

    public static final String CALLBACK_SCHEME = "callback";
    public static final String CALLBACK_HOST = "twitter";
    public static final String CALLBACK_URL = CALLBACK_SCHEME + "://" + CALLBACK_HOST;

    /**
     * Taken from the third entry of providers_name_mixpanel when the class loads, so the
     * application context must exist by then.
     */
    public static final String TWITTER_NAME_MIXPANEL = MyApplication.getContext().getResources().getStringArray(R.array.providers_name_mixpanel)[2];

    public static final String SEND_TWEET_URL = "https://api.twitter.com/1.1/statuses/update.json";
    public static final String SEND_TWEET_WITH_MEDIA_URL = "https://api.twitter.com/1.1/statuses/update_with_media.json";
    public static final String GET_FRIENDS_URL = "https://api.twitter.com/1.1/friends/list.json";
    public static final String SEND_MESSAGE_URL = "https://api.twitter.com/1.1/direct_messages/new.json";
    public static final String GET_MY_PROFILE_URL = "https://api.twitter.com/1.1/account/verify_credentials.json";

    public static final int TWEET_OK = 0;
    public static final int TWEET_ERROR_DUPLICATED = 1;
    public static final int TWEET_ERROR = 2;

    /**
     * Post classes compute 140 - 1, minus 23 for a photo and, for sessions, 23 for the appended
     * URL.
     */
    public static final int TWITTER_MAX_CHARS_PER_TWEET = 140;
    public static final int TWITTER_CHARS_RESERVED_PER_URL = 23;
    public static final int TWITTER_CHARS_RESERVED_PER_MEDIA = 23;


    /**
     * True only when both saved values are non-empty; getAccessToken turns missing keys into empty
     * strings, so a missing key counts as not connected.
     */
    public static boolean isConnected() {
        Token accessToken = getAccessToken();
        return !"".equals(accessToken.getToken()) && !"".equals(accessToken.getSecret());
    }

    /**
     * Copies the SDK's active session into the keys GLTwitterLogin uses; TWITTER_ID is stored as a
     * long here, and the user name fills both name keys. getActiveSession must return a session,
     * since its token is read without a check.
     */
    public static void savePrefences(SharedPreferences sharedPreferences) {
        final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        final TwitterAuthToken authToken = session.getAuthToken();
        String token = authToken.token;
        String secret = authToken.secret;

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("TWITTER_ACCESS_TOKEN", token);
        edit.putString("TWITTER_ACCESS_TOKEN_SECRET", secret);
        edit.putLong("TWITTER_ID", session.getUserId());
        edit.putString("TWITTER_NAME", session.getUserName());
        edit.putString("TWITTER_SCREENNAME", session.getUserName());
        edit.apply();
    }

    public static void clearInformation() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("TWITTER_ACCESS_TOKEN");
        edit.remove("TWITTER_ACCESS_TOKEN_SECRET");
        edit.remove("TWITTER_ID");
        edit.remove("TWITTER_NAME");
        edit.remove("TWITTER_SCREENNAME");
        edit.apply();
    }

    public static String getScreenName() {
        String twitterScreenName = (String) GLTwitterUtils.retrieveSharedPreferencesField("TWITTER_SCREENNAME");
        if (twitterScreenName == null) {
            twitterScreenName = "";
        }
        return twitterScreenName;
    }

    public static Token getAccessToken() {
        String accessToken = (String) retrieveSharedPreferencesField("TWITTER_ACCESS_TOKEN");
        String tokenSecret = (String) retrieveSharedPreferencesField("TWITTER_ACCESS_TOKEN_SECRET");

        if (accessToken == null) {
            accessToken = "";
        }
        if (tokenSecret == null) {
            tokenSecret = "";
        }

        return new Token(accessToken, tokenSecret);
    }

    /**
     * Returns the raw stored value, or null when the key is absent; callers cast it to String.
     */
    private static Object retrieveSharedPreferencesField(String resource) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        Map<String, ?> map = sharedPreferences.getAll();
        return map.get(resource);
    }

    /**
     * Builds a new service on each call, using scribe's SSL Twitter API with the consumer key and
     * secret from string resources.
     */
    public static OAuthService createOAuthService(Context context) {
        return (new ServiceBuilder()).provider(TwitterApi.SSL.class).apiKey(context.getResources().getString(R.string.com_twitter_sdk_android_CONSUMER_KEY)).apiSecret(context.getResources().getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET)).build();
    }

    public static void showTwitterIsNotConnectedAdvice(GLBaseActivity context, AlertDialogFragment.OptionListener callback) {
        AlertDialogFragment newFragment = AlertDialogFragment.newInstance(0, R.string.UTILS_NOT_CONNECTED_TO_TWITTER_TEXT);
        newFragment.setShowCancelButton(true);
        newFragment.setOptionListener(callback);
        newFragment.show(context.getSupportFragmentManager(), null);
    }

}
