/*
 * A serializable, Gson-mapped record of a session: spot, date, board, wind and weather ids, wave
 * size, comment, friends, photos, rating and a visibility int. Static helpers turn wind and
 * weather ids into localized strings or drawables through the application context.
 * setForecastValues fills in the weather and wind ids from the spot's current forecast, first
 * reloading the spot through SpotLogic when its forecast list is empty. getWaveSizeWithUnits and
 * getUrl read the current user from UserLogic on every call.
 */
package com.dradaren.pro.data;

import android.content.Context;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.logic.SpotLogic;
import com.dradaren.pro.logic.UserLogic;
import com.dradaren.pro.util.Util;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Session implements Serializable {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = 3034286030287456972L;

    // Extras
    public static final String EXTRA_WIND_ID = "EXTRA_WIND_ID";
    public static final String EXTRA_WEATHER_ID = "EXTRA_WEATHER_ID";

    // Wind directions ids
    public static final int WIND_N = 1;
    public static final int WIND_NE = 2;
    public static final int WIND_E = 3;
    public static final int WIND_SE = 4;
    public static final int WIND_S = 5;
    public static final int WIND_SW = 6;
    public static final int WIND_W = 7;
    public static final int WIND_NW = 8;
    /**
     * Ids 9 to 12 are not compass points; getWindString has strings for them, but
     * setWindFromForecast only ever produces ids 1 to 8.
     */
    public static final int WIND_GLASSY = 9;
    public static final int WIND_ONSHORE = 10;
    public static final int WIND_OFFSHORE = 11;
    public static final int WIND_SIDESHORE = 12;

    // Weather ids
    public static final int WEATHER_SUNNY = 1;
    public static final int WEATHER_VERY_RAINY = 2;
    public static final int WEATHER_SNOWY = 3;
    public static final int WEATHER_MOSTLY_CLOUDY = 4;
    public static final int WEATHER_CLOUDY = 5;
    public static final int WEATHER_PARTLY_CLOUDY = 6;
    public static final int WEATHER_RAINY = 7;

    // Ratings
    public static final int DEFAULT_RATING = 3;
    public static final int NO_RATING = 0;

    public static final int PUBLIC_SESSION = 1;
    public static final int PRIVATE_SESSION = 0;
    public static final int ONLY_GLASSY_USERS_SESSION = 2;

    private long _id;
    @SerializedName("session_id")
    private int sessionId;
    private Date date;

    private Spot spot;

    @SerializedName("total_time")
    private float totalTime;
    // Weather ID.
    @SerializedName("weather_id")
    private int weatherId = WEATHER_SUNNY;

    // Chosen Board.
    @SerializedName("board")
    private Board board = new Board();

    @SerializedName("wind_id")
    private int windId = WIND_N;
    @SerializedName("wave_size")
    private float waveSize;
    private String comment;

    /**
     * Both lists start empty, but setFriends and setPhotos can store null, which is why hasFriends
     * and getFirstPhoto check for null.
     */
    private ArrayList<User> friends = new ArrayList<User>();

    @SerializedName("photo")
    private List<Image> photos = new ArrayList<Image>();

    private int rating;

    private int sprivate;

    private String origin;

    /**
     * Starting with an empty Spot keeps spot non-null for createUrlForMap and setForecastValues
     * until setSpot replaces it.
     */
    public Session() {
        spot = new Spot();
    }

    public void addPhoto(Image img) {
        photos.add(img);
    }

    public void removePhoto(Image img) {
        // List.remove drops only the first element equal to img according to Image.equals, and
        // does nothing if there is none.
        photos.remove(img);

    }

    public void clearPhotos() {
        photos.clear();
    }


    /**
     * Returns null when there are no photos, since getFirstPhoto then returns null.
     */
    public String getFirstPhotoPath() {
        String path = null;
        final Image img = getFirstPhoto();
        if (img != null) {
            path = img.getImageUrl();
        }

        return path;
    }

    public Image getFirstPhoto() {
        Image image = null;

        // Checks for null because setPhotos may have stored a null list.
        if (photos != null && photos.size() > 0) {
            image = photos.get(0);
        }

        return image;
    }

    public long getId() {
        return _id;
    }


    public void setId(long sessionId) {
        this._id = sessionId;
    }


    public Board getBoard() {
        return board;
    }


    public void setBoard(Board board) {
        this.board = board;
    }


    public Date getDate() {
        return date;
    }


    public void setDate(Date date) {
        this.date = date;
    }


    public ArrayList<User> getFriends() {
        return friends;
    }

    public boolean hasFriends() {
        return (friends != null && friends.size() > 0);
    }


    public void setFriends(ArrayList<User> friends) {
        this.friends = friends;
    }


    public int getRating() {
        return rating;
    }


    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public String getTotalTimeFormatted() {
        return Util.float2time(totalTime);
    }


    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }


    public float getWaveSize() {
        return waveSize;
    }

    public String getWaveSizeWithUnits() {
        // The unit comes from the current user on every call and is appended with no space after
        // the formatted value.
        final String MEASURE_UNIT = UserLogic.getInstance().getCurrentUser(false).getHeightUnit();
        final String WAVE_SIZE = Util.showHeightValue(this.waveSize);
        return String.format("%s%s", WAVE_SIZE, MEASURE_UNIT);
    }


    public void setWaveSize(float waveSize) {
        this.waveSize = waveSize;
    }


    public int getWeatherId() {
        return weatherId;
    }


    public void setWeatherId(int weather) {
        this.weatherId = weather;
    }


    public int getWindId() {
        return windId;
    }


    public void setWindId(int wind) {
        this.windId = wind;
    }


    public String getComment() {
        return comment;
    }


    public void setComment(String comment) {
        this.comment = comment;
    }


    public String getUrl() {

        final String username = UserLogic.getInstance().getCurrentUser(false).getUsername();
        final String COMPLETE_URL = "https://surflog.example/surf-session/";
        // Gives "" until both a non-empty username and a non-zero sessionId exist; otherwise the
        // result is COMPLETE_URL followed by username, "/" and sessionId, so user "user1" with id
        // 42 ends in "user1/42".
        if (username != null && !username.equals("") && sessionId != 0)
            return COMPLETE_URL + username + "/" + sessionId;
        else
            return "";
    }


    public List<Image> getPhotos() {
        return photos;
    }


    public void setPhotos(List<Image> images) {
        this.photos = images;
    }


    public Spot getSpot() {
        return spot;
    }


    public void setSpot(Spot spot) {
        this.spot = spot;
    }


    /**
     * Builds a Google Static Maps request centred on the spot's latitude and longitude at zoom 14
     * with the hybrid map type; width 600 and height 300 give "&size=600x300". The key comes from
     * string resources.
     */
    public String createUrlForMap(int width, int height) {
        final String HTTP = "http://";
        final String GOOGLE_MAP_ENDPOINT = HTTP + "maps.googleapis.com/maps/api/staticmap?";
        final String CENTER = "center=" + spot.getLatitude() + "," + spot.getLongitude();
        final String ZOOM = "&zoom=14";
        final String SIZE = "&size=" + String.valueOf(width) + "x" + String.valueOf(height);
        final String MAP_TYPE = "&maptype=hybrid";
        final String SENSOR = "&sensor=true";
        final String GOOGLE_MAP_STATIC_KEY = "&key=" + MyApplication.getContext().getString(R.string.GOOGLE_MAP_KEY_STATIC);
        return GOOGLE_MAP_ENDPOINT + CENTER + ZOOM + SIZE + MAP_TYPE + SENSOR + GOOGLE_MAP_STATIC_KEY;
    }

    /**
     * @return the sprivate
     */
    public int getSprivate() {
        return sprivate;
    }

    /**
     * @param sprivate the sprivate to set
     */
    public void setSprivate(int sprivate) {
        this.sprivate = sprivate;
    }


    /**
     * Returns "" for any id outside 1 to 7.
     */
    public static String getWeatherString(int weatherId) {
        String weatherString = "";
        switch (weatherId) {
            case Session.WEATHER_SUNNY:
                weatherString = MyApplication.getContext().getString(R.string.WEATHER_SUNNY);
                break;
            case Session.WEATHER_VERY_RAINY:
                weatherString = MyApplication.getContext().getString(R.string.WEATHER_VERY_RAINY);
                break;
            case Session.WEATHER_SNOWY:
                weatherString = MyApplication.getContext().getString(R.string.WEATHER_SNOWY);
                break;
            case Session.WEATHER_MOSTLY_CLOUDY:
                weatherString = MyApplication.getContext().getString(R.string.WEATHER_MOSTLY_CLOUDY);
                break;
            case Session.WEATHER_CLOUDY:
                weatherString = MyApplication.getContext().getString(R.string.WEATHER_CLOUDY);
                break;
            case Session.WEATHER_PARTLY_CLOUDY:
                weatherString = MyApplication.getContext().getString(R.string.WEATHER_PARTLY_CLOUDY);
                break;
            case Session.WEATHER_RAINY:
                weatherString = MyApplication.getContext().getString(R.string.WEATHER_RAINY);
                break;
        }
        return weatherString;
    }

    public static int getWeatherDrawable(int weatherId) {
        // The sunny drawable is the default, so WEATHER_SUNNY and any unknown id both get it.
        int resourceId = R.drawable.sessions_session_weather_sunny;
        switch (weatherId) {
            case Session.WEATHER_VERY_RAINY:
                resourceId = R.drawable.sessions_session_weather_veryrainy;
                break;
            case Session.WEATHER_SNOWY:
                resourceId = R.drawable.sessions_session_weather_snowy;
                break;
            case Session.WEATHER_MOSTLY_CLOUDY:
                resourceId = R.drawable.sessions_session_weather_verycloudy;
                break;
            case Session.WEATHER_CLOUDY:
                resourceId = R.drawable.sessions_session_weather_cloudy;
                break;
            case Session.WEATHER_PARTLY_CLOUDY:
                resourceId = R.drawable.sessions_session_weather_partlycloudy;
                break;
            case Session.WEATHER_RAINY:
                resourceId = R.drawable.sessions_session_weather_rainy;
                break;

        }

        return resourceId;
    }


    public static String getWindString(int windId) {
        // Reads the context once and reuses it for every case; any id outside 1 to 12 gives "".
        final Context CONTEXT = MyApplication.getContext();
        String windDirection = "";
        switch (windId) {
            case Session.WIND_N:
                windDirection = CONTEXT.getString(R.string.CARDINAL_N);
                break;
            case Session.WIND_NE:
                windDirection = CONTEXT.getString(R.string.CARDINAL_NE);
                break;
            case Session.WIND_E:
                windDirection = CONTEXT.getString(R.string.CARDINAL_E);
                break;
            case Session.WIND_SE:
                windDirection = CONTEXT.getString(R.string.CARDINAL_SE);
                break;
            case Session.WIND_S:
                windDirection = CONTEXT.getString(R.string.CARDINAL_S);
                break;
            case Session.WIND_SW:
                windDirection = CONTEXT.getString(R.string.CARDINAL_SW);
                break;
            case Session.WIND_W:
                windDirection = CONTEXT.getString(R.string.CARDINAL_W);
                break;
            case Session.WIND_NW:
                windDirection = CONTEXT.getString(R.string.CARDINAL_NW);
                break;
            case Session.WIND_GLASSY:
                windDirection = CONTEXT.getString(R.string.WIND_DIRECTION_GLASSY);
                break;
            case Session.WIND_ONSHORE:
                windDirection = CONTEXT.getString(R.string.WIND_DIRECTION_ONSHORE);
                break;
            case Session.WIND_OFFSHORE:
                windDirection = CONTEXT.getString(R.string.WIND_DIRECTION_OFFSHORE);
                break;
            case Session.WIND_SIDESHORE:
                windDirection = CONTEXT.getString(R.string.WIND_DIRECTION_SIDESHORE);
                break;
        }

        return windDirection;
    }

    /**
     * Does nothing when spot is null. Only weatherId and windId are changed here; waveSize is left
     * as it was.
     */
    public void setForecastValues() {

        if (spot != null) {

            if (spotDoesNotHasForecast()) {

                // The reload happens before putForecastDataFromSpot, so the values are read from
                // the spot as stored, not from one with an empty forecast list.
                reloadSpotFromDatabase();
            }

            putForecastDataFromSpot();

        }
    }

    private void putForecastDataFromSpot() {
        // This second null check matters because reloadSpotFromDatabase may have replaced spot
        // with whatever findSpotBySpotId returned; if that is null, weather and wind stay as they
        // were.
        if (spot != null) {
            // Called before getForecastNow is read, and both go through the same spot instance.
            spot.calculateForecastAndTideNow();
            final Forecast NOW = getSpot().getForecastNow();

            setWeatherFromForecast(NOW);
            setWindFromForecast(NOW);
        }
    }

    private boolean spotDoesNotHasForecast() {

        // Assumes getForecast never returns null.
        return spot.getForecast().size() <= 0;
    }

    private void reloadSpotFromDatabase() {

        spot = SpotLogic.getInstance().findSpotBySpotId(spot.getSpotId());
    }

    private void setWaveSizeFromForecast(Forecast forecastNow) {
        if (forecastNow != null) {
            waveSize = forecastNow.getSwell();
        } else {
            waveSize = 0;
        }
    }

    private void setWindFromForecast(Forecast forecastNow) {
        if (forecastNow == null) {
            // A missing forecast falls back to north.
            windId = Session.WIND_N;
        } else {
            // 16 sectors of 22.5 degrees, two sectors per compass direction
            final double SECTOR_DEGREES = 22.5;

            // Divides the direction in degrees into 22.5-degree sectors (0 to 16); each compass
            // point covers the two sectors around it. For 100 degrees: 100 / 22.5 = 4.44, which is
            // above 3, so the result is E. For 350: 15.56, which gives N. An exact boundary such
            // as 22.5 (1.0) falls to the lower choice, N, because the tests are strict.
            double windAngle = forecastNow.getWindDirection() / SECTOR_DEGREES;

            if (windAngle > 15)
                windId = Session.WIND_N;
            else if (windAngle > 13)
                windId = Session.WIND_NW;
            else if (windAngle > 11)
                windId = Session.WIND_W;
            else if (windAngle > 9)
                windId = Session.WIND_SW;
            else if (windAngle > 7)
                windId = Session.WIND_S;
            else if (windAngle > 5)
                windId = Session.WIND_SE;
            else if (windAngle > 3)
                windId = Session.WIND_E;
            else if (windAngle > 1)
                windId = Session.WIND_NE;
            else
                windId = Session.WIND_N;
        }

    }

    private void setWeatherFromForecast(Forecast forecastNow) {
        // A null forecast gives WEATHER_SUNNY. Forecast codes 0 to 5 map to very rainy, rainy,
        // cloudy, mostly cloudy, partly cloudy and sunny in that order, and any other code,
        // including a negative one, gives snowy.
        if (forecastNow == null)
            weatherId = WEATHER_SUNNY;
        else

            switch (forecastNow.getWeather()) {
                case 0:
                    weatherId = WEATHER_VERY_RAINY;
                    break;
                case 1:
                    weatherId = WEATHER_RAINY;
                    break;
                case 2:
                    weatherId = WEATHER_CLOUDY;
                    break;
                case 3:
                    weatherId = WEATHER_MOSTLY_CLOUDY;
                    break;
                case 4:
                    weatherId = WEATHER_PARTLY_CLOUDY;
                    break;
                case 5:
                    weatherId = WEATHER_SUNNY;
                    break;
                default:
                    weatherId = WEATHER_SNOWY;
                    break;
            }

    }

    /**
     * @return the origin
     */
    public String getOrigin() {
        return origin;
    }

    /**
     * @param origin the origin to set
     */
    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
