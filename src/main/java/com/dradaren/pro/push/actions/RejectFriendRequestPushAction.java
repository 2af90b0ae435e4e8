/*
 * Rejects the friend request carried by a push notification by calling confirmFriend with false
 * for the user under EXTRA_USER. On success it tracks the call in Mixpanel with the same
 * confirm-request event the accept action uses.
 */
package com.dradaren.pro.push.actions;

import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.MixpanelManager;

public class RejectFriendRequestPushAction extends PushAction {

    public static final String LOG_TAG = "RejectFReqPushAction";

    @Override
    protected boolean shouldCloseNotificationOnAction() {
        return true;
    }

    @Override
    protected void execute() {
        Profile user = (Profile) mExtras.getParcelable("EXTRA_USER");
        if (user != null) {
            // The id is copied into a final local so the callback can capture it rather than the
            // profile.
            final int userId = user.getId();
            friendsRepository.confirmFriend(userId, false, new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean result) {
                    MixpanelManager.trackConfirmFriendRequest(userId);
                }

                @Override
                public void responseFailed(final APIError error) {
                }
            });
        } else {
            Log.e(LOG_TAG, "No user available");
        }
    }

    @Override
    public boolean requiresLogin() {
        // Login is required, so an invalid token makes the base class log in again before this
        // runs.
        return true;
    }
}
