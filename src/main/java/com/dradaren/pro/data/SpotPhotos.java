/*
 * Holds three Gson-mapped image lists for a spot: spot photos, session photos and Instagram
 * photos. Each getter replaces a missing list with an empty ArrayList and keeps it, so callers
 * never get null and later calls return the same list.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpotPhotos {

    @SerializedName("pspot")
    private List<Image> spotImages;

    @SerializedName("psessions")
    private List<Image> sessionImages;

    @SerializedName("pinstagram")
    private List<Image> instagramImages;

    /**
     * One shared instance; because the getters store the lists they create, anything added through
     * one caller's list is seen by every later user of the mock.
     */
    private static final SpotPhotos MOCK_SPOT_PHOTOS = new SpotPhotos();


    public List<Image> getSpotImages() {
        if (spotImages == null) {
            spotImages = new ArrayList<Image>();
        }
        return spotImages;
    }


    public List<Image> getSessionImages() {
        if (sessionImages == null) {
            sessionImages = new ArrayList<Image>();
        }
        return sessionImages;
    }


    public List<Image> getInstagramImages() {
        if (instagramImages == null) {
            instagramImages = new ArrayList<Image>();
        }
        return instagramImages;
    }


    public static final SpotPhotos getMockSpotPhotos() {
        return SpotPhotos.MOCK_SPOT_PHOTOS;
    }

}
