/*
 * Maps an integer source id to three things: a display name, a provider string and, for some ids,
 * a FriendsFetcher instance. Each method switches on the same four constants. For display name and
 * provider, an unknown id gives an empty string.
 */
package com.dradaren.pro.social;

import android.app.Activity;
import android.content.Context;

import com.dradaren.pro.R;

public class FriendsFetcherFactory {

	public static final int ADDRESS_BOOK_FRIENDS_FETCHER 	= 0;
	public static final int FACEBOOK_FRIENDS_FETCHER 		= 1;
	public static final int TWITTER_FRIENDS_FETCHER		 	= 2;
	public static final int LINKEDIN_FRIENDS_FETCHER		= 3;

	/**
	 * Example: ADDRESS_BOOK_FRIENDS_FETCHER gives the IMPORT_FRIENDS_CONTACTS resource text, and
	 * an id such as 7 matches no case and returns "".
	 */
	public static final String getSocialNetworkName(int socialNetwork, Context context) {
		String socialNetworkName = "";		
		switch (socialNetwork) {
		case ADDRESS_BOOK_FRIENDS_FETCHER:
			socialNetworkName = context.getString(R.string.IMPORT_FRIENDS_CONTACTS);
			break;
		case FACEBOOK_FRIENDS_FETCHER:
			socialNetworkName = context.getString(R.string.IMPORT_FRIENDS_FACEBOOK);
			break;
		case TWITTER_FRIENDS_FETCHER:
			socialNetworkName = context.getString(R.string.IMPORT_FRIENDS_TWITTER);
			break;
		case LINKEDIN_FRIENDS_FETCHER:
			socialNetworkName = context.getString(R.string.IMPORT_FRIENDS_LINKEDIN);
			break;			
		}
		return socialNetworkName;
	}
	
	public static final String getProvider(int socialNetwork, Context context) {
		String provider = "";		
		switch (socialNetwork) {
		case ADDRESS_BOOK_FRIENDS_FETCHER:
			// The address book provider is a fixed literal, while the other sources reuse their
			// localized display-name resources.
			provider = "django";
			break;
		case FACEBOOK_FRIENDS_FETCHER:
			provider = context.getString(R.string.IMPORT_FRIENDS_FACEBOOK);
			break;
		case TWITTER_FRIENDS_FETCHER:
			provider = context.getString(R.string.IMPORT_FRIENDS_TWITTER);
			break;
		case LINKEDIN_FRIENDS_FETCHER:
			provider = context.getString(R.string.IMPORT_FRIENDS_LINKEDIN);
			break;			
		}
		return provider;
	}
	
	public static final FriendsFetcher createFriendsFetcher(int socialNetwork, Activity activity){
		// Only address book and Facebook produce an instance; Twitter, LinkedIn and unknown ids
		// return null, so callers must check the result.
		FriendsFetcher newFriendsFetcher = null;
		switch (socialNetwork) {
		case ADDRESS_BOOK_FRIENDS_FETCHER:
			newFriendsFetcher = new AddressBookFriendsFetcher(activity);
			break;
		case FACEBOOK_FRIENDS_FETCHER:
			newFriendsFetcher = new FacebookFriendsFetcher(activity);
			break;
		}
		return newFriendsFetcher;
	}
}
