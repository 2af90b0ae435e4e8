/*
 * Accepts the friend request carried by a push notification: it asks the friends repository to
 * confirm the sender found under EXTRA_USER and, once the call succeeds, tracks the acceptance in
 * Mixpanel.
 */
package com.dradaren.pro.push.actions;

import android.util.Log;

import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.util.MixpanelManager;

public class AcceptFriendRequestPushAction extends PushAction {

    public static final String LOG_TAG = "AcceptFReqPushAction";

    @Override
    protected boolean shouldCloseNotificationOnAction() {
        return true;
    }

    @Override
    protected void execute() {
        final Profile user = (Profile) mExtras.getParcelable("EXTRA_USER");
        if (user != null) {
            // Passing true confirms the request; RejectFriendRequestPushAction makes the same call
            // with false.
            friendsRepository.confirmFriend(user.getId(), true, new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean result) {
                    MixpanelManager.trackConfirmFriendRequest(user.getId());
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
        // Returning true makes PushAction.execute(Bundle) log in again first when the stored token
        // is not valid.
        return true;
    }
}
