/*
 * Reply to adding a session, carrying its new id, any photos and two session counters.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Image;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SessionAddResponse {
	@SerializedName("session_id")
	private int sessionId;
	/**
	 * The JSON key photo holds a list; it is empty by default.
	 */
	@SerializedName("photo")
	private List<Image> photos = new ArrayList<Image>();

	/**
	 * The key session_num feeds sessionNum30, while session_num60 feeds sessionNum60; the first
	 * key carries no 30 suffix.
	 */
	@SerializedName("session_num")
	private int sessionNum30;
	@SerializedName("session_num60")
	private int sessionNum60;

	public SessionAddResponse() {
	}

	public int getSessionId() {
		return sessionId;
	}

	public List<Image> getPhotos() {
		return photos;
	}

	public int getSessionNum30() {
		return sessionNum30;
	}

	public int getSessionNum60() {
		return sessionNum60;
	}
	
}
