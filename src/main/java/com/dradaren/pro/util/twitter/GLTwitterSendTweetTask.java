/*
 * Posts one tweet in the background for a session or check-in, using the access token saved in
 * preferences. createRequest fills in a default message when none is given. It then picks the
 * plain status endpoint or the media endpoint, depending on whether a photo path exists. The media
 * path first generates a custom image and sends the file as multipart data. sendTweet signs and
 * sends the request and maps the reply to a GLTwitterUtils TWEET_* code, which becomes the task
 * result.
 */
package com.dradaren.pro.util.twitter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.checkins.CheckinShareMessageBuilder;
import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.database.Session;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class GLTwitterSendTweetTask extends AsyncTask<Void, Void, Integer> {

    private Context context;
    private String message;
    private Checkin checkin;
    private Session session;

    /**
     * Only a Session or Checkin is kept. For any other object both stay null, so coordinates are
     * empty, no photo is sent and an empty message stays empty.
     */
    public GLTwitterSendTweetTask(Context context, String message, Object object) {
        this.context = context;
        this.message = message;

        if (object instanceof Session) {
            session = (Session) object;
        } else if (object instanceof Checkin) {
            checkin = (Checkin) object;
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return sendTweet();
    }

    private int sendTweet() {
        OAuthService authService = GLTwitterUtils.createOAuthService(context);
        Token accessToken = GLTwitterUtils.getAccessToken();
        OAuthRequest authRequest = createRequest();
        authService.signRequest(accessToken, authRequest);
        Response response = null;
        try {
            response = authRequest.send();
            Log.d("TWITTER", response.getBody());
            JSONObject jsonResponse = new JSONObject(response.getBody());
            // A reply without an errors array counts as success; only the first listed error is
            // inspected.
            JSONArray array = jsonResponse.optJSONArray("errors");
            if (array == null) {
                return GLTwitterUtils.TWEET_OK;
            }
            JSONObject object = array.getJSONObject(0);
            // 187 is the error code for a duplicated status
            if (object.getInt("code") == 187) {
                return GLTwitterUtils.TWEET_ERROR_DUPLICATED;
            }
            return GLTwitterUtils.TWEET_ERROR;
        } catch (OAuthException e) {
            Log.e("TWITTER", "Error sending tweet: " + e.getMessage());
            // 2 equals GLTwitterUtils.TWEET_ERROR, so send and parse failures report the generic
            // error.
            return 2;
        } catch (JSONException e) {
            Log.e("TWITTER", "JSON Profile: " + response.getBody());
            e.printStackTrace();
            return 2;
        }
    }

    private OAuthRequest createRequest() {
        OAuthRequest authRequest = null;
        String messageToSend = message;

        // A null or empty message is replaced by default text. For a session, the session URL is
        // appended after a space, which is why GLTwitterPostSession reserves characters for a URL.
        if (message == null || message.equalsIgnoreCase("")) {
            if (session != null) {
                messageToSend = GLTwitterPostSession.createPostMessage(session);
                messageToSend += " " + session.getUrl();
            } else if (checkin != null) {
                messageToSend = new CheckinShareMessageBuilder(checkin, null, 2).getMessage();
            } else {
                messageToSend = "";
            }
        }
        String latitude = getLatitude();
        String longitude = getLongitude();
        String path = getPhotoPath();
        // With a photo, the media endpoint is used and a custom image is generated, then sent as
        // multipart data together with the status and coordinates.
        if (path != null && !path.equals("")) {
            authRequest = new OAuthRequest(Verb.POST, GLTwitterUtils.SEND_TWEET_WITH_MEDIA_URL);
            generateCustomImage();
            addMultipartBody(authRequest, messageToSend, latitude, longitude);
        } else {
            authRequest = new OAuthRequest(Verb.POST, GLTwitterUtils.SEND_TWEET_URL);
            authRequest.addBodyParameter("status", messageToSend);
            authRequest.addBodyParameter("lat", latitude);
            authRequest.addBodyParameter("long", longitude);
        }

        return authRequest;
    }

    /**
     * Sends the number as a string, taken from the spot for a session and from the check-in itself
     * otherwise, or empty when neither is set.
     */
    private String getLatitude() {
        if (session != null) {
            return session.getSpot().getLatitude() + "";
        } else if (checkin != null) {
            return checkin.getLatitude() + "";
        } else {
            return "";
        }
    }

    private String getLongitude() {
        if (session != null) {
            return session.getSpot().getLongitude() + "";
        } else if (checkin != null) {
            return checkin.getLongitude() + "";
        } else {
            return "";
        }
    }

    /**
     * A null or empty result makes createRequest use the text-only endpoint.
     */
    private String getPhotoPath() {
        if (session != null) {
            return session.getFirstPhoto();
        } else if (checkin != null) {
            return checkin.getPhotoUrl();
        } else {
            return "";
        }
    }

    /**
     * Called before addMultipartBody, which attaches the file at getPathForFileImage rather than
     * the photo path itself.
     */
    private void generateCustomImage() {
        if (session != null) {
            GLTwitterCustomSessionImage.getInstance(session).createImageInPathForSessionImage();
        } else if (checkin != null) {
            GLTwitterCustomCheckinImage.getInstance(checkin).createImageInPathForCheckinImage();
        }
    }

    /**
     * The body is built with OkHttp, written into an okio Buffer and handed to the request as raw
     * bytes. The Content-Type header comes from that same body, so its boundary matches the bytes.
     * If writing fails, only a log line is left and the request is sent without a payload.
     */
    private void addMultipartBody(OAuthRequest authRequest, String status, String latitude, String longitude) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("status", status)
                .addFormDataPart("lat", latitude)
                .addFormDataPart("long", longitude)
                .addFormDataPart("media[]", "image.jpg",
                        RequestBody.create(MediaType.parse("application/octet-stream"), new File(getPathForFileImage())))
                .build();
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            authRequest.addHeader("Content-Type", body.contentType().toString());
            authRequest.addPayload(buffer.readByteArray());
        } catch (IOException e) {
            Log.e("TWITTER", "Error reading tweet image: " + e.getMessage());
        }
    }

    /**
     * Returns the file path for the media upload, checking session before check-in like the other
     * getters.
     */
    private String getPathForFileImage() {
        if (session != null) {
            return MyApplication.PATH_FOR_SESSION_IMAGE;
        } else if (checkin != null) {
            return MyApplication.PATH_FOR_CHECKIN_IMAGE;
        } else {
            return "";
        }
    }

}
