/*
 * Robolectric tests that each call one public entry point directly, after Served.setUp has reset
 * preferences and MemoryStore. They cover the timer task's notification, the connectivity check
 * and the copy of the cached schedule to external storage.
 */
package com.pelrorex.cricket.schedule;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.pelrorex.cricket.schedule.net.Download;
import com.pelrorex.cricket.schedule.net.NetHelper;
import com.pelrorex.cricket.schedule.service.CricketService;
import com.pelrorex.cricket.schedule.service.ScheduleTimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The public calls that nothing in the app calls, each through a direct call. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

	@Before
	public void setUp() throws Exception {
		Served.setUp();
	}

	@Test
	public void scheduleTimerTaskPostsItsNotification() {
		// A service built and created through Robolectric's lifecycle gives the task a live
		// context to post from.
		new ScheduleTimerTask(Robolectric.buildService(CricketService.class).create().get()).run();
		NotificationManager manager = (NotificationManager) Served.context().getSystemService(Context.NOTIFICATION_SERVICE);
		// The assertion expects notification id 1, and reads its text from the "android.text"
		// extra, the key under which Notification stores its content text.
		assertEquals("Hello World!", shadowOf(manager).getNotification(1).extras.getCharSequence("android.text").toString());
	}

	@Test
	public void netCheckinFollowsTheActiveNetwork() {
		assertTrue(NetHelper.netCheckin(Served.context()));
		// Robolectric reports an active network by default; clearing it must turn the result
		// false.
		shadowOf((ConnectivityManager) Served.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(NetHelper.netCheckin(Served.context()));
	}

	@Test
	public void printMainXmlCopiesTheCachedScheduleToExternalStorage() throws Exception {
		Served.write(new File(Served.context().getFilesDir(), "mainYqlXml"), Served.schedule());
		File folder = new File(Environment.getExternalStorageDirectory(), "CricFixture");
		// The folder is created here because the test expects printMainXml to write into an
		// existing CricFixture folder.
		folder.mkdirs();
		Download.printMainXml(Served.context());
		assertEquals(Served.schedule(), new String(Files.readAllBytes(new File(folder, "mainYqlXml").toPath())));
	}
}
