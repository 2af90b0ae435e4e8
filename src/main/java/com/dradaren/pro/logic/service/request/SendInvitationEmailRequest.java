/*
 * Copies the subject, title, message, button text and friend list out of a MessageToEmail into the
 * invitation email body. The value from getButtonText fills the field named button. The friend
 * list is stored as whatever reference getFriends returns.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.social.FriendInfo;
import com.dradaren.pro.social.MessageToEmail;

import java.util.List;

public class SendInvitationEmailRequest {

	private List<FriendInfo> friends;
	private String subject;
	private String title;
	private String message;
	private String button;
	
	private SendInvitationEmailRequest() {
		
	}

	public static SendInvitationEmailRequest createSendInvitationEmailRequest(MessageToEmail messageToEmail) {
		SendInvitationEmailRequest sendInvitationEmailRequest = new SendInvitationEmailRequest();
		sendInvitationEmailRequest.subject = messageToEmail.getSubject();
		sendInvitationEmailRequest.title = messageToEmail.getTitle();
		sendInvitationEmailRequest.message = messageToEmail.getMessage();
		sendInvitationEmailRequest.button = messageToEmail.getButtonText();
		sendInvitationEmailRequest.friends = messageToEmail.getFriends();
		return sendInvitationEmailRequest;	
	}
}
