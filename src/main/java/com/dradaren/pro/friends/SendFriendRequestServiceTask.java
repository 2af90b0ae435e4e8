/*
 * Runs a friend request off the main thread: params[0] is the request text and params[1] the user
 * id as a decimal string, and the service's boolean is returned.
 */
package com.dradaren.pro.friends;

import android.os.AsyncTask;

import com.dradaren.pro.logic.service.FriendService;

public class SendFriendRequestServiceTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        String request = params[0];
        int userId = Integer.parseInt(params[1]);
        return FriendService.getInstance().sendFriendRequest(request, userId);
    }
}
