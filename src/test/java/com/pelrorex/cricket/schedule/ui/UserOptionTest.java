/*
 * Checks UserOption, the main screen. Each of its four tabs is a ListFragment in mFragments,
 * listing teams, series, match types and months built from the schedule that Served.launch()
 * loads. Tapping a row opens DisplaySchedule with its tab's ScheduleFilter ordinal and the row's
 * value. The search action jumps to the series tab and narrows it, the settings item opens
 * MainActivity, and the screen starts CricketService only while notifications are on.
 */
package com.pelrorex.cricket.schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.pelrorex.cricket.schedule.R;
import com.pelrorex.cricket.schedule.Served;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.common.ScheduleFilter;
import com.pelrorex.cricket.schedule.service.CricketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserOptionTest {

	UserOption activity;

	@Before
	public void setUp() throws Exception {
		Served.setUp();
		activity = Served.launch();
	}

	ListView showTab(int index) {
		activity.getSupportActionBar().setSelectedNavigationItem(index);
		// Runs the tab switch's fragment transaction at once, so the fragment's list view exists
		// before it is read.
		activity.getSupportFragmentManager().executePendingTransactions();
		return ((ListFragment) activity.mFragments[index]).getListView();
	}

	Intent tap(int tab, int row) {
		ListView list = showTab(tab);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Every tab's tap must open DisplaySchedule; only the extras differ.
		assertEquals(DisplaySchedule.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void eachTabShowsRowsMadeFromTheServedSchedule() {
		assertEquals(Arrays.asList("Australia", "England", "India", "Pakistan", "Nepal", "Namibia", "Papua New Guinea"), Served.rows(showTab(0)));
		// Each series row gives the dates of its first and last match.
		assertEquals(Arrays.asList("Alpha Cup | Next Match - 14 JAN, 2028 | Last Match - 26 JAN, 2028",
				"Beta Trophy | Next Match - 10 FEB, 2028 | Last Match - 05 MAR, 2028",
				"Gamma Cup | Next Match - 20 FEB, 2028 | Last Match - 01 APR, 2028"), Served.rows(showTab(1)));
		assertEquals(Arrays.asList(Constants.ALL_MATCHES, Constants.ODI_MATCHES, Constants.TEST_MATCHES, Constants.T20_MATCHES),
				Served.rows(showTab(2)));
		// The six matches fall as January 2 (ids 1, 2), February 2 (3, 5), March 1 and April 1.
		assertEquals(Arrays.asList("JANUARY | 2028 | Total Matches - 2", "FEBRUARY | 2028 | Total Matches - 2",
				"MARCH | 2028 | Total Matches - 1", "APRIL | 2028 | Total Matches - 1"), Served.rows(showTab(3)));
	}

	@Test
	public void aTapOpensTheScheduleWithItsFilterAndValue() {
		// Row 2 of the team tab is India, sent as team id 6. Row 1 of the series tab is Beta
		// Trophy, id 20.
		Intent team = tap(0, 2);
		assertEquals(ScheduleFilter.TEAM.ordinal(), team.getIntExtra(Constants.INTENT_SCHEDULE_FILTER, -1));
		assertEquals(6, team.getIntExtra(Constants.INTENT_TEAM, -1));
		Intent series = tap(1, 1);
		assertEquals(ScheduleFilter.SERIES.ordinal(), series.getIntExtra(Constants.INTENT_SCHEDULE_FILTER, -1));
		assertEquals(20, series.getIntExtra(Constants.INTENT_SERIES, -1));
		Intent type = tap(2, 1);
		assertEquals(ScheduleFilter.TYPE.ordinal(), type.getIntExtra(Constants.INTENT_SCHEDULE_FILTER, -1));
		assertEquals("odi", type.getStringExtra(Constants.INTENT_TYPE));
		Intent month = tap(3, 1);
		assertEquals(ScheduleFilter.CALENDAR.ordinal(), month.getIntExtra(Constants.INTENT_SCHEDULE_FILTER, -1));
		// Months are sent 1-based, so February is 2.
		assertEquals(2, month.getIntExtra(Constants.INTENT_MONTH, -1));
		assertEquals(2028, month.getIntExtra(Constants.INTENT_YEAR, -1));
	}

	@Test
	public void theSearchShowsTheSeriesTabWithTheMatchingSeriesOnly() {
		MenuBuilder menu = new MenuBuilder(activity);
		// The options menu is built by hand on a MenuBuilder so the SearchView in its search item
		// can be reached.
		activity.onCreateOptionsMenu(menu);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));

		// Submitting "cUP" ignores case, selects the series tab (index 1) and keeps only Alpha Cup
		// and Gamma Cup.
		searchView.setQuery("cUP", true);
		assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
		List<String> rows = Served.rows(((ListFragment) activity.mFragments[1]).getListView());
		assertEquals(2, rows.size());
		assertEquals("Alpha Cup", rows.get(0).split(" \\| ")[0]);
		assertEquals("Gamma Cup", rows.get(1).split(" \\| ")[0]);

		searchView.setQuery("Shield", true);
		// No series contains "Shield", so the list is empty.
		assertEquals(0, ((ListFragment) activity.mFragments[1]).getListAdapter().getCount());
	}

	@Test
	public void theMenuOpensTheNotificationSettings() {
		shadowOf(activity).clickMenuItem(R.id.settings);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMainScreenStartsTheRemindersOnlyWhenNotificationsAreOn() {
		// The launch in setUp already started the service, since "notifcation" was not yet
		// written.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(CricketService.class.getName(), service.getComponent().getClassName());
		assertEquals(Constants.EXTRA_REASON_REMINDER, service.getIntExtra(Constants.INTENT_REASON_SERVICE_START, -1));

		Served.context().getSharedPreferences(MemoryStore.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean("notifcation", false).commit();
		// A new screen, built after the flag is saved as false, starts no service.
		UserOption quiet = Robolectric.buildActivity(UserOption.class).setup().get();
		assertNull(shadowOf(quiet).getNextStartedService());
	}
}
