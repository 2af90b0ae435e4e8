/*
 * Posts a check-in story to Facebook in two steps. post() shares, through ShareApi, an Open Graph
 * action of the namespaced check_in type that holds a placeholder spot object. Only when that
 * share succeeds does postRequestToOpenGraph build the full spot object from the Checkin and send
 * it, with the user's message, as a Graph API POST under the current access token. A Graph
 * response without an error triggers analytics tracking for the check-in. No caller is notified:
 * cancel, errors and JSON failures are only logged or printed.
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
import com.dradaren.pro.checkins.CheckinShareMessageBuilder;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.util.MixpanelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GLFacebookPostStoriesCheckin {

    private final static String TAG = "GLFacebookPost";
    private final static String FACEBOOK_NAMESPACE_GLASSY_PRO = "glassypronamespace:";
    private final static String FACEBOOK_ACTION_CHECK_IN = "check_in";
    private final static String FACEBOOK_OBJECT_SPOT = "spot";
    /**
     * Computed once when the class loads, from entry 1 of the providers_name_mixpanel array, so
     * that array needs at least two entries or class loading fails.
     */
    public final static String FACEBOOK_NAME_MIXPANEL = MyApplication.getContext().getResources().getStringArray(R.array.providers_name_mixpanel)[1];

    /**
     * Sent as-is in the message parameter of the Graph POST.
     */
    private String userMessage;
    private Checkin checkin;

	public GLFacebookPostStoriesCheckin(String userMessage, Checkin checkin) {
		this.userMessage = userMessage;
        this.checkin = checkin;
	}

    private void trackInMixpanel() {
        MixpanelManager.trackShareCheckin(checkin, FACEBOOK_NAME_MIXPANEL);
    }

    /**
     * The object's og:title is left empty in this share; the titled, illustrated spot object is
     * sent only by the later Graph request.
     */
    public void post() {
        ShareOpenGraphObject checkinObject = new ShareOpenGraphObject.Builder()
                .putString("og:type", FACEBOOK_NAMESPACE_GLASSY_PRO + FACEBOOK_OBJECT_SPOT)
                .putString("og:title", "")
                .build();

        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType(FACEBOOK_NAMESPACE_GLASSY_PRO + FACEBOOK_ACTION_CHECK_IN)
                .putObject(FACEBOOK_OBJECT_SPOT, checkinObject)
                .build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName(FACEBOOK_OBJECT_SPOT)
                .setAction(action)
                .build();

        // Success of this share is what starts the Graph request. Cancel and error end the flow
        // with only a log line.
        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i(TAG, "Session shared! Action id: " + result.getPostId());
                postRequestToOpenGraph();
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "Cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "Error: " + error.getMessage());
            }
        });
    }

    /**
     * og:title is the spot, og:image is the check-in photo or the fallback image, and
     * og:description is the text from CheckinShareMessageBuilder. A JSONException stops the method
     * before any request is made, with no callback.
     */
    private void postRequestToOpenGraph() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        JSONObject objectSpot = new JSONObject();
        try {
            objectSpot.put("og:title", checkin.getSpot());
            objectSpot.put("og:image", getPhotoUrl());
            CheckinShareMessageBuilder messageBuilder = new CheckinShareMessageBuilder(checkin, null, 1);
            objectSpot.put("og:description",messageBuilder.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("message", userMessage);
        bundle.putString(FACEBOOK_OBJECT_SPOT, objectSpot.toString());
        bundle.putBoolean("fb:explicitly_shared", true);

        // The path joins the namespace and the action, giving me/glassypronamespace:check_in, the
        // same action type used by the share.
        new GraphRequest(accessToken, "me/" + FACEBOOK_NAMESPACE_GLASSY_PRO + FACEBOOK_ACTION_CHECK_IN,
                bundle, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // Analytics are recorded only when the response carries no error.
                if (!thereIsError(response)) {
                    trackInMixpanel();
                }
            }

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
     * Falls back to the BACKGROUND_IMAGE_URL string when the check-in has no photo, so og:image is
     * filled either way.
     */
    @NonNull
    private String getPhotoUrl() {
        return (checkin.hasPhoto()) ?  checkin.getPhotoUrl() :
                MyApplication.getContext().getString(R.string.BACKGROUND_IMAGE_URL);
    }
}
