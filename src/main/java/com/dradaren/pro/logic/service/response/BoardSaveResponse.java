/*
 * Wraps one board returned by a save; no code here assigns the field, only reads it.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Board;

public class BoardSaveResponse {

	Board board;

	public Board getBoard() {
		return board;
	}
}
