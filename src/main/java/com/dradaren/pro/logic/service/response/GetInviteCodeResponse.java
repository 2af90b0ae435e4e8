/*
 * Wraps a list stored in a field named friends but exposed through getInviteCodes; the getter
 * returns null when the field is never assigned.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.social.InviteFriendsServer;

import java.util.ArrayList;

public class GetInviteCodeResponse {
	private ArrayList<InviteFriendsServer> friends;

	public ArrayList<InviteFriendsServer> getInviteCodes() {
		return friends;
	}
}
