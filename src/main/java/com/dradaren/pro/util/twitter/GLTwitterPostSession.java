/*
 * Shares a session on Twitter and builds its default tweet text within a length budget.
 * createPostMessage picks the template with or without media. It formats the template once with
 * the full spot name to measure it, shortens the name if the text is too long, and formats again.
 * The budget from getNumberOfCharsAvailable also reserves room for the session URL that
 * GLTwitterSendTweetTask appends.
 */
package com.dradaren.pro.util.twitter;

import android.content.Context;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.util.MixpanelManager;
import com.dradaren.pro.util.Util;

public class GLTwitterPostSession {

    public static void postOnTwitter(Context context, String textToSend, Session session, GLTwitterSendTweetTask task) {
        MixpanelManager.trackShareSession(session, GLTwitterUtils.TWITTER_NAME_MIXPANEL);
        GLTwitterSendTweetTask twitterSendTweetTask = task == null ? new GLTwitterSendTweetTask(context, textToSend, session) : task;
        twitterSendTweetTask.execute();
    }

    public static String createPostMessage(Session session) {
        return session.getFirstPhoto() != null ? createPostMessageForSessionWithMedia(session) : createPostMessageForSessionWithNoMedia(session);
    }

    private static String createPostMessageForSessionWithMedia(Session session) {
        // Total time goes through Util.float2time with an "h" suffix; the last placeholder gets an
        // empty string and trim strips surrounding whitespace.
        String postText = MyApplication.getContext().getString(R.string.SHARE_SESSION_POST_TEXT_TWITTER_WITH_MEDIA, Util.float2time(session.getTotalTime()) + "h", session.getSpot().getName(), "");
        String spotName = getSpotNameCutIfNecessary(session, postText.trim());
        return MyApplication.getContext().getString(R.string.SHARE_SESSION_POST_TEXT_TWITTER_WITH_MEDIA, Util.float2time(session.getTotalTime()) + "h", spotName, "").trim();
    }

    private static String createPostMessageForSessionWithNoMedia(Session session) {
        String postText = MyApplication.getContext().getString(R.string.SHARE_SESSION_POST_TEXT_TWITTER, Util.float2time(session.getTotalTime()) + "h", session.getWaveSize() + "", session.getSpot().getName(), "");
        String spotName = getSpotNameCutIfNecessary(session, postText.trim());
        return MyApplication.getContext().getString(R.string.SHARE_SESSION_POST_TEXT_TWITTER, Util.float2time(session.getTotalTime()) + "h", session.getWaveSize() + "", spotName, "").trim();
    }

    private static String getSpotNameCutIfNecessary(Session session, String postText) {
        String spotName = session.getSpot().getName();
        // Cuts the excess plus two characters and appends "..". For example, with 93 available and
        // a 100-character text, a 20-character name becomes 11 characters plus "..", which brings
        // the text to 93.
        return postText.length() > getNumberOfCharsAvailable(session) ? spotName.substring(0, spotName.length() - (postText.length() - getNumberOfCharsAvailable(session)) - 2) + ".." : spotName;
    }

    public static int getNumberOfCharsAvailable(Session session) {
        // With a photo: 140 - 1 - 23 - 23 = 93; without a photo: 140 - 1 - 23 = 116.
        int charsAvailable = GLTwitterUtils.TWITTER_MAX_CHARS_PER_TWEET - 1;
        charsAvailable -= session.getFirstPhoto() != null ? GLTwitterUtils.TWITTER_CHARS_RESERVED_PER_MEDIA : 0;
        charsAvailable -= GLTwitterUtils.TWITTER_CHARS_RESERVED_PER_URL;
        return charsAvailable;
    }

}
