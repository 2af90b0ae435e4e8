/*
 * Builds a Feedback object from a comment and a type. The object is stamped with the device brand
 * and model, the OS release, "Android" as the source and the app version code. A null or empty
 * comment logs a warning and yields null instead.
 */
package com.dradaren.pro.data;

import android.os.Build;
import android.util.Log;

import com.dradaren.pro.MyApplication;

public class FeedbackHelper {
	public static final Feedback createFeedback(String text, int type){
		Feedback feedback = new Feedback();

		// Only types 1 and 2 are known; anything else falls back to 2.
		if(type != 1 && type != 2)
			type = 2;
		
		if(text != null && !text.isEmpty()) {
			feedback.setComment(text);
			
			String model = Build.BRAND + "-" + Build.MODEL;
			feedback.setModel(model);
			
			String osversion = Build.VERSION.RELEASE;
			feedback.setOsversion(osversion);
			
			feedback.setSource("Android");
			
			feedback.setType(type);
			
			String version = "" + MyApplication.getCurrentVersionCode();
			feedback.setVersion(version);
		}
		else {
			Log.w("FeedbackHelper", "Comment cannot be empty or null string.");
			feedback = null;
		}
		return feedback;
	}
}
