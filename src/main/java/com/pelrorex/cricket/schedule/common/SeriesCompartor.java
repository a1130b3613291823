/*
 * Orders series by ascending seriesID; equal IDs compare equal, which a TreeSet uses to drop
 * duplicates.
 */
package com.pelrorex.cricket.schedule.common;

import java.util.Comparator;

class SeriesCompartor implements Comparator<Series>
{
    public int compare(Series A, Series B)
    {
	return (A.seriesID > B.seriesID ? 1 : (A.seriesID < B.seriesID ? -1 : 0));
    }
}
