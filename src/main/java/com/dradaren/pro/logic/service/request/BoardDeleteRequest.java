/*
 * Wraps a board id into the body of a delete-board call, sent under the key "board_id".
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class BoardDeleteRequest {

    @SerializedName("board_id")
    int boardId;

    private BoardDeleteRequest() {
    }

    public static BoardDeleteRequest createBoardDeleteRequest(int boardId) {
        BoardDeleteRequest result = new BoardDeleteRequest();

        result.boardId = boardId;

        return result;
    }

}
