/*
 * Builds the body of an add-board call from a Board. Ids, name, default flag and optional
 * dimensions are copied into fields that Gson serializes under the annotated keys. A brand or
 * shaper name is sent only for the -1 id case.
 */
package com.dradaren.pro.logic.service.request;

import com.dradaren.pro.data.Board;
import com.google.gson.annotations.SerializedName;

public class BoardAddRequest {

    @SerializedName("brand_id")
    private int brandId;

    @SerializedName("shaper_id")
    private int shaperId;

    @SerializedName("type_id")
    private int typeId;

    @SerializedName("new_brand")
    private String newBrand;

    @SerializedName("new_shaper")
    private String newShaper;

    private String name;

    private float height;

    private float width;

    private float thickness;

    private float volume;

    /**
     * Package-private, unlike the other fields, but still serialized as "is_default".
     */
    @SerializedName("is_default")
    boolean isDefaultBoard;

    private BoardAddRequest() {}

    public static BoardAddRequest createBoardAddRequest(Board board, boolean isDefaultBoard) {
        BoardAddRequest result = new BoardAddRequest();

        // getBrand, getShaper and getType must all be non-null, or this factory throws a
        // NullPointerException.
        result.brandId = board.getBrand().getBrandId();

        result.shaperId = board.getShaper().getShaperId();

        result.typeId = board.getType().getTypeId();

        // An id of -1 marks a brand or shaper not yet known to the server
        if (board.getBrand().getBrandId() == -1) {
            // For a known brand or shaper, newBrand and newShaper stay null, and the server sees
            // only the id.
            result.newBrand =  board.getBrand().getBrandName();
        }
        if (board.getShaper().getShaperId() == -1) {
            result.newShaper = board.getShaper().getShaperName();
        }

        result.name = board.getBoardName();
        result.isDefaultBoard = isDefaultBoard;

        // A board without a size leaves height, width, thickness and volume at 0.
        if (board.hasSize()) {
            result.height = board.getSize().getHeight();
            result.width = board.getSize().getWidth();
            result.thickness = board.getSize().getThickness();
            result.volume = board.getSize().getVolume();
        }

        return result;
    }
}
