/*
 * Maps the current row of an Android database cursor onto model objects for stats, sessions,
 * boards, brands, shapers, types, users, images, notifications, countries and check-ins. Each
 * transform method reads columns by name from wherever the cursor already sits and never moves or
 * closes it, so the caller positions the cursor and owns it. A null, closed or past-the-end cursor
 * makes these methods return null. Linked objects, such as a session's spot and board or a user's
 * default spot, board and country, receive only their id from the row. Text dates are parsed by
 * DateUtils.stringToDate.
 */
package com.dradaren.pro.data.factory;

import android.database.Cursor;

import com.dradaren.pro.data.Board;
import com.dradaren.pro.data.BoardSize;
import com.dradaren.pro.data.Brand;
import com.dradaren.pro.data.Checkin;
import com.dradaren.pro.data.Country;
import com.dradaren.pro.data.ForecastNotification;
import com.dradaren.pro.data.FriendNotification;
import com.dradaren.pro.data.Image;
import com.dradaren.pro.data.Session;
import com.dradaren.pro.data.Shaper;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.Stats;
import com.dradaren.pro.data.Type;
import com.dradaren.pro.data.User;
import com.dradaren.pro.util.DateUtils;

/**
 * Builds data objects from database cursors.
 */
public class GlassyFactory {


	/**
	 * Copies one row of aggregate figures into a Stats object. Times, sizes and progress are read
	 * as floats, while totalSessions, user_id and level are read as ints. Returns null when the
	 * guard fails.
	 */
	public static Stats transformStats(Cursor cursor) {
		Stats stats = null;
		// The guard rejects only null, closed or past-the-end cursors and does not move the
		// cursor, so callers move onto a row first.
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			stats = new Stats();
			stats.setAverageSessionTime(cursor.getFloat(cursor.getColumnIndex("averageSessionTime")));
			stats.setAverageWaveSize(cursor.getFloat(cursor.getColumnIndex("averageWaveSize")));
			stats.setLongestSession(cursor.getFloat(cursor.getColumnIndex("longestSession")));
			stats.setAverageSessionsMonth(cursor.getFloat(cursor.getColumnIndex("averageSessionsMonths")));
			stats.setMaxWaveSize(cursor.getFloat(cursor.getColumnIndex("maxWaveSize")));
			stats.setTotalSessions(cursor.getInt(cursor.getColumnIndex("totalSessions")));
			stats.setGlobalTotalTime(cursor.getFloat(cursor.getColumnIndex("totalTime")));
			stats.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
			stats.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
			stats.setProgress(cursor.getFloat(cursor.getColumnIndex("progress")));
		}
		return stats;
	}
	
	/**
	 * Fills a ForecastNotification from one alert row. The swellSize column becomes the minimum
	 * and swellSizeMax the maximum, and active is passed on as the stored int rather than as a
	 * boolean.
	 */
	public static ForecastNotification transformForecastNotification(Cursor cursor) {
		ForecastNotification notification = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			notification = new ForecastNotification();
			// Only the spot id comes from this row; the rest of the spot is left as the
			// notification holds it.
			notification.getSpot().setSpotId(cursor.getInt(cursor.getColumnIndex("spot_id")));
			notification.setSwellSizeMin(cursor.getFloat(cursor.getColumnIndex("swellSize")));
			notification.setSwellSizeMax(cursor.getFloat(cursor.getColumnIndex("swellSizeMax")));
			notification.setPeriod(cursor.getInt(cursor.getColumnIndex("period")));
			notification.setWindSpeed(cursor.getInt(cursor.getColumnIndex("windSpeed")));
			notification.setActive(cursor.getInt(cursor.getColumnIndex("active")));
		}
		return notification;
	}

	/**
	 * Builds a Session from one row, setting the _id and session_id columns separately and reading
	 * weather and wind as ids.
	 */
	public static Session transformSession(Cursor cursor) {
		Session session = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			session = new Session();
			session.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			session.setSessionId(cursor.getInt(cursor.getColumnIndex("session_id")));
			// The spot and the board get only their ids here.
			session.getSpot().setSpotId(cursor.getInt(cursor.getColumnIndex("spot_id")));
			session.getBoard().setBoardId(cursor.getInt(cursor.getColumnIndex("board_id")));
			session.setDate(DateUtils.stringToDate(cursor.getString(cursor.getColumnIndex("date"))));
			session.setWaveSize(cursor.getFloat(cursor.getColumnIndex("waveSize")));
			session.setWeatherId(cursor.getInt(cursor.getColumnIndex("weather")));
			session.setWindId(cursor.getInt(cursor.getColumnIndex("wind")));
			session.setTotalTime(cursor.getFloat(cursor.getColumnIndex("totalTime")));
			session.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
			session.setComment(cursor.getString(cursor.getColumnIndex("comment")));
			
			//spot columns are only present in some queries
			if(cursor.getColumnIndex("name") != -1){
				session.getSpot().setSpotName(cursor.getString(cursor.getColumnIndex("name")));
				session.getSpot().setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
				session.getSpot().setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			}
		}
		return session;
	}
	
	/**
	 * Fills a Board from one row. Brand, shaper and type receive only their ids; their names are
	 * read by transformBrand, transformShaper and transformType from their own rows.
	 */
	public static Board transformBoard(Cursor cursor) {
		Board board = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			board = new Board();
			board.setBoardId(cursor.getInt(cursor.getColumnIndex("board_id")));
			board.setBoardName(cursor.getString(cursor.getColumnIndex("boardName")));
			board.getBrand().setBrandId(cursor.getInt(cursor.getColumnIndex("brand_id")));
			board.getShaper().setShaperId(cursor.getInt(cursor.getColumnIndex("shaper_id")));
			board.getType().setTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
			// deleted is copied as the stored int, not turned into a boolean.
			board.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
		}
		return board;
	}
	
	/**
	 * Reads the id and brandName from one row; the shaper and type methods below follow the same
	 * two-column pattern.
	 */
	public static Brand transformBrand(Cursor cursor) {
		Brand brand = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			brand = new Brand();
			brand.setBrandId(cursor.getInt(cursor.getColumnIndex("brand_id")));
			brand.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
		}
		return brand;
	}
	
	public static Shaper transformShaper(Cursor cursor) {
		Shaper shaper = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			shaper = new Shaper();
			shaper.setShaperId(cursor.getInt(cursor.getColumnIndex("shaper_id")));
			shaper.setShaperName(cursor.getString(cursor.getColumnIndex("shaperName")));
		}
		return shaper;
	}
	
	public static Type transformType(Cursor cursor) {
		Type type = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			type = new Type();
			type.setTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
			type.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
		}
		return type;
	}
	
	/**
	 * Reads board dimensions: height, width and thickness as floats, and volume as an int.
	 */
	public static BoardSize transformSize(Cursor cursor) {
		BoardSize boardSize = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			boardSize = new BoardSize();
			boardSize.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
			boardSize.setWidth(cursor.getFloat(cursor.getColumnIndex("width")));
			boardSize.setThickness(cursor.getFloat(cursor.getColumnIndex("thickness")));
			boardSize.setVolume(cursor.getInt(cursor.getColumnIndex("volume")));
		}
		return boardSize;
	}
	
	/**
	 * Builds a User from one profile row. It copies counts, names, the photo columns at several
	 * sizes, units, token, privacy settings and profile fields, and parses dateOfBirth from text.
	 */
	public static User transformUser(Cursor cursor) {
		User user = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			user = new User();
			user.setBackground(cursor.getString(cursor.getColumnIndex("background")));
			user.setCountBoards(cursor.getInt(cursor.getColumnIndex("count_boards")));
			user.setCountFriends(cursor.getInt(cursor.getColumnIndex("count_friends")));
			user.setCountSpots(cursor.getInt(cursor.getColumnIndex("count_spots")));
			user.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			user.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			user.setFirstname(cursor.getString(cursor.getColumnIndex("firstname")));
			user.setFriendsInCommon(cursor.getInt(cursor.getColumnIndex("friendsInCommon")));
			user.setFriendStatus(cursor.getString(cursor.getColumnIndex("friendStatus")));
			user.setHeightUnit(cursor.getString(cursor.getColumnIndex("heightunit")));
			// Only a stored 1 counts as true; 0 or any other value gives false.
			user.setIsYou(cursor.getInt(cursor.getColumnIndex("isYou")) == 1 ? true : false);
			user.setLastname(cursor.getString(cursor.getColumnIndex("lastname")));
			user.setName(cursor.getString(cursor.getColumnIndex("name")));
			user.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
			user.setPhotoHi(cursor.getString(cursor.getColumnIndex("photoHi")));
			user.setPhotoHiX(cursor.getString(cursor.getColumnIndex("photoHiX")));
			user.setPhotox(cursor.getString(cursor.getColumnIndex("photox")));
			user.setPhotoOriginal(cursor.getString(cursor.getColumnIndex("photoOriginal")));
			user.setSpeedUnit(cursor.getString(cursor.getColumnIndex("speedunit")));
			user.setTempUnit(cursor.getString(cursor.getColumnIndex("tempunit")));
			user.setBoardUnit(cursor.getString(cursor.getColumnIndex("boardunit")));
			user.setToken(cursor.getString(cursor.getColumnIndex("token")));
			user.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
			user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			user.setLocation(cursor.getString(cursor.getColumnIndex("location")));
			user.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
			user.setDateOfBirth(DateUtils.stringToDate(cursor.getString(cursor.getColumnIndex("dateOfBirth"))));
			user.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
			user.setStance(cursor.getString(cursor.getColumnIndex("stance")));
			user.setCountInboxNotifications(cursor.getInt(cursor.getColumnIndex("countNotifications")));
			user.setPrivacySearch(cursor.getInt(cursor.getColumnIndex("privacySearch")));
			user.setPrivacyView(cursor.getInt(cursor.getColumnIndex("privacyView")));
			user.setPrivacyComment(cursor.getInt(cursor.getColumnIndex("privacyComment")));
			// The default spot, default board and country are new objects holding only the ids
			// from spot_id, default_board_id and country_id.
			Spot defaultSpot=new Spot();
			defaultSpot.setSpotId(cursor.getInt(cursor.getColumnIndex("spot_id")));
			user.setSpot(defaultSpot);
			Board defaultBoard = new Board();
			defaultBoard.setBoardId(cursor.getInt(cursor.getColumnIndex("default_board_id")));
			user.setDefaultBoard(defaultBoard);
			Country country = new Country();
			country.setCountryId(cursor.getInt(cursor.getColumnIndex("country_id")));
			user.setCountry(country);
		}
		return user;
	}
	
	/**
	 * Works the same way as the FactoryUtils helper. It moves to the first row, sizes the array
	 * from getCount, stores one int per row and closes the cursor. An empty cursor gives a
	 * zero-length array and is not closed. For example, three rows holding 5, 2 and 9 give {5, 2,
	 * 9}.
	 */
	public static int[] getIntArrayFromCursorForColumnName(Cursor cursor,
			String columnName) {
		int[] intArray;
		if (cursor.moveToFirst()) {
			int numResults = cursor.getCount();
			intArray = new int[numResults];
			int cursorPosition = 0;
			while (!cursor.isAfterLast()) {
				intArray[cursorPosition] = cursor.getInt(cursor
						.getColumnIndex(columnName));
				cursorPosition++;
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			intArray = new int[0];
		}
		return intArray;
	}
	
	/**
	 * Copies the image id, URL, type id and object id from one row; the type and object ids are
	 * kept as plain ints.
	 */
	public static Image transformImage(Cursor cursor) {
		Image image = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			image = new Image();
			image.setImageId(cursor.getInt(cursor.getColumnIndex("image_id")));
			image.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
			image.setTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
			image.setObjectId(cursor.getInt(cursor.getColumnIndex("object_id")));
		}
		return image;
	}
	
	/**
	 * Builds a friend notification whose user carries only the user_id from the row. The type
	 * stays a string and the date is parsed from text.
	 */
	public static FriendNotification transformFriendNotification(Cursor cursor) {
		FriendNotification friendNotification = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			friendNotification = new FriendNotification();
			friendNotification.setFriendNotificationId(cursor.getInt(cursor.getColumnIndex("friend_notification_id")));
			friendNotification.setDate(DateUtils.stringToDate(cursor.getString(cursor.getColumnIndex("date"))));
			friendNotification.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			friendNotification.setType(cursor.getString(cursor.getColumnIndex("type")));
			friendNotification.getUser().setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
		}
		return friendNotification;
	}
	
	/**
	 * The country name is read from the country_name column, so a query must return a column under
	 * that name.
	 */
	public static Country transformCountry(Cursor cursor) {
		Country country = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			country = new Country();
			country.setCountryId(cursor.getInt(cursor.getColumnIndex("country_id")));
			country.setName(cursor.getString(cursor.getColumnIndex("country_name")));
		}
		return country;
	}
	
	/**
	 * Builds a Checkin from one row: coordinates as doubles, wave size as a float, forecast and
	 * crowd ratings from rating_forecast and rating_crowd, and a new Spot holding only spot_id.
	 */
	public static Checkin transformCheckin(Cursor cursor) {
		Checkin checkin = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
			checkin = new Checkin();
			checkin.setCheckinId(cursor.getInt(cursor.getColumnIndex("checkin_id")));
			checkin.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			checkin.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			checkin.setWaveSize(cursor.getFloat(cursor.getColumnIndex("waveSize")));
			checkin.setDate(DateUtils.stringToDate(cursor.getString(cursor.getColumnIndex("date"))));
			checkin.setForecastRating(cursor.getInt(cursor.getColumnIndex("rating_forecast")));
			checkin.setCrowdRating(cursor.getInt(cursor.getColumnIndex("rating_crowd")));
			checkin.setComment(cursor.getString(cursor.getColumnIndex("comment")));
			Spot spot = new Spot();
			spot.setSpotId(cursor.getInt(cursor.getColumnIndex("spot_id")));
			checkin.setSpot(spot);
		}
		return checkin;
	}
	
	
}
