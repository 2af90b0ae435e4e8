/*
 * Builds the edit body from a Session with the same mapping as SessionAddRequest: the board and
 * spot become ids, the friends become user ids, and other values are copied. It also adds the
 * session's own id under session_id.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.Session;
import com.dradaren.pro.data.User;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SessionEditRequest {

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
	@SerializedName("session_id")
	private int sessionId;
	@SerializedName("wave_size")
	private float waveSize;
	@SerializedName("weather_id")
	private int weatherId;
	@SerializedName("wind_id")
	private int windId;
	/**
	 * The constructor defaults this to 1, but the factory always overwrites it with
	 * session.getSprivate().
	 */
	private int sprivate;
	
	private SessionEditRequest() {
		this.sprivate = 1;
	}

	public static SessionEditRequest createSessionEditRequest(Session session) {
		SessionEditRequest sessionEditRequest = new SessionEditRequest();
		sessionEditRequest.boardId = session.getBoard().getBoardId();
		// Friends are converted in list order, and each element must be a User or the cast throws
		// ClassCastException. For example, friends with user ids 5 and 9 become [5, 9].
		sessionEditRequest.friends = new int[session.getFriends().size()];
		for(int i=0;i<sessionEditRequest.friends.length;i++) {
			sessionEditRequest.friends[i] =  ((User) session.getFriends().get(i)).getUserId();
		}
		sessionEditRequest.rating = session.getRating();
		sessionEditRequest.comment = session.getComment();
		sessionEditRequest.sessionId = session.getSessionId();
		sessionEditRequest.spotId = session.getSpot().getSpotId();
		sessionEditRequest.totalTime = session.getTotalTime();
		sessionEditRequest.waveSize = session.getWaveSize();
		sessionEditRequest.weatherId = session.getWeatherId();
		sessionEditRequest.windId = session.getWindId();
		sessionEditRequest.date = session.getDate();
		sessionEditRequest.sprivate = session.getSprivate();
		return sessionEditRequest;	
	}
}
