/*
 * Runs the service's disable call for one forecast notification off the UI thread and returns its
 * Boolean outcome as the task result.
 */
package com.dradaren.pro.alerts;

import android.os.AsyncTask;

import com.dradaren.pro.data.ForecastNotification;
import com.dradaren.pro.logic.service.ForecastNotificationService;

public class DisableForecastNotificationServiceTask extends AsyncTask<ForecastNotification, Void, Boolean> {

	@Override
	protected Boolean doInBackground(ForecastNotification... params) {
		// Only the first argument is used; executing with no arguments throws here, and any extra
		// arguments are ignored.
		ForecastNotification fn = params[0];
		return ForecastNotificationService.getInstance().disableForecastNotification(fn);
	}
	
}
