/*
 * Fetches this install's Google Cloud Messaging token for the sender id in the app resources and
 * hands it to AuthService.registerPush so the server can push to this device. Work runs on the
 * IntentService worker thread, keeping the blocking token request and network call off the main
 * thread; if fetching the token fails, the error is logged and the server is not contacted.
 */
package com.dradaren.pro;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.dradaren.pro.logic.service.AuthService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GCMRegisterIntentService extends IntentService {

    private static final String LOG_TAG = "GCMRegisterIService";

    public GCMRegisterIntentService() {
        super("GCMRegisterIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            String registerId = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE,
                    null);
            Log.i(LOG_TAG, "Sending registrationId to the server");
            boolean registerIdSent = AuthService.getInstance().registerPush(registerId);
            // A false result is only logged; nothing retries.
            if (!registerIdSent){
                Log.e(LOG_TAG, "It has been some problem sending registrationId to the server");
            }
            else{
                Log.i(LOG_TAG, "RegisterId successfully sent to the server");
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Problems retrieving registerId from Google Cloud Messaging service", e);
        }
    }
}
