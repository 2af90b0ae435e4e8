/*
 * Queues background work under a fixed job id and, when that work runs while the app is in the
 * foreground, starts FCMRegisterIntentService to register the device for push messages; in the
 * background nothing is started.
 */
package com.dradaren.pro;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class FCMJobIntentService extends JobIntentService {

    /**
     * Every enqueue for this class uses this same id, so all the work goes to one job.
     */
    public static final int JOB_ID = 1;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, FCMJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        //register the device in our system to receive push notifications.
        try {
            // Skipping the start in the background means no service is launched then; any
            // exception is logged and dropped.
            boolean isApplicationInBackground = MyApplication.getInstance().isInBackground();
            if (!isApplicationInBackground) {
                Context context = MyApplication.getContext();
                Intent registerIntentService = new Intent(context, FCMRegisterIntentService.class);
                context.startService(registerIntentService);
            }
        } catch(Exception e){
            Log.e(getClass().getName(), "", e);
        }

    }

}
