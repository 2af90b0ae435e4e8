/*
 * Builds a Feedback record from a comment and a type, adding the device brand and model, the OS
 * release, a fixed source label and the app version code.
 */
package com.dradaren.pro.settings;

import android.os.Build;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.Feedback;

public class FeedbackHelper {

    public static Feedback createFeedback(String comment, int feedbackType)
    {
        // The object is created before validation and is dropped if the comment check fails.
        Feedback feedback = new Feedback();

        // only types 3 and 2 are accepted, anything else falls back to 2
        if(feedbackType != 3 && feedbackType != 2) feedbackType = 2;
        // Callers must handle a null result, which comes from a null or empty comment.
        if(comment == null || comment.isEmpty()){
            Log.w("FeedbackHelper","Comment cannot be empty or null string.");
            return null;
        }

        //data to send
        feedback.setDescription(comment);
        // The brand and the model are joined with a hyphen, in the form BRAND-MODEL.
        feedback.setModel(Build.BRAND + "-" + Build.MODEL);
        feedback.setOsversion(Build.VERSION.RELEASE);
        feedback.setSource("Android");
        feedback.setType(feedbackType);
        // The numeric version code is stored in its decimal string form.
        feedback.setVersion(""+MyApplication.getCurrentVersionCode());

        return feedback;
    }

}
