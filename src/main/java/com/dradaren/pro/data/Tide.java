/*
 * A serializable, Gson-mapped tide record for a spot and date: coefficient, low-tide and high-tide
 * arrays, plus sunrise and sunset strings. The convenience getters read the first two entries of
 * each array as start and end, or as max and min, and fall back when an array is null or too
 * short.
 */
package com.dradaren.pro.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Tide implements Serializable {

    /**
     * Serial version UID
     */
    private static final long serialVersionUID = -957571627881145779L;


    @SerializedName("coef")
    private int[] coefficients;

    @SerializedName("low_tide")
    private String[] lowTides;

    /**
     * Gson binds this field by this exact key string, so it must stay as written for parsing to
     * work.
     */
    @SerializedName("hight_tide")
    private String[] hightTides;

    private Date date;
    private String sunrise = "";
    private String sunset = "";
    private int spotId;

    public int[] getCoefficients() {
        return coefficients;
    }

    public void setCoefficients(int[] coefficients) {
        this.coefficients = coefficients;
    }

    public String[] getLowTides() {
        return lowTides;
    }

    public void setLowTides(String[] lowTides) {
        this.lowTides = lowTides;
    }

    public String[] getHightTides() {
        return hightTides;
    }

    public void setHightTides(String[] hightTides) {
        this.hightTides = hightTides;
    }


    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }


    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }


    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getHighTideStart() {
        // The high-tide getters return null when an entry is missing, while the low-tide getters
        // return "", so callers must handle the two differently.
        return hightTides != null && hightTides.length > 0 ? hightTides[0] : null;
    }

    public String getHighTideEnd() {

        return hightTides != null && hightTides.length > 1 ? hightTides[1] : null;
    }


    public String getLowTideStart() {

        return lowTides != null && lowTides.length > 0 ? lowTides[0] : "";

    }

    public String getLowTideEnd() {

        return lowTides != null && lowTides.length > 1 ? lowTides[1] : "";
    }


    public int getCoefficientMax() {

        // Index 0 is read as the maximum and index 1 as the minimum; {95, 88} gives max 95 and min
        // 88, while {95} gives min 0.
        return coefficients != null && coefficients.length > 0 ? coefficients[0] : 0;
    }

    public int getCoefficientMin() {

        return coefficients != null && coefficients.length > 1 ? coefficients[1] : 0;
    }


    public int getSpotId() {
        return spotId;
    }

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }
}
