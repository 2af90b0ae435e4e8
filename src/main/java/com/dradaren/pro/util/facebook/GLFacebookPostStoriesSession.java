/*
 * Posts a session story to Facebook and reports the result to a GLFacebookPostListener. The
 * constructor fills in a logging listener and an empty message when either is null. post() first
 * shares, through ShareApi, an Open Graph action of the namespaced add type with a placeholder
 * session object. On success, postRequestToOpenGraph builds the full session object from the
 * Session's spot, photo, URL and message text, and sends it as a Graph API POST under the current
 * access token. A share cancel maps to facebookPostCancelled; share errors, a missing spot, JSON
 * failures and Graph errors map to facebookPostFinished(false); a Graph response without an error
 * gives true and then analytics tracking.
 */
package com.dradaren.pro.util.facebook;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.util.MixpanelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GLFacebookPostStoriesSession {

    private final static String TAG = "GLFacebookPost";
    private final static String FACEBOOK_NAMESPACE_GLASSY_PRO = "glassypronamespace:";
    private final static String FACEBOOK_ACTION_ADD = "add";
    private final static String FACEBOOK_OBJECT_SESSION = "session";
    /**
     * Read once at class load from entry 1 of providers_name_mixpanel; the array must have at
     * least two entries or class loading fails.
     */
    public final static String FACEBOOK_NAME_MIXPANEL = MyApplication.getContext().getResources().getStringArray(R.array.providers_name_mixpanel)[1];

    /**
     * Never null after construction. Each outcome path below calls it exactly once per post()
     * call.
     */
    private GLFacebookPostListener glFacebookPostListener;
    private String userMessage;
    private Session session;

	/**
	 * The defaults are applied after the fields are assigned, because both helper methods read
	 * those fields.
	 */
	public GLFacebookPostStoriesSession(String userMessage, Session session, GLFacebookPostListener glFacebookPostListener) {
        this.glFacebookPostListener = glFacebookPostListener;
		this.userMessage = userMessage;
        this.session = session;
        createDefaultFacebookPostListener();
        createDefaultMessageIfNeeded();
	}

    private void createDefaultFacebookPostListener() {
        if ( glFacebookPostListener == null ) {
            glFacebookPostListener = new GLFacebookPostListener() {
                @Override
                public void facebookPostFinished(boolean success) {
                    Log.d(TAG, "Has post on Facebook finished successfully? " + success);
                }
                @Override
                public void facebookPostCancelled() {
                    Log.d(TAG, "Post on facebook cancelled");
                }
            };
        }
    }

    /**
     * A null message is replaced, so the Graph request's message parameter is a string rather than
     * null.
     */
    private void createDefaultMessageIfNeeded() {
        if ( userMessage == null ) {
            userMessage = "";
        }
    }

    private void trackInMixpanel() {
        MixpanelManager.trackShareSession(session, FACEBOOK_NAME_MIXPANEL);
    }

    /**
     * og:title is empty in this share; the titled session object goes in the Graph request made
     * after the share succeeds.
     */
    public void post() {
        ShareOpenGraphObject sessionObject = new ShareOpenGraphObject.Builder()
                .putString("og:type", FACEBOOK_NAMESPACE_GLASSY_PRO + FACEBOOK_OBJECT_SESSION)
                .putString("og:title", "")
                .build();

        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType(FACEBOOK_NAMESPACE_GLASSY_PRO + FACEBOOK_ACTION_ADD)
                .putObject(FACEBOOK_OBJECT_SESSION, sessionObject)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName(FACEBOOK_OBJECT_SESSION)
                .setAction(action)
                .build();

        // Only a successful share continues to the Graph request, and that path reports its own
        // result. Cancel and error report here, so the listener hears once.
        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i(TAG, "Session shared! Action id: " + result.getPostId());
                postRequestToOpenGraph();
            }

            @Override
            public void onCancel() {
                glFacebookPostListener.facebookPostCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("FacebookShare", "", error);
                glFacebookPostListener.facebookPostFinished(false);
            }
        });
    }

    /**
     * og:title is the spot name, og:image is the first photo or the fallback image, og:url is the
     * session URL, and og:description is the text from GLFacebookUtils.createPostMessage. The
     * request goes to me/glassypronamespace:add with fb:explicitly_shared set.
     */
    private void postRequestToOpenGraph() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        JSONObject objectSession = new JSONObject();
        try {
            // A session with no spot reports false and sends no request.
            if (session.getSpot() == null) {
                glFacebookPostListener.facebookPostFinished(false);
                return;
            }
            objectSession.put("og:title", session.getSpot().getName());
            objectSession.put("og:image", getPhotoUrl());
            objectSession.put("og:url", session.getUrl());
            String message = GLFacebookUtils.createPostMessage(session, "");
            objectSession.put("og:description",message);
        } catch (JSONException e) {
            glFacebookPostListener.facebookPostFinished(false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("message", userMessage);
        bundle.putString(FACEBOOK_OBJECT_SESSION, objectSession.toString());
        bundle.putBoolean("fb:explicitly_shared", true);

        new GraphRequest(accessToken, "me/" + FACEBOOK_NAMESPACE_GLASSY_PRO + FACEBOOK_ACTION_ADD,
                bundle, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // Both failure and success notify the listener; tracking runs after the success
                // callback.
                if (thereIsError(response)) {
                    glFacebookPostListener.facebookPostFinished(false);
                } else {
                    glFacebookPostListener.facebookPostFinished(true);
                    trackInMixpanel();
                }
            }

            // Any non-null FacebookRequestError counts as a failure, and its message is logged.
            private boolean thereIsError(GraphResponse response) {
                FacebookRequestError error = response.getError();

                if (error != null) {
                    Log.e(TAG, "Error: " + error.getErrorMessage());
                }

                return (error != null);
            }
        }).executeAsync();
    }

    /**
     * Uses getFirstPhoto() when getResources() is non-empty and the BACKGROUND_IMAGE_URL string
     * otherwise; getResources() must not return null.
     */
    @NonNull
    private String getPhotoUrl() {
        return (session.getResources().size() > 0) ?  session.getFirstPhoto() :
                MyApplication.getContext().getString(R.string.BACKGROUND_IMAGE_URL);
    }
}
