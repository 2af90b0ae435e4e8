/*
 * Looks up localized labels for integer weather and wind codes through the given Context's string
 * resources. Any code it does not map returns an empty string.
 */
package com.dradaren.pro.clean.util;

import android.content.Context;

import com.dradaren.pro.R;

public class SessionUtil {


    /**
     * Codes run from 1 to 7 and differ from PredictionUtil's weather codes: here 1 is sunny and 7
     * is rainy, while there 5 is sunny and 1 is rainy. A code from one table must not be passed to
     * the other.
     */
    public static String getWeatherString(Context context, final int weatherType){
        switch (weatherType){
            case 7:
                //Rainy
                return context.getString(R.string.WEATHER_RAINY);
            case 1:
                //Sunny
                return context.getString(R.string.WEATHER_SUNNY);
            case 6:
                //Partly Cloudy
                return context.getString(R.string.WEATHER_PARTLY_CLOUDY);
            case 5:
                //Cloudy
                return context.getString(R.string.WEATHER_CLOUDY);
            case 4:
                //Very Cloudy
                return context.getString(R.string.WEATHER_MOSTLY_CLOUDY);
            case 2:
                //Very Rainy
                return context.getString(R.string.WEATHER_VERY_RAINY);
            case 3:
                return context.getString(R.string.WEATHER_SNOWY);
            default:
                return "";
        }
    }

    /**
     * Codes 1 to 8 are compass points clockwise from north, matching the ids from
     * PredictionUtil.getCardinalPointIdByValue. Codes 9 to 12 describe the wind relative to the
     * shore instead of giving a direction.
     */
    public static String getWindString(Context context, final int windType){
        switch (windType) {
            case 1:
                return context.getString(R.string.CARDINAL_N);
            case 2:
                return context.getString(R.string.CARDINAL_NE);
            case 3:
                return context.getString(R.string.CARDINAL_E);
            case 4:
                return context.getString(R.string.CARDINAL_SE);
            case 5:
                return context.getString(R.string.CARDINAL_S);
            case 6:
                return context.getString(R.string.CARDINAL_SW);
            case 7:
                return context.getString(R.string.CARDINAL_W);
            case 8:
                return context.getString(R.string.CARDINAL_NW);
            case 9:
                return context.getString(R.string.WIND_DIRECTION_GLASSY);
            case 10:
                return context.getString(R.string.WIND_DIRECTION_ONSHORE);
            case 11:
                return context.getString(R.string.WIND_DIRECTION_OFFSHORE);
            case 12:
                return context.getString(R.string.WIND_DIRECTION_SIDESHORE);
            default:
                return "";
        }
    }

}
