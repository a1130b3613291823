package com.pelrorex.cricket.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.pelrorex.cricket.schedule.common.MemoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.FileServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, outside the test run: serves stubs/data through the stand-in, points the two address
 * settings at it, launches the app as Android would, hands on each activity that it starts and
 * prints the rows of the main screen's tabs. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The path is relative to the working folder the test runs in.
		FileServer server = new FileServer(new File("stubs/data"));
		Context context = Served.context();
		// Unlike Served.setUp, the schedule address carries no query string.
		context.getSharedPreferences(MemoryStore.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString("schedule_url", server.url() + "schedule.xml")
				.putString("server_url", server.url()).commit();
		// The run starts from the launcher intent, as Android starts the app.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		// Each activity's started intent is followed until one starts none. That last activity is
		// taken as the main screen.
		while (intent != null) {
			System.out.println("Starting " + intent.getComponent().getShortClassName());
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// The next activity may be started only after a download, so background work is
			// finished before its intent is read.
			Served.finishBackgroundWork();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		ActionBarActivity screen = (ActionBarActivity) activity;
		ActionBar actionBar = screen.getSupportActionBar();
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			actionBar.setSelectedNavigationItem(i);
			// The pending replace is run, so findFragmentById returns the tab just selected.
			screen.getSupportFragmentManager().executePendingTransactions();
			System.out.println("== " + actionBar.getTabAt(i).getText());
			// Every tab's fragment is expected to be a ListFragment.
			ListFragment tab = (ListFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
			for (String row : Served.rows(tab.getListView())) {
				System.out.println(row);
			}
		}
		server.stop();
	}
}
