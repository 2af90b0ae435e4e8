/*
 * Search payload: the term is sent as "term", and limit and offset are passed through for paging.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

public class SpotByTermRequest {

    @SerializedName("term")
    private String searchTerm;
    private int limit;
    private int offset;

    /**
     * Values are taken unchecked. The class keeps its implicit public constructor, so this factory
     * is not the only way to get an instance.
     */
    public static SpotByTermRequest createSpotsByTermRequest(String searchTerm, int limit, int offset) {
        SpotByTermRequest spotByTermRequest = new SpotByTermRequest();
        spotByTermRequest.searchTerm = searchTerm;
        spotByTermRequest.limit = limit;
        spotByTermRequest.offset = offset;
        return spotByTermRequest;
    }
}
