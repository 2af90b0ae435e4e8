/*
 * Models one surf spot as read from a JSON service through Gson, and turns its integer code tables
 * into display text, distances, a map image request and a spot-local view of its forecasts.
 * Attributes that can hold several values are int arrays of the codes declared at the top, and a
 * zero in a single-valued code field means nothing was chosen. The distance field is shared state:
 * calculateDistanceToSpot, updateDistance and sortSpotsByDistanceToSpot write it, and
 * comparatorDistance reads it, so distances must be computed before sortSpotsByDistance runs.
 * Likewise forecastNow and tideNow stay null until calculateForecastAndTideNow has scanned the
 * loaded forecast and tide lists.
 */
package com.dradaren.pro.data;

import android.location.Location;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.util.LocationUtils;
import com.dradaren.pro.util.StringUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Spot implements Serializable {
    private static final long serialVersionUID = -8128223267033320851L;

    /** Crowd. Empty */
    public static final int SURFERS_EMPTY = 1,
    /** Crowd. A few surfers */
    SURFERS_A_FEW = 2,
    /** Crowd. Crowded */
    SURFERS_CROWDED = 3,
    /** Crowd. Crowded on Saturdays and Sundays */
    SURFERS_CROWDED_ON_WEEKENDS = 4;

    /** Spot types */
    public static final int SPOT_TYPE_BEACH_BREAK = 1,
    SPOT_TYPE_POINT_BREAK = 2,
    SPOT_TYPE_REEF = 3,
    SPOT_TYPE_RIVERMOUTH = 4;

    /** Hazards while surfing */
    public static final int HAZARD_LOCALISM = 1,
    HAZARD_CURRENTS = 2,
    HAZARD_THEFTS = 3,
    HAZARD_SHARKS = 4,
    HAZARD_URCHINS = 5,
    HAZARD_ISOLATED = 6,
    HAZARD_SEWAGE = 7,
    HAZARD_NOTHING = 8;

    /** Best swell direction */
    public static final int SWELL_N = 1,
    SWELL_NE = 2,
    SWELL_E = 3,
    SWELL_SE = 4,
    SWELL_S = 5,
    SWELL_SW = 6,
    SWELL_W = 7,
    SWELL_NW = 8;

    /** Wind direction */
    public static final int WIND_N = 1,
    WIND_NE = 2,
    WIND_E = 3,
    WIND_SE = 4,
    WIND_S = 5,
    WIND_SW = 6,
    WIND_W = 7,
    WIND_NW = 8;

    /** Best seasons */
    public static final int SEASON_ALL_THE_YEAR = 1,
    SEASON_SPRING = 2,
    SEASON_SUMMER = 3,
    SEASON_AUTUMN = 4,
    SEASON_WINTER = 5,
    SEASON_WET_SEASON = 6,
    SEASON_DRY_SEASON = 7;

    /** Recommended tide levels */
    public static final int TIDE_LOW = 1,
    TIDE_MID = 2,
    TIDE_HIGH = 3,
    TIDE_ALL = 4,
    TIDE_NEGLIGIBLE = 5;

    /** Surfing level suggested for the spot */
    public static final int RECOMMENDED_LEVEL_BEGINNER = 1,
    RECOMMENDED_LEVEL_ADVANCED = 2,
    RECOMMENDED_LEVEL_ALL = 3,
    RECOMMENDED_LEVEL_PRO = 4,
    RECOMMENDED_LEVEL_BIG_WAVE_RIDERS = 5;

    /**
     * <b>Bottom type</b> can be:<br>
     * sand, rocks, coral and volcanic lava rocks.
     */
    public static final int BOTTOM_TYPE_SAND = 1,
    BOTTOM_TYPE_ROCKS = 2,
    BOTTOM_TYPE_CORAL = 3,
    BOTTOM_TYPE_VOLCANIC_LAVA_ROCKS = 4;

    /** Frequency of surfable spot */
    public static final int FREQUENCY_USUAL = 1,
    FREQUENCY_RARELY = 2,
    FREQUENCY_RIGHT_SEASON = 3,
    FREQUENCY_BIGGEST_SWELLS = 4;

    /** Waves direction left and right */
    public static final int WAVE_DIRECTION_RIGHTS = 1,
    WAVE_DIRECTION_LEFTS = 2,
    WAVE_DIRECTION_RIGHTS_AND_LEFTS = 3;

    /**
     * One hour in seconds (3600), the unit of offset; getOffsetInHours divides by it.
     */
    private final static int SECONDS_PER_HOUR = 60 * 60;
    /**
     * One hour in milliseconds (3,600,000), the unit returned by TimeZone.getOffset, so
     * getNowInSpotTime can turn the device offset into whole hours.
     */
    private final static int MILLISECS_PER_HOUR = SECONDS_PER_HOUR * 1000;

    /**
     * Gson fills each annotated field from the JSON key named in the annotation; unannotated
     * fields such as country or latitude are read under their own field names. This array holds
     * BOTTOM_TYPE_ codes and stays null when the key is absent, until getBottomTypes replaces it.
     */
    @SerializedName("bottom_types")
    private int[] bottomTypes;
    /**
     * Starts as the empty string rather than null, so getFormattedLocation skips it and string
     * building has text to work with for spots made in code.
     */
    private String country = "";
    /**
     * Holds one SURFERS_ code; 0 means no crowd level was chosen, which countFilledFields treats
     * as unfilled.
     */
    @SerializedName("crowd_id")
    private int crowdId;
    private String description;
    /**
     * Metres, rounded or truncated to int by whichever distance helper last wrote it; the mock
     * spot uses -1, which sorts first under comparatorDistance.
     */
    private int distance; //Meters
    /**
     * The JSON key experience_id carries a RECOMMENDED_LEVEL_ code into recommendedLevelId.
     */
    @SerializedName("experience_id")
    private int recommendedLevelId;
    @SerializedName("frequency_id")
    private int frequencyId;
    @SerializedName("has_alert")
    private int hasAlert;
    private int hasForecast;
    @SerializedName("hazards")
    private int[] hazards;
    private int isLocked;
    @SerializedName("is_owner")
    private int isOwner;
    private double latitude;
    private double longitude;
    /**
     * Seconds east of UTC for the spot's local clock, as getNowInSpotTime adds it after removing
     * the device's own offset; e.g. -18000 is five hours behind UTC.
     */
    private int offset; //Seconds
    /**
     * The JSON key rating is stored as ranking; countFilledFields counts it only when it is above
     * zero.
     */
    @SerializedName("rating")
    private int ranking;
    private String region = "";
    @SerializedName("subregion")
    private String subRegion = "";
    @SerializedName("seasons")
    private int[] seasons;
    @SerializedName("spot_id")
    private int spotId;
    @SerializedName("spot_types")
    private int[] spotTypes;
    @SerializedName("spot_name")
    private String spotName = "";
    @SerializedName("swells")
    private int[] swells;
    /**
     * The JSON key tide_types is stored as bestTides, an array of TIDE_ codes.
     */
    @SerializedName("tide_types")
    private int[] bestTides;
    @SerializedName("wave_direction")
    private int waveDirection;
    /**
     * Index 0 is the lower bound and index 1 the upper bound; either slot may be null, which
     * getWaveSizeMin and getWaveSizeMax turn into 0.
     */
    @SerializedName("wave_size")
    private Float[] waveSizes; //From / to
    /**
     * Forecast entries that calculateForecastAndTideNow and getTodayForecasts match against the
     * spot-local date and hour.
     */
    @SerializedName("forecasts")
    private List<Forecast> forecast;
    /**
     * Tide entries that calculateForecastAndTideNow matches by calendar day to set tideNow.
     */
    @SerializedName("tides")
    private List<Tide> forecastTide;
    /** Forecast now */
    private Forecast forecastNow;
    /** Tide now */
    private Tide tideNow;
    @SerializedName("winds")
    private int[] winds;
    @SerializedName("is_favorite")
    private boolean favorite;

    /**
     * Starts as an empty list; setPhotos may still put null here, which getFirstPhoto checks for.
     */
    @SerializedName("photo")
    private ArrayList<Image> photos = new ArrayList<>();

    /**
     * Transient, so Java serialization skips it and Gson excludes it by default; the value lives
     * only in memory.
     */
    private transient int status;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWaveSizes(Float[] waveSizes) {
        this.waveSizes = waveSizes;
    }

    public Float[] getWaveSizes() {
        // Creates a two-slot array of nulls and keeps it, so callers can write both bounds; once
        // this runs, countFilledFields counts wave size as filled even if neither slot is set.
        if (waveSizes == null) {
            waveSizes = new Float[2];
        }
        return waveSizes;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int[] getBottomTypes() {
        // Replaces null with an empty array and stores it, so callers can iterate without a null
        // check; the other array getters follow the same pattern. The string-building methods read
        // the fields directly and do their own null check.
        if (bottomTypes == null) {
            bottomTypes = new int[0];
        }
        return bottomTypes;
    }

    public int getOffset() {
        return offset;
    }

    public int getOffsetInHours() {
        // Integer division truncates toward zero: 19800 seconds gives 5 and -16200 gives -4, so
        // half-hour offsets lose their fraction.
        return offset / SECONDS_PER_HOUR;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setBottomTypes(int[] bottomTypes) {
        this.bottomTypes = bottomTypes;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(int crowdId) {
        this.crowdId = crowdId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRecommendedLevelId() {
        return recommendedLevelId;
    }

    public void setRecommendedLevelId(int recommendedLevelId) {
        this.recommendedLevelId = recommendedLevelId;
    }

    public int getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(int frequencyId) {
        this.frequencyId = frequencyId;
    }

    public int getHasAlert() {
        return hasAlert;
    }

    public void setHasAlert(int hasAlert) {
        this.hasAlert = hasAlert;
    }

    public int getHasForecast() {
        return hasForecast;
    }

    public void setHasForecast(int hasForecast) {
        this.hasForecast = hasForecast;
    }

    public int[] getHazards() {
        if (hazards == null) {
            hazards = new int[0];
        }
        return hazards;
    }

    public void setHazards(int[] hazards) {
        this.hazards = hazards;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSpotName() {
        return spotName;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int[] getSeasons() {
        if (seasons == null) {
            seasons = new int[0];
        }
        return seasons;
    }

    public void setSeasons(int[] seasons) {
        this.seasons = seasons;
    }

    public List<Forecast> getForecast() {
        if (forecast == null) {
            forecast = new ArrayList<>();
        }
        return forecast;
    }

    public void setForecast(List<Forecast> forecast) {
        this.forecast = forecast;
    }

    public Forecast getForecastNow() {
        return forecastNow;
    }

    public void setForecastNow(Forecast forecastNow) {
        this.forecastNow = forecastNow;
    }

    public List<Tide> getForecastTide() {
        if (forecastTide == null) {
            forecastTide = new ArrayList<>();
        }
        return forecastTide;
    }

    public void setForecastTide(List<Tide> forecastTide) {
        this.forecastTide = forecastTide;
    }

    public Tide getTideNow() {
        return tideNow;
    }

    public void setTideNow(Tide tideNow) {
        this.tideNow = tideNow;
    }

    public int getSpotId() {
        return spotId;
    }

    /**
     * The Room spot (id, name and position) that the current SpotClusterizer reads.
     */
    public com.dradaren.pro.database.Spot toDatabaseSpot() {
        // Only id, name and position are copied, so the database entity carries none of the other
        // attributes.
        com.dradaren.pro.database.Spot spot = new com.dradaren.pro.database.Spot();
        spot.id = spotId;
        spot.name = spotName;
        spot.latitude = latitude;
        spot.longitude = longitude;
        return spot;
    }

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    public int[] getSpotTypes() {
        if (spotTypes == null) {
            spotTypes = new int[0];
        }
        return spotTypes;
    }

    public void setSpotTypes(int[] spotTypes) {
        this.spotTypes = spotTypes;
    }

    public String getSubRegion() {
        return subRegion;
    }

    public void setSubRegion(String subRegion) {
        this.subRegion = subRegion;
    }

    public int[] getSwells() {
        if (swells == null) {
            swells = new int[0];
        }
        return swells;
    }

    public void setSwells(int[] swells) {
        this.swells = swells;
    }

    public int[] getBestTides() {
        if (bestTides == null) {
            bestTides = new int[0];
        }
        return bestTides;
    }

    public void setBestTides(int[] bestTides) {
        this.bestTides = bestTides;
    }

    public int getWaveDirection() {
        return waveDirection;
    }

    public void setWaveDirection(int waveDirection) {
        this.waveDirection = waveDirection;
    }

    public float getWaveSizeMin() {
        // Falls back to 0 when the array is null, too short, or the slot is null; e.g. {1.5, null}
        // gives a minimum of 1.5 and a maximum of 0.
        return waveSizes != null && waveSizes.length > 0 && waveSizes[0] != null ? waveSizes[0] : 0F;
    }

    public float getWaveSizeMax() {
        return waveSizes != null && waveSizes.length > 1 && waveSizes[1] != null ? waveSizes[1] : 0F;
    }

    public int[] getWinds() {
        if (winds == null) {
            winds = new int[0];
        }
        return winds;
    }

    public void setWinds(int[] winds) {
        this.winds = winds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<Image> getPhotos() {
        return photos;
    }

    public Image getFirstPhoto() {
        // Null both when photos is null and when it is empty, otherwise the first element.
        return photos != null && photos.size() != 0 ? photos.get(0) : null;
    }

    public void setPhotos(ArrayList<Image> photos) {
        this.photos = photos;
    }

    /**
     * Gets the type/s of the spot on String type
     *
     * @return String
     */
    public String getSpotTypesString() {
        String result = "";
        int i;
        // The guard is needed because with a zero-length array the loop below does not run, i
        // stays 0, and reading spotTypes[0] would throw.
        if (spotTypes == null || spotTypes.length == 0) {
            return result;
        }
        // Every element but the last is followed by the separator, and the last is appended alone;
        // e.g. {1, 3} gives text(1) + ", " + text(3). An unknown code adds an empty piece between
        // separators.
        for (i = 0; i < spotTypes.length - 1; i++) {
            result += getSpotTypeString(spotTypes[i]) + ", ";
        }
        result += getSpotTypeString(spotTypes[i]);

        return result;
    }

    /**
     * Passes a int from types of spot to a String
     *
     * @param type the type in int
     * @return String
     */
    public static String getSpotTypeString(int type) {
        String result;

        // Each known code loads a localized string through the application context, so this needs
        // MyApplication to have a context; any value outside the four SPOT_TYPE_ codes yields "".
        switch (type) {
            case SPOT_TYPE_BEACH_BREAK:
                result = MyApplication.getContext().getString(R.string.SPOT_TYPE_BEACH_BREAK);
                break;
            case SPOT_TYPE_POINT_BREAK:
                result = MyApplication.getContext().getString(R.string.SPOT_TYPE_POINT_BREAK);
                break;
            case SPOT_TYPE_REEF:
                result = MyApplication.getContext().getString(R.string.SPOT_TYPE_REEF);
                break;
            case SPOT_TYPE_RIVERMOUTH:
                result = MyApplication.getContext().getString(R.string.SPOT_TYPE_RIVERMOUTH);
                break;
            default:
                result = "";
        }

        return result;
    } 

    /**
     * Gets a wave direction and turns it into a String
     *
     * @param type The direction wanted change to a String
     * @return String
     */
    public static String getWaveDirectionString(int type) {
        String result;
        // Maps the three WAVE_DIRECTION_ codes to localized text; 0 or any other value yields "".
        switch (type) {
            case WAVE_DIRECTION_RIGHTS:
                result = MyApplication.getContext().getString(R.string.SPOT_WAVE_DIRECTION_RIGHTS);
                break;
            case WAVE_DIRECTION_LEFTS:
                result = MyApplication.getContext().getString(R.string.SPOT_WAVE_DIRECTION_LEFTS);
                break;
            case WAVE_DIRECTION_RIGHTS_AND_LEFTS:
                result = MyApplication.getContext().getString(R.string.SPOT_WAVE_DIRECTION_RIGHTS_AND_LEFTS);
                break;
            default:
                result = "";
        }
        return result;
    }

    /**
     * Gets the type/s of the bottom on String type
     *
     * @return String
     */
    public String getBottomTypesString() {
        String result = "";
        int i;
        // Same join as getSpotTypesString, over BOTTOM_TYPE_ codes; the empty check keeps
        // bottomTypes[0] from being read on a zero-length array.
        if (bottomTypes == null || bottomTypes.length == 0) {
            return result;
        }
        for (i = 0; i < bottomTypes.length - 1; i++) {
            result += getBottomTypeString(bottomTypes[i]) + ", ";
        }
        result += getBottomTypeString(bottomTypes[i]);

        return result;
    }

    /**
     * Passes a int with a bottom type to a String
     *
     * @param type the type in int
     * @return String
     */
    public static String getBottomTypeString(int type) {
        String result;
        switch (type) {
            case BOTTOM_TYPE_SAND:
                result = MyApplication.getContext().getString(R.string.SPOT_BOTTOM_TYPE_SAND);
                break;
            case BOTTOM_TYPE_ROCKS:
                result = MyApplication.getContext().getString(R.string.SPOT_BOTTOM_TYPE_ROCKS);
                break;
            case BOTTOM_TYPE_CORAL:
                result = MyApplication.getContext().getString(R.string.SPOT_BOTTOM_TYPE_CORAL);
                break;
            case BOTTOM_TYPE_VOLCANIC_LAVA_ROCKS:
                result = MyApplication.getContext().getString(R.string.SPOT_BOTTOM_TYPE_VOLCANIC_LAVA_ROCKS);
                break;
            default:
                result = "";
        }

        return result;
    }

    /** Gets the recommended level in String type */
    public static String getRecommendedLevelString(int type) {
        String result;

        // RECOMMENDED_LEVEL_ALL maps to a resource named for all levels; unknown codes give "".
        switch (type) {
            case RECOMMENDED_LEVEL_BEGINNER:
                result = MyApplication.getContext().getString(R.string.SPOT_RECOMMENDED_LEVEL_BEGINNER);
                break;
            case RECOMMENDED_LEVEL_ADVANCED:
                result = MyApplication.getContext().getString(R.string.SPOT_RECOMMENDED_LEVEL_ADVANCED);
                break;
            case RECOMMENDED_LEVEL_ALL:
                result = MyApplication.getContext().getString(R.string.SPOT_RECOMMENDED_LEVEL_ALL_LEVELS);
                break;
            case RECOMMENDED_LEVEL_PRO:
                result = MyApplication.getContext().getString(R.string.SPOT_RECOMMENDED_LEVEL_PRO);
                break;
            case RECOMMENDED_LEVEL_BIG_WAVE_RIDERS:
                result = MyApplication.getContext().getString(R.string.SPOT_RECOMMENDED_LEVEL_BIG_WAVE_RIDERS);
                break;
            default:
                result = "";
        }

        return result;
    }

    /**
     * Gets the type/s of the best tide on String type
     *
     * @return String
     */
    public String getTidesString() {
        String result = "";
        int i;
        // Same join over bestTides, reading the field directly, so a null field gives "" without
        // the getter's lazy replacement.
        if (bestTides == null || bestTides.length == 0) {
            return result;
        }
        for (i = 0; i < bestTides.length - 1; i++) {
            result += getTideString(bestTides[i]) + ", ";
        }
        result += getTideString(bestTides[i]);

        return result;
    }

    /**
     * Passes a int with a tide type to a String
     *
     * @param type the type in int
     * @return String
     */
    public static String getTideString(int type) {
        String result;
        switch (type) {
            case TIDE_LOW:
                result = MyApplication.getContext().getString(R.string.SPOT_BEST_TIDE_LOW);
                break;
            case TIDE_MID:
                result = MyApplication.getContext().getString(R.string.SPOT_BEST_TIDE_MID);
                break;
            case TIDE_HIGH:
                result = MyApplication.getContext().getString(R.string.SPOT_BEST_TIDE_HIGH);
                break;
            case TIDE_ALL:
                result = MyApplication.getContext().getString(R.string.SPOT_BEST_TIDE_ALL);
                break;
            case TIDE_NEGLIGIBLE:
                result = MyApplication.getContext().getString(R.string.SPOT_BEST_TIDE_NEGLIGIBLE);
                break;
            default:
                result = "";
        }

        return result;
    }

    /** Gets the frequency in String type */
    public static String getFrequencyString(int type) {
        String result;
        // Maps the four FREQUENCY_ codes to localized text; anything else gives "".
        switch (type) {
            case FREQUENCY_USUAL:
                result = MyApplication.getContext().getString(R.string.SPOT_FREQUENCY_USUAL);
                break;
            case FREQUENCY_RARELY:
                result = MyApplication.getContext().getString(R.string.SPOT_FREQUENCY_RARELY);
                break;
            case FREQUENCY_RIGHT_SEASON:
                result = MyApplication.getContext().getString(R.string.SPOT_FREQUENCY_RIGHT_SEASON);
                break;
            case FREQUENCY_BIGGEST_SWELLS:
                result = MyApplication.getContext().getString(R.string.SPOT_FREQUENCY_BIGGEST_SWELLS);
                break;
            default:
                result = "";
        }

        return result;
    }

    /**
     * Gets the swell/s on String type
     *
     * @return String
     */
    public String getSwellsString() {
        String result = "";
        int i;
        // Joins swell directions with ", "; e.g. {1, 2} gives "N, NE".
        if (swells == null || swells.length == 0) {
            return result;
        }
        for (i = 0; i < swells.length - 1; i++) {
            result += getSwellString(swells[i]) + ", ";
        }
        result += getSwellString(swells[i]);

        return result;
    }

    /**
     * Turns a int into String with swell direction
     *
     * @param type the direction in int
     * @return String
     */
    public static String getSwellString(int type) {
        String result;

        // Unlike the other tables, swell directions are fixed compass abbreviations rather than
        // localized resources, so they read the same in every language.
        switch (type) {
            case SWELL_N:
                result = "N";
                break;
            case SWELL_NE:
                result = "NE";
                break;
            case SWELL_E:
                result = "E";
                break;
            case SWELL_SE:
                result = "SE";
                break;
            case SWELL_S:
                result = "S";
                break;
            case SWELL_SW:
                result = "SW";
                break;
            case SWELL_W:
                result = "W";
                break;
            case SWELL_NW:
                result = "NW";
                break;
            default:
                result = "";
        }

        return result;
    }
 
    /**
     * Gets the winds/s on String type
     *
     * @return String
     */
    public String getWindsString() {
        String result = "";
        int i;
        // Joins wind directions with ", "; e.g. {5, 6, 7} gives "S, SW, W".
        if (winds == null || winds.length == 0) {
            return result;
        }
        for (i = 0; i < winds.length - 1; i++) {
            result += getWindString(winds[i]) + ", ";
        }
        result += getWindString(winds[i]);

        return result;
    }

    /**
     * Turns a int into String with winds direction
     *
     * @param type the direction in int
     * @return String
     */
    public static String getWindString(int type) {
        String result;

        // Same compass abbreviations as getSwellString, keyed by the WIND_ codes, which share the
        // values 1 to 8.
        switch (type) {
            case WIND_N:
                result = "N";
                break;
            case WIND_NE:
                result = "NE";
                break;
            case WIND_E:
                result = "E";
                break;
            case WIND_SE:
                result = "SE";
                break;
            case WIND_S:
                result = "S";
                break;
            case WIND_SW:
                result = "SW";
                break;
            case WIND_W:
                result = "W";
                break;
            case WIND_NW:
                result = "NW";
                break;
            default:
                result = "";
        }

        return result;
    }

    /**
     * Gets the season/s on String type
     *
     * @return String
     */
    public String getSeasonsString() {
        String result = "";
        int i;
        // Joins season names in array order; the order is whatever the array holds, not calendar
        // order.
        if (seasons == null || seasons.length == 0) {
            return result;
        }
        for (i = 0; i < seasons.length - 1; i++) {
            result += getSeasonString(seasons[i]) + ", ";
        }
        result += getSeasonString(seasons[i]);

        return result;
    }

    /**
     * Turns a int into String of a season
     *
     * @param type the season in int
     * @return String
     */
    public static String getSeasonString(int type) {
        String result;

        // Maps the seven SEASON_ codes to localized names; other values give "".
        switch (type) {
            case SEASON_ALL_THE_YEAR:
                result = MyApplication.getContext().getString(R.string.SPOT_SEASON_ALL_THE_YEAR);
                break;
            case SEASON_SPRING:
                result = MyApplication.getContext().getString(R.string.SPOT_SEASON_SPRING);
                break;
            case SEASON_SUMMER:
                result = MyApplication.getContext().getString(R.string.SPOT_SEASON_SUMMER);
                break;
            case SEASON_AUTUMN:
                result = MyApplication.getContext().getString(R.string.SPOT_SEASON_AUTUMN);
                break;
            case SEASON_WINTER:
                result = MyApplication.getContext().getString(R.string.SPOT_SEASON_WINTER);
                break;
            case SEASON_WET_SEASON:
                result = MyApplication.getContext().getString(R.string.SPOT_SEASON_WET_SEASON);
                break;
            case SEASON_DRY_SEASON:
                result = MyApplication.getContext().getString(R.string.SPOT_SEASON_DRY_SEASON);
                break;
            default:
                result = "";
        }

        return result;
    }

    /**
     * Shared placeholder spot, built on first use by getMockSpot.
     */
    private static Spot MOCK_SPOT;

    /**
     * Synchronized and checks for null again, so two threads that both saw null in getMockSpot
     * build only one instance. Its distance of -1 places it first when sorted by distance.
     */
    private static synchronized void createMockSpot() {
        if (MOCK_SPOT == null) {
            MOCK_SPOT = new Spot();
            MOCK_SPOT.spotName = MyApplication.getContext().getString(R.string.UTILS_UNKNOWN);
            MOCK_SPOT.distance = -1;
        }
    }

    /** Creates the mock spot if it does not exist and returns it */
    public static Spot getMockSpot() {
        // This check runs outside the lock, so only calls made before the placeholder exists enter
        // the synchronized method.
        if (MOCK_SPOT == null) {
            createMockSpot();
        }
        return MOCK_SPOT;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on spotId alone, so two instances with the same id but different data are
        // equal and list lookups by id work. For a non-Spot argument it falls back to Object
        // identity, which is false.
        return o instanceof Spot ? spotId == ((Spot) o).spotId : super.equals(o);
    }

    @Override
    public int hashCode() {
        // Returns spotId so equal spots hash alike, matching equals.
        return spotId;
    }

    /**
     * Calculates the distance from the current position to each spot
     *
     * @param spots
     */
    public static void calculateDistanceToSpots(List<Spot> spots) {
        if (spots != null) {
            LatLng myPosition = LocationUtils.getMyPosition();
            // If you do not have a GPS signal
            if (myPosition.latitude == 0f || myPosition.longitude == 0f) {
                // A latitude or longitude of exactly 0 is taken as no position fix; returning here
                // leaves every spot's previous distance untouched.
                return;
            }
            // The provider name is only a label for the Location and takes no part in the distance
            // maths.
            Location current = new Location("");
            current.setLatitude(myPosition.latitude);
            current.setLongitude(myPosition.longitude);
            // Every spot in the list is measured from the same current position, built once above.
            for (Spot spot : spots) {
                calculateDistanceToSpot(current, spot);
            }
        }
    }

    /** Calculates the distance to the spot */
    public static void calculateDistanceToSpot(Spot spot) {
        // Unlike the list version, this has no zero-coordinate check, so it measures from whatever
        // position LocationUtils.getMyPosition returns.
        Location current = new Location("");
        LatLng myPosition = LocationUtils.getMyPosition();
        current.setLatitude(myPosition.latitude);
        current.setLongitude(myPosition.longitude);
        calculateDistanceToSpot(current, spot);
    }

    /** Calculates and sets the spot distance */
    private static void calculateDistanceToSpot(Location loc_actual, Spot spot) {
        // The spot name is used only as the Location's provider label.
        Location spotLocation = new Location(spot.getSpotName());
        spotLocation.setLatitude(spot.getLatitude());
        spotLocation.setLongitude(spot.getLongitude());
        // distanceTo gives metres as a float, and Math.round on a float returns an int; e.g.
        // 1234.5 becomes 1235.
        spot.setDistance(Math.round(spotLocation.distanceTo(loc_actual)));
    }

    /** Update forecast and tide now. */
    public void calculateForecastAndTideNow() {
        // now holds the spot's local wall-clock time, so the fields read below compare against
        // forecast times in the spot's zone.
        Date now = getNowInSpotTime();

        List<Forecast> forecasts = getForecast();
        for (Forecast f : forecasts) {
            // Takes the first non-null forecast whose day of month and hour equal now's; month and
            // year are not compared. If nothing matches, forecastNow keeps its previous value.
            if (f != null && f.getDate() != null && now.getDate() == f.getDate().getDate() && now.getHours() == f.getDate().getHours()) {
                setForecastNow(f);
                break;
            }
        }

        // Reads the field directly, so a null tide list leaves tideNow as it was instead of
        // creating a new list.
        if (forecastTide != null) {
            for (Tide t : forecastTide) {
                // Tides match on day, month and year with no hour, so the first tide entry of the
                // spot's current day wins.
                if (t != null && t.getDate() != null && now.getDate() == t.getDate().getDate() && now.getMonth() == t.getDate().getMonth() && now.getYear() == t.getDate().getYear()) {
                    setTideNow(t);
                    break;
                }
            }
        }
    }

    /** Returns the current time at the spot */
    private Date getNowInSpotTime() {
        // The device zone is read at call time, so results follow any zone change on the device.
        TimeZone tzInDevice = TimeZone.getDefault();
        Date now = new Date();

        // Whole hours only: a device at UTC+2 gives 7,200,000 / 3,600,000 = 2, while UTC+5:30
        // gives 5 and drops the half hour.
        int offsetToUtc = tzInDevice.getOffset(now.getTime()) / MILLISECS_PER_HOUR;
        // Removing the device offset first and then adding the spot offset turns device wall time
        // into spot wall time. For example, 14:00 on a UTC+2 device becomes 12:00, and a spot
        // offset of -18000 seconds (-5 hours) then gives 07:00. Date's setters carry hours outside
        // 0 to 23 into the adjacent day.
        now.setHours(now.getHours()- offsetToUtc);
        now.setHours(now.getHours() + getOffsetInHours());
        // The returned Date's instant is shifted, so only its calendar fields as read in the
        // device zone are meaningful.
        return now;
    }

    public static List<Spot> sortSpotsByDistanceToSpot(List<Spot> collection, Spot toSpot) {
        for (Spot s : collection) {
            // Measures in metres from each spot to toSpot; a null toSpot gives Double.MAX_VALUE.
            double distance = s.distanceToSpot(toSpot);
            // The cast truncates toward zero, and Double.MAX_VALUE narrows to Integer.MAX_VALUE,
            // putting such spots last. This overwrites the distance from the device, so later
            // readers see the distance to toSpot.
            s.setDistance((int) distance);
        }
        // Sorts the given list in place; the return value is that same list.
        Collections.sort(collection, comparatorDistance);
        return collection;
    }

    public static List<Spot> sortSpotsByDistance(List<Spot> collection) {
        // Sorts by whatever distance values are already stored, so they must be computed first.
        Collections.sort(collection, comparatorDistance);
        return collection;
    }

    /** Calculates the distance between the current and toSpot spot */
    public double distanceToSpot(Spot toSpot) {
        // Double.MAX_VALUE is the result for a null toSpot, so such a pair ranks as farthest.
        double distance = Double.MAX_VALUE;
        if (toSpot != null) {
            float[] results = new float[1];
            // Location.distanceBetween writes the distance in metres into results[0].
            Location.distanceBetween(latitude, longitude, toSpot.latitude, toSpot.longitude, results);
            distance = results[0];
        }
        return distance;
    }

    public double clusterDistanceToSpot(Spot toSpot) {
        double distance = Double.MAX_VALUE;
        if (toSpot != null) {
            // Adds the absolute differences in degrees without converting to metres, so it only
            // ranks spots relative to each other; e.g. (1, 2) against (4, 0) gives 3 + 2 = 5.
            distance = Math.abs(latitude - toSpot.latitude) + Math.abs(longitude - toSpot.longitude);
        }
        return distance;
    }

    /** Update the distance from current position to current spot. */
    public void updateDistance() {
        // Same rule as calculateDistanceToSpots: a zero latitude or longitude counts as no fix.
        LatLng myPosition = LocationUtils.getMyPosition();
        // If there is no GPS signal
        if (myPosition.latitude == 0f || myPosition.longitude == 0f) {
            // Without a fix the stored distance keeps its previous value.
            return;
        }
        // The provider name is left empty because only the coordinates are used.
        Location loc_actual = new Location("");
        loc_actual.setLatitude(myPosition.latitude);
        loc_actual.setLongitude(myPosition.longitude);
        calculateDistanceToSpot(loc_actual, this);
    }

    /** Updates the distance current position to the spots */
    public static void updateDistanceOfSpots(List<Spot> spots) {
        if (spots != null) {
            // Each spot fetches the current position again through updateDistance, rather than
            // sharing one position as calculateDistanceToSpots does.
            for (Spot spot : spots) {
                spot.updateDistance();
            }
        }
    }

    public static Spot createSpotWithSpotId(int spotId) {
        // Only the id is set; because equals compares ids, this spot can stand in as a lookup key
        // for a full spot in a list.
        Spot s = new Spot();
        s.spotId = spotId;
        return s;
    }
    /** Count the filled fields in the spot form. */
    public int countFilledFields() {
        // Counts up to sixteen form areas, one point each, whatever values they hold.
        int filledFields = 0;
        if (spotName != null && !spotName.isEmpty()) {
            filledFields++;
        }
        // Coordinates count as filled when either one is nonzero, the same rule that keeps them
        // out of getMandatoryFieldFaults.
        if (latitude != 0F || longitude != 0F) {
            filledFields++;
        }
        if (description != null && !description.isEmpty()) {
            filledFields++;
        }
        if (spotTypes != null && spotTypes.length > 0) {
            filledFields++;
        }
        if (waveDirection != 0) {
            filledFields++;
        }
        if (bottomTypes != null && bottomTypes.length > 0) {
            filledFields++;
        }
        if (crowdId != 0) {
            filledFields++;
        }
        if (swells != null && swells.length > 0) {
            filledFields++;
        }
        if (bestTides != null && bestTides.length > 0) {
            filledFields++;
        }
        if (winds != null && winds.length > 0) {
            filledFields++;
        }
        // Checks only that the array exists and has slots, not that the slots hold values.
        if (waveSizes != null && waveSizes.length > 0) {
            filledFields++;
        }
        if (seasons != null && seasons.length > 0) {
            filledFields++;
        }
        if (recommendedLevelId != 0) {
            filledFields++;
        }
        if (frequencyId != 0) {
            filledFields++;
        }
        if (hazards != null && hazards.length > 0) {
            filledFields++;
        }
        // Only a positive ranking counts; zero and negative values are treated as unrated.
        if (ranking > 0) {
            filledFields++;
        }
        return filledFields;
    }

    /** Returns a list of missing mandatory fields when creating a spot. */
    public List<String> getMandatoryFieldFaults() {
        List<String> errors = new ArrayList<>();
        // Returns identifiers such as spot_name rather than display text, so callers map them to
        // messages.
        if (spotName == null || spotName.isEmpty()) {
            errors.add("spot_name");
        }
        // Coordinates are reported missing only when both are exactly zero.
        if (latitude == 0F && longitude == 0F) {
            errors.add("coordinates");
        }
        return errors;
    }

    /**
     * Typed on Object so it can sort lists of any element type; pairs that are not both Spots
     * compare as equal.
     */
    public static final Comparator<Object> comparatorLatitude = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            // The same object or any non-Spot argument compares as 0.
            if (object1 != object2 && object1 instanceof Spot && object2 instanceof Spot) {
                Spot s1 = (Spot) object1;
                Spot s2 = (Spot) object2;
                double latitude1 = s1.getLatitude();
                double latitude2 = s2.getLatitude();
                // Orders by descending latitude: 40 against 10 returns -1, putting 40 first, while
                // 10 against 40 returns 1. Because the test is negated, a NaN on either side also
                // returns 1.
                if (!(latitude1 >= latitude2)) {
                    return 1;
                } else if (latitude1 > latitude2) {
                    return -1;
                }
            }
            return 0;
        }
    };

    public static final Comparator<Object> comparatorName = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            // Same object or non-Spot arguments compare as 0, keeping their relative order under a
            // stable sort.
            if (object1 != object2 && object1 instanceof Spot && object2 instanceof Spot) {
                Spot s1 = (Spot) object1;
                Spot s2 = (Spot) object2;
                String name1 = s1.getSpotName();
                String name2 = s2.getSpotName();

                // Case-insensitive ascending order by name, so both names must be non-null.
                if (name1.compareToIgnoreCase(name2) != 0) {
                    return name1.compareToIgnoreCase(name2);
                }
            }
            return 0;
        }
    };

    public static final Comparator<Object> comparatorDistance = new Comparator<Object>() {
        @Override
        public int compare(Object object1, Object object2) {
            // Non-Spot or identical arguments compare as 0.
            if (object1 != object2 && object1 instanceof Spot && object2 instanceof Spot) {
                Spot s1 = (Spot) object1;
                Spot s2 = (Spot) object2;
                int distance1 = s1.getDistance();
                int distance2 = s2.getDistance();
                // Ascending stored distance, so the nearest spot comes first and the mock spot's
                // -1 comes before every real distance.
                if (distance1 > distance2) {
                    return 1;
                } else if (distance1 < distance2) {
                    return -1;
                }
            }
            return 0;
        }
    };

    /** Create a uri to request the map image for the spot */
    public String createUrlForMap(int width, int height) {
        // Builds a Google Static Maps request centred on the spot at zoom 14, in hybrid map type,
        // at the pixel size given by width and height.
        String googleMapsBaseUri = "http://maps.googleapis.com/maps/api/staticmap?";
        String center = "center=" + getLatitude() + "," + getLongitude();
        String zoom = "&zoom=14";
        String size = "&size=" + width + "x" + height;
        String maptype = "&maptype=hybrid";
        String urlForIcon = "http://www.spotmaps.example/images/map_spot.png";
        // The marker uses a custom icon image instead of the default pin.
        String markers = "&markers=icon:" + urlForIcon;
        // %7C is the URL-encoded vertical bar that separates the marker's style options from its
        // location, here the spot's own coordinates.
        String label = "%7Clabel:" + "G" +
                "%7C" + getLatitude() + "," + getLongitude();
        String sensor = "&sensor=true";
        // The API key comes from string resources, so the request needs the application context.
        String key = "&key=" + MyApplication.getContext().getString(R.string.GOOGLE_MAP_KEY_STATIC);
        String str = googleMapsBaseUri + center + zoom + size + maptype + markers + label + sensor + key;
        return str;
    }

    /** Returns the formatted location */
    public String getFormattedLocation() {
        // Non-empty parts are collected from most specific to least, subregion then region then
        // country, and empty or null parts are skipped.
        List<String> spotValidLocation = new ArrayList<>();
        if (subRegion != null && !subRegion.equals("")) {
            spotValidLocation.add(subRegion);
        }
        if (region != null && !region.equals("")) {
            spotValidLocation.add(region);
        }
        if (country != null && !country.equals("")) {
            spotValidLocation.add(country);
        }
        String spotLocation = StringUtils.implode(spotValidLocation, ", ");
        // When no part is present, or the joined text is null or empty, the location reads as the
        // localized unknown text.
        if (spotLocation == null || spotLocation.length() == 0) {
            spotLocation = MyApplication.getContext().getString(R.string.UTILS_UNKNOWN);
        }
        return spotLocation;
    }

    /** Returns the day's forecasts according to the collection in forecast */
    public List<Forecast> getTodayForecasts() {
        List<Forecast> todayForecasts = new ArrayList<Forecast>();
        if (forecast != null && forecast.size() > 0) {
            // The Calendar uses the device zone, which matches how getNowInSpotTime shifted now,
            // so the day read here is the spot's current day.
            Date now = getNowInSpotTime();
            Calendar cal = Calendar.getInstance();
            cal.setTime(now);
            int currentDate = cal.get(Calendar.DAY_OF_MONTH);
            int currentMonth = cal.get(Calendar.MONTH);
            int currentYear = cal.get(Calendar.YEAR);
            for (Forecast currentForecast : forecast) {
                Date currentForecastDate = currentForecast.getDate();
                // The same Calendar is reused for each forecast date, read in the device zone.
                cal.setTime(currentForecastDate);
                int forecastsDate = cal.get(Calendar.DAY_OF_MONTH);
                int forecastsMonth = cal.get(Calendar.MONTH);
                int forecastsYear = cal.get(Calendar.YEAR);
                // Day, month and year must all match while the hour is ignored, so every forecast
                // of the spot's current day is kept in list order.
                boolean isInDate = (currentDate == forecastsDate && currentMonth == forecastsMonth && currentYear == forecastsYear);
                if (isInDate) {
                    todayForecasts.add(currentForecast);
                }
            }
        }
        return todayForecasts;
    }

    public String getSpotNameWithCountry() {
        // A null country returns the name alone, but the default empty country still produces the
        // name followed by ", ".
        return country != null ? String.format("%s, %s", spotName, country) : spotName;
    }
}
