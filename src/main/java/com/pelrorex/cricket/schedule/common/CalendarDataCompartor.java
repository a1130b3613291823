/*
 * Orders CalendarData ascending by year, then month; year 5 month 12 sorts before year 6 month 1,
 * and equal pairs compare as 0.
 */
package com.pelrorex.cricket.schedule.common;

import java.util.Comparator;

class CalendarDataCompartor implements Comparator<CalendarData> {

	@Override
	public int compare(CalendarData A, CalendarData B) {
		if(A.year > B.year )
		{
			return 1;
		}
		if(A.year < B.year )
		{
			return -1;
		}
		//If comes here Year1 == Year2 
		if(A.month > B.month )
		{
			return 1;
		}
		if(A.month < B.month )
		{
			return -1;
		}
		return 0;
	}
}
