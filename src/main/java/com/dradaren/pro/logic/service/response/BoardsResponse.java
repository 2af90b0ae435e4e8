/*
 * Wraps a list of boards that starts empty, so getBoards returns an empty list rather than null
 * when nothing replaces it.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Board;

import java.util.ArrayList;
import java.util.List;

public class BoardsResponse {
	List<Board> boards = new ArrayList<Board>();

	public BoardsResponse() {
	}

	public List<Board> getBoards() {
		return boards;
	}
}
