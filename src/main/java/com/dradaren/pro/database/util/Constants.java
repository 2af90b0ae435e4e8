/*
 * Gathers the fixed strings and integer codes used across the program: unit symbols, stance
 * letters, error codes, enumerations for spot, wave and session attributes, time factors and
 * feature-choice ids. Each enumeration is a plain group of int constants, and numbers repeat
 * across groups (WIND_N, SWELL_N and TIDE_LOW are all 1). A number therefore only has meaning
 * together with the field it belongs to.
 */
package com.dradaren.pro.database.util;

public class Constants {
    /**
     * All ten unit symbols are distinct, so a symbol on its own identifies its unit.
     */
    public static final String UNIT_HEIGHT_METERS = "m";
    public static final String UNIT_HEIGHT_FEET = "ft";
    public static final String UNIT_BOARD_CENTIMETERS = "cm";
    public static final String UNIT_BOARD_INCHES = "in";
    public static final String UNIT_SPEED_METERS_PER_SEC = "m/s";
    public static final String UNIT_SPEED_KNOTS = "kts";
    public static final String UNIT_SPEED_KILOMETERS_PER_HOUR = "km/h";
    public static final String UNIT_SPEED_MILES_PER_HOUR = "mph";
    public static final String UNIT_TEMP_CELSIUS = "C";
    public static final String UNIT_TEMP_FARENHEIT = "F";

    /**
     * Stance is coded as a single lower-case letter rather than an int.
     */
    public static final String STANCE_REGULAR = "r";
    public static final String STANCE_GOOFY = "g";

    public static final int SURF_SPORT_ID = 1;

    /**
     * Each error code string equals its constant name without the ERROR_ prefix.
     */
    public static final String ERROR_SPOT_NOT_FOUND = "SPOT_NOT_FOUND";
    public static final String ERROR_TOO_SOON = "TOO_SOON";
    public static final String ERROR_SPOT_TOO_FAR = "SPOT_TOO_FAR";

    /**
     * RIGHTS_AND_LEFTS is 3, which is also RIGHTS + LEFTS (1 + 2).
     */
    public static final int WAVE_DIRECTION_RIGHTS = 1;
    public static final int WAVE_DIRECTION_LEFTS = 2;
    public static final int WAVE_DIRECTION_RIGHTS_AND_LEFTS = 3;

    public static final int SPOT_TYPE_BEACH_BREAK = 1;
    public static final int SPOT_TYPE_POINT_BREAK = 2;
    public static final int SPOT_TYPE_REEF = 3;
    public static final int SPOT_TYPE_RIVERMOUTH = 4;

    /**
     * Codes 1 to 8 are compass points going clockwise from north, and 9 to 12 describe calm or the
     * wind relative to the shore. One field can therefore hold either an absolute or a relative
     * kind.
     */
    public static final int WIND_N = 1;
    public static final int WIND_NE = 2;
    public static final int WIND_E = 3;
    public static final int WIND_SE = 4;
    public static final int WIND_S = 5;
    public static final int WIND_SW = 6;
    public static final int WIND_W = 7;
    public static final int WIND_NW = 8;
    public static final int WIND_GLASSY = 9;
    public static final int WIND_ONSHORE = 10;
    public static final int WIND_OFFSHORE = 11;
    public static final int WIND_SIDESHORE = 12;

    /**
     * Swell directions use the same 1 to 8 compass numbering as the wind codes, so WIND_SE and
     * SWELL_SE are both 4.
     */
    public static final int SWELL_N = 1;
    public static final int SWELL_NE = 2;
    public static final int SWELL_E = 3;
    public static final int SWELL_SE = 4;
    public static final int SWELL_S = 5;
    public static final int SWELL_SW = 6;
    public static final int SWELL_W = 7;
    public static final int SWELL_NW = 8;

    public static final int TIDE_LOW = 1;
    public static final int TIDE_MID = 2;
    public static final int TIDE_HIGH = 3;
    public static final int TIDE_ALL = 4;
    public static final int TIDE_NEGLIGIBLE = 5;

    /**
     * This weather scale runs from -1 to 5, starting at VERY_RAINY and ending at SUNNY.
     */
    public static final int WEATHER_VERY_RAINY = -1;
    public static final int WEATHER_SNOWY = 0;
    public static final int WEATHER_RAINY = 1;
    public static final int WEATHER_CLOUDY = 2;
    public static final int WEATHER_MOSTLY_CLOUDY = 3;
    public static final int WEATHER_PARTLY_CLOUDY = 4;
    public static final int WEATHER_SUNNY = 5;





    public static final int BOTTOM_TYPE_SAND = 1;
    public static final int BOTTOM_TYPE_ROCKS = 2;
    public static final int BOTTOM_TYPE_CORAL = 3;
    public static final int BOTTOM_TYPE_VOLCANIC_LAVA_ROCKS = 4;

    public static final int SEASON_ALL_THE_YEAR = 1;
    public static final int SEASON_SPRING = 2;
    public static final int SEASON_SUMMER = 3;
    public static final int SEASON_AUTUMN = 4;
    public static final int SEASON_WINTER = 5;
    public static final int SEASON_WET_SEASON = 6;
    public static final int SEASON_DRY_SEASON = 7;

    public static final int FREQUENCY_USUAL = 1;
    public static final int FREQUENCY_RARELY = 2;
    public static final int FREQUENCY_RIGHT_SEASON = 3;
    public static final int FREQUENCY_BIGGEST_SWELLS = 4;

    public static final int HAZARD_LOCALISM = 1;
    public static final int HAZARD_CURRENTS = 2;
    public static final int HAZARD_THEFTS = 3;
    public static final int HAZARD_SHARKS = 4;
    public static final int HAZARD_URCHINS = 5;
    public static final int HAZARD_ISOLATED = 6;
    public static final int HAZARD_SEWAGE = 7;
    public static final int HAZARD_NOTHING = 8;


    /**
     * CROWD_ID and SURFERS agree on 1 to 3 but differ at 4, which is FULL in one and
     * CROWDED_ON_WEEKENDS in the other.
     */
    public static final int CROWD_ID_EMPTY = 1;
    public static final int CROWD_ID_A_FEW = 2;
    public static final int CROWD_ID_CROWDED = 3;
    public static final int CROWD_ID_FULL = 4;

    public static final int SURFERS_EMPTY = 1;
    public static final int SURFERS_A_FEW = 2;
    public static final int SURFERS_CROWDED = 3;
    public static final int SURFERS_CROWDED_ON_WEEKENDS = 4;

    public static final int RATING_BAD = 1;
    public static final int RATING_AVERAGE = 2;
    public static final int RATING_GOOD = 3;
    public static final int RATING_VERY_GOOD = 4;
    public static final int RATING_AWESOME = 5;

    /**
     * SESSION_WEATHER uses 1 to 7 in a different order from the WEATHER codes: sunny is 1 here and
     * 5 there. Values from one scale cannot be read with the other.
     */
    public static final int SESSION_WEATHER_SUNNY = 1;
    public static final int SESSION_WEATHER_VERY_RAINY = 2;
    public static final int SESSION_WEATHER_SNOWY = 3;
    public static final int SESSION_WEATHER_MOSTLY_CLOUDY = 4;
    public static final int SESSION_WEATHER_CLOUDY = 5;
    public static final int SESSION_WEATHER_PARTLY_CLOUDY = 6;
    public static final int SESSION_WEATHER_RAINY = 7;

    public static final int RECOMMENDED_LEVEL_BEGINNER = 1;
    public static final int RECOMMENDED_LEVEL_ADVANCED = 2;
    public static final int RECOMMENDED_LEVEL_ALL = 3;
    public static final int RECOMMENDED_LEVEL_PRO = 4;
    public static final int RECOMMENDED_LEVEL_BIG_WAVE_RIDERS = 5;

    /**
     * MILLISECS_PER_HOUR is 3,600,000. Multiplied as an int by an int hour count above 596 it
     * overflows (596 × 3,600,000 = 2,145,600,000 is the last product under 2,147,483,647), so such
     * products need a long operand.
     */
    public static final int MILLISECS_PER_HOUR = 1000 * 60 * 60;
    public static final int SECONDS_PER_HOUR = 60 * 60;

    /**
     * Feature-choice ids share one numbering across all settings. Options for the same setting
     * have adjacent ids, 1 to 16 run without a gap, and the list resumes at 24.
     */
    public static final int FEATURE_CHOICE_HEIGHTUNIT_M = 1;
    public static final int FEATURE_CHOICE_HEIGHTUNIT_F = 2;
    public static final int FEATURE_CHOICE_SPEEDUNIT_KMH = 3;
    public static final int FEATURE_CHOICE_SPEEDUNIT_MPS = 4;
    public static final int FEATURE_CHOICE_SPEEDUNIT_MPH = 5;
    public static final int FEATURE_CHOICE_SPEEDUNIT_KTS = 6;
    public static final int FEATURE_CHOICE_TEMPUNIT_C = 7;
    public static final int FEATURE_CHOICE_TEMPUNIT_F = 8;
    public static final int FEATURE_CHOICE_BOARDUNIT_IN = 9;
    public static final int FEATURE_CHOICE_BOARDUNIT_CM = 10;
    public static final int FEATURE_CHOICE_WINDUNIT_KMH = 11;
    public static final int FEATURE_CHOICE_WINDUNIT_MPS = 12;
    public static final int FEATURE_CHOICE_WINDUNIT_MPH = 13;
    public static final int FEATURE_CHOICE_WINDUNIT_KTS = 14;
    public static final int FEATURE_CHOICE_GSRV_R = 15;
    public static final int FEATURE_CHOICE_GSVR_G = 16;

    /**
     * The length choices 24 to 26 and the weight choices 27 to 29 follow one another directly.
     */
    public static final int FEATURE_CHOICE_CM = 24;
    public static final int FEATURE_CHOICE_FT = 25;
    public static final int FEATURE_CHOICE_M = 26;

    public static final int FEATURE_CHOICE_KG = 27;
    public static final int FEATURE_CHOICE_LBS = 28;
    public static final int FEATURE_CHOICE_ST = 29;

}
