/*
 * Stores a named feature with a list of string values, both as a Room entity and as JSON through
 * Gson, under the keys "feature" and "value". The first list entry is the current value: getValue
 * reads it and setValue(String) inserts in front. The static helpers convert between
 * comma-separated text and arrays.
 */
package com.dradaren.pro.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public class Feature implements Serializable {
    public static final String SPOT_ID = "spot_id";
    @PrimaryKey(autoGenerate = true)
    @Expose
    public int id;
    /**
     * Expose marks id and value for Gson when exposure filtering is enabled; feature has no Expose
     * mark.
     */
    @Expose
    @SerializedName("value")
    public List<String> value;
    @NonNull
    @SerializedName("feature")
    public String feature;

    /**
     * Starts with an empty list and an empty name, so the NonNull feature column and the list
     * methods have values.
     */
    public Feature() {
        this.value = new ArrayList<>();
        this.feature = "";
    }

    /**
     * Wraps the single value in a new one-element list.
     */
    public Feature(String name, String value) {
        this.feature = name;
        List<String> value_array = new ArrayList<>();
        value_array.add(value);
        this.value = value_array;
    }

    public String getFeature() {
        return this.feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    /**
     * Inserts at the front so getValue returns it next, and older values shift back: [a] becomes
     * [b, a].
     */
    public void setValue(String value) {
        if (this.value.size() > 0) {
            this.value.add(0, value);
        } else {
            this.value.add(value);
        }
    }

    /**
     * Replaces every value with this single one, unlike setValue(String), which keeps the older
     * values.
     */
    public void setSingleValue(String value) {
        this.value.clear();
        this.value.add(value);
    }

    public List<String> getValues() {
        return this.value;
    }

    /**
     * Returns an empty string, not null, when there are no values.
     */
    public String getValue() {
        if (this.value.size() > 0) {
            return this.value.get(0);
        }
        return "";
    }

    @Override
    public String toString() {
        return "Feature{feature='" + this.feature + '\'' + ", value='" + this.value + '\'' + '}';
    }

    /**
     * Splits on commas and parses each piece, so "1,2,3" gives {1, 2, 3}; a piece that is not an
     * integer, including one with spaces, throws NumberFormatException.
     */
    protected static final int[] stringToIntArray(String s) {
        String[] arrString = s.split(",");
        int[] arrValue = new int[arrString.length];
        for (int i = 0; i < arrString.length; i++) {
            arrValue[i] = Integer.parseInt(arrString[i]);
        }
        return arrValue;
    }

    /**
     * Takes the text between the first '[' and the first ']' and splits it on commas without
     * trimming, so "[a, b]" gives {"a", " b"}.
     */
    protected static final String[] stringToStringArray(String s) {
        int initialPost = s.indexOf("[");
        int finalPos = s.indexOf("]");
        String[] arrValue = s.substring(initialPost + 1, finalPos).split(",");
        String[] arrResult = new String[arrValue.length];
        for (int i = 0; i < arrValue.length; i++) {
            arrResult[i] = arrValue[i];
        }
        return arrResult;
    }

    /**
     * Writes each number followed by a comma, then drops the last comma and closes the bracket, so
     * {1, 2, 3} gives "[1,2,3]".
     */
    protected static final String intArrayToString(int[] arrValue) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < arrValue.length; i++) {
            sb.append("" + arrValue[i]);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append("]");
        return sb.toString();
    }
}
