/*
 * Runs the Twitter OAuth sign-in inside a WebView and then links the Twitter account to the
 * current app user. onCreate takes one of two paths. If GLTwitterUtils finds no saved token, it
 * fetches a request token and loads the authorization page. If a token is saved, it skips straight
 * to fetching the profile. On the web path, the WebViewClient catches the redirect carrying
 * oauth_token, exchanges request token and verifier for an access token and saves it.
 * OAuthGetProfileTask then runs getProfileData off the main thread, which stores the profile
 * fields and calls setUserIdToService, and the activity finishes with RESULT_OK.
 */
package com.dradaren.pro.util.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dradaren.pro.R;
import com.dradaren.pro.clean.FriendsRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.request.SocialId;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

public class GLTwitterLogin extends Activity {

    @Inject
    FriendsRepository friendsRepository;
    @Inject
    UserRepository userRepository;

    private WebView webView;
    /**
     * Built in onCreate by GLTwitterUtils.createOAuthService; it is used both for the callback
     * exchange and for signing the profile request.
     */
    private OAuthService service;
    /**
     * Set only on the web sign-in path; the callback must exchange this same token, together with
     * the verifier, for the access token.
     */
    private Token requestToken;
    private Verifier verifier;
    /**
     * Comes from the callback exchange or from saved preferences; getProfileData signs with it, so
     * it must be set before OAuthGetProfileTask runs.
     */
    private Token accessToken;
    private SharedPreferences sharedPreferences;
    /**
     * Filled by the getCurrentProfile listener; it stays null if that call fails or has not
     * answered yet, and setUserIdToService then only logs.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.activity_login_social);

        userRepository.getCurrentProfile(new ResponseListener<Profile>() {
            @Override
            public void responseSuccessful(Profile data) {
                profile = data;
            }

            @Override
            public void responseFailed(APIError error) {
            }
        });

        // Allows network work on the main thread. This is needed because getRequestToken here and
        // getAccessToken in shouldOverrideUrlLoading both run on that thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        webView = (WebView) findViewById(R.id.login_social_webView);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("twitter", "url=" + view.getUrl());
            }
        };

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("twitter", "url=" + url);
                // Only a URL carrying oauth_token is handled here; every other URL loads normally
                // through the super call.
                if (url != null && url.contains("oauth_token")) {
                    Uri uri = Uri.parse(url);
                    if (uri.getQueryParameter("oauth_verifier") != null) {
                        verifier = new Verifier(uri.getQueryParameter("oauth_verifier"));
                    }
                    // Leave without fetching an access token when the callback has no usable verifier
                    // value.
                    if (verifier == null || "".equals(verifier.getValue())) {
                        finish();
                        return false;
                    }

                    try {
                        accessToken = service.getAccessToken(requestToken, verifier);
                    } catch (OAuthException e) {
                        Toast.makeText(GLTwitterLogin.this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                        Log.e("LOGIN TWITTER", "Error login twitter", e);
                        finish();
                        // Returning true keeps the WebView from loading the callback URL, both
                        // after an exchange error and on success.
                        return true;
                    }

                    // Saved under the keys GLTwitterUtils.getAccessToken reads, so isConnected
                    // returns true afterwards and the next visit skips the web flow.
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("TWITTER_ACCESS_TOKEN", accessToken.getToken());
                    edit.putString("TWITTER_ACCESS_TOKEN_SECRET", accessToken.getSecret());
                    edit.apply();
                    OAuthGetProfileTask task = new OAuthGetProfileTask() ;
                    task.execute();

                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        service = GLTwitterUtils.createOAuthService(this);

        if (!GLTwitterUtils.isConnected()) {
            try {
                requestToken = service.getRequestToken();
                String url = service.getAuthorizationUrl(requestToken);
                webView.loadUrl(url);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.UTILS_AN_ERROR_HAS_OCCURRED), Toast.LENGTH_SHORT).show();
                Log.e("LOGIN TWITTER", "Error login twitter", e);
                finish();
            }
        } else {
            // Rebuilds the token from saved preferences, whose token and secret isConnected has
            // just found non-empty.
            accessToken = new Token(sharedPreferences.getString("TWITTER_ACCESS_TOKEN", ""), sharedPreferences.getString("TWITTER_ACCESS_TOKEN_SECRET", ""));
            OAuthGetProfileTask task = new OAuthGetProfileTask();
            task.execute();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        Uri uri = intent.getData();
        Log.e("twitter", "uri=" + uri);

        // An intent whose URI uses the callback scheme closes the screen without setting a result.
        if (uri != null && uri.getScheme().equals(GLTwitterUtils.CALLBACK_SCHEME)) {
            finish();
        }
    }

    /**
     * Runs on the OAuthGetProfileTask worker thread. It sends a signed GET to the
     * verify-credentials URL, stores id, name and screen_name as strings, then links the id. OAuth
     * and JSON errors are only logged, so the task still finishes with RESULT_OK.
     */
    private void getProfileData() {
        OAuthRequest authRequest = new OAuthRequest(Verb.GET, GLTwitterUtils.GET_MY_PROFILE_URL);
        authRequest.addHeader("x-li-format", "json");
        service.signRequest(accessToken, authRequest);
        Response response = null;
        try {
            response = authRequest.send();
            JSONObject jsonResponse = new JSONObject(response.getBody());

            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("TWITTER_ID", jsonResponse.getString("id"));
            edit.putString("TWITTER_NAME", jsonResponse.getString("name"));
            edit.putString("TWITTER_SCREENNAME", jsonResponse.getString("screen_name"));
            edit.apply();
            setUserIdToService(jsonResponse.getString("id"));
        } catch (OAuthException e) {
            Log.e("TWITTER", "Error getting profile: " + e.getMessage());
        } catch (JSONException e) {
            Log.e("TWITTER", "JSON Profile: " + response.getBody());
            e.printStackTrace();
        }
    }

    /**
     * twitterId must be a decimal string because it is parsed to long; the link uses the user id
     * from profile, and a failed call is only logged.
     */
    public void setUserIdToService(String twitterId) {
        if (profile == null) {
            Log.e("TWITTER", "Current profile not available");
            return;
        }
        friendsRepository.setSocialId(getString(R.string.IMPORT_FRIENDS_TWITTER), Long.parseLong(twitterId), profile.getUser().getId(), new ResponseListener<SocialId>() {
            @Override
            public void responseSuccessful(SocialId data) {
            }

            @Override
            public void responseFailed(APIError error) {
                Log.e(getClass().getName(), error.toString());
            }
        });
    }

    /**
     * onPostExecute runs back on the main thread and closes with RESULT_OK whatever getProfileData
     * managed to save.
     */
    private class OAuthGetProfileTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getProfileData();
            return null;
        }
    }
}
