/*
 * Maps weather codes to drawable resource IDs for seven weather icons. The two lookups number the
 * same icons differently, so a code must go to the method that matches its source: 2 means cloudy
 * in one and very rainy in the other. Unknown codes fall back to the sunny icon in both.
 */
package com.dradaren.pro.clean.util;

import com.dradaren.pro.R;

public class DrawableUtil {


    /**
     * Accepts codes -1 to 4 for the six non-sunny icons; 5 and every other value select sunny.
     */
    public static int getWeatherDrawable(int weatherNumber) {
        int weatherDrawableId;
        switch (weatherNumber) {
            case -1:
                //Very rainy
                weatherDrawableId = R.drawable.sessions_session_weather_veryrainy;
                break;
            case 0:
                //Snowy
                weatherDrawableId = R.drawable.sessions_session_weather_snowy;
                break;
            case 1:
                //Rainy
                weatherDrawableId = R.drawable.sessions_session_weather_rainy;
                break;
            case 2:
                //cloudy
                weatherDrawableId = R.drawable.sessions_session_weather_cloudy;
                break;
            case 3:
                //very cloudy
                weatherDrawableId = R.drawable.sessions_session_weather_verycloudy;
                break;
            case 4:
                //Partly cloudy
                weatherDrawableId = R.drawable.sessions_session_weather_partlycloudy;
                break;
            default:
                //Sunny
                weatherDrawableId = R.drawable.sessions_session_weather_sunny;
                break;
        }
        return weatherDrawableId;
    }

    /**
     * Accepts 1 to 7, and 1 itself maps to sunny; 0, 8 or negative codes also give sunny through
     * the default.
     */
    public static int getSessionWeatherDrawable(int weatherNumber) {
        int weatherDrawableId;
        switch (weatherNumber) {
            case 1:
                weatherDrawableId = R.drawable.sessions_session_weather_sunny;
                break;
            case 2:
                weatherDrawableId = R.drawable.sessions_session_weather_veryrainy;
                break;
            case 3:
                weatherDrawableId = R.drawable.sessions_session_weather_snowy;
                break;
            case 4:
                weatherDrawableId = R.drawable.sessions_session_weather_verycloudy;
                break;
            case 5:
                weatherDrawableId = R.drawable.sessions_session_weather_cloudy;
                break;
            case 6:
                weatherDrawableId = R.drawable.sessions_session_weather_partlycloudy;
                break;
            case 7:
                weatherDrawableId = R.drawable.sessions_session_weather_rainy;
                break;
            default:
                weatherDrawableId = R.drawable.sessions_session_weather_sunny;
                break;
        }
        return weatherDrawableId;
    }

}
