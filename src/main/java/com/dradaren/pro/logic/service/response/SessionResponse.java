/*
 * Holds one session in a public field with no accessor.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Session;

public class SessionResponse {
	public Session session;
}
