package com.dradaren.pro.social;

import java.util.List;

/**
 * Invitation email to friends of one social network: texts plus the recipients. The recipients
 * are the FriendInfo type of the caller (net.request on the screens, social in the old service).
 */
public class MessageToEmail {

	private String socialId;
	private String socialNetwork;
	private List<?> friends;
	private String subject;
	private String title;
	private String message;
	private String buttonText;

	/**
	 * Only the recipients and network are set here; subject, title, message and button text stay
	 * null until their setters run.
	 */
	public static MessageToEmail fromFriendsInfo(String socialId, String socialNetwork, List<?> friends) {
		MessageToEmail messageToEmail = new MessageToEmail();
		messageToEmail.socialId = socialId;
		messageToEmail.socialNetwork = socialNetwork;
		messageToEmail.friends = friends;
		return messageToEmail;
	}

	/**
	 * Unchecked cast: T is whatever the caller chooses, and a mismatch with the list passed to
	 * fromFriendsInfo only fails when an element is read.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getFriends() {
		return (List<T>) friends;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
