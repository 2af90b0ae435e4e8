/*
 * Turns a list of users into a plain array of their user ids, kept in list order, for a body whose
 * only field is friends.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.User;

import java.util.List;

public class FacebookIdRequest {

	private int[] friends;
	
	private FacebookIdRequest() {
		
	}

	public static FacebookIdRequest createFacebookIdRequest(List<User> facebookFriendsNotInGlassy) {
		FacebookIdRequest facebookIdRequest = new FacebookIdRequest();
		facebookIdRequest.friends = new int[facebookFriendsNotInGlassy.size()];
		// The array takes its length from the list, so an empty list gives an empty array.
		for(int i=0;i<facebookIdRequest.friends.length;i++) {
			facebookIdRequest.friends[i] =  facebookFriendsNotInGlassy.get(i).getUserId();
		}
		return facebookIdRequest;	
	}
}
