/*
 * Tests DateUtils: dateToUtc shifting a Madrid time by its offset and passing null through, and
 * the time part of the short timeline format.
 */
package com.dradaren.pro.test;

import junit.framework.TestCase;

import com.dradaren.pro.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtilsTest extends TestCase {

    public void testDateToUtcWithKnowedDate() {
        Calendar insideCalendar = Calendar.getInstance();
        insideCalendar.setTimeZone(TimeZone.getTimeZone("Europe/Madrid"));
        // Month 4 is May, since Calendar months start at 0; Madrid is on summer time, UTC+2, at
        // that date.
        insideCalendar.set(2014, 4, 30, 13, 0, 0);
        Date victimDate = insideCalendar.getTime();
        Date utcDate = DateUtils.dateToUtc(victimDate);
        // The calendar still uses the Madrid zone, so reading 11:00 means dateToUtc moved the
        // instant back by the two-hour offset.
        insideCalendar.setTime(utcDate);

        assertEquals(insideCalendar.get(Calendar.YEAR), 2014);
        assertEquals(insideCalendar.get(Calendar.MONTH), 4);
        assertEquals(insideCalendar.get(Calendar.DAY_OF_MONTH), 30);
        assertEquals(insideCalendar.get(Calendar.HOUR_OF_DAY), 11);
        assertEquals(insideCalendar.get(Calendar.MINUTE), 0);
        assertEquals(insideCalendar.get(Calendar.SECOND), 0);
    }


    public void testDateToUtcWithNullDate() {
        Date utcDate = DateUtils.dateToUtc(null);
        assertNull(utcDate);
    }

    /** Timeline rows read the 12-hour time with one AM/PM marker: half past noon and a morning time. */
    public void testTimelineDateShowsTwelveHourTimeWithOneMarker() {
        // Uses the default time zone; only the text after the date is checked, so the date's
        // format does not matter.
        Calendar c = Calendar.getInstance();
        c.set(2014, 4, 30, 12, 30, 0);
        String noon = DateUtils.showTimelineDateAmdTimeShort(c.getTime());
        // Takes everything after the first ", ". 12:30 must show as 12, not 0, with PM; 6:07 keeps
        // the leading zero on the minutes but not on the hour.
        assertEquals("12:30 PM", noon.substring(noon.indexOf(", ") + 2));
        c.set(2014, 4, 30, 6, 7, 0);
        String morning = DateUtils.showTimelineDateAmdTimeShort(c.getTime());
        assertEquals("6:07 AM", morning.substring(morning.indexOf(", ") + 2));
    }
}
