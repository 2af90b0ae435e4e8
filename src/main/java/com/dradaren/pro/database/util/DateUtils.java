/*
 * Converts between Date objects and the string forms used for storage, sessions, times of day and
 * display, and shifts dates by the device's time-zone offset. The stored form is fourteen-digit
 * yyyyMMddHHmmss text, and the dateToString* and stringToDate* methods use the static formatters
 * while holding the class lock. The update checks compare a stored time against the current time
 * after the same shift that dateToUtc applies.
 */
package com.dradaren.pro.database.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility class that contains methods to parse dates
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
	
	public static final String TAG = "DateUtils";

	/**
	 * sdf, sdfToken and sdfUpdateSpots share one pattern, so text written by one can be read by
	 * another, and with four-digit years it sorts in time order.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
	private static final SimpleDateFormat sdfToken = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat sdfUpdateSpots = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat sdfDateOfBirth = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Built once with the default locale at class load, while showDate reads the language again at
     * each call.
     */
    private static final DateFormat LONG_DATE_INSTANCE = DateFormat.getDateInstance(DateFormat.LONG);
    private static final SimpleDateFormat EN_DEFAULT_DATE_FORMAT = new SimpleDateFormat("MMMM, d", new Locale("en"));

	
	// dd/mm/yyyy
	private static final SimpleDateFormat sessionDateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private static final SimpleDateFormat sessionTimeDateFormat = new SimpleDateFormat("hh:mm");
	private static SimpleDateFormat timelineDateFormat = new SimpleDateFormat("MMMM d, hh:mm");
	private static final SimpleDateFormat time24HoursFormat = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat time12HoursFormat = new SimpleDateFormat("hh:mm a");
	
	/**
	 * Turns zone offsets from milliseconds into whole minutes; a day is 86,400,000, which fits in
	 * an int.
	 */
	public static final int MILLIS_PER_MINUTE = 1000 * 60;
	
	private static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
	private static final int MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;
	
    public static String dateToString(Date date) {
    	if (date == null) return null;
    	synchronized (DateUtils.class) {
    		return sdf.format(date);
		}
    }

    public static String dateToStringToken(Date date) {
    	if (date == null) return null;
    	synchronized (DateUtils.class) {
    		return sdfToken.format(date);
		}
    }

    public static String dateToStringUpdateSpots(Date date) {
    	if (date == null) return null;
    	synchronized (DateUtils.class) {
    		return sdfUpdateSpots.format(date);
		}
    }
    
    public static String dateToStringDateOfBirth(Date date) {
    	if (date == null) return null;
    	synchronized (DateUtils.class) {
    		return sdfDateOfBirth.format(date);
		}
    }
	
	/**
	 * Returns null for null input, and also for text that does not match yyyyMMddHHmmss after
	 * logging the error.
	 */
	public static Date stringToDate(String date) {
		if (date == null) return null;
		Date d = null;
		try {
			synchronized (DateUtils.class) {
				d = sdf.parse(date);
			}
		} catch (ParseException e) {
			Log.e("Parsing date", "Error while parsing date", e);
		}
		return d;
	}
		
	public static Date stringToDateToken(String date) {
		if (date == null) return null;
		Date d = null;
		try {
			synchronized (DateUtils.class) {
				d = sdfToken.parse(date);
			}
		} catch (ParseException e) {
			Log.e("Parsing date", "Error while parsing date", e);
		}
		return d;
	}
	
	public static Date stringToDateUpdateSpots(String date) {
		if (date == null) return null;
		Date d = null;
		try {
			synchronized (DateUtils.class) {
				d = sdfUpdateSpots.parse(date);
			}
		} catch (ParseException e) {
			Log.e("Parsing date", "Error while parsing date", e);
		}
		return d;
	}
	
	/**
	 * Rewrites a dd/MM/yyyy session date as the stored form at midnight, e.g. "05/03/2020" becomes
	 * "20200305000000"; unparseable text yields fourteen zeros.
	 */
	public static String sessionDateToDBDate(String sessionDate) {
		String result = "00000000000000";
		try {
			Date date = sessionDateFormat.parse(sessionDate);
			result = sdf.format(date);
		} catch (ParseException e) {
			Log.e("Parsing date", "Error while parsing date", e);
		}
		return result;
	}
	
	/**
	 * Inverse of sessionDateToDBDate that drops the time part; an empty string signals a parse
	 * failure.
	 */
	public static String dbDateToSessionDate(String dbDate) {
		String result = "";
		try {
			Date date = sdf.parse(dbDate);
			result = sessionDateFormat.format(date);
		} catch (ParseException e) {
			Log.e("Parsing date", "Error while parsing date", e);
		}
		return result;
	}

	/**
	 * Adds the AM or PM mark to the 12-hour clock, e.g. 15:07 gives "03:07 PM"; null gives an
	 * empty string.
	 */
	public static String showTime(Date date) {
		String result = "";
		
		if (date != null) {
			int hours = date.getHours();
			String timeMark = "AM";
			if (hours >= 12) timeMark = "PM";

			result = sessionTimeDateFormat.format(date) + " " + timeMark;
		}
		
		return result.toUpperCase();
	}
	
	/**
	 * Shows only the hour, with 0 mapped to 12: hour 0 gives "12 AM" and 13 gives "1 PM".
	 */
	public static String showHourInAmPm(Date date) {
		String result = "";
		
		if (date != null) {
			int hours = date.getHours();
			String timeMark = "AM";
			if (hours >= 12) timeMark = "PM";
			hours = hours % 12;
			if (hours == 0) hours = 12;
			
			result = hours + " " + timeMark;
		}
		
		return result;
	}
	
	public static String showTimelineDateAndTime(Date date) {
		String result = "";
		
		if (date != null) {
			int hours = date.getHours();
			String timeMark = "AM";
			if (hours >= 12) timeMark = "PM";

			result = timelineDateFormat.format(date) + " " + timeMark;
		}
		
		return result;
	}
	
	/**
	 * Recibe una hora en formato HH:MM
	 * Retorna una hora en formato hh:mm A
	 */
	public static String get12HoursFormatFrom24HoursFormat(String time24Hours) {
		// E.g. "14:30" becomes "02:30" followed by the locale's AM/PM marker; text that does not
		// parse gives "--:--".
		try {
			Date date = time24HoursFormat.parse(time24Hours);
			return time12HoursFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return "--:--";
		}
	}
	
	/**
	 * Only hour and minute are parsed, so the day comes from the epoch defaults in the default
	 * zone; returns null on failure.
	 */
	public static Date getDateFrom24HoursFormat(String time24Hours) {
		try {
			Date date = time24HoursFormat.parse(time24Hours);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Drops the year from the locale's long date: es and pt cut one character before the last
	 * "de", so "5 de marzo de 2020" keeps "5 de marzo", while fr, it and de cut at the last space.
	 * Other languages, or no match, fall back to English "MMMM, d" plus "th".
	 */
	public static String showDate(Date date) {
		String language = Locale.getDefault().getLanguage();
		String formattedDate = LONG_DATE_INSTANCE.format(date);
		int index = -1;
		if (language.equals("es")) {
			index = formattedDate.lastIndexOf("de");
			index = index -1;
		} else if (language.equals("fr")) {
			index = formattedDate.lastIndexOf(" ");
		} else if (language.equals("it")) {
			index = formattedDate.lastIndexOf(" ");
		} else if (language.equals("pt")) {
			index = formattedDate.lastIndexOf("de");
			index = index -1;
		} else if (language.equals("de")) {
			index = formattedDate.lastIndexOf(" ");
		}

		if (index >= 0) {
			formattedDate = formattedDate.substring(0, index);
		} else {
			formattedDate = EN_DEFAULT_DATE_FORMAT.format(date) + "th";
		}
		
		return formattedDate;
	}
	
	/**
	 * Subtracts the default zone's offset at that instant in whole minutes; at UTC+2 the 7,200,000
	 * ms offset becomes 120, so 14:00 moves to 12:00.
	 */
	public static Date dateToUtc(Date date) {
		if (date == null) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		//the negative value represents a WEST-ward shift
		calendar.add(Calendar.MINUTE, -(TimeZone.getDefault().getOffset(date.getTime())/MILLIS_PER_MINUTE));
		return calendar.getTime();
	}
	
	/**
	 * Opposite shift to dateToUtc: at UTC+2, 12:00 moves to 14:00.
	 */
	public static Date dateToLocalTime(Date date) {
		if (date == null) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		//the positive value represents a EAST-ward shift
		calendar.add(Calendar.MINUTE, (TimeZone.getDefault().getOffset(date.getTime())/MILLIS_PER_MINUTE));
		return calendar.getTime();
	}
	
	/**
	 * Reads the text in the default zone and then shifts it forward; a parse error returns the
	 * current time unshifted.
	 */
	public static Date dateToLocalTime(String date) {
		Date d = new Date();
		SimpleDateFormat sdfBS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			d = sdfBS.parse(date);
			d = dateToLocalTime(d);
		} catch (ParseException e) {
			Log.e(TAG, "datetolocaltime", e);
		}
		return d;
	}
	
	/**
	 * The trailing Z is matched as literal text, so the value is read in the default zone; null or
	 * unparseable input yields the current time.
	 */
	public static Date getDate(String date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		Date d = new Date();
		if(date != null){
			try {
				d = sdf.parse(date);
			} catch (ParseException e) {
				Log.e(TAG, "", e);
			}
		}
		return d;
	}

    /**
     * Gives the current time when the text is null or does not match yyyy-MM-dd.
     */
    public static Date getBirthdayDate(String date) {
        Date birthDate = new Date();

        if (date != null) {
            try {
                birthDate = sdfDateOfBirth.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return birthDate;
    }
	
	public static void main(String[] args) {
		Date nowInUtc = new Date();
		System.out.println(nowInUtc);
		Date utc = dateToUtc(nowInUtc);
		System.out.println(utc);
	}
	
	/**
	 * lastTimeReloaded is expected in the dateToUtc-shifted form. Null counts as due, and exactly
	 * one day elapsed returns false.
	 */
	public static boolean moreThanOneDaySinceLastUpdate(Date lastTimeReloaded) {
		if (lastTimeReloaded != null) {
			Date now = dateToUtc(new Date());
			long elapsedTime = now.getTime() - lastTimeReloaded.getTime();
			if (elapsedTime > MILLIS_PER_DAY) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Same check with a one-hour limit; null returns true.
	 */
	public static boolean moreThanOneHourSinceLastUpdate(Date lastTimeReloaded) {
		if (lastTimeReloaded != null) {
			Date now = dateToUtc(new Date());
			long elapsedTime = now.getTime() - lastTimeReloaded.getTime();
			if (elapsedTime > MILLIS_PER_HOUR) {
				return true;
			}
			return false;
		}
		return true;
	}
}
