/*
 * Orders games by plain String comparison of startDateStr, so ordering is lexicographic and a null
 * startDateStr throws.
 */
package com.pelrorex.cricket.schedule.common;

import java.util.Comparator;

class DateComparator implements Comparator<Game> {

	@Override
	public int compare(Game A, Game B) {
		if(A.startDateStr.compareTo(B.startDateStr) < 0 )
		{
			return -1;
		}
		else if(A.startDateStr.compareTo(B.startDateStr) > 0 )
		{
			return 1;
		}
		return 0;
	}
}
