/*
 * Checks DisplaySchedule, the list of matches for one filter, where the filter kind and its value
 * arrive as extras of the launching intent. The tests read the activity's mGameList and the text
 * of the rendered rows. Setup loads Served.schedule() with Served.extra(); tests that need other
 * matches load their own document. Other tests press a row's share and calendar buttons and tap a
 * row to get the head-to-head dialog, whose data comes from a served headtohead_odi.xml.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.Served;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.ScheduleFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DisplayScheduleTest {

	@Before
	public void setUp() throws Exception {
		Served.setUp();
		Served.load(Served.schedule(), Served.extra());
	}

	/**
	 * Team and series filters take an int value and the type filter a String, so the value is put
	 * with the matching extra type. Any other value type fails the Integer cast.
	 */
	static DisplaySchedule open(int filter, String key, Object value) {
		Intent intent = new Intent().putExtra(Constants.INTENT_SCHEDULE_FILTER, filter);
		if (value instanceof String) {
			intent.putExtra(key, (String) value);
		} else {
			intent.putExtra(key, (Integer) value);
		}
		return Robolectric.buildActivity(DisplaySchedule.class, intent).setup().get();
	}

	static ListView list(DisplaySchedule activity) {
		// The list is taken as the first child of the activity's content frame.
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String tapForHeadToHead(DisplaySchedule activity, int row) throws Exception {
		ListView list = list(activity);
		// The dialog is read only after Served.finishBackgroundWork(), since its message depends
		// on the head-to-head data being fetched.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Served.finishBackgroundWork();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void eachFilterShowsOnlyItsGamesInDateOrder() {
		// Team id 6 is India in the served matches.
		DisplaySchedule team = open(ScheduleFilter.TEAM.ordinal(), Constants.INTENT_TEAM, 6);
		assertEquals(Arrays.asList(1, 2, 4), Served.ids(team.mGameList));
		// Row fields are joined by " | ". The LOCAL and GMT times agree here, so the default zone
		// in this test has no offset from GMT.
		assertEquals("Alpha Cup Match 1 | FRI | 14 | JAN | AUS | V/S | IND | Venue 1 | 03:30 LOCAL  03:30 GMT",
				Served.rows(list(team)).get(0));
		assertEquals(Arrays.asList(3, 4), Served.ids(open(ScheduleFilter.SERIES.ordinal(), Constants.INTENT_SERIES, 20).mGameList));
		assertEquals(Arrays.asList(1, 4), Served.ids(open(ScheduleFilter.TYPE.ordinal(), Constants.INTENT_TYPE, "odi").mGameList));
		// "all" lists every match. Id 5 comes before 4, so the order follows the match dates, not
		// the ids.
		assertEquals(Arrays.asList(1, 2, 3, 5, 4, 6), Served.ids(open(ScheduleFilter.TYPE.ordinal(), Constants.INTENT_TYPE, "all").mGameList));
		// Month 2 of 2028 is February, the month of matches 3 and 5.
		Intent month = new Intent().putExtra(Constants.INTENT_SCHEDULE_FILTER, ScheduleFilter.CALENDAR.ordinal())
				.putExtra(Constants.INTENT_MONTH, 2).putExtra(Constants.INTENT_YEAR, 2028);
		assertEquals(Arrays.asList(3, 5), Served.ids(Robolectric.buildActivity(DisplaySchedule.class, month).setup().get().mGameList));
	}

	@Test
	public void shareAndCalendarStartTheirIntentsWithTheMatch() throws Exception {
		DisplaySchedule activity = open(ScheduleFilter.TEAM.ordinal(), Constants.INTENT_TEAM, 6);
		View row = list(activity).getAdapter().getView(0, null, list(activity));

		// Sharing starts a chooser that wraps the send intent; the text is read from its
		// EXTRA_INTENT.
		row.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Upcoming Match\nAustralia V/S India, Alpha Cup Match 1\n"
				+ "Date and Time - 14 JAN 2028,  03:30 LOCAL,  03:30 GMT\nVenue - Venue 1\n\nShared via - Cricket Schedule App",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// The calendar button starts an ACTION_EDIT intent whose beginTime is the match start as
		// GMT milliseconds and whose endTime is one hour later.
		row.findViewById(R.id.calenderImage).performClick();
		Intent event = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		long start = Served.gmt().parse("202801140330").getTime();
		assertEquals(start, event.getLongExtra("beginTime", 0));
		assertEquals(start + 3600 * 1000L, event.getLongExtra("endTime", 0));
		assertEquals("Australia V/S India", event.getStringExtra("title"));

		// In Kolkata, 20:00 GMT on 31 Dec 2028 is 01:30 on 1 Jan 2029. The event must still begin
		// at the GMT instant even though the local day, month and year change.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Served.load(Served.doc(Served.match(8, "odi", 10, "Alpha Cup", 1, "Australia", "1", "India", "6", "202812312000")), "");
		activity = open(ScheduleFilter.TEAM.ordinal(), Constants.INTENT_TEAM, 6);
		list(activity).getAdapter().getView(0, null, list(activity)).findViewById(R.id.calenderImage).performClick();
		assertEquals(Served.gmt().parse("202812312000").getTime(), shadowOf(activity).getNextStartedActivity().getLongExtra("beginTime", 0));
	}

	@Test
	public void aTapShowsTheHeadToHeadOfTheServedFileForAPairInEitherOrder() throws Exception {
		// Two matches between Australia (1) and India (6), at venues 1 and 2, with the teams
		// listed in opposite order.
		Served.load(Served.doc(Served.match(1, "odi", 10, "Alpha Cup", 1, "Australia", "1", "India", "6", "202801140330"),
				Served.match(7, "odi", 10, "Alpha Cup", 2, "India", "6", "Australia", "1", "202801200330")), "");
		// Six results are between teams 1 and 6. Australia wins two, India one, two are tied or
		// drawn and one is abandoned. The seventh result, against team 2, is left out, which gives
		// "Matches - 6". Four of the six are at venue 1 and two at venue 2.
		Served.serve("headtohead_odi.xml", Served.doc(
				result(1, "won", "<Team id=\"1\" matchwon=\"yes\"/><Team id=\"6\" matchwon=\"no\"/>"),
				result(1, "won", "<Team id=\"6\" matchwon=\"yes\"/><Team id=\"1\" matchwon=\"no\"/>"),
				result(2, "won", "<Team id=\"6\" matchwon=\"no\"/><Team id=\"1\" matchwon=\"yes\"/>"),
				result(2, "drawn", "<Team id=\"1\"/><Team id=\"6\"/>"),
				result(1, "tied", "<Team id=\"6\"/><Team id=\"1\"/>"),
				result(1, "abandoned", "<Team id=\"1\"/><Team id=\"6\"/>"),
				result(1, "won", "<Team id=\"1\" matchwon=\"yes\"/><Team id=\"2\" matchwon=\"no\"/>")));
		DisplaySchedule activity = open(ScheduleFilter.TYPE.ordinal(), Constants.INTENT_TYPE, "odi");

		assertEquals("Matches - 6\nAustralia won - 2\nIndia won - 1\nTied or drawn - 2\nAbandoned - 1\n\nAt Venue 1\n"
				+ "Matches - 4\nAustralia won - 1\nIndia won - 1\nTied or drawn - 1\nAbandoned - 1", tapForHeadToHead(activity, 0));
		// With the file gone, the second tap still shows the full record, listed with India first
		// as in that row, so the record comes from the data of the first tap.
		new File(Served.folder, "headtohead_odi.xml").delete();
		assertEquals("Matches - 6\nIndia won - 1\nAustralia won - 2\nTied or drawn - 2\nAbandoned - 1\n\nAt Venue 2\n"
				+ "Matches - 2\nIndia won - 0\nAustralia won - 1\nTied or drawn - 1\nAbandoned - 0", tapForHeadToHead(activity, 1));
	}

	/**
	 * One Match element with a venue id and name, and a Result whose how attribute and Team
	 * children the head-to-head counts read.
	 */
	static String result(int venueId, String how, String teams) {
		return "<Match><Venue venueid=\"" + venueId + "\">Venue " + venueId + "</Venue><Result how=\"" + how + "\">" + teams
				+ "</Result></Match>\n";
	}

	@Test
	public void aFailedDownloadShowsThatThereIsNoRecord() throws Exception {
		// No head-to-head file is served, so the fetch fails.
		assertEquals("No head to head record found", tapForHeadToHead(open(ScheduleFilter.TEAM.ordinal(), Constants.INTENT_TEAM, 6), 0));
	}
}
