/*
 * Restarts the app at IntroActivity from anywhere, using the application context.
 */
package com.dradaren.pro.clean;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.intro.IntroActivity;

public class IntentUtils {

    public static void openIntroActivity()
    {
        final Context context = MyApplication.getContext();

        final Intent intent = new Intent(context, IntroActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
        // empties the existing task, so Back cannot return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        Log.i("Intro", "LoginTask.openIntroActivity");
    }
}
