/*
 * Mutable record of one scheduled match: series, type, venue, both teams with ids and logo
 * resources, start and end fields, and a start date string that DateComparator sorts on. toString
 * joins most fields into one line for logging.
 */
package com.pelrorex.cricket.schedule.common;

public class Game {
	public String name;
	public int gameId;
	public int seriesId;
	public String seriesName;
	public String gameType;
	public String venue;
	public String firstTeamFullName;
	public String firstTeamShortName;
	public int firstTeamID;
	public String secondTeamFullName;
	public String secondTeamShortName;
	public int secondTeamID;
	public int startYear;
	public int startMonth;
	public int startDay;
	public int startHour;
	public int startMinute;
	public int endYear;
	public int endMonth;
	public int endDay;
	public int endHour;
	public int endMinute;
	/**
	 * Start day and month kept a second time, apart from startDay and startMonth, under GMT names.
	 */
	public int startDayGMT;
	public int startMonthGMT;
	
	public int firstLogoResId;
	public int secondLogoResId;
	/**
	 * Defaults to the empty string rather than null, unlike the other String fields.
	 */
	public String matchNo = "";
	public int venueId;
	public int searchWeightage;
	public String startDateStr;
	
	@Override
	public String toString() 
	{
		// Null String fields print as "null"; name, matchNo, venueId, searchWeightage, the GMT
		// fields and startDateStr are left out of the text.
		String printableString = "";
		printableString = "Game ID " + gameId
		+ " series ID " + seriesId 
		+ " series Name " + seriesName 
		+ " game Type " + gameType
		+ " Venue " + venue
		+ " firstTeamFullName " + firstTeamFullName
		+ " firstTeamShortName " + firstTeamShortName
		+ " firstTeamID " + firstTeamID
		+ " firstTeamLogoID " + firstLogoResId
		+ " secondTeamFullName " + secondTeamFullName
		+ " secondTeamShortName " + secondTeamShortName
		+ " secondTeamID " + secondTeamID
		+ " secondTeamLogoID " + secondLogoResId
		+ " startYear " + startYear
		+ " startMonth " + startMonth
		+ " startDay " + startDay
		+ " startHour " + startHour
		+ " startMinute " + startMinute
		+ " endYear " + endYear
		+ " endMonth " + endMonth
		+ " endDay " + endDay
		+ " endHour" + endHour
		+ " endMinute" + endMinute;
		
		return printableString;
	}	
}
