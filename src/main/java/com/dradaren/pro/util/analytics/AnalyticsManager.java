/*
 * Turns screen objects, class names and event names into analytics calls. A class name is first
 * swapped for a screen name from a properties asset that is loaded on first use. Screen and event
 * calls both end in sendTracker, while sendInvitationsEvent alone builds a Bundle and logs it.
 */
package com.dradaren.pro.util.analytics;

import android.os.Bundle;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.Properties;

public class AnalyticsManager {

		
	private static FirebaseAnalytics getAppTracker() {
		MyApplication application = (MyApplication) MyApplication.getContext();
		return application.getTracker(MyApplication.TrackerName.APP_TRACKER);
	}

	/**
	 * Stays null until the first lookup. If the asset can't be read, it stays an empty Properties,
	 * so every lookup returns null and the raw class name is kept.
	 */
	private static Properties properties;
	
	/**
	 * The method is synchronized and rechecks for null, so threads that both pass getProperties'
	 * unlocked check still load the asset only once.
	 */
	private final static synchronized void createProperties() {
		if (properties == null) {
			properties = new Properties();
			try {
				properties.load(MyApplication.getContext().getAssets().open("AnalyticsClassMap.properties"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private final static Properties getProperties() {
		if (properties == null) {
			createProperties();
		}
		return properties;
	}
	
	public static void sendScreenView(Object view) {
		// A null view throws NullPointerException here, before the try block in
		// sendScreenViewByClassName.
		sendScreenViewByClassName(view.getClass().getCanonicalName());
	}
	
	public static void sendScreenViewByClassName(String className) {
		try {
			String screen = getProperties().getProperty(className);
			// An empty mapped value counts as no mapping, so a class mapped to "" keeps its own
			// name.
			if (screen != null && !"".equalsIgnoreCase(screen)) {
				className = screen;
			}
			sendTracker(className);
			Log.i("sendScreenView", className);
		} catch(Exception e) {
			Log.e("sendScreenView", "", e);
		}
	}

	public static void sendEvent(String eventName) {
		sendTracker(eventName);
		Log.i("sendEvent", eventName);
	}
	
	public static void sendInvitationsEvent(int invites) {
		FirebaseAnalytics tracker = getAppTracker();
		Bundle bundle = new Bundle();
		bundle.putInt(AnalyticsConstants.ACTION_DASHBOARD_INVITES_SENT, invites);
		bundle.putInt(AnalyticsConstants.LABEL_DASHBOARD_INVITES_SENT_NUMBER, invites);
		tracker.logEvent("Barren_Fields", bundle);
	}
	
	private static void sendTracker(String event) {

        // Only obtains the tracker; no hit is sent for the event.
        getAppTracker();
	}
	
}
