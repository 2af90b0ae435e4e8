/*
 * Pairs each editable spot attribute with its original value so that a proposed edit can be
 * compared field by field. The attributes are name, description, coordinates, rating, and the
 * country, region, subregion and zone ids.
 */
package com.dradaren.pro.net.request;

public class Difference {

    public String name;
    public String originalName;
    public String description;
    public String originalDescription;
    public float latitude;
    public float originalLatitude;
    public float longitude;
    public float originalLongitude;
    public int rating;
    public int originalRating;
    public int countryId;
    public int originalCountryId;
    public int spotRegionId;
    public int originalSpotRegionId;
    public int spotSubregionId;
    public int originalSpotSubregionId;
    /**
     * Typed as Object, unlike its int counterpart, so it can also hold null or a non-numeric
     * value.
     */
    public Object spotZoneId;
    public int originalSpotZoneId;

}
