/*
 * Builds a request to delete a board's photo. It identifies the object by type, the board id and
 * the photo's image id.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.Board;
import com.google.gson.annotations.SerializedName;

public class BoardDeletePhotoRequest {

    @SerializedName("object_type")
    private int objectType;

    @SerializedName("object_id")
    private int objectId;

    @SerializedName("photo_id")
    private int photoId;

    private BoardDeletePhotoRequest() {
    }

    public static BoardDeletePhotoRequest createBoardDeletePhotoRequest(Board board) {
        BoardDeletePhotoRequest result = new BoardDeletePhotoRequest();

        // Fixed at 2 for every request built by this factory.
        result.objectType = 2;
        result.objectId = board.getBoardId();
        // The board must have a photo, otherwise getPhoto() returning null makes this throw.
        result.photoId = board.getPhoto().getImageId();

        return result;
    }
}
