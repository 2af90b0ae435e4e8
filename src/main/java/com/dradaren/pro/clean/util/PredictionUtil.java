/*
 * Turns raw forecast values into display text and Android drawable resource ids. Wind speeds
 * arrive in metres per second, are converted through TempUtils to the requested unit and are
 * rounded by Util.roundNumber. Angles in degrees map either to eight compass ids, which
 * getCardinalPointFormattedById turns into short labels, or to one of sixteen arrow drawables:
 * blue for swell, white for wind. Integer weather codes select condition icons for the dashboard
 * and for the forecast list. Every method is static and keeps no state.
 */
package com.dradaren.pro.clean.util;

import com.dradaren.pro.R;
import com.dradaren.pro.util.TempUtils;
import com.dradaren.pro.util.Util;

public class PredictionUtil {

    /**Helper method to generate a string with the wind speed
     */
    public static String getWindSpeed(float wind, String units){
        // The input is treated as metres per second: "m/s" leaves it unchanged, and the other
        // units convert from it, with knots going by way of km/h. Knots and mph keep 2 decimals;
        // m/s and km/h keep none. Any other unit string keeps the raw value with 0 decimals but is
        // still appended. A null units throws NullPointerException from the String switch.
        int decimals = 0;
        switch(units){
            case "kts":
                wind = TempUtils.kmhToknots(TempUtils.mps2Kmh(wind));
                decimals = 2;
                break;
            case "m/s":
                break;
            case "mph":
                wind = TempUtils.mps2mph(wind);
                decimals = 2;
                break;
            case "km/h":
                wind = TempUtils.mps2Kmh(wind);
                break;
        }
        return Util.roundNumber(wind,decimals) + " "+ units;
    }


    /**Helper method to generate a string with the wind speed
     */
    public static String getWindSpeedWithoutUnits(float wind, String units){
        // Uses the same conversion and rounding as getWindSpeed, for callers that show the unit
        // separately.
        int decimals = 0;
        switch(units){
            case "kts":
                wind = TempUtils.kmhToknots(TempUtils.mps2Kmh(wind));
                decimals = 2;
                break;
            case "m/s":
                break;
            case "mph":
                wind = TempUtils.mps2mph(wind);
                decimals = 2;
                break;
            case "km/h":
                wind = TempUtils.mps2Kmh(wind);
                break;
        }
        return Util.roundNumber(wind,decimals);
    }

    /**
     * Returns an id from 1 to 8, numbered clockwise from north in the order that
     * getCardinalPointFormattedById and SessionUtil.getWindString expect.
     */
    public static int getCardinalPointIdByValue(int angle){
        // The angle is split into 22.5-degree sixteenths, and each id covers two of them. For
        // example, 45 degrees gives 2.0, which is greater than 1 and so gives id 2 (NE). Values of
        // 1.0 and below, or above 15.0, give id 1. A value on a boundary falls to the lower
        // id: 67.5 degrees gives 3.0, which is id 2, not 3.
        Double realAngle = (double) angle / 22.5;
        // The first test wraps the sector just below 360 back to north: 350 degrees gives about
        // 15.6, which is id 1, while 337 gives about 14.98, which is id 8.
        if (realAngle > 15.0) {
            return 1;
        } else if (realAngle > 13.0) {
            return 8;
        } else if (realAngle > 11.0) {
            return 7;
        } else if (realAngle > 9.0) {
            return 6;
        } else if (realAngle > 7.0) {
            return 5;
        } else if (realAngle > 5.0) {
            return 4;
        } else if (realAngle > 3.0) {
            return 3;
        } else if (realAngle > 1.0) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * Unknown ids, including 0 and 9 and above, fall back to the initial "N", the same label as id
     * 1.
     */
    public static String getCardinalPointFormattedById(int id){
        String cardinalPoint = "N";
        switch (id){
            case 1: cardinalPoint = "N";
                break;
            case 2: cardinalPoint = "NE";
                break;
            case 3: cardinalPoint = "E";
                break;
            case 4: cardinalPoint = "SE";
                break;
            case 5: cardinalPoint = "S";
                break;
            case 6: cardinalPoint = "SW";
                break;
            case 7: cardinalPoint = "W";
                break;
            case 8: cardinalPoint = "NW";
                break;
        }
        return cardinalPoint;
    }

    /**
     * Sixteen sectors of 22.5 degrees, each centred on a compass point, select a blue arrow. The
     * bounds are half-degrees and value is an int, so no input lands on a bound: 11 gives north
     * and 12 gives NNE.
     */
    public static int getSwellDirectionDrawable(final int value){

        if(value>11.25 && value<=33.75){
            return R.drawable.widget_blue_arrow_nne;
        }else if(value>33.75 && value<=(56.25)){
            return R.drawable.widget_blue_arrow_ne;
        }else if(value>56.25 && value<=(78.75)){
            return R.drawable.widget_blue_arrow_ene;
        }else if(value>78.75 && value<=(101.25)){
            return R.drawable.widget_blue_arrow_e;
        }else if(value>101.25 && value<=(123.75)){
            return R.drawable.widget_blue_arrow_ese;
        }else if(value>123.75 && value<=(146.25)){
            return R.drawable.widget_blue_arrow_se;
        }else if(value>146.25 && value<=(168.75)){
            return R.drawable.widget_blue_arrow_sse;
        }else if(value>168.75 && value<=(191.25)){
            return R.drawable.widget_blue_arrow_s;
        }else if(value>191.25 && value<=(213.75)){
            return R.drawable.widget_blue_arrow_ssw;
        }else if(value>213.75 && value<=(236.25)){
            return R.drawable.widget_blue_arrow_sw;
        }else if(value>236.25 && value<=(258.75)){
            return R.drawable.widget_blue_arrow_wsw;
        }else if(value>258.75 && value<=(281.25)){
            return R.drawable.widget_blue_arrow_w;
        }else if(value>281.25 && value<=(303.75)){
            return R.drawable.widget_blue_arrow_wnw;
        }else if(value>303.75 && value<=(326.25)){
            return R.drawable.widget_blue_arrow_nw;
        }else if(value>326.25 && value<=(348.75)){
            return R.drawable.widget_blue_arrow_nnw;
        }else if((value>348.75 && value<=360)  || (value>0 && value <=(11.25))){
            return R.drawable.widget_blue_arrow_n;
        }else {
            return R.drawable.widget_blue_arrow_n;
        }
    }

    /**
     * Uses the same sector bounds as getSwellDirectionDrawable with the white arrow set. Changing
     * the bounds in one table needs the same change in the other to keep wind and swell arrows
     * aligned.
     */
    public static int getWindDirectionDrawable(final int value){
        if(value>11.25 && value<=33.75){
            return R.drawable.widget_white_arrow_nne;
        }else if(value>33.75 && value<=(56.25)){
            return R.drawable.widget_white_arrow_ne;
        }else if(value>56.25 && value<=(78.75)){
            return R.drawable.widget_white_arrow_ene;
        }else if(value>78.75 && value<=(101.25)){
            return R.drawable.widget_white_arrow_e;
        }else if(value>101.25 && value<=(123.75)){
            return R.drawable.widget_white_arrow_ese;
        }else if(value>123.75 && value<=(146.25)){
            return R.drawable.widget_white_arrow_se;
        }else if(value>146.25 && value<=(168.75)){
            return R.drawable.widget_white_arrow_sse;
        }else if(value>168.75 && value<=(191.25)){
            return R.drawable.widget_white_arrow_s;
        }else if(value>191.25 && value<=(213.75)){
            return R.drawable.widget_white_arrow_ssw;
        }else if(value>213.75 && value<=(236.25)){
            return R.drawable.widget_white_arrow_sw;
        }else if(value>236.25 && value<=(258.75)){
            return R.drawable.widget_white_arrow_wsw;
        }else if(value>258.75 && value<=(281.25)){
            return R.drawable.widget_white_arrow_w;
        }else if(value>281.25 && value<=(303.75)){
            return R.drawable.widget_white_arrow_wnw;
        }else if(value>303.75 && value<=(326.25)){
            return R.drawable.widget_white_arrow_nw;
        }else if(value>326.25 && value<=(348.75)){
            return R.drawable.widget_white_arrow_nnw;
        }else if((value>348.75 && value<=360)  || (value>0 && value <=(11.25))){
            return R.drawable.widget_white_arrow_n;
        }else {
            return R.drawable.widget_white_arrow_n;
        }
    }

    /**
     * Maps weather codes -1 to 5 to dashboard condition icons. Any other code returns 0, which
     * Android never assigns to a resource.
     */
    public static int showWeather(int weather) {
        switch (weather) {
            case -1:
                //Very Rainy
                return R.drawable.dashboard_conditions_veryrainy;
            case 5:
                //Sunny
                return R.drawable.dashboard_conditions_sunny;
            case 4:
                //Partly Cloudy
                return R.drawable.dashboard_conditions_partlycloudy;
            case 2:
                //Cloudy
                return R.drawable.dashboard_conditions_cloudy;
            case 3:
                //Very Cloudy
                return R.drawable.dashboard_conditions_verycloudy;
            case 1:
                //Rainy
                return R.drawable.dashboard_conditions_rainy;
            case 0:
                //Snowy
                return R.drawable.forecast_weather_snowy;

        }
        return 0;
    }

    /**
     * Uses the same codes as showWeather but the forecast icon set. Code 0 has no case here, so
     * snowy returns 0 like any unknown code.
     */
    public static int showWeatherForecastAll(int weather){
        switch (weather){
            case 1:
                //Rainy
                return R.drawable.forecast_weather_rainy;
            case 5:
                //Sunny
                return R.drawable.forecast_weather_sunny;
            case 4:
                //Partly Cloudy
                return R.drawable.forecast_weather_partlycloudy;
            case 2:
                //Cloudy
                return R.drawable.forecast_weather_cloudy;
            case 3:
                //Very Cloudy
                return R.drawable.forecast_weather_verycloudy;
            case -1:
                //Very Rainy
                return R.drawable.forecast_weather_veryrainy;
        }
        return 0;
    }
}
