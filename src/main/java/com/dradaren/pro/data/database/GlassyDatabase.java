/*
 * Defines the app's local SQLite schema and opens it through SQLiteOpenHelper. Each table is one
 * CREATE TABLE string built from the public column-name constants, and those same constants are
 * what other classes use to address columns. On construction it checks for a database file and a
 * shared-preferences flag, and when either is missing it first runs a bulk import through
 * DatabaseBackupUtility. When the framework later opens a database at version 0, onCreate creates
 * every table and index unless a glassy.sqlite file already exists under the data directory.
 * Version increases are applied one step at a time by onUpgrade, which passes each target version
 * to its numbered DatabaseUpdaterVersion class.
 */
package com.dradaren.pro.data.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.clean.util.DatabaseBackupUtility;

import java.io.File;

/**
 * Holds no instance fields. Everything it reads or writes is in the database files and the default
 * shared preferences, so separate instances see the same import flag and the same files.
 */
public class GlassyDatabase extends SQLiteOpenHelper
{
    private static final String TAG = "GlassyDatabase";
    /**
     * Preference key for the flag that records a finished spot import. Changing this value makes
     * the flag read false on every device, so the import in the constructor would run once more
     * everywhere.
     */
    private static String KEY_SPOTS_WITH_STATUS_IMPORTED = "SPOTS_WITH_STATUS_IMPORTED";

    public static final String TABLE_NAME_USER = "User";
    /**
     * The COLUMN_* constants used here are declared near the end of the class. The forward
     * reference works only because each one is a static final String set from a literal, which the
     * compiler inlines. If a column constant were ever computed at run time, this string would be
     * built with "null" in its place. _id is the local autoincrement key. user_id has no default
     * and must be supplied, and it is kept unique. gender is INTEGER with the quoted default '2',
     * which SQLite's integer affinity stores as the number 2.
     */
    private static final String USER_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_USER + "(" +
            GlassyDatabase.COLUMN_USER__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_USER_COUNT_FRIENDS + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_COUNT_BOARDS + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_COUNT_SPOTS + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_IMAGE + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_IS_YOU + " BOOLEAN NOT NULL DEFAULT FALSE," +
            GlassyDatabase.COLUMN_USER_IS_FRIEND + " BOOLEAN NOT NULL DEFAULT FALSE," +
            GlassyDatabase.COLUMN_USER_NAME + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_NAME_ASCII + " TEXT DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_USER_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_USER_DEFAULT_BOARD_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_BACKGROUND + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_SPOT_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_EMAIL + " TEXT NOT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_FIRSTNAME + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_LASTNAME + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_USERNAME + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_LOCATION + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_WEBSITE + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_DATE_OF_BIRTH + " DATETIME NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_COUNTRY_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_PHOTO + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_PHOTOX + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_PHOTO_HI + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_PHOTO_HIX + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_PHOTO_ORIGINAL + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_HEIGHTUNIT + " TEXT NULL DEFAULT 'm'," +
            GlassyDatabase.COLUMN_USER_SPEEDUNIT + " TEXT NULL DEFAULT 'km/h'," +
            GlassyDatabase.COLUMN_USER_TEMPUNIT + " TEXT NULL DEFAULT 'C'," +
            GlassyDatabase.COLUMN_USER_BOARDUNIT + " TEXT NULL DEFAULT 'in'," +
            GlassyDatabase.COLUMN_USER_TOKEN + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_USER_DESCRIPTION + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_FRIENDS_IN_COMMON + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_FRIEND_STATUS + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_USER_GENDER + " INTEGER NULL DEFAULT '2'," +
            GlassyDatabase.COLUMN_USER_STANCE + " TEXT NULL DEFAULT 'r'," +
            GlassyDatabase.COLUMN_USER_COUNT_NOTIFICATIONS + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_PRIVACY_SEARCH + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_USER_PRIVACY_VIEW + " INTEGER NOT NULL DEFAULT 2," +
            GlassyDatabase.COLUMN_USER_PRIVACY_COMMENT + " INTEGER NOT NULL DEFAULT 2," +
            GlassyDatabase.COLUMN_USER_COUNT_INBOX_NOTIFICATIONS + " INTEGER NOT NULL DEFAULT 0," +
            "UNIQUE(" + GlassyDatabase.COLUMN_USER_USER_ID + "));";

    /**
     * Declared like every table name, as a public constant, so queries elsewhere name the table
     * through it and stay in step with the CREATE statement.
     */
    public static final String TABLE_NAME_STATS = "Stats";
    /**
     * UNIQUE(user_id) allows at most one Stats row per user_id, and an INSERT that repeats a
     * present user_id violates the constraint. level starts at 1 and every other metric at 0 or
     * 0.0, so a freshly inserted row reads as level 1 with no sessions.
     */
    private static final String STATS_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_STATS + "(" +
            GlassyDatabase.COLUMN_STATS__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_STATS_AVERAGE_SESSION_TIME + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_STATS_AVERAGE_WAVE_SIZE + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_STATS_LONGEST_SESSION + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_STATS_MAX_WAVE_SIZE + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_STATS_TOTAL_SESSIONS + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_STATS_TOTAL_TIME + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_STATS_AVERAGE_SESSIONS_MONTHS + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_STATS_LEVEL + " INTEGER NOT NULL DEFAULT 1," +
            GlassyDatabase.COLUMN_STATS_PROGRESS + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_STATS_USER_ID + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_STATS_USER_ID + "));";

    public static final String TABLE_NAME_BOARD = "Board";
    /**
     * COLUMN_BOARD_ID holds "_id", the local key, while board_id is the separate id kept unique.
     * No column declares REFERENCES, so SQLite does not check brand_id, shaper_id or type_id
     * against any other table. An omitted value is stored as 0. deleted is an integer defaulting
     * to 0.
     */
    private static final String BOARD_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_BOARD + "(" +
            GlassyDatabase.COLUMN_BOARD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_BOARD_BRAND_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_BOARD_BOARD_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_BOARD_BOARD_NAME + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_BOARD_SHAPER_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_BOARD_TYPE_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_BOARD_DELETED + " INTEGER NOT NULL DEFAULT 0," +
            "UNIQUE(" + GlassyDatabase.COLUMN_BOARD_BOARD_ID + "));";

    public static final String TABLE_NAME_BRAND = "Brand";
    /**
     * brandName is NOT NULL yet defaults to NULL, so an insert that leaves the name out is
     * rejected. Every insert has to carry a name. brand_id defaults to 0, so inserting two rows
     * without a brand_id breaks the unique key on the second.
     */
    private static final String BRAND_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_BRAND + "(" +
            GlassyDatabase.COLUMN_BRAND__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_BRAND_BRAND_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_BRAND_BRAND_NAME + " TEXT NOT NULL DEFAULT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_BRAND_BRAND_ID + "));";

    public static final String TABLE_NAME_SHAPER = "Shaper";
    /**
     * Same shape and rules as Brand: a unique shaper_id and a name that each insert must provide,
     * because the NULL default would fail NOT NULL.
     */
    private static final String SHAPER_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SHAPER + "(" +
            GlassyDatabase.COLUMN_SHAPER__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SHAPER_SHAPER_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SHAPER_SHAPER_NAME + " TEXT NOT NULL DEFAULT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_SHAPER_SHAPER_ID + "));";

    public static final String TABLE_NAME_TYPE = "Type";
    /**
     * Same shape and rules as Brand and Shaper, keyed by a unique type_id and needing typeName on
     * every insert.
     */
    private static final String TYPE_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_TYPE + "(" +
            GlassyDatabase.COLUMN_TYPE__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_TYPE_TYPE_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_TYPE_TYPE_NAME + " TEXT NOT NULL DEFAULT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_TYPE_TYPE_ID + "));";

    public static final String TABLE_NAME_SIZE = "Size";
    /**
     * _id is written here as a literal rather than through a constant. There is no UNIQUE clause,
     * so the schema accepts any number of Size rows with the same board_id. Callers that want one
     * size per board must enforce that themselves. Every measurement defaults to 0.
     */
    private static final String SIZE_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SIZE + "(" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SIZE_BOARD_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SIZE_HEIGHT + " REAL NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SIZE_WIDTH + " REAL NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SIZE_THICKNESS + " REAL NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SIZE_VOLUME + " INTEGER NOT NULL DEFAULT 0);";

    public static final String TABLE_NAME_SESSION = "Session";
    /**
     * date is wrapped in double quotes, which SQLite reads as an identifier; the date columns of
     * Checkin, Forecast, Tide and Notification are quoted the same way. session_id may be NULL and
     * is not unique, so rows can be stored before one is known. spot_id has no default and must be
     * given on every insert. weather defaults to 1, while the other integer columns default to 0.
     */
    private static final String SESSION_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SESSION + "(" +
            GlassyDatabase.COLUMN_SESSION__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SESSION_BOARD_ID + " INTEGER NOT NULL DEFAULT 0," +
            "\"" + GlassyDatabase.COLUMN_SESSION_DATE + "\" DATETIME NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_SESSION_COMMENT + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_SESSION_RATING + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SESSION_SESSION_ID + " INTEGER NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_SESSION_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_SESSION_TOTAL_TIME + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_SESSION_WAVE_SIZE + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_SESSION_WEATHER + " INTEGER NOT NULL DEFAULT 1," +
            GlassyDatabase.COLUMN_SESSION_WIND + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SESSION_SPRIVATE + " INTEGER NOT NULL DEFAULT 0);";

    /**
     * Lets queries that filter or sort Session by date use an index instead of scanning the table.
     * Backticks are another identifier quoting that SQLite accepts. onCreate runs this right after
     * SESSION_TABLE, because an index can only be created on an existing table.
     */
    private static final String SESSION_DATE_INDEX = "CREATE INDEX `session_date_index` ON `" + GlassyDatabase.TABLE_NAME_SESSION + "`(`" + GlassyDatabase.COLUMN_SESSION_DATE + "`);";

    public static final String TABLE_NAME_SESSION_FRIENDS = "SessionFriends";
    /**
     * The composite key allows many users per session and many sessions per user, but each
     * (session_id, user_id) pair only once. For example, adding user 4 to session 10 twice fails
     * on the second insert.
     */
    private static final String SESSION_FRIENDS_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SESSION_FRIENDS + "(" +
            GlassyDatabase.COLUMN_SESSION_FRIENDS__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SESSION_FRIENDS_SESSION_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_SESSION_FRIENDS_USER_ID + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_SESSION_FRIENDS_SESSION_ID + ", " + GlassyDatabase.COLUMN_SESSION_FRIENDS_USER_ID + "))";

    /**
     * Session.session_id has no UNIQUE clause and so no automatic index; this one serves lookups
     * of a session row by that id.
     */
    private static final String SESSION_SESSION_ID_INDEX = "CREATE INDEX `session_session_id_index` ON `" + GlassyDatabase.TABLE_NAME_SESSION + "`(`" + GlassyDatabase.COLUMN_SESSION_SESSION_ID + "`);";
    /**
     * Indexes the link table by session_id alone, for fetching every user linked to one session.
     */
    private static final String SESSION_FRIEND_SESSION_ID_INDEX = "CREATE INDEX `session_friend_session_id_index` ON `" + GlassyDatabase.TABLE_NAME_SESSION_FRIENDS + "`(`" + GlassyDatabase.COLUMN_SESSION_FRIENDS_SESSION_ID + "`)";


    public static final String TABLE_NAME_SPOT = "Spot";
    /**
     * spot_id must be supplied and is unique. latitude and longitude are DOUBLE, which SQLite
     * gives REAL affinity, and they default to 0.0, so a spot stored without coordinates reads as
     * 0,0. waveSizeMin and waveSizeMax have no NOT NULL, so an explicit NULL is kept, while an
     * omitted value becomes 0.0. status is an integer defaulting to 0.
     */
    private static final String SPOT_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SPOT + "(" +
            GlassyDatabase.COLUMN_SPOT__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SPOT_COUNTRY + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_SPOT_CROWD_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SPOT_DISTANCE + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SPOT_DESCRIPTION + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_SPOT_EXPERIENCE_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SPOT_FREQUENCY_ID + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SPOT_HAS_ALERT + " BOOLEAN NOT NULL DEFAULT FALSE," +
            GlassyDatabase.COLUMN_SPOT_HAS_FORECAST + " BOOLEAN NOT NULL DEFAULT FALSE," +
            GlassyDatabase.COLUMN_SPOT_IS_LOCKED + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SPOT_IS_OWNER + " BOOLEAN NOT NULL DEFAULT FALSE," +
            GlassyDatabase.COLUMN_SPOT_LATITUDE + " DOUBLE NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_SPOT_LONGITUDE + " DOUBLE NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_SPOT_NAME + " TEXT DEFAULT ''," +
            GlassyDatabase.COLUMN_SPOT_NAME_ASCII + " TEXT DEFAULT ''," +
            GlassyDatabase.COLUMN_SPOT_OFFSET + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SPOT_RANKING + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SPOT_REGION + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_SPOT_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_SPOT_SUB_REGION + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_SPOT_WAVE_DIRECTION + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_SPOT_WAVE_SIZE_MIN + " REAL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_SPOT_WAVE_SIZE_MAX + " REAL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_SPOT_IS_FAVOURITE + " BOOLEAN NOT NULL DEFAULT FALSE," +
            GlassyDatabase.COLUMN_SPOT_STATUS + " INTEGER NOT NULL DEFAULT 0," +
            "UNIQUE(" + GlassyDatabase.COLUMN_SPOT_SPOT_ID + "));";

    /**
     * This and the next six tables each pair a spot_id with one integer value, giving a spot any
     * number of values of that kind.
     */
    public static final String TABLE_NAME_TIDE_SPOT = "TideSpot";
    /**
     * The UNIQUE pair lets one spot hold several tide values but each only once. For example, (7,
     * 1) and (7, 2) are two valid rows, and inserting (7, 1) again violates the key.
     */
    private static final String TIDE_SPOT_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_TIDE_SPOT + "(" +
            GlassyDatabase.COLUMN_TIDE_SPOT__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_TIDE_SPOT_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_TIDE_SPOT_TIDE + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_TIDE_SPOT_SPOT_ID + ", " + GlassyDatabase.COLUMN_TIDE_SPOT_TIDE + "));";

    public static final String TABLE_NAME_BOTTOM_TYPE_SPOT = "BottomTypeSpot";
    /**
     * Same pair rule as TideSpot, applied to spot_id and bottomType; both columns must be
     * supplied.
     */
    private static final String BOTTOM_TYPE_SPOT_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_BOTTOM_TYPE_SPOT + "(" +
            GlassyDatabase.COLUMN_BOTTOM_TYPE_SPOT__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_BOTTOM_TYPE_SPOT_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_BOTTOM_TYPE_SPOT_BOTTOM_TYPE + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_BOTTOM_TYPE_SPOT_SPOT_ID + ", " + GlassyDatabase.COLUMN_BOTTOM_TYPE_SPOT_BOTTOM_TYPE + "));";

    public static final String TABLE_NAME_HAZARD_SPOT = "HazardSpot";
    /**
     * Same pair rule, applied to spot_id and hazard.
     */
    private static final String HAZARD_SPOT_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_HAZARD_SPOT + "(" +
            GlassyDatabase.COLUMN_HAZARD_SPOT__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_HAZARD_SPOT_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_HAZARD_SPOT_HAZARD + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_HAZARD_SPOT_SPOT_ID + ", " + GlassyDatabase.COLUMN_HAZARD_SPOT_HAZARD + "));";

    public static final String TABLE_NAME_SEASON_SPOT = "SeasonsSpot";
    /**
     * Same pair rule, applied to spot_id and season.
     */
    private static final String SEASONS_SPOT_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SEASON_SPOT + "(" +
            GlassyDatabase.COLUMN_SEASON_SPOT__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SEASON_SPOT_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_SEASON_SPOT_SEASON + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_SEASON_SPOT_SPOT_ID + ", " + GlassyDatabase.COLUMN_SEASON_SPOT_SEASON + "));";

    public static final String TABLE_NAME_SPOT_TYPE_SPOT = "SpotTypeSpot";
    /**
     * Same pair rule, applied to spot_id and spotType.
     */
    private static final String SPOT_TYPE_SPOT_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SPOT_TYPE_SPOT + "(" +
            GlassyDatabase.COLUMN_SPOT_TYPE_SPOT__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SPOT_TYPE_SPOT_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_SPOT_TYPE_SPOT_TYPE + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_SPOT_TYPE_SPOT_SPOT_ID + ", " + GlassyDatabase.COLUMN_SPOT_TYPE_SPOT_TYPE + "));";

    public static final String TABLE_NAME_SWELL_SPOT = "SwellSpot";
    /**
     * Same pair rule, applied to spot_id and swell.
     */
    private static final String SWELL_SPOT_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SWELL_SPOT + "(" +
            GlassyDatabase.COLUMN_SWELL_SPOT__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SWELL_SPOT_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_SWELL_SPOT_SWELL + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_SWELL_SPOT_SPOT_ID + ", " + GlassyDatabase.COLUMN_SWELL_SPOT_SWELL + "));";

    public static final String TABLE_NAME_WIND_SPOT = "WindSpot";
    /**
     * Same pair rule, applied to spot_id and wind.
     */
    private static final String WIND_SPOT_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_WIND_SPOT + "(" +
            GlassyDatabase.COLUMN_WIND_SPOT__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_WIND_SPOT_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_WIND_SPOT_WIND + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_WIND_SPOT_SPOT_ID + ", " + GlassyDatabase.COLUMN_WIND_SPOT_WIND + "));";

    public static final String TABLE_NAME_CHECKIN = "Checkin";
    /**
     * checkin_id may be NULL and has no UNIQUE clause, so the table holds rows without that id and
     * rows that repeat it. spot_id must be supplied. Both rating columns default to 0, and the
     * coordinates default to 0.0.
     */
    private static final String CHECKIN_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_CHECKIN + "(" +
            GlassyDatabase.COLUMN_CHECKIN__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_CHECKIN_CHECKIN_ID + " INTEGER NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_CHECKIN_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_CHECKIN_LATITUDE + " DOUBLE NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_CHECKIN_LONGITUDE + " DOUBLE NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_CHECKIN_WAVE_SIZE + " REAL NOT NULL DEFAULT 0.0," +
            "\"" + GlassyDatabase.COLUMN_CHECKIN_DATE + "\" DATETIME NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_CHECKIN_RATING_FORECAST + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_CHECKIN_RATING_CROWD + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_CHECKIN_COMMENT + " TEXT NULL DEFAULT NULL);";


    public static final String TABLE_NAME_FORECAST = "Forecast";
    /**
     * Keyed by the pair (date, spot_id): one forecast row per spot per date value. Two rows for
     * spot 5 with the same date conflict, while the same date for spots 5 and 6 is accepted. date
     * is NOT NULL with no default, so each insert must set it. Every measurement defaults to 0.
     */
    private static final String FORECAST_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_FORECAST + "(" +
            GlassyDatabase.COLUMN_FORECAST__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "\"" + GlassyDatabase.COLUMN_FORECAST_DATE + "\" DATETIME NOT NULL," +
            GlassyDatabase.COLUMN_FORECAST_SWELL + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_FORECAST_SWELL_DIRECTION + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_TEMP2M + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_TEMP_SUR + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_WAVE_PERIOD + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_WEATHER + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_WIND_DIRECTION + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_WIND_SPEED + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_SPOT_ID + " INTEGER NOT NULL," +
            "UNIQUE(\"" + GlassyDatabase.COLUMN_FORECAST_DATE + "\"," + GlassyDatabase.COLUMN_FORECAST_SPOT_ID + "));";

    public static final String TABLE_NAME_TIDE = "Tide";
    /**
     * Uses the same (date, spot_id) key as Forecast. sunrise and sunset are NOT NULL with an
     * empty-string default, so an omitted value reads back as "" rather than null. The four tide
     * start and end times stay NULL when omitted. Both coefficients default to 0.
     */
    private static final String TIDE_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_TIDE + "(" +
            GlassyDatabase.COLUMN_TIDE__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "\"" + GlassyDatabase.COLUMN_TIDE_DATE + "\" DATETIME NOT NULL," +
            GlassyDatabase.COLUMN_TIDE_SUNRISE + " TEXT NOT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_TIDE_SUNSET + " TEXT NOT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_TIDE_HIGH_TIDE_START + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_TIDE_HIGH_TIDE_END + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_TIDE_LOW_TIDE_START + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_TIDE_LOW_TIDE_END + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_TIDE_COEFFICIENT_MIN + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_TIDE_COEFFICIENT_MAX + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_TIDE_SPOT_ID + " INTEGER NOT NULL," +
            "UNIQUE(\"" + GlassyDatabase.COLUMN_TIDE_DATE + "\"," + GlassyDatabase.COLUMN_TIDE_SPOT_ID + "));";

    public static final String TABLE_NAME_COUNTRY = "Country";
    /**
     * Both country_id and country_name have no default and must be supplied. country_id is unique.
     */
    private static final String COUNTRY_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_COUNTRY + "(" +
            GlassyDatabase.COLUMN_COUNTRY__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_COUNTRY_COUNTRY_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_COUNTRY_COUNTRY_NAME + " TEXT NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_COUNTRY_COUNTRY_ID + "));";

    public static final String TABLE_NAME_FORECAST_NOTIFICATION = "ForecastNotification";
    /**
     * The unique key is built from COLUMN_FORECAST_SPOT_ID, whose value "spot_id" matches this
     * table's own spot column. This gives each spot at most one notification row. The two
     * constants must keep equal values, or this CREATE names a column the table does not have.
     * Thresholds default to 0, and active defaults to 0.
     */
    private static final String FORECAST_NOTIFICATION_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_FORECAST_NOTIFICATION + "(" +
            GlassyDatabase.COLUMN_FORECAST_NOTIFICATION__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_FORECAST_NOTIFICATION_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_FORECAST_NOTIFICATION_WIND_SPEED + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_NOTIFICATION_SWELL_SIZE + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_FORECAST_NOTIFICATION_SWELL_SIZE_MAX + " REAL NOT NULL DEFAULT 0.0," +
            GlassyDatabase.COLUMN_FORECAST_NOTIFICATION_PERIOD + " INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_FORECAST_NOTIFICATION_ACTIVE + " INTEGER NOT NULL DEFAULT 0," +
            "UNIQUE(" + GlassyDatabase.COLUMN_FORECAST_SPOT_ID + "));";

    public static final String TABLE_NAME_WIND_DIR_FORECAST_NOTIFICATION = "WindDirForecastNotification";
    /**
     * Many wind directions per spot are allowed, but each (spot_id, windDir) pair only once.
     */
    private static final String WIND_DIR_FORECAST_NOTIFICATION_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_WIND_DIR_FORECAST_NOTIFICATION + "(" +
            GlassyDatabase.COLUMN_WIND_DIR_FORECAST_NOTIFICATION__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_WIND_DIR_FORECAST_NOTIFICATION_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_WIND_DIR_FORECAST_NOTIFICATION_WIND_DIR + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_WIND_DIR_FORECAST_NOTIFICATION_SPOT_ID + "," + GlassyDatabase.COLUMN_WIND_DIR_FORECAST_NOTIFICATION_WIND_DIR + "));";

    public static final String TABLE_NAME_SWELL_DIR_FORECAST_NOTIFICATION = "SwellDirForecastNotification";
    /**
     * Same rule for swell directions: each (spot_id, swellDir) pair only once per spot.
     */
    private static final String SWELL_DIR_FORECAST_NOTIFICATION_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_SWELL_DIR_FORECAST_NOTIFICATION + "(" +
            GlassyDatabase.COLUMN_SWELL_DIR_FORECAST_NOTIFICATION__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_SWELL_DIR_FORECAST_NOTIFICATION_SPOT_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_SWELL_DIR_FORECAST_NOTIFICATION_SWELL_DIR + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_SWELL_DIR_FORECAST_NOTIFICATION_SPOT_ID + "," + GlassyDatabase.COLUMN_SWELL_DIR_FORECAST_NOTIFICATION_SWELL_DIR + "));";

    public static final String TABLE_NAME_FRIEND_NOTIFICATION = "FriendNotification";
    /**
     * friend_notification_id is unique and must be supplied, as must user_id and date. date is
     * declared TEXT here, not DATETIME as in the quoted date columns, so SQLite gives it text
     * affinity.
     */
    private static final String FRIEND_NOTIFICATION_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_FRIEND_NOTIFICATION + "(" +
            GlassyDatabase.COLUMN_FRIEND_NOTIFICATION__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_FRIEND_NOTIFICATION_FRIEND_NOTIFICATION_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_FRIEND_NOTIFICATION_TYPE + " TEXT NOT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_FRIEND_NOTIFICATION_MESSAGE + " TEXT NOT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_FRIEND_NOTIFICATION_DATE + " TEXT NOT NULL," +
            GlassyDatabase.COLUMN_FRIEND_NOTIFICATION_USER_ID + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_FRIEND_NOTIFICATION_FRIEND_NOTIFICATION_ID + "));";


    /**
     * Shares its table-name-plus-CREATE pattern with every other table; callers reach the table
     * only through this constant.
     */
    public static final String TABLE_NAME_IMAGE = "Image";
    /**
     * image_id is unique. type_id and object_id are required, and IMAGE_TYPE_ID_OBJECT_ID_INDEX
     * indexes them together.
     */
    private static final String IMAGE_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_IMAGE + "(" +
            GlassyDatabase.COLUMN_IMAGE__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_IMAGE_IMAGE_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_IMAGE_IMAGE_URL + " TEXT NOT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_IMAGE_TYPE_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_IMAGE_OBJECT_ID + " INTEGER NOT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_IMAGE_IMAGE_ID + "));";

    /**
     * A composite index on (type_id, object_id). It serves queries filtering on type_id alone or
     * on both columns. A query on object_id alone cannot use it, because object_id is not the
     * leading column.
     */
    private static final String IMAGE_TYPE_ID_OBJECT_ID_INDEX = "CREATE INDEX `image_type_id_object_id_index` ON `" + GlassyDatabase.TABLE_NAME_IMAGE + "`(`" + GlassyDatabase.COLUMN_IMAGE_TYPE_ID + "`," + "`" + GlassyDatabase.COLUMN_IMAGE_OBJECT_ID + "`)";

    public static final String TABLE_NAME_JOB = "Job";
    /**
     * The table has no external id or UNIQUE clause, so _id is the only key and duplicates are
     * allowed. date and manager are required text, info may be NULL, and attempts starts at 0.
     */
    private static final String JOB_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_JOB + "(" +
            GlassyDatabase.COLUMN_JOB__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_JOB_DATE + " TEXT NOT NULL," +
            GlassyDatabase.COLUMN_JOB_MANAGER + " TEXT NOT NULL," +
            GlassyDatabase.COLUMN_JOB_INFO + " TEXT NULL DEFAULT NULL," +
            GlassyDatabase.COLUMN_JOB_ATTEMPTS + " INTEGER NOT NULL DEFAULT 0);";


    public static final String TABLE_NAME_NOTIFICATION = "Notification";
    /**
     * notification_id is unique, and type and the quoted date are required. The quoted status
     * defaults to 0. user_id and object_id accept NULL but default to 0, while object_type
     * defaults to -1, so an omitted object type reads as -1, not 0.
     */
    private static final String NOTIFICATION_TABLE = "CREATE TABLE " + GlassyDatabase.TABLE_NAME_NOTIFICATION + "(" +
            GlassyDatabase.COLUMN_NOTIFICATION__ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            GlassyDatabase.COLUMN_NOTIFICATION_NOTIFICATION_ID + " INTEGER NOT NULL," +
            GlassyDatabase.COLUMN_NOTIFICATION_TYPE + " TEXT NOT NULL," +
            "\"" + GlassyDatabase.COLUMN_NOTIFICATION_DATE + "\" DATETIME NOT NULL," +
            GlassyDatabase.COLUMN_NOTIFICATION_MESSAGE + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_NOTIFICATION_USER_ID + " INTEGER NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_NOTIFICATION_USER_NAME + " TEXT NULL DEFAULT ''," +
            GlassyDatabase.COLUMN_NOTIFICATION_OBJECT_ID + " INTEGER NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_NOTIFICATION_OBJECT_TYPE + " INTEGER NULL DEFAULT -1," +
            GlassyDatabase.COLUMN_NOTIFICATION_OBJECT + " TEXT NULL DEFAULT NULL," +
            "\"" + GlassyDatabase.COLUMN_NOTIFICATION_STATUS + "\" INTEGER NOT NULL DEFAULT 0," +
            GlassyDatabase.COLUMN_NOTIFICATION_USER_PHOTO + " TEXT NULL DEFAULT NULL," +
            "UNIQUE(" + GlassyDatabase.COLUMN_NOTIFICATION_NOTIFICATION_ID + "));";


    /**
     * SQLiteOpenHelper's constructor only stores its arguments and opens nothing. The file is
     * opened later by getReadableDatabase or getWritableDatabase, so the import below always
     * finishes before onCreate or onUpgrade can run. The check and any import happen on the
     * constructing thread, each time an instance is built.
     */
    public GlassyDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);

        DatabaseBackupUtility dbu = new DatabaseBackupUtility();
        // The checked path joins the platform data directory with whatever DatabaseBackupUtility
        // reports as the app database path.
        File db = new File(Environment.getDataDirectory().getPath(), dbu.getAppDBPath());
        // Either condition triggers the import. A missing file triggers it even when the flag is
        // set, and an unset flag triggers it even when the file exists. Only when both hold is the
        // import skipped.
        if (!db.exists() || !isSpotsWithStatusImported())
        {
            Log.i(TAG, "Creating database...");
            long startTime = System.currentTimeMillis();
            // The flag is written only after importSpotsDatabase returns. If the import throws,
            // the exception leaves the constructor before setSpotsWithStatusImported, the flag
            // stays false, and the next construction tries again.
            dbu.importSpotsDatabase();
            setSpotsWithStatusImported();
            long endTime = System.currentTimeMillis();
            // The elapsed wall-clock milliseconds of the import and flag write, logged at error
            // level under TAG.
            Log.e(TAG, String.format("Time taken to import database: %d ms.", (endTime - startTime)));
        }
    }

    /**
     * getBoolean returns the false default when the key has never been written, so a first run
     * always counts as not yet imported.
     */
    private boolean isSpotsWithStatusImported()
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        return prefs.getBoolean(KEY_SPOTS_WITH_STATUS_IMPORTED, false);
    }

    /**
     * Uses the same default preferences file and key as isSpotsWithStatusImported, so the two
     * always agree.
     */
    private void setSpotsWithStatusImported()
    {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(KEY_SPOTS_WITH_STATUS_IMPORTED, true);
        // commit writes synchronously and returns only after the preference is stored. The flag is
        // therefore saved before the constructor returns, unlike apply, which writes in the
        // background.
        prefsEditor.commit();
    }

    /**
     * The framework calls this when it opens a database whose version is 0, inside a transaction.
     * It then records the helper's version, even if this method created nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        File sd = Environment.getDataDirectory();
        // The existence check uses a fixed file name, glassy.sqlite, under the package's databases
        // folder. It does not use the name passed to the constructor.
        String dbPath = "/data/" + MyApplication.getContext().getPackageName() + "/databases/glassy.sqlite";
        File db2 = new File(sd, dbPath);
        boolean appCreated = db2.exists();
        // When that file exists, no statement runs here. Because the version is still stamped
        // afterwards, onUpgrade does not run for this open either.
        if (! appCreated)
        {
            // All statements run in the framework's transaction. If any one throws, every table
            // made so far is rolled back and the version stays 0, so onCreate runs again on the
            // next open. No table uses REFERENCES, so table order matters only in that each index
            // must follow its own table.
            db.execSQL(USER_TABLE);
            db.execSQL(STATS_TABLE);
            db.execSQL(BOARD_TABLE);
            db.execSQL(BRAND_TABLE);
            db.execSQL(SHAPER_TABLE);
            db.execSQL(TYPE_TABLE);
            db.execSQL(SIZE_TABLE);
            db.execSQL(SESSION_TABLE);
            // Must follow SESSION_TABLE, since the index is defined on the Session table.
            db.execSQL(SESSION_DATE_INDEX);
            db.execSQL(SESSION_FRIENDS_TABLE);
            db.execSQL(SESSION_SESSION_ID_INDEX);
            // Must follow SESSION_FRIENDS_TABLE, for the same reason.
            db.execSQL(SESSION_FRIEND_SESSION_ID_INDEX);
            db.execSQL(SPOT_TABLE);
            db.execSQL(TIDE_SPOT_TABLE);
            db.execSQL(BOTTOM_TYPE_SPOT_TABLE);
            db.execSQL(HAZARD_SPOT_TABLE);
            db.execSQL(SEASONS_SPOT_TABLE);
            db.execSQL(SPOT_TYPE_SPOT_TABLE);
            db.execSQL(SWELL_SPOT_TABLE);
            db.execSQL(WIND_SPOT_TABLE);
            db.execSQL(FORECAST_TABLE);
            db.execSQL(TIDE_TABLE);
            db.execSQL(FORECAST_NOTIFICATION_TABLE);
            db.execSQL(WIND_DIR_FORECAST_NOTIFICATION_TABLE);
            db.execSQL(SWELL_DIR_FORECAST_NOTIFICATION_TABLE);
            db.execSQL(FRIEND_NOTIFICATION_TABLE);
            db.execSQL(IMAGE_TABLE);
            // Must follow IMAGE_TABLE, since the composite index is defined on that table.
            db.execSQL(IMAGE_TYPE_ID_OBJECT_ID_INDEX);
            db.execSQL(JOB_TABLE);
            db.execSQL(NOTIFICATION_TABLE);
            db.execSQL(COUNTRY_TABLE);
            db.execSQL(CHECKIN_TABLE);
        }
    }

    /**
     * Called by the framework inside a single transaction when the stored version is lower than
     * the helper's version. A failing step therefore rolls back every step already applied in this
     * call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Applies each intermediate version in order rather than jumping straight to the newest.
        // For example, oldVersion 9 and newVersion 12 run steps 10, 11 and 12, in that order. Each
        // step can then assume the schema left by the one before it.
        for (int i = oldVersion + 1; i <= newVersion; i++)
        {
            upgradeToVersion(i, db);
        }
    }



    /**
     * Maps one target version to its updater. All updaters receive the same open handle, so their
     * changes share the upgrade transaction.
     */
    private void upgradeToVersion(int newVersion, SQLiteDatabase db)
    {
        // There is no default branch, so a target version not listed, such as 1 or anything above
        // 12, changes nothing. A new schema version needs its own case here as well as a higher
        // version number passed to the constructor.
        switch (newVersion)
        {
            case 2:
            {
                DatabaseUpdaterVersion2 databaseUpdaterVersion2 = new DatabaseUpdaterVersion2(db);
                databaseUpdaterVersion2.upgrade();
                break;
            }
            case 3:
            {
                DatabaseUpdaterVersion3 databaseUpdaterVersion3 = new DatabaseUpdaterVersion3(db);
                databaseUpdaterVersion3.upgrade();
                break;
            }
            case 4:
            {
                DatabaseUpdaterVersion4 databaseUpdaterVersion4 = new DatabaseUpdaterVersion4(db);
                databaseUpdaterVersion4.upgrade();
                break;
            }
            case 5:
            {
                DatabaseUpdaterVersion5 databaseUpdaterVersion5 = new DatabaseUpdaterVersion5(db);
                databaseUpdaterVersion5.upgrade();
                break;
            }
            case 6:
            {
                DatabaseUpdaterVersion6 databaseUpdaterVersion6 = new DatabaseUpdaterVersion6(db);
                databaseUpdaterVersion6.upgrade();
                break;
            }
            case 7:
            {
                DatabaseUpdaterVersion7 databaseUpdaterVersion7 = new DatabaseUpdaterVersion7(db);
                databaseUpdaterVersion7.upgrade();
                break;
            }
            case 8:
            {
                DatabaseUpdaterVersion8 databaseUpdaterVersion8 = new DatabaseUpdaterVersion8(db);
                databaseUpdaterVersion8.upgrade();
                break;
            }
            case 9:
            {
                DatabaseUpdaterVersion9 databaseUpdaterVersion9 = new DatabaseUpdaterVersion9(db);
                databaseUpdaterVersion9.upgrade();
                break;
            }
            case 10:
            {
                DatabaseUpdaterVersion10 databaseUpdaterVersion10 = new DatabaseUpdaterVersion10(db);
                databaseUpdaterVersion10.upgrade();
                break;
            }
            case 11:
            {
                DatabaseUpdaterVersion11 databaseUpdaterVersion11 = new DatabaseUpdaterVersion11(db);
                databaseUpdaterVersion11.upgrade();
                break;
            }
            case 12:
            {
                DatabaseUpdaterVersion12 databaseUpdaterVersion12 = new DatabaseUpdaterVersion12(db);
                databaseUpdaterVersion12.upgrade();
                break;
            }

        }
    }



    /**
     * Column values are the literal SQL identifiers. Changing one changes new CREATE statements
     * and the code that uses the constant, but not database files already on devices, which keep
     * the old column name unless an upgrade step alters them.
     */
    public static final String COLUMN_USER__ID = "_id";
    public static final String COLUMN_USER_COUNT_FRIENDS = "count_friends";
    public static final String COLUMN_USER_COUNT_BOARDS = "count_boards";
    public static final String COLUMN_USER_BACKGROUND = "background";
    public static final String COLUMN_USER_SPOT_ID = "spot_id";
    public static final String COLUMN_USER_IMAGE = "image";
    public static final String COLUMN_USER_IS_YOU = "isYou";
    public static final String COLUMN_USER_IS_FRIEND = "isFriend";
    public static final String COLUMN_USER_NAME = "name";
    public static final String COLUMN_USER_NAME_ASCII = "name_ascii";
    public static final String COLUMN_USER_USER_ID = "user_id";
    public static final String COLUMN_USER_DEFAULT_BOARD_ID = "default_board_id";
    public static final String COLUMN_USER_COUNT_SPOTS = "count_spots";
    public static final String COLUMN_USER_EMAIL = "email";
    public static final String COLUMN_USER_FIRSTNAME = "firstname";
    public static final String COLUMN_USER_LASTNAME = "lastname";
    public static final String COLUMN_USER_USERNAME = "username";
    public static final String COLUMN_USER_TOKEN = "token";
    public static final String COLUMN_USER_LOCATION = "location";
    public static final String COLUMN_USER_WEBSITE = "website";
    public static final String COLUMN_USER_DATE_OF_BIRTH = "dateOfBirth";
    public static final String COLUMN_USER_COUNTRY_ID = "country_id";
    public static final String COLUMN_USER_PHOTO = "photo";
    public static final String COLUMN_USER_PHOTOX = "photox";
    public static final String COLUMN_USER_PHOTO_HI = "photoHi";
    public static final String COLUMN_USER_PHOTO_HIX = "photoHiX";
    public static final String COLUMN_USER_PHOTO_ORIGINAL = "photoOriginal";
    public static final String COLUMN_USER_HEIGHTUNIT = "heightunit";
    public static final String COLUMN_USER_SPEEDUNIT = "speedunit";
    public static final String COLUMN_USER_TEMPUNIT = "tempunit";
    public static final String COLUMN_USER_BOARDUNIT = "boardunit";
    public static final String COLUMN_USER_DESCRIPTION = "description";
    public static final String COLUMN_USER_FRIENDS_IN_COMMON = "friendsInCommon";
    public static final String COLUMN_USER_FRIEND_STATUS = "friendStatus";
    public static final String COLUMN_USER_GENDER = "gender";
    public static final String COLUMN_USER_STANCE = "stance";
    public static final String COLUMN_USER_COUNT_NOTIFICATIONS = "countNotifications";
    public static final String COLUMN_USER_PRIVACY_SEARCH = "privacySearch";
    public static final String COLUMN_USER_PRIVACY_VIEW = "privacyView";
    public static final String COLUMN_USER_PRIVACY_COMMENT = "privacyComment";
    public static final String COLUMN_USER_COUNT_INBOX_NOTIFICATIONS = "count_inbox_notifications";


    /**
     * Stats keys on user_id, the same column name the User table keeps unique.
     */
    public static final String COLUMN_STATS__ID = "_id";
    public static final String COLUMN_STATS_USER_ID = "user_id";
    public static final String COLUMN_STATS_AVERAGE_SESSION_TIME = "averageSessionTime";
    public static final String COLUMN_STATS_AVERAGE_WAVE_SIZE = "averageWaveSize";
    public static final String COLUMN_STATS_LONGEST_SESSION = "longestSession";
    public static final String COLUMN_STATS_MAX_WAVE_SIZE = "maxWaveSize";
    public static final String COLUMN_STATS_TOTAL_SESSIONS = "totalSessions";
    public static final String COLUMN_STATS_TOTAL_TIME = "totalTime";
    public static final String COLUMN_STATS_AVERAGE_SESSIONS_MONTHS = "averageSessionsMonths";
    public static final String COLUMN_STATS_LEVEL = "level";
    public static final String COLUMN_STATS_PROGRESS = "progress";


    /**
     * COLUMN_BOARD_ID holds the local key "_id". COLUMN_BOARD_BOARD_ID holds the separate board_id
     * that BOARD_TABLE keeps unique.
     */
    public static final String COLUMN_BOARD_ID = "_id";
    public static final String COLUMN_BOARD_BRAND_ID = "brand_id";
    public static final String COLUMN_BOARD_BOARD_ID = "board_id";
    public static final String COLUMN_BOARD_BOARD_NAME = "boardName";
    public static final String COLUMN_BOARD_SHAPER_ID = "shaper_id";
    public static final String COLUMN_BOARD_TYPE_ID = "type_id";
    public static final String COLUMN_BOARD_DELETED = "deleted";


    /**
     * The Brand, Shaper and Type groups share one layout: local "_id", a unique external id and a
     * name column.
     */
    public static final String COLUMN_BRAND__ID = "_id";
    public static final String COLUMN_BRAND_BRAND_ID = "brand_id";
    public static final String COLUMN_BRAND_BRAND_NAME = "brandName";


    public static final String COLUMN_SHAPER__ID = "_id";
    public static final String COLUMN_SHAPER_SHAPER_ID = "shaper_id";
    public static final String COLUMN_SHAPER_SHAPER_NAME = "shaperName";


    public static final String COLUMN_TYPE__ID = "_id";
    public static final String COLUMN_TYPE_TYPE_ID = "type_id";
    public static final String COLUMN_TYPE_TYPE_NAME = "typeName";


    /**
     * Size has no constant for its key; SIZE_TABLE spells "_id" directly.
     */
    public static final String COLUMN_SIZE_BOARD_ID = "board_id";
    public static final String COLUMN_SIZE_HEIGHT = "height";
    public static final String COLUMN_SIZE_WIDTH = "width";
    public static final String COLUMN_SIZE_THICKNESS = "thickness";
    public static final String COLUMN_SIZE_VOLUME = "volume";


    /**
     * "date" is quoted wherever it appears in the Session CREATE and index statements.
     */
    public static final String COLUMN_SESSION__ID = "_id";
    public static final String COLUMN_SESSION_BOARD_ID = "board_id";
    public static final String COLUMN_SESSION_DATE = "date";
    public static final String COLUMN_SESSION_COMMENT = "comment";
    public static final String COLUMN_SESSION_RATING = "rating";
    public static final String COLUMN_SESSION_SESSION_ID = "session_id";
    public static final String COLUMN_SESSION_SPOT_ID = "spot_id";
    public static final String COLUMN_SESSION_TOTAL_TIME = "totalTime";
    public static final String COLUMN_SESSION_WAVE_SIZE = "waveSize";
    public static final String COLUMN_SESSION_WEATHER = "weather";
    public static final String COLUMN_SESSION_WIND = "wind";
    public static final String COLUMN_SESSION_SPRIVATE = "sprivate";

    /**
     * These two ids form SessionFriends' composite unique key and its session_id index.
     */
    public static final String COLUMN_SESSION_FRIENDS__ID = "_id";
    public static final String COLUMN_SESSION_FRIENDS_SESSION_ID = "session_id";
    public static final String COLUMN_SESSION_FRIENDS_USER_ID = "user_id";


    /**
     * Spot reuses names such as "name", "description" and "spot_id" that other tables also use.
     * Each table has its own constants, so one can be renamed without touching the others.
     */
    public static final String COLUMN_SPOT__ID = "_id";
    public static final String COLUMN_SPOT_COUNTRY = "country";
    public static final String COLUMN_SPOT_CROWD_ID = "crowd_id";
    public static final String COLUMN_SPOT_DISTANCE = "distance";
    public static final String COLUMN_SPOT_DESCRIPTION = "description";
    public static final String COLUMN_SPOT_EXPERIENCE_ID = "experience_id";
    public static final String COLUMN_SPOT_FREQUENCY_ID = "frequency_id";
    public static final String COLUMN_SPOT_HAS_ALERT = "hasAlert";
    public static final String COLUMN_SPOT_HAS_FORECAST = "hasForecast";
    public static final String COLUMN_SPOT_IS_LOCKED = "isLocked";
    public static final String COLUMN_SPOT_IS_OWNER = "isOwner";
    public static final String COLUMN_SPOT_LATITUDE = "latitude";
    public static final String COLUMN_SPOT_LONGITUDE = "longitude";
    public static final String COLUMN_SPOT_NAME = "name";
    public static final String COLUMN_SPOT_NAME_ASCII = "name_ascii";
    public static final String COLUMN_SPOT_OFFSET = "offset";
    public static final String COLUMN_SPOT_RANKING = "ranking";
    public static final String COLUMN_SPOT_REGION = "region";
    public static final String COLUMN_SPOT_SPOT_ID = "spot_id";
    public static final String COLUMN_SPOT_SUB_REGION = "subRegion";
    public static final String COLUMN_SPOT_WAVE_DIRECTION = "waveDirection";
    public static final String COLUMN_SPOT_WAVE_SIZE_MIN = "waveSizeMin";
    public static final String COLUMN_SPOT_WAVE_SIZE_MAX = "waveSizeMax";
    public static final String COLUMN_SPOT_IS_FAVOURITE = "isFavourite";
    public static final String COLUMN_SPOT_STATUS = "status";


    /**
     * The spot-attribute groups each pair "spot_id" with one value column, matching the composite
     * UNIQUE key in their CREATE statements.
     */
    public static final String COLUMN_TIDE_SPOT__ID = "_id";
    public static final String COLUMN_TIDE_SPOT_SPOT_ID = "spot_id";
    public static final String COLUMN_TIDE_SPOT_TIDE = "tide";


    public static final String COLUMN_BOTTOM_TYPE_SPOT__ID = "_id";
    public static final String COLUMN_BOTTOM_TYPE_SPOT_BOTTOM_TYPE = "bottomType";
    public static final String COLUMN_BOTTOM_TYPE_SPOT_SPOT_ID = "spot_id";


    public static final String COLUMN_HAZARD_SPOT__ID = "_id";
    public static final String COLUMN_HAZARD_SPOT_HAZARD = "hazard";
    public static final String COLUMN_HAZARD_SPOT_SPOT_ID = "spot_id";


    public static final String COLUMN_SEASON_SPOT__ID = "_id";
    public static final String COLUMN_SEASON_SPOT_SEASON = "season";
    public static final String COLUMN_SEASON_SPOT_SPOT_ID = "spot_id";


    public static final String COLUMN_SPOT_TYPE_SPOT__ID = "_id";
    public static final String COLUMN_SPOT_TYPE_SPOT_SPOT_ID = "spot_id";
    public static final String COLUMN_SPOT_TYPE_SPOT_TYPE = "spotType";


    public static final String COLUMN_SWELL_SPOT__ID = "_id";
    public static final String COLUMN_SWELL_SPOT_SPOT_ID = "spot_id";
    public static final String COLUMN_SWELL_SPOT_SWELL = "swell";


    public static final String COLUMN_WIND_SPOT__ID = "_id";
    public static final String COLUMN_WIND_SPOT_SPOT_ID = "spot_id";
    public static final String COLUMN_WIND_SPOT_WIND = "wind";


    /**
     * Checkin shares "latitude", "longitude", "waveSize", "date" and "comment" with the Spot and
     * Session groups by value, not by constant.
     */
    public static final String COLUMN_CHECKIN__ID = "_id";
    public static final String COLUMN_CHECKIN_CHECKIN_ID = "checkin_id";
    public static final String COLUMN_CHECKIN_SPOT_ID = "spot_id";
    public static final String COLUMN_CHECKIN_LATITUDE = "latitude";
    public static final String COLUMN_CHECKIN_LONGITUDE = "longitude";
    public static final String COLUMN_CHECKIN_WAVE_SIZE = "waveSize";
    public static final String COLUMN_CHECKIN_DATE = "date";
    public static final String COLUMN_CHECKIN_RATING_FORECAST = "rating_forecast";
    public static final String COLUMN_CHECKIN_RATING_CROWD = "rating_crowd";
    public static final String COLUMN_CHECKIN_COMMENT = "comment";


    /**
     * date and spot_id together form Tide's unique key.
     */
    public static final String COLUMN_TIDE__ID = "_id";
    public static final String COLUMN_TIDE_SPOT_ID = "spot_id";
    public static final String COLUMN_TIDE_DATE = "date";
    public static final String COLUMN_TIDE_SUNRISE = "sunrise";
    public static final String COLUMN_TIDE_SUNSET = "sunset";
    public static final String COLUMN_TIDE_HIGH_TIDE_START = "highTideStart";
    public static final String COLUMN_TIDE_HIGH_TIDE_END = "highTideEnd";
    public static final String COLUMN_TIDE_LOW_TIDE_START = "lowTideStart";
    public static final String COLUMN_TIDE_LOW_TIDE_END = "lowTideEnd";
    public static final String COLUMN_TIDE_COEFFICIENT_MIN = "coefficientMin";
    public static final String COLUMN_TIDE_COEFFICIENT_MAX = "coefficientMax";


    /**
     * date and spot_id together form Forecast's unique key. COLUMN_FORECAST_SPOT_ID is also used
     * for the unique key of the ForecastNotification table.
     */
    public static final String COLUMN_FORECAST__ID = "_id";
    public static final String COLUMN_FORECAST_DATE = "date";
    public static final String COLUMN_FORECAST_SWELL = "swell";
    public static final String COLUMN_FORECAST_SWELL_DIRECTION = "swellDirection";
    public static final String COLUMN_FORECAST_TEMP2M = "temp2m";
    public static final String COLUMN_FORECAST_TEMP_SUR = "tempSur";
    public static final String COLUMN_FORECAST_WAVE_PERIOD = "wavePeriod";
    public static final String COLUMN_FORECAST_WEATHER = "weather";
    public static final String COLUMN_FORECAST_WIND_DIRECTION = "windDirection";
    public static final String COLUMN_FORECAST_WIND_SPEED = "windSpeed";
    public static final String COLUMN_FORECAST_SPOT_ID = "spot_id";


    /**
     * The "spot_id" value here must stay equal to COLUMN_FORECAST_SPOT_ID, because
     * FORECAST_NOTIFICATION_TABLE names its unique column through that constant.
     */
    public static final String COLUMN_FORECAST_NOTIFICATION__ID = "_id";
    public static final String COLUMN_FORECAST_NOTIFICATION_SPOT_ID = "spot_id";
    public static final String COLUMN_FORECAST_NOTIFICATION_WIND_SPEED = "windSpeed";
    public static final String COLUMN_FORECAST_NOTIFICATION_SWELL_SIZE = "swellSize";
    public static final String COLUMN_FORECAST_NOTIFICATION_SWELL_SIZE_MAX = "swellSizeMax";
    public static final String COLUMN_FORECAST_NOTIFICATION_PERIOD = "period";
    public static final String COLUMN_FORECAST_NOTIFICATION_ACTIVE = "active";


    public static final String COLUMN_WIND_DIR_FORECAST_NOTIFICATION__ID = "_id";
    public static final String COLUMN_WIND_DIR_FORECAST_NOTIFICATION_SPOT_ID = "spot_id";
    public static final String COLUMN_WIND_DIR_FORECAST_NOTIFICATION_WIND_DIR = "windDir";


    public static final String COLUMN_SWELL_DIR_FORECAST_NOTIFICATION__ID = "_id";
    public static final String COLUMN_SWELL_DIR_FORECAST_NOTIFICATION_SPOT_ID = "spot_id";
    public static final String COLUMN_SWELL_DIR_FORECAST_NOTIFICATION_SWELL_DIR = "swellDir";


    /**
     * friend_notification_id is this table's unique key. Its date column is declared TEXT, not
     * DATETIME.
     */
    public static final String COLUMN_FRIEND_NOTIFICATION__ID = "_id";
    public static final String COLUMN_FRIEND_NOTIFICATION_FRIEND_NOTIFICATION_ID = "friend_notification_id";
    public static final String COLUMN_FRIEND_NOTIFICATION_TYPE = "type";
    public static final String COLUMN_FRIEND_NOTIFICATION_MESSAGE = "message";
    public static final String COLUMN_FRIEND_NOTIFICATION_DATE = "date";
    public static final String COLUMN_FRIEND_NOTIFICATION_USER_ID = "user_id";

    /**
     * type_id and object_id are the two columns of the composite image index, in that order.
     */
    public static final String COLUMN_IMAGE__ID = "_id";
    public static final String COLUMN_IMAGE_IMAGE_ID = "image_id";
    public static final String COLUMN_IMAGE_IMAGE_URL = "image_url";
    public static final String COLUMN_IMAGE_TYPE_ID = "type_id";
    public static final String COLUMN_IMAGE_OBJECT_ID = "object_id";

    /**
     * Job has no unique key beyond _id.
     */
    public static final String COLUMN_JOB__ID = "_id";
    public static final String COLUMN_JOB_DATE = "date";
    public static final String COLUMN_JOB_MANAGER = "manager";
    public static final String COLUMN_JOB_INFO = "info";
    public static final String COLUMN_JOB_ATTEMPTS = "attempts";


    /**
     * "status" and "date" are written in double quotes inside NOTIFICATION_TABLE. notification_id
     * is the unique key.
     */
    public static final String COLUMN_NOTIFICATION__ID = "_id";
    public static final String COLUMN_NOTIFICATION_NOTIFICATION_ID = "notification_id";
    public static final String COLUMN_NOTIFICATION_TYPE = "type";
    public static final String COLUMN_NOTIFICATION_DATE = "date";
    public static final String COLUMN_NOTIFICATION_MESSAGE = "message";
    public static final String COLUMN_NOTIFICATION_USER_ID = "user_id";
    public static final String COLUMN_NOTIFICATION_USER_NAME = "user_name";
    public static final String COLUMN_NOTIFICATION_OBJECT_ID = "object_id";
    public static final String COLUMN_NOTIFICATION_OBJECT_TYPE = "object_type";
    public static final String COLUMN_NOTIFICATION_OBJECT = "object";
    public static final String COLUMN_NOTIFICATION_STATUS = "status";
    public static final String COLUMN_NOTIFICATION_USER_PHOTO = "user_photo";

    /**
     * The value "country_id" also names a column of User, which defaults to 0 there. In Country it
     * is required and unique.
     */
    public static final String COLUMN_COUNTRY__ID = "_id";
    public static final String COLUMN_COUNTRY_COUNTRY_ID = "country_id";
    public static final String COLUMN_COUNTRY_COUNTRY_NAME = "country_name";
}
