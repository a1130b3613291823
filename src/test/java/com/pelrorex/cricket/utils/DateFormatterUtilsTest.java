/*
 * Plain JVM tests of DateFormatterUtils: the fixed text forms of numbers, months, weekdays and GMT
 * times, the conversion of a GMT hour and date to local time, and the strict month and day age
 * checks.
 */
package com.pelrorex.cricket.utils;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DateFormatterUtilsTest {

	@After
	public void tearDown() {
		// Tests change the default time zone, so it is reset to UTC for any test that runs later
		// in the same JVM.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@Test
	public void formats() {
		assertEquals("07", DateFormatterUtils.digitToStr(7));
		assertEquals("12", DateFormatterUtils.digitToStr(12));
		assertEquals("JAN", DateFormatterUtils.monthToStr(1));
		assertEquals("DEC", DateFormatterUtils.monthToStr(12));
		assertEquals("", DateFormatterUtils.monthToStr(13));
		assertEquals("09:05 GMT", DateFormatterUtils.timeToStr(9, 5));
		assertEquals("05 MAR, 2028", DateFormatterUtils.DateToStr(5, 3, 2028));
		assertEquals("SUN", DateFormatterUtils.dayOfWeekToStr(Calendar.SUNDAY));
		assertEquals("SAT", DateFormatterUtils.dayOfWeekToStr(Calendar.SATURDAY));
		assertNull(DateFormatterUtils.dayOfWeekToStr(0));
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// Kolkata is GMT+5:30. So 20:00 GMT on 31 Dec is 01:30 on 1 Jan local time, while 18:29
		// GMT is 23:59 on the same 31 Dec.
		assertEquals("01:30 LOCAL", DateFormatterUtils.timeToStrInLocalTime(20, 0));
		assertEquals(1, DateFormatterUtils.dayInLocalTime(20, 0, 31, 12));
		assertEquals(1, DateFormatterUtils.monthInLocalTime(20, 0, 31, 12));
		assertEquals(31, DateFormatterUtils.dayInLocalTime(18, 29, 31, 12));
	}

	@Test
	public void monthAndDayAgeChecksAreStrict() {
		long day = 24 * 60 * 60 * 1000L;
		// A month is 30 days. A difference of exactly 30 days is not greater, and a negative
		// difference is never greater.
		assertFalse(DateFormatterUtils.isDateDiffGreaterThanMonth(1000, 1000 + 30 * day));
		assertTrue(DateFormatterUtils.isDateDiffGreaterThanMonth(1000, 1001 + 30 * day));
		assertFalse(DateFormatterUtils.isDateDiffGreaterThanMonth(1001 + 30 * day, 1000));
		assertFalse(DateFormatterUtils.isDateDiffGreaterThanDay(1000, 1000 + day));
		assertTrue(DateFormatterUtils.isDateDiffGreaterThanDay(1000, 1001 + day));
	}
}
