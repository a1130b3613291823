/*
 * Plain month and year bucket with a count of matches in it.
 */
package com.pelrorex.cricket.schedule.common;

public class CalendarData {
	public int month;
	public int year;
	public int numberOfMatches;
}
