/*
 * Orders series by start date, comparing year, then month, then day. Series that start on the same
 * day compare equal, and the end fields are never read. Example: month 2 of a year sorts before
 * month 1 of the next.
 */
package com.pelrorex.cricket.schedule.common;

import java.util.Comparator;

class SeriesDateCompartor implements Comparator<Series>
{
    public int compare(Series A, Series B)
    {

	int returnVal = 0;

	if (A.startYear > B.startYear)
	{
	    returnVal = 1;
	}
	else
	    if (A.startYear < B.startYear)
	    {
		returnVal = -1;
	    }
	    else
		if (A.startMonth > B.startMonth)
		{
		    returnVal = 1;
		}
		else
		    if (A.startMonth < B.startMonth)
		    {
			returnVal = -1;
		    }
		    else
			if (A.startDay > B.startDay)
			{
			    returnVal = 1;
			}
			else
			    if (A.startDay < B.startDay)
			    {
				returnVal = -1;
			    }

	return returnVal;
    }
}
