/*
 * Tests of how YqlParser turns schedule XML into games. They cover time-zone conversion, dropping
 * past matches, name shortening, flag ids, merging the extra file and reading the ongoing-series
 * file. Served.setUp sets the default zone to UTC, so a test that needs another zone must set it
 * after that call.
 */
package com.pelrorex.cricket.schedule.common;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.Served;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YqlParserTest {

	@Before
	public void setUp() throws Exception {
		Served.setUp();
	}

	@Test
	public void startsAreTurnedFromGmtIntoTheLocalDayAndMonthAndPastMatchesAreDropped() throws Exception {
		// Kolkata is UTC+5:30, which pushes a late-evening GMT start into the next local day.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// The second match starts in 2020 and is dropped as past; the empty extra file adds
		// nothing.
		List<Game> games = Served.load(Served.doc(
				Served.match(1, "odi", 10, "Alpha Cup", 1, "Australia", "1", "India", "6", "202801312000"),
				Served.match(2, "odi", 10, "Alpha Cup", 1, "Australia", "1", "India", "6", "202001011000")), "");

		assertEquals(1, games.size());
		Game game = games.get(0);
		// 20:00 GMT on 31 January is 01:30 local on 1 February. The local day and month move to
		// 1/2, while the GMT day and month and the hour and minute keep the GMT values 31/1 and
		// 20:00.
		assertEquals(Arrays.asList(1, 2, 31, 1, 20, 0), Arrays.asList(game.startDay, game.startMonth, game.startDayGMT,
				game.startMonthGMT, game.startHour, game.startMinute));
		// The end is 04:00 GMT on 1 February, still 1 February 2028 in local time.
		assertEquals(Arrays.asList(1, 2, 2028), Arrays.asList(game.endDay, game.endMonth, game.endYear));
	}

	@Test
	public void namesAreShortenedAndExtraMatchesAreJoinedInStartOrder() throws Exception {
		List<Game> games = Served.load(Served.schedule(), Served.extra());

		// Extra matches are merged by start time: 5 (20 Feb) lands between 3 (10 Feb) and 4 (5
		// Mar), and 6 (1 Apr) comes last.
		assertEquals(Arrays.asList(1, 2, 3, 5, 4, 6), Served.ids(games));
		// The ", 2028" suffix of the series name is removed.
		assertEquals("Alpha Cup", games.get(0).seriesName);
		// Known teams get short codes, such as "PNG" for Papua New Guinea, while Oman keeps its
		// full name.
		assertEquals(Arrays.asList("AUS", "IND", "NAM", "PNG", "Oman", "NPL"), Arrays.asList(games.get(0).firstTeamShortName,
				games.get(0).secondTeamShortName, games.get(3).firstTeamShortName, games.get(3).secondTeamShortName,
				games.get(5).firstTeamShortName, games.get(5).secondTeamShortName));
		// Namibia has no flag of its own and gets the default one.
		assertEquals(Arrays.asList(R.drawable.australia, R.drawable.default_flag), Arrays.asList(games.get(0).firstLogoResId,
				games.get(3).firstLogoResId));
		// The "n/a" team id is read as 0.
		assertEquals(0, games.get(5).firstTeamID);
		assertEquals(1, games.get(0).venueId);
		assertEquals("Match 1", games.get(0).matchNo);
	}

	@Test
	public void ongoingSeriesAreReadFromTheirFile() throws Exception {
		Served.write(new File(Served.context().getFilesDir(), "ongoingSeriesXml"),
				"<query><results><Series><SeriesId>10</SeriesId><SeriesId>20</SeriesId></Series></results></query>");
		assertEquals(Arrays.asList(10, 20), YqlParser.getOngoingSeries(Served.context()));
	}
}
