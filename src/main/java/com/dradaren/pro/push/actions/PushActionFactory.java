/*
 * Maps a push type string to a PushAction. The two friend-request types get a new instance on each
 * call. Every other type is logged and gets one shared fallback action that needs no login, leaves
 * the notification open and only logs an error.
 */
package com.dradaren.pro.push.actions;

import android.util.Log;

public class PushActionFactory {

    private static PushAction DEFAULT_PUSH_ACTION = new PushAction() {
        @Override
        public boolean requiresLogin() {
            return false;
        }

        @Override
        protected boolean shouldCloseNotificationOnAction() {
            return false;
        }

        @Override
        protected void execute() {
            Log.e("PushAction", "There is no action associate for this push action");
        }
    };

    public static PushAction getActionForType(String pushIdentifier) {
        switch (pushIdentifier) {
            case "friend_accepted":
                return new AcceptFriendRequestPushAction();

            case "friend_request_action_rejected":
                return new RejectFriendRequestPushAction();

            default:
                Log.e("PushAction", pushIdentifier);
                return DEFAULT_PUSH_ACTION;
        }
    }

}
