/*
 * Holds the photo list after a session edit, read from the singular JSON key photo and empty by
 * default.
 */
package com.dradaren.pro.logic.service.response;

import com.dradaren.pro.data.Image;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SessionEditResponse {
    @SerializedName("photo")
    private List<Image> photos = new ArrayList<Image>();

    public List<Image> getPhotos() {
        return photos;
    }
}
