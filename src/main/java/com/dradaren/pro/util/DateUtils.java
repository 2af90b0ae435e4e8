package com.dradaren.pro.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility method for working with dates.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

	public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;
	public static final int MILLIS_PER_MINUTE = 60 * 1000;
	
	/**
	 * SimpleDateFormat is not thread-safe; the shared formatters are used inside
	 * synchronized(DateUtils.class), but the session, timeline and time formatters below are used
	 * without it.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private static final SimpleDateFormat sdfToken = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private static final SimpleDateFormat sdfUpdateSpots = new SimpleDateFormat("yyyyMMddHHmmss");
	private static final SimpleDateFormat sdfDateOfBirth = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat formatTimeline = new SimpleDateFormat("LLLL d yyyy, h:mm");
	
	
	private static final DateFormat LONG_DATE_INSTANCE = DateFormat.getDateInstance(DateFormat.LONG);

    private static final SimpleDateFormat EN_DEFAULT_DATE_FORMAT = new SimpleDateFormat("MMMM, d", new Locale("en"));
    
    // Resources with the month name.
  	private static final int [] MONTH_RESOURCES = {R.string.UTILS_JANUARY, R.string.UTILS_FEBRUARY, R.string.UTILS_MARCH, R.string.UTILS_APRIL, R.string.UTILS_MAY,
        							R.string.UTILS_JUNE, R.string.UTILS_JULY, R.string.UTILS_AUGUST, R.string.UTILS_SEPTEMBER, R.string.UTILS_OCTOBER,
        							R.string.UTILS_NOVEMBER, R.string.UTILS_DECEMBER};
        
        
	private static final SimpleDateFormat sessionDateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private static final SimpleDateFormat sessionTimeDateFormat = new SimpleDateFormat("hh:mm");
	private static SimpleDateFormat timelineDateFormat = new SimpleDateFormat("MMMM d, hh:mm");

	private static final SimpleDateFormat time24HoursFormat = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat time12HoursFormat = new SimpleDateFormat("hh:mm a");
	
	public static Date getStartOfWeek(Date date){
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTime(date);
		// Moves back to the locale's first day of the week; the time of day is kept, not reset to
		// midnight.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		return c.getTime();
	}
	
	public static Date getEndOfWeek(Date date){
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTime(date);
		// Goes to the next week's first day and then one millisecond earlier, giving the last
		// instant of this week at the same time of day.
		c.add(Calendar.WEEK_OF_YEAR, 1);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		c.add(Calendar.MILLISECOND, -1);
		return c.getTime();
	}
	
	public static boolean isSameWeek(Date d1, Date d2){
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTime(d1);
		// Weeks are compared by the date of their first day, so the same week number in different
		// years counts as a different week.
		int w1 = c.get(Calendar.WEEK_OF_YEAR);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		int start1 = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
		c.clear();
		c.setTime(d2);
		Log.e("Surf", "w1="+w1+" w2:"+c.get(Calendar.WEEK_OF_YEAR));
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		return start1 == c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
	}
	
	/**
	 * Returns a string representing the date with the given format.
	 * @param date Date to convert to a string.
	 * @return formatted date.
	 */
	public static String dateToString(Date date) {

		if (date != null) {

			synchronized(DateUtils.class) {
				return sdf.format(date);
			}
		}

		return null;
	}
	
	/**
	 * Returns a string representing the date with the given format.
	 * @param date Date to convert to a string.
	 * @return formatted date.
	 */
	public static String dateToStringToken(Date date) {

		if (date != null) {

			synchronized(DateUtils.class) {
				return sdfToken.format(date);
			}
		}

		return null;
	}
	
	/**
	 * Returns a string representing the date with the given format.
	 * @param date Date to convert to a string.
	 * @return formatted date.
	 */
	public static String dateToStringUpdateSpots(Date date) {

		if (date != null) {

			synchronized(DateUtils.class) {
				return sdfUpdateSpots.format(date);
			}
		}

		return null;
	}
	
	/**
	 * Returns a string representing the date with the given format.
	 * @param date Date to convert to a string.
	 * @return formatted only date.
	 */
	public static String dateToStringDateOfBirth(Date date) {
		
		if (date != null) {

			synchronized(DateUtils.class) {
				return sdfDateOfBirth.format(date);
			}
		}

		return null;
	}
	
	/**
	 * Returns a Date from a string and a given format.
	 * @param dateString
	 * @return date.
	 */
	public static Date stringToDate(String dateString) {

		if (dateString != null) {
			Date date = null;

			try {
				
				// Parse the date string with synchronize block to avoid
				// crashes or any parse date errors when formatting
				// dates from multiple threads.
				synchronized(DateUtils.class) {
					date = sdf.parse(dateString);
				}
			} catch (ParseException e) {
				Log.e("Parsing date","Error while parsing date",e);
			}

			return date;
		}

		return null;
	}
	
	/**
	 * Returns a Date from a string and a given format.
	 * @param dateString
	 * @return date.
	 */
	public static Date stringToDateToken(String dateString) {

		if (dateString != null) {
			Date date = null;

			try {
				// Parse the date string with synchronize block to avoid
				// crashes or any parse date errors when formatting
				// dates from multiple threads.
				synchronized(DateUtils.class) {
					date = sdfToken.parse(dateString);
				}
			} catch (ParseException e) {
				Log.e("Parsing date","Error while parsing date",e);
			}

			return date;
		}

		return null;
	}
	
	/**
	 * Returns a Date from a string and a given format.
	 * @param dateString
	 * @return date.
	 */
	public static Date stringToDateUpdateSpots(String dateString) {

		if (dateString != null) {
			Date date = null;

			try {
				// Parse the date string with synchronize block to avoid
				// crashes or any parse date errors when formatting
				// dates from multiple threads.
				synchronized(DateUtils.class) {
					date = sdfUpdateSpots.parse(dateString);
				}
			} catch (ParseException e) {
				Log.e("Parsing date","Error while parsing date",e);
			}

			return date;
		}

		return null;
	}
	
	
	/**
	 * Convert a date in format "dd/MM/yyyy" in a format "yyyy-MM-dd'T'HH:mm:ss", needed to save in DB.
	 * The time will be 00:00:00
	 * @param sessionDateString date in format "dd/MM/yyyy"
	 * @return String, date in format "yyyy-MM-dd'T'HH:mm:ss"
	 */
	public static String sessionDateToDBDate(String sessionDateString){
		
		try {
			Date date = sessionDateFormat.parse(sessionDateString);
			return sdf.format(date);
		} catch (ParseException e) {
			Log.e("Parsing date","Error while parsing date",e);
		}
		// On a parse failure this returns a fixed fallback string, not null and not an exception.
		return "00000000000000";
	}
	
	
	/**
	 * Convert a date in format "yyyy-MM-dd'T'HH:mm:ss" in a format "dd/MM/yyyy", needed to show in the app
	 * @param dbDateString date in format "yyyy-MM-dd'T'HH:mm:ss"
	 * @return String, date in format "dd/MM/yyyy"
	 */
	public static String dbDateToSessionDate(String dbDateString){
		
		try {
			Date date = sdf.parse(dbDateString);
			return sessionDateFormat.format(date);
		} catch (ParseException e) {
			Log.e("Parsing date","Error while parsing date",e);
		}
		
		// On a parse failure this returns an empty string.
		return "";
	}
		
	
	/**
	 * Gets a string representation of date with the time.
	 * @param date Date to convert.
	 * @return date and time formatted string.
	 */
	public static String showTime(Date date) {

		String text = "";
		String timeMode;

		if (date != null) {
			if (date.getHours()<12) {
				timeMode = "AM";
			} else {
				timeMode = "PM";
			}
			text = sessionTimeDateFormat.format(date) + " " + timeMode;
		} 
		
		// The whole formatted text is upper-cased, month names included.
		text = text.toUpperCase();
		
		return text;
	}
	
	public static String showHourInAmPm(Date date) {

		String text = "";
		String timeMode;

		if (date != null) {
			int hours = date.getHours(); 
			if (hours   < 12) {
				timeMode = "AM";
			} else {
				timeMode = "PM";
			}
			
			// Maps 0 and 12 to 12, e.g. 0 gives "12 AM", 13 gives "1 PM".
			int hourTime = hours % 12 == 0 ? 12: hours % 12;
			text = hourTime + " " + timeMode;
		} 
		
		return text;
	}
	
	public static String showTimelineDateAndTime(Date date) {

		String text = "";
		String timeMode;

		if (date != null) {
			if (date.getHours()<12) {
				timeMode = "AM";
			} else {
				timeMode = "PM";
			}
			// The hh pattern gives hours 01 to 12, so the AM/PM suffix tells morning from
			// afternoon.
			text = timelineDateFormat.format(date) + " " + timeMode;
		} 
		return text;
	}
	
	public static String showTimelineDateAmdTimeShort(Date date) {

		String text = "";
		String timeMode;

		if (date != null) {
			if (date.getHours()<12) {
				timeMode = "AM";
			} else {
				timeMode = "PM";
			}
			text = formatTimeline.format(date) + " " + timeMode;
		} 
		return text;
	}
	
	/**
	 * Returns a 24 hour string formatted in 12 hour format with AM/PM. 
	 * @param time 24 hour time
	 * @return Formatted time.
	 */
	public static String get12HoursFormatFrom24HoursFormat(String time) {
		
		if (time == null || time.isEmpty()) return "--:--";
		
	    Date date = null;
	    
		try {
			date = time24HoursFormat.parse(time);
			return time12HoursFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "--:--";
	}
	
	
	/**
	 * Parses a 24 hour time string into a Date.
	 * @param time 24 hour time
	 * @return Date object.
	 */
	public static Date getDateFrom24HoursFormat(String time) {
		try {
			Date date = time24HoursFormat.parse(time);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	

	/**
	 * Gets the simple representation of a date: the long date format without
	 * the year for es, fr, it, pt and de; otherwise "MMMM, d" in English followed by "th".
	 * 
	 * @param date Date.
	 * @return A simple string representation of the date.
	 */
	static public String showDate(Date date) {
	    // The suffix is cut at the last space, or before the last "de", which removes the year
	    // from the long format for these languages.
	    String languageCode = Locale.getDefault().getLanguage();
	    String day = LONG_DATE_INSTANCE.format(date);

	    int positionFrom = -1;
	   
	    if(languageCode.equals("es")) {
			positionFrom = day.lastIndexOf("de") - 1;
	    }
	    else if(languageCode.equals("fr")) {
			positionFrom = day.lastIndexOf(" ");
	    }
	    else if(languageCode.equals("it")) {
			positionFrom = day.lastIndexOf(" ");
	    }
	    else if(languageCode.equals("pt")) {
			positionFrom = day.lastIndexOf("de") - 1;
	    }
	    else if (languageCode.equals("de")) {
	    	positionFrom = day.lastIndexOf(" ");
	    }

	    if(positionFrom >= 0) {
			
			return day.substring(0, positionFrom);
		}
		
		// "th" is always appended, e.g. "March, 1th".
		final String defaultDate = DateUtils.EN_DEFAULT_DATE_FORMAT.format(date) + "th";
		return defaultDate;
	}
	
	static public String showDateSessionDetails(Date date) {
		
		String day = "";
		//If date is null, return empty date
		if (date == null) {
			return MyApplication.getContext().getString(R.string.UTILS_EMPTY_VALUE);
		}

		if (Locale.getDefault().getLanguage().equals("es")) {
			day = LONG_DATE_INSTANCE.format(date);
		} else if (Locale.getDefault().getLanguage().equals("fr")) {
			day = LONG_DATE_INSTANCE.format(date);
		} else if (Locale.getDefault().getLanguage().equals("it")) {
			day = LONG_DATE_INSTANCE.format(date);
		} else if (Locale.getDefault().getLanguage().equals("pt")) {
			day = LONG_DATE_INSTANCE.format(date);
		} else if (Locale.getDefault().getLanguage().equals("de")) {
			day = LONG_DATE_INSTANCE.format(date);
		} else {
			day = new SimpleDateFormat("MMMM, d", new Locale("en")).format(date) + "th, ";
			day += new SimpleDateFormat("yyyy", new Locale("en")).format(date);
		}

		return day;
	}
	
	public static String showMonth(int month) {
		Context context = MyApplication.getContext();
		// month is a zero-based index, 0 = January; values outside 0 to 11 throw.
		return context.getString(MONTH_RESOURCES[month]);
	}
	
	public static String showMonthShort(int month) {
		String monthFull = showMonth(month);
		if (monthFull.length() >= 3) {
			return monthFull.substring(0, 3);
		}
		
		return monthFull;
	}
	
	static public String showWeekday(String weekday) {
		
		Context context = MyApplication.getContext();
		String localizedWeekday = "--";
		
		weekday = weekday.toLowerCase();
		
		if (weekday.startsWith("mon")) localizedWeekday = context.getString(R.string.UTILS_MONDAY).toLowerCase();
		if (weekday.startsWith("tue")) localizedWeekday = context.getString(R.string.UTILS_TUESDAY).toLowerCase();
		if (weekday.startsWith("wed")) localizedWeekday = context.getString(R.string.UTILS_WEDNESDAY).toLowerCase();
		if (weekday.startsWith("thu")) localizedWeekday = context.getString(R.string.UTILS_THURSDAY).toLowerCase();
		if (weekday.startsWith("fri")) localizedWeekday = context.getString(R.string.UTILS_FRIDAY).toLowerCase();
		if (weekday.startsWith("sat")) localizedWeekday = context.getString(R.string.UTILS_SATURDAY).toLowerCase();
		if (weekday.startsWith("sun")) localizedWeekday = context.getString(R.string.UTILS_SUNDAY).toLowerCase();
		
		// Any weekday not matched stays "--", which becomes "--"; a null weekday throws.
		return localizedWeekday.substring(0, 1).toUpperCase() + localizedWeekday.substring(1);
	}
	
	/**
	 * Convert a date to UTC time.
	 * 
	 * @param date Date to transform
	 * @return Date in UTC time
	 */
	public static Date dateToUtc(Date date){
		
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			
			// Subtracts the zone offset in whole minutes at that instant, e.g. UTC+2 moves the
			// time back 120 minutes.
			calendar.add(Calendar.MINUTE,-(TimeZone.getDefault().getOffset(date.getTime()) / MILLIS_PER_MINUTE));
			
			return calendar.getTime();
		}
		
		return null;
	}
	/**
	 * Convert a date to local time.
	 * 
	 * @param date Date to transform
	 * @return Date in local time
	 */
	public static Date dateToLocalTime(Date date){
		
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			
			// Inverse of dateToUtc: adds the zone offset in minutes.
			calendar.add(Calendar.MINUTE, TimeZone.getDefault().getOffset(date.getTime()) / MILLIS_PER_MINUTE);
			
			return calendar.getTime();
		}
		
		return null;
	}
	
	public static Date getDate(String dateString) {
		SimpleDateFormat ISO8601DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		// On a parse failure the current time is returned instead of null.
		Date date = new Date();
		try {
			date = ISO8601DATEFORMAT.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
	
	public static void main(String[] args) {
		Date now = new Date();
		System.out.println(now);
		Date nowUtc = dateToUtc(now);
		System.out.println(nowUtc);
	}
	
}
