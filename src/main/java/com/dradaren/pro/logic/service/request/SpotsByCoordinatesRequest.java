/*
 * Describes a map query as a rectangle given by its top-right and bottom-left corners, plus the
 * map zoom and optional filters: a wave direction and five lists of integer ids. Instances are
 * made through the nested builder, whose fields mirror the request's one for one. The private
 * constructor copies them across, and the builder's copy constructor goes the other way, so an
 * existing request can be altered and rebuilt. The has… methods and isFilterEmpty treat a null
 * list and an empty list alike as no filter. Gson key names come from the annotations, and the
 * class is also Java-Serializable.
 */
package com.dradaren.pro.logic.service.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpotsByCoordinatesRequest implements Serializable {
    /**
     * Fixed serial id for Java serialization. Keeping it unchanged lets stored instances be read
     * back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -6182430114106341010L;
    @SerializedName("tr_lat")
    private double topRightLatitude;
    @SerializedName("tr_lon")
    private double topRightLongitude;
    @SerializedName("bl_lat")
    private double bottomLeftLatitude;
    @SerializedName("bl_lon")
    private double bottomLeftLongitude;
    @SerializedName("zoom")
    private double mapZoom;
    @SerializedName("f_wave_direction")
    private Integer waveDirection;
    @SerializedName("f_experience_id")
    private List<Integer> experienceIds;
    @SerializedName("f_frequency_id")
    private List<Integer> frequencyIds;
    @SerializedName("f_bottom_types")
    private List<Integer> bottomTypes;
    @SerializedName("f_spot_types")
    private List<Integer> spotTypes;
    @SerializedName("f_tide_types")
    private List<Integer> tideTypes;

    /**
     * Copies each builder field. The lists are shared by reference, not copied, so changing a list
     * after build also changes the request.
     */
    private SpotsByCoordinatesRequest(SpotsByCoordinatesRequestBuilder builder) {
        topRightLatitude = builder.topRightLatitude;
        topRightLongitude = builder.topRightLongitude;
        bottomLeftLatitude = builder.bottomLeftLatitude;
        bottomLeftLongitude = builder.bottomLeftLongitude;
        mapZoom = builder.mapZoom;
        waveDirection = builder.waveDirection;
        experienceIds = builder.experienceIds;
        frequencyIds = builder.frequencyIds;
        bottomTypes = builder.bottomTypes;
        spotTypes = builder.spotTypes;
        tideTypes = builder.tideTypes;
    }

    public double getTopRightLatitude() {
        return topRightLatitude;
    }

    public double getTopRightLongitude() {
        return topRightLongitude;
    }

    public double getBottomLeftLatitude() {
        return bottomLeftLatitude;
    }

    public double getBottomLeftLongitude() {
        return bottomLeftLongitude;
    }

    public double getMapZoom() {
        return mapZoom;
    }

    public Integer getWaveDirection() {
        return waveDirection;
    }

    public List<Integer> getExperienceIds() {
        return experienceIds;
    }

    /**
     * True only for a non-null list with at least one element. The other has… methods follow the
     * same rule for their own lists.
     */
    public boolean hasExperienceIds() {
        return experienceIds != null && experienceIds.size() > 0;
    }

    public List<Integer> getFrequencyIds() {
        return frequencyIds;
    }

    public boolean hasFrequencyIds() {
        return frequencyIds != null && frequencyIds.size() > 0;
    }

    public List<Integer> getBottomTypes() {
        return bottomTypes;
    }

    public boolean hasBottomTypes() {
        return bottomTypes != null && bottomTypes.size() > 0;
    }

    public List<Integer> getSpotTypes() {
        return spotTypes;
    }

    public boolean hasSpotTypes() {
        return spotTypes != null && spotTypes.size() > 0;
    }

    public List<Integer> getTideTypes() {
        return tideTypes;
    }

    public boolean hasTideTypes() {
        return tideTypes != null && tideTypes.size() > 0;
    }


    /**
     * Every field starts at its Java default: 0.0 for the coordinates and zoom, and null for the
     * wave direction and the lists. An untouched filter therefore counts as unset.
     */
    public static class SpotsByCoordinatesRequestBuilder {
        private double topRightLatitude;
        private double topRightLongitude;
        private double bottomLeftLatitude;
        private double bottomLeftLongitude;
        private double mapZoom;
        private Integer waveDirection;
        private List<Integer> experienceIds;
        private List<Integer> frequencyIds;
        private List<Integer> bottomTypes;
        private List<Integer> spotTypes;
        private List<Integer> tideTypes;

        public SpotsByCoordinatesRequestBuilder() {

        }

        /**
         * Seeds the builder from an existing request and shares its list references. Passing null
         * leaves every field at its default, as the no-arg constructor does. For example, new
         * SpotsByCoordinatesRequestBuilder(old).setMapZoom(12).build() gives a request equal to
         * old except for the zoom.
         */
        public SpotsByCoordinatesRequestBuilder(SpotsByCoordinatesRequest spotsByCoordinatesRequest) {
            if (spotsByCoordinatesRequest != null) {
                topRightLatitude = spotsByCoordinatesRequest.topRightLatitude;
                topRightLongitude = spotsByCoordinatesRequest.topRightLongitude;
                bottomLeftLatitude = spotsByCoordinatesRequest.bottomLeftLatitude;
                bottomLeftLongitude = spotsByCoordinatesRequest.bottomLeftLongitude;
                mapZoom = spotsByCoordinatesRequest.mapZoom;
                waveDirection = spotsByCoordinatesRequest.waveDirection;
                experienceIds = spotsByCoordinatesRequest.experienceIds;
                frequencyIds = spotsByCoordinatesRequest.frequencyIds;
                bottomTypes = spotsByCoordinatesRequest.bottomTypes;
                spotTypes = spotsByCoordinatesRequest.spotTypes;
                tideTypes = spotsByCoordinatesRequest.tideTypes;
            }
        }

        public SpotsByCoordinatesRequestBuilder setTopRightLatitude(double topRightLatitude) {
            this.topRightLatitude = topRightLatitude;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setTopRightLongitude(double topRightLongitude) {
            this.topRightLongitude = topRightLongitude;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setBottomLeftLatitude(double bottomLeftLatitude) {
            this.bottomLeftLatitude = bottomLeftLatitude;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setBottomLeftLongitude(double bottomLeftLongitude) {
            this.bottomLeftLongitude = bottomLeftLongitude;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setMapZoom(double mapZoom) {
            this.mapZoom = mapZoom;
            return this;
        }

        /**
         * Takes a primitive and boxes it, so once set here the direction cannot return to null on
         * this builder. It stays null only if the builder was never given one.
         */
        public SpotsByCoordinatesRequestBuilder setWaveDirection(int waveDirection) {
            this.waveDirection = waveDirection;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setExperienceIds(List<Integer> experienceIds) {
            this.experienceIds = experienceIds;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setFrequencyIds(List<Integer> frequencyIds) {
            this.frequencyIds = frequencyIds;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setBottomTypes(List<Integer> bottomTypes) {
            this.bottomTypes = bottomTypes;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setSpotTypes(List<Integer> spotTypes) {
            this.spotTypes = spotTypes;
            return this;
        }

        public SpotsByCoordinatesRequestBuilder setTideTypes(List<Integer> tideTypes) {
            this.tideTypes = tideTypes;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current state. Lists handed to the
         * builder remain shared with every request built from it.
         */
        public SpotsByCoordinatesRequest build() {
            return new SpotsByCoordinatesRequest(this);
        }

    }

    /**
     * True when the wave direction is null and each of the five lists is null or empty; the
     * coordinates and zoom play no part. For example, a request with only spotTypes = [] counts as
     * empty, while one with waveDirection = 0 does not.
     */
    public boolean isFilterEmpty() {
        return
                waveDirection == null
                        && (experienceIds == null || experienceIds.size() == 0)
                        && (tideTypes == null || tideTypes.size() == 0)
                        && (bottomTypes == null || bottomTypes.size() == 0)
                        && (spotTypes == null || spotTypes.size() == 0)
                        && (frequencyIds == null || frequencyIds.size() == 0);
    }
}
