/*
 * Stores one tide record per tide_id for a spot as a Room row. Gson maps coef, low_tide and
 * high_tide onto three arrays, which Converters turns into columns. The getters read each array as
 * a pair, index 0 first and index 1 second, and fall back to a default when the array is missing
 * or too short. getDate parses date_local through DateUtils.
 */
package com.dradaren.pro.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.dradaren.pro.database.util.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

@Entity
public class Tide implements Serializable {

    @NonNull
    @PrimaryKey
    public int tide_id;
    @NonNull
    @ColumnInfo(name = "spot_id")
    public int spot_id;
    public String date;
    public String date_local;
    /**
     * Sunrise and sunset start as empty strings rather than null.
     */
    public String sunrise = "";
    public String sunset = "";
    @SerializedName("coef")
    @TypeConverters(Converters.class)
    public int[] coefficients;
    @SerializedName("low_tide")
    @TypeConverters(Converters.class)
    public String[] lowTides;
    @SerializedName("high_tide")
    @TypeConverters(Converters.class)
    public String[] hightTides;

    public Tide(int tide_id) {
        this.tide_id = tide_id;
    }

    public Date getDate() {
        // The Date comes from date_local, not from date.
        return DateUtils.getDate(date_local);
    }

    public String getHighTideStart() {
        // Missing high tides give null, whereas the low tide getters below give an empty string,
        // so callers must handle both.
        if (hightTides != null && hightTides.length > 0)
            return hightTides[0];
        return null;
    }

    public String getHighTideEnd() {
        if (hightTides != null && hightTides.length > 1)
            return hightTides[1];
        return null;
    }

    public String getLowTideStart() {
        if (lowTides != null && lowTides.length > 0)
            return lowTides[0];
        return "";
    }

    public String getLowTideEnd() {
        if (lowTides != null && lowTides.length > 1)
            return lowTides[1];
        return "";
    }

    public int getCoefficientMax() {
        // Example: coef [95, 88] gives max 95 and min 88; [95] gives max 95 and min 0; a null
        // array gives 0 for both.
        if (coefficients != null && coefficients.length > 0)
            return coefficients[0];
        return 0;
    }

    public int getCoefficientMin() {
        if (coefficients != null && coefficients.length > 1)
            return coefficients[1];
        return 0;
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

    @Override
    public String toString() {
        return "Tide{" +
                "spot_id=" + spot_id +
                ", tide_id=" + tide_id +
                ", date='" + date + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", sunset='" + sunset + '\'' +
                ", coefficients=" + Arrays.toString(coefficients) +
                ", lowTides=" + Arrays.toString(lowTides) +
                ", hightTides=" + Arrays.toString(hightTides) +
                '}';
    }


    @Ignore
    private static final long serialVersionUID = -957571627881145779L;
    /**
     * Orders tides by ascending tide_id.
     */
    public static final Comparator<Tide> TideIdComparator = (tide, other) -> tide.tide_id > other.tide_id ? 1 : -1;
}
