/*
 * Runs on the IntentService's background worker thread: reads the push type from EXTRA_TYPE, asks
 * PushActionFactory for the matching PushAction, runs it with all of the intent's extras, then
 * records the opened notification and its type in Mixpanel.
 */
package com.dradaren.pro.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.dradaren.pro.push.actions.PushAction;
import com.dradaren.pro.push.actions.PushActionFactory;
import com.dradaren.pro.util.MixpanelManager;

public class PushActionIntentService extends IntentService {

    public static final String EXTRA_TYPE = "EXTRA_TYPE"; // action which is executed

    public PushActionIntentService() {
        super("PushActionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String pushIdentifier = intent.getStringExtra(EXTRA_TYPE);
        Bundle data = intent.getExtras();
        PushAction action = PushActionFactory.getActionForType(pushIdentifier);
        action.execute(data);
        MixpanelManager.trackOpenPushNotification(pushIdentifier);
    }
}
