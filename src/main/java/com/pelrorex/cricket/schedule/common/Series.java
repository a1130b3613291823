/*
 * A series and its date span. toString returns the name, so anything that prints a Series shows
 * the series name.
 */
package com.pelrorex.cricket.schedule.common;

public class Series
{
    public String seriesName;
    public int seriesID;
    public int startDay;
    public int startMonth;
    public int endMonth;
    public int startYear;
    public int endYear;
    public int endDay;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public int searchWeightage;

    public String toString()
    {
	return this.seriesName;
    }
}
