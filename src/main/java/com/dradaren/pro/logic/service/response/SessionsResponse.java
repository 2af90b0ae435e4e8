/*
 * Wraps a list of sessions that starts empty, so getSessions is not null unless the field is
 * replaced.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionsResponse {
	List<Session> sessions = new ArrayList<Session>();

	public SessionsResponse() {
	}

	public List<Session> getSessions() {
		return sessions;
	}
}
