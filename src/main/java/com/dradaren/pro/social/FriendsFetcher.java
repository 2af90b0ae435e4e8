/*
 * Holds the state and intent keys shared by the friend sources. The activity is kept through a
 * weak reference and default shared preferences are loaded at construction. Subclasses fill
 * friendsInfo and socialId in getAllFriends, and callers read the list back through
 * getFriendsInfo.
 */
package com.dradaren.pro.social;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.request.FriendInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class FriendsFetcher {

	/**
	 * These keys are also read by TwitterFriendsFetcher, so sender and receiver must use the same
	 * constants.
	 */
	public static final String EXTRA_FRIENDS_FETCHER_SOURCE 		= "FRIENDS_FETCHER_SOURCE";
	public static final String EXTRA_FRIENDS_FETCHER_FRIENDS_ARRAY 		= "FRIENDS_FETCHER_FRIENDS_ARRAY";
	public static final String EXTRA_FRIENDS_FETCHER_SOCIALID 	= "FRIENDS_FETCHER_SOCIALID";
	public static final String ACTION_NOTIFY_FRIENDS_FETCHED 			= "FRIENDS_FETCHED";
	public static final String ACTION_NOTIFY_FRIENDS_FETCHED_CANCELLED 	= "FRIENDS_FETCHED_CANCELLED";
	
	/**
	 * Weak, so a pending fetch does not keep the activity alive; every use must check get() for
	 * null.
	 */
	protected final WeakReference<Activity> contextReference;
	protected boolean friendsFetched;
	/**
	 * Null until a subclass's getAllFriends assigns it.
	 */
	protected List<FriendInfo> friendsInfo;
	protected String socialId;
	protected SharedPreferences sharedPreferences;
	
	public FriendsFetcher(Activity activity) {
		contextReference = new WeakReference<Activity>(activity);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
	}

	public List<FriendInfo> getFriendsInfo() {
		return friendsInfo;
	}
	
	public boolean isFriendsFetched() {
		return friendsFetched;
	}
	
	public abstract void getAllFriends(Profile mProfile);

	public abstract boolean logout();
}
