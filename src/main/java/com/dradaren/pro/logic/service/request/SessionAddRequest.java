/*
 * Flattens a Session into the body for adding a session: the board and spot become their ids, the
 * friends become an array of user ids, and the other values are copied as they are.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.Session;
import com.dradaren.pro.data.User;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SessionAddRequest {

	@SerializedName("spot_id")
	private int spotId;
	@SerializedName("board_id")
	private int boardId;
	private Date date;
	@SerializedName("total_time")
	private float totalTime;
	private int rating;
	private int[] friends;
	private String comment;
	@SerializedName("wave_size")
	private float waveSize;
	@SerializedName("weather_id")
	private int weatherId;
	@SerializedName("wind_id")
	private int windId;
	/**
	 * The constructor defaults this to 1, and the factory then replaces it with the session's own
	 * value.
	 */
	private int sprivate;
	
	private SessionAddRequest() {
		sprivate = 1;
	}

	public static SessionAddRequest createSessionAddRequest(Session session) {
		SessionAddRequest sessionAddRequest = new SessionAddRequest();
		sessionAddRequest.boardId = session.getBoard().getBoardId();
		sessionAddRequest.date = session.getDate();
		// The array is sized from getFriends() and filled in list order. Each element is cast to
		// User, so any other type throws ClassCastException, and an empty list gives an empty
		// array.
		sessionAddRequest.friends = new int[session.getFriends().size()];
		for(int i=0;i<sessionAddRequest.friends.length;i++) {
			sessionAddRequest.friends[i] =  ((User) session.getFriends().get(i)).getUserId();
		}
		sessionAddRequest.rating = session.getRating();
		sessionAddRequest.comment = session.getComment();
		sessionAddRequest.spotId = session.getSpot().getSpotId();
		sessionAddRequest.totalTime = session.getTotalTime();
		sessionAddRequest.waveSize = session.getWaveSize();
		sessionAddRequest.weatherId = session.getWeatherId();
		sessionAddRequest.windId = session.getWindId();
		sessionAddRequest.sprivate = session.getSprivate();
		return sessionAddRequest;	
	}
}
