/*
 * Converts cursor rows into spots, forecasts and tides, and into per-spot int lists such as bottom
 * types, hazards, seasons, spot types, swells, best tides and winds. The list methods move to the
 * first row, call the matching single-row mapper for each row, advance, and close the cursor. The
 * int-list methods pass the cursor and a column name to FactoryUtils. The single-row mappers read
 * the row the cursor sits on without moving it. Dates are parsed by DateUtils.stringToDate.
 */
package com.dradaren.pro.data.factory;

import android.database.Cursor;

import com.dradaren.pro.data.Forecast;
import com.dradaren.pro.data.Spot;
import com.dradaren.pro.data.Tide;
import com.dradaren.pro.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds spot, forecast and tide objects from database cursors.
 */

public class SpotFactory {

	/**
	 * Unlike the forecast and tide lists, this closes the cursor even when it has no rows and
	 * returns an empty list. A null cursor throws before anything is read.
	 */
	public static List<Spot> cursorToSpots(Cursor cursor) {
		List<Spot> spots = new ArrayList<Spot>();
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Spot spot = cursorToSpot(cursor);
				spots.add(spot);
				cursor.moveToNext();
			}
		}

		cursor.close();
		return spots;
	}
	
	/**
	 * Returns null for a null, closed or past-the-end cursor; otherwise it reads the current row
	 * without moving the cursor. When called from cursorToSpots, the cursor is on a valid row.
	 */
	public static Spot cursorToSpot(Cursor cursor) {
		Spot spot = null;
		if (cursor != null && !cursor.isClosed() && !cursor.isAfterLast()) {
		spot = new Spot();
		spot.setSpotId(cursor.getInt(cursor.getColumnIndex("spot_id")));
		spot.setSpotName(cursor.getString(cursor.getColumnIndex("name")));
		spot.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		spot.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
		spot.setCountry(cursor.getString(cursor.getColumnIndex("country")));
		spot.setCrowdId(cursor.getInt(cursor.getColumnIndex("crowd_id")));
		spot.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
		spot.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		spot.setRecommendedLevelId(cursor.getInt(cursor.getColumnIndex("experience_id")));
		// Only a stored 1 marks the spot as a favourite; hasAlert, hasForecast, isLocked and
		// isOwner are kept as raw ints.
		int isFavourite = cursor.getInt(cursor.getColumnIndex("isFavourite"));
		spot.setFavorite(isFavourite == 1 ? true : false);
		spot.setFrequencyId(cursor.getInt(cursor.getColumnIndex("frequency_id")));
		spot.setHasAlert(cursor.getInt(cursor.getColumnIndex("hasAlert")));
		spot.setHasForecast(cursor.getInt(cursor.getColumnIndex("hasForecast")));
		spot.setIsLocked(cursor.getInt(cursor.getColumnIndex("isLocked")));
		spot.setIsOwner(cursor.getInt(cursor.getColumnIndex("isOwner")));
		spot.setOffset(cursor.getInt(cursor.getColumnIndex("offset")));
		spot.setRanking(cursor.getInt(cursor.getColumnIndex("ranking")));
		spot.setRegion(cursor.getString(cursor.getColumnIndex("region")));
		spot.setSubRegion(cursor.getString(cursor.getColumnIndex("subRegion")));
		spot.setWaveDirection(cursor.getInt(cursor.getColumnIndex("waveDirection")));
		// Wave sizes become a two-element boxed Float array with the minimum first; for example,
		// columns holding 0.5 and 1.5 give {0.5f, 1.5f}.
		Float waveSizes[] = {cursor.getFloat(cursor.getColumnIndex("waveSizeMin")),cursor.getFloat(cursor.getColumnIndex("waveSizeMax"))};
		spot.setWaveSizes(waveSizes);
		spot.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

		}
		return spot;
	}
	
	/**
	 * Returns one bottomType value per row in cursor order and closes a non-empty cursor. The
	 * other int-list methods below do the same for their own column.
	 */
	public static int[] cursorToBottomTypes(Cursor cursor) {
		int[] bottomTypes = FactoryUtils.getIntArrayFromCursorForColumnName(
				cursor, "bottomType");
		return bottomTypes;
	}
	
	/**
	 * An empty cursor returns an empty list and is not closed here; a non-empty cursor is closed
	 * after the last row.
	 */
	public static List<Forecast> cursorToForecasts(Cursor cursor) {
		List<Forecast> forecasts = new ArrayList<Forecast>();
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Forecast forecast = cursorToForecast(cursor);
				forecasts.add(forecast);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return forecasts;
	}
	
	/**
	 * Has no null or position guard, so the cursor must already sit on a row. Swell is read as a
	 * float and every other measure as an int.
	 */
	public static Forecast cursorToForecast(Cursor cursor) {
		Forecast forecast = new Forecast();
		forecast.setDate(DateUtils.stringToDate(cursor.getString(cursor.getColumnIndex("date"))));
		forecast.setSpotId(cursor.getInt(cursor
				.getColumnIndex("spot_id")));
		forecast.setSwell(cursor.getFloat(cursor
				.getColumnIndex("swell")));
		forecast.setSwellDirection(cursor.getInt(cursor
				.getColumnIndex("swellDirection")));
		forecast.setTemp2m(cursor.getInt(cursor
				.getColumnIndex("temp2m")));
		forecast.setTempSur(cursor.getInt(cursor
				.getColumnIndex("tempSur")));
		forecast.setWavePeriod(cursor.getInt(cursor
				.getColumnIndex("wavePeriod")));
		forecast.setWeather(cursor.getInt(cursor
				.getColumnIndex("weather")));
		forecast.setWindDirection(cursor.getInt(cursor
				.getColumnIndex("windDirection")));
		forecast.setWindSpeed(cursor.getInt(cursor
				.getColumnIndex("windSpeed")));
		
		return forecast;
	}
	
	/**
	 * Walks the rows the same way as cursorToForecasts and closes only a non-empty cursor.
	 */
	public static List<Tide> cursorToTides(Cursor cursor) {
		List<Tide> tides = new ArrayList<Tide>();
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Tide tide = cursorToTide(cursor);
				tides.add(tide);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return tides;
	}
	
	/**
	 * Packs paired columns into arrays: coefficients as {min, max}, and high and low tides as
	 * {start, end} strings. Sunrise and sunset stay as stored text.
	 */
	private static Tide cursorToTide(Cursor cursor) {
		Tide tide = new Tide();
		int[] coefficients = {cursor.getInt(cursor.getColumnIndex("coefficientMin")),cursor.getInt(cursor.getColumnIndex("coefficientMax"))};
		tide.setCoefficients(coefficients);
		tide.setDate(DateUtils.stringToDate(cursor.getString(cursor.getColumnIndex("date"))));
		String[] hightTides = {cursor.getString(cursor.getColumnIndex("highTideStart")),cursor.getString(cursor.getColumnIndex("highTideEnd"))};
		tide.setHightTides(hightTides);
		String[] lowTides = {cursor.getString(cursor.getColumnIndex("lowTideStart")),cursor.getString(cursor.getColumnIndex("lowTideEnd"))};
		tide.setLowTides(lowTides);
		tide.setSpotId(cursor.getInt(cursor.getColumnIndex("spot_id")));
		tide.setSunrise(cursor.getString(cursor.getColumnIndex("sunrise")));
		tide.setSunset(cursor.getString(cursor.getColumnIndex("sunset")));
				
		return tide;
	}
	
	public static int[] cursorToHazards(Cursor cursor) {
		int[] hazards = FactoryUtils.getIntArrayFromCursorForColumnName(
				cursor, "hazard");
		return hazards;
	}
	
	public static int[] cursorToSeasons(Cursor cursor) {
		int[] seasons = FactoryUtils.getIntArrayFromCursorForColumnName(
				cursor, "season");
		return seasons;
	}
	
	public static int[] cursorToSpotTypes(Cursor cursor) {
		int[] spotTypes = FactoryUtils.getIntArrayFromCursorForColumnName(
				cursor, "spotType");
		return spotTypes;
	}
	
	/**
	 * Here the swell column gives one int per row, unlike the float swell read in
	 * cursorToForecast.
	 */
	public static int[] cursorToSwells(Cursor cursor) {
		int[] swells = FactoryUtils.getIntArrayFromCursorForColumnName(
				cursor, "swell");
		return swells;
	}
	
	public static int[] cursorToBestTides(Cursor cursor) {
		int[] bestTides = FactoryUtils.getIntArrayFromCursorForColumnName(
				cursor, "tide");
		return bestTides;
	}
	
	public static int[] cursorToWinds(Cursor cursor) {
		int[] winds = FactoryUtils.getIntArrayFromCursorForColumnName(
				cursor, "wind");
		return winds;
	}
	
}
