/*
 * Shares a check-in on Twitter through GLTwitterSendTweetTask and computes how many characters its
 * text may use.
 */
package com.dradaren.pro.util.twitter;

import android.content.Context;

import com.dradaren.pro.database.Checkin;
import com.dradaren.pro.util.MixpanelManager;

public class GLTwitterPostCheckin {

    /**
     * The share is recorded through MixpanelManager first; a passed-in task runs as given,
     * otherwise a new one is built from the text and check-in.
     */
    public static void postOnTwitter(Context context, String textToSend, Checkin checkin, GLTwitterSendTweetTask task) {
        MixpanelManager.trackShareCheckin(checkin, GLTwitterUtils.TWITTER_NAME_MIXPANEL);
        GLTwitterSendTweetTask twitterSendTweetTask = task == null ? new GLTwitterSendTweetTask(context, textToSend, checkin) : task;
        twitterSendTweetTask.execute();
    }

    public static int getNumberOfCharsAvailable(Checkin checkin) {
        // A photo reserves TWITTER_CHARS_RESERVED_PER_MEDIA characters
        int charsAvailable = GLTwitterUtils.TWITTER_MAX_CHARS_PER_TWEET - 1;
        if (checkin.hasPhoto()) {
            charsAvailable -= GLTwitterUtils.TWITTER_CHARS_RESERVED_PER_MEDIA;
        }
        return charsAvailable;
    }

}
