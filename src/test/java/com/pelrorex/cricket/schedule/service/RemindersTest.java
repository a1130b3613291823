/*
 * Checks the reminder path: CricketService sets an alarm for the next favourite match,
 * AlarmReceiver posts the notifications due when that alarm fires and sets the next alarm, and
 * BootCompleteReceiver restarts the service after a boot. Each test begins from Served.setUp() and
 * a saved reminder position of 2, which the alarm assertions expect to move the alarm 30 minutes
 * before the match start. The service sets its alarm off the test thread, so startTheService polls
 * the shadow AlarmManager until an alarm appears. Static state in MemoryStore and
 * BootCompleteReceiver is cleared by the steps that depend on it.
 */
package com.pelrorex.cricket.schedule.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelrorex.cricket.schedule.Served;
import com.pelrorex.cricket.schedule.common.Constants;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;
import com.pelrorex.cricket.schedule.ui.LoadingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	/**
	 * The app's private preferences file, opened under MemoryStore.SHARED_PREF_NAME, so values
	 * written here are the ones the service and receivers read.
	 */
	SharedPreferences preferences;

	@Before
	public void setUp() throws Exception {
		Served.setUp();
		// A value kept in this static field by an earlier test would stop the receiver from
		// reading what this test writes, so the field is emptied first.
		BootCompleteReceiver.sharedPreferences = null;
		preferences = Served.context().getSharedPreferences(MemoryStore.SHARED_PREF_NAME, Context.MODE_PRIVATE);
		// commit() writes at once, so the value is in place before any service start in the test.
		preferences.edit().putInt("reminder", 2).commit();
	}

	/**
	 * The shadow of the context's AlarmManager, through which the tests read the alarms that the
	 * app code sets.
	 */
	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) Served.context().getSystemService(Context.ALARM_SERVICE));
	}

	ShadowAlarmManager.ScheduledAlarm startTheService() throws InterruptedException {
		// One test starts the service three times and expects a new alarm each time, so no pending
		// intent from an earlier start is left in place.
		MemoryStore.pendingIntent = null;
		Intent start = new Intent().putExtra(Constants.INTENT_REASON_SERVICE_START, Constants.EXTRA_REASON_REMINDER);
		Robolectric.buildService(CricketService.class, start).create().startCommand(0, 1);
		// Waits up to 200 × 50 ms, about ten seconds, for the alarm; peek leaves the alarm in the
		// queue while it waits.
		for (int i = 0; i < 200 && alarms().peekNextScheduledAlarm() == null; i++) {
			Thread.sleep(50);
		}
		// getNextScheduledAlarm removes the alarm from the shadow's queue, so the next call to
		// startTheService waits for a new alarm and does not return this one.
		return alarms().getNextScheduledAlarm();
	}

	@Test
	public void theServiceSetsItsAlarmForTheFirstFavouriteMatchEarlierByTheReminderTime() throws Exception {
		// The returned list is kept so that the test can later check that a failed refresh leaves
		// this same object in MemoryStore.gameList.
		List<Game> loaded = Served.load(Served.schedule(), Served.extra());
		preferences.edit().putString("team_list", "Pakistan").commit();

		ShadowAlarmManager.ScheduledAlarm alarm = startTheService();
		// The expected trigger is match 3's start, 18:00 GMT on 10 Feb 2028, minus 30 minutes,
		// which gives 17:30 GMT.
		assertEquals(Served.gmt().parse("202802101800").getTime() - 30 * 60 * 1000L, alarm.triggerAtTime);
		assertEquals(3, shadowOf(alarm.operation).getSavedIntent().getIntExtra(Constants.INTENT_EXTRA_GAME_ID, 0));

		// A file more than a day old is downloaded again: a failed download keeps the list, a new one replaces it.
		File cache = new File(Served.context().getFilesDir(), "mainYqlXml");
		// Two days is past the one-day age limit, so the next start fetches the schedule again.
		// Nothing new is served yet, so that fetch fails and game 3 stays the target.
		cache.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		assertEquals(3, shadowOf(startTheService().operation).getSavedIntent().getIntExtra(Constants.INTENT_EXTRA_GAME_ID, 0));
		assertSame(loaded, MemoryStore.gameList);
		// Serves two Pakistan matches on 5 and 7 Feb 2028. The next start loads them, and the
		// earlier one, id 7, becomes the alarm's game.
		Served.serve("schedule.xml", Served.doc(Served.match(7, "t20", 20, "Beta Trophy", 3, "England", "2", "Pakistan", "7", "202802051800"),
				Served.match(8, "t20", 20, "Beta Trophy", 3, "England", "2", "Pakistan", "7", "202802071800")));
		assertEquals(7, shadowOf(startTheService().operation).getSavedIntent().getIntExtra(Constants.INTENT_EXTRA_GAME_ID, 0));
	}

	@Test
	public void aFiredAlarmPostsTheMatchesDueInLocalTimeAndSetsTheNextAlarmOnTheGmtDay() throws Exception {
		// Kolkata is GMT+5:30, so the local hour and date shown in a notification can differ from
		// GMT.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		// Waits until at least ten seconds of the current minute are left, so the rest of the test
		// runs in the minute that start is derived from.
		while (System.currentTimeMillis() % 60000 > 50000) {
			Thread.sleep(100);
		}
		// Now plus 30 minutes, rounded down to a whole minute. For example, 10:07:25 GMT gives
		// 10:37:00 GMT, which is 16:07 in Kolkata.
		long start = (System.currentTimeMillis() + 30 * 60 * 1000L) / 60000 * 60000;
		String startText = Served.gmt().format(start);
		// Matches 1 and 2 both start at start. Match 3 is years later and is the one the next
		// alarm must target.
		Served.load(Served.doc(Served.match(1, "odi", 10, "Alpha Cup", 1, "Australia", "1", "India", "6", startText),
				Served.match(2, "odi", 10, "Alpha Cup", 1, "England", "2", "India", "6", startText),
				Served.match(3, "odi", 10, "Alpha Cup", 1, "India", "6", "Pakistan", "7", "203003152000")), "");

		// Calls the receiver directly, with the extras that an alarm for match 1 carries.
		new AlarmReceiver().onReceive(Served.context(), new Intent(Served.context(), AlarmReceiver.class)
				.putExtra(Constants.INTENT_NOTIFICATION, "Australia V/S India").putExtra(Constants.INTENT_EXTRA_GAME_ID, 1)
				.putExtra(Constants.INTENT_EXTRA_START_TIME, start).putExtra(Constants.INTENT_EXTRA_FIRST_TEAM, "Australia")
				.putExtra(Constants.INTENT_EXTRA_SECOND_TEAM, "India").putExtra(Constants.INTENT_EXTRA_SERIES, "Alpha Cup"));

		Calendar local = Calendar.getInstance();
		local.setTimeInMillis(start);
		int hour = local.get(Calendar.HOUR_OF_DAY);
		int minute = local.get(Calendar.MINUTE);
		// The expected title uses a 12-hour clock. 16:07 gives "4:07 PM", 00:00 gives "0:00
		// Midnight", 12:00 gives "12:00 Noon" and 00:05 gives "0:05 AM".
		String title = "Cricket Match at " + (hour > 12 ? hour - 12 : hour) + ":" + (minute < 10 ? "0" : "") + minute + " "
				+ (hour == 0 && minute == 0 ? "Midnight" : hour == 12 && minute == 0 ? "Noon" : hour < 12 ? "AM" : "PM");
		List<Notification> posted = shadowOf((NotificationManager) Served.context().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// One notification each for matches 1 and 2, both due at start. Match 3 gets none.
		assertEquals(2, posted.size());
		assertEquals(title, posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Australia V/S India", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("England V/S India", posted.get(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping a notification opens LoadingActivity with the flag that marks a launch from a
		// notification.
		Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(LoadingActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra(Constants.LAUNCH_USING_NOTIFICATION, false));

		// Match 3 starts at 20:00 GMT on 15 Mar 2030, which is already 16 March in Kolkata. The
		// alarm is still set 30 minutes before that GMT instant.
		assertEquals(Served.gmt().parse("203003152000").getTime() - 30 * 60 * 1000L, alarms().getNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void aBootStartsTheServiceOnlyWhenNotificationsAreOn() {
		// "notifcation" has not been written yet, and this first boot still starts the service
		// with the reminder reason.
		new BootCompleteReceiver().onReceive(Served.context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent service = shadowOf(Served.context()).getNextStartedService();
		assertEquals(CricketService.class.getName(), service.getComponent().getClassName());
		assertEquals(Constants.EXTRA_REASON_REMINDER, service.getIntExtra(Constants.INTENT_REASON_SERVICE_START, 0));

		// The receiver must read the flag written on the next line, not a value kept from the
		// first call.
		BootCompleteReceiver.sharedPreferences = null;
		preferences.edit().putBoolean("notifcation", false).commit();
		new BootCompleteReceiver().onReceive(Served.context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(Served.context()).getNextStartedService());
	}
}
