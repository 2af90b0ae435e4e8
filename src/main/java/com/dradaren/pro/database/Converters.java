/*
 * Each method is one direction of a pair that Room applies to column values. Lists and arrays are
 * written as JSON with Gson, and Dates are written as epoch milliseconds.
 */
package com.dradaren.pro.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room type converters: lists and arrays are stored as JSON text, dates as epoch milliseconds.
 */
public class Converters {

    /**
     * One Gson instance serves every converter; Gson instances are thread-safe, so Room may call
     * these from any thread.
     */
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromStringSet(List<String> values) {
        return values == null ? null : GSON.toJson(values);
    }

    @TypeConverter
    public static List<String> toStringSet(String value) {
        // A NULL column reads back as an empty list, not null, so a null list written by
        // fromStringSet comes back as [].
        if (value == null) return new ArrayList<>();
        List<String> list = GSON.fromJson(value, new TypeToken<List<String>>() {}.getType());
        // Gson returns null when the stored text is the JSON literal null; this keeps the result a
        // non-null list.
        return list == null ? new ArrayList<>() : list;
    }

    @TypeConverter
    public static String fromGPSList(List<GPSPoint> points) {
        return points == null ? null : GSON.toJson(points);
    }

    @TypeConverter
    public static List<GPSPoint> toGPSLlist(String value) {
        // Same NULL handling as the string list: no stored path reads as an empty point list.
        if (value == null) return new ArrayList<>();
        List<GPSPoint> list = GSON.fromJson(value, new TypeToken<List<GPSPoint>>() {}.getType());
        // Each element is rebuilt from its JSON object by Gson, field by field.
        return list == null ? new ArrayList<>() : list;
    }

    @TypeConverter
    public static String arrayToString(int[] values) {
        return values == null ? null : GSON.toJson(values);
    }

    @TypeConverter
    public static int[] fromString(String value) {
        // Unlike the list readers, a NULL column yields null here, so int arrays stay null in both
        // directions.
        return value == null ? null : GSON.fromJson(value, int[].class);
    }

    @TypeConverter
    public static String arrayToString(String[] values) {
        return values == null ? null : GSON.toJson(values);
    }

    @TypeConverter
    public static String[] arrayFromString(String value) {
        // A NULL column gives a null array; JSON ["a","b"] gives a two-element array.
        return value == null ? null : GSON.fromJson(value, String[].class);
    }

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        // Reads milliseconds since the epoch; 0 gives the epoch itself and 1000 one second after
        // it.
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        // Stores getTime(), the epoch milliseconds, so fromTimestamp restores the same instant.
        return date == null ? null : date.getTime();
    }
}
