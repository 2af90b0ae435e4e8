/*
 * Wraps a list of comments that starts empty, so getComments returns an empty list rather than
 * null by default.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Comment;

import java.util.ArrayList;
import java.util.List;

public class TimelineCommentsResponse {
	List<Comment> comments = new ArrayList<Comment>();

	public TimelineCommentsResponse() {
		
	}
	
	public List<Comment> getComments() {
		return comments;
	}
}
