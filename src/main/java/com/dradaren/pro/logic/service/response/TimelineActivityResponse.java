/*
 * Holds a single timeline activity with its comments and likes, all public fields with no
 * defaults, so any of them may be null.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Comment;
import com.dradaren.pro.data.Like;
import com.dradaren.pro.data.TimelineActivity;

import java.util.List;

public class TimelineActivityResponse {
	public TimelineActivity activity;
	public List<Comment> comments;
	public List<Like> likes;
}
