/*
 * Sends this device's Firebase token to the server through UserRepository. onCreate first injects
 * the repository and, on API 26 and above, moves the service to the foreground with a notification
 * on the channel shared with FCMIntentService. onHandleIntent then reads the token and calls
 * registerPush with it; success is only logged, while a failure is also passed to sendFeedback.
 */
package com.dradaren.pro;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.net.APIError;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.UUID;

import javax.inject.Inject;

public class FCMRegisterIntentService extends IntentService {

    private static final String LOG_TAG = "FCMRegisterIntentService";

    @Inject
    UserRepository userRepository;

    public FCMRegisterIntentService() {
        // The name given to IntentService labels its worker thread.
        super("GCMRegisterIntentService");
    }

    /**
     * For API 26+ you need to supply a channel to NotificationCompat.Builder
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ((MyApplication)getApplication()).getNetComponent().inject(this);

        try {
            //on API 26+ the service runs in the foreground with a notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel must exist before a notification for CHANNEL_ID can be posted on API
                // 26 and above, so it is created before the builder.
                FCMIntentService.createNotificationChannel(this);
                Notification notification = new NotificationCompat.Builder(this, FCMIntentService.CHANNEL_ID)
                        .setAutoCancel(true)
                        .build();
                // startForeground rejects an id of 0, so any non-zero value works here.
                int foregroundServiceID = 1;
                startForeground(foregroundServiceID, notification);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }

    }

    /**
     * Method called when intent is started.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            final String regId = FirebaseInstanceId.getInstance().getToken();

            Log.i(LOG_TAG, String.format("Sending registrationId: %s to the server", regId));
            // A fresh random UUID is made on each call, so two registrations of the same token
            // still send different first arguments.
            userRepository.registerPush(UUID.randomUUID().toString(), regId, new ResponseListener<Boolean>() {
                @Override
                public void responseSuccessful(Boolean param) {
                    Log.i(LOG_TAG, String.format("RegisterId %s successfully sent to the server", regId));
                }

                @Override
                public void responseFailed(APIError error) {
                    userRepository.sendFeedback(LOG_TAG, error.toString(), 3);
                    Log.e(LOG_TAG, String.format("It has been some problem sending registrationId %s to the server, error: %s", regId, error.toString()));
                }
            });
        } catch (Exception e) {
            Log.e(LOG_TAG, "Problems retrieving registerId from Google Cloud Messaging service", e);
        }
    }
}
