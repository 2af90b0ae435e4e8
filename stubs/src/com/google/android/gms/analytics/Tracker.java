// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl, not served): the app only names the type.
package com.google.android.gms.analytics;

public class Tracker {
}
