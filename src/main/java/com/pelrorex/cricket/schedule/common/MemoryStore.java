/*
 * Holds the downloaded schedule in static fields and answers queries about it. The games list can
 * be filtered by team, series, date range, type or start month, or summarised into distinct teams,
 * series and per-month counts. Each query builds a new result list from the shared static
 * gameList. The one exception is the unfiltered branch of getGameListByUserChoice, which returns
 * gameList itself. Head-to-head tallies come from headToHeadList, and favourite teams and series
 * are read once from the "schedule_pref" preferences into static fields.
 */
package com.pelrorex.cricket.schedule.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pelrorex.cricket.utils.DateFormatterUtils;
import com.pelrorex.cricket.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MemoryStore
{
    /**
     * The shared schedule. getTeamList, getSeriesList, getCalendarDataList and the
     * single-criterion getGameListBy filters return an empty list when it is null.
     */
    public static List<Game> gameList = new ArrayList<Game>();
    /**
     * getSeriesList does not assign this field, because its local variable of the same name hides
     * it.
     */
    public static List<Series> seriesList;
    /**
     * YqlImpl stores here the background thread it starts when the cached schedule file is still
     * recent.
     */
    public static DownloadThread downloadThread = null;
    public static long loadingStartTime = 0;
    public static long loadingEndTime = 0;
    /**
     * Read by getResultStat, where each entry holds the results of one team pair for one match
     * type.
     */
    public static List<HeadToHead> headToHeadList = new ArrayList<HeadToHead>();
    public static PendingIntent pendingIntent;
    public static final String SHARED_PREF_NAME = "schedule_pref";
    public static int notificationCount = 0;
    /**
     * Cache of the "team_list" preference, a string joined by a comma and one space; null means it
     * has not been read yet.
     */
    public static String favTeamList = null;
    public static String favSeriesList = null;

    /**
     * The address of the upcoming schedule, the "schedule_url" setting.
     */
    public static String getScheduleUrl(Context context)
    {
	// The preferences are opened on every call, so a changed setting takes effect on the next
	// call; the literal is used only when the key is absent.
	return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString("schedule_url",
		"http://query.yahooapis.com/v1/public/yql?q=select%20matchid%2C%20mtype%2C%20series_id%2C%20series_name,%20MatchNo%20%2CVenue%2C%20date_match_start%2C%20date_match_end%2C%20Team%20from%20cricket.upcoming_matches(0%2C1000)&diagnostics=true&env=store%3A%2F%2F0TxIGQMQbObzvU4Apia0V0");
    }

    /**
     * The folder on the server that holds extra.xml and the head-to-head files, the "server_url"
     * setting.
     */
    public static String getServerUrl(Context context)
    {
	return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString("server_url", "http://203.0.113.10/cricket/");
    }


    /**
     * Collects both teams of every game and keeps one Team per teamID, the first one seen, since
     * TreeSet.addAll does not replace an equal element. The teams come out in ascending ID order,
     * and ID 0 is then dropped. Example: games 1 v 2 and 2 v 0 give 1, 2, 2, 0, which becomes 0,
     * 1, 2 and then 1, 2.
     */
    public static List<Team> getTeamList()
    {
	List<Team> teamList = new ArrayList<Team>();
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		Team team1 = new Team();
		team1.teamID = gameList.get(i).firstTeamID;
		team1.teamName = gameList.get(i).firstTeamFullName;
		team1.teamResId = gameList.get(i).firstLogoResId;
		teamList.add(team1);

		Team team2 = new Team();
		team2.teamID = gameList.get(i).secondTeamID;
		team2.teamName = gameList.get(i).secondTeamFullName;
		team2.teamResId = gameList.get(i).secondLogoResId;
		teamList.add(team2);
	    }

	    Set<Team> teamSet = new TreeSet<Team>(new TeamCompartor());
	    teamSet.addAll(teamList);
	    List<Team> uniqueTeamList = new ArrayList<Team>();
	    uniqueTeamList.addAll(teamSet);

	    Collections.sort(uniqueTeamList, new TeamCompartor());

	    // Removal must go through the iterator; removing from the list directly while iterating
	    // would throw ConcurrentModificationException.
	    for (Iterator<Team> iterator = uniqueTeamList.iterator(); iterator.hasNext(); ) {
	        Team team = iterator.next();
	        if (team.teamID == 0) {
	            // Remove the current element from the iterator and the list.
	            iterator.remove();
	        }
	    }
	    teamList = uniqueTeamList;
	}

	return teamList;
    }

    /**
     * Builds one Series per game and keeps the first one for each seriesID, then sorts them by
     * start date. Each addDatesToSeries call scans the whole game list, so the work grows with the
     * square of the game count.
     */
    public static List<Series> getSeriesList()
    {
	List<Series> seriesList = new ArrayList<Series>();
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		Series series = new Series();
		series.seriesID = gameList.get(i).seriesId;
		series.seriesName = gameList.get(i).seriesName;
		addDatesToSeries(series);
		seriesList.add(series);
	    }
	    Set<Series> seriesSet = new TreeSet<Series>(new SeriesCompartor());
	    seriesSet.addAll(seriesList);
	    List<Series> uniqueSeriesList = new ArrayList<Series>();
	    uniqueSeriesList.addAll(seriesSet);

	    // Sort it by date
	    Collections.sort(uniqueSeriesList, new SeriesDateCompartor());
	    seriesList = uniqueSeriesList;
	}

	return seriesList;
    }

    /**
     * A game matches whichever side the team is on, and is added once.
     */
    public static List<Game> getGameListByTeamId(int teamId)
    {
	List<Game> tempList = new ArrayList<Game>();
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		if (gameList.get(i).firstTeamID == teamId || gameList.get(i).secondTeamID == teamId)
		{
		    tempList.add(gameList.get(i));
		}
	    }
	}
	return tempList;
    }

    public static List<Game> getGameListBySeriesId(int seriesId)
    {
	List<Game> tempList = new ArrayList<Game>();
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		if (gameList.get(i).seriesId == seriesId)
		{
		    tempList.add(gameList.get(i));
		}
	    }
	}
	return tempList;
    }

    /**
     * Both bounds are inclusive, and a game must lie wholly inside them. Months arrive 1-based and
     * are shifted to Calendar's 0-based months. Example: a range of days 1 to 31 of month 3 keeps
     * a game on days 5 to 9 of month 3, but not one that runs from day 30 of month 3 to day 2 of
     * month 4.
     */
    public static List<Game> getGameListByDate(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear)
    {
	List<Game> tempList = new ArrayList<Game>();
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		Calendar startDate = new GregorianCalendar(startYear, startMonth - 1, startDay);
		Calendar endDate = new GregorianCalendar(endYear, endMonth - 1, endDay);
		Calendar matchStartDate = new GregorianCalendar(gameList.get(i).startYear, gameList.get(i).startMonth - 1, gameList.get(i).startDay);
		Calendar matchEndDate = new GregorianCalendar(gameList.get(i).endYear, gameList.get(i).endMonth - 1, gameList.get(i).endDay);

		if ((matchStartDate.after(startDate) || matchStartDate.equals(startDate)) && (matchEndDate.before(endDate) || matchEndDate.equals(endDate)))
		{
		    tempList.add(gameList.get(i));
		}
	    }
	}
	return tempList;
    }

    /**
     * "all" returns every game; any other value must equal gameType exactly, case included. type
     * must be non-null whenever gameList has games, because type.equals runs inside the loop.
     */
    public static List<Game> getGameListByType(String type)
    {
	List<Game> tempList = new ArrayList<Game>();
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		if (type.equals("all"))
		{
		    tempList.add(gameList.get(i));
		}
		else
		{
		    if (gameList.get(i).gameType.equals(type))
		    {
			tempList.add(gameList.get(i));
		    }
		}
	    }
	}
	return tempList;
    }

    /**
     * month is 1-based like Game.startMonth. Only the start is tested, so a game running into the
     * next month counts in the month it starts.
     */
    public static List<Game> getGameListByMonth(int month, int year)
    {
	List<Game> tempList = new ArrayList<Game>();
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		if (gameList.get(i).startMonth == month && gameList.get(i).startYear == year)
		{
		    tempList.add(gameList.get(i));
		}
	    }
	}
	return tempList;
    }

    /**
     * Reads the filter ordinal and only that filter's parameters, then runs the matching filter.
     * Bundle.getInt returns 0 for a missing key, and TEAM is ordinal 0. So a null Bundle, or one
     * without INTENT_SCHEDULE_FILTER, runs the team filter with team ID 0. An ordinal outside 0 to
     * 4 returns the shared static list itself, so changing that result changes the schedule.
     */
    public static List<Game> getGameListByUserChoice(Bundle intentBundle)
    {
	List<Game> gameList;
	int scheduleFilterOrdinal = 0;
	int teamID = 0;
	int seriesID = 0;
	int startDay = 0;
	int startMonth = 0;
	int startYear = 0;
	int endDay = 0;
	int endMonth = 0;
	int endYear = 0;
	String type = null;
	int month = 0;
	int year = 0;

	if (intentBundle != null)
	{
	    scheduleFilterOrdinal = intentBundle.getInt(Constants.INTENT_SCHEDULE_FILTER);

	    if (ScheduleFilter.TEAM.ordinal() == scheduleFilterOrdinal)
	    {
		teamID = intentBundle.getInt(Constants.INTENT_TEAM);
	    }

	    if (ScheduleFilter.SERIES.ordinal() == scheduleFilterOrdinal)
	    {
		seriesID = intentBundle.getInt(Constants.INTENT_SERIES);
	    }

	    if (ScheduleFilter.DATE.ordinal() == scheduleFilterOrdinal)
	    {
		startDay = intentBundle.getInt(Constants.INTENT_START_DAY);
		startMonth = intentBundle.getInt(Constants.INTENT_START_MONTH);
		startYear = intentBundle.getInt(Constants.INTENT_START_YEAR);
		endDay = intentBundle.getInt(Constants.INTENT_END_DAY);
		endMonth = intentBundle.getInt(Constants.INTENT_END_MONTH);
		endYear = intentBundle.getInt(Constants.INTENT_END_YEAR);
	    }

	    if (ScheduleFilter.TYPE.ordinal() == scheduleFilterOrdinal)
	    {
		type = intentBundle.getString(Constants.INTENT_TYPE);
	    }

	    if (ScheduleFilter.CALENDAR.ordinal() == scheduleFilterOrdinal)
	    {
		month = intentBundle.getInt(Constants.INTENT_MONTH);
		year = intentBundle.getInt(Constants.INTENT_YEAR);
	    }

	}
	gameList = new ArrayList<Game>();

	if (ScheduleFilter.TEAM.ordinal() == scheduleFilterOrdinal)
	{
	    gameList = MemoryStore.getGameListByTeamId(teamID);
	}
	else if (ScheduleFilter.SERIES.ordinal() == scheduleFilterOrdinal)
	{
	    gameList = MemoryStore.getGameListBySeriesId(seriesID);
	}
	else if (ScheduleFilter.DATE.ordinal() == scheduleFilterOrdinal)
	{
	    gameList = MemoryStore.getGameListByDate(startDay, startMonth, startYear, endDay, endMonth, endYear);
	}
	else if (ScheduleFilter.TYPE.ordinal() == scheduleFilterOrdinal)
	{
	    gameList = MemoryStore.getGameListByType(type);
	}
	else if (ScheduleFilter.CALENDAR.ordinal() == scheduleFilterOrdinal)
	{
	    gameList = MemoryStore.getGameListByMonth(month, year);
	}
	else
	{
	    gameList = MemoryStore.gameList;
	}
	return gameList;
    }

    /**
     * Creates one CalendarData per game and counts it at once, then collapses the entries that
     * CalendarDataCompartor treats as equal, keeping the first. Because counting happens before
     * collapsing, setNumberOfGames scans the whole list once per game.
     */
    public static List<CalendarData> getCalendarDataList()
    {
	List<CalendarData> calendarDataList = new ArrayList<CalendarData>();
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		CalendarData data = new CalendarData();
		data.month = gameList.get(i).startMonth;
		data.year = gameList.get(i).startYear;
		setNumberOfGames(data);
		calendarDataList.add(data);
	    }
	    Set<CalendarData> calendarDataSet = new TreeSet<CalendarData>(new CalendarDataCompartor());
	    calendarDataSet.addAll(calendarDataList);
	    List<CalendarData> uniqueList = new ArrayList<CalendarData>();
	    uniqueList.addAll(calendarDataSet);

	    // Sort it by date
	    Collections.sort(uniqueList, new CalendarDataCompartor());
	    calendarDataList = uniqueList;
	}

	return calendarDataList;
    }

    /**
     * Adds one to data.numberOfMatches for each game that starts in data's month and year.
     */
    private static void setNumberOfGames(CalendarData data)
    {
	if (gameList != null)
	{
	    for (int i = 0; i < gameList.size(); i++)
	    {
		if (gameList.get(i).startMonth == data.month && gameList.get(i).startYear == data.year)
		{
		    data.numberOfMatches++;
		}
	    }
	}
    }

    /**
     * Takes the start date from the first game of the series in gameList order and the end date
     * from the last, so the dates follow the order of gameList. The copy lets games be removed
     * without touching the shared list. It needs a non-null gameList holding at least one game of
     * this series, which getSeriesList ensures, since each Series it passes comes from a game.
     */
    private static void addDatesToSeries(Series series)
    {
	List<Game> tempList = new ArrayList<Game>(gameList);
	for (Iterator<Game> iterator = tempList.iterator(); iterator.hasNext();)
	{
	    Game game = iterator.next();
	    if (game.seriesId != series.seriesID)
	    {
		// Remove the current element from the iterator and the list.
		iterator.remove();
	    }
	}
	int tempListSize = tempList.size();
	DateFormatterUtils.dayInLocalTime(tempList.get(0).startHour, tempList.get(0).startMinute, tempList.get(0).startDay, tempList.get(0).startMonth);
	DateFormatterUtils.monthInLocalTime(tempList.get(0).startHour, tempList.get(0).startMinute, tempList.get(0).startDay, tempList.get(0).startMonth);

	series.startDay = tempList.get(0).startDay;
	series.startMonth = tempList.get(0).startMonth;
	series.startYear = tempList.get(0).startYear;

	DateFormatterUtils.dayInLocalTime(tempList.get(tempListSize - 1).startHour, tempList.get(tempListSize - 1).startMinute, tempList.get(tempListSize - 1).startDay,
		tempList.get(tempListSize - 1).startMonth);
	DateFormatterUtils.monthInLocalTime(tempList.get(tempListSize - 1).startHour, tempList.get(tempListSize - 1).startMinute, tempList.get(tempListSize - 1).startDay,
		tempList.get(tempListSize - 1).startMonth);
	// The end date is the last game's start day, month and year, not its end fields.
	series.endDay = tempList.get(tempListSize - 1).startDay;
	series.endMonth = tempList.get(tempListSize - 1).startMonth;
	series.endYear = tempList.get(tempListSize - 1).startYear;
    }

    /**
     * Tallies the first headToHeadList entry for this pair, in either order, whose match type
     * equals matchType ignoring case. Counts are kept both overall and at venueId. Returns null
     * when no entry matches; an entry with no results gives a non-null stat of zeros.
     */
    public static ResultStat getResultStat(int firstTeamId, int secondTeamId, int venueId, String matchType)
    {
	boolean isDataAvailable = false;
	ResultStat stat = new ResultStat();
	for (int i = 0; i < headToHeadList.size(); i++)
	{
	    if (((headToHeadList.get(i).firstTeamId == firstTeamId && headToHeadList.get(i).secondTeamId == secondTeamId) || (headToHeadList.get(i).firstTeamId == secondTeamId && headToHeadList.get(i).secondTeamId == firstTeamId))
		    && matchType.equalsIgnoreCase(headToHeadList.get(i).matchType))
	    {
		isDataAvailable = true;
		// A pair stored in the reverse order has its winners swapped back to the caller's order.
		boolean isReversed = headToHeadList.get(i).firstTeamId != firstTeamId;
		List<Result> resultList = headToHeadList.get(i).resultList;
		for (int j = 0; j < resultList.size(); j++)
		{
		    Result currentResult = resultList.get(j);
		    // Example: an entry stored as team 7 v team 3 and queried with (3, 7) has isReversed
		    // true, so a result with isFirstTeamWinner set, a win for 7, counts in
		    // noOfSecondTeamWins.
		    boolean isFirstTeamWinner = isReversed ? currentResult.isSecondTeamWinner : currentResult.isFirstTeamWinner;
		    boolean isSecondTeamWinner = isReversed ? currentResult.isFirstTeamWinner : currentResult.isSecondTeamWinner;
		    stat.totalMatches++;
		    if (isFirstTeamWinner)
		    {
			stat.noOfFirstTeamWins++;
		    }
		    if (isSecondTeamWinner)
		    {
			stat.noOfSecondTeamWins++;
		    }
		    if (currentResult.isTied)
		    {
			stat.noOfTies++;
		    }
		    if (currentResult.isAbandoned)
		    {
			stat.noOfAbandoned++;
		    }
		    if (venueId == currentResult.venueId)
		    {
			stat.totalMatchesAtVenue++;
			if (isFirstTeamWinner)
			{
			    stat.noOfFirstTeamWinsAtVenue++;
			}
			if (isSecondTeamWinner)
			{
			    stat.noOfSecondTeamWinsAtVenue++;
			}
			if (currentResult.isTied)
			{
			    stat.noOfTiesAtVenue++;
			}
			if (currentResult.isAbandoned)
			{
			    stat.noOfAbandonedAtVenue++;
			}
		    }
		}
		break;
	    }
	}
	if (!isDataAvailable)
	{
	    stat = null;
	}
	return stat;
    }

    /**
     * function to calculate the reminder time based on user choice
     * */
    public static int getReminderTime(int position)
    {
	int reminderTime = 0;
	switch (position)
	{
	case 0:
	    reminderTime = 0;
	    break;

	case 1:
	    reminderTime = 15 * 60;
	    break;

	case 2:
	    reminderTime = 30 * 60;
	    break;

	case 3:
	    reminderTime = 45 * 60;
	    break;

	case 4:
	    reminderTime = 60 * 60;
	    break;

	case 5:
	    reminderTime = 2 * 60 * 60;
	    break;

	case 6:
	    reminderTime = 3 * 60 * 60;
	    break;

	case 7:
	    reminderTime = 4 * 60 * 60;
	    break;

	case 8:
	    reminderTime = 5 * 60 * 60;
	    break;

	case 9:
	    reminderTime = 10 * 60 * 60;
	    break;

	default:
	    break;
	}
	return reminderTime;
    }

    /**
     * True when either team or the series is among the saved favourites. Both lists are read once
     * and then cached; MainActivity hands each new choice on to the cache when it saves it.
     */
    public static boolean doesCriteriaMatch(Context context, String teamName1, String teamName2, String seriesName)
    {
	LogUtil.log("MemoryStore", "doesCriteriaMatch called with "+teamName1+" "+teamName2);
	if (favTeamList == null)
	{
	    SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
	    favTeamList = pref.getString("team_list", "Australia, England, India, New Zealand, Pakistan, South Africa, Sri Lanka, West Indies, Bangladesh");
	}
	if (favSeriesList == null)
	{
	    SharedPreferences pref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
	    favSeriesList = pref.getString("series_list", "");
	}
	String[] teamList = favTeamList.split(", ");
	for (int i = 0; i < teamList.length; i++)
	{
	    if(teamList[i].equals(teamName1) || teamList[i].equals(teamName2))
	    {
		LogUtil.log("MemoryStore", "Criteria Matches");
		return true;
	    }
	}
	
	String[] seriesList = favSeriesList.split(", ");
	for (int i = 0; i < seriesList.length; i++)
	{
	    if(seriesList[i].equals(seriesName))
	    {
		return true;
	    }
	}

	LogUtil.log("MemoryStore", "Criteria does Not Match");
	return false;
    }
}
