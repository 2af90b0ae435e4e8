/*
 * Wraps one comment returned by the service; only a getter exposes it.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Comment;

public class TimelineAddCommentResponse {

	private Comment comment;
	
	public TimelineAddCommentResponse() {
	}
	
	public Comment getComment() {
		return comment;
	}
}
