/*
 * Models one forecast entry for a spot as Gson maps it from JSON, plus static helpers that turn
 * its raw codes into display values. Wind and swell directions are kept in degrees. The Base16
 * getters round them to sixteen sectors. getCardinalPointIdByValue buckets them into eight points,
 * whose ids getCardinalPointFormattedById turns into a label. The two drawable methods pick a
 * white arrow for wind or a blue arrow for swell in each of sixteen sectors. The weather code goes
 * through showWeather or showWeatherForecastAll to pick a dashboard_ or forecast_weather_ icon.
 */
package com.dradaren.pro.data;

import com.dradaren.pro.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Forecast implements Serializable {

    /**
     * Weather codes 0 to 5 held in the weather field; showWeather and showWeatherForecastAll turn
     * each into an icon, and any other value yields 0.
     */
    public static final int WEATHER_VERY_RAINY = 0;
    public static final int WEATHER_RAINY = 1;
    public static final int WEATHER_CLOUDY = 2;
    public static final int WEATHER_MOSTLY_CLOUDY = 3;
    public static final int WEATHER_PARTLY_CLOUDY = 4;
    public static final int WEATHER_SUNNY = 5;

    /**
     * Sixteen compass points numbered 1 to 16 clockwise from NNE in 22.5 degree steps, so N is 16
     * rather than 0.
     */
    public static final int WIND_NNE = 1;
    public static final int WIND_NE = 2;
    public static final int WIND_ENE = 3;
    public static final int WIND_E = 4;
    public static final int WIND_ESE = 5;
    public static final int WIND_SE = 6;
    public static final int WIND_SSE = 7;
    public static final int WIND_S = 8;
    public static final int WIND_SSW = 9;
    public static final int WIND_SW = 10;
    public static final int WIND_WSW = 11;
    public static final int WIND_W = 12;
    public static final int WIND_WNW= 13;
    public static final int WIND_NW = 14;
    public static final int WIND_NNW = 15;
    public static final int WIND_N = 16;

    /**
     * Same numbering as the WIND_ set; getCardinalPointIdByValue and getCardinalPointFormattedById
     * use only the even ids, which are the eight main points.
     */
    public static final int SWELL_NNE = 1;
    public static final int SWELL_NE = 2;
    public static final int SWELL_ENE = 3;
    public static final int SWELL_E = 4;
    public static final int SWELL_ESE = 5;
    public static final int SWELL_SE = 6;
    public static final int SWELL_SSE = 7;
    public static final int SWELL_S = 8;
    public static final int SWELL_SSW = 9;
    public static final int SWELL_SW = 10;
    public static final int SWELL_WSW = 11;
    public static final int SWELL_W = 12;
    public static final int SWELL_WNW = 13;
    public static final int SWELL_NW = 14;
    public static final int SWELL_NNW = 15;
    public static final int SWELL_N = 16;

    /**
     * Gson fills this from spot_time; fields without an annotation, such as swell, weather and
     * spotId, are matched by their own field names.
     */
    @SerializedName("spot_time")
    private Date date;
    private float swell;
    @SerializedName("swell_dir_value")
    private int swellDirection;
    /**
     * One of the WEATHER_ codes.
     */
    private int weather;
    @SerializedName("wind_dir_value")
    private int windDirection;
    @SerializedName("wind_speed")
    private int windSpeed;
    @SerializedName("temp_sur")
    private int tempSur;
    @SerializedName("temp_2m")
    private int temp2m;
    @SerializedName("wave_period")
    private int wavePeriod;
    private int spotId;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public float getSwell() {
        return swell;
    }

    public void setSwell(float swell) {
        this.swell = swell;
    }

    public int getSwellDirection() {
        return swellDirection;
    }

    public void setSwellDirection(int swellDirection) {
        this.swellDirection = swellDirection;
    }

    public int getTemp2m() {
        return temp2m;
    }

    public void setTemp2m(int temp2m) {
        this.temp2m = temp2m;
    }

    public int getTempSur() {
        return tempSur;
    }

    public void setTempSur(int tempSur) {
        this.tempSur = tempSur;
    }

    public int getWavePeriod() {
        return wavePeriod;
    }

    public void setWavePeriod(int wavePeriod) {
        this.wavePeriod = wavePeriod;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getSpotId() {
        return spotId;
    }

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    /**
     * Divides the degrees by 22.5 and rounds to the nearest sector, giving 0 to 16 for 0 to 360
     * degrees. For example, 200 / 22.5 = 8.89 rounds to 9, and 350 gives 15.56, which rounds to
     * 16. Values near 0 round to 0, so both 0 and 16 can mean north.
     */
    public int getWindDirectionBase16() {
        return Math.round((float) (this.getWindDirection() / 22.5));
    }

    /**
     * Same rounding as getWindDirectionBase16, applied to swellDirection.
     */
    public int getSwellDirectionBase16() {
        return Math.round((float) (this.getSwellDirection() / 22.5));
    }

    /**
     * Returns a drawable resource id for the weather code. Any code outside the six WEATHER_
     * values gives 0, which Android treats as no resource.
     */
    public static int showWeather(int weatherId) {
        int drawable = 0;

        switch (weatherId) {
            case WEATHER_VERY_RAINY:
                drawable = R.drawable.dashboard_conditions_veryrainy;
                break;
            case WEATHER_RAINY:
                drawable = R.drawable.dashboard_conditions_rainy;
                break;
            case WEATHER_CLOUDY:
                drawable = R.drawable.dashboard_conditions_cloudy;
                break;
            case WEATHER_MOSTLY_CLOUDY:
                drawable = R.drawable.dashboard_conditions_verycloudy;
                break;
            case WEATHER_PARTLY_CLOUDY:
                drawable = R.drawable.dashboard_conditions_partlycloudy;
                break;
            case WEATHER_SUNNY:
                drawable = R.drawable.dashboard_conditions_sunny;
                break;
        }

        return drawable;
    }

    /**
     * Same mapping as showWeather, but it picks the forecast_weather_ icons; unknown codes also
     * give 0.
     */
    public static int showWeatherForecastAll(int weatherId) {
        int drawable = 0;
        switch (weatherId) {
            case WEATHER_VERY_RAINY:
                drawable = R.drawable.forecast_weather_veryrainy;
                break;
            case WEATHER_RAINY:
                drawable = R.drawable.forecast_weather_rainy;
                break;
            case WEATHER_CLOUDY:
                drawable = R.drawable.forecast_weather_cloudy;
                break;
            case WEATHER_MOSTLY_CLOUDY:
                drawable = R.drawable.forecast_weather_verycloudy;
                break;
            case WEATHER_PARTLY_CLOUDY:
                drawable = R.drawable.forecast_weather_partlycloudy;
                break;
            case WEATHER_SUNNY:
                drawable = R.drawable.forecast_weather_sunny;
                break;
        }

        return drawable;
    }

    /**
     * Works on degrees: dividing by 22.5 gives a sector count, and each threshold is an odd number
     * of sectors, so each of the eight main points owns a 45 degree band. For example, 100 degrees
     * gives 4.44, which passes > 3 and yields SWELL_E. 20 degrees gives 0.89 and keeps the
     * default, as does anything over 15, which is above 337.5 degrees. The bounds are exclusive,
     * so exactly 22.5 degrees (1.0) still counts as north.
     */
    public static int getCardinalPointIdByValue(int windDirection) {
        // North is the result for any value at or below 22.5 degrees, including negatives.
        int cardinalPointId = SWELL_N;
        double fixedValue = windDirection / 22.5;
        if (fixedValue > 15) {
            cardinalPointId = SWELL_N;
        } else if (fixedValue > 13) {
            cardinalPointId = SWELL_NW;
        } else if (fixedValue > 11) {
            cardinalPointId = SWELL_W;
        } else if (fixedValue > 9) {
            cardinalPointId = SWELL_SW;
        } else if (fixedValue > 7) {
            cardinalPointId = SWELL_S;
        } else if (fixedValue > 5) {
            cardinalPointId = SWELL_SE;
        } else if (fixedValue > 3) {
            cardinalPointId = SWELL_E;
        } else if (fixedValue > 1) {
            cardinalPointId = SWELL_NE;
        }

        return cardinalPointId;
    }

    /**
     * Handles only the eight even ids that getCardinalPointIdByValue returns; any other id, such
     * as SWELL_NNE, falls back to the default N.
     */
    public static String getCardinalPointFormattedById(int cardinalPointId) {
        String windDirectionFormatted = "N";

        switch (cardinalPointId) {
            case SWELL_N:
                windDirectionFormatted = "N";
                break;
            case SWELL_NW:
                windDirectionFormatted = "NW";
                break;
            case SWELL_W:
                windDirectionFormatted = "W";
                break;
            case SWELL_SW:
                windDirectionFormatted = "SW";
                break;
            case SWELL_S:
                windDirectionFormatted = "S";
                break;
            case SWELL_SE:
                windDirectionFormatted = "SE";
                break;
            case SWELL_E:
                windDirectionFormatted = "E";
                break;
            case SWELL_NE:
                windDirectionFormatted = "NE";
                break;
        }
        return windDirectionFormatted;
    }

    /**
     * Splits the circle into sixteen 22.5 degree sectors centred on each compass point, each open
     * below and closed above. For example, 200 degrees lies in (191.25, 213.75] and gives the SSW
     * arrow. North spans both sides of 0, so it needs two ranges. Exactly 0, negatives and values
     * above 360 reach the final else and also get the north arrow.
     */
    public static int getWindDirectionDrawable(int windDirection) {
        if (windDirection > 348.75 && windDirection <= 360 || windDirection > 0 && windDirection <= 11.25) {
            return R.drawable.widget_white_arrow_n;
        } else if (windDirection > 326.25 && windDirection <= 348.75) {
            return R.drawable.widget_white_arrow_nnw;
        } else if (windDirection > 303.75 && windDirection <= 326.25) {
            return R.drawable.widget_white_arrow_nw;
        } else if (windDirection > 281.25 && windDirection <= 303.75) {
            return R.drawable.widget_white_arrow_wnw;
        } else if (windDirection > 258.75 && windDirection <= 281.25) {
            return R.drawable.widget_white_arrow_w;
        } else if (windDirection > 236.25 && windDirection <= 258.75) {
            return R.drawable.widget_white_arrow_wsw;
        } else if (windDirection > 213.75 && windDirection <= 236.25) {
            return R.drawable.widget_white_arrow_sw;
        } else if (windDirection > 191.25 && windDirection <= 213.75) {
            return R.drawable.widget_white_arrow_ssw;
        } else if (windDirection > 168.75 && windDirection <= 191.25) {
            return R.drawable.widget_white_arrow_s;
        } else if (windDirection > 146.25 && windDirection <= 168.75) {
            return R.drawable.widget_white_arrow_sse;
        } else if (windDirection > 123.75 && windDirection <= 146.25) {
            return R.drawable.widget_white_arrow_se;
        } else if (windDirection > 101.25 && windDirection <= 123.75) {
            return R.drawable.widget_white_arrow_ese;
        } else if (windDirection > 78.75 && windDirection <= 101.25) {
            return R.drawable.widget_white_arrow_e;
        } else if (windDirection > 56.25 && windDirection <= 78.75) {
            return R.drawable.widget_white_arrow_ene;
        } else if (windDirection > 33.75 && windDirection <= 56.25) {
            return R.drawable.widget_white_arrow_ne;
        } else if (windDirection > 11.25 && windDirection <= 33.75) {
            return R.drawable.widget_white_arrow_nne;
        } else {
            return R.drawable.widget_white_arrow_n;
        }
    }

    /**
     * Same sector table as getWindDirectionDrawable, returning the blue arrow set; for example, 90
     * degrees falls in (78.75, 101.25] and gives the east arrow.
     */
    public static int getSwellDirectionDrawable(int swellDirection) {
        if (swellDirection > 348.75 && swellDirection <= 360 || swellDirection > 0 && swellDirection <= 11.25) {
            return R.drawable.widget_blue_arrow_n;
        } else if (swellDirection > 326.25 && swellDirection <= 348.75) {
            return R.drawable.widget_blue_arrow_nnw;
        } else if (swellDirection > 303.75 && swellDirection <= 326.25) {
            return R.drawable.widget_blue_arrow_nw;
        } else if (swellDirection > 281.25 && swellDirection <= 303.75) {
            return R.drawable.widget_blue_arrow_wnw;
        } else if (swellDirection > 258.75 && swellDirection <= 281.25) {
            return R.drawable.widget_blue_arrow_w;
        } else if (swellDirection > 236.25 && swellDirection <= 258.75) {
            return R.drawable.widget_blue_arrow_wsw;
        } else if (swellDirection > 213.75 && swellDirection <= 236.25) {
            return R.drawable.widget_blue_arrow_sw;
        } else if (swellDirection > 191.25 && swellDirection <= 213.75) {
            return R.drawable.widget_blue_arrow_ssw;
        } else if (swellDirection > 168.75 && swellDirection <= 191.25) {
            return R.drawable.widget_blue_arrow_s;
        } else if (swellDirection > 146.25 && swellDirection <= 168.75) {
            return R.drawable.widget_blue_arrow_sse;
        } else if (swellDirection > 123.75 && swellDirection <= 146.25) {
            return R.drawable.widget_blue_arrow_se;
        } else if (swellDirection > 101.25 && swellDirection <= 123.75) {
            return R.drawable.widget_blue_arrow_ese;
        } else if (swellDirection > 78.75 && swellDirection <= 101.25) {
            return R.drawable.widget_blue_arrow_e;
        } else if (swellDirection > 56.25 && swellDirection <= 78.75) {
            return R.drawable.widget_blue_arrow_ene;
        } else if (swellDirection > 33.75 && swellDirection <= 56.25) {
            return R.drawable.widget_blue_arrow_ne;
        } else if (swellDirection > 11.25 && swellDirection <= 33.75) {
            return R.drawable.widget_blue_arrow_nne;
        } else {
            return R.drawable.widget_blue_arrow_n;
        }
    }
}
