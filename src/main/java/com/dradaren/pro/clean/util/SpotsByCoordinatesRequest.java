/*
 * Query for spots inside a map bounding box with optional filters, whose fields Gson serializes
 * under the short keys in @SerializedName. It has no setters: instances come only from the nested
 * builder, and the private constructor copies each builder field. The copying builder constructor
 * lets a caller start from an existing request and change a few values. Filter lists are held by
 * reference in both directions, so changing a list that was passed in also changes every request
 * and builder holding it. The has* checks and isFilterEmpty treat null and empty lists alike.
 */
package com.dradaren.pro.clean.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpotsByCoordinatesRequest implements Serializable{

  /**
   * Fixed version id for Java serialization; changing it makes previously serialized instances
   * unreadable.
   */
  private static final long serialVersionUID = -6182430114106341010L;
  /**
   * Top-right and bottom-left corners of the queried area, plus the zoom; any value never set
   * stays 0.0 and is still sent.
   */
  @SerializedName("tr_lat") private double topRightLatitude;
  @SerializedName("tr_lon") private double topRightLongitude;
  @SerializedName("bl_lat") private double bottomLeftLatitude;
  @SerializedName("bl_lon") private double bottomLeftLongitude;
  @SerializedName("zoom") private double mapZoom;
  /**
   * Boxed so that null means no wave direction filter, which is what isFilterEmpty checks.
   */
  @SerializedName("f_wave_direction") private Integer waveDirection;
  /**
   * A null or empty filter list counts as not applied in the has* checks and in isFilterEmpty.
   */
  @SerializedName("f_experience_id") private List<Integer> experienceIds;
  @SerializedName("f_frequency_id") private List<Integer> frequencyIds;
  @SerializedName("f_bottom_types") private List<Integer> bottomTypes;
  @SerializedName("f_spot_types") private List<Integer> spotTypes;
  @SerializedName("f_tide_types") private List<Integer> tideTypes;

  /**
   * Only build() calls this, and it assigns the fields directly, lists included.
   */
  private SpotsByCoordinatesRequest(SpotsByCoordinatesRequestBuilder spotsByCoordinatesRequestBuilder) {
    topRightLatitude = spotsByCoordinatesRequestBuilder.topRightLatitude;
    topRightLongitude = spotsByCoordinatesRequestBuilder.topRightLongitude;
    bottomLeftLatitude = spotsByCoordinatesRequestBuilder.bottomLeftLatitude;
    bottomLeftLongitude = spotsByCoordinatesRequestBuilder.bottomLeftLongitude;
    mapZoom = spotsByCoordinatesRequestBuilder.mapZoom;
    waveDirection = spotsByCoordinatesRequestBuilder.waveDirection;
    experienceIds = spotsByCoordinatesRequestBuilder.experienceIds;
    frequencyIds = spotsByCoordinatesRequestBuilder.frequencyIds;
    bottomTypes = spotsByCoordinatesRequestBuilder.bottomTypes;
    spotTypes = spotsByCoordinatesRequestBuilder.spotTypes;
    tideTypes = spotsByCoordinatesRequestBuilder.tideTypes;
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
   * False for both null and empty, so callers can test this before iterating the list.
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
   * Fluent builder: each setter returns this so calls can be chained. build() may be called at any
   * point, leaving unset doubles at 0.0 and unset filters null.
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

    /**
     * Copies every field from an existing request; passing null behaves like the no-argument
     * constructor.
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

    public SpotsByCoordinatesRequestBuilder() {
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
     * Takes an int and boxes it, so a builder can set a wave direction but not clear it back to
     * null; start from a fresh builder to drop it.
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
     * Each call yields a new request, so later setter calls do not affect requests already built,
     * though the contents of their lists remain shared.
     */
    public SpotsByCoordinatesRequest build() {
      return new SpotsByCoordinatesRequest(this);
    }
  }

  /**
   * True when no filter is set. The bounding box and zoom are not considered, so a request with
   * only coordinates counts as empty.
   */
  public boolean isFilterEmpty() {
    return waveDirection == null
        && (experienceIds == null || experienceIds.size() == 0)
        && (tideTypes == null || tideTypes.size() == 0)
        && (bottomTypes == null || bottomTypes.size() == 0)
        && (spotTypes == null || spotTypes.size() == 0)
        && (frequencyIds == null || frequencyIds.size() == 0);
  }

  /**
   * Lists print through their own toString, and unset filters print as null.
   */
  @Override
  public String toString() {
    return "SpotsByCoordinatesRequest{" +
        "topRightLatitude=" + topRightLatitude +
        ", topRightLongitude=" + topRightLongitude +
        ", bottomLeftLatitude=" + bottomLeftLatitude +
        ", bottomLeftLongitude=" + bottomLeftLongitude +
        ", mapZoom=" + mapZoom +
        ", waveDirection=" + waveDirection +
        ", experienceIds=" + experienceIds +
        ", frequencyIds=" + frequencyIds +
        ", bottomTypes=" + bottomTypes +
        ", spotTypes=" + spotTypes +
        ", tideTypes=" + tideTypes +
        '}';
  }
}
