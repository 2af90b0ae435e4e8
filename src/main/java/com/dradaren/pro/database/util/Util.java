/*
 * Helpers for checking a database file, converting decimal hours to and from "HH:mm" text,
 * formatting heights, stripping vowel accents and writing timestamps. showHeightValue relies on
 * m2ft and roundNumber, and roundNumber resets the shared US number format before each use.
 */
package com.dradaren.pro.database.util;

import android.content.Context;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

	private static final NumberFormat US_NUMBER_FORMAT = NumberFormat.getInstance(Locale.US);
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	
	public static boolean doesDatabaseExist(Context context, String dbName) {
	    File dbFile = context.getDatabasePath(dbName);
	    return dbFile.exists();
	}
	
	/**
	 * Treats the fraction as hundredths of an hour: 1.5 gives 1 hour and 0.5*100*60/100 = 30
	 * minutes, so "01:30".
	 */
	public static String float2time(float floatTime) {
		int hours = (int) floatTime;
		float decimalPart = floatTime - hours;
		float minutes = decimalPart * 100;
		minutes = minutes*60/100;
		minutes = Math.round(minutes);
		
		return String.format("%02d:%02d", hours, (int) minutes);
	}
	
	/**
	 * "01:30" gives 1.5. A zero total becomes 0.083, which float2time shows as "00:05"; a parse
	 * error zeroes the minutes but keeps any hours already parsed.
	 */
	public static float time2float(String time) {
		String[] splitTime = time.split(":");
		float hours = 0f;
		float minutes = 0f;
		try {
			hours = splitTime.length > 0 ? Float.parseFloat(splitTime[0]) : 0f;
			minutes = splitTime.length > 1 ? Float.parseFloat(splitTime[1]) : 0f;
		} catch (Exception e) {
			e.printStackTrace();
			minutes = 0f;
		}
		float result = hours + minutes / 60;
		return result == 0 ? 0.083f : result;
	}
	
	/**
	 * Value is in metres: "m" keeps one decimal, "ft" converts and rounds to whole feet (1.8 gives
	 * 5.9, shown as "6"); other units give an empty string.
	 */
	public static String showHeightValue(String unit, float value) {
		String result = "";
		
		// metric
		if ("m".equalsIgnoreCase(unit)) {
			result = roundNumber(value, 1);
		}
		
		// imperial
		else if ("ft".equalsIgnoreCase(unit)) {
			float ft = m2ft(value);
			result = roundNumber(ft, 0);
		}
		
		return result;
	}
	
	/**
	 * US grouping applies, e.g. 1234.5 with one digit gives "1,234.5".
	 */
	public static String roundNumber(float value, int fraction) {
		US_NUMBER_FORMAT.setMinimumFractionDigits(fraction);
		US_NUMBER_FORMAT.setMaximumFractionDigits(fraction);
		return US_NUMBER_FORMAT.format(value);
	}
	
	/**
	 * Only the first letter is upper-cased and mapped; other letters return unchanged, and an
	 * empty string throws StringIndexOutOfBoundsException.
	 */
	public static String firstLetterIgnoringAccents(String str) {
		String result = str.substring(0, 1).toUpperCase();;
		
		if (result.equals("Á") || result.equals("À") || result.equals("Ä") || result.equals("Â")) {
			result = "A";
		} else if (result.equals("É") || result.equals("È") || result.equals("Ë") || result.equals("Ê")) {
			result = "E";
		} else if (result.equals("Í") || result.equals("Ì") || result.equals("Ï") || result.equals("Î")) {
			result = "I";
		} else if (result.equals("Ó") || result.equals("Ò") || result.equals("Ö") || result.equals("Ô")) {
			result = "O";
		} else if (result.equals("Ú") || result.equals("Ù") || result.equals("Ü") || result.equals("Û")) {
			result = "U";
		}
		
		return result;
	}
	
	/**
	 * The result is lower-case, e.g. "Élan" gives "elan".
	 */
	public static String ignoreAccents(String str) {
		String result = str.toLowerCase().replace("á", "a").replace("à", "a").replace("ä", "a").replace("â", "a")
				.replace("é", "e").replace("è", "e").replace("ë", "e").replace("ê", "e")
				.replace("í", "i").replace("ì", "i").replace("ï", "i").replace("î", "i")
				.replace("ó", "o").replace("ò", "o").replace("ö", "o").replace("ô", "o")
				.replace("ú", "u").replace("ù", "u").replace("ü", "u").replace("û", "u");
		
		return result;
	}
	
	public static String getDateString(Date date) {
		return DATE_FORMAT.format(date);
	}
	
	public static float m2ft(float m) {
		return m * 3.28084f;
	}
}
