/*
 * Tests of MemoryStore's derived lists, date filter, head-to-head counts and favourite matching,
 * over the six matches of Served.schedule() and extra(). The data is loaded fresh before each
 * test. Helpers build the filter Bundles, HeadToHead records and count lists, so each assertion
 * compares plain values.
 */
package com.pelrorex.cricket.schedule.common;

import android.content.Context;
import android.os.Bundle;

import com.pelrorex.cricket.schedule.Served;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MemoryStoreTest {

	@Before
	public void setUp() throws Exception {
		Served.setUp();
		Served.load(Served.schedule(), Served.extra());
	}

	@Test
	public void teamsSeriesAndMonthsComeOnceEachInOrder() {
		List<String> teams = new ArrayList<String>();
		for (Team team : MemoryStore.getTeamList()) {
			teams.add(team.teamID + " " + team.teamName);
		}
		// Each team comes once, ordered by id. Oman, whose id in extra() is "n/a", is absent from
		// the list.
		assertEquals(Arrays.asList("1 Australia", "2 England", "6 India", "7 Pakistan", "12 Nepal", "21 Namibia", "22 Papua New Guinea"), teams);
		List<String> series = new ArrayList<String>();
		for (Series one : MemoryStore.getSeriesList()) {
			series.add(one.seriesID + " " + one.startDay + "/" + one.startMonth + "-" + one.endDay + "/" + one.endMonth);
		}
		// A series runs from its first to its last match start. Series 10 ends on 26/1, the start
		// day of match 2, not on 27/1, when that match ends.
		assertEquals(Arrays.asList("10 14/1-26/1", "20 10/2-5/3", "30 20/2-1/4"), series);
		List<String> months = new ArrayList<String>();
		for (CalendarData month : MemoryStore.getCalendarDataList()) {
			months.add(month.month + "/" + month.year + ":" + month.numberOfMatches);
		}
		// Months count matches by start: January holds 1 and 2, February 3 and 5, March 4, and
		// April 6.
		assertEquals(Arrays.asList("1/2028:2", "2/2028:2", "3/2028:1", "4/2028:1"), months);
	}

	static List<Integer> byDate(int startDay, int startMonth, int endDay, int endMonth) {
		Bundle bundle = new Bundle();
		// The filter is chosen by the enum's ordinal, not its name.
		bundle.putInt(Constants.INTENT_SCHEDULE_FILTER, ScheduleFilter.DATE.ordinal());
		bundle.putInt(Constants.INTENT_START_DAY, startDay);
		bundle.putInt(Constants.INTENT_START_MONTH, startMonth);
		bundle.putInt(Constants.INTENT_START_YEAR, 2028);
		bundle.putInt(Constants.INTENT_END_DAY, endDay);
		bundle.putInt(Constants.INTENT_END_MONTH, endMonth);
		bundle.putInt(Constants.INTENT_END_YEAR, 2028);
		return Served.ids(MemoryStore.getGameListByUserChoice(bundle));
	}

	@Test
	public void theDateFilterKeepsTheMatchesThatStartAndEndWithinItsBounds() {
		// Match 2 starts 26/1 at 23:30 UTC and ends 27/1 at 07:30. An end bound of 26/1 drops it
		// and 27/1 keeps it, while a start bound of 15/1 drops match 1, which starts on 14/1.
		assertEquals(Arrays.asList(1), byDate(14, 1, 26, 1));
		assertEquals(Arrays.asList(1, 2), byDate(14, 1, 27, 1));
		assertEquals(Arrays.asList(2), byDate(15, 1, 27, 1));
	}

	static HeadToHead headToHead(int firstTeamId, int secondTeamId, String matchType, Result... results) {
		HeadToHead headToHead = new HeadToHead();
		headToHead.firstTeamId = firstTeamId;
		headToHead.secondTeamId = secondTeamId;
		headToHead.matchType = matchType;
		headToHead.resultList = new ArrayList<Result>(Arrays.asList(results));
		return headToHead;
	}

	static Result result(int venueId, boolean isFirstTeamWinner, boolean isSecondTeamWinner, boolean isTied, boolean isAbandoned) {
		Result result = new Result();
		result.venueId = venueId;
		result.isFirstTeamWinner = isFirstTeamWinner;
		result.isSecondTeamWinner = isSecondTeamWinner;
		result.isTied = isTied;
		result.isAbandoned = isAbandoned;
		return result;
	}

	static List<Integer> counts(ResultStat stat) {
		return Arrays.asList(stat.totalMatches, stat.noOfFirstTeamWins, stat.noOfSecondTeamWins, stat.noOfTies, stat.noOfAbandoned,
				stat.totalMatchesAtVenue, stat.noOfFirstTeamWinsAtVenue, stat.noOfSecondTeamWinsAtVenue, stat.noOfTiesAtVenue,
				stat.noOfAbandonedAtVenue);
	}

	@Test
	public void resultStatCountsThePairInEitherOrderAndAtTheVenue() {
		// Stored with India (6) first and Australia (1) second: results at venue 1 are an India
		// win, an Australia win and an abandoned match; at venue 2 they are an Australia win and a
		// tie.
		MemoryStore.headToHeadList.add(headToHead(6, 1, "odi", result(1, true, false, false, false),
				result(1, false, true, false, false), result(2, false, true, false, false), result(2, false, false, true, false),
				result(1, false, false, false, true)));

		// Asking as (1, 6) swaps the win counts into the caller's order: Australia has 2 wins
		// against India's 1, and at venue 1 there are 3 matches. "ODI" shows the type is compared
		// ignoring case.
		assertEquals(Arrays.asList(5, 2, 1, 1, 1, 3, 1, 1, 0, 1), counts(MemoryStore.getResultStat(1, 6, 1, "ODI")));
		// Asked as (6, 1) at venue 2: India has 1 win against Australia's 2, and venue 2 has 2
		// matches, 0 won by India, 1 by Australia and 1 tied.
		assertEquals(Arrays.asList(5, 1, 2, 1, 1, 2, 0, 1, 1, 0), counts(MemoryStore.getResultStat(6, 1, 2, "odi")));
		// A different match type, or a pair with no record, gives null rather than zero counts.
		assertNull(MemoryStore.getResultStat(1, 6, 1, "t20"));
		assertNull(MemoryStore.getResultStat(1, 2, 1, "odi"));
	}

	@Test
	public void criteriaMatchByAFavouriteTeamOrSeries() {
		Served.context().getSharedPreferences(MemoryStore.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString("team_list", "India, England").putString("series_list", "Gamma Cup, Beta Trophy").commit();

		// Favourites are stored as ", "-separated names; India matches as a team even though Alpha
		// Cup is not a favourite series.
		assertTrue(MemoryStore.doesCriteriaMatch(Served.context(), "Australia", "India", "Alpha Cup"));
		// A favourite series matches even when neither team is a favourite.
		assertTrue(MemoryStore.doesCriteriaMatch(Served.context(), "Namibia", "Oman", "Beta Trophy"));
		assertFalse(MemoryStore.doesCriteriaMatch(Served.context(), "Australia", "Pakistan", "Alpha Cup"));
	}
}
