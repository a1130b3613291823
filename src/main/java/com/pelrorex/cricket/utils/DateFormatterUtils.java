/*
 * Turns day, month, weekday and hour/minute numbers into short fixed-format strings, converts GMT
 * times and dates into the device's default time zone, and tests whether two millisecond
 * timestamps are more than a fixed day or 30-day span apart. Each conversion follows the same
 * order: build a calendar in GMT, set the given fields, read it once, switch to the default zone,
 * then read the fields again. All methods are static and share no state.
 */
package com.pelrorex.cricket.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateFormatterUtils {

	/**
	 * Pads to two digits, so 7 gives "07" and 12 gives "12". Values of 100 or more are returned
	 * unpadded.
	 */
	public static String digitToStr(int digit){
		String str;
		if(digit<10){
			str = "0"+digit;
		}else{
			str = ""+digit;
		}
		return str;
	}
	
	/**
	 * Takes a 1-based month. Any value outside 1 to 12 returns an empty string.
	 */
	public static String monthToStr(int month){
		String str ="";
		if(month==1)	str = "JAN";
		if(month==2)	str = "FEB";
		if(month==3)	str = "MAR";
		if(month==4)	str = "APR";
		if(month==5)	str = "MAY";
		if(month==6)	str = "JUN";
		if(month==7)	str = "JUL";
		if(month==8)	str = "AUG";
		if(month==9)	str = "SEP";
		if(month==10)	str = "OCT";
		if(month==11)	str = "NOV";
		if(month==12)	str = "DEC";
		
		return str;
	}
	public static String timeToStr(int hh,int mm){
		// Only formats the numbers and labels them GMT; no zone conversion happens here.
		String str = digitToStr(hh)+":"+digitToStr(mm)+" GMT";
		return str;
	}
	public static String timeToStrInLocalTime(int hh,int mm){
		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		// The calendar starts at the current date and time, so that date decides any
		// daylight-saving offset applied to this time.
		cal.set(cal.HOUR_OF_DAY, hh);
		cal.set(cal.MINUTE, mm);
		// force the GMT fields to be computed before switching time zone
		cal.get(cal.HOUR_OF_DAY);
		cal.getTimeInMillis();
		cal.setTimeZone(TimeZone.getDefault());
		// With a default zone of GMT+5:30, an input of 22:45 reads back as 04:15.
		int localHH = cal.get(cal.HOUR_OF_DAY);
		int localMM = cal.get(cal.MINUTE);
		String str = digitToStr(localHH)+":"+digitToStr(localMM)+" LOCAL";
		return str;
	}
	public static int dayInLocalTime(int hh,int mm,int dayOfMonth,int month){
		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.set(cal.HOUR_OF_DAY, hh);
		cal.set(cal.MINUTE, mm);
		// The year is left at the current year.
		cal.set(cal.DAY_OF_MONTH, dayOfMonth);
		// Calendar months are zero-based, so a 1-based month is shifted down by one.
		cal.set(cal.MONTH, month-1);
		// force the GMT fields to be computed before switching time zone
		cal.get(cal.HOUR_OF_DAY);
		cal.getTimeInMillis();
		cal.setTimeZone(TimeZone.getDefault());
		// A GMT input of 23:00 on 31 December, in a GMT+2 zone, returns day 1.
		int localDay = cal.get(cal.DAY_OF_MONTH);
		
		return localDay;
	}
	public static int monthInLocalTime(int hh,int mm,int dayOfMonth,int month){
		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.set(cal.HOUR_OF_DAY, hh);
		cal.set(cal.MINUTE, mm);
		cal.set(cal.DAY_OF_MONTH, dayOfMonth);
		cal.set(cal.MONTH, month-1);
		// force the GMT fields to be computed before switching time zone
		cal.get(cal.HOUR_OF_DAY);
		cal.getTimeInMillis();
		cal.setTimeZone(TimeZone.getDefault());
		// Adding one returns a 1-based month, so the same GMT+2 example gives 1.
		int localMonth = cal.get(cal.MONTH)+1;
		
		return localMonth;
	}
	/**
	 * The whole UTC start is shifted to local time, so a shift across midnight also moves the
	 * year, month and day.
	 */
	public static GregorianCalendar getGregorianCalendarInLocalTime(int hourInUtc,int minuteInUtc,int yearInUtc,int monthInUtc,int dayOfMonthInUtc){
		Calendar cal = new GregorianCalendar();
		cal.setTimeZone(TimeZone.getTimeZone("GMT"));
		cal.set(yearInUtc, monthInUtc-1, dayOfMonthInUtc, hourInUtc, minuteInUtc);
		// force the GMT fields to be computed before switching time zone
		cal.get(cal.HOUR_OF_DAY);
		cal.getTimeInMillis();
		cal.setTimeZone(TimeZone.getDefault());
		int localHH = cal.get(cal.HOUR_OF_DAY);
		int localMM = cal.get(cal.MINUTE);
		// The new calendar uses the default zone, and its seconds are zero.
		GregorianCalendar gCal =new GregorianCalendar(cal.get(cal.YEAR),cal.get(cal.MONTH),cal.get(cal.DAY_OF_MONTH),localHH,localMM);
		return gCal;
	}
	
	public static String DateToStr(int dayOfMonth,int month,int year){
		// Day 5 and month 3 give "05 MAR, " followed by the year.
		String str = digitToStr(dayOfMonth)+" "+monthToStr(month)+", "+year;
		return str;
	}
	
	/**
	 * Any value outside Calendar.SUNDAY to Calendar.SATURDAY returns null.
	 */
	public static String dayOfWeekToStr(int dayOfWeek){
		String str = null;
		if (dayOfWeek == Calendar.SUNDAY) {
			str= "SUN";
	    }
		else if (dayOfWeek == Calendar.MONDAY) {
			str= "MON";
	    }
		else if (dayOfWeek == Calendar.TUESDAY) {
			str= "TUE";
	    }
		else if (dayOfWeek == Calendar.WEDNESDAY) {
			str= "WED";
	    }
		else if (dayOfWeek == Calendar.THURSDAY) {
			str= "THU";
	    }
		else if (dayOfWeek == Calendar.FRIDAY) {
			str= "FRI";
	    }
		else if (dayOfWeek == Calendar.SATURDAY) {
			str= "SAT";
	    }
		return str;
	}
	
	public static boolean isDateDiffGreaterThanMonth(long date1, long date2){
		long dateDiff = date2-date1;
		// 30 days is 2,592,000,000 ms, which is too large for an int, so the long literal is
		// needed.
		long monthDif =30L*24*60*60*1000;
		// The difference must be strictly greater, so a date2 earlier than date1 gives false.
		if(dateDiff>monthDif){
			return true;
		}
		else{
			return false;
		}
	}
	
	public static boolean isDateDiffGreaterThanDay(long date1, long date2){
		long dateDiff = date2-date1;
		long dayDif =24*60*60*1000;
		if(dateDiff>dayDif){
			return true;
		}
		else{
			return false;
		}
	}
}
