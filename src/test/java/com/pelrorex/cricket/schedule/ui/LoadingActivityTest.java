/*
 * Checks LoadingActivity's start-up. With the schedule served it downloads and parses it into
 * MemoryStore.gameList, then opens UserOption and finishes. Without it, a "Data Not Found" dialog
 * offers a retry or closing the screen. The last test calls DownloadAndParseFactory.getGameList
 * directly to check the cache age rules: a cache under a month old is returned at once and
 * refreshed on MemoryStore.downloadThread, while an older one is replaced by a download before the
 * call returns.
 */
package com.pelrorex.cricket.schedule.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.pelrorex.cricket.schedule.Served;
import com.pelrorex.cricket.schedule.common.DownloadAndParseFactory;
import com.pelrorex.cricket.schedule.common.DummyTask;
import com.pelrorex.cricket.schedule.common.Game;
import com.pelrorex.cricket.schedule.common.MemoryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	@Before
	public void setUp() throws Exception {
		Served.setUp();
	}

	@Test
	public void firstLaunchDownloadsParsesAndOpensTheMainScreen() throws Exception {
		// The download begins during setup, so the schedule must be served before the activity is
		// built.
		Served.serveSchedule();
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Served.finishBackgroundWork();

		assertEquals(UserOption.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList(1, 2, 3, 5, 4, 6), Served.ids(MemoryStore.gameList));
	}

	@Test
	public void failedDownloadAsksAgainAndRetryOpensTheMainScreen() throws Exception {
		// Nothing is served, so the download fails and no next screen is started.
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Served.finishBackgroundWork();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Data Not Found", shadowOf(dialog).getTitle());
		assertNull(shadowOf(activity).getNextStartedActivity());

		Served.serveSchedule();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the click posts, and finishBackgroundWork then lets
		// the retried download finish.
		shadowOf(Looper.getMainLooper()).idle();
		Served.finishBackgroundWork();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserOption.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void noClosesTheLoadingScreen() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Served.finishBackgroundWork();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
	}

	@Test
	public void youngCacheIsParsedAtOnceAndRefreshedInTheBackgroundWhileAnOldOneIsDownloadedFirst() throws Exception {
		File cache = new File(Served.context().getFilesDir(), "mainYqlXml");
		String oldSchedule = Served.doc(Served.match(9, "odi", 10, "Alpha Cup", 1, "Australia", "1", "India", "6", "202801010330"));
		List<Game> cached = Served.load(oldSchedule, "");
		// Ten days is more than a day but not more than the 30-day month check, so the cached list
		// is returned at once.
		cache.setLastModified(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);

		assertEquals(Arrays.asList(9), Served.ids(new DownloadAndParseFactory().getGameList(Served.context(), new DummyTask())));
		// The background refresh finds nothing served and fails, so the cached list object stays
		// in place.
		MemoryStore.downloadThread.join();
		assertSame(cached, MemoryStore.gameList);
		Served.serveSchedule();
		// run() is called on the test thread, so this refresh runs synchronously, now with the
		// schedule served.
		MemoryStore.downloadThread.run();
		assertEquals(Arrays.asList(1, 2, 3, 5, 4, 6), Served.ids(MemoryStore.gameList));

		// Resets shared state before the second case.
		Served.setUp();
		Served.load(oldSchedule, "");
		// Forty days is past the month limit, so the call downloads before returning and starts no
		// background thread.
		cache.setLastModified(System.currentTimeMillis() - 40 * 24 * 3600 * 1000L);
		Served.serveSchedule();
		assertEquals(Arrays.asList(1, 2, 3, 5, 4, 6), Served.ids(new DownloadAndParseFactory().getGameList(Served.context(), new DummyTask())));
		assertNull(MemoryStore.downloadThread);
	}
}
