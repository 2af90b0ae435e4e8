/*
 * Keeps the app's local SQLite data in one lazily built instance that holds an open SQLiteDatabase
 * handle and offers insert, update, delete and query helpers for users, stats, boards, sessions,
 * spots and their attribute tables, forecasts, tides, notifications, jobs, images, countries and
 * check-ins. Writers copy fields from the data objects into ContentValues and return either the
 * new row id or a boolean derived from the affected-row count. Readers return live Cursors that
 * the caller must close; the exists and count helpers close their own. The data methods all go
 * through the shared db field, which retrieveDatabase fills, and beginTransaction,
 * commitTransaction and endTransaction let callers group several writes. The recalculate methods
 * rewrite stored measurements in place when the user switches units, so they assume every stored
 * value is in the unit being left.
 */
package com.dradaren.pro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.data.Board;
import com.dradaren.pro.data.BoardSize;
import com.dradaren.pro.data.Brand;
import com.dradaren.pro.data.Checkin;
import com.dradaren.pro.data.Country;
import com.dradaren.pro.data.Forecast;
import com.dradaren.pro.data.ForecastNotification;
import com.dradaren.pro.data.FriendNotification;
import com.dradaren.pro.data.Image;
import com.dradaren.pro.data.Notification;
import com.dradaren.pro.data.Session;
import com.dradaren.pro.data.Shaper;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.Stats;
import com.dradaren.pro.data.Tide;
import com.dradaren.pro.data.Type;
import com.dradaren.pro.data.User;
import com.dradaren.pro.jobs.Job;
import com.dradaren.pro.logic.service.request.SpotsByCoordinatesRequest;
import com.dradaren.pro.util.DateUtils;
import com.dradaren.pro.util.StringUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class GlassyManagement {

    private static final String TAG = "GlassyManagement";

    private static final String DATABASE_NAME = "glassy.sqlite";
    /**
     * Passed to GlassyDatabase, which is an SQLiteOpenHelper. Raising this number makes the helper
     * run its upgrade path on devices that already hold an older glassy.sqlite, so any schema
     * change behind the column lists below needs a bump here.
     */
    private static final int DATABASE_VERSION = 12;
    /**
     * Set once by createInstance and never cleared in this class, so the one instance and its open
     * handle live for the rest of the process.
     */
    private static GlassyManagement INSTANCE = null;

    private GlassyDatabase dbHelper;
    /**
     * The single handle used by every query and write below. It stays null if the very first open
     * in retrieveDatabase fails, and any data method called in that state throws a
     * NullPointerException.
     */
    private SQLiteDatabase db;

    /**
     * Re-checks INSTANCE while holding the class lock, so two threads that both saw null in
     * getInstance still build only one GlassyManagement, and only one GlassyDatabase helper with
     * it.
     */
    private static final synchronized void createInstance() {
        if(INSTANCE == null) {
            INSTANCE = new GlassyManagement();
        }
    }

    /**
     * Checks without locking on the common path and enters the synchronized createInstance only
     * while no instance exists yet.
     */
    public static final GlassyManagement getInstance() {
        if(INSTANCE == null) {
            createInstance();
        }

        return INSTANCE;
    }

    /**
     * Takes the application context from MyApplication rather than from a caller, so the helper
     * never holds onto an Activity. It opens the database at once, which means the first
     * getInstance call does disk work and may run onCreate or onUpgrade.
     */
    private GlassyManagement() {
        Context app = MyApplication.getContext();
        dbHelper = new GlassyDatabase(app, DATABASE_NAME, null, DATABASE_VERSION);
        retrieveDatabase();
    }

    /**
     * Asks for a writable handle first and falls back to a read-only one. If both attempts throw,
     * db keeps its previous value, so a reload after a later failure leaves the old handle in
     * place.
     */
    public void retrieveDatabase() {
        try {
            db = dbHelper.getWritableDatabase();
        } catch(Exception e) {
            Log.w(TAG, "An error has occurred opening writable database.", e);
            // A read-only handle lets the query methods keep working, but every insert, update,
            // delete and execSQL call below then fails when it runs.
            try {
                db = dbHelper.getReadableDatabase();
            } catch(Exception e2) {
                Log.e(TAG, "An error has occurred opening readable database. Be careful!", e2);
            }
        }
    }

    /**
     * Does the same as retrieveDatabase. Callers use it to get a fresh handle from the helper, for
     * example after the file on disk has been replaced.
     */
    public void reloadDatabase() {
        retrieveDatabase();
    }

    /**
     * Start of the three-step transaction protocol: beginTransaction, then the writes, then
     * commitTransaction, then endTransaction, which belongs in a finally block. SQLite
     * transactions nest on the one handle, so each begin needs its own end.
     */
    public void beginTransaction() {
        db.beginTransaction();
        Log.d(TAG, "Begin transaction");
    }

    public void commitTransaction() {
        // Only marks the transaction as successful; nothing is written until endTransaction runs.
        // If endTransaction runs without this call, SQLiteDatabase rolls the whole transaction
        // back.
        db.setTransactionSuccessful();
        Log.d(TAG, "Commit transaction");
    }

    public void endTransaction() {
        // Closes the transaction opened by beginTransaction. It commits only if commitTransaction
        // ran in between and no write threw; otherwise it rolls back.
        db.endTransaction();
        Log.d(TAG, "End transaction");
    }

    public void disableThreadLock() {
        // Turns off SQLiteDatabase's own locking on the shared handle. Nothing in this class turns
        // it back on.
        db.setLockingEnabled(false);
    }

    public void enableThreadLock() {
        // Intentionally does nothing.
    }

    /**
     * Projection for the User reads in findUserByUserId, findCurrentUser and getFriends. Readers
     * get columns in this order, and name_ascii is deliberately left out because it only serves
     * sorting.
     */
    public static final String[] USER_COLUMNS = {"_id","count_friends","count_boards","count_spots","image","isYou","isFriend","name","spot_id","user_id","default_board_id","email","firstname","lastname","username","location","website","dateOfBirth","country_id","photo","photox","photoHi","photoHiX","photoOriginal","heightunit","speedunit","tempunit","boardunit", "token", "background", "description", "friendsInCommon", "friendStatus","gender","stance","countNotifications","privacySearch","privacyView","privacyComment","count_inbox_notifications"};

    /**
     * Inserts one User row and returns its row id, or -1 if SQLiteDatabase.insert fails (for
     * example on a constraint violation). The image column is filled from getPhoto, the same value
     * that goes into photo.
     */
    public long addUser(User user) {
        ContentValues values = new ContentValues();
        values.put("background", user.getBackground());
        values.put("count_friends", user.getCountFriends());
        values.put("count_boards", user.getCountBoards());
        values.put("count_spots", user.getCountSpots());
        values.put("image", user.getPhoto());
        values.put("isYou", user.isYou());
        values.put("isFriend", user.isFriend());
        String nameString = user.getName();
        values.put("name", user.getName());
        if (nameString != null) {
            // Builds the accent-free copy used for sorting. NFD splits accented letters into a
            // base letter and combining marks, and the regex then drops every non-ASCII char:
            // "José" becomes "Jose", but a letter with no decomposition is lost, so "Søren"
            // becomes "Sren". A null name skips this step, so name_ascii stays NULL and those rows
            // sort first in getFriends.
            String nameAscii = Normalizer.normalize(nameString, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
            values.put("name_ascii", nameAscii);
        }
        values.put("user_id", user.getUserId());
        values.put("email", user.getEmail());
        values.put("firstname", user.getFirstname());
        values.put("lastname", user.getLastname());
        values.put("username", user.getUsername());
        values.put("location", user.getLocation());
        values.put("website", user.getWebsite());
        values.put("dateOfBirth", DateUtils.dateToString(user.getDateOfBirth()));
        values.put("photo", user.getPhoto());
        values.put("photox", user.getPhotox());
        values.put("photoHi", user.getPhotoHi());
        values.put("photoHiX", user.getPhotoHiX());
        values.put("photoOriginal", user.getPhotoOriginal());
        values.put("heightunit", user.getHeightUnit());
        values.put("speedunit", user.getSpeedUnit());
        values.put("tempunit", user.getTempUnit());
        values.put("boardunit", user.getBoardUnit());
        values.put("token", user.getToken());
        values.put("description", user.getDescription());
        values.put("friendsInCommon", user.getFriendsInCommon());
        values.put("friendStatus", user.getFriendStatus());
        values.put("gender", user.getGender());
        values.put("stance", user.getStance());
        values.put("countNotifications", user.getCountInboxNotifications());
        values.put("privacySearch", user.getPrivacySearch());
        values.put("privacyView", user.getPrivacyView());
        values.put("privacyComment", user.getPrivacyComment());
        // The spot, default board and country links are written only when the object is present,
        // so a user without them gets NULL in those columns.
        if(user.getSpot() != null) {
            values.put("spot_id", user.getSpot().getSpotId());
        }
        if(user.getDefaultBoard() != null) {
            values.put("default_board_id", user.getDefaultBoard().getBoardId());
        }
        if(user.getCountry() != null) {
            values.put("country_id", user.getCountry().getCountryId());
        }
        long result = db.insert("User", null, values);

        return result;
    }

    /**
     * Overwrites the stored row with the same user_id. The key itself is never rewritten, and
     * columns that are not put here keep their stored values. Returns true only if exactly one row
     * changed: false when the user is not stored yet, and also when duplicate user_id rows exist.
     */
    public boolean updateUser(User user) {
        ContentValues values = new ContentValues();
        values.put("background", user.getBackground());
        values.put("count_friends", user.getCountFriends());
        values.put("count_boards", user.getCountBoards());
        values.put("count_spots", user.getCountSpots());
        values.put("image", user.getPhoto());
        values.put("isYou", user.isYou());
        String nameString = user.getName();
        values.put("name", user.getName());
        if (nameString != null) {
            String nameAscii = Normalizer.normalize(nameString, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
            values.put("name_ascii", nameAscii);
        }
        values.put("email", user.getEmail());
        values.put("firstname", user.getFirstname());
        values.put("lastname", user.getLastname());
        values.put("username", user.getUsername());
        values.put("location", user.getLocation());
        values.put("website", user.getWebsite());
        values.put("dateOfBirth", DateUtils.dateToString(user.getDateOfBirth()));
        values.put("photo", user.getPhoto());
        values.put("photox", user.getPhotox());
        values.put("photoHi", user.getPhotoHi());
        values.put("photoHiX", user.getPhotoHiX());
        values.put("photoOriginal", user.getPhotoOriginal());
        values.put("heightunit", user.getHeightUnit());
        values.put("speedunit", user.getSpeedUnit());
        values.put("tempunit", user.getTempUnit());
        values.put("boardunit", user.getBoardUnit());
        values.put("token", user.getToken());
        values.put("description", user.getDescription());
        values.put("friendsInCommon", user.getFriendsInCommon());
        values.put("gender", user.getGender());
        values.put("stance", user.getStance());
        values.put("countNotifications", user.getCountInboxNotifications());
        values.put("privacySearch", user.getPrivacySearch());
        values.put("privacyView", user.getPrivacyView());
        values.put("privacyComment", user.getPrivacyComment());
        if(user.getSpot() != null) {
            values.put("spot_id", user.getSpot().getSpotId());
        }
        // isFriend and friendStatus travel together and only when the object carries a friend
        // status. A User loaded without relationship data therefore leaves the stored friendship
        // untouched instead of clearing it.
        if(user.getFriendStatus() != null) {
            values.put("isFriend", user.isFriend());
            values.put("friendStatus", user.getFriendStatus());
        }
        if(user.getDefaultBoard() != null) {
            values.put("default_board_id", user.getDefaultBoard().getBoardId());
        }
        if(user.getCountry() != null) {
            values.put("country_id", user.getCountry().getCountryId());
        }

        String whereUpdate = "user_id=?";
        String[] argsUpdate = {Integer.toString(user.getUserId())};
        long result = db.update("User", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Converts stored heights and distances in place to the newly chosen unit, on the assumption
     * that they are currently in the other one. Calling it twice with the same unit converts
     * twice. Any unit other than "m" or "ft" (case ignored) changes nothing. Converting to metres
     * keeps two decimals; converting to feet rounds to whole numbers.
     */
    public void recalculateHeightValues(String heightUnit) {
        if("m".equalsIgnoreCase(heightUnit)) {
            // Feet to metres with 0.3048 m per foot, so 10 ft is stored as round(3.048, 2) = 3.05.
            db.execSQL("UPDATE Session SET waveSize = round(waveSize * 0.3048, 2)");
            db.execSQL("UPDATE Forecast SET swell = round(swell * 0.3048, 2)");
            db.execSQL("UPDATE ForecastNotification SET swellSize = round(swellSize * 0.3048, 2)");
            db.execSQL("UPDATE ForecastNotification SET swellSizeMax = round(swellSizeMax * 0.3048, 2)");
            db.execSQL("UPDATE Spot SET distance = round(distance * 0.3048, 2)");
            db.execSQL("UPDATE Spot SET waveSizeMin = round(waveSizeMin * 0.3048, 2)");
            db.execSQL("UPDATE Spot SET waveSizeMax = round(waveSizeMax * 0.3048, 2)");
        } else if("ft".equalsIgnoreCase(heightUnit)) {
            // Metres to feet. 3.05 / 0.3048 = 10.0066, and the round with no digits stores 10.0,
            // so a round trip through metres returns the original whole-foot value.
            db.execSQL("UPDATE Session SET waveSize = round(waveSize / 0.3048)");
            db.execSQL("UPDATE Forecast SET swell = round(swell / 0.3048)");
            db.execSQL("UPDATE ForecastNotification SET swellSize = round(swellSize / 0.3048)");
            db.execSQL("UPDATE ForecastNotification SET swellSizeMax = round(swellSizeMax / 0.3048)");
            db.execSQL("UPDATE Spot SET distance = round(distance / 0.3048)");
            db.execSQL("UPDATE Spot SET waveSizeMin = round(waveSizeMin / 0.3048)");
            db.execSQL("UPDATE Spot SET waveSizeMax = round(waveSizeMax / 0.3048)");
        }
    }

    /**
     * Dispatches on the old unit and then on the new one, converting windSpeed in Forecast and
     * ForecastNotification. Units other than "km/h", "mph", "kts" and "m/s", or the same unit on
     * both sides, match no case and change nothing. A null previousSpeedUnit throws a
     * NullPointerException from the String switch.
     */
    public void recalculateSpeedValues(String previousSpeedUnit, String newSpeedUnit) {
        switch(previousSpeedUnit) {
            case "km/h":
                recalculateSpeedValuesFromKph(newSpeedUnit);
                break;
            case "mph":
                recalculateSpeedValuesFromMph(newSpeedUnit);
                break;
            case "kts":
                recalculateSpeedValuesFromKts(newSpeedUnit);
                break;
            case "m/s":
                recalculateSpeedValuesFromMps(newSpeedUnit);
                break;
        }
    }

    /**
     * From km/h to the new unit. As in the three sibling methods, knots are rounded to whole
     * numbers and every other target keeps two decimals.
     */
    private void recalculateSpeedValuesFromKph(String newSpeedUnit) {
        switch(newSpeedUnit) {
            case "mph":
                // 20 km/h / 1.6093442101 = 12.4274, stored as 12.43 mph.
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed / 1.6093442101, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed / 1.6093442101, 2)");
                break;
            case "kts":
                // 20 km/h × 0.5399569444 = 10.799, which the round with no digits stores as 11
                // kts.
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed * 0.5399569444)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed * 0.5399569444)");
                break;
            case "m/s":
                // 36 km/h × 0.277777778 = 10.0000000 to two decimals, stored as 10.0 m/s.
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed * 0.277777778, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed * 0.277777778, 2)");
                break;
        }
    }

    /**
     * From mph to the new unit. The km/h case multiplies by the same factor the km/h-to-mph case
     * divides by, so the two directions stay inverse apart from rounding.
     */
    private void recalculateSpeedValuesFromMph(String newSpeedUnit) {
        switch(newSpeedUnit) {
            case "km/h":
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed * 1.6093442101, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed * 1.6093442101, 2)");
                break;
            case "kts":
                // 10 mph × 0.8689765823 = 8.69, stored as 9 kts.
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed * 0.8689765823)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed * 0.8689765823)");
                break;
            case "m/s":
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed * 0.4470400584, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed * 0.4470400584, 2)");
                break;
        }
    }

    /**
     * From knots to the new unit. The km/h and mph cases divide by the factors that the other
     * methods use to convert to knots.
     */
    private void recalculateSpeedValuesFromKts(String newSpeedUnit) {
        switch(newSpeedUnit) {
            case "km/h":
                // 10 kts / 0.5399569444 = 18.52 km/h.
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed / 0.5399569444, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed / 0.5399569444, 2)");
                break;
            case "mph":
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed / 0.8689765823, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed / 0.8689765823, 2)");
                break;
            case "m/s":
                // 10 kts × 0.5144443101 = 5.144, stored as 5.14 m/s.
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed * 0.5144443101, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed * 0.5144443101, 2)");
                break;
        }
    }

    /**
     * From m/s to the new unit. Every case divides by the factor the matching method uses to
     * convert into m/s.
     */
    private void recalculateSpeedValuesFromMps(String newSpeedUnit) {
        switch(newSpeedUnit) {
            case "km/h":
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed / 0.277777778, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed / 0.277777778, 2)");
                break;
            case "mph":
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed / 0.4470400584, 2)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed / 0.4470400584, 2)");
                break;
            case "kts":
                // 10 m/s / 0.5144443101 = 19.438, stored as 19 kts.
                db.execSQL("UPDATE Forecast SET windSpeed = round(windSpeed / 0.5144443101)");
                db.execSQL("UPDATE ForecastNotification SET windSpeed = round(windSpeed / 0.5144443101)");
                break;
        }
    }

    /**
     * Converts the two Forecast temperature columns in place between Fahrenheit and Celsius. It
     * assumes they currently hold the other unit and does no rounding, so repeated switching can
     * leave small floating-point tails. Units other than "C" or "F" (case ignored) change nothing.
     */
    public void recalculateTemperatureValues(String temperatureUnit) {
        if("C".equalsIgnoreCase(temperatureUnit)) {
            // Fahrenheit to Celsius: (68 - 32) / 1.8 = 20.
            db.execSQL("UPDATE Forecast SET temp2m = (temp2m - 32) / 1.8");
            db.execSQL("UPDATE Forecast SET tempSur = (tempSur - 32) / 1.8");
        } else if("F".equalsIgnoreCase(temperatureUnit)) {
            // Celsius to Fahrenheit: 20 × 1.8 + 32 = 68.
            db.execSQL("UPDATE Forecast SET temp2m = (temp2m * 1.8) + 32");
            db.execSQL("UPDATE Forecast SET tempSur = (tempSur * 1.8) + 32");
        }
    }

    /**
     * Converts board dimensions in the Size table in place between inches and centimetres, 2.54 cm
     * per inch. Volume is not touched. Units other than "cm" or "in" (case ignored) change
     * nothing.
     */
    public void recalculateBoardSizeValues(String boardSizeUnit) {
        if("cm".equalsIgnoreCase(boardSizeUnit)) {
            // 72 in becomes round(182.88, 1) = 182.9 cm, and a width of 20.5 in becomes 52.1 cm.
            db.execSQL("UPDATE Size SET height = round(height * 2.54, 1)");
            db.execSQL("UPDATE Size SET width = round(width * 2.54, 1)");
            db.execSQL("UPDATE Size SET thickness = round(thickness * 2.54, 1)");
        } else if("in".equalsIgnoreCase(boardSizeUnit)) {
            db.execSQL("UPDATE Size SET height = round(height / 2.54)");
            db.execSQL("UPDATE Size SET width = round(width / 2.54, 2)");
            db.execSQL("UPDATE Size SET thickness = round(thickness / 2.54, 2)");
        }
    }

    /**
     * Removes the User row by user_id. Its Stats, FriendNotification and other dependent rows are
     * left in place. Returns true only when exactly one row went.
     */
    public boolean deleteUser(User user) {
        String whereDelete = "user_id=?";
        String[] argsDelete = {Integer.toString(user.getUserId())};
        long result = db.delete("User", whereDelete, argsDelete);

        return result == 1;
    }

    /**
     * Deletes everyone who is a friend but not the signed-in user. The booleans were written
     * through ContentValues, which stores them as 1 and 0, so the arguments are the strings "0"
     * and "1".
     */
    public boolean deleteFriendAll() {
        String whereDelete = "isYou=? AND isFriend=?";
        String[] argsDelete = {"0", "1"};
        long result = db.delete("User", whereDelete, argsDelete);

        // delete never reports a negative count, so this returns true whenever the call completes,
        // including when no friends were stored.
        return result >= 0;
    }

    /**
     * Deletes every User row, the signed-in user included, so findCurrentUser returns an empty
     * cursor afterwards.
     */
    public void truncateTableFriends() {
        db.delete("User", null, null);
    }

    /**
     * Clears isYou on every row. Call it before storing a newly signed-in user with isYou true,
     * otherwise findCurrentUser can return more than one row.
     */
    public boolean putIsYouToFalseInAllUsers() {
        ContentValues values = new ContentValues();
        values.put("isYou", false);
        long result = db.update("User", values, null, null);

        return result >= 0;
    }

    /**
     * Returns a cursor with zero or one row in USER_COLUMNS order. The caller must close it.
     */
    public Cursor findUserByUserId(int userId) {
        String whereQuery = "user_id=?";
        String[] argsQuery = {Integer.toString(userId)};
        Cursor result = db.query("User", USER_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Returns every row flagged isYou. The app expects at most one, which relies on
     * putIsYouToFalseInAllUsers running before a new current user is stored.
     */
    public Cursor findCurrentUser() {
        String whereQuery = "isYou=?";
        String[] argsQuery = {"1"};
        Cursor result = db.query("User", USER_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * moveToFirst is true only when the query produced at least one row. The cursor is closed
     * before returning, so the caller gets a plain boolean.
     */
    public boolean existsUser(int userId) {
        String whereQuery = "SELECT * FROM User WHERE user_id=?";
        String[] argsQuery = {Integer.toString(userId)};
        Cursor cursor = db.rawQuery(whereQuery, argsQuery);
        boolean result = cursor.moveToFirst();
        cursor.close();

        return result;
    }

    /**
     * Friends sorted by their accent-stripped name with NOCASE, so "élodie", "Eric" and "emma"
     * sort as elodie, emma, eric.
     */
    public Cursor getFriends() {
        String whereQuery = "isYou=? AND isFriend=?";
        String[] argsQuery = {"0", "1"};
        String orderBy = "name_ascii COLLATE NOCASE ASC";
        Cursor result = db.query("User", USER_COLUMNS, whereQuery, argsQuery, null, null, orderBy);

        return result;
    }

    /**
     * Projection for findStatsByUserId. Stats rows are keyed by user_id, one per user.
     */
    public static final String[] STATS_COLUMNS = {"_id","averageSessionTime","averageWaveSize","longestSession","maxWaveSize","totalSessions","totalTime","user_id","averageSessionsMonths","level","progress"};

    public long addStats(Stats stats) {
        ContentValues values = new ContentValues();
        values.put("averageSessionTime", stats.getAverageSessionTime());
        values.put("averageWaveSize", stats.getAverageWaveSize());
        values.put("longestSession", stats.getLongestSession());
        values.put("maxWaveSize", stats.getMaxWaveSize());
        values.put("totalSessions", stats.getTotalSessions());
        values.put("totalTime", stats.getTotalTime());
        values.put("user_id", stats.getUserId());
        values.put("averageSessionsMonths", stats.getAverageSessionsMonth());
        values.put("level", stats.getLevel());
        values.put("progress", stats.getProgress());
        long result = db.insert("Stats", null, values);

        return result;
    }

    /**
     * Rewrites every stats field for the row matching the object's user_id, which itself is never
     * changed. Returns false when no stats row exists yet, so callers can fall back to addStats.
     */
    public boolean updateStats(Stats stats) {
        ContentValues values = new ContentValues();
        values.put("averageSessionTime", stats.getAverageSessionTime());
        values.put("averageWaveSize", stats.getAverageWaveSize());
        values.put("longestSession", stats.getLongestSession());
        values.put("maxWaveSize", stats.getMaxWaveSize());
        values.put("totalSessions", stats.getTotalSessions());
        values.put("totalTime", stats.getTotalTime());
        values.put("averageSessionsMonths", stats.getAverageSessionsMonth());
        values.put("level", stats.getLevel());
        values.put("progress", stats.getProgress());

        String whereUpdate = "user_id=?";
        String[] argsUpdate = {Integer.toString(stats.getUserId())};
        long result = db.update("Stats", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Removes the stats row of one user. Returns true only when exactly one row matched.
     */
    public boolean deleteStats(int userId) {
        String whereDelete = "user_id=?";
        String[] argsDelete = {Integer.toString(userId)};
        long result = db.delete("Stats", whereDelete, argsDelete);

        return result == 1;
    }

    public void truncateTableStats() {
        db.delete("Stats", null, null);
    }

    public Cursor findStatsByUserId(int userId) {
        String whereQuery = "user_id=?";
        String[] argsQuery = {Integer.toString(userId)};
        Cursor result = db.query("Stats", STATS_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Returns full Stats rows for every stored user except userId, ordered by the raw name, not
     * name_ascii. The inner join drops stats whose user_id has no User row.
     */
    public Cursor getFriendStatsByUserId(int userId) {
        String[] argsQuery = {Integer.toString(userId)};

        String query = "SELECT s.* FROM Stats s " +
                "INNER JOIN User u ON u.user_id = s.user_id " +
                "WHERE s.user_id != ? ORDER BY u.name ASC;";

        Cursor result = db.rawQuery(query, argsQuery);

        return result;
    }

    /**
     * Projection for Board reads. Size and image data are kept in the Size and Image tables and
     * are read with findSizeByBoardId and getBoardImage.
     */
    public static final String[] BOARD_COLUMNS = {"_id","brand_id","board_id","boardName","shaper_id","type_id","deleted"};

    /**
     * Inserts a board, writing the brand, shaper and type links only when the board has them, so a
     * missing link leaves NULL. deleted is stored as given and decides whether getBoards lists the
     * row.
     */
    public long addBoard(Board board) {
        ContentValues values = new ContentValues();
        values.put("board_id", board.getBoardId());
        values.put("boardName", board.getBoardName());
        if(board.hasBrand()) {
            values.put("brand_id", board.getBrand().getBrandId());
        }
        if(board.hasShaper()) {
            values.put("shaper_id", board.getShaper().getShaperId());
        }
        if(board.hasType()) {
            values.put("type_id", board.getType().getTypeId());
        }
        values.put("deleted", board.getDeleted());
        long result = db.insert("Board", null, values);

        return result;
    }

    /**
     * Same rules as addBoard, except that board_id is the key and is not rewritten, and a link the
     * object lacks keeps its stored value instead of being cleared.
     */
    public boolean updateBoard(Board board) {
        ContentValues values = new ContentValues();
        values.put("boardName", board.getBoardName());
        if(board.hasBrand()) {
            values.put("brand_id", board.getBrand().getBrandId());
        }
        if(board.hasShaper()) {
            values.put("shaper_id", board.getShaper().getShaperId());
        }
        if(board.hasType()) {
            values.put("type_id", board.getType().getTypeId());
        }
        values.put("deleted", board.getDeleted());

        String whereUpdate = "board_id=?";
        String[] argsUpdate = {Integer.toString(board.getBoardId())};
        long result = db.update("Board", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Removes only the Board row. The matching Size row and board images stay until deleteSize or
     * deleteImageFromBoard is called.
     */
    public boolean deleteBoard(Board board) {
        String whereDelete = "board_id=?";
        String[] argsDelete = {Integer.toString(board.getBoardId())};
        long result = db.delete("Board", whereDelete, argsDelete);

        return result == 1;
    }

    public boolean existsBoard(int boardId) {
        String whereQuery = "SELECT * FROM Board WHERE board_id=?";
        String[] argsQuery = {Integer.toString(boardId)};
        Cursor cursor = db.rawQuery(whereQuery, argsQuery);
        boolean result = cursor.moveToFirst();
        cursor.close();

        return result;
    }

    public boolean deleteBoardAll() {
        // A where clause of "1" matches every row and makes SQLiteDatabase.delete report how many
        // rows it removed, where a null clause may not; the other ...All methods use the same
        // form.
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("Board", whereDelete, argsDelete);

        return result >= 0;
    }

    public Cursor findBoardByBoardId(int boardId) {
        String whereQuery = "board_id=?";
        String[] argsQuery = {Integer.toString(boardId)};
        Cursor result = db.query("Board", BOARD_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Lists boards whose deleted flag is 0, in board_id order. Rows flagged deleted stay in the
     * table and can still be found through findBoardByBoardId.
     */
    public Cursor getBoards() {
        String whereQuery = "deleted=0";
        Cursor result = db.query("Board", BOARD_COLUMNS, whereQuery, null, null, null, "board_id ASC");

        return result;
    }

    /**
     * Brand, Shaper, Type and Country are lookup lists with the same four-part shape: insert, find
     * by id, list sorted by name, and (except Country) wipe all. There is no update, so refreshing
     * a list means deleting all and re-adding.
     */
    public static final String[] BRAND_COLUMNS = {"_id","brand_id","brandName"};

    public long addBrand(Brand brand) {
        ContentValues values = new ContentValues();
        values.put("brand_id", brand.getBrandId());
        values.put("brandName", brand.getBrandName());
        long result = db.insert("Brand", null, values);

        return result;
    }

    public Cursor findBrandByBrandId(int brandId) {
        String whereQuery = "brand_id=?";
        String[] argsQuery = {Integer.toString(brandId)};
        Cursor result = db.query("Brand", BRAND_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Sorted by brandName with SQLite's default binary collation, so upper-case names sort before
     * lower-case ones.
     */
    public Cursor getBrands() {
        Cursor result = db.query("Brand", BRAND_COLUMNS, null, null, null, null, "brandName ASC");

        return result;
    }

    public boolean deleteBrandAll() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("Brand", whereDelete, argsDelete);

        return result >= 0;
    }

    /**
     * Same lookup pattern as Brand, keyed by shaper_id.
     */
    public static final String[] SHAPER_COLUMNS = {"_id","shaper_id","shaperName"};

    public long addShaper(Shaper shaper) {
        ContentValues values = new ContentValues();
        values.put("shaper_id", shaper.getShaperId());
        values.put("shaperName", shaper.getShaperName());
        long result = db.insert("Shaper", null, values);

        return result;
    }

    public Cursor findShaperByShaperId(int shaperId) {
        String whereQuery = "shaper_id=?";
        String[] argsQuery = {Integer.toString(shaperId)};
        Cursor result = db.query("Shaper", SHAPER_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    public Cursor getShapers() {
        Cursor result = db.query("Shaper", SHAPER_COLUMNS, null, null, null, null, "shaperName ASC");

        return result;
    }

    public boolean deleteShaperAll() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("Shaper", whereDelete, argsDelete);

        return result >= 0;
    }

    /**
     * Same lookup pattern as Brand, keyed by type_id.
     */
    public static final String[] TYPE_COLUMNS = {"_id","type_id","typeName"};

    public long addType(Type type) {
        ContentValues values = new ContentValues();
        values.put("type_id", type.getTypeId());
        values.put("typeName", type.getTypeName());
        long result = db.insert("Type", null, values);

        return result;
    }

    public Cursor findTypeByTypeId(int typeId) {
        String whereQuery = "type_id=?";
        String[] argsQuery = {Integer.toString(typeId)};
        Cursor result = db.query("Type", TYPE_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    public Cursor getTypes() {
        Cursor result = db.query("Type", TYPE_COLUMNS, null, null, null, null, "typeName ASC");

        return result;
    }

    public boolean deleteTypeAll() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("Type", whereDelete, argsDelete);

        return result >= 0;
    }

    /**
     * Size rows have no _id in this projection and are keyed by board_id alone, one row per board.
     */
    public static final String[] SIZE_COLUMNS = {"board_id","height","width","thickness","volume"};

    public Cursor findSizeByBoardId(int boardId) {
        String whereQuery = "board_id=?";
        String[] argsQuery = {Integer.toString(boardId)};
        Cursor result = db.query("Size", SIZE_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Needs board.getSize() to be non-null; a null size throws a NullPointerException before
     * anything is written.
     */
    public long addSize(Board board) {
        BoardSize size = board.getSize();
        ContentValues values = new ContentValues();
        values.put("board_id", board.getBoardId());
        values.put("height", size.getHeight());
        values.put("width", size.getWidth());
        values.put("thickness", size.getThickness());
        values.put("volume", size.getVolume());
        long result = db.insert("Size", null, values);

        return result;
    }

    /**
     * Updates all four measurements for the board's row and returns false if the board has no Size
     * row yet.
     */
    public boolean updateSize(Board board) {
        BoardSize size = board.getSize();
        ContentValues values = new ContentValues();
        values.put("height", size.getHeight());
        values.put("width", size.getWidth());
        values.put("thickness", size.getThickness());
        values.put("volume", size.getVolume());

        String whereUpdate = "board_id=?";
        String[] argsUpdate = {Integer.toString(board.getBoardId())};
        long result = db.update("Size", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Removes the board's Size row; returns true only when exactly one row matched.
     */
    public boolean deleteSize(Board board) {
        String whereDelete = "board_id=?";
        String[] argsDelete = {Integer.toString(board.getBoardId())};
        long result = db.delete("Size", whereDelete, argsDelete);

        return result == 1;
    }

    /**
     * Projection for Session reads. getSessions uses its own joined query instead, which adds the
     * spot's name and coordinates.
     */
    public static final String[] SESSION_COLUMNS = {"_id","board_id","date","comment","rating","session_id","spot_id","totalTime","waveSize","weather","wind", "sprivate"};

    /**
     * Inserts a session. It needs a non-null spot, because getSpot().getSpotId() is called
     * unchecked. The date goes through DateUtils.dateToString, and getSessions and
     * getSessionsInRange compare those strings.
     */
    public long addSession(Session session) {
        ContentValues values = new ContentValues();
        // A missing board and a board id of 0 both leave board_id NULL instead of storing 0.
        if (session.getBoard()!=null && session.getBoard().getBoardId() != 0)
            values.put("board_id", session.getBoard().getBoardId());
        values.put("date", DateUtils.dateToString(session.getDate()));
        values.put("rating", session.getRating());
        values.put("comment", session.getComment());
        values.put("session_id", session.getSessionId());
        values.put("spot_id", session.getSpot().getSpotId());
        values.put("totalTime", session.getTotalTime());
        values.put("waveSize", session.getWaveSize());
        values.put("weather", session.getWeatherId());
        values.put("wind", session.getWindId());
        values.put("sprivate",session.getSprivate());
        long result = db.insert("Session", null, values);

        return result;
    }

    /**
     * Rewrites the session matching session_id. Here a non-null board with id 0 is stored as 0,
     * while a null board leaves the stored board_id unchanged.
     */
    public boolean updateSession(Session session) {
        ContentValues values = new ContentValues();
        if(session.getBoard() != null) {
            values.put("board_id", session.getBoard().getBoardId());
        }
        values.put("date", DateUtils.dateToString(session.getDate()));
        values.put("rating", session.getRating());
        values.put("comment", session.getComment());
        values.put("spot_id", session.getSpot().getSpotId());
        values.put("totalTime", session.getTotalTime());
        values.put("waveSize", session.getWaveSize());
        values.put("weather", session.getWeatherId());
        values.put("wind", session.getWindId());
        values.put("sprivate",session.getSprivate());

        String whereUpdate = "session_id=?";
        String[] argsUpdate = {Integer.toString(session.getSessionId())};
        long result = db.update("Session", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Finds the row by its local _id instead of session_id, so it can replace the session_id value
     * itself. Returns true only when exactly one row matched.
     */
    public boolean updateSessionId(Session session) {
        ContentValues values = new ContentValues();
        values.put("session_id", session.getSessionId());

        String whereUpdate = "_id=?";
        String[] argsUpdate = {Long.toString(session.getId())};
        long result = db.update("Session", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Deletes by session_id only. SessionFriends and session images are cleared separately through
     * deleteSessionFriends and deleteAllImagesFromOneSession.
     */
    public boolean deleteSession(Session session) {
        String whereDelete = "session_id=?";
        String[] argsDelete = {Integer.toString(session.getSessionId())};
        long result = db.delete("Session", whereDelete, argsDelete);

        return result == 1;
    }

    public boolean deleteSessionAll() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("Session", whereDelete, argsDelete);

        return result >= 0;
    }

    public Cursor findSessionBySessionId(int sessionId) {
        String whereQuery = "session_id=?";
        String[] argsQuery = {Integer.toString(sessionId)};
        Cursor result = db.query("Session", SESSION_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Looks up by the local row id that addSession returned, which works even while session_id is
     * not yet set.
     */
    public Cursor findSessionById(long id) {
        String whereQuery = "_id=?";
        String[] argsQuery = {Long.toString(id)};
        Cursor result = db.query("Session", SESSION_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Newest sessions first, with each row carrying its spot's name, latitude and longitude. The
     * inner join leaves out any session whose spot_id has no Spot row, so the spot must be stored
     * before its sessions show here.
     */
    public Cursor getSessions() {
        String query = "SELECT session.*, spot.name, spot.latitude, spot.longitude  FROM Session session " +
                         "INNER JOIN Spot spot ON session.spot_id = spot.spot_id " +
                         " ORDER BY session.date DESC;";
        Cursor result = db.rawQuery(query, null);
        return result;
    }

    /**
     * Join table linking a session_id to the user_ids of friends who shared it, one row per pair.
     */
    public static final String[] SESSION_FRIENDS_COLUMNS = {"_id","session_id","user_id"};

    public long addSessionFriend(int sessionId, int userId) {
        ContentValues values = new ContentValues();
        values.put("session_id", sessionId);
        values.put("user_id", userId);
        long result = db.insert("SessionFriends", null, values);
        return result;
    }

    /**
     * Removes every friend link of the session and always returns true, whatever the row count.
     * Re-saving a session's friends is done by calling this and then addSessionFriend for each
     * friend.
     */
    public boolean deleteSessionFriends(int sessionId) {
        String whereDelete = "session_id=?";
        String[] argsDelete = {Integer.toString(sessionId)};
        db.delete("SessionFriends", whereDelete, argsDelete);
        return true;
    }

    public boolean deleteSessionFriendsAll() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("SessionFriends", whereDelete, argsDelete);
        return result >= 0;
    }

    public Cursor getSessionFriends(int sessionId) {
        String whereQuery = "session_id=?";
        String[] argsQuery = {Integer.toString(sessionId)};
        Cursor result = db.query("SessionFriends", SESSION_FRIENDS_COLUMNS, whereQuery, argsQuery, null, null, null);
        return result;
    }

    /**
     * fromDate is the upper bound and untilDate the lower bound, both inclusive, and the
     * comparison runs against the stored date values.
     */
    public Cursor getSessionsInRange(String fromDate, String untilDate) {
        String query = "SELECT * FROM Session WHERE date <= " + fromDate + " AND date >= " + untilDate;
        Cursor result = db.rawQuery(query, null);
        return result;
    }

    /**
     * Projection for single-spot reads. name_ascii is absent here; it exists only to serve
     * getSpotsBySearchTerm.
     */
    public static final String[] SPOT_COLUMNS = {"_id","country","crowd_id","distance","description","experience_id","frequency_id","hasAlert","hasForecast","isLocked","isOwner","latitude","longitude","name","offset","ranking","region","spot_id","subRegion","waveDirection","waveSizeMin","waveSizeMax","isFavourite","status"};

    /**
     * Inserts a spot along with an accent-stripped copy of its name, built the same way as for
     * users, which is what the text search matches against. isFavourite is not set here;
     * updateFavoriteSpot sets it.
     */
    public long addSpot(Spot spot) {
        ContentValues values = new ContentValues();
        values.put("country", spot.getCountry());
        values.put("crowd_id", spot.getCrowdId());
        values.put("distance", spot.getDistance());
        values.put("description", spot.getDescription());
        values.put("experience_id", spot.getRecommendedLevelId());
        values.put("frequency_id", spot.getFrequencyId());
        values.put("hasAlert", spot.getHasAlert());
        values.put("hasForecast", spot.getHasForecast());
        values.put("isLocked", spot.getIsLocked());
        values.put("isOwner", spot.getIsOwner());
        values.put("latitude", spot.getLatitude());
        values.put("longitude", spot.getLongitude());
        String nameString = spot.getSpotName();
        values.put("name", nameString);
        if (nameString != null) {
            String nameAscii = Normalizer.normalize(nameString, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
            values.put("name_ascii", nameAscii);
        }
        values.put("offset", spot.getOffset());
        values.put("ranking", spot.getRanking());
        values.put("region", spot.getRegion());
        values.put("spot_id", spot.getSpotId());
        values.put("subRegion", spot.getSubRegion());
        values.put("waveDirection", spot.getWaveDirection());
        values.put("waveSizeMin", spot.getWaveSizeMin());
        values.put("waveSizeMax", spot.getWaveSizeMax());
        values.put("status", spot.getStatus());
        long result = db.insert("Spot", null, values);

        return result;
    }

    /**
     * Refreshes every descriptive field of the spot matching spot_id. spot_id and isFavourite are
     * not written, so the user's favourite flag survives a refresh from fresh data.
     */
    public boolean updateSpot(Spot spot) {
        ContentValues values = new ContentValues();
        values.put("country", spot.getCountry());
        values.put("crowd_id", spot.getCrowdId());
        values.put("distance", spot.getDistance());
        values.put("description", spot.getDescription());
        values.put("experience_id", spot.getRecommendedLevelId());
        values.put("frequency_id", spot.getFrequencyId());
        values.put("hasAlert", spot.getHasAlert());
        values.put("hasForecast", spot.getHasForecast());
        values.put("isLocked", spot.getIsLocked());
        values.put("isOwner", spot.getIsOwner());
        values.put("latitude", spot.getLatitude());
        values.put("longitude", spot.getLongitude());
        String nameString = spot.getSpotName();
        values.put("name", nameString);
        if (nameString != null) {
            String nameAscii = Normalizer.normalize(nameString, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
            values.put("name_ascii", nameAscii);
        }
        values.put("offset", spot.getOffset());
        values.put("ranking", spot.getRanking());
        values.put("region", spot.getRegion());
        values.put("subRegion", spot.getSubRegion());
        values.put("waveDirection", spot.getWaveDirection());
        values.put("waveSizeMin", spot.getWaveSizeMin());
        values.put("waveSizeMax", spot.getWaveSizeMax());
        values.put("status", spot.getStatus());

        String whereUpdate = "spot_id=?";
        String[] argsUpdate = {Integer.toString(spot.getSpotId())};
        long result = db.update("Spot", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Sets or clears the favourite flag of one spot, stored as 1 or 0. Returns false when the spot
     * is not stored, so a spot must be added before it can be favourited.
     */
    public boolean updateFavoriteSpot(Spot spot, boolean isFavorite) {
        ContentValues values = new ContentValues();
        values.put("isFavourite", isFavorite);

        String whereUpdate = "spot_id=?";
        String[] argsUpdate = {Integer.toString(spot.getSpotId())};
        long result = db.update("Spot", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Clears the flag on every spot and returns true without checking the count.
     */
    public boolean removeAllFavorites() {
        ContentValues values = new ContentValues();
        values.put("isFavourite", false);

        db.update("Spot", values, null, null);

        return true;
    }

    /**
     * Updates only the position, name (with its ASCII copy), alert flag and the experience,
     * frequency and crowd ids, leaving distance, forecast fields, status and the favourite flag as
     * stored.
     */
    public boolean updateSpotBasicInfo(Spot spot) {
        ContentValues values = new ContentValues();
        values.put("latitude", spot.getLatitude());
        values.put("longitude", spot.getLongitude());
        String nameString = spot.getSpotName();
        values.put("name", nameString);
        if (nameString != null) {
            String nameAscii = Normalizer.normalize(nameString, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
            values.put("name_ascii", nameAscii);
        }
        values.put("hasAlert", spot.getHasAlert());
        values.put("experience_id", spot.getRecommendedLevelId());
        values.put("frequency_id", spot.getFrequencyId());
        values.put("crowd_id", spot.getCrowdId());

        String whereUpdate = "spot_id=?";
        String[] argsUpdate = {Integer.toString(spot.getSpotId())};
        long result = db.update("Spot", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Deletes only the Spot row. Its TideSpot, BottomTypeSpot, HazardSpot, SeasonsSpot,
     * SpotTypeSpot, SwellSpot, WindSpot, Forecast, Tide and ForecastNotification rows are removed
     * through their own delete methods.
     */
    public boolean deleteSpot(Spot spot) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spot.getSpotId())};
        long result = db.delete("Spot", whereDelete, argsDelete);

        return result == 1;
    }

    public Cursor findSpotBySpotId(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("Spot", SPOT_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Looks up by local row id, as returned by addSpot, rather than by spot_id.
     */
    public Cursor findSpotById(long id) {
        String whereQuery = "_id=?";
        String[] argsQuery = {Long.toString(id)};
        Cursor result = db.query("Spot", SPOT_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    public boolean existsSpot(int spotId) {
        String whereQuery = "SELECT * FROM Spot WHERE spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor cursor = db.rawQuery(whereQuery, argsQuery);
        boolean result = cursor.moveToFirst();
        cursor.close();

        return result;
    }

    /**
     * Favourites are stored as the integer 1, so matching the string "1" finds them.
     */
    public Cursor getFavouriteSpots() {
        String whereQuery = "isFavourite=?";
        String[] argsQuery = {"1"};
        Cursor result = db.query("Spot", SPOT_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Pages through spots with status 0 whose ASCII name contains searchTerm. SQLite's LIKE
     * ignores case for ASCII letters only, and a term that still holds accents never matches,
     * because the stored copy has none. A % or _ typed into the term acts as a wildcard. There is
     * no ORDER BY, so the order of a page is whatever SQLite returns.
     */
    public Cursor getSpotsBySearchTerm(String searchTerm, int limit, int offset) {
        String whereQuery = "name_ascii LIKE ? AND status = 0 ";
        // SQLite reads "LIMIT a,b" as skip a, take b, so offset 20 and limit 10 give "20,10",
        // which is the 21st to 30th match.
        String limitOffset = offset + "," + limit;
        String[] argsQuery = {"%" + searchTerm + "%"};
        Cursor result = db.query("Spot", SPOT_COLUMNS, whereQuery, argsQuery , null, null, null, limitOffset);
        return result;
    }

    /**
     * Builds one query from the filter: attribute joins only for filters that are set, then the
     * map bounds, optional id lists, wave direction and status. The ? placeholders are filled from
     * parametersList in the order the conditions are appended, so a new bound condition has to add
     * its parameter at the same point.
     */
    public Cursor getSpots(SpotsByCoordinatesRequest filter) {
        List<String> parametersList = new ArrayList<>();

        // DISTINCT collapses the duplicates the joins create when a spot has several matching
        // attribute rows, for example two bottom types that are both in the filter.
        String query = "SELECT DISTINCT spot.* FROM Spot spot ";

        // Each join is paired with an IN condition further down, so the join alone keeps only
        // spots that have at least one row in that attribute table.
        if (filter.hasBottomTypes()) {
            query += " INNER JOIN BottomTypeSpot bts ON spot.spot_id = bts.spot_id";
        }
        if (filter.hasSpotTypes()) {
            query += " INNER JOIN SpotTypeSpot sts ON spot.spot_id = sts.spot_id ";
        }
        if (filter.hasTideTypes()) {
            query += " INNER JOIN TideSpot ts ON spot.spot_id = ts.spot_id ";
        }

        // Area crossing the 180th meridian: search it as two longitude ranges
        if (filter.getBottomLeftLongitude() >= filter.getTopRightLongitude()) {
            // The box is split into two ranges with the same latitudes, from the left edge up to
            // 180 and from -180 up to the right edge. A box from 170 to -170 searches 170..180 and
            // -180..-170. Equal edges also take this branch, and then the two ranges together
            // cover every longitude.
            query += " WHERE ";
            query += "( (spot.latitude BETWEEN ? AND ? AND spot.longitude BETWEEN ? AND ?) " +
                    "OR (spot.latitude BETWEEN ? AND ? AND spot.longitude BETWEEN ? AND ?) ) ";

            // Only the longitude placeholders change between the two ranges; the latitude copies
            // equal the filter's own values.
            double bottomLeftLatitudeAux = filter.getBottomLeftLatitude();
            double bottomLeftLongitudeAux = -180.0;
            double topRightLatitudeAux = filter.getTopRightLatitude();
            double topRightLongitudeAux = 180.0;

            // First range: the latitude bounds and then the left edge up to 180, matching the
            // first group of four placeholders.
            parametersList.add(Double.toString(filter.getBottomLeftLatitude()));
            parametersList.add(Double.toString(topRightLatitudeAux));
            parametersList.add(Double.toString(filter.getBottomLeftLongitude()));
            parametersList.add(Double.toString(topRightLongitudeAux));

            // Second range: the same latitude bounds and then -180 up to the right edge.
            parametersList.add(Double.toString(bottomLeftLatitudeAux));
            parametersList.add(Double.toString(filter.getTopRightLatitude()));
            parametersList.add(Double.toString(bottomLeftLongitudeAux));
            parametersList.add(Double.toString(filter.getTopRightLongitude()));
        } else {
            // Normal case: one box with four bound values in the order bottom latitude, top
            // latitude, left longitude, right longitude.
            query += " WHERE spot.latitude BETWEEN ? AND ? AND spot.longitude BETWEEN ? AND ? ";

            parametersList.add(Double.toString(filter.getBottomLeftLatitude()));
            parametersList.add(Double.toString(filter.getTopRightLatitude()));
            parametersList.add(Double.toString(filter.getBottomLeftLongitude()));
            parametersList.add(Double.toString(filter.getTopRightLongitude()));
        }
        // The id lists are written into the SQL text by StringUtils.implode, not bound, so they
        // add nothing to parametersList.
        if (filter.hasExperienceIds()) {
            query += " AND spot.experience_id IN (" + StringUtils.implode(filter.getExperienceIds()) + ") ";
        }
        if (filter.hasFrequencyIds()) {
            query += " AND spot.frequency_id IN (" + StringUtils.implode(filter.getFrequencyIds()) + ") ";
        }
        // Only a direction value below 3 adds a condition; null, or 3 and above, leave direction
        // unfiltered. Its parameter always follows the four or eight bound values.
        if (filter.getWaveDirection() != null && filter.getWaveDirection().intValue() < 3) {
            query += " AND spot.waveDirection = ? ";
            parametersList.add(Integer.toString(filter.getWaveDirection().intValue()));
        }
        if (filter.hasBottomTypes()) {
            query += " AND bts.bottomType IN (" + StringUtils.implode(filter.getBottomTypes()) + ") ";
        }
        if (filter.hasSpotTypes()) {
            query += " AND sts.spotType IN (" + StringUtils.implode(filter.getSpotTypes()) + ") ";
        }
        if (filter.hasTideTypes()) {
            query += " AND ts.tide IN (" + StringUtils.implode(filter.getTideTypes()) + ") ";
        }
        // Every path above has already opened a WHERE, so this AND always attaches to it, and
        // spots with any other status never show on the map.
        query += " AND spot.status = 0 ";

        String[] parameters = StringUtils.toStringArray(parametersList);
        Cursor result = db.rawQuery(query, parameters);

        return result;
    }

    /**
     * The seven spot attribute tables below (tides, bottom types, hazards, seasons, spot types,
     * swells, winds) each link a spot_id to one integer value, one row per value. They are
     * rewritten by calling the delete method for the spot and then the add method once per value.
     */
    public static final String[] TIDE_SPOT_COLUMNS = {"_id","spot_id","tide"};

    /**
     * Adds one link row and returns its row id. Nothing stops duplicate pairs, so the delete step
     * before re-adding keeps the list from growing.
     */
    public long addTideSpot(int tideId, int spotId) {
        ContentValues values = new ContentValues();
        values.put("tide", tideId);
        values.put("spot_id", spotId);
        long result = db.insert("TideSpot", null, values);

        return result;
    }

    /**
     * Removes all tide links of the spot and returns true without checking the count, as the other
     * attribute delete methods do.
     */
    public boolean deleteTideSpots(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("TideSpot", whereDelete, argsDelete);

        return true;
    }

    public Cursor getTideSpots(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("TideSpot", TIDE_SPOT_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Attribute table for bottom types; getSpots joins it as bts when the filter has bottom types.
     */
    public static final String[] BOTTOM_TYPE_SPOT_COLUMNS = {"_id","spot_id","bottomType"};

    public long addBottomType(int bottomTypeId, int spotId) {
        ContentValues values = new ContentValues();
        values.put("bottomType", bottomTypeId);
        values.put("spot_id", spotId);
        long result = db.insert("BottomTypeSpot", null, values);

        return result;
    }

    public boolean deleteBottomTypes(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("BottomTypeSpot", whereDelete, argsDelete);

        return true;
    }

    public Cursor getBottomTypes(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("BottomTypeSpot", BOTTOM_TYPE_SPOT_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Attribute table for hazards; getSpots does not filter on it.
     */
    public static final String[] HAZARD_SPOT_COLUMNS = {"_id","spot_id","hazard"};

    public long addHazard(int hazardId, int spotId) {
        ContentValues values = new ContentValues();
        values.put("hazard", hazardId);
        values.put("spot_id", spotId);
        long result = db.insert("HazardSpot", null, values);

        return result;
    }

    public boolean deleteHazards(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("HazardSpot", whereDelete, argsDelete);

        return true;
    }

    public Cursor getHazards(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("HazardSpot", HAZARD_SPOT_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Attribute table for seasons, stored in the SeasonsSpot table.
     */
    public static final String[] SEASON_SPOT_COLUMNS = {"_id","spot_id","season"};

    public long addSeason(int seasonId, int spotId) {
        ContentValues values = new ContentValues();
        values.put("season", seasonId);
        values.put("spot_id", spotId);
        long result = db.insert("SeasonsSpot", null, values);

        return result;
    }

    public boolean deleteSeasons(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("SeasonsSpot", whereDelete, argsDelete);

        return true;
    }

    public Cursor getSeasons(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("SeasonsSpot", SEASON_SPOT_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Attribute table for spot types; getSpots joins it as sts when the filter has spot types.
     */
    public static final String[] SPOT_TYPE_SPOT_COLUMNS = {"_id","spot_id","spotType"};

    public long addSpotType(int spotTypeId, int spotId) {
        ContentValues values = new ContentValues();
        values.put("spotType", spotTypeId);
        values.put("spot_id", spotId);
        long result = db.insert("SpotTypeSpot", null, values);

        return result;
    }

    public boolean deleteSpotTypes(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("SpotTypeSpot", whereDelete, argsDelete);

        return true;
    }

    public Cursor getSpotTypes(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("SpotTypeSpot", SPOT_TYPE_SPOT_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Attribute table for swell values linked to a spot.
     */
    public static final String[] SPOT_SWELL_COLUMNS = {"_id","spot_id","swell"};

    public long addSwell(int swellId, int spotId) {
        ContentValues values = new ContentValues();
        values.put("swell", swellId);
        values.put("spot_id", spotId);
        long result = db.insert("SwellSpot", null, values);

        return result;
    }

    public boolean deleteSwells(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("SwellSpot", whereDelete, argsDelete);

        return true;
    }

    public Cursor getSwells(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("SwellSpot", SPOT_SWELL_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Attribute table for wind values linked to a spot.
     */
    public static final String[] SPOT_WIND_COLUMNS = {"_id","spot_id","wind"};

    public long addWind(int windId, int spotId) {
        ContentValues values = new ContentValues();
        values.put("wind", windId);
        values.put("spot_id", spotId);
        long result = db.insert("WindSpot", null, values);

        return result;
    }

    public boolean deleteWinds(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("WindSpot", whereDelete, argsDelete);

        return true;
    }

    public Cursor getWinds(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("WindSpot", SPOT_WIND_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Forecast rows belong to one spot through spot_id. The swell, windSpeed, temp2m and tempSur
     * columns are rewritten in place by the recalculate methods.
     */
    public static final String[] FORECAST_COLUMNS = {"_id","date","swell","swellDirection","temp2m","tempSur","wavePeriod","weather","windDirection","windSpeed","spot_id"};

    /**
     * Stores the values as given. Because unit switches convert the stored rows, inserted
     * forecasts must already be in the units currently selected, or a later switch converts them
     * from the wrong base.
     */
    public long addForecast(Forecast forecast) {
        ContentValues values = new ContentValues();
        values.put("date", DateUtils.dateToString(forecast.getDate()));
        values.put("swell", forecast.getSwell());
        values.put("swellDirection", forecast.getSwellDirection());
        values.put("temp2m", forecast.getTemp2m());
        values.put("tempSur", forecast.getTempSur());
        values.put("wavePeriod", forecast.getWavePeriod());
        values.put("weather", forecast.getWeather());
        values.put("windDirection", forecast.getWindDirection());
        values.put("windSpeed", forecast.getWindSpeed());
        values.put("spot_id", forecast.getSpotId());
        long result = db.insert("Forecast", null, values);

        return result;
    }

    /**
     * Clears every forecast of the spot; a refresh is delete-then-add. Returns true whatever the
     * count.
     */
    public boolean deleteForecasts(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("Forecast", whereDelete, argsDelete);

        return true;
    }

    /**
     * No ORDER BY, so readers that need chronological order must sort the rows themselves.
     */
    public Cursor getForecasts(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("Forecast", FORECAST_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Daily tide and sun rows for one spot. Only date goes through DateUtils; the sunrise, sunset,
     * tide window and coefficient values are stored as the Tide object returns them.
     */
    public static final String[] TIDE_COLUMNS = {"_id","date","sunrise","sunset","highTideStart","highTideEnd","lowTideStart","lowTideEnd","coefficientMin","coefficientMax","spot_id"};

    public long addTide(Tide tide) {
        ContentValues values = new ContentValues();
        values.put("date", DateUtils.dateToString(tide.getDate()));
        values.put("sunrise", tide.getSunrise());
        values.put("sunset", tide.getSunset());
        values.put("highTideStart", tide.getHighTideStart());
        values.put("highTideEnd", tide.getHighTideEnd());
        values.put("lowTideStart", tide.getLowTideStart());
        values.put("lowTideEnd", tide.getLowTideEnd());
        values.put("coefficientMin", tide.getCoefficientMin());
        values.put("coefficientMax", tide.getCoefficientMax());
        values.put("spot_id", tide.getSpotId());
        long result = db.insert("Tide", null, values);

        return result;
    }

    /**
     * Removes all tide rows of the spot so a fresh set can be added; returns true whatever the
     * count.
     */
    public boolean deleteTides(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("Tide", whereDelete, argsDelete);

        return true;
    }

    public Cursor getTides(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("Tide", TIDE_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * One alert setting per spot. windSpeed, swellSize and swellSizeMax are converted when the
     * user changes speed or height unit.
     */
    public static final String[] FORECAST_NOTIFICATION_COLUMNS = {"_id","spot_id","windSpeed","swellSize","swellSizeMax","period","active"};

    /**
     * The swellSize column holds the notification's minimum swell, alongside swellSizeMax. The
     * spot must be non-null, because its id is read unchecked.
     */
    public long addForecastNotification(ForecastNotification forecastNotification) {
        ContentValues values = new ContentValues();
        values.put("spot_id", forecastNotification.getSpot().getSpotId());
        values.put("windSpeed", forecastNotification.getWindSpeed());
        values.put("swellSize", forecastNotification.getSwellSizeMin());
        values.put("swellSizeMax", forecastNotification.getSwellSizeMax());
        values.put("period", forecastNotification.getPeriod());
        values.put("active", forecastNotification.getActive());
        long result = db.insert("ForecastNotification", null, values);

        return result;
    }

    /**
     * Keyed by spot_id rather than _id, so it assumes one notification per spot; with two rows for
     * a spot both change and the method returns false.
     */
    public boolean updateForecastNotification(ForecastNotification forecastNotification) {
        ContentValues values = new ContentValues();
        values.put("windSpeed", forecastNotification.getWindSpeed());
        values.put("swellSize", forecastNotification.getSwellSizeMin());
        values.put("swellSizeMax", forecastNotification.getSwellSizeMax());
        values.put("period", forecastNotification.getPeriod());
        values.put("active", forecastNotification.getActive());

        String whereUpdate = "spot_id=?";
        String[] argsUpdate = {Integer.toString(forecastNotification.getSpot().getSpotId())};
        long result = db.update("ForecastNotification", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Deletes the spot's notification row. Its wind and swell direction rows are cleared
     * separately through deleteWindDirs and deleteSwellDirs.
     */
    public boolean deleteForecastNotification(ForecastNotification forecastNotification) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(forecastNotification.getSpot().getSpotId())};
        long result = db.delete("ForecastNotification", whereDelete, argsDelete);

        return result == 1;
    }

    public boolean deleteForecastNotificationAll() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("ForecastNotification", whereDelete, argsDelete);

        return result >= 0;
    }

    public Cursor findForecastNotificationBySpotId(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("ForecastNotification", FORECAST_NOTIFICATION_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    public Cursor getForecastNotifications() {
        String whereQuery = null;
        String[] argsQuery = null;
        String orderBy = null;

        Cursor result = db.query("ForecastNotification", FORECAST_NOTIFICATION_COLUMNS, whereQuery, argsQuery, null, null, orderBy);

        return result;
    }

    /**
     * Active notifications, ordered by spot name. active is stored as 1 when enabled, hence the
     * argument "1", and the inner join drops notifications whose spot is not stored.
     */
    public Cursor getForecastNotificationsEnabled() {
        String[] argsQuery = {Integer.toString(1)};

        String query = "SELECT fn.* FROM ForecastNotification fn " +
                "INNER JOIN Spot s ON fn.spot_id = s.spot_id " +
                "WHERE fn.active == ? ORDER BY s.name ASC;";

        Cursor result = db.rawQuery(query, argsQuery);

        return result;
    }

    /**
     * Looks up by the local row id that addForecastNotification returned.
     */
    public Cursor findForecastNotificationbyId(long id) {
        String whereQuery = "_id=?";
        String[] argsQuery = {Long.toString(id)};
        Cursor result = db.query("ForecastNotification", FORECAST_NOTIFICATION_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Wind directions chosen for a spot's forecast notification, linked by spot_id rather than by
     * the notification's _id, one row per direction.
     */
    public static final String[] WIND_DIR_FORECAST_NOTIFICATION_COLUMNS = {"_id","spot_id","windDir"};

    public long addWindDir(int windDir, int spotId) {
        ContentValues values = new ContentValues();
        values.put("windDir", windDir);
        values.put("spot_id", spotId);
        long result = db.insert("WindDirForecastNotification", null, values);

        return result;
    }

    /**
     * Removes every wind direction row of the spot, so a new set can be added afterwards.
     */
    public boolean deleteWindDirs(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("WindDirForecastNotification", whereDelete, argsDelete);

        return false;
    }

    public Cursor getWindDirs(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("WindDirForecastNotification", WIND_DIR_FORECAST_NOTIFICATION_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Swell directions for a spot's forecast notification, following the same spot_id layout as
     * the wind directions.
     */
    public static final String[] SWELL_DIR_FORECAST_NOTIFICATION_COLUMNS = {"_id","spot_id","swellDir"};

    public long addSwellDir(int swellDir, int spotId) {
        ContentValues values = new ContentValues();
        values.put("swellDir", swellDir);
        values.put("spot_id", spotId);
        long result = db.insert("SwellDirForecastNotification", null, values);

        return result;
    }

    /**
     * Removes every swell direction row of the spot; returns true whatever the count.
     */
    public boolean deleteSwellDirs(int spotId) {
        String whereDelete = "spot_id=?";
        String[] argsDelete = {Integer.toString(spotId)};
        db.delete("SwellDirForecastNotification", whereDelete, argsDelete);

        return true;
    }

    public Cursor getSwellDirs(int spotId) {
        String whereQuery = "spot_id=?";
        String[] argsQuery = {Integer.toString(spotId)};
        Cursor result = db.query("SwellDirForecastNotification", SWELL_DIR_FORECAST_NOTIFICATION_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Friend notifications point at a user only through user_id; the User row is not required to
     * exist.
     */
    public static final String[] FRIEND_NOTIFICATION_COLUMNS = {"_id","friend_notification_id","type","message","date","user_id"};

    /**
     * getUser() must be non-null, because only its id is read and the User itself is not stored
     * here.
     */
    public long addFriendNotification(FriendNotification friendNotification) {
        ContentValues values = new ContentValues();
        values.put("friend_notification_id", friendNotification.getFriendNotificationId());
        values.put("type", friendNotification.getType());
        values.put("message", friendNotification.getMessage());
        values.put("date", DateUtils.dateToString(friendNotification.getDate()));
        values.put("user_id", friendNotification.getUser().getUserId());
        long result = db.insert("FriendNotification", null, values);

        return result;
    }

    public boolean deleteFriendNotification(FriendNotification friendNotification) {
        String whereDelete = "friend_notification_id=?";
        String[] argsDelete = {Integer.toString(friendNotification.getFriendNotificationId())};
        long result = db.delete("FriendNotification", whereDelete, argsDelete);

        return result == 1;
    }

    public boolean deleteFriendNotificationAll() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("FriendNotification", whereDelete, argsDelete);

        return result >= 0;
    }

    public Cursor getFriendsNotifications() {
        String whereQuery = null;
        String[] argsQuery = null;
        String orderBy = null;
        Cursor result = db.query("FriendNotification", FRIEND_NOTIFICATION_COLUMNS, whereQuery, argsQuery, null, null, orderBy);

        return result;
    }

    /**
     * COUNT(*) always yields exactly one row, 0 for an empty table, so moveToFirst and getInt(0)
     * need no empty-cursor check.
     */
    public int getFriendsNotificationsCount() {
        String query = "SELECT COUNT(*) FROM FriendNotification;";
        Cursor result = db.rawQuery(query, null);

        result.moveToFirst();
        int count = result.getInt(0);

        result.close();

        return count;
    }

    /**
     * Queued background jobs. manager names the job kind, info holds its payload text, and
     * attempts counts tries.
     */
    public static final String[] JOB_COLUMNS = {"_id", "date", "info", "manager", "attempts"};

    /**
     * Returns the new row id, which the Job later needs for updateJob and deleteJob, since both
     * match on _id.
     */
    public long addJob(Job job) {
        ContentValues values = createContentValuesForJob(job);
        long result = db.insert("Job", null, values);

        return result;
    }

    /**
     * Rewrites all four columns of the job row matching get_id(), for example after attempts was
     * increased.
     */
    public boolean updateJob(Job job) {
        ContentValues values = createContentValuesForJob(job);

        String whereUpdate = "_id=?";
        String[] argsUpdate = {Long.toString(job.get_id())};
        long result = db.update("Job", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Shared by addJob and updateJob so both write the same four columns in the same form.
     */
    private ContentValues createContentValuesForJob(Job job) {
        ContentValues values = new ContentValues();
        values.put("date", DateUtils.dateToString(job.getDate()));
        values.put("info", job.getInfo());
        values.put("manager", job.getManager());
        values.put("attempts", job.getAttempts());
        return values;
    }

    public boolean deleteJob(Job job) {
        String whereDelete = "_id=?";
        String[] argsDelete = {Long.toString(job.get_id())};
        long result = db.delete("Job", whereDelete, argsDelete);

        return result == 1;
    }

    /**
     * Empties the queue without reporting a count.
     */
    public void deleteAllJobs() {
        db.delete("Job", null, null);
    }

    /**
     * Oldest first by the stored date text, so jobs run in the order they were queued as long as
     * DateUtils writes dates that sort as text.
     */
    public Cursor getJobs() {
        String whereQuery = null;
        String[] argsQuery = null;
        String orderBy = "date ASC";

        Cursor result = db.query("Job", JOB_COLUMNS, whereQuery, argsQuery, null, null, orderBy);

        return result;
    }

    /**
     * Jobs of the three session kinds, matched by exact manager name, in no particular order.
     */
    public Cursor findPendingSessionJobs() {
        String whereQuery = "manager=? OR manager=? OR manager=?";
        String[] argsQuery = {"JOB_ADD_SESSION", "JOB_REMOVE_SESSION", "JOB_UPDATE_SESSION"};
        Cursor result = db.query("Job", JOB_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Returns a cursor rather than a boolean; a non-empty cursor means an add-session job refers
     * to this session. LIKE without wildcards acts as an equality test that ignores ASCII case,
     * while GLOB is case-sensitive.
     */
    public Cursor hasPendingAddSessionJob(Session session) {
        // Matches the session's local _id inside the job's serialized info
        String whereQuery = "manager LIKE ? AND info GLOB ?";
        // For local id 42 the pattern is *"_id":42[^0-9]*. It matches info containing "_id":42,
        // followed by a comma or brace but not by 421. Because one non-digit char is required,
        // "_id":42 at the very end of info, or written with a space after the colon, does not
        // match.
        String[] argsQuery = {"JOB_ADD_SESSION", "*\"_id\":" + session.getId() + "[^0-9]*"};
        Cursor result = db.query("Job", JOB_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Images are shared by several owners: object_id holds the owner's id and type_id says which
     * kind of owner it is. This class uses 0 for sessions, 2 for boards and 10 for check-ins.
     */
    public static final String[] IMAGE_COLUMNS = {"_id","image_id","image_url","type_id","object_id"};

    public long addImage(Image image) {
        ContentValues values = new ContentValues();
        values.put("image_id", image.getImageId());
        values.put("image_url", image.getImageUrl());
        values.put("type_id", image.getTypeId());
        values.put("object_id", image.getObjectId());
        long result = db.insert("Image", null, values);

        return result;
    }

    public Cursor findImageByImageId(int imageId) {
        String whereQuery = "image_id=?";
        String[] argsQuery = {Integer.toString(imageId)};
        Cursor result = db.query("Image", IMAGE_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    public Cursor getImages() {
        // Every stored image of any owner kind, in image_id order.
        Cursor result = db.query("Image", IMAGE_COLUMNS, null, null, null, null, "image_id ASC");

        return result;
    }

    /**
     * Session images are type 0, matched on the server session_id rather than the local _id, so a
     * session that has no session_id yet has no images here.
     */
    public Cursor getSessionImages(Session session) {
        String whereQuery = "type_id=? AND object_id=?";
        String[] argsQuery = {Integer.toString(0), Integer.toString(session.getSessionId())};
        Cursor result = db.query("Image", IMAGE_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Board images are type 2 with object_id = board_id.
     */
    public Cursor getBoardImage(Board board) {
        String whereQuery = "type_id=? AND object_id=?";
        String[] argsQuery = {Integer.toString(2), Integer.toString(board.getBoardId())};
        Cursor result = db.query("Image", IMAGE_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Check-in images are type 10 with object_id = checkin_id.
     */
    public Cursor getCheckinImage(Checkin checkin) {
        String whereQuery = "type_id=? AND object_id=?";
        String[] argsQuery = {Integer.toString(10), Integer.toString(checkin.getCheckinId())};
        Cursor result = db.query("Image", IMAGE_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Deletes by image_id across all owner kinds; returns true only when exactly one row matched.
     */
    public boolean deleteImage(Image image) {
        String whereDelete = "image_id=?";
        String[] argsDelete = {Integer.toString(image.getImageId())};
        long result = db.delete("Image", whereDelete, argsDelete);

        return result == 1;
    }

    /**
     * Removes all images of one session and returns true whatever the count. The four
     * delete-by-owner methods below work the same way.
     */
    public boolean deleteAllImagesFromOneSession(Session session) {
        String whereDelete = "type_id=? AND object_id=?";
        String[] argsDelete = {Integer.toString(0), Integer.toString(session.getSessionId())};
        long result = db.delete("Image", whereDelete, argsDelete);

        return result >= 0;
    }

    /**
     * Clears type 0 rows for every session, leaving board and check-in images alone.
     */
    public boolean deleteAllImagesFromAllSessions() {
        String whereDelete = "type_id=?";
        String[] argsDelete = {Integer.toString(0)};
        long result = db.delete("Image", whereDelete, argsDelete);

        return result >= 0;
    }

    public boolean deleteImageFromBoard(Board board) {
        String whereDelete = "type_id=? AND object_id=?";
        String[] argsDelete = {Integer.toString(2), Integer.toString(board.getBoardId())};
        long result = db.delete("Image", whereDelete, argsDelete);

        return result >= 0;
    }

    public boolean deleteAllImagesFromAllBoards() {
        String whereDelete = "type_id=?";
        String[] argsDelete = {Integer.toString(2)};
        long result = db.delete("Image", whereDelete, argsDelete);

        return result >= 0;
    }

    public boolean deleteImageFromCheckin(Checkin checkin) {
        String whereDelete = "type_id=? AND object_id=?";
        String[] argsDelete = {Integer.toString(10), Integer.toString(checkin.getCheckinId())};
        long result = db.delete("Image", whereDelete, argsDelete);

        return result >= 0;
    }

    public boolean deleteAllImagesFromAllCheckins() {
        String whereDelete = "type_id=?";
        String[] argsDelete = {Integer.toString(10)};
        long result = db.delete("Image", whereDelete, argsDelete);

        return result >= 0;
    }

    /**
     * status 2 is the value this class writes for read notifications. getNotifications does not
     * use this projection; it reads every column of the table.
     */
    public static final String[] NOTIFICATION_COLUMNS = {"_id","notification_id","type","date","message","user_id","user_name","object_id","object_type","object","status","user_photo"};

    /**
     * Stores the attached object through getObjectAsString, so the object column holds text that
     * the reader must turn back into an object.
     */
    public long addNotification(Notification notification) {
        ContentValues values = new ContentValues();
        values.put("type", notification.getType());
        values.put("notification_id", notification.getNotificationId());
        values.put("date", DateUtils.dateToString(notification.getDate()));
        values.put("message", notification.getMessage());
        values.put("user_id", notification.getUserId());
        values.put("user_name", notification.getUserName());
        values.put("object_id", notification.getObjectId());
        values.put("object_type", notification.getObjectType());
        values.put("object", notification.getObjectAsString());
        values.put("status", notification.getStatus());
        values.put("user_photo", notification.getUserPhoto());
        long result = db.insert("Notification", null, values);

        return result;
    }

    /**
     * Rewrites all fields except the notification_id key; returns false if the notification was
     * never stored.
     */
    public boolean updateNotification(Notification notification) {
        ContentValues values = new ContentValues();
        values.put("type", notification.getType());
        values.put("date", DateUtils.dateToString(notification.getDate()));
        values.put("message", notification.getMessage());
        values.put("user_id", notification.getUserId());
        values.put("user_name", notification.getUserName());
        values.put("object_id", notification.getObjectId());
        values.put("object_type", notification.getObjectType());
        values.put("object", notification.getObjectAsString());
        values.put("status", notification.getStatus());
        values.put("user_photo", notification.getUserPhoto());

        String whereUpdate = "notification_id=?";
        String[] argsUpdate = {Integer.toString(notification.getNotificationId())};
        long result = db.update("Notification", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    public boolean deleteNotification(Notification notification) {
        String whereDelete = "notification_id=?";
        String[] argsDelete = {Integer.toString(notification.getNotificationId())};
        long result = db.delete("Notification", whereDelete, argsDelete);

        return result == 1;
    }

    public boolean deleteAllNotification() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("Notification", whereDelete, argsDelete);

        return result >= 0;
    }

    /**
     * Sets status 2 on every row, which then makes all of them candidates for
     * deleteReadedNotificationsOlder.
     */
    public boolean markAllNotificationsAsRead() {
        ContentValues values = new ContentValues();
        values.put("status", 2);

        long result = db.update("Notification", values, null, null);

        return result >= 0;
    }

    /**
     * Deletes read notifications (status 2) whose date is at or before lastDate. Both sides are
     * DateUtils strings, so the comparison is a text comparison and relies on that format sorting
     * in date order.
     */
    public boolean deleteReadedNotificationsOlder(Date lastDate) {
        String whereDelete = "date<=? AND status =?";
        String[] argsDelete = {DateUtils.dateToString(lastDate), Integer.toString(2)};
        long result = db.delete("Notification", whereDelete, argsDelete);

        return result >= 0;
    }

    /**
     * A null projection returns every table column, newest notification_id first.
     */
    public Cursor getNotifications() {
        String whereQuery = null;
        String[] argsQuery = null;
        String orderBy = "notification_id DESC";

        Cursor result = db.query("Notification", null, whereQuery, argsQuery, null, null, orderBy);

        return result;
    }

    /**
     * Selects only notification_id and closes the cursor itself, returning whether any row
     * matched.
     */
    public boolean existsNotification(int notificationId) {
        String whereQuery = "SELECT notification_id FROM Notification WHERE notification_id=?";
        String[] argsQuery = {Integer.toString(notificationId)};
        Cursor cursor = db.rawQuery(whereQuery, argsQuery);
        boolean result = cursor.moveToFirst();
        cursor.close();

        return result;
    }

    /**
     * Country lookup list; unlike the other lookup tables it has no wipe method here.
     */
    public static final String[] COUNTRY_COLUMNS = {"_id","country_id","country_name"};

    public long addCountry(Country country) {
        ContentValues values = new ContentValues();
        values.put("country_id", country.getCountryId());
        values.put("country_name", country.getName());
        long result = db.insert("Country", null, values);

        return result;
    }

    public Cursor findCountryByCountryId(int countryId) {
        String whereQuery = "country_id=?";
        String[] argsQuery = {Integer.toString(countryId)};
        Cursor result = db.query("Country", COUNTRY_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * LIKE with no wildcards acts as a case-insensitive equality test for ASCII letters, so
     * "spain" finds "Spain". A % or _ in the name acts as a wildcard.
     */
    public Cursor findCountryByCountryName(String countryName) {
        String whereQuery = "country_name LIKE ? ";
        String[] argsQuery = {countryName};
        Cursor result = db.query("Country", COUNTRY_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    public Cursor getCountries() {
        Cursor result = db.query("Country", COUNTRY_COLUMNS, null, null, null, null, "country_name ASC");

        return result;
    }

    /**
     * Check-ins are keyed by checkin_id. Their images are stored as type 10 in the Image table.
     */
    public static final String[] CHECKIN_COLUMNS = {"_id","checkin_id","spot_id","latitude","longitude","waveSize","date","rating_forecast","rating_crowd","comment"};

    /**
     * getSpot() must be non-null, because the spot id is read without a check.
     */
    public long addCheckin(Checkin checkin) {
        ContentValues values = new ContentValues();
        values.put("checkin_id", checkin.getCheckinId());
        values.put("spot_id", checkin.getSpot().getSpotId());
        values.put("latitude", checkin.getLatitude());
        values.put("longitude", checkin.getLongitude());
        values.put("waveSize", checkin.getWaveSize());
        values.put("date", DateUtils.dateToString(checkin.getDate()));
        values.put("rating_forecast", checkin.getForecastRating());
        values.put("rating_crowd", checkin.getCrowdRating());
        values.put("comment", checkin.getComment());
        long result = db.insert("Checkin", null, values);

        return result;
    }

    /**
     * Rewrites all fields except checkin_id; returns false when the check-in is not stored.
     */
    public boolean updateCheckin(Checkin checkin) {
        ContentValues values = new ContentValues();
        values.put("spot_id", checkin.getSpot().getSpotId());
        values.put("latitude", checkin.getLatitude());
        values.put("longitude", checkin.getLongitude());
        values.put("waveSize", checkin.getWaveSize());
        values.put("date", DateUtils.dateToString(checkin.getDate()));
        values.put("rating_forecast", checkin.getForecastRating());
        values.put("rating_crowd", checkin.getCrowdRating());
        values.put("comment", checkin.getComment());

        String whereUpdate = "checkin_id=?";
        String[] argsUpdate = {Integer.toString(checkin.getCheckinId())};
        long result = db.update("Checkin", values, whereUpdate, argsUpdate);

        return result == 1;
    }

    /**
     * Deletes by checkin_id only. The check-in's image is removed separately through
     * deleteImageFromCheckin.
     */
    public boolean deleteCheckin(int checkinId) {
        String whereDelete = "checkin_id=?";
        String[] argsDelete = {Integer.toString(checkinId)};
        long result = db.delete("Checkin", whereDelete, argsDelete);

        return result == 1;
    }

    public boolean deleteCheckinAll() {
        String whereDelete = "1";
        String[] argsDelete = null;
        long result = db.delete("Checkin", whereDelete, argsDelete);

        return result >= 0;
    }

    public Cursor findCheckinByCheckinId(int checkinId) {
        String whereQuery = "checkin_id=?";
        String[] argsQuery = {Integer.toString(checkinId)};
        Cursor result = db.query("Checkin", CHECKIN_COLUMNS, whereQuery, argsQuery, null, null, null);

        return result;
    }

    /**
     * Newest first. SQLite table names ignore case, so checkin.date refers to the Checkin table's
     * date column.
     */
    public Cursor getCheckins() {
        String query = "SELECT * FROM Checkin ORDER BY checkin.date DESC;";
        Cursor result = db.rawQuery(query, null);

        return result;
    }

}
